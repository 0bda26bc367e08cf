/*
 * Collects a new passenger's details, checks them, and posts them as JSON to the passengers
 * endpoint; on success it returns the server's Passenger to the caller with result code 3. Input
 * is typed into edit fields, and the card type, issuing bank and frequent-flyer cards come back
 * from child activities through onActivityResult. A text watcher on each field restores its label
 * colour, fills birthday and gender from an 18-digit "sfz" number, and reruns verify, which
 * enables the add button once the six required fields are non-empty. Pressing add copies the
 * fields into string members, then checkout and initViewHttp run in that order, both reading those
 * members.
 */
package zhx.application.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;

import zhx.application.R;
import zhx.application.adapter.TravelerFfpsAdapter;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.passenger.AddPassengerRequest;
import zhx.application.bean.passenger.Passenger;
import zhx.application.bean.passenger.RequestTravelerFfp;
import zhx.application.bean.passenger.TravelerFfp;
import zhx.application.bean.passenger.TravelerIdCard;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.CommonUtil;
import zhx.application.util.PinyinUtils;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.mydate.ChangeBirthDialog;

/**
 * 添加乘机人
 */
public class AddPassengerActivity extends BaseActivity implements View.OnClickListener {

    private EditText cet_givennameZh, cet_surnameZh, cet_idNumber, cet_contact,
            cet_givennameEn, cet_surnameEn, cet_passPortNo;
    private TextView cet_birthday, cet_expiryDate, cet_cert_type, tv_cet_PassPortNo, tv_cet_cert_type, tv_erroy,
            tv_cet_expiryDate, tv_register_bank,tv_tv_register_bank,tv_contact;
    /**
     * Filled from the input views when add is pressed, except idCardType (set from the card-type
     * result, code 101) and bankCode (set from the bank result, code 100), which stay null until
     * those screens return.
     */
    private String givennameZh, surnameZh, idNumber, contact, surnameEn, issue, givennameEn,
            birthday, expiryDate, idCardType, passPortNo, bankCode;
    private TravelerIdCard travelerIdCard;
    /**
     * Request copies of the displayed cards, rebuilt from requestTravelerFfps on every submit.
     */
    private ArrayList<RequestTravelerFfp> travelerFfps;
    /**
     * The cards shown in the list view; the adapter holds this same instance, so list changes only
     * need notifyDataSetChanged.
     */
    private ArrayList<TravelerFfp> requestTravelerFfps;
    /**
     * The card being edited and its old index, kept while the editor is open so an unsaved edit
     * can be put back in place.
     */
    private TravelerFfp editTravelerFfp;
    private int editPosition;
    /**
     * Set by the sex icons and by the 17th character of an 18-digit "sfz" number; sent as-is in
     * the request.
     */
    private int gender;
    private ImageView iv_select_cert_type, iv_errorinfo, iv_delete_text, iv_sex_man, iv_sex_woman;
    /**
     * Request code shared by the add-card and edit-card screens; the bank and card-type screens
     * use 100 and 101.
     */
    private static final int SUBACTIVITY1 = 1;
    private TravelerFfpsAdapter travelerFfpsAdapter;
    private ListView lvtravelerFfp;
    private AddPassengerRequest addRequest;
    private LinearLayout ll_message, ll_travelerFfps, ll_men, ll_women;
    private TextView iv_more_one, tv_fewer_one, iv_more_two, tv_fewer_two, tv_givennameEn, tv_surnameEn, tv_givennameZh, tv_surnameZh,
            tv_idNumber;
    private Button bt_add;
    private boolean isAdult;

