/*
 * Lets the user pick a frequent-flyer programme and enter a card number, then hands the card back
 * to the caller as the "travelerFfp" extra. The programme list comes from the "ffpinfo" JSON
 * cached in shared preferences and fills a spinner in the same order, so a spinner position is
 * also an index into that list. When a "travelerFfp" extra is passed in, its programme is
 * preselected and its number filled in. The result code tells the caller which case applies: 1 for
 * a new card, 2 for an edited one.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import zhx.application.R;
import zhx.application.bean.appupdate.FfpInfo;
import zhx.application.bean.passenger.TravelerFfp;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;

/**
 * 添加常旅客卡：从缓存的常旅客计划中选择并输入卡号，以结果码1返回travelerFfp。
 * 带travelerFfp进入时编辑这张卡，以结果码2返回。
 */
public class AddTravelerFfpsActivity extends PlainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBody(R.layout.activity_traveler_ffp);
        // The cached JSON is expected to be an array of objects with code and name, as FfpInfo
        // declares.
        final ArrayList<FfpInfo> ffpInfos = new Gson().fromJson(SharedPrefUtils.getString(this, "ffpinfo", null),
                new TypeToken<ArrayList<FfpInfo>>() {}.getType());
        final TravelerFfp editing = (TravelerFfp) getIntent().getSerializableExtra("travelerFfp");
        final Spinner spFfp = (Spinner) findViewById(R.id.sp_ffp);
        final EditText etNumber = (EditText) findViewById(R.id.et_ffp_number);
        ArrayList<String> names = new ArrayList<>();
        // Stays 0 when nothing is being edited or no programme code matches, so the spinner then
        // starts on the first entry.
        int selection = 0;
        for (FfpInfo ffpInfo : ffpInfos) {
            if (editing != null && ffpInfo.getCode().equals(editing.getFfpCode())) {
                // names.size() before the add is the index the current entry is about to get; e.g.
                // if the third programme matches, size is 2 and the spinner selects position 2. If
                // several codes match, the last one wins.
                selection = names.size();
            }
            names.add(ffpInfo.getName());
        }
        spFfp.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        spFfp.setSelection(selection);
        if (editing != null) {
            etNumber.setText(editing.getFfpNumber());
        }
        findViewById(R.id.btn_ffp_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = etNumber.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    ToastUtil.showShort(AddTravelerFfpsActivity.this, "请输入常旅客卡号");
                    return;
                }
                // The selected position indexes ffpInfos directly because names was built from it
                // in order.
                FfpInfo ffpInfo = ffpInfos.get(spFfp.getSelectedItemPosition());
                TravelerFfp travelerFfp = new TravelerFfp(ffpInfo.getCode(), number, ffpInfo.getName(),
                        editing == null ? 0 : editing.getTravelerId());
                Intent intent = new Intent();
                intent.putExtra("travelerFfp", travelerFfp);
                setResult(editing == null ? 1 : 2, intent);
                finish();
            }
        });
    }
}
