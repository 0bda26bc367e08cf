/*
 * Lets the user edit or delete one saved passenger that arrives as the "passenger" intent extra.
 * onCreate loads a bank-name map from shared preferences, and initView fills the form, the
 * frequent-flyer list and the click and text listeners. MyTextWatcher recolors labels while the
 * user types, and for an 18-character number of type "sfz" it derives the birthday, the gender and
 * the adult flag. Pressing save copies the fields into members, checkout validates them in a fixed
 * order, and initViewHttp posts the update and returns the server's Passenger with result code 1.
 * Delete goes through a confirm dialog to a DELETE request that returns result code 2 with the
 * passenger id, while the frequent-flyer, bank and document-type screens report back through
 * onActivityResult.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import zhx.application.R;
import zhx.application.adapter.TravelerFfpsAdapter;
import zhx.application.bean.Bank;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.appupdate.FfpInfo;
import zhx.application.bean.passenger.AddPassengerRequest;
import zhx.application.bean.passenger.DeletePassengerRequest;
import zhx.application.bean.passenger.DeletePassengerResponse;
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
 * 编辑乘机人信息界面
 */
public class EditPassengerActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Request code shared by the add and the edit frequent-flyer screens. onActivityResult tells
     * them apart by result code: 1 means a new entry and 2 means an edited one.
     */
    private static final int SUBACTIVITY1 = 1;
    /**
     * Form values copied from the inputs when save is pressed. checkout and initViewHttp read
     * these copies, not the views.
     */
    private String givennameZh;
    private String surnameZh;
    private String idNumber;
    private String contact;
    private String givennameEn;
    private String surnameEn;
    private String birthday;
    private String expiryDate;
    private Button bt_edit;
    private ImageView iv_sex_woman;
    private ImageView iv_sex_man;
    private TextView iv_more_one;
    private TextView iv_more_two;
    private TextView tv_fewer_one;
    private TextView tv_fewer_two;
    private LinearLayout ll_message;
    private LinearLayout ll_travelerFfps;
    private TextView tv_cet_passPortNo;
    private TextView tv_cet_expiryDate;
    private EditText cet_givennameZh;
    private EditText cet_surnameZh;
    private EditText cet_idNumber;
    private EditText cet_contact;
    private EditText cet_givennameEn;
    private EditText cet_surnameEn;
    private TextView cet_birthday;
    private EditText cet_passPortNo;
    private TextView cet_expiryDate;
    private LinearLayout ll_women;
    private LinearLayout ll_men;
    private TextView tv_register_bank;
    private TravelerFfpsAdapter travelerFfpsAdapter;
    /**
     * Entries shown in the list and sent on save. initView replaces this with the passenger's own
     * list when that is non-null, so the adapter, this field and the passenger share one list
     * object.
     */
    private ArrayList<TravelerFfp> requestTravelerFfps = new ArrayList<TravelerFfp>();
    /**
     * The entry open in the editor and its place in the list, put back if the editor returns
     * without saving.
     */
    private TravelerFfp editTravelerFfp;
    /**
     * Index the entry had before it was removed for editing; onActivityResult uses it to put the
     * entry back at the same place.
     */
    private int editPosition;
    /**
     * Request-side copy of the entries, cleared and rebuilt on each save.
     */
    private ArrayList<RequestTravelerFfp> travelerFfps = new ArrayList<RequestTravelerFfp>();
    /**
     * 0 shows the female marker and 1 the male marker. The loaded passenger, the sex buttons and a
     * complete ID number can each set it.
     */
    private int gender = 1;
    /**
     * Maps a bank code to a Bank, read from the "bank" preference. It stays null when that
     * preference is absent, and initView then leaves the bank label as it is.
     */
    private Map<String, Bank> bankMap = null;
    /**
     * Sent as the bank code. It starts as the passenger's value and is replaced by the "cardbin"
     * extra from the bank picker; checkout rejects only a null value.
     */
    private String bankCode;
    private Passenger passenger;
    private ListView lvtravelerFfp;
    private TravelerIdCard travelerIdCard;
    /**
     * Passenger id, used in the update body, in the delete request and in the delete result.
     */
    private int id;
    /**
     * Taken from the first ID card and then, when entries exist, from the first frequent-flyer
     * entry, which overrides it. It is used for the passport card in the save request.
     */
    private int travelerId;
    /**
     * Code-to-name table from the "ffpinfo" preference, used only to fill in the display names of
     * entries.
     */
    private ArrayList<FfpInfo> ffpInfos = new ArrayList<>();
    private TextView tv_givennameZh;
    private TextView tv_surnameZh;
    private TextView tv_idNumber;
    private TextView tv_contact;
    private TextView tv_tv_register_bank;
    private TextView tv_givennameEn;
    private TextView tv_surnameEn;
    private AddPassengerRequest addRequest;
    private TextView tv_erroy;
    /**
     * tv_erroy and this icon form one shared error line, so each failure overwrites the previous
     * message.
     */
    private ImageView iv_errorinfo;
    private String passPortNo;
    private String issue;
    private TextView tv_cet_cert_type;
    private TextView cet_cert_type;
    /**
     * Document type; the code below acts on "sfz" and "hz". It selects the checks in the watcher
     * and in checkout.
     */
    private String idCardType;
    private ImageView iv_select_cert_type;
    private Button bt_delete;
    /**
     * Set by the watcher from the birth date in a complete "sfz" number, and checkout refuses to
     * save while it is false. It starts true, so a loaded number that is never retyped passes this
     * check.
     */
    private boolean isAdult = true ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_passenger);
        setImmerseLayout(findViewById(R.id.edit_passenger));
        Intent intent = getIntent();
        Gson gson = new Gson();
        // The bank map must be loaded before initView, which uses it to turn the passenger's bank
        // code into a name.
        String bankCodeString = SharedPrefUtils.getString(EditPassengerActivity.this,"bank",null);

        if (bankCodeString != null){
            bankMap = gson.fromJson(bankCodeString,new TypeToken<Map<String, Bank>>(){}.getType());
        }

        // initView dereferences this value without a null check, so the launching screen has to
        // supply a Passenger under "passenger".
        passenger = (Passenger) intent.getSerializableExtra("passenger");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the list after returning from a sub-activity. onActivityResult runs before
        // onResume, so an entry put back there without its own notify call is shown by this
        // refresh.
        if (travelerFfpsAdapter != null){
            travelerFfpsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds the views, copies the passenger into the inputs, attaches listeners and builds the
     * frequent-flyer list. It must run after bankMap is loaded.
     */
    private void initView() {

        cet_givennameZh = (EditText) findViewById(R.id.cet_givennameZh);
        cet_surnameZh = (EditText) findViewById(R.id.cet_surnameZh);
        cet_idNumber = (EditText) findViewById(R.id.cet_idNumber);
        cet_contact = (EditText) findViewById(R.id.cet_contact);
        cet_givennameEn = (EditText) findViewById(R.id.cet_givennameEn);
        cet_surnameEn = (EditText) findViewById(R.id.cet_surnameEn);
        cet_birthday = (TextView) findViewById(R.id.cet_birthday);
        cet_passPortNo = (EditText) findViewById(R.id.cet_passPortNo);
        cet_expiryDate = (TextView) findViewById(R.id.cet_expiryDate);
        tv_register_bank = (TextView) findViewById(R.id.tv_register_bank);
        ll_message = (LinearLayout) findViewById(R.id.ll_message);
        ll_travelerFfps = (LinearLayout) findViewById(R.id.ll_travelerFfps);
        tv_cet_passPortNo = (TextView) findViewById(R.id.tv_cet_passPortNo);
        tv_cet_expiryDate = (TextView) findViewById(R.id.tv_cet_expiryDate);
        lvtravelerFfp = (ListView) findViewById(R.id.lv_travelerFfps);
        tv_givennameZh = (TextView) findViewById(R.id.tv_cet_givennameZh);
        tv_surnameZh = (TextView) findViewById(R.id.tv_cet_surnameZh);
        tv_idNumber = (TextView) findViewById(R.id.tv_cet_idNumber);
        tv_contact = (TextView) findViewById(R.id.tv_cet_contact);
        tv_tv_register_bank = (TextView) findViewById(R.id.tv_tv_register_bank);
        tv_givennameEn = (TextView) findViewById(R.id.tv_cet_givennameEn);
        tv_surnameEn = (TextView) findViewById(R.id.tv_cet_surnameEn);
        tv_erroy = (TextView) findViewById(R.id.tv_erroy);
        iv_errorinfo = (ImageView) findViewById(R.id.iv_errorinfo);
        tv_cet_cert_type = (TextView) findViewById(R.id.tv_cet_cert_type);
        cet_cert_type = (TextView) findViewById(R.id.cet_cert_type);
        iv_select_cert_type = (ImageView) findViewById(R.id.iv_select_cert_type);
        cet_cert_type.setOnClickListener(this);
        iv_select_cert_type.setOnClickListener(this);
        cet_cert_type.setOnClickListener(this);


        // The inputs are filled before the text watchers are attached below, so the loaded values
        // run no checks and isAdult stays true until the number is edited.
        cet_givennameZh.setText(passenger.getGivennameZh());
        cet_surnameZh.setText(passenger.getSurnameZh());
        cet_idNumber.setText(passenger.getIdNumber());
        cet_contact.setText(passenger.getContact());
        cet_givennameEn.setText(passenger.getGivennameEn());
        cet_surnameEn.setText(passenger.getSurnameEn());
        cet_birthday.setText(passenger.getBirthday());

        idCardType = passenger.getIdType();
        // The label changes only for "sfz" or "hz"; for any other type the layout text stays.
        setIdCardType();

        //获取BankCode
        bankCode = passenger.getBankCode();
        //获取gender
        gender = passenger.getGender();
        //获取联程信息集合
        if (passenger.getTravelerFfps() != null) {
            requestTravelerFfps = passenger.getTravelerFfps();
        }

        id = passenger.getId();


        // The bank name is shown only when the code, the map and a map entry for that code all
        // exist.
        if (passenger.getBankCode() != null && bankMap != null && bankMap.get(passenger.getBankCode()) != null){
            tv_register_bank.setText(bankMap.get(passenger.getBankCode()).getBankName());
        }

        //判断是否有证件信息,有就做显示
        if (passenger.getTravelerIdCards() != null){
            // Only the first card is read and shown, so a non-null list is expected to hold at
            // least one card.
            TravelerIdCard travelerIdCard = passenger.getTravelerIdCards().get(0);
            cet_passPortNo.setText(travelerIdCard.getIdCardNo());
            cet_expiryDate.setText(travelerIdCard.getExpiryDate());
            //保存旅客ID
            travelerId = travelerIdCard.getTravelerId();
        }

        if (passenger.getTravelerFfps() != null){
            // When both a card and entries exist, this value replaces the traveler id taken from
            // the card.
            travelerId = passenger.getTravelerFfps().get(0).getTravelerId();
        }

        //输入框的监听
        cet_surnameEn.addTextChangedListener(new MyTextWatcher(cet_givennameZh));
        cet_givennameEn.addTextChangedListener(new MyTextWatcher(cet_givennameZh));
        cet_givennameZh.addTextChangedListener(new MyTextWatcher(cet_givennameZh));
        cet_surnameZh.addTextChangedListener(new MyTextWatcher(cet_surnameZh));
        cet_idNumber.addTextChangedListener(new MyTextWatcher(cet_idNumber));
        cet_contact.addTextChangedListener(new MyTextWatcher(cet_contact));
        tv_register_bank.addTextChangedListener(new MyTextWatcher(tv_register_bank));

        ImageView iv_select_bank = (ImageView) findViewById(R.id.iv_select_bank);
        ImageView iv_birthday = (ImageView) findViewById(R.id.iv_birthday);
        ImageView iv_expiryDate = (ImageView) findViewById(R.id.iv_expiryDate);
        ll_women = (LinearLayout) findViewById(R.id.ll_women);
        ll_men = (LinearLayout) findViewById(R.id.ll_men);
        iv_sex_woman = (ImageView) findViewById(R.id.iv_sex_woman);
        iv_sex_man = (ImageView) findViewById(R.id.iv_sex_man);

        iv_sex_woman.setOnClickListener(this);
        iv_sex_man.setOnClickListener(this);
        iv_expiryDate.setOnClickListener(this);
        cet_expiryDate.setOnClickListener(this);
        iv_birthday.setOnClickListener(this);
        cet_birthday.setOnClickListener(this);
        tv_register_bank.setOnClickListener(this);

        //解析FfpInfo信息
        String ffpInfoJson = SharedPrefUtils.getString(EditPassengerActivity.this,"ffpinfo",null);
        // Without the preference, ffpInfos stays an empty list and the entries keep whatever name
        // they already had.
        if (!TextUtils.isEmpty(ffpInfoJson)){
            Gson gson = new Gson();
            ffpInfos = gson.fromJson(ffpInfoJson,new TypeToken<ArrayList<FfpInfo>>(){}.getType());
        }


        //联程信息适配器和填充
        if (requestTravelerFfps != null){

            // Fills each entry's display name by matching its code against the table. When several
            // table rows share a code, the last match wins.
            for (TravelerFfp travelerFfp : requestTravelerFfps){
                for (FfpInfo ffpInfo : ffpInfos){
                    if (travelerFfp.getFfpCode().equals(ffpInfo.getCode())){
                        travelerFfp.setFfpName(ffpInfo.getName());
                    }
                }
            }


            travelerFfpsAdapter = new TravelerFfpsAdapter(this,requestTravelerFfps);
            lvtravelerFfp.setAdapter(travelerFfpsAdapter);

            lvtravelerFfp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(EditPassengerActivity.this, EditTravelerFfpsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("travelerFfp", requestTravelerFfps.get(position));
                    // The tapped entry is removed before the editor opens, so the editor receives
                    // only the other entries. An edited entry comes back with result code 2 and is
                    // appended, so it moves to the end of the list. Any other result puts the
                    // unchanged entry back in its place.
                    editPosition = position;
                    editTravelerFfp = requestTravelerFfps.remove(position);
                    bundle.putSerializable("travelerFfps", requestTravelerFfps);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, SUBACTIVITY1);
                }
            });
        }

        //获得主页面引用
        ImageView im_title_myHome = (ImageView) findViewById(R.id.im_title_myHome);
        im_title_myHome.setOnClickListener(this);

        //获取两个添加联程信息引用
        TextView tv_add_travelerFfps = (TextView) findViewById(R.id.tv_add_travelerFfps);

        LinearLayout ll_add_travelerFfps = (LinearLayout) findViewById(R.id.ll_add_travelerFfps);

        //获取返回按钮引用
        ImageView im_title_back = (ImageView) findViewById(R.id.im_title_back);


        // These are two show-more/show-less pairs. onClick swaps which control of each pair is
        // visible and shows or hides ll_message or ll_travelerFfps to match.
        iv_more_one = (TextView) findViewById(R.id.iv_more_one);
        tv_fewer_one = (TextView) findViewById(R.id.tv_fewer_one);
        iv_more_two = (TextView) findViewById(R.id.iv_more_two);
        tv_fewer_two = (TextView) findViewById(R.id.tv_fewer_two);

        iv_more_one.setOnClickListener(this);
        tv_fewer_one.setOnClickListener(this);
        iv_more_two.setOnClickListener(this);
        tv_fewer_two.setOnClickListener(this);


        //设置返回按钮的监听事件
        im_title_back.setOnClickListener(this);
        iv_select_bank.setOnClickListener(this);

        //设置添加联程信息按钮的监听事件
        tv_add_travelerFfps.setOnClickListener(this);
        ll_add_travelerFfps.setOnClickListener(this);

        bt_edit = (Button) findViewById(R.id.bt_edit_passenger);
        bt_delete = (Button) findViewById(R.id.bt_delete);

        bt_edit.setOnClickListener(this);
        bt_delete.setOnClickListener(this);

        // Shows the marker for the loaded gender; any value other than 0 shows the male marker.
        if (0 == gender){
            iv_sex_woman.setVisibility(View.VISIBLE);
            iv_sex_man.setVisibility(View.INVISIBLE);
            ll_men.setVisibility(View.GONE);
            ll_women.setVisibility(View.VISIBLE);
        }else {
            iv_sex_woman.setVisibility(View.INVISIBLE);
            iv_sex_man.setVisibility(View.VISIBLE);
            ll_men.setVisibility(View.VISIBLE);
            ll_women.setVisibility(View.GONE);
        }
    }

    /**
     * Builds and sends the update from the member copies set by the save button. It is called only
     * after checkout returns true.
     */
    private void initViewHttp() {

        String username = SharedPrefUtils.getString(EditPassengerActivity.this, "username", null);
        String url = GlobalConstants.PASSENGERS;

        //创建TravelerIdCards
        ArrayList<TravelerIdCard> travelerIdCards = new ArrayList<>();
        // A passport card is sent only when a passport number was entered. It carries the traveler
        // id from the loaded passenger and the issue value set by the save button.
        if (!"".equals(passPortNo)){
            travelerIdCard = new TravelerIdCard(travelerId,"hz",passPortNo,issue,expiryDate,null);
            travelerIdCards.add(travelerIdCard);
        }

        //获取联程信息
        travelerFfps.clear();
        if (requestTravelerFfps.size() != 0) {
            //转化travelfps类型
            for (TravelerFfp travelerFfp : requestTravelerFfps) {
                // Each entry is sent with id 0, its code and its number only; the display name
                // filled in by initView is not sent.
                RequestTravelerFfp travelerFfp2 = new RequestTravelerFfp(0, travelerFfp.getFfpCode(), travelerFfp.getFfpNumber(), null);
                travelerFfps.add(travelerFfp2);
            }
        }
        // Gson turns this one request object into the JSON body below.
        addRequest = new AddPassengerRequest(id, username, surnameZh, givennameZh, surnameEn, givennameEn, idCardType, idNumber, bankCode, "zh", gender, birthday, contact, travelerIdCards, travelerFfps);
        //json序列化
        Gson gson = new Gson();
        String jsonContent = gson.toJson(addRequest);

        String deviceToken = SharedPrefUtils.getString(EditPassengerActivity.this,"DeviceToken",null);
        String accessToken = SharedPrefUtils.getString(EditPassengerActivity.this,"AccessToken",null);


        // The loading dialog is closed in both callbacks.
        showNewLoading();
        OkHttpUtils
                .postString()
                .url(url)
                .addHeader("DeviceToken",deviceToken)
                .addHeader("AccessToken",accessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonContent)
                .build()
                .execute(new BeanCallBack<Passenger>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        try {
                            // The exception message is parsed as an ErrorMessage JSON body. Text
                            // that Gson cannot parse lands in the catch and shows the generic
                            // failure toast.
                            String message = e.getMessage();
                            ErrorMessage errorMessage = new Gson().fromJson(message, ErrorMessage.class);
                            if (errorMessage != null){

                                // Codes "1" or "2", or that message, start the login flow. Every
                                // non-null error message is then shown as a toast, and the two
                                // other listed cases take no extra action.
                                if ("1".equals(errorMessage.getCode())||"2".equals(errorMessage.getCode())||"非法访问".equals(errorMessage.getMessage())){
                                    reLogin(EditPassengerActivity.this);
                                }else if ("400033".equals(errorMessage.getCode())||"400028".equals(errorMessage.getCode())){
                                }else if ("请输入中文姓名或者英文姓名".equals(errorMessage.getMessage())){
                                }
                                ToastUtil.showLong(EditPassengerActivity.this,errorMessage.getMessage());

                            }else {
                                ToastUtil.showLong(EditPassengerActivity.this,"网络连接失败");
                            }

                        } catch (Exception e1) {
                            ToastUtil.showLong(EditPassengerActivity.this,"网络连接失败");
                        }
                    }

                    @Override
                    public void onResponse(Passenger response) {
                        dismissLoadingDialog();
                        // Hands the saved Passenger back with result code 1. The component set on
                        // the intent is not started, because the intent only travels through
                        // setResult.
                        Intent intent = new Intent();
                        intent.setClass(EditPassengerActivity.this,PassengerMessageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("passenger", response);
                        intent.putExtras(bundle);
                        setResult(1, intent);
                        finish();

                    }
                });
    }


    /**
     * Recolors a field's label once the field is non-empty and checks the ID number while it is
     * typed.
     */
    private class MyTextWatcher implements TextWatcher {

        /**
         * The id of this view picks the switch case, and it need not be the view the watcher is
         * attached to.
         */
        private TextView et;

        public MyTextWatcher(TextView et){

            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            switch (et.getId()){
                case R.id.cet_idNumber:

                    //当证件类型为身份证时
                    if ("sfz".equals(idCardType)){
                        // Each non-empty edit first resets the form: the label colour and error
                        // are cleared, the male marker and gender 1 are set, and the birthday is
                        // emptied. The lines below set these again only for a complete number, so
                        // after deleting one digit of a valid number the birthday stays blank
                        // until the number is whole again.
                        if (!"".equals(cet_idNumber.getText().toString().trim())){

                            tv_idNumber.setTextColor(getResources().getColorStateList(R.color.colorWelcome));

                            iv_sex_woman.setVisibility(View.INVISIBLE);
                            iv_sex_man.setVisibility(View.VISIBLE);
                            ll_men.setVisibility(View.VISIBLE);
                            ll_women.setVisibility(View.GONE);
                            tv_erroy.setText("");
                            iv_errorinfo.setVisibility(View.INVISIBLE);
                            gender = 1;

                            cet_birthday.setText("");

                            // Only an 18-character number goes on to the format, age and sex
                            // steps; shorter input keeps the reset state set above.
                            if (cet_idNumber.getText().toString().trim().length() == 18){
                                // Returning here skips the age and sex derivation, so isAdult and
                                // gender keep their earlier values.
                                if(!CommonUtil.IdFormat(cet_idNumber.getText().toString().trim())){
                                    tv_erroy.setText("身份证格式错误,请确认重输");
                                    tv_idNumber.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                                    iv_errorinfo.setVisibility(View.VISIBLE);
                                    return;
                                }

                            // Digits are read by position: characters 7 to 10 give the year, 11 to
                            // 12 the month, 13 to 14 the day and 17 the sex digit. For example, a
                            // number whose characters 7 to 14 read 19900215 gives the birthday
                            // 1990-02-15.
                            String year = cet_idNumber.getText().toString().trim().substring(6, 10);
                            String month = cet_idNumber.getText().toString().trim().substring(10, 12);
                            String day = cet_idNumber.getText().toString().trim().substring(12, 14);
                            String sex = cet_idNumber.getText().toString().trim().substring(16, 17);
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                            // idDate is the current time, which serves as the reference point for
                            // the age check.
                            Date idDate = new Date();
                            Date date = null;
                            try {
                                date = dateFormat.parse(year+month+day);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // Age check: the holder is 18 from the start of the 18th birthday.
                            if (CommonUtil.isUnder18(date, idDate)){
                                tv_erroy.setText("用户未满18岁，请重新输入");
                                iv_errorinfo.setVisibility(View.VISIBLE);
                                tv_idNumber.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                                isAdult = false;
                            }else {
                                isAdult = true ;
                            }

                                // The parity of the sex digit picks the gender. A digit of 4 is
                                // even and gives 0 with the female marker, while 3 is odd and
                                // gives 1 with the male marker.
                                int sexInt = Integer.parseInt(sex);
                                if (sexInt % 2 == 0){
                                    iv_sex_woman.setVisibility(View.VISIBLE);
                                    iv_sex_man.setVisibility(View.INVISIBLE);
                                    ll_men.setVisibility(View.GONE);
                                    ll_women.setVisibility(View.VISIBLE);
                                    gender = 0;
                                }else {
                                    iv_sex_woman.setVisibility(View.INVISIBLE);
                                    iv_sex_man.setVisibility(View.VISIBLE);
                                    ll_men.setVisibility(View.VISIBLE);
                                    ll_women.setVisibility(View.GONE);
                                    gender = 1;
                                }

                                // Writes the derived date into the birthday field, which save then
                                // reads and sends.
                                cet_birthday.setText(year+"-"+month+"-"+day);
                            }
                        }
                        break;

                        //当证件类型为护照时
                    }else if ("hz".equals(idCardType)){
                        if (!"".equals(cet_idNumber.getText().toString().trim())){
                            // For "hz" only the length is checked here, and more than 9 characters
                            // is marked wrong. checkout repeats this test and also applies
                            // passportFormat.
                            if (cet_idNumber.getText().toString().trim().length() > 9){
                                tv_erroy.setText("护照格式错误,请确认重输");
                                tv_idNumber.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                                iv_errorinfo.setVisibility(View.VISIBLE);
                            }else {
                                tv_erroy.setText("");
                                tv_idNumber.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                                iv_errorinfo.setVisibility(View.INVISIBLE);
                            }
                        }else {
                            // An empty number hides the error icon but keeps any error text that
                            // is already shown.
                            iv_errorinfo.setVisibility(View.INVISIBLE);
                        }
                    }

                    break;

                case R.id.cet_contact:

                    // The contact, bank and name cases only restore the normal label colour. They
                    // never set the error colour, which is left to checkout.
                    if (!"".equals(cet_contact.getText().toString().trim())){
                        tv_contact.setTextColor(getResources().getColorStateList(R.color.colorWelcome));

                    }
                    break;

                case R.id.tv_register_bank:

                    if (!"".equals(tv_register_bank.getText().toString().trim())){
                        tv_tv_register_bank.setTextColor(getResources().getColorStateList(R.color.colorWelcome));

                    }
                    break;

                case R.id.cet_givennameZh:

                    if (!"".equals(cet_givennameZh.getText().toString().trim())){
                        tv_givennameZh.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                    break;

                case R.id.cet_surnameZh:

                    if (!"".equals(cet_surnameZh.getText().toString().trim())){
                        tv_surnameZh.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Validates the member copies in a fixed order and stops at the first failure. Each failure
     * marks that label in the error colour, shows the error icon and sets the message, and the
     * method returns true only when every check passes.
     */
    public Boolean checkout(){

        // The Chinese names are checked as one joined string, given name then surname, and may
        // match either the English or the Chinese name format.
        if (!(CommonUtil.englisheNameFormat(givennameZh + surnameZh))&&!(CommonUtil.chineseNameFormat(givennameZh + surnameZh))){
            tv_givennameZh.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
            tv_surnameZh.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
            iv_errorinfo.setVisibility(View.VISIBLE);
            tv_erroy.setText("用户名为2到18位中文姓名");
            return false;
        }

        // An empty type fails. A type other than "", "sfz" or "hz" skips the number check
        // entirely.
        if ("".equals(idCardType)){
            tv_erroy.setText("请选择证件类型");
            tv_cet_cert_type.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
            iv_errorinfo.setVisibility(View.VISIBLE);
            return false;
        }else if ("sfz".equals(idCardType)){
            if (!CommonUtil.IdFormat(idNumber)){
                tv_erroy.setText("身份证格式错误,请确认重输");
                tv_idNumber.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                iv_errorinfo.setVisibility(View.VISIBLE);
                return false;
            }
        }else if ("hz".equals(idCardType)){
            // passportFormat is applied first; the length test after it rejects an empty number or
            // one longer than 9 characters.
            if (!CommonUtil.passportFormat(idNumber)){
                tv_erroy.setText("护照信息有误");
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_idNumber.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                return false;
            }else if (TextUtils.isEmpty(idNumber) || idNumber.length() >9){
                tv_erroy.setText("护照格式错误,请确认重输");
                tv_idNumber.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                iv_errorinfo.setVisibility(View.VISIBLE);
                return false;
            }
        }

        // Uses the flag kept by the watcher rather than reading the number again, so the result
        // reflects the last complete ID number typed.
        if (! isAdult){
            tv_idNumber.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
            iv_errorinfo.setVisibility(View.VISIBLE);
            tv_erroy.setText("用户未满18岁，请重新输入");
            return false;
        }

        // Only null fails this check; an empty bank code passes.
        if (bankCode == null){
            tv_tv_register_bank.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
        iv_errorinfo.setVisibility(View.VISIBLE);
        tv_erroy.setText("请输入发卡行！");
        return false;
    }

        if (!CommonUtil.phoneNumberFormat(contact)){
            tv_contact.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
            iv_errorinfo.setVisibility(View.VISIBLE);
            tv_erroy.setText("请输入正确的手机号码");
            return false;
        }


        // The English names are optional as a pair. If both are empty the block is skipped, if
        // only one is empty it fails, and if both are filled they must match the Chinese names.
        if (!("".equals(surnameEn)&&"".equals(givennameEn))){
            if ("".equals(givennameEn)||"".equals(surnameEn)){
                tv_givennameEn.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_erroy.setText("请输入姓名拼音");
                return false;
            }else {
                // A true result from getHaveLVResult is treated as a mismatch. The surname pair is
                // compared first, then the given-name pair, and a failure in either marks both
                // English labels.
                boolean haveResult = PinyinUtils.getHaveLVResult(surnameZh, surnameEn);
                if (haveResult){
                    tv_surnameEn.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                    tv_givennameEn.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                    iv_errorinfo.setVisibility(View.VISIBLE);
                    tv_erroy.setText("姓名的拼音与汉字不匹配！");
                    return false;
                }else {
                    haveResult = PinyinUtils.getHaveLVResult(givennameZh, givennameEn);
                    if (haveResult){
                        tv_surnameEn.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                        tv_givennameEn.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                        iv_errorinfo.setVisibility(View.VISIBLE);
                        tv_erroy.setText("姓名的拼音与汉字不匹配！");
                        return false;
                    }
                }
            }
        }

        // The passport number is optional, but once one is entered it must pass passportFormat and
        // have an expiry date.
        if (!"".equals(passPortNo)){
            if (!CommonUtil.passportFormat(passPortNo)){
                tv_erroy.setText("护照信息有误");
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_cet_passPortNo.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                return false;
            }
            if ("".equals(expiryDate)){
                tv_erroy.setText("请输入有效期");
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_cet_expiryDate.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                return false;
            }
        }

        if (!TextUtils.isEmpty(cet_birthday.getText().toString().trim())){
            birthday = cet_birthday.getText().toString().trim();
        }

        // The passport counts as expired only after the end of its expiry day. The date gets "
        // 23:59:59" appended, and a positive difference from now fails, so an expiry date of today
        // still allows the save.
        if (!"".equals(expiryDate)&&!"".equals(passPortNo)){
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date curDate =  new Date(System.currentTimeMillis());
            Date date = null;
            try {
                date = formatter.parse(expiryDate+" 23:59:59");
            } catch (ParseException e) {
                e.printStackTrace();
            }

            long ms = curDate.getTime() - date.getTime();

            if (ms > 0){
                tv_erroy.setText("护照证件已过期");
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_cet_expiryDate.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                return false;
            }
        }

        return true;
    }

    /**
     * Sends the id as a JSON body in a DELETE to the same URL used for saving. Unlike saving, it
     * shows no loading dialog.
     */
    private void deletedPassengerHttp(DeletePassengerRequest deletePassengerRequest) {

        String url = GlobalConstants.PASSENGERS;
        String deviceToken = SharedPrefUtils.getString(EditPassengerActivity.this,"DeviceToken",null);
        String accessToken = SharedPrefUtils.getString(EditPassengerActivity.this,"AccessToken",null);
        String jsonId = new Gson().toJson(deletePassengerRequest);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonId);
        OkHttpUtils
                .delete()
                .url(url)
                .addHeader("DeviceToken",deviceToken)
                .addHeader("AccessToken",accessToken)
                .requestBody(requestBody)
                .build()
                .execute(new BeanCallBack<DeletePassengerResponse>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Parses the error the same way as the save request, but it appends the
                        // raw message to the fallback toast and never starts the login flow.
                        try {
                            String message = e.getMessage();
                            ErrorMessage errorMessage = new Gson().fromJson(message, ErrorMessage.class);
                            if (errorMessage != null){
                                ToastUtil.showLong(EditPassengerActivity.this,errorMessage.getMessage());
                            }else {
                                ToastUtil.showLong(EditPassengerActivity.this,"网络连接失败，"+message);
                            }
                        } catch (Exception e1) {
                            ToastUtil.showLong(EditPassengerActivity.this,"网络连接失败,请连接网络");
                        }
                    }

                    @Override
                    public void onResponse(DeletePassengerResponse response) {

                        // A non-null response returns result code 2 with the passenger id on the
                        // intent that started this screen and then closes it. A null response
                        // keeps the screen open.
                        if (response != null){
                            Intent intent = getIntent();
                            intent.putExtra("id",id);
                            setResult(2,intent);
                            finish();
                        }else {
                            ToastUtil.showShort(EditPassengerActivity.this,"未查到联系人数据！");
                        }

                    }
                });
    }

    /**
     * Builds the confirm dialog through BaseActivity's show helper. Only the OK button sends the
     * delete, and it closes the dialog first.
     */
    private void showDialog(final DeletePassengerRequest deletePassengerRequest) {
        RelativeLayout relativeLayout = show(R.layout.dialog_delete);

        TextView tv_title = (TextView) relativeLayout.findViewById(R.id.dialog_title);
        tv_title.setText("删除常用乘机人");
        TextView tv_msg = (TextView) relativeLayout.findViewById(R.id.dialog_msg);
        tv_msg.setText("你确认要删除常用乘机人吗?");
        Button dialog_ok = (Button) relativeLayout.findViewById(R.id.dialog_ok);
        Button dialog_cancel = (Button) relativeLayout.findViewById(R.id.dialog_cancel);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                deletedPassengerHttp(deletePassengerRequest);

            }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the bank picker with request code 100; its answer comes back in onActivityResult.
     */
    private void getBankInfo() {

        Intent intent = new Intent();
        intent.setClass(EditPassengerActivity.this,SelectBankActivity.class);
        startActivityForResult(intent,100);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_fewer_two:
                ll_travelerFfps.setVisibility(View.GONE);
                iv_more_two.setVisibility(View.VISIBLE);
                tv_fewer_two.setVisibility(View.GONE);
                break;
            case R.id.iv_more_two:
                ll_travelerFfps.setVisibility(View.VISIBLE);
                iv_more_two.setVisibility(View.GONE);
                tv_fewer_two.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_fewer_one:
                ll_message.setVisibility(View.GONE);
                iv_more_one.setVisibility(View.VISIBLE);
                tv_fewer_one.setVisibility(View.GONE);
                break;
            case R.id.iv_more_one:
                ll_message.setVisibility(View.VISIBLE);
                iv_more_one.setVisibility(View.GONE);
                tv_fewer_one.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_select_cert_type:
                getCertTypeInfo();
                break;
            case R.id.cet_cert_type:
                getCertTypeInfo();
                break;
            case R.id.tv_register_bank:
                getBankInfo();
                break;
            case R.id.iv_select_bank:
                getBankInfo();
                break;
            // Tapping the visible female marker switches to male with gender 1, and tapping the
            // male marker does the reverse, so the two markers act as one toggle.
            case R.id.iv_sex_woman:
                iv_sex_woman.setVisibility(View.INVISIBLE);
                iv_sex_man.setVisibility(View.VISIBLE);
                ll_men.setVisibility(View.VISIBLE);
                ll_women.setVisibility(View.GONE);
                gender = 1;
                break;
            case R.id.iv_sex_man:
                iv_sex_woman.setVisibility(View.VISIBLE);
                iv_sex_man.setVisibility(View.INVISIBLE);
                ll_men.setVisibility(View.GONE);
                ll_women.setVisibility(View.VISIBLE);
                gender = 0;
                break;
            case R.id.cet_birthday:
                // Each date dialog opens at the same preset date. The chosen parts are joined with
                // hyphens as year-month-day, the form that checkout later parses with a pattern
                // starting "yyyy-MM-dd".
                ChangeBirthDialog cbDialog_day = new ChangeBirthDialog(this);
                cbDialog_day.setDate(2015, 3, 29);
                cbDialog_day.show();
                cbDialog_day.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {

                    @Override
                    public void onClick(String year, String month, String day) {

                        cet_birthday.setText(year+"-"+month+"-"+day);

                    }
                });
                break;
            case R.id.iv_birthday:
                 cbDialog_day = new ChangeBirthDialog(this);
                cbDialog_day.setDate(2015, 3, 29);
                cbDialog_day.show();
                cbDialog_day.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {

                    @Override
                    public void onClick(String year, String month, String day) {

                        cet_birthday.setText(year+"-"+month+"-"+day);

                    }
                });
                break;
            case R.id.cet_expiryDate:
                cbDialog_day = new ChangeBirthDialog(this);
                cbDialog_day.setDate(2015, 3, 29);
                cbDialog_day.show();
                cbDialog_day.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {

                    @Override
                    public void onClick(String year, String month, String day) {

                        cet_expiryDate.setText(year+"-"+month+"-"+day);

                    }
                });
                break;
            case R.id.iv_expiryDate:
                cbDialog_day = new ChangeBirthDialog(this);
                cbDialog_day.setDate(2015, 3, 29);
                cbDialog_day.show();
                cbDialog_day.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {

                    @Override
                    public void onClick(String year, String month, String day) {

                        cet_expiryDate.setText(year+"-"+month+"-"+day);

                    }
                });
                break;
            // Both add controls open the same screen with the current list. Its new entry comes
            // back with result code 1 and is appended.
            case R.id.tv_add_travelerFfps:

                Intent intent = new Intent(EditPassengerActivity.this, AddTravelerFfpsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("travelerFfps",requestTravelerFfps);
                intent.putExtras(bundle);
                startActivityForResult(intent, SUBACTIVITY1);

                break;

            case R.id.ll_add_travelerFfps:

                Intent intent2 = new Intent(EditPassengerActivity.this, AddTravelerFfpsActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("travelerFfps",requestTravelerFfps);
                intent2.putExtras(bundle2);
                startActivityForResult(intent2,SUBACTIVITY1);
                break;

            case R.id.im_title_back:

                // Back closes the screen without setting a result.
                finish();
                break;

            case R.id.im_title_myHome:

                // Opens the main screen and closes this one.
                Intent intent1 = new Intent(EditPassengerActivity.this,MainActivity.class);
                startActivity(intent1);
                finish();

                break;

            case R.id.bt_edit_passenger:

                //进行用户编辑的数据整理
                givennameZh = cet_givennameZh.getText().toString().trim();
                surnameZh = cet_surnameZh.getText().toString().trim();
                idNumber = cet_idNumber.getText().toString().trim();
                contact = cet_contact.getText().toString().trim();
                givennameEn = cet_givennameEn.getText().toString().trim();
                surnameEn = cet_surnameEn.getText().toString().trim();
                birthday = cet_birthday.getText().toString().trim();
                passPortNo = cet_passPortNo.getText().toString().trim();
                expiryDate = cet_expiryDate.getText().toString().trim();
                issue = "zh";

                if (checkout()){
                    initViewHttp();
                }
                break;

            case R.id.bt_delete:

                // Only the id is needed to delete. The request is built here and sent by the
                // dialog's OK button.
                DeletePassengerRequest deletePassengerRequest = new DeletePassengerRequest(id);
                showDialog(deletePassengerRequest);

                break;

            default:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode){
            case SUBACTIVITY1:
                if (resultCode == 1){
                    //有值,代表返回参数,添加到集合中去.
                    TravelerFfp travelerFfp = (TravelerFfp) data.getSerializableExtra("travelerFfp");
                    requestTravelerFfps.add(travelerFfp);

                    if (travelerFfpsAdapter == null) {

                        travelerFfpsAdapter = new TravelerFfpsAdapter(EditPassengerActivity.this, requestTravelerFfps);
                    }
                    travelerFfpsAdapter.notifyDataSetChanged();

                }else if (resultCode == 2){

                    TravelerFfp travelerFfp = (TravelerFfp) data.getSerializableExtra("travelerFfp");
                    // Adding at size() appends the entry, so the edited entry ends up last in the
                    // list.
                    requestTravelerFfps.add(requestTravelerFfps.size(),travelerFfp);
                    travelerFfpsAdapter.notifyDataSetChanged();
                }else if (editTravelerFfp != null){
                    //未保存修改,放回原位置
                    requestTravelerFfps.add(editPosition, editTravelerFfp);
                }
                // Cleared on every result for this request code, so a later result cannot put the
                // old entry back a second time.
                editTravelerFfp = null;

                //继续检查银行选择的返回结果
            case 100:
                // Reached from case 100 and also by fall-through from the frequent-flyer case,
                // which has no break. Testing for result code 100 keeps results 1 and 2 from being
                // read as a bank choice.
                if (100 == resultCode){

                    String bankName = data.getExtras().getString("bankName");
                    tv_register_bank.setText(bankName);
                    // The picker's "cardbin" extra becomes the bank code sent on save; its
                    // "bankName" extra only labels the field.
                    bankCode = data.getExtras().getString("cardbin");

                }
                break;

            case 101:
                if (101 == resultCode){

                    // The new type is stored before the label update and the re-check below, since
                    // both of them read idCardType.
                    idCardType = data.getExtras().getString("certType");
                    setIdCardType();
                    // The watcher checks the number already typed against the new type.
                    new MyTextWatcher(cet_idNumber).onTextChanged(cet_idNumber.getText(), 0, 0, 0);

                }
                break;

            default:break;
        }
        super.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Sets the label for the two known types; any other value leaves the current text.
     */
    private void setIdCardType() {
        if ("sfz".equals(idCardType)){
            cet_cert_type.setText(getResources().getString(R.string.txt_select_identity_card));
        }else if ("hz".equals(idCardType)){
            cet_cert_type.setText(getResources().getString(R.string.txt_select_passport));
        }
    }

    /**
     * Opens the document-type picker with request code 101. Its "certType" extra replaces
     * idCardType in onActivityResult.
     */
    private void getCertTypeInfo() {

        Intent intent = new Intent(EditPassengerActivity.this,SelectCertTypeActivity.class);
        startActivityForResult(intent,101);

    }
}
