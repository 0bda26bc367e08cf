/*
 * Shows the user's "mine" hub screen. It reads the stored username, shows or hides the exit and
 * security rows, and fetches the user's profile so the header shows their mobile number or the
 * fixed login text. The same username field drives both getUserInfo and onClick. In onClick most
 * rows send a signed-out user to LoginActivity with a numeric targetActivity extra, and send a
 * signed-in user straight to the feature screen. getUserInfo posts a JSON body with device and
 * access token headers and handles the reply in a callback. Back presses go to the home screen
 * instead of closing.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.activity.safe.SafeSetActivity;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.register.UserInfoResponse;
import zhx.application.bean.serviceproviders.ServiceLoginResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;

/**
 * show, dialog, mContext, appOut, reLogin2, setImmerseLayout and the loading-dialog helpers used
 * below are inherited members, not declared in this class.
 */
public class MineCenterNewActivity extends BaseActivity {

    /**
     * These fields are filled by MineCenterNewActivity_ViewBinding during ButterKnife.bind and
     * nulled again by its unbind, so they are only usable between those two calls.
     */
    @BindView(R.id.tv_message_new)
    ImageView imMessage;
    @BindView(R.id.tv_phone_text)
    TextView tvPhoneText;
    @BindView(R.id.mine_person_info)
    LinearLayout lyPersonInfo;
    @BindView(R.id.mine_order_info)
    LinearLayout lyOrderInfo;
    @BindView(R.id.mine_my_eval)
    LinearLayout lyMyEval;
    @BindView(R.id.mine_upset)
    LinearLayout lyUpset;
    @BindView(R.id.mine_supplier)
    LinearLayout lySupplier;
    @BindView(R.id.mine_person)
    LinearLayout lyPerson;
    @BindView(R.id.mine_linkman)
    LinearLayout lyLinkman;
    @BindView(R.id.mine_address)
    LinearLayout lyAddress;
    @BindView(R.id.mine_about)
    LinearLayout lyAbout;
    @BindView(R.id.mine_exit)
    LinearLayout lyExit;
    @BindView(R.id.ll_safe_layout)
    LinearLayout ll_safe_layout;
    /**
     * Username read from shared preferences; null or empty means signed out. It is refreshed only
     * in onCreate and onResume, so a login finished in another screen shows up once this one
     * resumes.
     */
    private String mUserNameInfo;
    /**
     * True until a signed-in request goes out. It is set back to true whenever the user is found
     * signed out, so the first fetch after the next login shows the loading dialog again.
     */
    private boolean isFirstRequestUserInfo = true;

