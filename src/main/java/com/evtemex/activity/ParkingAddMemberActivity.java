/*
 * Collects a member card ID, a phone number, or both, depending on the mode passed in the
 * launching Intent, and asks a business object for a parking discount for that identity. onCreate
 * reads the Intent extras, builds the views (showing only the input layout for the mode) and
 * requests the rule text; every network result comes back as a Message to the one shared handler.
 * In phone mode, a number that differs from the one cached in shared preferences must first pass
 * SMS code verification (request code, countdown on the button, verify) before the discount
 * request is sent. When the discount result says it can be used, the activity returns the updated
 * ParkChargeParam with result code 11 and finishes.
 */
package com.evtemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.DiscountByMemberBusiness;
import com.evtemex.business.GetDiscountRuleByTypeBusiness;
import com.evtemex.business.MtopTaobaoTaojieParkingAddDiscountInfoByMemberResponseData;
import com.evtemex.business.MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponseData;
import com.evtemex.business.MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData;
import com.evtemex.business.RequestSMSVerifiedCodeBusiness;
import com.evtemex.business.SMSVerifiedCodeBusiness;
import com.evtemex.business.datatype.ParkChargeParam;
import com.evtemex.business.datatype.VerifySMSCodeParam;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.model.PersonalModel;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.CountDownButtonHelper;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

/**
 * showProgressDialog, dismissProgressDialog and toast are not defined in this class, so they come
 * from ScrollActivity or its ancestors.
 */
public class ParkingAddMemberActivity extends ScrollActivity {
    private TopBar topBar;

    /**
     * The rule body and its title are shown together when code 90047 arrives and hidden together
     * on 90048.
     */
    private LinearLayout discountRuleLayout;
    private TextView feeRuleDetails;

    private RelativeLayout discountRuleTitle;
    
    /**
     * Exactly one of these three layouts is made visible by initViews, chosen by addmemberSate;
     * for any other state value their visibility is left as the layout file sets it.
     */
    private RelativeLayout memberMemberIdLayout;
    private RelativeLayout memberPhoneNumberLayout;
    private RelativeLayout memberidAndPhoneLayout;

    private ImageView memberIcon;
    private EditText memberCardId;

    private ImageView memberPhoneIcon;
    private EditText memberPhoneNumber;
    private LinearLayout inputCodeLayout;
    private EditText inputCodeEdt;
    private Button getCodeTv;
    /**
     * Both identifiers are seeded from Intent extras, overwritten from the EditTexts on the
     * complete click, sent by getMemberDiscount, and copied into globalChargeParam when the
     * discount can be used.
     */
    private String memberPhoneStr;
    private String cardIdStr;
    /**
     * Reused for every verification attempt; its phone field is the value written to the phone
     * cache when verification succeeds on 11036.
     */
    private VerifySMSCodeParam verifySMSCodeParam = new VerifySMSCodeParam();
    private ImageView memberPhoneMemberIdIcon;
    private EditText memberphoneMemberId;
    private ImageView memberPhonePhoneIcon;
    private EditText memberphonePhoneNumber;
    /**
     * Shared-preferences key holding the last phone number that passed SMS verification; typing
     * that same number lets phone mode skip the code step.
     */
    private static final String cachedPhoneNumberKey = "cachedPhoneNumberOfMember";
    private DiscountByMemberBusiness mDiscountByMemberBusiness;
    private GetDiscountRuleByTypeBusiness mDiscountRuleByTypeBusiness;
    private SMSVerifiedCodeBusiness mSMSVerifiedCodeBusiness;
    private RequestSMSVerifiedCodeBusiness mRequestSMSVerifiedCodeBusiness;
    /**
     * mBtnHelper runs the countdown shown on getCodeTv; mIsCountingDown stops the phone watcher
     * from re-enabling that button while the countdown is running.
     */
    private CountDownButtonHelper mBtnHelper;
    private boolean mIsCountingDown = false;
    /**
     * This default instance is replaced in getIntentData by whatever the Intent carries under
     * "park_charge_param".
     */
    private ParkChargeParam globalChargeParam = new ParkChargeParam();
    /**
     * Keys of the Intent extras: ADD_MEMBER_STATE picks the mode (state_memberId, state_phone or
     * state_memberid_phone), the other two may prefill the fields.
     */
    public static final String ADD_MEMBER_STATE = "add_member_state";
    public static final int state_memberId = 1;
    public static final int state_phone = 2;
    public static final String ADD_MEMBER_PHONE = "add_member_phone";
    public static final String ADD_MEMBER_CARDID = "add_member_cardid";
    /**
     * Bundle.getInt returns 0 when the key is missing, and 0 matches no mode, so no layout is
     * switched and the complete click does nothing.
     */
    private int addmemberSate;
    
