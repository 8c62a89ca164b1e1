/*
 * Runs the phone-binding screen: the user types a number, requests an SMS code, then submits the
 * number with that code. checkPhone gates the code request, which goes through a UserFacade bound
 * to basicHandler. Replies are handled by type in inflateContentViews: a code reply starts a
 * 60-second countdown, stores smsTokenDTO and picks the prompt by its changingMessageType, and a
 * bind reply switches the screen to its success state. After success, the confirm button, the
 * title back button, the back key and a delayed handler message all close the screen through
 * onBindSuccessClose.
 */
package com.evtemex.module.bindphone;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.TitleLayout;
import com.evtemex.module.bindphone.bean.BindPhoneResponse;
import com.evtemex.module.bindphone.bean.CheckNewPhoneResponse;
import com.evtemex.module.bindphone.bean.GetVerifyCodeResponse;
import com.evtemex.module.ytpassport.request.YTSendSMSVerificationCodeResponse;
import com.evtemex.module.ytpassport.utils.FacadeHelper;
import com.evtemex.tools.StringUtil;
import com.evtemex.user.UserFacade;
import com.evtemex.user.dto.ChangingMessageType;
import com.evtemex.user.dto.ChangingSmsTokenDTO;

import java.util.HashMap;

public class BindPhoneEditActivity extends BaseActivity {

    private TitleLayout mTitleLayout               = null;
    private View        mLinearBody                = null;

    private TextView    mTVOk                      = null;
    private TextView    mTVStepThree               = null;

    private LinearLayout mLLPhoneVerification      = null;
    private EditText    mETPhone                   = null;
    private EditText    mETVerificationCode        = null;
    private TextView    mTVVerificationCode        = null;
    private TextView    mTVBindSuccess             = null;
    private Button      mBConfirm                  = null;
    private TextView    bindPhonePassportTipTv     = null;

    /**
     * Countdown started after each successful code reply and cancelled in onDestroy; null until
     * the first one starts.
     */
    private MyCount     mMc                        = null;
    /**
     * Set only when a bind reply succeeds; it changes what the confirm button, the title back
     * button and the back key do.
     */
    private boolean     isBindSuccess              = false;
    /**
     * Phone text captured at the moment of success and returned in the result intent; null before
     * that.
     */
    private String      mBindPhone                 = null;

    /** Intent数据key */
    public static final String INTENT_KEY_PASSPORT_PHONE = "INTENT_KEY_PASSPORT_PHONE";
    public static final String INTENT_KEY_BIND_PHONE_SAME_AS_PASSPORT = "INTENT_KEY_BIND_PHONE_SAME_AS_PASSPORT";
    public static final String INTENT_DATA_KEY_BIND_SUCCESS = "bind_success";
    public static final String INTENT_DATA_KEY_BIND_SUCCESS_PHONE = "bind_success_phone";
    /**
     * Result code passed to setResult; whether binding succeeded travels in the extras, not in
     * this code.
     */
    public static final int ON_ACTIVITY_RESULT_CODE_BIND_SUCCESS = 100;
    /**
     * The what value of the message posted two seconds after a successful bind, handled in
     * handleMessage.
     */
    private static final int HANDLER_MSG_WHAT_DELAY_COLSE = 1;
    public static final int USER_HAS_PASSPORT_AND_BIND_PHONE_SAMEAS_PASSPORT = 1;
    public static final int USER_HAS_PASSPORT_AND_BIND_PHONE_DIFFERENT_PASSPORT = 2;

    /**
     * Null until a code reply succeeds; requestSubmit refuses to send while it is null, and its
     * tokenId goes with the bind request.
     */
    private ChangingSmsTokenDTO smsTokenDTO;

    @Override
    protected void initialize() {
        mHideTitleBar = true;
        mHasTitle = true;
        mShowBody = true;
        mHasNavigateBar = false;
        mIsConnectNet = false;
    }

