/*
 * Signs a user in: a click on the login button posts the trimmed user name and the password as a
 * JSON body to the LOGIN address while a cancelable loading dialog is shown. On success the name
 * and the returned accessToken are written to shared preferences under "username" and
 * "AccessToken", which BaseActivity.appOut later removes, and the screen closes. On failure the
 * exception message is read as an ErrorMessage JSON and its message is shown, with a fixed network
 * text as fallback. The register link opens RegisterActivity instead.
 */
package zhx.application;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import okhttp3.Call;

import zhx.application.activity.PlainActivity;
import zhx.application.activity.RegisterActivity;
import zhx.application.bean.ErrorMessage;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;

/**
 * 登录：用户名和密码换取AccessToken，保存username和AccessToken后关闭。
 * Stands in for the sign-in service, which is not rebuilt here.
 */
public class LoginActivity extends PlainActivity implements View.OnClickListener {

    private EditText et_login_name, et_login_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBody(R.layout.activity_login);
        et_login_name = (EditText) findViewById(R.id.et_login_name);
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_login_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only two views get this listener, so any click that is not the register link is a login
        // attempt.
        if (v.getId() == R.id.tv_login_register) {
            startActivity(new Intent(this, RegisterActivity.class));
            return;
        }
        // The name is trimmed and the same trimmed value is stored on success; the password goes
        // out exactly as typed.
        final String userName = et_login_name.getText().toString().trim();
        JsonObject login = new JsonObject();
        login.addProperty("userName", userName);
        login.addProperty("password", et_login_password.getText().toString());
        // The loading tag is the LOGIN address, so cancelling the dialog calls
        // OkHttpUtils.cancelTag with that string.
        showCancelLoading(GlobalConstants.LOGIN);
        RequestUtils.requestPost(GlobalConstants.LOGIN, login.toString(), new BeanCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                dismissLoadingDialog();
                SharedPrefUtils.putString(LoginActivity.this, "username", userName);
                // The response must carry an "accessToken" member; if it is absent, get returns
                // null and getAsString throws inside the callback.
                SharedPrefUtils.putString(LoginActivity.this, "AccessToken", response.get("accessToken").getAsString());
                finish();
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                try {
                    // A null message or non-JSON text makes Gson or getMessage throw, which lands
                    // in the catch and shows the fallback text.
                    ToastUtil.showShort(LoginActivity.this, new Gson().fromJson(e.getMessage(), ErrorMessage.class).getMessage());
                } catch (Exception e1) {
                    ToastUtil.showShort(LoginActivity.this, "网络连接失败");
                }
            }
        });
    }
}
