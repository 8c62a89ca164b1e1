/*
 * Shows the user's currently bound phone in masked form and makes them prove ownership by SMS
 * before they can change it. A tap on the code label asks UserFacade to send a ChangeBinding SMS.
 * The reply comes back through inflateContentViews, which keeps the returned token, locks the
 * label and starts a 60-second MyCount timer. Typing enables the confirm button, and confirming
 * sends the entered code with that token; a successful check logs a BI event and opens
 * BindPhoneEditActivity for a result. When that screen reports a successful binding, the result is
 * passed back to the caller and this screen closes.
 */
package com.evtemex.module.bindphone;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.TitleLayout;
import com.evtemex.module.bindphone.bean.CheckVerifyCodeResponse;
import com.evtemex.module.bindphone.bean.GetVerifyCodeResponse;
import com.evtemex.module.ytpassport.request.SendSMSVerifyCodeResponse;
import com.evtemex.module.ytpassport.request.VerifyChangeBindingMobileResponse;
import com.evtemex.module.ytpassport.utils.FacadeHelper;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.net.facade.FacadeProxy;
import com.evtemex.user.UserFacade;
import com.evtemex.user.dto.SendSMSVerificationCodeType;

import java.util.HashMap;

public class BindPhoneViewActivity extends BaseActivity {
    private TitleLayout mTitleLayout = null;
    private View mLinearBody = null;
    private TextView mTVBindPhoneTip = null;
    private TextView mTVBindPhoneSameAsPassportTip = null;
    private TextView mTVSendVerificationCodeTip = null;
    private EditText mETVerificationCode = null;
    private TextView mTVVerificationCode = null;
    private Button mBConfirm = null;
    private String mBindPhone = null;
    private String mEvtemexPassportPhone = null;
    /**
     * The countdown started after a successful send, or null when none is running, so every cancel
     * site checks it first.
     */
    private MyCount mMc = null;
    public static final String INTENT_KEY_BIND_PHONE = "INTENT_KEY_BIND_PHONE";
    public static final String INTENT_KEY_PASSPORT_PHONE = "INTENT_KEY_PASSPORT_PHONE";
    /**
     * Key for an int extra holding one of the three USER_* status values below; process reads it,
     * and it is forwarded unchanged to BindPhoneEditActivity.
     */
    public static final String INTENT_KEY_BIND_PHONE_SAME_AS_PASSPORT= "INTENT_KEY_BIND_PHONE_SAME_AS_PASSPORT";
    public static final int USER_NOT_HAS_PASSPORT = 0;
    public static final int USER_HAS_PASSPORT_AND_BIND_PHONE_SAMEAS_PASSPORT = 1;
    public static final int USER_HAS_PASSPORT_AND_BIND_PHONE_DIFFERENT_PASSPORT = 2;
    /**
     * Read from the intent with default 0, so a missing extra is treated as USER_NOT_HAS_PASSPORT
     * and no passport tip is shown.
     */
    private int mBindPhoneAndEvtemexPassportStatus;
    /**
     * Token from the last successful send response; requestSubmit passes it with the typed code,
     * so it is still null if confirm is pressed before any code was sent.
     */
    private String sMSVerifyCodeToken;

    @Override
    protected void initialize() {
        mHideTitleBar = true;
        mHasTitle = true;
        mShowBody = true;
        mHasNavigateBar = false;
        this.mIsConnectNet = false;
    }

    @Override
    protected View createHead() {
        mTitleLayout = new TitleLayout(this);
        mTitleLayout.setTitle(R.string.bind_phone_view_title);
        mTitleLayout.setLeftBtnRes(R.mipmap.all_back);
        return mTitleLayout.getRootView();
    }

    @Override
    protected View createLinearBody() {
        // Inflated with a null parent; initLinearBodyUI then fills the view fields that process,
        // the response handler and the click handlers use.
        mLinearBody = LayoutInflater.from(this).inflate(R.layout.bind_phone_view, null);
        initLinearBodyUI();
        return mLinearBody;
    }