    @Override
    protected View createHead() {
        mTitleLayout = new TitleLayout(this);
        mTitleLayout.setTitle("绑定手机号");
        mTitleLayout.setLeftBtnRes(R.mipmap.all_back);
        return mTitleLayout.getRootView();
    }

    @Override
    protected View createLinearBody() {
        mLinearBody = LayoutInflater.from(this).inflate(R.layout.bind_phone_edit, null);
        // Must run after inflation, because every lookup goes through mLinearBody.
        initLinearBodyUI();
        return mLinearBody;
    }

    private void initLinearBodyUI() {

        mLLPhoneVerification = (LinearLayout)mLinearBody.findViewById(R.id.phone_verification_ll);
        mTVStepThree = (TextView) mLinearBody.findViewById(R.id.step_three_tv);
        mTVOk = (TextView) mLinearBody.findViewById(R.id.ok_tv);
        mETPhone = (EditText) mLinearBody.findViewById(R.id.phone_et);
        mETVerificationCode = (EditText) mLinearBody.findViewById(R.id.verification_code_et);
        mTVVerificationCode = (TextView) mLinearBody.findViewById(R.id.verification_code_tv);
        mTVBindSuccess = (TextView) mLinearBody.findViewById(R.id.bind_success_tv);
        mBConfirm = (Button) mLinearBody.findViewById(R.id.confirm_b);

        bindPhonePassportTipTv = (TextView) mLinearBody.findViewById(R.id.bindPhonePassportTip);
        // Stays hidden until a code reply reports UpgradePassport.
        bindPhonePassportTipTv.setVisibility(View.GONE);

        mTVBindSuccess.setVisibility(View.GONE);

        // Clicks on these two views are handled by view id in onClickClient.
        mTVVerificationCode.setOnClickListener(this);
        mBConfirm.setOnClickListener(this);
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        super.process(savedInstanceState);
    }

    /**
     * 请求验证码
     *
     */
    private void requestVerificationCode() {
        // Hides the earlier tip and re-enables confirm before each request, so a disable from an
        // earlier BoundAccount reply does not carry over to a new number.
        resetState();

        // The reply is parsed as YTSendSMSVerificationCodeResponse and comes back through
        // basicHandler into inflateContentViews.
        UserFacade userFacade = FacadeHelper.getService(
                basicHandler,
                UserFacade.class,
                YTSendSMSVerificationCodeResponse.class,
                1100001,
                true,
                true);
        userFacade.sendSMSVerificationCodeForChanging(mETPhone.getText().toString());
    }

    private void resetState() {
        bindPhonePassportTipTv.setVisibility(View.GONE);
        mBConfirm.setEnabled(true);
    }

    /**
     * 请求绑定手机
     *
     */
    private void requestSubmit() {

        // A code reply must have arrived first, because the bind call needs its tokenId.
        if (smsTokenDTO == null) {
            showToastInScreenCenter("请先获取验证码");
            return;
        }

        UserFacade userFacade = FacadeHelper.getService(
                basicHandler,
                UserFacade.class,
                BindPhoneResponse.class,
                1100001,
                true,
                true);
        // Sends the phone, the code as typed, and the token from the last successful code reply.
        userFacade.changeBindingMobileForMe(mETPhone.getText().toString(), mETVerificationCode.getText().toString(), smsTokenDTO.tokenId);
    }

