/*
 * Binds a phone number to the current user by SMS verification code, or shows a notice panel when
 * the intent says the phone is already bound. Tapping the code label checks the number and
 * requests a code through UserFacade. inflateContentViews handles the reply: it stores
 * smsTokenDTO, starts a 60-second resend countdown, and then shows a tip, disables confirm, or
 * shows a toast, depending on the message type. Confirm checks both fields and submits by one of
 * two routes, chosen by that stored type. Both routes end in the BindPhoneResponse branch, which
 * logs a BI event and, on success, shows a dialog that closes the screen.
 */
package com.evtemex.module.bindphone;

import android.os.CountDownTimer;
import android.text.Html;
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
import com.evtemex.module.bindphone.bean.BindPhoneRequest;
import com.evtemex.module.bindphone.bean.BindPhoneResponse;
import com.evtemex.module.bindphone.bean.GetVerifyCodeResponse;
import com.evtemex.module.ytpassport.request.YTBindingStatusResponse;
import com.evtemex.module.ytpassport.request.YTSendSMSVerificationCodeResponse;
import com.evtemex.module.ytpassport.utils.FacadeHelper;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.net.DataServer;
import com.evtemex.user.UserFacade;
import com.evtemex.user.dto.ChangingMessageType;
import com.evtemex.user.dto.ChangingSmsTokenDTO;

import java.util.HashMap;

/**
 * 绑定手机
 */
public class BindPhoneActivity extends BaseActivity {

    /**
     * Intent extra key read in initialize. When it is true, setBindState shows the already-bound
     * tip panel instead of the bind form.
     */
    public static final String IS_BIND_PHONE = "isBindPhone";
    private TitleLayout mTitleLayout = null;
    private View mLinearBody = null;
    private EditText mETPhone = null;
    private EditText mETVerificationCode = null;
    private TextView mTVVerificationCode = null;
    private Button mBConfirm = null;
    private MyCount mMc = null;
    private LinearLayout bindPhoneLl;
    private LinearLayout bindErrorTipLl;
    private TextView bindErrorTipTv;
    private Button bindErrorTipBtn;
    private boolean isBindPhone = false;
    /**
     * Holds the data of the last successful send-code reply and is null before one arrives. A
     * later reply replaces it, and requestSubmit reads its message type to pick the bind route.
     */
    private ChangingSmsTokenDTO smsTokenDTO;
    private TextView bindPhonePassportTipTv;

    /**
     * Sets the base class's layout flags and reads the IS_BIND_PHONE extra into isBindPhone. It
     * defaults to false when the extra is absent, and setBindState uses it to pick a panel.
     */
    @Override
    protected void initialize() {
        mHideTitleBar = true;
        mHasTitle = true;
        mShowBody = true;
        mHasNavigateBar = false;
        mIsConnectNet = false;
        isBindPhone = getIntent().getBooleanExtra(IS_BIND_PHONE, false);
    }

    @Override
    protected View createHead() {
        mTitleLayout = new TitleLayout(this);
        mTitleLayout.setTitle(R.string.bind_phone_title);
        mTitleLayout.setLeftBtnRes(R.mipmap.all_back);
        return mTitleLayout.getRootView();
    }

    @Override
    protected View createLinearBody() {
        mLinearBody = LayoutInflater.from(this).inflate(R.layout.bind_phone, null);
        initLinearBodyUI();
        return mLinearBody;
    }

    /**
     * Looks up views in mLinearBody, so the body must be inflated first. It registers this
     * activity as the click listener for the four ids that onClickClient switches on.
     */
    private void initLinearBodyUI() {
        mETPhone = (EditText) mLinearBody.findViewById(R.id.phone_et);
        mETVerificationCode = (EditText) mLinearBody.findViewById(R.id.verification_code_et);
        mTVVerificationCode = (TextView) mLinearBody.findViewById(R.id.verification_code_tv);
        mBConfirm = (Button) mLinearBody.findViewById(R.id.confirm_b);
        bindPhoneLl = (LinearLayout) mLinearBody.findViewById(R.id.bindPhoneView);
        bindErrorTipLl = (LinearLayout) mLinearBody.findViewById(R.id.bindTipView);
        bindErrorTipTv = (TextView) mLinearBody.findViewById(R.id.bindErrorTip);
        bindErrorTipBtn = (Button) mLinearBody.findViewById(R.id.confirm_tip);
        bindPhonePassportTipTv = (TextView) mLinearBody.findViewById(R.id.bindPhonePassportTip);
        mETPhone.setOnClickListener(this);
        mTVVerificationCode.setOnClickListener(this);
        mBConfirm.setOnClickListener(this);
        bindErrorTipBtn.setOnClickListener(this);
        // Runs last because it toggles the two panels found just above.
        setBindState();
    }