    @Override
    protected void onResume() {
        // Re-read on every resume because login and logout happen in other activities while this
        // one is paused.
        mUserNameInfo = SharedPrefUtils.getString(this, "username", null);
        if (TextUtils.isEmpty(mUserNameInfo)) {
            // INVISIBLE keeps the rows' space in the layout, so nothing shifts when the user signs
            // in or out. Invisible views also get no clicks, which is why the safety row needs no
            // username check in onClick.
            lyExit.setVisibility(View.INVISIBLE);
            ll_safe_layout.setVisibility(View.INVISIBLE);
        } else {
            lyExit.setVisibility(View.VISIBLE);
            ll_safe_layout.setVisibility(View.VISIBLE);
        }
        super.onResume();
        // On first start onCreate has already sent one request and cleared isFirstRequestUserInfo,
        // so this second request runs without the loading dialog.
        getUserInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_center_new);
        // Must come after setContentView, because the binding looks up views in the inflated
        // layout and throws if a required id is missing.
        ButterKnife.bind(this);
        setImmerseLayout(findViewById(R.id.ll_rigister_emaill));
        mUserNameInfo = SharedPrefUtils.getString(this, "username", null);
        getUserInfo();

    }

    /**
     * This id list must match the listeners wired in the binding class. A case added to the switch
     * without its id here is never reached.
     */
    @OnClick({R.id.tv_message_new, R.id.mine_person_info, R.id.mine_order_info, R.id.mine_my_eval, R.id.mine_upset
            , R.id.mine_supplier, R.id.mine_person, R.id.mine_linkman, R.id.mine_address, R.id.mine_about, R.id
            .mine_exit, R.id.order_to_pay_layout, R.id.order_processing_layout, R.id.order_no_fly_layout
            , R.id.ll_safe_layout,})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_message_new:
                intent = new Intent(this, MessageCenter.class);
                startActivity(intent);
                break;

            case R.id.ll_safe_layout:
                SafeSetActivity.startSafeSet(this);
                break;

            // Gated rows all follow this pattern: when signed out they open LoginActivity with a
            // targetActivity number instead of the feature. That number is only passed through;
            // this class does not read it.
            case R.id.mine_person_info:
                if (TextUtils.isEmpty(mUserNameInfo)) {
                    intent = new Intent();
                    intent.setClass(MineCenterNewActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, MineCenterActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.mine_order_info:
                if (TextUtils.isEmpty(mUserNameInfo)) {
                    intent = new Intent();
                    intent.setClass(MineCenterNewActivity.this, LoginActivity.class);
                    intent.putExtra("targetActivity", 2);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, OrderQueryActivity.class);
                    // searchType picks the list OrderQueryActivity opens with. This row passes
                    // "ALL", and the three order shortcuts below pass "S", "DW" and "ER".
                    intent.putExtra("searchType", "ALL");
                    startActivity(intent);
                }
                break;

            case R.id.mine_my_eval:
                if (TextUtils.isEmpty(mUserNameInfo)) {
                    intent = new Intent();
                    intent.setClass(MineCenterNewActivity.this, LoginActivity.class);
                    intent.putExtra("targetActivity", 10);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, MyEvalueteActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.mine_upset:
                if (TextUtils.isEmpty(mUserNameInfo)) {
                    intent = new Intent();
                    intent.setClass(MineCenterNewActivity.this, LoginActivity.class);
                    intent.putExtra("targetActivity", 2222);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, UpgradesActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.mine_supplier:
                intent = new Intent(this, SupplierActivity.class);
                startActivity(intent);
                break;

            case R.id.mine_person:
                if (TextUtils.isEmpty(mUserNameInfo)) {
                    intent = new Intent();
                    intent.setClass(MineCenterNewActivity.this, LoginActivity.class);
                    intent.putExtra("targetActivity", 1);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, PassengerMessageActivity.class);
                    startActivity(intent);
                }

                break;

            case R.id.mine_linkman:
                if (TextUtils.isEmpty(mUserNameInfo)) {
                    intent = new Intent();
                    intent.setClass(MineCenterNewActivity.this, LoginActivity.class);
                    intent.putExtra("targetActivity", 3);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, ContactMessageActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.mine_address:
                if (TextUtils.isEmpty(mUserNameInfo)) {
                    intent = new Intent();
                    intent.setClass(MineCenterNewActivity.this, LoginActivity.class);
                    intent.putExtra("targetActivity", 4);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, AddressMessageActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.mine_about:
                intent = new Intent(this, AboutUsActivity.class);
                startActivity(intent);
                break;

            case R.id.mine_exit:
                // Not gated on the username, since the exit row is only visible while signed in.
                showQuitDialog();
                break;


            case R.id.order_to_pay_layout:
                if (TextUtils.isEmpty(mUserNameInfo)) {
                    intent = new Intent();
                    intent.setClass(MineCenterNewActivity.this, LoginActivity.class);
                    intent.putExtra("targetActivity", 22);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, OrderQueryActivity.class);
                    intent.putExtra("searchType", "S");
                    startActivity(intent);
                }
                break;
            case R.id.order_processing_layout:
                if (TextUtils.isEmpty(mUserNameInfo)) {
                    intent = new Intent();
                    intent.setClass(MineCenterNewActivity.this, LoginActivity.class);
                    intent.putExtra("targetActivity", 222);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, OrderQueryActivity.class);
                    intent.putExtra("searchType", "DW");
                    startActivity(intent);
                }
                break;
            case R.id.order_no_fly_layout:
                if (TextUtils.isEmpty(mUserNameInfo)) {
                    intent = new Intent();
                    intent.setClass(MineCenterNewActivity.this, LoginActivity.class);
                    intent.putExtra("targetActivity", 2222);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, OrderQueryActivity.class);
                    intent.putExtra("searchType", "ER");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 显示用户退出框
     */
    private void showQuitDialog() {
        // show inflates the quit layout into the inherited dialog field, which both buttons
        // dismiss.
        RelativeLayout view = show(R.layout.dialog_quit);
        Button okButton = (Button) view.findViewById(R.id.dialog_ok);
        Button cancelButton = (Button) view.findViewById(R.id.dialog_cancel);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order on confirm: close the dialog, run appOut, clear the fast-login flag on the
                // shared ServiceLoginResponse instance, then open LoginActivity. The username is
                // re-read in onResume when the user returns here.
                dialog.dismiss();
                appOut(MineCenterNewActivity.this);
                ServiceLoginResponse.getInstance().setFastLogin(false);
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // Signed-out path: show the login text, re-arm the loading dialog for the next login, and
        // send no request.
        if (TextUtils.isEmpty(mUserNameInfo)) {
            tvPhoneText.setText("登录");
            isFirstRequestUserInfo = true;
            return;
        }
        String url = GlobalConstants.GETLOGINUSER;
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        // The device token must be exactly 32 characters. A null or different-length value stops
        // here with a toast and no request, leaving the header text unchanged.
        if (deviceToken == null || deviceToken.length() != 32) {
            ToastUtil.showShort(this, "获取设备信息失败，请重新启动应用。");
            return;
        }
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", null);
        // Only null is rejected here; an empty access token would still be sent as a header.
        if (null == accessToken) {
            ToastUtil.showShort(this, "获取登录信息失败，请登录。");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", mUserNameInfo);
        } catch (JSONException e) {
        }
        // The body is a single-field JSON object, for example {"userName":"<stored username>"}.
        String requestBody = jsonObject.toString();

        // The flag is cleared whether or not this request later succeeds, so later resumes refresh
        // silently.
        if (isFirstRequestUserInfo) {
            showCancelLoading(url);
        }
        isFirstRequestUserInfo = false;
        OkHttpUtils.postString()
                .url(url)
                .addHeader("DeviceToken", deviceToken)
                .addHeader("AccessToken", accessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(requestBody)
                .tag(url)
                .build()
                .execute(new BeanCallBack<UserInfoResponse>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        try {
                            // The exception message is parsed as ErrorMessage JSON. Code "1" or
                            // "2", or that fixed message text, sends the user to reLogin2 with 5.
                            // Any parse failure is swallowed by the outer catch, so the screen
                            // simply keeps its old text.
                            String errorMsg = e.getMessage();
                            ErrorMessage errorMessage = new Gson().fromJson(
                                    errorMsg, ErrorMessage.class);
                            if (null != errorMessage) {
                                if ("1".equals(errorMessage.getCode()) || "2".equals(
                                        errorMessage.getCode()) || ("非法访问".equals(errorMessage.getMessage
                                        ()))) {
                                    reLogin2(MineCenterNewActivity.this, 5);
                                } else if (errorMessage.getCode().equalsIgnoreCase("500008")) {

                                }
                            }
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onResponse(UserInfoResponse response) {
                        dismissLoadingDialog();
                        // A null response leaves the header as it was, and an empty mobile falls
                        // back to the login text.
                        if (null != response) {
                            if (!TextUtils.isEmpty(response.getMobile())) {
                                tvPhoneText.setText(response.getMobile());
                            } else {
                                tvPhoneText.setText("登录");
                            }
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back launches the home screen instead of finishing, so this activity stays in its task
        // and the next visit resumes it through onResume.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent();
            home.setAction(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