    @Override
    public void inflateContentViews(Object data) {
        super.inflateContentViews(data);
        if(data instanceof YTSendSMSVerificationCodeResponse){
            YTSendSMSVerificationCodeResponse response = (YTSendSMSVerificationCodeResponse) data;
            // Only success is handled here; a failed reply leaves the code button and the
            // countdown unchanged.
            if(response.isVisitSuccess()){
                // The code button stays disabled until MyCount.onFinish, so this path never runs
                // two countdowns at once.
                mTVVerificationCode.setClickable(false);
                mTVVerificationCode.setEnabled(false);
                // 60000 ms counted down in 1000 ms ticks, which is roughly 60 label updates.
                mMc = new MyCount(60000, 1000);
                mMc.start();

                smsTokenDTO = response.data;

                // Any type other than these three leaves confirm enabled, as resetState set it.
                if(smsTokenDTO.changingMessageType == ChangingMessageType.UpgradePassport){
                    bindPhonePassportTipTv.setVisibility(View.VISIBLE);
                    // The string resource is a format pattern that receives the phone number.
                    bindPhonePassportTipTv.setText(String.format(getString(R.string.bind_phone_passport_tip), mETPhone.getText().toString()));
                    showToast(getString(R.string.bind_phone_verify_code_already_send_your_phone));
                    mBConfirm.setEnabled(true);
                }
                else if(smsTokenDTO.changingMessageType == ChangingMessageType.BoundAccount){
                    // Both dialog callbacks are empty, so the dialog only informs the user;
                    // confirm stays disabled until the next code request calls resetState.
                    alertDialog(getString(R.string.tip_title1),
                            getString(R.string.bind_phone_evtemex_tip),
                            getString(R.string.OK),
                            new DialogCallBack() {
                                @Override
                                public void positive() {
                                }

                                @Override
                                public void negative() {
                                }
                            });
                    mBConfirm.setEnabled(false);
                }
                else if(smsTokenDTO.changingMessageType  == ChangingMessageType.None){
                    showToast(getString(R.string.bind_phone_verify_code_already_send_your_phone));
                    mBConfirm.setEnabled(true);
                }

            }
        }
        else if(data instanceof BindPhoneResponse){
            BindPhoneResponse detailResponse = (BindPhoneResponse)data;
            // Both outcomes log BI event 282202; a failure also logs the server description as
            // failure_reason.
            if(detailResponse.isVisitSuccess()){
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("operate_result", "true");
                EvtemexBiAgent.onEvent(this, "282202", params);

                isBindSuccess = true;
                // Read again from the field at success time; this is the value returned to the
                // caller.
                mBindPhone = mETPhone.getText().toString();
                mLLPhoneVerification.setVisibility(View.GONE);
                mTVBindSuccess.setVisibility(View.VISIBLE);
                // Restyles the step-three indicator and the OK label to mark the last step as
                // reached.
                mTVStepThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_frame_oval_frame_ffffff_ff3b7f));
                mTVOk.setTextColor(getResources().getColor(R.color.color_333333));

                // Closes automatically after 2 s unless the user closes first.
                basicHandler.sendEmptyMessageDelayed(HANDLER_MSG_WHAT_DELAY_COLSE, 2 * 1000);
            } else {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("operate_result", "false");
                params.put("failure_reason", detailResponse.getDescription());
                EvtemexBiAgent.onEvent(this, "282202", params);
            }
        }

    }

    @Override
    protected void onClickClient(View v) {
        switch (v.getId()) {
            case R.id.verification_code_tv://验证码
                if (checkPhone()) {
                    requestVerificationCode();
                }
                break;
            case R.id.confirm_b://确定
                // After success the confirm button acts as close and does not submit again.
                if (isBindSuccess) {
                    onBindSuccessClose();
                } else {
                    if (checkForm()) {
                        requestSubmit();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickTitleBarLeftBtn() {
        // After success, leaving by the title button still returns the success result.
        if (isBindSuccess) {
            onBindSuccessClose();
        } else {
            super.onClickTitleBarLeftBtn();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Before success, back behaves normally. After success, onBindSuccessClose sets the
            // result and finishes, and the key is then still passed to the superclass.
            if (!isBindSuccess) {
                return super.onKeyDown(keyCode, event);
            } else {
                onBindSuccessClose();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLER_MSG_WHAT_DELAY_COLSE:
                // If the user has already closed the screen through confirm or back, the delayed
                // message does not close it a second time.
                if(!isFinishing()){
                    onBindSuccessClose();
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void onBindSuccessClose() {
        // Every caller reaches this only after a successful bind, so the extras always hold true
        // and the bound phone.
        Intent intent = new Intent();
        intent.putExtra(INTENT_DATA_KEY_BIND_SUCCESS, isBindSuccess);
        intent.putExtra(INTENT_DATA_KEY_BIND_SUCCESS_PHONE, mBindPhone);
        setResult(ON_ACTIVITY_RESULT_CODE_BIND_SUCCESS, intent);
        finish();
    }

    /**
     * 检查绑定手机表单
     */
    private boolean checkForm() {
        // Short-circuits, so a bad phone shows one toast and the code is not checked.
        return checkPhone()
                && checkVerificationCode();
    }

    /** 检查手机号码是否合法 */
    private boolean checkPhone() {
        boolean result = false;
        // Trimmed before checking. Blank input and wrong format get different toasts.
        String phone = mETPhone.getText().toString().trim();
        if (StringUtil.isBlank(phone)) {
            showToastInScreenCenter("请输入需要绑定的手机号码");
        } else if (!StringUtil.isPhone(phone)) {
            showToastInScreenCenter("请您输入正确的手机号码");
        } else {
            result = true;
        }

        return result;
    }

    /** 验证码能否提交 */
    private boolean checkVerificationCode() {
        boolean result = true;
        // Only emptiness is checked here; whether the code is correct is left to the bind request.
        String verification = mETVerificationCode.getText().toString().trim();
        if (StringUtil.isBlank(verification)) {
            showToastInScreenCenter("请您输入验证码");
            result = false;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so they no longer write to the code button after the activity is
        // destroyed.
        if (mMc != null) {
            mMc.cancel();
            mMc = null;
        }
    }

    /** 获取验证码返回的mock数据 */
    private GetVerifyCodeResponse getGetVerifyCodeTestData() {
        // Returns a fixed code response whose request code, error code and message are all preset.
        GetVerifyCodeResponse getVerifyCodeResponse = new GetVerifyCodeResponse();
        getVerifyCodeResponse.setReqCode(1111);
        getVerifyCodeResponse.setErrCode(200);
        getVerifyCodeResponse.setErrMsg("验证码已经下发到您的手机，请注意查收");
        return getVerifyCodeResponse;
    }

    /** 检测手机号可用性返回的mock数据 */
    private CheckNewPhoneResponse getCheckNewPhoneTestData() {
        // Returns a fixed check response whose nested data object, status 0, is created through
        // the outer instance.
        CheckNewPhoneResponse checkNewPhoneResponse = new CheckNewPhoneResponse();
        checkNewPhoneResponse.setErrCode(32544);
        checkNewPhoneResponse.setErrMsg("手机号绑定成功");
        CheckNewPhoneResponse.CheckNewPhoneResponseData checkNewPhoneResponseData = checkNewPhoneResponse.new CheckNewPhoneResponseData();
        checkNewPhoneResponseData.setStatus(0);
        checkNewPhoneResponse.setData(checkNewPhoneResponseData);
        return checkNewPhoneResponse;
    }

    /** 绑定手机返回的mock数据 */
    private BindPhoneResponse getBindPhoneTestData() {
        // Returns a fixed bind response with preset error code and message.
        BindPhoneResponse bindPhoneResponse = new BindPhoneResponse();
        bindPhoneResponse.setErrCode(200);
        bindPhoneResponse.setErrMsg("手机号绑定成功");
        return bindPhoneResponse;
    }

    /**
     * Drives the code button label during the wait and re-enables the button at the end.
     */
    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division of the remaining milliseconds, e.g. 42500 shows "42s".
            mTVVerificationCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Restores the button so the user can request a new code, and shows the retry label.
            mTVVerificationCode.setClickable(true);
            mTVVerificationCode.setEnabled(true);
            mTVVerificationCode.setText("重新获取");
        }
    }

}