    /**
     * Shows exactly one of the two panels. In bound mode, the number from the
     * "INTENT_KEY_BIND_PHONE" extra fills both format arguments of bind_phone_tip, and the result
     * is rendered as HTML.
     */
    private void setBindState() {
        if (isBindPhone) {
            bindPhoneLl.setVisibility(View.GONE);
            bindErrorTipLl.setVisibility(View.VISIBLE);
            String phone = getIntent().getStringExtra("INTENT_KEY_BIND_PHONE");
            bindErrorTipTv.setText(Html.fromHtml(String.format(getString(R.string.bind_phone_tip), phone, phone)));
        } else {
            bindPhoneLl.setVisibility(View.VISIBLE);
            bindErrorTipLl.setVisibility(View.GONE);
        }
    }

    private void getBindingState() {
        UserFacade service2 = FacadeHelper.getService(basicHandler, UserFacade.class, YTBindingStatusResponse.class, 1100001, true, true);
        service2.sendSMSVerificationCodeForChanging(mETPhone.getText().toString());
    }


    /**
     * The number is sent as typed, without trimming. The reply arrives in inflateContentViews as a
     * YTSendSMSVerificationCodeResponse.
     */
    private void requestVerificationCode() {
        resetState();
        UserFacade service = FacadeHelper.getService(basicHandler, UserFacade.class, YTSendSMSVerificationCodeResponse.class, 1100001, true, true);
        service.sendSMSVerificationCodeForChanging(mETPhone.getText().toString());
    }

    /**
     * Undoes what an earlier send-code reply may have changed: the UpgradePassport tip and the
     * confirm button that a BoundAccount reply disabled.
     */
    private void resetState() {
        bindPhonePassportTipTv.setVisibility(View.GONE);
        mBConfirm.setEnabled(true);
    }

    private void requestSubmit() {
        // Sends nothing until smsTokenDTO has been set by a successful send-code reply. Its message
        // type picks the bind route. Any other type sends nothing.
        if (smsTokenDTO == null) {
            return;
        }
        if (smsTokenDTO.changingMessageType == ChangingMessageType.None) {
            // Plain bind route. The number is trimmed and its dashes removed, so " 123-4567 " is
            // sent as "1234567", and isbind is "1".
            BindPhoneRequest request = new BindPhoneRequest();
            request.setShowLoading(true);
            request.userid = getUserID();
            request.cellphone = mETPhone.getText().toString().trim().replace("-", "");
            request.verifycode = mETVerificationCode.getText().toString().trim();
            request.isbind = "1";
            DataServer.asyncGetData(request, BindPhoneResponse.class, basicHandler);
        } else if (smsTokenDTO.changingMessageType == ChangingMessageType.UpgradePassport) {
            // Passport-upgrade route. It sends the untrimmed field texts plus two empty strings
            // and registers BindPhoneResponse as the reply type, so both routes finish in the same
            // branch below.
            UserFacade service = FacadeHelper.getService(basicHandler, UserFacade.class, BindPhoneResponse.class, 1100001, true, true);
            service.evteMexMobileBindingUpgradeToPassportWithMobileForMe(mETPhone.getText().toString(), mETVerificationCode.getText().toString(),
                    "", "");
        }
    }

    /**
     * Calls super first, then dispatches on the reply's class. Three response types are handled
     * here.
     */
    @Override
    public void inflateContentViews(Object object) {
        super.inflateContentViews(object);
        if (object instanceof YTBindingStatusResponse) {
            YTBindingStatusResponse response = (YTBindingStatusResponse) object;

            if (response.isAccessSuccessfull()) {
                response.getData();
            }
        } else if (object instanceof YTSendSMSVerificationCodeResponse) {
            YTSendSMSVerificationCodeResponse response = (YTSendSMSVerificationCodeResponse) object;
            // A failed send leaves the label clickable and smsTokenDTO unchanged. A successful one
            // disables the label and starts a 60,000 ms countdown ticking every 1,000 ms, whose
            // onFinish re-enables the label.
            if (response.isVisitSuccess()) {
                mTVVerificationCode.setClickable(false);
                mTVVerificationCode.setEnabled(false);
                mMc = new MyCount(60 * 1000, 1000);
                mMc.start();
                // Stored before the type checks for every successful reply. For BoundAccount,
                // requestSubmit sends nothing, and confirm is also disabled below.
                this.smsTokenDTO = response.data;

                if (smsTokenDTO.changingMessageType == ChangingMessageType.UpgradePassport) {
                    bindPhonePassportTipTv.setVisibility(View.VISIBLE);
                    bindPhonePassportTipTv.setText(String.format(getString(R.string.bind_phone_passport_tip), mETPhone.getText().toString()));
                    showToast(getString(R.string.bind_phone_verify_code_already_send_your_phone));
                } else if (smsTokenDTO.changingMessageType == ChangingMessageType.BoundAccount) {
                    alertDialog(getString(R.string.tip_title1), getString(R.string.bind_phone_evtemex_tip), getString(R.string.OK), new DialogCallBack() {
                        @Override
                        public void positive() {
                        }

                        @Override
                        public void negative() {
                        }
                    });
                    // Keeps confirm off for a number already tied to an account until the next
                    // code request runs resetState.
                    mBConfirm.setEnabled(false);
                } else if (smsTokenDTO.changingMessageType == ChangingMessageType.None) {
                    showToast(getString(R.string.bind_phone_verify_code_already_send_your_phone));
                }
            }
        } else if (object instanceof BindPhoneResponse) {
            final BindPhoneResponse response = (BindPhoneResponse) object;
            // Both outcomes log event id "282202" with operate_result. Failure also records the
            // server description as failure_reason and adds no dialog of its own here. On success,
            // the dialog's OK closes the activity.
            if (response.isVisitSuccess()) {
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("operate_result", "true");
                EvtemexBiAgent.onEvent(BindPhoneActivity.this, "282202", hashMap);
                alertDialog(getString(R.string.tip_title1), getString(R.string.bind_phone_bind_success), getString(R.string.OK), new DialogCallBack() {
                    @Override
                    public void positive() {
                        finish();
                    }

                    @Override
                    public void negative() {
                    }
                });
            } else {
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("operate_result", "false");
                hashMap.put("failure_reason", response.getDescription());
                EvtemexBiAgent.onEvent(BindPhoneActivity.this, "282202", hashMap);
            }
        }
    }