    private void initLinearBodyUI() {
        mTVBindPhoneTip = (TextView) mLinearBody.findViewById(R.id.bind_phone_tip_tv);
        mTVSendVerificationCodeTip = (TextView) mLinearBody.findViewById(R.id.send_verification_code_tip_tv);
        mTVBindPhoneSameAsPassportTip = (TextView) mLinearBody.findViewById(R.id.bind_phone_sameas_passport_tip);
        mETVerificationCode = (EditText) mLinearBody.findViewById(R.id.verification_code_et);
        mTVVerificationCode = (TextView) mLinearBody.findViewById(R.id.verification_code_tv);
        mBConfirm = (Button) mLinearBody.findViewById(R.id.confirm_b);

        // Start with the passport tip hidden and confirm disabled in its grey style; process may
        // reveal the tip, and the text watcher toggles the button.
        mTVBindPhoneSameAsPassportTip.setVisibility(View.GONE);
        mBConfirm.setEnabled(false);
        mBConfirm.setTextColor(getResources().getColor(R.color.white));
        mBConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_round_4_cccccc));

        // Keeps the confirm button's enabled state and style in step with the input: any non-blank
        // text gives the enabled framed look, and clearing back to blank restores the disabled
        // grey one.
        mETVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtil.isBlank(s.toString())) {
                    mBConfirm.setEnabled(true);
                    mBConfirm.setTextColor(getResources().getColor(R.color.color_666666));
                    mBConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_frame_round_4_f1f1f1_999999));
                } else {
                    mBConfirm.setEnabled(false);
                    mBConfirm.setTextColor(getResources().getColor(R.color.white));
                    mBConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_round_4_cccccc));
                }
            }
        });

        // The hint naming the masked number stays hidden until a send succeeds. Both clickable
        // views pass this activity as listener, so their clicks reach onClickClient.
        mTVSendVerificationCodeTip.setVisibility(View.GONE);
        mTVVerificationCode.setOnClickListener(this);
        mBConfirm.setOnClickListener(this);
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        super.process(savedInstanceState);
        mBindPhone = getIntent().getStringExtra(INTENT_KEY_BIND_PHONE);
        mEvtemexPassportPhone = getIntent().getStringExtra(INTENT_KEY_PASSPORT_PHONE);
        mBindPhoneAndEvtemexPassportStatus = getIntent().getIntExtra(INTENT_KEY_BIND_PHONE_SAME_AS_PASSPORT,0);
        // Masks the middle of the number: it keeps the first three characters, replaces positions
        // 3 to 7 with five asterisks and keeps the rest, so 12345678901 becomes 123*****901. The
        // length check keeps substring(8) in range; a null, blank or short number leaves an empty
        // highlighted span in both messages.
        if(!StringUtil.isBlank(mBindPhone)&&8<mBindPhone.length()){
            String bindPhoneNumber = mBindPhone.substring(0, 3) + "*****" + mBindPhone.substring(8, mBindPhone.length()).trim();
            mTVBindPhoneTip.setText(Html.fromHtml("您已绑定手机号码"
                    + "<font color='#E5004F'>" + bindPhoneNumber + "</font>"
                    + "，如需修改，请先获取验证码。"));
            mTVSendVerificationCodeTip.setText(Html.fromHtml("请输入<font color='#E5004F'>" + bindPhoneNumber + "</font>收到的短信验证码，再进行下一步"));
        }else{
            mTVBindPhoneTip.setText(Html.fromHtml("您已绑定手机号码"
                    + "<font color='#E5004F'>" + "" + "</font>"
                    + "，如需修改，请先获取验证码。"));
            mTVSendVerificationCodeTip.setText(Html.fromHtml("请输入<font color='#E5004F'>" + "" + "</font>收到的短信验证码，再进行下一步"));
        }

        // Only status 1 or 2 adds the passport tip; status 0 or any other value leaves it hidden.
        // Status 1 warns that rebinding this number also unlinks the passport.
        if(USER_HAS_PASSPORT_AND_BIND_PHONE_SAMEAS_PASSPORT==mBindPhoneAndEvtemexPassportStatus){
            if(!StringUtil.isBlank(mBindPhone)&&8<mBindPhone.length()){
                mTVBindPhoneSameAsPassportTip.setVisibility(View.VISIBLE);
                String bindPhoneNumber = mBindPhone.substring(0, 3) + "*****" + mBindPhone.substring(8, mBindPhone.length()).trim();
                mTVBindPhoneSameAsPassportTip.setText(Html.fromHtml("（系统检测到您绑定的手机"
                                + "<font color='#E5004F'>" + bindPhoneNumber + "</font>" + "与您关联的银泰护照一致，<font color='#E5004F'>如果换绑该手机号，将同时解除与银泰护照的关联</font>。为了确保您的权限不受损，请谨慎换绑手机号）。"
                ));
            }
        }else if(USER_HAS_PASSPORT_AND_BIND_PHONE_DIFFERENT_PASSPORT==mBindPhoneAndEvtemexPassportStatus){
            // Here both numbers must be longer than eight characters, otherwise the tip stays
            // hidden. Unlike case 1, the text has no colour highlight and suggests binding to the
            // passport's number instead.
            if(!StringUtil.isBlank(mEvtemexPassportPhone)&&mEvtemexPassportPhone.length()>8&&!StringUtil.isBlank(mBindPhone)&&mBindPhone.length()>8){
                String bindPhoneNumber = mBindPhone.substring(0, 3) + "*****" + mBindPhone.substring(8, mBindPhone.length()).trim();
                String passportPhoneNumber = mEvtemexPassportPhone.substring(0, 3) + "*****" + mEvtemexPassportPhone.substring(8, mEvtemexPassportPhone.length()).trim();
                mTVBindPhoneSameAsPassportTip.setVisibility(View.VISIBLE);
                mTVBindPhoneSameAsPassportTip.setText(Html.fromHtml("（系统检测到您绑定的手机"
                        + bindPhoneNumber+ "与您关联的银泰护照" + passportPhoneNumber +"不一致，" +
                                "为了确保您的权限不受损，建议您把手机绑定到"+passportPhoneNumber+"）。"
                ));
            }
        }
    }

    /**
     * Asks the server to send a ChangeBinding SMS for the current user while a loading indicator
     * shows; the response class given here tells the proxy what to parse for basicHandler, and the
     * reply is handled in inflateContentViews.
     */
    private void requestVerificationCode() {
        FacadeProxy proxy = new FacadeProxy(UserFacade.class);
        proxy.setRequestBasicParams(SendSMSVerifyCodeResponse.class, basicHandler);
        UserFacade userService = (UserFacade)proxy.getFacadeService();
        proxy.getDefaultGateWayRequest().setShowLoading(true);
        userService.sendSMSVerificationCodeForMe(SendSMSVerificationCodeType.ChangeBinding);
    }

    /**
     * Sends the raw, untrimmed input together with the token from the last send;
     * checkVerificationCode has already rejected blank input.
     */
    private void requestSubmit() {
        FacadeProxy proxy = new FacadeProxy(UserFacade.class);
        proxy.setRequestBasicParams(VerifyChangeBindingMobileResponse.class, basicHandler);
        UserFacade userService = (UserFacade)proxy.getFacadeService();
        proxy.getDefaultGateWayRequest().setShowLoading(true);
        userService.verifyChangeBindingMobileForMe(mETVerificationCode.getText().toString(), SendSMSVerificationCodeType.ChangeBinding, sMSVerifyCodeToken);
    }

    @Override
    public void inflateContentViews(Object object) {
        super.inflateContentViews(object);
        // A send counts only if FacadeHelper reports success and data is present. The stored token
        // is then replaced, a non-empty server message is shown as a dialog instead of the default
        // toast, and the label is locked while a fresh countdown runs.
        if(object instanceof SendSMSVerifyCodeResponse){
            final SendSMSVerifyCodeResponse sendSMSVerifyCodeResponse = (SendSMSVerifyCodeResponse)object;
            if(FacadeHelper.isSuccess(sendSMSVerifyCodeResponse)) {
                SendSMSVerifyCodeResponse.ResponseData sDate = sendSMSVerifyCodeResponse.data;
                if (sDate != null) {
                    sMSVerifyCodeToken = sDate.token;
                    if (StringUtil.isNotEmpty(sendSMSVerifyCodeResponse.getErrMsg())) {
                        this.alertDialog(sendSMSVerifyCodeResponse.getErrMsg());
                    } else {
                        this.showToast("验证码已成功发送，请注意查收");
                    }

                    mTVVerificationCode.setClickable(false);
                    mTVVerificationCode.setEnabled(false);
                    mTVSendVerificationCodeTip.setVisibility(View.VISIBLE);
                    // 60 000 ms in total with 1 000 ms ticks; MyCount.onTick shows the remaining
                    // whole seconds on the label.
                    this.mMc = new MyCount(1000 * 60, 1000);
                    mMc.start();
                }
            }
        }else if(object instanceof VerifyChangeBindingMobileResponse){
            VerifyChangeBindingMobileResponse verifyChangeBindingMobileResponse = (VerifyChangeBindingMobileResponse)object;
            // Success and failure both log event 282201 and differ in operate_result; a failure
            // also records the server's description and leaves the screen as it is, so the user
            // can retry.
            if(verifyChangeBindingMobileResponse.isAccessSuccessfull()){
                //发布埋点事件
                HashMap<String, Object> params = new HashMap();
                params.put("operate_result", "true");
                EvtemexBiAgent.onEvent(this, "282201", params);

                // Forwards the passport status so the edit screen handles the same case;
                // onActivityResult checks only the result code, not this request code 100.
                Intent intent = new Intent(this, BindPhoneEditActivity.class);
                intent.putExtra(INTENT_KEY_BIND_PHONE_SAME_AS_PASSPORT, mBindPhoneAndEvtemexPassportStatus);
                this.startActivityForResult(intent, 100);
                // The timer is cancelled and the label reset to its re-get text so that, if the
                // user comes back without finishing, a new code can be requested at once.
                if (this.mMc != null) {
                    mMc.cancel();
                    mMc = null;
                }
                mTVVerificationCode.setClickable(true);
                mTVVerificationCode.setEnabled(true);
                mTVVerificationCode.setText(getString(R.string.bind_phone_view_re_get));
            }else{
                //发布埋点事件
                HashMap<String, Object> params = new HashMap();
                params.put("operate_result", "false");
                params.put("failure_reason", verifyChangeBindingMobileResponse.getDescription());
                EvtemexBiAgent.onEvent(this, "282201", params);
            }
        }
    }

    @Override
    protected void onClickClient(View v) {
        // Confirm submits only when checkVerificationCode passes, and that check shows its own
        // toast otherwise.
        switch (v.getId()) {
            case R.id.verification_code_tv:
                requestVerificationCode();
                break;
            case R.id.confirm_b:
                if (checkVerificationCode()) {
                    requestSubmit();
                }
                break;
        }
    }

    /**
     * Countdown that drives the get-code label. It updates views of the enclosing activity, so
     * onDestroy and a successful verification both cancel it.
     */
    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished)// 计时过程显示
        {
            // Integer division drops the fraction, so 45 300 ms remaining shows as 45s.
            mTVVerificationCode.setText(millisUntilFinished / 1000 + "s");
        }

        public void onFinish()// 计时完毕时触发
        {
            // Unlocks the label so another code can be sent; the old token is kept until a new
            // successful send replaces it.
            mTVVerificationCode.setClickable(true);
            mTVVerificationCode.setEnabled(true);
            mTVVerificationCode.setText(getString(R.string.bind_phone_view_re_get));
        }
    }

    /**
     * Trims before testing, so input of only spaces is rejected with a centred toast and the
     * method returns false.
     */
    private boolean checkVerificationCode() {
        boolean flag = true;

        String verificationCode = mETVerificationCode.getText().toString().trim();
        if (StringUtil.isBlank(verificationCode)) {
            showToastInScreenCenter(R.string.bind_phone_view_erify_code_not_empty);
            flag = false;
        }

        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 100 with a true bind_success extra counts. The same intent is then
        // handed back with code 100 and this screen closes; otherwise the user stays here.
        if (data != null && 100 == resultCode && data.getBooleanExtra("bind_success", false)) {
            this.setResult(100, data);
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks no longer update the label once the activity is
        // destroyed.
        if (this.mMc != null) {
            mMc.cancel();
            mMc = null;
        }
    }

    //get 获取验证码测试数据
    private GetVerifyCodeResponse getGetVerifyCodeTestData(){
        // Builds a GetVerifyCodeResponse from fixed values (request code 1111, error code 200 and
        // a code-sent message) without any network call.
        GetVerifyCodeResponse bean = new GetVerifyCodeResponse();
        bean.setReqCode(1111);
        bean.setErrCode(200);
        bean.setErrMsg("验证码已经下发到您的手机，请注意查收");

        return bean;
    }

    //check 验证测试数据
    private CheckVerifyCodeResponse getCheckVerifyCodeTestData(){
        // Builds a CheckVerifyCodeResponse with error code 200 and a code-correct message, again
        // without contacting the server.
        CheckVerifyCodeResponse bean = new CheckVerifyCodeResponse();
        bean.setErrCode(200);
        bean.setErrMsg("验证码正确");

        return bean;
    }
}
