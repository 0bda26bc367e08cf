/*
 * Collects identity details for registration: two name fields, a certificate type and number, and
 * a card-issuing bank, with the type and bank chosen in picker screens. Text watchers on the
 * inputs and their labels re-run verify(), which enables the register button only while all four
 * text fields are non-empty. Pressing register runs identityHttp(), which checks each field in a
 * fixed order and stops at the first failure with a red label and a message. If every check
 * passes, a verification dialog supplies a token, and the details go out as a JSON POST. A success
 * response opens the email authentication screen, and a server error code turns the matching
 * labels red.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

import zhx.application.R;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.register.identity.IdentityInfoRequest;
import zhx.application.bean.register.identity.IdentityInfoResponse;
import zhx.application.fragment.dx.DialogDXFragment;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.global.MyApplication;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.CommonUtil;
import zhx.application.util.ToastUtil;

/**
 * 注册-身份信息输入界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Must be checked before identityHttp() opens the verification dialog; it is the last check
     * made.
     */
    private CheckBox mAgreeCheckbox;
    /**
     * Clicking it opens WebViewActivity with GlobalConstants.ZCXX as the url and a fixed title.
     */
    private TextView mPrivacyPolicyText;
    /**
     * 注册
     */
    private Button bt_register;
    /**
     * 姓名
     */
    private EditText et_register_name;
    /**
     * 确认姓名
     */
    private EditText et_register_name2;
    /**
     * 银行名称
     */
    private TextView tv_register_bank;
    /**
     * 银行
     */
    private ImageView iv_select_bank;
    /**
     * 证件号码
     */
    private EditText et_register_id;
    /**
     * 提示的文本
     */
    private TextView tv_register_error, tv_register_cert_type;
    /**
     * 错误提示的图标
     */
    private ImageView iv_errorinfo;
    /**
     * 姓名、银行、身份证
     */
    private TextView tv_register_name, tv_register_name2, tv_register_bank_error, tv_register_id;
    /**
     * 选择银行界面返回的卡所属银行Code
     */
    private String bankCode;

    /**
     * 请选择证件类型
     */
    private TextView tv_register_select_cert_type;
    /**
     * Empty means no type picked yet, and identityHttp() stops on it. The picker result sets it,
     * and only "sfz" and "hz" get number checks and label text.
     */
    private String cert_type="";
    /**
     * 请选择证件类型
     */
    private ImageView iv_select_cert_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inintView(), because every findViewById there resolves
        // against it.
        setContentView(R.layout.activity_register);
        setImmerseLayout(findViewById(R.id.ll_register));
        inintView();
    }

    /**
     * 获取控件，并设置事件监听
     */
    private void inintView() {
        ImageView tv_back = (ImageView) findViewById(R.id.im_title_back);
        bt_register = (Button) findViewById(R.id.btn_register);
        et_register_name = (EditText) findViewById(R.id.et_register_name);
        et_register_name2 = (EditText) findViewById(R.id.et_register_name2);
        tv_register_bank = (TextView) findViewById(R.id.tv_register_bank);
        et_register_id = (EditText) findViewById(R.id.et_register_id);
        /**
         *请选择证件类型
         */
        tv_register_select_cert_type = (TextView) findViewById(R.id.tv_register_select_cert_type);

        /**
         *选择证件类型的图标
         */
        iv_select_cert_type = (ImageView) findViewById(R.id.iv_select_cert_type);

        /**
         *请选择证件类型
         */
        tv_register_cert_type = (TextView) findViewById(R.id.tv_register_cert_type);

        tv_register_error = (TextView) findViewById(R.id.tv_register_error);
        ImageView index = (ImageView) findViewById(R.id.im_title_myHome);
        index.setOnClickListener(this);
        tv_register_bank.setOnClickListener(this);
        bt_register.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_register_select_cert_type.setOnClickListener(this);
        iv_select_cert_type.setOnClickListener(this);
        // Watchers go on both the input fields and their label TextViews. A label watcher reacts
        // to its own text changing, which only leads to verify().
        et_register_name.addTextChangedListener(new MyTextWatcher(et_register_name));
        et_register_name2.addTextChangedListener(new MyTextWatcher(et_register_name2));
        et_register_id.addTextChangedListener(new MyTextWatcher(et_register_id));
        // tv_register_bank is not typed into; its text changes when onActivityResult sets the
        // picked bank name, so this watcher re-enables the button after a pick.
        tv_register_bank.addTextChangedListener(new MyTextWatcher(tv_register_bank));//选择卡发行行
        iv_select_bank = (ImageView) findViewById(R.id.iv_select_bank);
        iv_select_bank.setOnClickListener(this);
        iv_errorinfo = (ImageView) findViewById(R.id.iv_errorinfo);
        tv_register_name = (TextView) findViewById(R.id.tv_register_name);
        tv_register_name2 = (TextView) findViewById(R.id.tv_register_name2);
        tv_register_id = (TextView) findViewById(R.id.tv_register_id);
        tv_register_bank_error = (TextView) findViewById(R.id.tv_register_bank_error);
        tv_register_name.addTextChangedListener(new MyTextWatcher(tv_register_name));
        tv_register_name2.addTextChangedListener(new MyTextWatcher(tv_register_name2));
        tv_register_id.addTextChangedListener(new MyTextWatcher(tv_register_id));
        tv_register_bank_error.addTextChangedListener(new MyTextWatcher(tv_register_bank_error));
        mAgreeCheckbox = (CheckBox) findViewById(R.id.agree_checkbox);
        mPrivacyPolicyText = (TextView) findViewById(R.id.privacy_policy_text);
        mPrivacyPolicyText.setOnClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                try {
                    // A ParseException from parsing the birth date ends up here, so registration
                    // then stops with only a stack trace and no message on screen.
                    identityHttp();//注册
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_select_bank:
                // The bank text and its arrow icon both open the same picker.
                getBankInfo();
                break;
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_register_bank:
                getBankInfo();
                break;
            case R.id.privacy_policy_text: {
                Intent intentRule = new Intent(RegisterActivity.this, WebViewActivity.class);
                intentRule.putExtra("url", GlobalConstants.ZCXX);
                intentRule.putExtra("title", "隐私政策");
                startActivity(intentRule);
                break;
            }
            case R.id.tv_register_select_cert_type:
                // Both the certificate-type text and its icon open the same picker.
                getCertTypeInfo();
                break;
            case R.id.iv_select_cert_type:
                getCertTypeInfo();
                break;

        }
    }

    /**
     * 跳转选择银行的Activity
     */
    private void getBankInfo() {
        Intent intent = new Intent();
        intent.setClass(this, SelectBankActivity.class);
        // Request code 100. onActivityResult ignores it and tells the pickers apart by the result
        // code they return.
        startActivityForResult(intent, 100);
    }

    /**
     * 跳转选择证件的Activity
     */
    private void getCertTypeInfo() {
        Intent intent = new Intent();
        intent.setClass(this, SelectCertTypeActivity.class);
        // Request code 101. It is not read back; the picker's result code decides which branch
        // handles the data.
        startActivityForResult(intent, 101);
    }

    /**
     * 接收选择银行、选择证件类型Activity的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, not requestCode, so the bank picker must finish with result 100
        // and the certificate picker with 101. Any other result leaves bankCode, cert_type and
        // both labels unchanged.
        if (100 == resultCode) {
            // data is assumed non-null whenever the result code is 100 or 101.
            Bundle bundle = data.getExtras();
            tv_register_bank.setText(bundle.getString("bankName"));
            // The "cardbin" extra is kept in bankCode and later sent as the bank code field of the
            // request.
            bankCode = bundle.getString("cardbin");
        } else if (101 == resultCode) {
            Bundle bundle = data.getExtras();
            cert_type = bundle.getString("certType");
            tv_register_cert_type.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
            // Only "sfz" and "hz" change the label text. Any other value is still stored in
            // cert_type, and identityHttp() then runs no number checks for it.
            if (cert_type.equals("sfz")) {
                tv_register_select_cert_type.setText(getResources().getString(R.string.txt_select_identity_card));
            } else if (cert_type.equals("hz")) {
                tv_register_select_cert_type.setText(getResources().getString(R.string.txt_select_passport));
            }
        }
        // The superclass handler is called after the fields are updated, whatever the codes are.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 数据校验
     */
    private void verify() {
        String register_name = et_register_name.getText().toString().trim();
        String register_name2 = et_register_name2.getText().toString().trim();
        String register_bank = tv_register_bank.getText().toString().trim();
        String register_id = et_register_id.getText().toString().trim();
        // Only emptiness after trimming is tested here. Format, certificate type and the privacy
        // checkbox are left to identityHttp(), so an enabled button does not mean the input is
        // valid.
        if ("".equals(register_name) || "".equals(register_name2) || "".equals(register_bank) || "".equals(register_id)) {
            bt_register.setEnabled(false);
        } else {
            bt_register.setEnabled(true);
            // Clearing the old message and icon happens only on the enabled path. A stale error
            // stays visible while any field is still empty.
            tv_register_error.setText("");//将信息错误提示清空
            iv_errorinfo.setVisibility(View.INVISIBLE);//隐藏提示的错误图标
        }
    }

    /**
     * 注册
     */
    public void identityHttp() throws IOException, ParseException {
        // Values are trimmed once and made final so the dialog callback can capture them as they
        // were at click time.
        final String register_name = et_register_name.getText().toString().trim();
        final String register_name2 = et_register_name2.getText().toString().trim();
        final String register_bank = tv_register_bank.getText().toString().trim();
        final String register_id = et_register_id.getText().toString().trim();

        // Checks run in order: name, second name, certificate type, number, bank, checkbox. Each
        // failure returns at once, so only the first problem is reported. A red label goes back to
        // its normal colour through MyTextWatcher once its field has text.
        if (!CommonUtil.chineseRegistNameFormat(register_name)) {
            tv_register_name.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tv_register_error.setText("请输入2-18位中文姓名");
            iv_errorinfo.setVisibility(View.VISIBLE);//显示错误图标
            return;
        } else if (!CommonUtil.chineseRegistNameFormat(register_name2)) {
            tv_register_name2.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tv_register_error.setText("请输入2-18位中文姓名");
            iv_errorinfo.setVisibility(View.VISIBLE);//显示错误图标
            return;
        } else if (TextUtils.isEmpty(cert_type)) {
            tv_register_cert_type.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tv_register_error.setText("请先选择证件类型");
            iv_errorinfo.setVisibility(View.VISIBLE);//显示错误图标
            return;
        } else {
            //选择身份证
            if (cert_type.equals("sfz")) {
                // The number must be non-empty, pass CommonUtil.IdFormat and be at most 31
                // characters. The age check below runs only for lengths 18 and 15; any other
                // accepted length skips it.
                if (TextUtils.isEmpty(register_id) || (!CommonUtil.IdFormat(register_id)) || register_id.length() > 31) {
                    tv_register_id.setTextColor(getResources().getColorStateList(R.color.colorRed));
                    tv_register_error.setText("身份证输入错误，请重新输入");
                    iv_errorinfo.setVisibility(View.VISIBLE);//显示错误图标
                    return;
                } else {
                    // In an 18-character number the birth date sits at indices 6–13 as yyyyMMdd.
                    // For example, "19900101" at those positions is parsed as 1 January 1990.
                    if (register_id.length() == 18) {
                        String yearTime = register_id.substring(6, 10);
                        String monthTime = register_id.substring(10, 12);
                        String dayTime = register_id.substring(12, 14);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                        Date nowDate = new Date();
                        Date dateOld = sdf.parse(yearTime + monthTime + dayTime);
                        // The holder is 18 from the start of the 18th birthday.
                        if (CommonUtil.isUnder18(dateOld, nowDate)) {
                            // Unlike a format failure, an underage result leaves tv_register_id in
                            // its current colour.
                            tv_register_error.setText("用户未满18岁，请重新输入");
                            iv_errorinfo.setVisibility(View.VISIBLE);//显示错误图标
                            return;
                        }
                    }

                    if (register_id.length() == 15) {
                        // In a 15-character number the birth date is a two-digit year at 6–7, then
                        // month at 8–9 and day at 10–11. "19" is prefixed, so "900101" becomes
                        // "19900101".
                        String yearTime = register_id.substring(6, 8);
                        String monthTime = register_id.substring(8, 10);
                        String dayTime = register_id.substring(10, 12);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                        Date nowDate = new Date();
                        Date dateOld = sdf.parse("19" + yearTime + monthTime + dayTime);
                        // Elapsed milliseconds are divided by 86,400,000 (one day, which fits in
                        // an int) and 1 is added, so a partial day counts as a whole one.
                        long num = nowDate.getTime() - dateOld.getTime();
                        long days = num / (1000 * 60 * 60 * 24) + 1;
                        DecimalFormat newFormat=new DecimalFormat("#.00");
                        // Age is days/365, rounded to two decimals by "#.00" and then parsed back.
                        // For example, 6569 whole days elapsed gives days 6570, and 6570/365 =
                        // 18.00, which is not below 18, so the number is accepted.
                        double result = Double.parseDouble(newFormat.format(days/365f));
                        if (result < 18) {
                            tv_register_error.setText("用户未满18岁，请重新输入");
                            iv_errorinfo.setVisibility(View.VISIBLE);//显示错误图标
                            return;
                        }
                    }
                }
            }

            //选择护照
            if (cert_type.equals("hz")) {
                // A passport number only has to be non-empty and at most 9 characters; its
                // characters are not checked.
                if (TextUtils.isEmpty(register_id) || register_id.length() > 9) {
                    tv_register_id.setTextColor(getResources().getColorStateList(R.color.colorRed));
                    tv_register_error.setText("护照输入错误，请重新输入");
                    iv_errorinfo.setVisibility(View.VISIBLE);//显示错误图标
                    return;
                }
            }
        }
        // This runs only after the name, type and number checks pass, so a missing bank is
        // reported last among the field errors.
        if (TextUtils.isEmpty(register_bank)) {
            tv_register_bank_error.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tv_register_error.setText("发卡行不能为空");
            iv_errorinfo.setVisibility(View.VISIBLE);
            return;
        }

        if (!mAgreeCheckbox.isChecked()) {
            // A toast is used here instead of the error line, and no label changes colour.
            ToastUtil.showLong(this, "请阅读并同意隐私政策");
            return;
        }

        //弹出验证，验证成功后提交身份信息
        DialogDXFragment.newDialogFragment(this, new DialogDXFragment.DialogDXInterface() {

            @Override
            public void onSuccess(String token) {
                // Name and id are the values captured at click time, but cert_type and bankCode
                // are fields read when verification succeeds, so a pick made while the dialog is
                // open is what gets sent.
                IdentityInfoRequest bean = new IdentityInfoRequest(register_name, register_name2, register_id, cert_type, bankCode, null, token);
                // The bean is serialized by Gson into the POST body; the sixth constructor
                // argument is passed as null.
                String identityInfoRequest = new Gson().toJson(bean);
                requestRegister(identityInfoRequest);
            }


            @Override
            public void onFail() {
                // The toast uses the application context, not this activity, and the form stays as
                // it was.
                ToastUtil.showShort(MyApplication.getInstance(), getString(R.string.string_verification_failed));
            }
        });
    }

    /**
     * 身份认证请求
     */
    private void requestRegister(String identityInfoRequest) {
        String url = GlobalConstants.REGISTER_IDENTITY;
        // The loading dialog shown here is dismissed first in both onResponse and onError.
        showCancelLoading(url);
        RequestUtils.requestPost(url, identityInfoRequest, new BeanCallBack<IdentityInfoResponse>() {
            @Override
            public void onResponse(IdentityInfoResponse response) {
                dismissLoadingDialog();
                // A null response only dismisses the loading dialog: nothing moves on and no
                // message is shown. On success this activity is not finished, so going back
                // returns to the filled form.
                if (response != null) {
                    Intent intent = new Intent();
                    intent.setClass(RegisterActivity.this, RegisterEmailAuthActivity.class);
                    // The identity token from the response is handed on under "IdentityToken" for
                    // the email step.
                    intent.putExtra("IdentityToken", response.getIdentityToken());
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Call call, Exception error) {
                dismissLoadingDialog();
                try {
                    // The exception message is expected to carry the server's JSON error body,
                    // which is parsed into ErrorMessage. The server's message text is shown as is.
                    String errorBodyStr = error.getMessage();
                    Gson gson = new Gson();
                    ErrorMessage beanMsg = gson.fromJson(errorBodyStr, ErrorMessage.class);
                    if (beanMsg != null) {
                        iv_errorinfo.setVisibility(View.VISIBLE);
                        tv_register_error.setText(beanMsg.getMessage());
                        // Codes only pick which labels turn red. 400008 and 400009 mark both
                        // names, 400010 the number, 400011 and 400012 the bank, 400133 the first
                        // name and 400134 the second. Any other code shows just the message.
                        if ("400008".equalsIgnoreCase(beanMsg.getCode())) {
                            tv_register_name.setTextColor(getResources().getColorStateList(R.color.colorRed));
                            tv_register_name2.setTextColor(getResources().getColorStateList(R.color.colorRed));
                        } else if ("400009".equalsIgnoreCase(beanMsg.getCode())) {
                            tv_register_name.setTextColor(getResources().getColorStateList(R.color.colorRed));
                            tv_register_name2.setTextColor(getResources().getColorStateList(R.color.colorRed));
                        } else if ("400010".equalsIgnoreCase(beanMsg.getCode())) {
                            tv_register_id.setTextColor(getResources().getColorStateList(R.color.colorRed));

                        } else if ("400011".equalsIgnoreCase(beanMsg.getCode())) {
                            tv_register_bank_error.setTextColor(getResources().getColorStateList(R.color.colorRed));

                        } else if ("400012".equalsIgnoreCase(beanMsg.getCode())) {
                            tv_register_bank_error.setTextColor(getResources().getColorStateList(R.color.colorRed));

                        } else if ("400133".equalsIgnoreCase(beanMsg.getCode())) {
                            tv_register_name.setTextColor(getResources().getColorStateList(R.color.colorRed));
                        } else if ("400134".equalsIgnoreCase(beanMsg.getCode())) {
                            tv_register_name2.setTextColor(getResources().getColorStateList(R.color.colorRed));
                        }
                    } else {
                        // A body that Gson turns into null still gets the generic retry message,
                        // so the user always sees some error text.
                        iv_errorinfo.setVisibility(View.VISIBLE);
                        tv_register_error.setText("确认并验证，请重新操作！");
                    }
                } catch (Exception e) {
                    // Any exception while parsing or reading the error falls back to the same
                    // generic message.
                    iv_errorinfo.setVisibility(View.VISIBLE);
                    tv_register_error.setText("确认并验证，请重新操作！");

                }
            }
        });
    }

    /**
     * 输入框监听器
     */
    private class MyTextWatcher implements TextWatcher {
        /**
         * The watched view is kept only for its id, which onTextChanged uses to pick the label to
         * reset.
         */
        private TextView et;

        public MyTextWatcher(TextView e) {
            et = e;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Watchers on the label views have ids that match no case, so they only re-run
            // verify(). A label turned red by a failed check returns to its normal colour once its
            // field has text again; tv_register_cert_type is reset when a type is picked.
            switch (et.getId()) {
                case R.id.et_register_name:
                    String register_name = et_register_name.getText().toString().trim();
                    if (!"".equals(register_name)) {
                        // The colour is reset only when the field is non-empty; clearing a field
                        // never turns its label red.
                        tv_register_name.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                    break;
                case R.id.et_register_name2:
                    String register_name2 = et_register_name2.getText().toString().trim();
                    if (!"".equals(register_name2)) {
                        tv_register_name2.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                    break;
                case R.id.tv_register_bank:
                    String register_bank = tv_register_bank.getText().toString().trim();
                    if (!"".equals(register_bank)) {
                        // The bank text resets the bank error label, not a label of its own.
                        tv_register_bank_error.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                    break;
                case R.id.et_register_id:
                    String register_id = et_register_id.getText().toString().trim();
                    if (!"".equals(register_id)) {
                        tv_register_id.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                    break;
            }
            // Called for every watched view, whatever its id, so any change to an input or a label
            // re-evaluates the button.
            verify();//数据校验
        }
    }
}
