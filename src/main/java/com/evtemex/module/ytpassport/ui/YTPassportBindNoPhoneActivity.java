/*
 * Runs a screen where the user enters a phone number, has its bind status checked, receives an SMS
 * code and then submits a create-and-bind or bind request for a YT passport. Tapping the code link
 * starts a status check. The YTBindingStatusResponse sets currType, which decides whether an SMS
 * code is sent and how the commit button and password row look. A successful SMS reply stores the
 * token and starts a 60-second countdown, and the commit tap sends phone, code, password and that
 * token through UserFacade. The activity ends with RESULT_OK after a successful bind, or with
 * RESULT_CANCELED from the skip button.
 */
package com.evtemex.module.ytpassport.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.module.common.utils.TextViewUtils;
import com.evtemex.module.ytpassport.request.BindYTPassportResponse;
import com.evtemex.module.ytpassport.request.SendSMSVerifyCodeResponse;
import com.evtemex.module.ytpassport.request.YTBindingStatusResponse;
import com.evtemex.module.ytpassport.task.CountDownTimerTask;
import com.evtemex.module.ytpassport.utils.ButtonUtils;
import com.evtemex.module.ytpassport.utils.FacadeHelper;
import com.evtemex.module.ytpassport.utils.SendSmsUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.net.http.resp.BasicResponse;
import com.evtemex.user.UserFacade;
import com.evtemex.user.dto.SendSMSVerificationCodeType;

public class YTPassportBindNoPhoneActivity extends BaseActivity {
    /**
     * Request code passed to FacadeHelper for the bind call; requestError compares reply codes
     * against it.
     */
    public static final int REQUEST_REG_BIND = 7000001;
    private EditText et_phonenumber;
    private EditText et_password;
    private EditText et_verificationcode;
    private TextView tv_verificationcode;
    // 其他验证的提示
    private TextView tv_tip_other;
    private Button btn_commit;
    private Button btn_next;

    /**
     * Bind status from SendSmsUtils.matchBindStatus: 0 needs a password and uses the register SMS
     * type, 1 hides the password row and uses the bind SMS type, and 2 greys the commit button;
     * any other value leaves the UI as it is. It starts at 1 and requestError sets it back to 1 on
     * codes 2100001 and 2100002.
     */
    private int currType = 1;
    /**
     * Token from the last successful SMS reply, sent with the bind request; it is null until a
     * code is sent, and a null token in the reply is stored as an empty string.
     */
    private String smsVerifyCodeToken;
    private LinearLayout layout_password;
    private CountDownTimerTask mc;

    /**
     * Total and tick length in milliseconds handed to CountDownTimerTask in
     * startGetVerifyCodeTask.
     */
    private int TOTAL_TIME = 60 * 1000;
    private int SECOND = 1 * 1000;

    private int operate_count = 1;

    private long lastGetSMSTime = 0;

    /**
     * smsExpires comes from the SMS reply and is multiplied by expiresUnit (60 000) in
     * isSMSVerifyCodeValid, so an expires of 5 gives a window of 300 000 ms from lastGetSMSTime.
     */
    private long smsExpires;
    private long expiresUnit = 60 * 1000;

    /**
     * Phone number whose bind status was requested; the SMS code goes to this number, not to
     * whatever is in the field when the status reply arrives.
     */
    private String commitPhone;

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
        LinearLayout body_view = (LinearLayout) getLayoutInflater().inflate(
                R.layout.ytpassport_bind_nophone, null);
        layout_password = (LinearLayout) body_view
                .findViewById(R.id.layout_password);
        et_phonenumber = (EditText) body_view.findViewById(R.id.et_phonenumber);
        et_password = (EditText) body_view.findViewById(R.id.et_password);
        et_verificationcode = (EditText) body_view
                .findViewById(R.id.et_verificationcode);
        tv_verificationcode = (TextView) body_view
                .findViewById(R.id.tv_verificationcode);
        tv_tip_other = (TextView) body_view.findViewById(R.id.tv_tip_other);
        btn_commit = (Button) body_view.findViewById(R.id.btn_commit);
        btn_next = (Button) body_view.findViewById(R.id.btn_next);

