/*
 * Screen where a user whose account already has a phone number binds or creates a passport account
 * by SMS verification. process reads the phone number and a bind mode (0, 1 or 2) from the
 * launching intent, and setVerifyPhoneStatus adapts the tips, button text and visible fields to
 * that mode. Tapping the code label sends an SMS request through basicHandler. Status, SMS and
 * bind responses come back through inflateContentViews, which stores the SMS token, starts a
 * one-minute countdown or finishes with RESULT_OK. The countdown task in mc is shared with
 * onDestroy and resetSendSmsVerifyCodeBtn, which both silence it with the stop flag before
 * cancelling it.
 */
package com.evtemex.module.ytpassport.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.module.common.utils.IntentUtils;
import com.evtemex.module.common.utils.TextViewUtils;
import com.evtemex.module.ytpassport.request.BindYTPassportResponse;
import com.evtemex.module.ytpassport.request.SendSMSVerifyCodeResponse;
import com.evtemex.module.ytpassport.request.YTBindingStatusResponse;
import com.evtemex.module.ytpassport.task.CountDownTimerTask;
import com.evtemex.module.ytpassport.utils.ButtonUtils;
import com.evtemex.module.ytpassport.utils.FacadeHelper;
import com.evtemex.module.ytpassport.utils.ResponseErrorUtils;
import com.evtemex.module.ytpassport.utils.SendSmsUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.user.UserFacade;
import com.evtemex.user.dto.SendSMSVerificationCodeType;

/**
 * 已有手机号码的银泰通行证绑定
 */
public class YTPassportBindHasPhoneActivity extends BaseActivity {

    /**
     * Phone and password rows, shown only in mode 0, when a new account is created;
     * setRegUIVisiable toggles them together.
     */
    private LinearLayout layout_password, layout_phonenum;

    private EditText et_phonenumber, et_password, et_verificationcode;

    private TextView tv_tip, tv_bindphone_tip, tv_result_tip, tv_tip_bindintroduction, tv_verificationcode;

    private Button btn_commit, btn_next;

    /**
     * 倒计时1分钟
     */
    private int TOTAL_TIME = 1 * 60 * 1000;
    /**
     * Tick interval of the countdown, and also the divisor that turns the remaining milliseconds
     * into the seconds shown on the code label.
     */
    private int SECOND = 1000;

    /**
     * Current countdown, replaced on each successful SMS send and stopped by onDestroy and
     * resetSendSmsVerifyCodeBtn.
     */
    private CountDownTimerTask mc;

    /**
     * 操作次数,获取验证码成功时加1
     */
    private int operate_count = 1;

    /**
     * 输入的手机号码
     */
    String phoneNum = "";

    /**
     * Intent extra holding the phone number that the tips embed and the phone field is prefilled
     * with.
     */
    public static final String KEY_PHONE = "phone";

    /**
     * 手机号码是否绑定通行证
     * 0:未绑定，并进入注册流程
     * 1:已经绑定通行证，并经入绑定手机流程
     * 2:已经成功绑定手机，只待用户验证
     */
    public static final String KEY_PHONEISBINDPASSPORT = "phone_isbindpassport";

    /**
     * Bind mode as described for KEY_PHONEISBINDPASSPORT; it selects the title, tips, button text,
     * whether a password is required and the SMS request type.
     */
    private int currType = 1;

    /**
     * 上次获取验证码时间
     */
    private long lastGetSMSTime = 0;

    /**
     * 验证码有效期，以expiresUnit为单位
     */
    private long smsExpires;

    /**
     * 验证码有效期的单位（1分钟，以毫秒计）
     */
    private long expiresUnit = 1 * 60 * 1000;

    /**
     * 获取验证码后返回Token，绑定通行证时使用
     */
    private String smsVerifyCodeToken;

    /**
     * 请求码
     */
    public static final int REQUEST_REG_BIND = 7000001;

    @Override
    protected void initialize() {
        mHideInfoBar = false;
        mHideTitleBar = true;
        mHasTitle = true;
        mHasNavigateBar = false;
        mShowBody = true;
        mIsTop = false;
        mIsConnectNet = false;
    }