    /**
     * The lists are created here so the adapter built in initView holds the same
     * requestTravelerFfps instance that onActivityResult changes. isAdult starts true so the age
     * check passes until an 18-digit "sfz" number proves otherwise.
     */
    public AddPassengerActivity() {
        travelerFfps = new ArrayList<>();
        requestTravelerFfps = new ArrayList<>();
        isAdult = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_passenger);
        setImmerseLayout(findViewById(R.id.add_passenger));
        // Starts at 0 before any icon is tapped or an ID number sets it.
        gender = 0;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also covers the branch of onActivityResult that puts an unedited card back without
        // notifying the adapter, since onResume follows the return from the editor.
        travelerFfpsAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);// 软键盘弹出时平移页面
        cet_givennameZh = (EditText) findViewById(R.id.cet_givennameZh);
        cet_surnameZh = (EditText) findViewById(R.id.cet_surnameZh);
        cet_idNumber = (EditText) findViewById(R.id.cet_idNumber);
        cet_contact = (EditText) findViewById(R.id.cet_contact);
        cet_givennameEn = (EditText) findViewById(R.id.cet_givennameEn);
        cet_surnameEn = (EditText) findViewById(R.id.cet_surnameEn);
        cet_birthday = (TextView) findViewById(R.id.cet_birthday);
        cet_passPortNo = (EditText) findViewById(R.id.cet_passPortNo);
        tv_cet_PassPortNo = (TextView) findViewById(R.id.tv_cet_PassPortNo);
        cet_expiryDate = (TextView) findViewById(R.id.cet_expiryDate);
        tv_cet_expiryDate = (TextView) findViewById(R.id.tv_cet_expiryDate);
        tv_register_bank = (TextView) findViewById(R.id.tv_register_bank);
        ll_message = (LinearLayout) findViewById(R.id.ll_message);
        tv_cet_cert_type = (TextView) findViewById(R.id.tv_cet_cert_type);
        cet_cert_type = (TextView) findViewById(R.id.cet_cert_type);
        iv_select_cert_type = (ImageView) findViewById(R.id.iv_select_cert_type);
        cet_cert_type.setOnClickListener(this);
        iv_select_cert_type.setOnClickListener(this);
        cet_cert_type.setOnClickListener(this);
        tv_erroy = (TextView) findViewById(R.id.tv_erroy);
        iv_errorinfo = (ImageView) findViewById(R.id.iv_errorinfo);
        iv_delete_text = (ImageView) findViewById(R.id.iv_delete_text);
        lvtravelerFfp = (ListView) findViewById(R.id.lv_travelerFfps);
        ImageView ivSelectBank = (ImageView) findViewById(R.id.iv_select_bank);
        ImageView ivBirthday = (ImageView) findViewById(R.id.iv_birthday);
        ImageView ivExpiryDate = (ImageView) findViewById(R.id.iv_expiryDate);
        iv_sex_woman = (ImageView) findViewById(R.id.iv_sex_woman);
        iv_sex_man = (ImageView) findViewById(R.id.iv_sex_man);
        iv_sex_woman.setOnClickListener(this);
        iv_sex_man.setOnClickListener(this);
        //性别选择背景
        ll_women = (LinearLayout) findViewById(R.id.ll_women);
        ll_men = (LinearLayout) findViewById(R.id.ll_men);

        // Each watcher switches on the id of the view it was given, not the one it is attached to;
        // both English name fields pass cet_givennameZh, so edits there take that branch and then
        // rerun verify.
        cet_surnameEn.addTextChangedListener(new MyTextWatcher(cet_givennameZh));
        cet_givennameEn.addTextChangedListener(new MyTextWatcher(cet_givennameZh));
        cet_givennameZh.addTextChangedListener(new MyTextWatcher(cet_givennameZh));
        cet_surnameZh.addTextChangedListener(new MyTextWatcher(cet_surnameZh));
        cet_idNumber.addTextChangedListener(new MyTextWatcher(cet_idNumber));
        cet_contact.addTextChangedListener(new MyTextWatcher(cet_contact));
        // The bank label is a TextView, but setText from the bank result still fires this watcher,
        // so the label colour and the add button update when a bank is chosen.
        tv_register_bank.addTextChangedListener(new MyTextWatcher(tv_register_bank));

        tv_givennameEn = (TextView) findViewById(R.id.tv_cet_givennameEn);
        tv_surnameEn = (TextView) findViewById(R.id.tv_cet_surnameEn);
        tv_givennameZh = (TextView) findViewById(R.id.tv_cet_givennameZh);
        tv_surnameZh = (TextView) findViewById(R.id.tv_cet_surnameZh);
        tv_idNumber = (TextView) findViewById(R.id.tv_cet_idNumber);
        tv_contact = (TextView)findViewById(R.id.tv_cet_contact);
        tv_tv_register_bank = (TextView)findViewById(R.id.tv_tv_register_bank);
        iv_delete_text.setOnClickListener(this);
        ivExpiryDate.setOnClickListener(this);
        cet_expiryDate.setOnClickListener(this);
        ivBirthday.setOnClickListener(this);
        cet_birthday.setOnClickListener(this);
        tv_register_bank.setOnClickListener(this);

        travelerFfpsAdapter = new TravelerFfpsAdapter(this, requestTravelerFfps);
        lvtravelerFfp.setAdapter(travelerFfpsAdapter);
        lvtravelerFfp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AddPassengerActivity.this, EditTravelerFfpsActivity.class);
                Bundle bundle = new Bundle();
                // The card itself goes in as "travelerFfp" before it is removed, so the editor
                // gets both the card and the rest of the list.
                bundle.putSerializable("travelerFfp", requestTravelerFfps.get(position));
                // The tapped card is taken out of the list before the editor opens, and only the
                // remaining cards go along as "travelerFfps". A result code of 2 adds the edited
                // card back at the end of the list, so an edited card moves to the bottom. Any other
                // result puts the unchanged card back where it was.
                editPosition = position;
                editTravelerFfp = requestTravelerFfps.remove(position);
                bundle.putSerializable("travelerFfps", requestTravelerFfps);
                intent.putExtras(bundle);
                startActivityForResult(intent, SUBACTIVITY1);
            }
        });
        cet_idNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        TextView tvAddTravelerFfps = (TextView) findViewById(R.id.tv_add_travelerFfps);
        LinearLayout llAddTravelerFfps = (LinearLayout) findViewById(R.id.ll_add_travelerFfps);
        ImageView imBack = (ImageView) findViewById(R.id.im_title_back);
        imBack.setOnClickListener(this);
        ImageView imHome = (ImageView) findViewById(R.id.im_title_myHome);
        //展开收缩点击按钮
        iv_more_one = (TextView) findViewById(R.id.iv_more_one);
        tv_fewer_one = (TextView) findViewById(R.id.tv_fewer_one);
        iv_more_two = (TextView) findViewById(R.id.iv_more_two);
        tv_fewer_two = (TextView) findViewById(R.id.tv_fewer_two);
        ll_travelerFfps = (LinearLayout) findViewById(R.id.ll_travelerFfps);

        imHome.setOnClickListener(this);
        ivSelectBank.setOnClickListener(this);
        tvAddTravelerFfps.setOnClickListener(this);
        llAddTravelerFfps.setOnClickListener(this);
        bt_add = (Button) findViewById(R.id.bt_add_passenger);
        bt_add.setOnClickListener(this);
        //展开收缩点击事件
        iv_more_one.setOnClickListener(this);
        tv_fewer_one.setOnClickListener(this);
        iv_more_two.setOnClickListener(this);
        tv_fewer_two.setOnClickListener(this);
    }


    /**
     * Builds the AddPassengerRequest from the string members set in onClick, so it must run only
     * after onClick has filled them and checkout has passed. A non-empty passport field adds one
     * "hz" TravelerIdCard with the issue and expiry values; an empty one sends an empty list.
     */
    private void initViewHttp() {
        String userName = SharedPrefUtils.getString(this, "username", null);
        String url = GlobalConstants.PASSENGERS;
        //电子证件
        ArrayList<TravelerIdCard> travelerIdCards = new ArrayList<TravelerIdCard>();
        if (!passPortNo.equals("")) {
            travelerIdCard = new TravelerIdCard(0, "hz", passPortNo, issue, expiryDate, null);
            travelerIdCards.add(travelerIdCard);
        }
        //常旅客卡号
        travelerFfps.clear();
        if (requestTravelerFfps.size() != 0) {
            for (TravelerFfp ffpsBean : requestTravelerFfps) {
                RequestTravelerFfp travelerFfp = new RequestTravelerFfp(0, ffpsBean.getFfpCode(), ffpsBean.getFfpNumber(), null);
                travelerFfps.add(travelerFfp);
            }
        }
        addRequest = new AddPassengerRequest(0, userName, surnameZh, givennameZh, surnameEn, givennameEn,
                idCardType, idNumber, bankCode, "zh", gender, birthday, contact, travelerIdCards, travelerFfps);

        Gson gson = new Gson();
        String json = gson.toJson(addRequest);
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", null);
        // The loading dialog is dismissed in both callbacks, so every outcome of the request
        // closes it.
        showNewLoading();
        OkHttpUtils.postString()
                .url(url)
                .addHeader("DeviceToken", deviceToken)
                .addHeader("AccessToken", accessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build()
                .execute(new BeanCallBack<Passenger>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        try {
                            // The exception message is parsed as the server's JSON error body. If
                            // it is not JSON, or getCode returns null at the comparison below, the
                            // catch shows the generic network toast instead.
                            String httpError = e.getMessage();
                            Gson gson = new Gson();
                            ErrorMessage errorMessage = gson.fromJson(httpError, ErrorMessage.class);
                            if (errorMessage != null) {
                                // Codes "1" and "2", or the message "非法访问", send the user to log
                                // in again. In every branch the server's message is still toasted
                                // afterwards.
                                if (errorMessage.getCode().equals("1") || errorMessage.getCode().equals("2") || (errorMessage.getMessage() != null && errorMessage.getMessage().equals("非法访问"))) {
                                    reLogin(AddPassengerActivity.this);
                                } else if (errorMessage.getCode().equals("400033") || errorMessage.getCode().equals("400028")) {

                                } else if (errorMessage.getMessage().equals("请输入中文姓名或者英文姓名")) {

                                }
                                ToastUtil.showShort(AddPassengerActivity.this, errorMessage.getMessage());
                            } else {
                                ToastUtil.showShort(AddPassengerActivity.this, "网络连接失败");
                            }
                        } catch (Exception e1) {
                            ToastUtil.showShort(AddPassengerActivity.this, "网络连接失败");
                        }
                    }

                    @Override
                    public void onResponse(Passenger response) {
                        dismissLoadingDialog();
                        Intent intent = new Intent();
                        intent.setClass(AddPassengerActivity.this, PassengerMessageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("passenger", response);
                        intent.putExtras(bundle);
                        //设置返回数据
                        setResult(3, intent);
                        //关闭Activity
                        finish();
                    }
                });
    }

    /**
     * 获取发卡行
     */
    private void getBankInfo() {
        Intent intent = new Intent();
        intent.setClass(AddPassengerActivity.this, SelectBankActivity.class);
        startActivityForResult(intent, 100);
    }

    /**
     * 信息验证
     */
    public Boolean checkout() {
        // Given name and surname are joined and accepted if the result passes either the English
        // or the Chinese name format in CommonUtil.
        if (!(CommonUtil.englisheNameFormat(givennameZh + surnameZh) || CommonUtil.chineseNameFormat(givennameZh + surnameZh))) {
            tv_givennameZh.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tv_surnameZh.setTextColor(getResources().getColorStateList(R.color.colorRed));
            iv_errorinfo.setVisibility(View.VISIBLE);
            tv_erroy.setText("用户名为2到18位中文姓名");
            return false;
        }
        if(bankCode==null){
            tv_tv_register_bank.setTextColor(getResources().getColorStateList(R.color.colorRed));
            iv_errorinfo.setVisibility(View.VISIBLE);
            tv_erroy.setText("请输入发卡行！");
            return false;
        }
        //验证手机号

        if (!CommonUtil.phoneNumberFormat(contact)){
            tv_contact.setTextColor(getResources().getColorStateList(R.color.colorRed));
            iv_errorinfo.setVisibility(View.VISIBLE);
            tv_erroy.setText("请输入正确的手机号码");
            return false;
        }

        // The English names are optional, but both or neither must be filled. When both are
        // present they are compared with the Chinese names through PinyinUtils; a true result is
        // treated as a mismatch, and the given name is compared only when the surname comparison
        // returns false.
        if (!surnameEn.equals("") || !givennameEn.equals("")) {
            if (givennameEn.equals("") || surnameEn.equals("")) {
                tv_givennameEn.setTextColor(getResources().getColorStateList(R.color.colorRed));
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_erroy.setText("请输入姓名拼音");
                return false;
            }
            boolean haveLVResult = PinyinUtils.getHaveLVResult(surnameZh, surnameEn);
            if (!haveLVResult) {
                haveLVResult = PinyinUtils.getHaveLVResult(givennameZh, givennameEn);
            }
            if (haveLVResult) {
                tv_surnameEn.setTextColor(getResources().getColorStateList(R.color.colorRed));
                tv_givennameEn.setTextColor(getResources().getColorStateList(R.color.colorRed));
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_erroy.setText("姓名的拼音与汉字不匹配！");
                return false;
            }
        }
        if (idCardType == null || idCardType.equals("")) {
            tv_erroy.setText("请选择证件类型");
            tv_cet_cert_type.setTextColor(getResources().getColorStateList(R.color.colorRed));
            iv_errorinfo.setVisibility(View.VISIBLE);
            return false;
        }
        // For "sfz", the separate passport field is optional, but a passport number needs an
        // expiry date. isAdult holds the age result from the last complete 18-digit entry.
        if (idCardType.equals("sfz")) {
            // Example: a passport number with an empty expiry date fails here, while an empty
            // passport field skips this check.
            if (!passPortNo.equals("") && expiryDate.equals("")) {
                tv_erroy.setText("请输入有效期");
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_cet_expiryDate.setTextColor(getResources().getColorStateList(R.color.colorRed));
                return false;
            }
            if (!CommonUtil.IdFormat(idNumber)) {
                tv_erroy.setText("身份证格式错误,请确认重输");
                tv_idNumber.setTextColor(getResources().getColorStateList(R.color.colorRed));
                iv_errorinfo.setVisibility(View.VISIBLE);
                return false;
            } else {
                if (!isAdult) {
                    tv_idNumber.setTextColor(getResources().getColorStateList(R.color.colorRed));
                    iv_errorinfo.setVisibility(View.VISIBLE);
                    tv_erroy.setText("用户未满18岁，请重新输入");
                    return false;
                }
            }
        } else if (idCardType.equals("hz")) {
            // For "hz", the ID number itself is the passport number. It must pass passportFormat
            // and be at most 9 characters long, so a 10-character entry fails the second check.
            if (!CommonUtil.passportFormat(idNumber)) {
                tv_erroy.setText("护照信息有误");
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_idNumber.setTextColor(getResources().getColorStateList(R.color.colorRed));
                return false;
            }
            if (!TextUtils.isEmpty(idNumber) && idNumber.length() > 9) {
                tv_erroy.setText("护照格式错误,请确认重输");
                tv_idNumber.setTextColor(getResources().getColorStateList(R.color.colorRed));
                iv_errorinfo.setVisibility(View.VISIBLE);
                return false;
            }
        }
        // The separate passport field is checked for every card type: at most 9 characters, then
        // passportFormat.
        if (!TextUtils.isEmpty(passPortNo) && passPortNo.length() > 9) {
            tv_erroy.setText("护照格式错误,请确认重输");
            tv_cet_PassPortNo.setTextColor(getResources().getColorStateList(R.color.colorRed));
            iv_errorinfo.setVisibility(View.VISIBLE);
            return false;
        }
        if (!TextUtils.isEmpty(passPortNo) && !CommonUtil.passportFormat(passPortNo)) {
            tv_erroy.setText("护照信息有误");
            iv_errorinfo.setVisibility(View.VISIBLE);
            tv_cet_PassPortNo.setTextColor(getResources().getColorStateList(R.color.colorRed));
            return false;
        }
        // Only runs when both the expiry date and the passport number are filled. The date parses
        // to midnight, so an expiry equal to today already gives a positive difference and counts
        // as expired.
        if (!expiryDate.equals("") && !passPortNo.equals("")) {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d1 = new Date();
            Date d2 = null;
            try {
                d2 = sdf.parse(expiryDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long l = d1.getTime() - d2.getTime();
            if(l>0){
                tv_erroy.setText("护照已过期");
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_cet_expiryDate.setTextColor(getResources().getColorStateList(R.color.colorRed));
                return false;
            }
        }

        return true;

    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Shared by the two date-picker cases; each creates its own dialog.
        ChangeBirthDialog dialog = null;
        switch (view.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.bt_add_passenger:
                // Only the text fields are read here; card type, bank code and gender already hold
                // whatever the results and watchers set.
                givennameZh = cet_givennameZh.getText().toString().trim();
                surnameZh = cet_surnameZh.getText().toString().trim();
                idNumber = cet_idNumber.getText().toString().trim();
                contact = cet_contact.getText().toString().trim();
                givennameEn = cet_givennameEn.getText().toString().trim();
                surnameEn = cet_surnameEn.getText().toString().trim();
                birthday = cet_birthday.getText().toString().trim();
                passPortNo = cet_passPortNo.getText().toString().trim();
                expiryDate = cet_expiryDate.getText().toString().trim();
                // Used as the issue value of the passport TravelerIdCard built in initViewHttp.
                issue = "zh";
                if (checkout()) {
                    initViewHttp();
                }
                break;
            case R.id.iv_select_cert_type://证件类型选择
            case R.id.cet_cert_type:
                getCertTypeInfo();
                break;
            case R.id.iv_delete_text:
                cet_idNumber.setText("");
                iv_delete_text.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_birthday://出生日期
            case R.id.cet_birthday:
                dialog = new ChangeBirthDialog(AddPassengerActivity.this);
                // Both pickers open on the same fixed starting date.
                dialog.setDate(2015, 3, 29);
                dialog.show();
                dialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        // Joins the picker's strings with dashes; checkout later parses the expiry
                        // date written the same way with yyyy-MM-dd.
                        cet_birthday.setText(year + "-" + month + "-" + day);
                    }
                });
                break;
            case R.id.iv_expiryDate:
            case R.id.cet_expiryDate:
                dialog = new ChangeBirthDialog(AddPassengerActivity.this);
                dialog.setDate(2015, 3, 29);
                dialog.show();
                dialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        cet_expiryDate.setText(year + "-" + month + "-" + day);
                    }
                });
                break;
            //选择性别
            case R.id.iv_sex_woman:
                // Each case shows the other icon, so tapping the visible icon switches gender. The
                // woman icon is visible while gender is 0, and tapping it sets 1.
                iv_sex_woman.setVisibility(View.INVISIBLE);
                iv_sex_man.setVisibility(View.VISIBLE);
                ll_men.setVisibility(View.VISIBLE);
                ll_women.setVisibility(View.GONE);
                gender = 1;  //1 为 男， 0为女
                break;
            case R.id.iv_sex_man:
                iv_sex_woman.setVisibility(View.VISIBLE);
                iv_sex_man.setVisibility(View.INVISIBLE);
                ll_men.setVisibility(View.GONE);
                ll_women.setVisibility(View.VISIBLE);
                gender = 0;
                break;
            case R.id.im_title_myHome:
                startActivity(new Intent(AddPassengerActivity.this, MainActivity.class));
                finish();
                break;
            case R.id.tv_add_travelerFfps:
            case R.id.ll_add_travelerFfps:
                Intent intent = new Intent(AddPassengerActivity.this, AddTravelerFfpsActivity.class);
                Bundle bundle = new Bundle();
                // The current list goes along so the add screen can see which cards exist; a
                // returned card is still checked for a duplicate ffpCode in onActivityResult.
                bundle.putSerializable("travelerFfps", requestTravelerFfps);
                intent.putExtras(bundle);
                //SUBACTIVITY1 为请求码
                startActivityForResult(intent, SUBACTIVITY1);
                break;
            case R.id.iv_more_one://展开
                ll_message.setVisibility(View.VISIBLE);
                iv_more_one.setVisibility(View.GONE);
                tv_fewer_one.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_fewer_one://收缩
                ll_message.setVisibility(View.GONE);
                iv_more_one.setVisibility(View.VISIBLE);
                tv_fewer_one.setVisibility(View.GONE);
                break;
            case R.id.iv_more_two://展开
                ll_travelerFfps.setVisibility(View.VISIBLE);
                iv_more_two.setVisibility(View.GONE);
                tv_fewer_two.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_fewer_two://收缩
                ll_travelerFfps.setVisibility(View.GONE);
                iv_more_two.setVisibility(View.VISIBLE);
                tv_fewer_two.setVisibility(View.GONE);
                break;
            case R.id.iv_select_bank:
            case R.id.tv_register_bank:
                getBankInfo();
                break;
            default:
                break;

        }
    }

    /**
     * 提示该常旅客计划的卡已在列表中
     */
    private void showTravelerFfpsDialog() {
        new AlertDialog.Builder(this)
                .setMessage("该常旅客计划的卡已添加，请勿重复添加")
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * 获取证件类型
     */
    private void getCertTypeInfo() {
        Intent intent = new Intent();
        intent.setClass(this, SelectCertTypeActivity.class);
        startActivityForResult(intent, 101);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SUBACTIVITY1:
                // Result 1 adds a card unless one with the same ffpCode is already listed.
                // Example: if a card with code X exists, another card with code X shows the dialog
                // and the list is left unchanged.
                if (resultCode == 1) {
                    //新添加一项
                    boolean flag = true;
                    TravelerFfp travelerFfp = (TravelerFfp) data.getSerializableExtra("travelerFfp");
                    for (TravelerFfp ffpsBean : requestTravelerFfps) {
                        if (ffpsBean.getFfpCode().equals(travelerFfp.getFfpCode())) {
                            showTravelerFfpsDialog();
                            flag = false;
                            break;
                        }
                    }
                    if (flag) {
                        requestTravelerFfps.add(travelerFfp);
                        travelerFfpsAdapter.notifyDataSetChanged();
                    }
                } else if (resultCode == 2) {
                    //修改这一项
                    TravelerFfp travelerFfp = (TravelerFfp) data.getSerializableExtra("travelerFfp");
                    // Appending at size() is the same as add(card); the edited card ends up last.
                    requestTravelerFfps.add(requestTravelerFfps.size(), travelerFfp);
                    travelerFfpsAdapter.notifyDataSetChanged();
                } else if (editTravelerFfp != null) {
                    //未保存修改，放回原位置
                    requestTravelerFfps.add(editPosition, editTravelerFfp);
                }
                // Cleared after every result for this request code, so a later cancel from the add
                // screen cannot put back a card that is already restored.
                editTravelerFfp = null;
                break;
            case 100:
                if (100 == resultCode) {
                    // Both extras are read only when the result code is 100; "cardbin" becomes the
                    // bankCode that checkout requires.
                    tv_register_bank.setText(data.getExtras().getString("bankName"));
                    bankCode = data.getExtras().getString("cardbin");
                }
                break;
            case 101:
                if (101 == resultCode) {
                    idCardType = data.getExtras().getString("certType");
                    // A card type other than "sfz" or "hz" is stored, but the label keeps its
                    // previous text.
                    if (idCardType.equals("sfz")) {
                        cet_cert_type.setText(getResources().getString(R.string.txt_select_identity_card));
                    } else if (idCardType.equals("hz")) {
                        cet_cert_type.setText(getResources().getString(R.string.txt_select_passport));
                    }
                    // Choosing a card type does not fire the text watcher, so it is run here on the
                    // number already typed, and the add button is re-evaluated.
                    new MyTextWatcher(cet_idNumber).onTextChanged(cet_idNumber.getText(), 0, 0, 0);
                    verify();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 检查输入是否完成
     */
    private void verify() {
        if ("".equals(cet_givennameZh.getText().toString().trim()) ||
                "".equals(cet_surnameZh.getText().toString().trim()) ||
                "".equals(cet_cert_type.getText().toString().trim()) ||
                "".equals(cet_idNumber.getText().toString().trim()) ||
                "".equals(cet_contact.getText().toString().trim())||
                "".equals(tv_register_bank.getText().toString().trim())
                ) {
            bt_add.setEnabled(false);
        } else {
            bt_add.setEnabled(true);
            tv_erroy.setText("");
            iv_errorinfo.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 输入框监听事件
     */
    private class MyTextWatcher implements TextWatcher {
        /**
         * The view whose id picks the branch in onTextChanged; it may differ from the field the
         * watcher is attached to.
         */
        private TextView et;

        public MyTextWatcher(TextView et) {
            this.et = et;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (et.getId()) {
                case R.id.cet_idNumber:
                    // With no card type chosen yet this returns before verify, so typing an ID
                    // number first leaves the button state unchanged until a type is picked.
                    if (idCardType == null) {
                        return;
                    } else {
                        if (idCardType.equals("sfz")) {
                            // Any non-empty edit of an "sfz" number first resets gender to 1,
                            // clears the birthday and clears the error, so a partial number never
                            // keeps values from an earlier full one.
                            if (!"".equals(cet_idNumber.getText().toString().trim())) {
                                tv_idNumber.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                                iv_delete_text.setVisibility(View.VISIBLE);
                                //身份证性别选择为默认状态
                                iv_sex_woman.setVisibility(View.INVISIBLE);
                                iv_sex_man.setVisibility(View.VISIBLE);
                                ll_men.setVisibility(View.VISIBLE);
                                ll_women.setVisibility(View.GONE);
                                tv_erroy.setText("");
                                iv_errorinfo.setVisibility(View.INVISIBLE);
                                gender = 1;
                                cet_birthday.setText("");
                                // Only a number of exactly 18 characters is parsed; shorter or
                                // longer input leaves the birthday empty and isAdult at its last
                                // value.
                                if (cet_idNumber.getText().toString().trim().length() == 18) {
                                    if (!CommonUtil.IdFormat(cet_idNumber.getText().toString().trim())) {
                                        tv_erroy.setText("身份证格式错误,请确认重输");
                                        tv_idNumber.setTextColor(getResources().getColorStateList(R.color.colorRed));
                                        iv_errorinfo.setVisibility(View.VISIBLE);
                                    } else {
                                        // Characters 7–14 hold the birth date and character 17
                                        // decides gender. Example: characters 7–14 reading
                                        // 19900215 give year 1990, month 02, day 15 and a birthday
                                        // of 1990-02-15; a 17th character of 3 is odd, so gender
                                        // becomes 1.
                                        String year = cet_idNumber.getText().toString().trim().substring(6, 10);
                                        String month = cet_idNumber.getText().toString().trim().substring(10, 12);
                                        String day = cet_idNumber.getText().toString().trim().substring(12, 14);
                                        String sex = cet_idNumber.getText().toString().trim().substring(16, 17);
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                                        Date d1 = new Date();
                                        Date d2 = null;
                                        try {
                                            d2 = sdf.parse(year + month + day);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        // The holder is 18 from the start of the 18th birthday.
                                        if (CommonUtil.isUnder18(d2, d1)) {
                                            tv_erroy.setText("用户未满18岁，请重新输入");
                                            iv_errorinfo.setVisibility(View.VISIBLE);
                                            tv_idNumber.setTextColor(getResources().getColorStateList(R.color.colorRed));
                                            isAdult = false;
                                        } else {
                                            isAdult = true;
                                        }
                                        // An even 17th digit selects the woman state (gender 0)
                                        // and an odd one the man state (gender 1).
                                        if (Integer.parseInt(sex) % 2 == 0) {
                                            iv_sex_woman.setVisibility(View.VISIBLE);
                                            iv_sex_man.setVisibility(View.INVISIBLE);
                                            ll_men.setVisibility(View.GONE);
                                            ll_women.setVisibility(View.VISIBLE);
                                            gender = 0;
                                        } else {
                                            iv_sex_woman.setVisibility(View.INVISIBLE);
                                            iv_sex_man.setVisibility(View.VISIBLE);
                                            ll_men.setVisibility(View.VISIBLE);
                                            ll_women.setVisibility(View.GONE);
                                            gender = 1;
                                        }
                                        cet_birthday.setText(year + "-" + month + "-" + day);
                                    }
                                }
                            } else {
                                iv_delete_text.setVisibility(View.INVISIBLE);
                            }
                        } else if (idCardType.equals("hz")) {
                            tv_idNumber.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                            tv_erroy.setText("");
                            iv_errorinfo.setVisibility(View.INVISIBLE);
                            if (!"".equals(cet_idNumber.getText().toString().trim())) {
                                // Writes the passport number into the idNumber member as typed;
                                // onClick reads the field again before checkout.
                                idNumber = cet_idNumber.getText().toString().trim();
                                if (!CommonUtil.passportFormat(idNumber)) {
                                    tv_erroy.setText("护照格式错误,请确认重输");
                                    iv_errorinfo.setVisibility(View.VISIBLE);
                                    tv_idNumber.setTextColor(getResources().getColorStateList(R.color.colorRed));
                                } else {
                                    // In the "hz" branch the delete icon is hidden once the number
                                    // passes passportFormat, and also when the field is empty.
                                    iv_delete_text.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                iv_delete_text.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    break;
                case R.id.tv_register_bank:
                    // These branches only restore the label colour once the field has text; a red
                    // label from checkout stays red until then.
                    if (!"".equals(tv_register_bank.getText().toString().trim())) {
                        tv_tv_register_bank.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                    break;
                case R.id.cet_surnameZh:
                    if (!"".equals(cet_surnameZh.getText().toString().trim())) {
                        tv_surnameZh.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                    break;
                case R.id.cet_givennameZh:
                    if (!"".equals(cet_givennameZh.getText().toString().trim())) {
                        tv_givennameZh.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                    break;
                case R.id.cet_contact:
                    if (!"".equals(cet_contact.getText().toString().trim())) {
                        tv_contact.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                    break;

            }
            // Every branch except the early return above ends here, so the add button tracks each
            // keystroke.
            verify();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