    public static final int member_discount = 6;
    public static final int shopcode_discount = 7;
    /**
     * Mode where both a card ID and a phone number are required, using the combined layout.
     */
    public static final int state_memberid_phone = 3;


    /**
     * Every business object in this class is built with this handler, and it is created while the
     * activity is constructed on the main thread, so all replies run here on the UI thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // Dismissed for every message, so any reply closes the dialog opened by
            // getMemberDiscount, getDiscountRule or the code button.
            dismissProgressDialog();
            switch (what) {
                // SMS code request succeeded
                case 11034:
                    ViewUtil.showToast(getString(R.string.identify_code_has_send));

                    break;
                // SMS code request failed
                case 11035:
                    MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData requestSMSVerifiedCodeResponseData = (MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData) msg.obj;
                    if (requestSMSVerifiedCodeResponseData != null && requestSMSVerifiedCodeResponseData.message != null) {
                        ViewUtil.showToast(requestSMSVerifiedCodeResponseData.message);
                    } else {
                        ViewUtil.showToast(getString(R.string.get_identify_failed));
                    }
                    break;
                // member discount result received
                case 90013:
                    MtopTaobaoTaojieParkingAddDiscountInfoByMemberResponseData data = (MtopTaobaoTaojieParkingAddDiscountInfoByMemberResponseData)msg.obj;
                    // The three branches differ only in which identifiers are copied into
                    // globalChargeParam before it is returned with result code 11. For example, in
                    // state_phone with memberPhoneStr "13812345678" only phoneNumber is set, and
                    // memberCardId keeps whatever the caller passed in.
                    if (data.model.canUse) {
                        
                        if(addmemberSate == state_memberId){
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            globalChargeParam.memberCardId = cardIdStr;
                            bundle.putSerializable("park_charge_param", globalChargeParam);
                            intent.putExtras(bundle);
                            setResult(11,intent);
                            finish();
                        }else if(addmemberSate == state_phone){
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            globalChargeParam.phoneNumber = memberPhoneStr;
                            bundle.putSerializable("park_charge_param", globalChargeParam);
                            intent.putExtras(bundle);
                            setResult(11,intent);
                            finish();
                        }else if(addmemberSate == state_memberid_phone){
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            globalChargeParam.memberCardId = cardIdStr;
                            globalChargeParam.phoneNumber = memberPhoneStr;
                            bundle.putSerializable("park_charge_param", globalChargeParam);
                            intent.putExtras(bundle);
                            setResult(11,intent);
                            finish();
                        }
                        
                    } else {
                        // A refusal without a reason shows nothing and leaves the screen open, so
                        // the user can change the input and press complete again.
                        if(!TextUtils.isEmpty(data.model.reason)){
                            toast(data.model.reason);
                        }                        
                    }
                    break;
                // member discount request failed
                case 90014:
                    // Failure replies carry a plain String in obj rather than a response-data
                    // object.
                    String failError = (String)msg.obj;
                    if(!TextUtils.isEmpty(failError)){
                        toast(failError);
                    }
                    break;
                // discount rule loaded
                case 90047:
                    discountRuleLayout.setVisibility(View.VISIBLE);
                    discountRuleTitle.setVisibility(View.VISIBLE);
                    // The rule text is placed in feeRuleDetails as the server returned it, with no
                    // formatting.
                    MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponseData ruleData = (MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponseData) msg.obj;
                    feeRuleDetails.setText(ruleData.result);
                    break;
                // discount rule failed
                case 90048:
                    discountRuleTitle.setVisibility(View.GONE);
                    discountRuleLayout.setVisibility(View.GONE);
                    String failMessage = (String) msg.obj;
                    if (!TextUtils.isEmpty(failMessage)) {
                        toast(failMessage);
                    }
                    break;
                // Stops the countdown and restores the button, then caches the verified phone so
                // later entries of the same number hide the code row and skip verification. After
                // that it follows the same steps as the cached-number branch of the complete
                // click: tracking event, then the discount request.
                case 11036:
                    mBtnHelper.cancelButtonCountDown();
                    resetGetCodeTv();
                    // 验证成功
                    SharePreferenceHelper.getInstance().getPreferences().edit()
                            .putString(cachedPhoneNumberKey, verifySMSCodeParam.phone).commit();
                    memberPhoneStr = memberPhoneNumber.getText().toString();
                    Properties properties = new Properties();
                    properties.put("mallId", "" + globalChargeParam.mallId);
                    properties.put("needMobilePhone", "true");
                    sendUserTrack("MemberCardCheck",properties);
                    if (!TextUtils.isEmpty(memberPhoneStr)) {
                        getMemberDiscount();
                    }
                    break;
                case 11037:
                    // 验证失败
                    mBtnHelper.cancelButtonCountDown();
                    resetGetCodeTv();
                    ViewUtil.showToast(getString(R.string.verify_identify_code_failed));
                    break;
                // no network
                case 39313:
                    // Shown as a toast; no other state changes, so the user can retry.
                    toast(getString(R.string.no_net));
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Complete is enabled only when the code is exactly 6 characters and the phone field passes
     * isPhoneNO. For example "12345" disables it, while "123456" with phone "13812345678" enables
     * it.
     */
    private TextWatcher getCodeTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String str = editable.toString();
            setCompleteBtnEnable(str.length() == 6 && isPhoneNO(memberPhoneNumber.getText().toString()));
            
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntentData must run before initViews, which reads addmemberSate and the prefill
        // strings; getDiscountRule runs last because it reads globalChargeParam.mallId and its
        // reply touches views created in initViews. The rule type is always "member".
        setContentView(R.layout.activity_parking_addmember);
        getIntentData();
        initViews();
        getDiscountRule("member");
    }

    @Override
    protected void onResume() {
        // Page properties for tracking record the mall and which identifier the current mode asks
        // for; they are rebuilt on each resume.
        super.onResume();
        Properties properties = new Properties();
        properties.put("mallId", "" + globalChargeParam.mallId);
        if(addmemberSate == state_memberId){
            properties.put("needMemberCard", "true");
        }else if(addmemberSate == state_phone){
            properties.put("needMobilePhone", "true");
        }else if(addmemberSate == state_memberid_phone){
            properties.put("bothMemberIdentifier", "true");
        }
        TBSUtil.updatePageProperties2(this, properties);
    }

    /**
     * Leaves addmemberSate at 0 and both strings null when the Intent has no extras.
     */
    private void getIntentData() {
        globalChargeParam = (ParkChargeParam) getIntent().getSerializableExtra(
                "park_charge_param");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            addmemberSate = extras.getInt(ADD_MEMBER_STATE);
            memberPhoneStr = extras.getString(ADD_MEMBER_PHONE);
            cardIdStr = extras.getString(ADD_MEMBER_CARDID);
        }
    }

    /**
     * Wires the top bar, the three input layouts and their watchers, prefills fields from the
     * cache and the extras, and finally shows the layout for the mode.
     */
    private void initViews() {
        topBar = (TopBar) findViewById(R.id.addmember_topbar);
        topBar.setTopBarItemVisible(true, false, true, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.setTitle("\u6dfb\u52a0\u4f1a\u5458\u5361");
        topBar.setTvRightText("\u5b8c\u6210");
        // Complete starts disabled and grey; the watchers and the prefill blocks below are what
        // enable it.
        topBar.getTvRight().setTextColor(getResources().getColor(R.color.no_choose_paytab));
        topBar.getTvRightParent().setEnabled(false);
        topBar.getTvRightParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden before any mode branch runs.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
                if (imm != null) {  
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                
                if(addmemberSate == state_memberId){
                    cardIdStr = memberCardId.getText().toString();
                    Properties properties = new Properties();
                    properties.put("mallId", "" + globalChargeParam.mallId);
                    properties.put("needMemberCard", "true");
                    sendUserTrack("MemberCardCheck",properties);
                    // An empty card ID sends no discount request, though the tracking event above
                    // is still sent.
                    if (!TextUtils.isEmpty(cardIdStr)) {
                        getMemberDiscount();
                    }
                }else if(addmemberSate == state_phone){
                    String cachedPhoneNumber = SharePreferenceHelper.getInstance().getPreferences()
                    .getString(cachedPhoneNumberKey, "");
                    // A number equal to the cached, already verified one (ignoring case) goes
                    // straight to the discount request; any other number goes through
                    // verifySMSCode, whose reply arrives as 11036 or 11037.
                    if (cachedPhoneNumber.equalsIgnoreCase(memberPhoneNumber.getText().toString())) {
                        // 验证成功
                        memberPhoneStr = memberPhoneNumber.getText().toString();
                        Properties properties = new Properties();
                        properties.put("mallId", "" + globalChargeParam.mallId);
                        properties.put("needMobilePhone", "true");
                        sendUserTrack("MemberCardCheck",properties);
                        if (!TextUtils.isEmpty(memberPhoneStr)) {
                            getMemberDiscount();
                        }
                    } else {
                        // An earlier verification object is cancelled and dropped before a new one
                        // is made, so the activity holds at most one.
                        if (mSMSVerifiedCodeBusiness != null) {
                            mSMSVerifiedCodeBusiness.cancel();
                            mSMSVerifiedCodeBusiness = null;
                        }

                        // Code and phone are trimmed before sending; the user ID comes from
                        // PersonalModel.
                        verifySMSCodeParam.code = inputCodeEdt.getText().toString().trim();
                        verifySMSCodeParam.userId = PersonalModel.getInstance().getCurrentUserId();
                        verifySMSCodeParam.phone = memberPhoneNumber.getText().toString().trim();
                        mSMSVerifiedCodeBusiness = new SMSVerifiedCodeBusiness(handler,
                                ParkingAddMemberActivity.this);
                        mSMSVerifiedCodeBusiness.verifySMSCode(verifySMSCodeParam);
                    }
                }else if(addmemberSate == state_memberid_phone){
                    
                    // Combined mode reads from its own pair of fields, and both must be non-empty
                    // before the request is sent.
                    cardIdStr = memberphoneMemberId.getText().toString();
                    memberPhoneStr = memberphonePhoneNumber.getText().toString();
                    Properties properties = new Properties();
                    properties.put("mallId", "" + globalChargeParam.mallId);
                    properties.put("needMemberCard", "true");
                    properties.put("needMobilePhone", "true");
                    sendUserTrack("MemberCardCheck",properties);
                    if (!TextUtils.isEmpty(cardIdStr) && !TextUtils.isEmpty(memberPhoneStr)) {
                        getMemberDiscount();
                    }
                }
                
            }
        });

        memberMemberIdLayout = (RelativeLayout) findViewById(R.id.member_memberid_layout);
        memberIcon = (ImageView) findViewById(R.id.member_icon);
        memberCardId = (EditText) findViewById(R.id.member_cardId);
        memberCardId.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // The icon and the complete button follow only whether the card field is empty; no
                // format is checked in this mode.
                if (memberCardId.getText().toString().length() > 0) {
                    memberIcon.setImageDrawable(getResources().getDrawable(
                            R.drawable.parking_cards_orange));
                    topBar.getTvRight().setTextColor(getResources().getColor(R.color.choose_paytab));
                    topBar.getTvRightParent().setEnabled(true);
                } else {
                    memberIcon.setImageDrawable(getResources().getDrawable(
                            R.drawable.parting_cad));
                    topBar.getTvRight().setTextColor(
                            getResources().getColor(R.color.no_choose_paytab));
                    topBar.getTvRightParent().setEnabled(false);
                }
                
            }
        });
        
        
        memberPhoneNumberLayout = (RelativeLayout) findViewById(R.id.member_phonenumber_layout);
        memberPhoneIcon = (ImageView) findViewById(R.id.memberphone_icon);
        memberPhoneNumber = (EditText) findViewById(R.id.member_phonenumber);
        inputCodeLayout = (LinearLayout) findViewById(R.id.input_code_ll);
        inputCodeEdt = (EditText) findViewById(R.id.code_edt);
        getCodeTv = (Button) findViewById(R.id.get_code_tv);
        // The watcher is added before the cached number is set, so setText runs it for the
        // prefilled value. This is why inputCodeLayout, inputCodeEdt and getCodeTv are assigned
        // first. For example, a cached "13812345678" equals itself, so the code row is hidden and
        // complete is enabled.
        memberPhoneNumber.addTextChangedListener(inputPhoneNumberTextWatcher);
        String cachedPhoneNumber = SharePreferenceHelper.getInstance().getPreferences()
        .getString(cachedPhoneNumberKey, "");
        memberPhoneNumber.setText(cachedPhoneNumber);
        
        inputCodeEdt.addTextChangedListener(getCodeTextWatcher);
        // The helper is built with the resend label, 60 and 1.
        mBtnHelper = new CountDownButtonHelper(getCodeTv, getString(R.string.after_seconds_resend),
                60, 1);
        getCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // Any earlier code request is cancelled and dropped, so only the latest one is
                // held.
                if (mRequestSMSVerifiedCodeBusiness != null) {
                    mRequestSMSVerifiedCodeBusiness.cancel();
                    mRequestSMSVerifiedCodeBusiness = null;
                }
                mRequestSMSVerifiedCodeBusiness = new RequestSMSVerifiedCodeBusiness(handler,
                        ParkingAddMemberActivity.this);
                mRequestSMSVerifiedCodeBusiness.requestSMSVerifiedCode(PersonalModel.getInstance()
                        .getCurrentUserId(), memberPhoneNumber.getText().toString().trim());
                // When the countdown ends on its own, the button gets its label back and is
                // re-enabled if the phone is valid.
                mBtnHelper.setButtonFinishListener(new CountDownButtonHelper.OnFinishListener() {
                    @Override
                    public void finish() {
                        resetGetCodeTv();
                    }
                });
                
                // The button is disabled and the flag is set before the countdown starts, so phone
                // edits during the countdown cannot re-enable it. The progress dialog closes when
                // the handler receives 11034 or 11035.
                setGetCodeTvEnable(false);
                mIsCountingDown = true;
                mBtnHelper.startButtonCountDown();
                showProgressDialog("");
            }
        });
        
        memberidAndPhoneLayout = (RelativeLayout) findViewById(R.id.memberid_and_phone);
        memberPhoneMemberIdIcon = (ImageView) findViewById(R.id.memberphone_memberid_icon);
        memberPhonePhoneIcon = (ImageView) findViewById(R.id.memberphone_phoneicon);
        memberphoneMemberId = (EditText) findViewById(R.id.memberphone_memberid);
        memberphonePhoneNumber = (EditText) findViewById(R.id.memberphone_phonenumber);
        memberphoneMemberId.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Complete is enabled only when both combined fields are non-empty; this watcher
                // and the next each update only their own icon.
                if(memberphoneMemberId.getText().toString().length() > 0){
                    memberPhoneMemberIdIcon.setImageDrawable(getResources().getDrawable(
                            R.drawable.parking_cards_orange));
                    if(memberphonePhoneNumber.getText().toString().length() > 0){
                        topBar.getTvRight().setTextColor(getResources().getColor(R.color.choose_paytab));
                        topBar.getTvRightParent().setEnabled(true);
                    }else{
                        topBar.getTvRight().setTextColor(getResources().getColor(R.color.no_choose_paytab));
                        topBar.getTvRightParent().setEnabled(false);
                    }
                }else{
                    memberPhoneMemberIdIcon.setImageDrawable(getResources().getDrawable(
                            R.drawable.parting_cad));
                    topBar.getTvRight().setTextColor(getResources().getColor(R.color.no_choose_paytab));
                    topBar.getTvRightParent().setEnabled(false);
                }                
            }
        });
        memberphonePhoneNumber.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the card-ID watcher above: the phone icon follows this field, and
                // complete needs the card-ID field as well.
                if(memberphonePhoneNumber.getText().toString().length() > 0){
                    memberPhonePhoneIcon.setImageDrawable(getResources().getDrawable(
                            R.drawable.phone_orange));
                    if(memberphoneMemberId.getText().toString().length() > 0){
                        topBar.getTvRight().setTextColor(getResources().getColor(R.color.choose_paytab));
                        topBar.getTvRightParent().setEnabled(true);
                    }else{
                        topBar.getTvRight().setTextColor(getResources().getColor(R.color.no_choose_paytab));
                        topBar.getTvRightParent().setEnabled(false);
                    }
                }else{
                    memberPhonePhoneIcon.setImageDrawable(getResources().getDrawable(
                            R.drawable.phone_gray));
                    topBar.getTvRight().setTextColor(getResources().getColor(R.color.no_choose_paytab));
                    topBar.getTvRightParent().setEnabled(false);
                }
                
            }
        });
        // Extras override the cached phone set earlier; setText runs the phone watcher, and then
        // complete is forced on regardless of what the watcher chose.
        if(!TextUtils.isEmpty(memberPhoneStr)){
            memberPhoneNumber.setText(memberPhoneStr);
            memberPhoneIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.phone_orange));
            topBar.getTvRight().setTextColor(getResources().getColor(R.color.choose_paytab));
            topBar.getTvRightParent().setEnabled(true);
        }
        
        // A card ID from the extras fills the card-only field, which runs its watcher, and
        // complete is then forced on.
        if(!TextUtils.isEmpty(cardIdStr)){
            memberCardId.setText(cardIdStr);
            memberIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.parking_cards_orange));
            topBar.getTvRight().setTextColor(getResources().getColor(R.color.choose_paytab));
            topBar.getTvRightParent().setEnabled(true);
        }
        

        // The same extras also fill the combined layout's fields, so whichever layout is visible
        // shows the prefilled values.
        if(!TextUtils.isEmpty(cardIdStr)){
            memberphoneMemberId.setText(cardIdStr);
            memberIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.parking_cards_orange));
            topBar.getTvRight().setTextColor(getResources().getColor(R.color.choose_paytab));
            topBar.getTvRightParent().setEnabled(true);
        }
        
        if(!TextUtils.isEmpty(memberPhoneStr)){
            memberphonePhoneNumber.setText(memberPhoneStr);
            memberPhoneIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.phone_orange));
            topBar.getTvRight().setTextColor(getResources().getColor(R.color.choose_paytab));
            topBar.getTvRightParent().setEnabled(true);
        }
        
        discountRuleLayout = (LinearLayout) findViewById(R.id.discout_rule_layout);
        discountRuleTitle = (RelativeLayout) findViewById(R.id.discout_rule_title);
        feeRuleDetails = (TextView) findViewById(R.id.fee_rule_details);
        // Visibility is set last, after every field has been filled.
        if(addmemberSate == state_memberId){
            memberMemberIdLayout.setVisibility(View.VISIBLE);
            memberPhoneNumberLayout.setVisibility(View.GONE);
            memberidAndPhoneLayout.setVisibility(View.GONE);
        }else if(addmemberSate == state_phone){
            memberMemberIdLayout.setVisibility(View.GONE);
            memberPhoneNumberLayout.setVisibility(View.VISIBLE);
            memberidAndPhoneLayout.setVisibility(View.GONE);
        }else if(addmemberSate == state_memberid_phone){
            memberMemberIdLayout.setVisibility(View.GONE);
            memberPhoneNumberLayout.setVisibility(View.GONE);
            memberidAndPhoneLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the label, re-enables the button only for a valid phone, and clears the countdown
     * flag; it is called on countdown finish, on 11036 and on 11037.
     */
    private void resetGetCodeTv() {
        getCodeTv.setText(getString(R.string.get_identify_code));
        setGetCodeTvEnable(isPhoneNO(memberPhoneNumber.getText().toString()));
        mIsCountingDown = false;
    }

    /**
     * Sends whatever memberPhoneStr and cardIdStr currently hold, whatever the mode, together with
     * the mall and car number from globalChargeParam; the reply arrives as 90013 or 90014.
     */
    private void getMemberDiscount() {
        showProgressDialog(getString(R.string.is_loding));
        // A pending discount request is cancelled and dropped first, so repeated presses keep only
        // one.
        if (mDiscountByMemberBusiness != null) {
            mDiscountByMemberBusiness.cancel();
            mDiscountByMemberBusiness = null;
        }
        mDiscountByMemberBusiness = new DiscountByMemberBusiness(handler,
                ParkingAddMemberActivity.this);
        mDiscountByMemberBusiness.addDiscountByMember(globalChargeParam.mallId,
                PersonalModel.getInstance().getCurrentUserId(), memberPhoneStr, cardIdStr,globalChargeParam.carNo);
    }
    
    /**
     * The reply arrives as 90047 or 90048; a pending rule request is replaced the same way as in
     * getMemberDiscount.
     */
    private void getDiscountRule(String ruleType) {
        showProgressDialog(getString(R.string.is_loding));
        if (mDiscountRuleByTypeBusiness != null) {
            mDiscountRuleByTypeBusiness.cancel();
            mDiscountRuleByTypeBusiness = null;
        }
        mDiscountRuleByTypeBusiness = new GetDiscountRuleByTypeBusiness(handler,
                ParkingAddMemberActivity.this);
        mDiscountRuleByTypeBusiness.requestDiscountRuleByType(globalChargeParam.mallId,
                ruleType);
    }

    /**
     * Only the discount request is cancelled on pause; the SMS request and verification objects
     * are kept until onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mDiscountByMemberBusiness != null) {
            mDiscountByMemberBusiness.cancel();
            mDiscountByMemberBusiness = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSMSVerifiedCodeBusiness != null) {
            mSMSVerifiedCodeBusiness.cancel();
            mSMSVerifiedCodeBusiness = null;
        }
        if (mRequestSMSVerifiedCodeBusiness != null) {
            mRequestSMSVerifiedCodeBusiness.cancel();
            mRequestSMSVerifiedCodeBusiness = null;
        }
        // Stops the button countdown when the activity is destroyed, so no further ticks reach
        // getCodeTv.
        mBtnHelper.cancelButtonCountDown();
    }

    /**
     * All click events go through this one helper with the given key and properties.
     */
    private void sendUserTrack(String key,Properties properties) {
        TBSUtil.ctrlClickedWithLocation(this,key, properties);
    }

    /**
     * Checks only length and the first character: "13812345678" passes, "23812345678" fails on the
     * first character, and "1381234567" fails with 10 characters.
     */
    private boolean isPhoneNO(String phone) {
        return !TextUtils.isEmpty(phone) && phone.startsWith("1") && phone.length() == 11;
    }

    /**
     * On each edit, the code row is hidden when the text equals the cached verified number and
     * shown otherwise. Complete then needs only a valid number in the first case, and a valid
     * number plus a 6-character code in the second. For example, an uncached "13912345678" with an
     * empty code shows the row and leaves complete disabled.
     */
    private TextWatcher inputPhoneNumberTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String str = editable.toString();
            boolean isPhoneNumber = isPhoneNO(str);
            String cachedPhoneNumber = SharePreferenceHelper.getInstance().getPreferences()
                    .getString(cachedPhoneNumberKey, "");
            if (str.equals(cachedPhoneNumber)) {
                inputCodeLayout.setVisibility(View.GONE);
            } else {
                inputCodeLayout.setVisibility(View.VISIBLE);
            }
            if (isPhoneNumber) {
                memberPhoneIcon.setImageDrawable(getResources().getDrawable(
                        R.drawable.phone_orange));
            } else {
                memberPhoneIcon.setImageDrawable(getResources().getDrawable(
                        R.drawable.phone_gray));
            }

            if (str.equals(cachedPhoneNumber)) {
                setCompleteBtnEnable(isPhoneNumber);
            } else {
                setCompleteBtnEnable(isPhoneNumber
                        && inputCodeEdt.getText().toString().length() == 6);
            }
            // While the countdown is running, the get-code button stays disabled whatever is
            // typed.
            if (!mIsCountingDown) {
                setGetCodeTvEnable(isPhoneNumber);
            }
        }
    };
    
    /**
     * Changes the text colour as well as the enabled state, so a disabled complete also looks
     * grey.
     */
    private void setCompleteBtnEnable(boolean enable){
        if(enable){
            topBar.getTvRight().setTextColor(getResources().getColor(R.color.choose_paytab));
            topBar.getTvRightParent().setEnabled(true);
        }else{
            topBar.getTvRight().setTextColor(getResources().getColor(R.color.no_choose_paytab));
            topBar.getTvRightParent().setEnabled(false);
        }
    }
    
    private void setGetCodeTvEnable(boolean enable) {
        getCodeTv.setEnabled(enable);
    }

}
