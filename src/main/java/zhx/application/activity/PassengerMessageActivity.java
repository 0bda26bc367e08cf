/*
 * Lists the logged-in user's frequent passengers under a title bar. The list is loaded once with
 * the stored DeviceToken and AccessToken headers; an auth error code sends the user back to login.
 * Tapping a row opens EditPassengerActivity with that passenger, and the add link opens
 * AddPassengerActivity. The result codes they return update the local list in place, and each
 * update rebuilds every adapter row.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

import zhx.application.R;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.passenger.Passenger;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;

/**
 * 常用乘机人列表。添加界面以结果码3返回新乘机人；编辑界面以结果码1返回修改后的乘机人，
 * 以结果码2返回被删除乘机人的id
 */
public class PassengerMessageActivity extends PlainActivity {

    /**
     * The source of truth for the rows; its order matches the adapter's positions because
     * showPassengers rebuilds the rows from it in order.
     */
    private final ArrayList<Passenger> passengers = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBody(R.layout.activity_passenger_message);
        // Created without items; rows appear only when showPassengers fills it.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView lvPassenger = (ListView) findViewById(R.id.lv_passenger);
        lvPassenger.setAdapter(adapter);
        lvPassenger.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PassengerMessageActivity.this, EditPassengerActivity.class);
                // Position indexes passengers directly because each adapter row was added in the
                // same order.
                intent.putExtra("passenger", passengers.get(position));
                startActivityForResult(intent, 1);
            }
        });
        findViewById(R.id.tv_add_passenger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(PassengerMessageActivity.this, AddPassengerActivity.class), 3);
            }
        });
        getPassengers();
    }

    /**
     * 获取登录用户的常用乘机人
     */
    private void getPassengers() {
        // Not cancelable, so the user waits until the request returns or fails.
        showNewLoading();
        OkHttpUtils.get()
                .url(GlobalConstants.PASSENGERS)
                .addHeader("DeviceToken", SharedPrefUtils.getString(this, "DeviceToken", null))
                .addHeader("AccessToken", SharedPrefUtils.getString(this, "AccessToken", null))
                .build()
                .execute(new BeanCallBack<ArrayList<Passenger>>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        try {
                            ErrorMessage errorMessage = new Gson().fromJson(e.getMessage(), ErrorMessage.class);
                            // Code "1" or "2", or that exact message, logs the user out and opens
                            // login; the message toast is still shown afterwards.
                            if ("1".equals(errorMessage.getCode()) || "2".equals(errorMessage.getCode()) || "非法访问".equals(errorMessage.getMessage())) {
                                reLogin(PassengerMessageActivity.this);
                            }
                            ToastUtil.showShort(PassengerMessageActivity.this, errorMessage.getMessage());
                        } catch (Exception e1) {
                            ToastUtil.showShort(PassengerMessageActivity.this, "网络连接失败");
                        }
                    }

                    @Override
                    public void onResponse(ArrayList<Passenger> response) {
                        dismissLoadingDialog();
                        // Appends to the list, which is empty at this point because this request
                        // runs only from onCreate.
                        passengers.addAll(response);
                        showPassengers();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode decides what happens; requestCode is not checked, and a cancelled child
        // returns RESULT_CANCELED, which matches no branch.
        if (resultCode == 3) {
            passengers.add((Passenger) data.getSerializableExtra("passenger"));
        } else if (resultCode == 1 || resultCode == 2) {
            Passenger edited = (Passenger) data.getSerializableExtra("passenger");
            // Code 1 matches by the edited passenger's id and code 2 by the "id" extra; e.g. code
            // 2 with id 7 removes the entry whose getId() is 7. Only the first match is changed,
            // and no match leaves the list as it was.
            int id = resultCode == 1 ? edited.getId() : data.getIntExtra("id", 0);
            for (int i = 0; i < passengers.size(); i++) {
                if (passengers.get(i).getId() == id) {
                    if (resultCode == 1) {
                        passengers.set(i, edited);
                    } else {
                        passengers.remove(i);
                    }
                    break;
                }
            }
        }
        // Runs on every result, including cancellation, and redraws the list.
        showPassengers();
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showPassengers() {
        adapter.clear();
        for (Passenger passenger : passengers) {
            // Each row shows the Chinese surname and given name joined together, two spaces, then
            // the contact.
            adapter.add(passenger.getSurnameZh() + passenger.getGivennameZh() + "  " + passenger.getContact());
        }
    }
}