        // The commit button starts non-clickable and grey; only setVerifyPhoneStatus restyles it,
        // after a status or SMS reply.
        et_phonenumber.requestFocus();
        tv_verificationcode.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        btn_commit.setClickable(false);
        btn_commit
                .setTextColor(getResources().getColor(R.color.color_ffffff));
        btn_commit.setBackgroundResource(R.drawable.bg_round_cccccc);
        return body_view;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        super.process(savedInstanceState);
        setTitleInfo(R.string.ytpassport_title_reg);

    }

    @Override
    public void inflateContentViews(Object result) {
        // Replies arrive here in order: bind status, then SMS send, then bind; any other type goes
        // to the base class.
        if (result instanceof YTBindingStatusResponse) {
            // 查询手机绑定状态
            YTBindingStatusResponse response = (YTBindingStatusResponse) result;
            if (FacadeHelper.isSuccess(response)) {
                currType = SendSmsUtils
                        .matchBindStatus(response.data);
                // For status 0 or 1 an SMS code is sent to commitPhone, with the SMS type chosen
                // from currType, and the UI changes only after that send succeeds. Any other
                // status updates the UI at once; for example, 2 greys the commit button.
                if (currType == 0
                        || 1 == currType) {
                    // 发送验证码;
                    SendSmsUtils.sendSMSVerifyCode(basicHandler,
                            getSendSMSVerifyCodeType(), commitPhone);
                } else {
                    setVerifyPhoneStatus(currType);
                }
            } else {
                requestError(response);
            }
        } else if (result instanceof SendSMSVerifyCodeResponse) {
            SendSMSVerifyCodeResponse response = (SendSMSVerifyCodeResponse) result;
            if (FacadeHelper.isSuccess(response)) {
                sendSMSVerifyCodeSuccess(response);
                // Runs after the token is stored, so the commit button is set for the currType
                // found by the status check.
                setVerifyPhoneStatus(currType);
            } else {
                requestError(response);
            }
        } else if (result instanceof BindYTPassportResponse) {
            BindYTPassportResponse response = (BindYTPassportResponse) result;
            if (FacadeHelper.isSuccess(response)) {
                bindSuccess();
            } else {
                requestError(response);
            }
        } else {
            super.inflateContentViews(result);
        }
    }

    public void requestError(BasicResponse mErrorInfo) {
        // Codes 2100001 and 2100002 put currType back to 1; the REQUEST_REG_BIND branch does
        // nothing, and no message is shown here for any code.
        if (2100002 == mErrorInfo
                .getReqCode()
                || 2100001 == mErrorInfo
                .getReqCode()) {
            currType = 1;
        } else if (REQUEST_REG_BIND == mErrorInfo.getReqCode()) {
            // 注册绑定失败
        }
    }

    @Override
    protected void onClickClient(View view) {
        // All three fields are read on every click, including the skip button.
        String phonenumber = TextViewUtils.getTextViewValue(et_phonenumber);
        String password = TextViewUtils.getTextViewValue(et_password);
        String verify_code = TextViewUtils.getTextViewValue(et_verificationcode);

        switch (view.getId()) {
            case R.id.btn_commit:
                if (checkCommitInfo(phonenumber, verify_code)) {
                    // 注册绑定
                    requestRegBindYTPassport(phonenumber, password, verify_code);
                }
                break;
            case R.id.tv_verificationcode:
                if (checkPhone(phonenumber)) {
                    // verifyBindStatus starts the status check; commitPhone is recorded only when
                    // it returns true, and the flow continues in inflateContentViews.
                    if (SendSmsUtils.verifyBindStatus(basicHandler, phonenumber)) {
                        commitPhone = phonenumber;
                    }
                }
                break;
            case R.id.btn_next:
                nextTime();
                break;
        }
    }

    /**
     * 设置验证手机后具体的操作
     *
     * @param status
     */
    private void setVerifyPhoneStatus(int status) {
        // Status 0 shows the password row for account creation, 1 hides it and shows the
        // bind-by-code hint, and 2 greys the commit button and shows the choose-other hint.
        switch (status) {
            case 0:
                // 未绑定银泰通行证,可注册绑定
                ButtonUtils
                        .setBtnUi(btn_commit,
                                R.string.ytpassport_create_and_bind, true);
                btn_commit.setTextColor(getResources().getColor(
                        R.color.color_e5004f));
                btn_commit
                        .setBackgroundResource(R.drawable.bg_frame_round_7px_f1f1f1_e5004f);
                layout_password.setVisibility(View.VISIBLE);
                tv_tip_other.setVisibility(View.GONE);
                break;
            case 1:
                // 未注册银泰网，提示已注册银泰通行证
                ButtonUtils
                        .setBtnUi(btn_commit,
                                R.string.ytpassport_create_and_bind, true);
                btn_commit.setTextColor(getResources().getColor(
                        R.color.color_e5004f));
                btn_commit
                        .setBackgroundResource(R.drawable.bg_frame_round_7px_f1f1f1_e5004f);
                layout_password.setVisibility(View.GONE);
                TextViewUtils.setTextViewValueAndVisiable(tv_tip_other,
                        getString(R.string.ytpassport_bind_reg_verificationcode));
                break;
            case 2:
                // 其他灰色状态,不可操作
                ButtonUtils
                        .setBtnUi(btn_commit,
                                R.string.ytpassport_create_and_bind, false);
                btn_commit
                        .setTextColor(getResources().getColor(R.color.color_ffffff));
                btn_commit.setBackgroundResource(R.drawable.bg_round_cccccc);
                layout_password.setVisibility(View.GONE);
                TextViewUtils
                        .setTextViewValueAndVisiable(
                                tv_tip_other,
                                getString(R.string.ytpassport_bind_reg_choose_other));
                break;
            default:
                break;
        }
    }

    /**
     * 注册绑定通行证
     *
     * @param phonenumber
     * @param password
     * @param verify_code
     */
    private void requestRegBindYTPassport(String phonenumber, String password,
                                          String verify_code) {
        // Only status 0 requires a password of 6 to 12 characters; for any other status an empty
        // password is sent.
        boolean isCheck = true;
        if (isPassPassword()) {
            // 需要检测密码字段
            if (checkCommitInfo(phonenumber, verify_code)
                    && checkPassword(password)) {
                isCheck = true;
            } else {
                isCheck = false;
            }
        } else {
            // 不需要密码字段
            isCheck = checkCommitInfo(phonenumber, verify_code);
            password = "";
        }
        if (isCheck) {
            // The reply comes back to inflateContentViews as a BindYTPassportResponse tagged with
            // REQUEST_REG_BIND; the token sent is the one from the last SMS reply.
            UserFacade mFacade = FacadeHelper.getService(basicHandler, UserFacade.class,
                    BindYTPassportResponse.class, REQUEST_REG_BIND, true, true);
            mFacade.evteMexMobileBindingUpgradeToPassportWithMobileForMe(phonenumber, verify_code, password, smsVerifyCodeToken);
        }
    }

    /**
     * 检查提交信息
     *
     * @param phone
     * @param verifyCode
     * @return
     */
    private boolean checkCommitInfo(String phone, String verifyCode) {
        // Stops at the first failure, so only one toast shows: an empty phone is reported before
        // the code is checked.
        return checkPhone(phone) && checkVerifyCode(verifyCode);
    }

    /**
     * 校验手机号是否为空
     *
     * @param phone
     * @return
     */
    private boolean checkPhone(String phone) {
        boolean result = true;
        if (StringUtil.isEmpty(phone)) {
            showToastInScreenCenter(R.string.ytpassport_errmsg_phone_format1);
            result = false;
        }
        return result;
    }

    private boolean checkPassword(String password) {
        boolean result = true;
        if (StringUtil.isEmpty(password)) {
            result = false;
            showToastInScreenCenter(R.string.ytpassport_errmsg_password_format);
        } else {
            // Length counts chars and 6 to 12 inclusive passes; a 5-char or a 13-char password
            // shows the same toast as an empty one.
            if (password.length() < 6 || password.length() > 12) {
                result = false;
                showToastInScreenCenter(R.string.ytpassport_errmsg_password_format);
            }
        }
        return result;
    }

    private boolean checkVerifyCode(String verifyCode) {
        boolean result = true;
        if (StringUtil.isEmpty(verifyCode)) {
            result = false;
            showToastInScreenCenter(R.string.ytpassport_errmsg_input_verifycode);
        }

        return result;
    }


    /**
     * 后台计时
     */
    private void startGetVerifyCodeTask() {
        // The code link stays non-clickable until onFinish, so no new status check can start
        // during the countdown.
        tv_verificationcode.setClickable(false);
        mc = new CountDownTimerTask(TOTAL_TIME, SECOND,
                new CountDownTimerTask.CountDownTimerCallback() {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        tv_verificationcode.setText(millisUntilFinished / 1000
                                + "s");
                    }

                    @Override
                    public void onFinish() {
                        tv_verificationcode.setClickable(true);
                        tv_verificationcode
                                .setText(R.string.ytpassport_again_getverifycode);
                    }
                });
        mc.start();
    }

    @Override
    protected void onDestroy() {
        if (mc != null) {
            // The timer is stopped here because its callbacks write to tv_verificationcode.
            mc.setStopFlag(true);
            mc.cancel();
        }
        super.onDestroy();
    }

    /**
     * 是否需要密码字段
     *
     * @return
     */
    private boolean isPassPassword() {
        return currType == 0;
    }

    // 绑定成功后页面处理
    private void bindSuccess() {
        showToastInScreenCenter(R.string.ytpassport_msg_bind_passport_success);
        // 返回并刷新参数
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 再说吧
     */
    private void nextTime() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public void sendSMSVerifyCodeSuccess(SendSMSVerifyCodeResponse response) {
        SendSMSVerifyCodeResponse.ResponseData data = response.data;
        if (data != null) {
            // When data is null nothing is stored and no countdown starts, though
            // inflateContentViews still updates the UI for currType.
            smsVerifyCodeToken = (data.token == null) ? "" : data.token;
            smsExpires = data.expires;

            lastGetSMSTime = System.currentTimeMillis();
            operate_count++;

            showToastInScreenCenter(R.string.verifycode_send_success);
            startGetVerifyCodeTask();
        }
    }

    /**
     * 短信验证码是否有效
     *
     * @return
     */
    private boolean isSMSVerifyCodeValid() {
        boolean flag = true;

        // 请求验证码有效时间
        if (System.currentTimeMillis() - lastGetSMSTime < smsExpires
                * expiresUnit) {
            flag = true;
        } else {
            flag = false;
            showToastInScreenCenter(R.string.ytpassport_errmsg_verifycode_expire);
        }
        return flag;
    }

    /**
     * 是否是创建绑定银泰通行证
     *
     * @return
     */
    private boolean isCreateBindType() {
        boolean result = false;
        if (currType == 0) {
            result = true;
        }

        return result;
    }

    private SendSMSVerificationCodeType getSendSMSVerifyCodeType() {
        // 区分创建绑定银泰通行证，还是绑定银泰通行证
        SendSMSVerificationCodeType codeType = null;
        // currType 0 selects the register SMS type; every other value, including 1, selects the
        // bind type.
        if (isCreateBindType()) {
            codeType = SendSMSVerificationCodeType.UpgradeToPassportRegister;
        } else {
            codeType = SendSMSVerificationCodeType.UpgradeToPassportBind;
        }

        return codeType;
    }
}