    @Override
    protected View createScrollBody() {
        // The activity itself is registered as click listener for the code label and both buttons;
        // onClickClient tells them apart by view id.
        LinearLayout bodyLinearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.ytpassport_bind_hasphone, null);
        layout_password = (LinearLayout) bodyLinearLayout.findViewById(R.id.layout_password);
        layout_phonenum = (LinearLayout) bodyLinearLayout.findViewById(R.id.layout_phonenum);
        et_phonenumber = (EditText) bodyLinearLayout.findViewById(R.id.et_phonenumber);
        et_password = (EditText) bodyLinearLayout.findViewById(R.id.et_password);
        et_verificationcode = (EditText) bodyLinearLayout.findViewById(R.id.et_verificationcode);
        tv_tip = (TextView) bodyLinearLayout.findViewById(R.id.tv_tip);
        tv_bindphone_tip = (TextView) bodyLinearLayout.findViewById(R.id.tv_bindphone_tip);
        tv_result_tip = (TextView) bodyLinearLayout.findViewById(R.id.tv_result_tip);
        tv_tip_bindintroduction = (TextView) bodyLinearLayout.findViewById(R.id.tv_tip_bindintroduction);
        tv_verificationcode = (TextView) bodyLinearLayout.findViewById(R.id.tv_verificationcode);
        btn_commit = (Button) bodyLinearLayout.findViewById(R.id.btn_commit);
        btn_next = (Button) bodyLinearLayout.findViewById(R.id.btn_next);
        tv_verificationcode.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        return bodyLinearLayout;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        super.process(savedInstanceState);
        // Reset to mode 1 so that an intent without extras still opens the bind-existing-account
        // flow; the bundle lookup falls back to the same default.
        currType = 1;
        if (!IntentUtils.isEmpty(getIntent())) {
            phoneNum = IntentUtils.getBundleStr(getIntent().getExtras(), KEY_PHONE);
            //默认为1
            currType = IntentUtils.getBundleInt(getIntent().getExtras(), KEY_PHONEISBINDPASSPORT, 1);
        }
        // Must follow reading currType, because isCreateBindType depends on it.
        setTitleInfo(isCreateBindType() ? R.string.ytpassport_title_reg : R.string.ytpassport_title_bind);
        TextViewUtils.setTextViewValue(et_phonenumber, phoneNum);
        // Runs after phoneNum is set, since every tip text embeds the number.
        setVerifyPhoneStatus();
    }

    @Override
    public void inflateContentViews(Object dto) {
        // Responses are dispatched by class; anything unrecognised goes to the base activity.
        if (dto instanceof YTBindingStatusResponse) {
            // 检测手机绑定状态
            YTBindingStatusResponse result = (YTBindingStatusResponse) dto;
            boolean isSuccess = FacadeHelper.isSuccess(result);
            if (isSuccess) {
                // Mode and UI change only on success; a failed status check leaves the current
                // mode in place.
                currType = SendSmsUtils.matchBindStatus(result.data);
                setVerifyPhoneStatus();
            }
        } else if (dto instanceof SendSMSVerifyCodeResponse) {
            // 获取验证码
            SendSMSVerifyCodeResponse result = (SendSMSVerifyCodeResponse) dto;
            boolean isSuccess = FacadeHelper.isSuccess(result);
            if (isSuccess) {
                sendSMSVerifyCodeSuccess(result);
            } else {
                processError(result.getErrMsg());
            }
        } else if (dto instanceof BindYTPassportResponse) {
            // 绑定通行证
            BindYTPassportResponse result = (BindYTPassportResponse) dto;
            boolean isSuccess = FacadeHelper.isSuccess(result);
            if (isSuccess) {
                bindSuccess();
            } else {
                processError(result.getErrMsg());
            }
        } else {
            super.inflateContentViews(dto);
        }
    }

    private void processError(String s) {
        // Only two codes get a reaction: 120005 shows a toast, and 120006 shows a toast and also
        // re-enables the code label. Any other code shows nothing.
        int errorCode = ResponseErrorUtils.getErrorCode(s);
        switch (errorCode) {
            case 120005:
                showToastInScreenCenter(getString(R.string.ytpassport_errmsg_verifycode));
                break;
            case 120006:
                showToastInScreenCenter(getString(R.string.ytpassport_errmsg_verifycode_invalid));
                resetSendSmsVerifyCodeBtn();
                break;
        }
    }

    @Override
    protected void onClickClient(View v) {
        // Both inputs are read on every click, but only the commit branch uses them.
        String password = TextViewUtils.getTextViewValue(et_password);
        String verificationcode = TextViewUtils.getTextViewValue(et_verificationcode);
        switch (v.getId()) {
            case R.id.btn_commit:
                //创建对象并绑定
                requestRegBindYTPassport(password, verificationcode);
                break;
            case R.id.tv_verificationcode:
                //再次获取验证码
                SendSmsUtils.sendSMSVerifyCode(basicHandler, getSendSMSVerifyCodeType());
                break;
            case R.id.btn_next:
                //下次再说
                nextTime();
                break;
        }
    }

    private void setVerifyPhoneStatus() {
        // Mode 0 shows the phone and password rows and hides both result tips; modes 1 and 2 hide
        // those rows and show tv_result_tip. Any other value leaves the layout as inflated.
        switch (currType) {
            case 0:
                // 输入手机号未绑定
                TextViewUtils.setTextViewValue(tv_tip, getString(R.string.ytpassport_bind_tip3, StringUtil.nullToEmpty(phoneNum)));
                ButtonUtils.setBtnUi(btn_commit, R.string.ytpassport_create_and_bind, true);
                setRegUIVisiable(true);
                tv_result_tip.setVisibility(View.GONE);
                tv_bindphone_tip.setVisibility(View.GONE);
                break;
            case 1:
                // 输入手机号已经绑定通行证帐号，进入绑定
                TextViewUtils.setTextViewValue(tv_tip, getString(R.string.ytpassport_bind_tip1, StringUtil.nullToEmpty(phoneNum)));
                ButtonUtils.setBtnUi(btn_commit, R.string.ytpassport_commit_bind, true);
                TextViewUtils.setTextViewValue(tv_bindphone_tip, getString(R.string.ytpassport_passport_account, StringUtil.nullToEmpty(phoneNum)));
                setRegUIVisiable(false);
                tv_result_tip.setVisibility(View.VISIBLE);
                break;
            case 2:
                // 输入手机号已经绑定
                TextViewUtils.setTextViewValue(tv_tip, getString(R.string.ytpassport_bind_tip2, StringUtil.nullToEmpty(phoneNum)));
                ButtonUtils.setBtnUi(btn_commit, R.string.ytpassport_commit_bind, true);
                TextViewUtils.setTextViewValue(tv_bindphone_tip, getString(R.string.ytpassport_bind_passport_account, StringUtil.nullToEmpty(phoneNum)));
                setRegUIVisiable(false);
                tv_result_tip.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setRegUIVisiable(boolean isReg) {
        layout_phonenum.setVisibility(isReg ? View.VISIBLE : View.GONE);
        layout_password.setVisibility(isReg ? View.VISIBLE : View.GONE);
        tv_tip_bindintroduction.setVisibility(isReg ? View.VISIBLE : View.GONE);
    }

    /**
     * 判断输入手机号码是否已经绑定通行证
     */
    protected void requestCheckBindPhone() {
        // The reply arrives as a YTBindingStatusResponse and updates currType in
        // inflateContentViews.
        SendSmsUtils.verifyBindStatus(basicHandler);
    }

    /**
     * 银泰通行证注册绑定
     *
     * @param password
     * @param verificationcode
     */
    private void requestRegBindYTPassport(String password, String verificationcode) {
        boolean checkFlag = false;

        // The code is checked before the password and && short-circuits, so only the first failing
        // check shows its toast.
        if (isPassPassword()) {
            //需要输入密码
            checkFlag = checkVerifyCode(verificationcode) && checkPassword(password);
        } else {
            //密码不要输入
            checkFlag = checkVerifyCode(verificationcode);
            // Whatever was typed is discarded when no password is needed; for example, mode 1 with
            // "abc" typed sends "".
            password = "";
        }

        if (checkFlag) {
            //请求绑定服务器
            UserFacade facade = FacadeHelper.getService(basicHandler, UserFacade.class, BindYTPassportResponse.class, REQUEST_REG_BIND, true, true);
            // The token comes from the last successful SMS send and is still null if no code has
            // been sent yet.
            facade.evteMexMobileBindingUpgradeToPassportForMe(verificationcode, password, smsVerifyCodeToken);
        }
    }

    /**
     * 检查提交信息
     *
     * @param phone
     * @param verification
     * @return
     */
    private boolean checkCommitInfo(String phone, String verification) {
        // Short-circuits like requestRegBindYTPassport, so an empty phone hides the code check's
        // toast.
        return checkPhone(phone) && checkVerifyCode(verification);
    }

    /**
     * 检查手机
     *
     * @return
     */
    private boolean checkPhone(String phone) {
        boolean isOk = true;
        if (StringUtil.isEmpty(phone)) {
            showToastInScreenCenter(R.string.ytpassport_errmsg_phone_format1);
            isOk = false;
        }
        return isOk;
    }

    /**
     * 检查密码
     *
     * @return
     */
    private boolean checkPassword(String pwd) {
        boolean isOk = true;
        if (StringUtil.isEmpty(pwd)) {
            showToastInScreenCenter(R.string.ytpassport_errmsg_password_format);
            isOk = false;
        } else if (pwd.length() < 6 || pwd.length() > 12) {
            showToastInScreenCenter(R.string.ytpassport_errmsg_password_format);
            isOk = false;
        }
        return isOk;
    }

    /**
     * 检查验证码
     *
     * @return
     */
    private boolean checkVerifyCode(String code) {
        boolean isOk = true;
        if (StringUtil.isEmpty(code)) {
            showToastInScreenCenter(R.string.ytpassport_errmsg_input_verifycode);
            isOk = false;
        }
        return isOk;
    }

    /**
     * 开始获取验证码
     */
    private void startGetVerifyCodeTask() {
        // Disabled for the whole countdown and re-enabled by onFinish or by
        // resetSendSmsVerifyCodeBtn.
        tv_verificationcode.setClickable(false);
        mc = new CountDownTimerTask(TOTAL_TIME, SECOND, new CountDownTimerTask.CountDownTimerCallback() {

            @Override
            public void onTick(long l) {
                // 每隔countDownInterval毫秒调用一次
                tv_verificationcode.setText((l / SECOND) + "s");
            }

            @Override
            public void onFinish() {
                // 完成时调用
                tv_verificationcode.setClickable(true);
                tv_verificationcode.setText(R.string.ytpassport_again_getverifycode);
            }
        });
        // With TOTAL_TIME 60000 and SECOND 1000, the label counts down for about a minute.
        mc.start();
    }

    @Override
    protected void onDestroy() {
        if (mc != null) {
            // The flag is set before cancel so that a tick or finish already queued cannot touch
            // views of a destroyed activity.
            mc.setStopFlag(true);
            mc.cancel();
        }
        super.onDestroy();
    }

    private boolean isPassPassword() {
        // Only mode 0, which creates a new account, requires a password.
        return currType == 0;
    }

    private void resetSendSmsVerifyCodeBtn() {
        if (mc != null) {
            // Silencing the old timer stops a later onFinish from overwriting the label text set
            // below.
            mc.setStopFlag(true);
            mc.cancel();
        }
        tv_verificationcode.setClickable(true);
        tv_verificationcode.setText(R.string.ytpassport_getverificationcode);
    }

    /**
     * 绑定成功操作
     */
    private void bindSuccess() {
        //提示绑定成功
        showToastInScreenCenter(R.string.ytpassport_msg_bind_passport_success);
        //消除绑定页面
        setResult(RESULT_OK);
        // Ends the screen after RESULT_OK is set, so the caller sees a successful bind.
        finish();
    }

    /**
     * 下次再说，并消除当前页面
     */
    private void nextTime() {
        // RESULT_CANCELED lets the caller tell skipping apart from a successful bind.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * 获取验证码成功之后的操作
     *
     * @param result
     */
    public void sendSMSVerifyCodeSuccess(SendSMSVerifyCodeResponse result) {
        SendSMSVerifyCodeResponse.ResponseData data = result.data;
        // A reply without data does nothing: no token is stored, no toast appears and no countdown
        // starts.
        if (data != null) {
            // A missing token is stored as "" so that the bind request never receives the null
            // left over from before.
            smsVerifyCodeToken = data.token == null ? "" : data.token;
            smsExpires = data.expires;
            lastGetSMSTime = System.currentTimeMillis();
            // Starts at 1, so after the first successful send it is 2.
            operate_count++;
            showToastInScreenCenter(R.string.verifycode_send_success);
            startGetVerifyCodeTask();
        }
    }

    /**
     * 验证码是否过期
     *
     * @return
     */
    private boolean isSMSVerifyCodeValid() {
        // smsExpires counts whole expiresUnit minutes: an expiry of 5 allows 300000 ms after
        // lastGetSMSTime. With no send yet, both values are 0 and the check reports the code as
        // expired.
        if ((System.currentTimeMillis() - lastGetSMSTime) < (smsExpires * expiresUnit)) {
            return true;
        } else {
            showToastInScreenCenter(R.string.ytpassport_errmsg_verifycode_expire);
            return false;
        }
    }

    private boolean isCreateBindType() {
        return currType == 0;
    }

    private SendSMSVerificationCodeType getSendSMSVerifyCodeType() {
        // Mode 0 asks for a registration code; modes 1, 2 and any other value ask for a bind code.
        return isCreateBindType() ? SendSMSVerificationCodeType.UpgradeToPassportRegister : SendSMSVerificationCodeType.UpgradeToPassportBind;
    }
}