    @Override
    protected void onClickClient(View v) {
        // Tapping the phone field clears it. The code label and confirm run validation first, and
        // a failed check shows its own centered toast. The tip panel's button closes the activity.
        switch (v.getId()) {
            case R.id.phone_et:
                mETPhone.setText("");
                break;
            case R.id.verification_code_tv:
                if (checkPhone()) {
                    // Asks for a code only if the number passes checkPhone. The reply's message
                    // type is what requestSubmit needs.
                    requestVerificationCode();
                }
                break;
            case R.id.confirm_b:
                if (checkForm()) {
                    requestSubmit();
                }
                break;
            case R.id.confirm_tip:
                finish();
                break;
        }
    }

    /**
     * Short-circuits: an invalid phone shows its toast and the code field is not checked, so each
     * tap shows at most one validation toast.
     */
    private boolean checkForm() {
        return checkPhone() && checkVerificationCode();
    }

    /**
     * Checks the trimmed text. Blank input gives the "need bind phone" toast, and text failing
     * StringUtil.isPhone gives the "correct phone" toast. It returns true only when both tests
     * pass.
     */
    private boolean checkPhone() {
        boolean isRight = false;
        String phone = mETPhone.getText().toString().trim();

        if (StringUtil.isBlank(phone)) {
            showToastInScreenCenter(R.string.bind_phone_input_need_bind_phone);
            return isRight;
        } else if (!StringUtil.isPhone(phone)) {
            showToastInScreenCenter(R.string.bind_phone_input_correct_phone);
            return isRight;
        }
        isRight = true;
        return isRight;
    }

    /**
     * Only rejects a blank code after trimming. There is no length or digit check here.
     */
    private boolean checkVerificationCode() {
        boolean isRight = false;
        String verificationCode = mETVerificationCode.getText().toString().trim();

        if (StringUtil.isBlank(verificationCode)) {
            showToastInScreenCenter(R.string.bind_phone_verify_code_not_empty);
            return isRight;
        }
        isRight = true;
        return isRight;
    }

    /**
     * Cancels the countdown so its callbacks stop updating the label after destruction. It is
     * nulled so a repeat check finds no timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMc != null) {
            mMc.cancel();
            mMc = null;
        }
    }

    private GetVerifyCodeResponse getGetVerifyCodeTestData() {
        GetVerifyCodeResponse response = new GetVerifyCodeResponse();
        response.setReqCode(1111);
        response.setErrCode(200);
        response.setErrMsg(getString(R.string.bind_phone_verify_code_already_send_your_phone));
        return response;
    }


    private BindPhoneResponse getBindPhoneTestData() {
        BindPhoneResponse response = new BindPhoneResponse();
        response.setErrCode(200);
        response.setErrMsg(getString(R.string.bind_phone_bind_success));
        return response;
    }

    /**
     * Drives the resend label. onTick shows whole seconds left by integer division, so 59,500 ms
     * shows "59". onFinish makes the label clickable again with the re-get text.
     */
    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mTVVerificationCode.setText("" + (millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mTVVerificationCode.setClickable(true);
            mTVVerificationCode.setEnabled(true);
            mTVVerificationCode.setText(R.string.bind_phone_re_get);
        }
    }

}
