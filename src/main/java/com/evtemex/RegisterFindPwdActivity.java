/*
 * Runs one screen that either registers a new account or resets a forgotten password by phone,
 * with the mode picked by a boolean intent extra read in initialize. The user enters a phone
 * number, asks for an SMS code, then submits the code and a password, and the form is checked
 * locally before any request goes out. Code and password-reset requests go through DataServer and
 * registration through DataRequestTask; every success comes back into inflateContentViews, which
 * branches on the response type. A 60-second countdown blocks repeat code requests, and a count of
 * successful sends is reported as a BI event when the screen is left.
 */
package com.evtemex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.bean.AccountBean;
import com.evtemex.bean.FindPasswordRequest;
import com.evtemex.bean.FindPasswordResponse;
import com.evtemex.bean.GetVerifyCodeRegisterRequest;
import com.evtemex.bean.GetVerifyCodeRegisterResponse;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.TitleLayout;
import com.evtemex.html5.ui.base.BaseWebviewActivity;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.parse.MoreParser;
import com.evtemex.tools.CommonSettingUitl;
import com.evtemex.tools.Constant;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.net.DataServer;
import com.evtemex.tools.ui.dialog.YTDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclass of BaseActivity that supplies the head and body views and handles clicks through
 * onClickClient rather than its own onClick.
 */
public class RegisterFindPwdActivity extends BaseActivity {

    private TitleLayout mTitleLayout = null;
    private View mLinearBody = null;

    private LinearLayout mLLFindPasswordTip = null;

    /**
     * Spacer view shown only in registration mode, where the find-password tip above it is hidden.
     */
    private View occupying_v = null;
    private EditText mTVPhoe = null;
    private TextView mTVGetVerifyCode = null, mTVRegisterGetVerifyCode = null;
    private EditText mETVerifyCode = null, mETPassword = null, mETConfirmPassword = null;
    private Button mBSubmit = null;

    private LinearLayout mLLAgreement = null;
    private TextView mTVAgreement = null;
    private CheckBox mCheckBox = null;

    /**
     * Chosen once from the intent and never changed, so every later branch in this class reads the
     * same mode.
     */
    private boolean isRegister = false;
    public static final String INTENT_KEY_IS_REGISTER = "INTENT_KEY_IS_REGISTER";
    public static final String INTENT_KEY_IS_PHONE = "INTENT_KEY_IS_PHONE";

    // 验证码倒计时
    private MyCount mMc = null;

    public static final int REGISTER_RESULT_CODE = 9999;
    /**
     * Read from the launch extras and only handed back in the registration result, under the
     * lowercase key "isshould".
     */
    private boolean isShould = false;

    /**
     * 记录获取验证码成功次数
     */
    private int OPERATE_COUNT = 0;

    @Override
    protected void initialize() {
        // Layout flags read by BaseActivity; this screen keeps its own TitleLayout head and hides
        // the base title bar.
        mHasTitle = true;
        mShowBody = true;
        mIsTop = false;
        mHideInfoBar = false;
        mHideTitleBar = true;
        mHasNavigateBar = false;
        mIsConnectNet = false;

        // Read here because createHead and initLinearBody both depend on the mode to pick the
        // title, hints and which code button to show.
        isRegister = getIntent().getBooleanExtra(INTENT_KEY_IS_REGISTER, false);
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // extras is supplied by BaseActivity; a missing key yields false.
        isShould = extras.getBoolean("isShould");
    }

    @Override
    protected View createHead() {
        mTitleLayout = new TitleLayout(this);
        mTitleLayout.setTitle(isRegister ? "注册" : "找回密码");
        mTitleLayout.setLeftBtnRes(R.mipmap.all_back);

        return mTitleLayout.getRootView();
    }

    @Override
    protected View createLinearBody() {
        mLinearBody = getLayoutInflater().inflate(R.layout.registeractivity, null);
        // The shared layout also holds an email form, which this screen never uses.
        mLinearBody.findViewById(R.id.email_form_ll).setVisibility(View.GONE);
        initLinearBody();
        return mLinearBody;
    }

    private void initLinearBody() {
        mLLFindPasswordTip = (LinearLayout) mLinearBody.findViewById(R.id.find_password_tip_ll);
        occupying_v = mLinearBody.findViewById(R.id.occupying_v);
        mTVPhoe = (EditText) mLinearBody.findViewById(R.id.phoe_tv);
        mTVRegisterGetVerifyCode = (TextView) mLinearBody.findViewById(R.id.register_get_verify_code_tv);
        mTVGetVerifyCode = (TextView) mLinearBody.findViewById(R.id.get_verify_code_tv);
        mETVerifyCode = (EditText) mLinearBody.findViewById(R.id.verify_code_et);
        mETPassword = (EditText) mLinearBody.findViewById(R.id.new_password_et);
        mETConfirmPassword = (EditText) mLinearBody.findViewById(R.id.confirm_password_et);
        mBSubmit = (Button) mLinearBody.findViewById(R.id.submit_b);

        mLLAgreement = (LinearLayout) mLinearBody.findViewById(R.id.agreement_ll);
        mTVAgreement = (TextView) mLinearBody.findViewById(R.id.agreement_tv);
        mCheckBox = (CheckBox) mLinearBody.findViewById(R.id.checkBox);

        String agreement = "<font color='#E5004F'>《示例网用户注册服务协议》</font>";
        mTVAgreement.setText(Html.fromHtml("我已阅读并同意" + agreement));

        // Only one of the two code buttons is visible in each mode; the other is INVISIBLE, so it
        // keeps its space in the layout and cannot be tapped.
        if (isRegister) {
            occupying_v.setVisibility(View.VISIBLE);
            mLLFindPasswordTip.setVisibility(View.GONE);
            mTVPhoe.setHint("请输入手机号");
            mLLAgreement.setVisibility(View.VISIBLE);

            mTVGetVerifyCode.setVisibility(View.INVISIBLE);
            mTVRegisterGetVerifyCode.setVisibility(View.VISIBLE);

        } else {
            occupying_v.setVisibility(View.GONE);
            mLLFindPasswordTip.setVisibility(View.VISIBLE);
            mTVPhoe.setHint("注册过或绑定过的手机号");
            mLLAgreement.setVisibility(View.GONE);

            mTVGetVerifyCode.setVisibility(View.VISIBLE);
            mTVRegisterGetVerifyCode.setVisibility(View.INVISIBLE);
        }

        // A phone number passed by the caller is filled in ahead of time so the user does not have
        // to type it again.
        if (!StringUtil.isBlank(getIntent().getStringExtra(INTENT_KEY_IS_PHONE))) {
            mTVPhoe.setText(getIntent().getStringExtra(INTENT_KEY_IS_PHONE));
        }

        // Unchecking the agreement box greys out and disables submit, so registration cannot be
        // sent until the user agrees again.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mBSubmit.setEnabled(true);
                    mBSubmit.setFocusable(true);
                    mBSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_round_e5004f));
                } else {
                    mBSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_round_b5b5b5_6));
                    mBSubmit.setEnabled(false);
                    mBSubmit.setFocusable(false);
                }
            }
        });
        // All clicks below are routed to this activity and then handled in onClickClient by view
        // id.
        mTVGetVerifyCode.setOnClickListener(this);
        mTVRegisterGetVerifyCode.setOnClickListener(this);
        mBSubmit.setOnClickListener(this);
        mCheckBox.setOnClickListener(this);
        mTVAgreement.setOnClickListener(this);
    }

    private void requestVerificationCode() {
        GetVerifyCodeRegisterRequest request = new GetVerifyCodeRegisterRequest();
        request.setShowLoading(true);
        // Dashes are stripped so a number typed as 138-1234-5678 is sent as 13812345678.
        request.mobile = mTVPhoe.getText().toString().trim().replace("-", "");
        // verifytype 1 - 注册，2 - 找回密码
        request.verifytype = isRegister ? "1" : "2";

        // The reply arrives in inflateContentViews as a GetVerifyCodeRegisterResponse.
        DataServer.asyncGetData(request, GetVerifyCodeRegisterResponse.class, basicHandler);
    }

    private void requestRegisterAccount() {
        Map<String, String> parameter = Tools.getDefaultMap(RegisterFindPwdActivity.this);
        parameter.put("method", Constant.REGISTER_COMMAND);
        parameter.put("username", mTVPhoe.getText().toString().trim().replace("-", ""));
        // The password is sent untrimmed, whereas the phone number and the code are trimmed.
        parameter.put("password", mETPassword.getText().toString());
        parameter.put("checkcode", mETVerifyCode.getText().toString().trim());
        mRequestTask = new DataRequestTask(this);
        // The account comes back in inflateContentViews as an AccountBean; a failure reaches
        // doErrorhandle with errorInfo.method set to REGISTER_COMMAND.
        mRequestTask.execute(Integer.valueOf(4), Integer.valueOf(2), MoreParser.class, parameter);
    }

    private void requestFindPassword() {
        FindPasswordRequest request = new FindPasswordRequest();
        request.setShowLoading(true);
        request.cellphone = mTVPhoe.getText().toString().trim().replace("-", "");
        request.verifycode = mETVerifyCode.getText().toString().trim();
        // Untrimmed, as checkPassword already rejects passwords that contain blanks.
        request.password = mETPassword.getText().toString();

        DataServer.asyncGetData(request, FindPasswordResponse.class, basicHandler);
    }

    @Override
    public void doErrorhandle(ErrorInfo errorInfo) {
        super.doErrorhandle(errorInfo);

        // Only registration failures are reported here; a failed password reset is reported from
        // inflateContentViews instead.
        if (Constant.REGISTER_COMMAND.equals(errorInfo.method)) {
            HashMap<String, Object> map = new HashMap();
            // 操作是否成功的标识
            map.put("operate_result", "false");
            // 操作失败原因
            map.put("failure_reason", errorInfo.errorMsg);
            EvtemexBiAgent.onEvent(this, "280202", map);
        }
    }

    @Override
    public void inflateContentViews(Object obj) {
        // Dispatches on the runtime type of the result, so each request type needs its own branch
        // here.
        if (obj instanceof GetVerifyCodeRegisterResponse) {
            GetVerifyCodeRegisterResponse response = (GetVerifyCodeRegisterResponse) obj;
            // A reply counts as sent only when it is marked successful and its status code is 200;
            // anything else leaves the buttons enabled.
            if (response != null && response.isSuccessful() && 200 == response.getStatusCode()) {
                OPERATE_COUNT++;
                // Both code buttons are disabled, not just the visible one, so neither can fire
                // again before the countdown ends.
                mTVGetVerifyCode.setClickable(false);
                mTVGetVerifyCode.setEnabled(false);

                mTVRegisterGetVerifyCode.setClickable(false);
                mTVRegisterGetVerifyCode.setEnabled(false);

                // 60 seconds in total with a tick each second; onFinish re-enables the visible
                // button.
                mMc = new MyCount(60 * 1000, 1 * 1000);
                mMc.start();
                // Both callbacks are empty, so the dialog only shows the server message and then
                // closes.
                alertDialog(getString(R.string.tip_title1), response.getData().getMessage(), getString(R.string.OK),
                        new DialogCallBack() {

                            @Override
                            public void positive() {
                            }

                            @Override
                            public void negative() {
                            }
                        });
            }
        } else  if (obj instanceof AccountBean) {
            // The AccountBean branch has no status check of its own, because this object only
            // arrives for a completed registration.
            HashMap<String, Object> map = new HashMap();
            map.put("operate_result", "true");
            EvtemexBiAgent.onEvent(this, "280202", map);

            AccountBean account = (AccountBean) obj;
            // Saves the account first, then sets the push tags, then calls onRegisterSuccess,
            // which finishes the activity.
            saveAccountInformationSharedPf(account);
            CommonSettingUitl.setJpushTag(this,account.getCustomerLabels());
            onRegisterSuccess();

        } else if (obj instanceof FindPasswordResponse) {
            FindPasswordResponse response = (FindPasswordResponse) obj;
            if (response != null && response.isSuccessful() && 200 == response.getStatusCode()) {
                HashMap<String, Object> map = new HashMap();
                // 操作是否成功的标识
                map.put("operate_result", "true");

                EvtemexBiAgent.onEvent(this, "282302", map);
                // The message shown falls back in order: errMsg, then description, then the data
                // message. For example, a blank errMsg with description "ok" shows "ok".
                String message = "";
                if (!StringUtil.isBlank(response.getErrMsg())) {
                    message = response.getErrMsg();

                } else if (!StringUtil.isBlank(response.getDescription())) {
                    message = response.getDescription();
                } else if (response.getData() != null) {
                    message = StringUtil.nullToEmpty(response.getData().getMessage());
                }

                // Both buttons call onRegisterSuccess, so however the dialog is closed the screen
                // finishes.
                new YTDialog.Builder(this).setTitle(R.string.tip_title1).setMessage(message)
                        .setDialogCallBack(new BaseActivity.DialogCallBack() {
                            @Override
                            public void positive() {
                                onRegisterSuccess();
                            }

                            @Override
                            public void negative() {
                                onRegisterSuccess();
                            }
                        }, this.getResources().getString(R.string.OK)).show();
            } else {
                HashMap<String, Object> map = new HashMap();
                // 操作是否成功的标识
                map.put("operate_result", "false");
                map.put("failure_reason", response.getDescription());

                EvtemexBiAgent.onEvent(this, "282302", map);
            }
        }


    }

    @Override
    public void onClickTitleBarLeftBtn() {
        // 记录bi信息
        recordVerifyCodeBI();
        // 3333 is set before calling super so the caller receives this code when the screen closes
        // from the title bar.
        setResult(3333);
        super.onClickTitleBarLeftBtn();
    }

    @Override
    protected void onClickClient(View v) {
        switch (v.getId()) {
            case R.id.get_verify_code_tv:
                // The two code buttons take the same path here; requestVerificationCode itself
                // picks the verifytype from isRegister.
                if (checkPhone()) {
                    if (isRegister) {
                        // 注册
                        requestVerificationCode();

                    } else {
                        // 找回密码
                        requestVerificationCode();

                    }
                }
                break;
            case R.id.submit_b:
                // 判断是注册还是找回密码
                if (checkForm()) {
                    if (isRegister) {
                        // 注册
                        requestRegisterAccount();

                    } else {
                        // 找回密码
                        requestFindPassword();

                    }
                }
                break;
            case R.id.register_get_verify_code_tv:
                if (checkPhone()) {
                    if (isRegister) {
                        // 注册
                        requestVerificationCode();

                    } else {
                        // 找回密码
                        requestVerificationCode();
                    }
                }

                break;
            case R.id.checkBox:
                if (mCheckBox.isChecked()) {
                }
                break;
            case R.id.agreement_tv:
                // Opens the service agreement page in the app's web view, with its title shown and
                // the bottom bar hidden.
                Intent mainIntent = new Intent(this, BaseWebviewActivity.class);
                mainIntent.putExtra(BaseWebviewActivity.LOADURL_INTENT_KEY,
                        "https://m.shop.example/UserCenter/Clause");
                mainIntent.putExtra(BaseWebviewActivity.TITLECONTENT_INTENT_KEY, true);
                mainIntent.putExtra(BaseWebviewActivity.BOTTOMBAR_INTENT_KEY, false);
                startActivity(mainIntent);
                break;
        }
    }

    private boolean checkForm() {
        // Short-circuits in this order: phone, then code, then password.
        return checkPhone() && checkVerificationCode() && checkPassword();
    }

    private boolean checkPhone() {
        boolean result = false;
        // The number is trimmed but keeps its dashes when it is checked; the request methods strip
        // the dashes only when they send it.
        String phone = mTVPhoe.getText().toString().trim();
        if (StringUtil.isBlank(phone)) {
            showToastInScreenCenter("请输入手机号码");

        } else {
            if (!StringUtil.isPhone(phone)) {
                showToastInScreenCenter("手机号格式错误");

            } else {
                result = true;

            }
        }

        return result;
    }

    private boolean checkVerificationCode() {
        String verificationCode = mETVerifyCode.getText().toString().trim();
        // Only checks that the code is not blank; its length and format are left to the server.
        boolean result = true;
        if (StringUtil.isBlank(verificationCode)) {
            showToastInScreenCenter(R.string.bind_phone_verify_code_not_empty);
            result = false;
        }

        return result;

    }

    private boolean checkPassword() {
        boolean result = false;
        String password = mETPassword.getText().toString();
        String confirmPassword = mETConfirmPassword.getText().toString();

        // Checks run in this order and the first one that fails sets the toast. For example, "abc"
        // fails the length check, and a 7-character password with a space fails the blank check.
        if (password == null || password.length() == 0) {
            showToastInScreenCenter("请输入密码");
        } else if (6 > password.length() || 16 < password.length()) {
            showToastInScreenCenter("密码必须是6到16位字符");
        } else if (StringUtil.isHanzi(password)) {
            showToastInScreenCenter("密码必须是英文字母、特殊字符、数字");
        } else if (StringUtil.isHaveBlank(password)) {
            showToastInScreenCenter("密码必须是英文字母、特殊字符、数字");
        } else if (confirmPassword == null || confirmPassword.length() == 0) {
            showToastInScreenCenter("请输入确认密码");
        } else if (!password.equals(confirmPassword)) {
            showToastInScreenCenter("两次输入不一致");
        } else {
            result = true;
        }

        return result;
    }

    private void onRegisterSuccess() {
        // Only registration returns a result code and data; a password reset just records BI and
        // finishes, leaving any earlier result in place.
        if (isRegister) {
            Intent it = new Intent();
            it.putExtra("isshould", isShould);
            setResult(REGISTER_RESULT_CODE, it);
        }

        // 记录bi信息
        recordVerifyCodeBI();
        finish();
    }

    private void saveAccountInformationSharedPf(AccountBean accountBean) {
        // pref is the preferences object provided by BaseActivity.
        SharedPreferences.Editor edit = pref.edit();
        // The class, name and point values are stored twice, under the Constant keys and under the
        // "account_" keys, so readers of either key set find them.
        edit.putString(Constant.USER_CLASS, accountBean.getAcclass());
        edit.putString(Constant.USER_NAME, accountBean.getName());
        edit.putString(Constant.USER_USERID, accountBean.getUserId());
        // Point and frozen point are turned into strings by concatenation, so stored values look
        // like "120".
        edit.putString(Constant.USER_POINT,accountBean.getPoint()+"");

        edit.putString("account_acclass", accountBean.getAcclass());
        edit.putString("account_coin", accountBean.getCoin());
        edit.putString("account_money", accountBean.getMoney());
        edit.putString("account_name", accountBean.getName());
        edit.putString("account_point", accountBean.getPoint()+"");
        edit.putString("account_pointfrozen", accountBean.getPointfrozen()+"");
        edit.putString(Constant.UGUID, accountBean.getCustomerGuid());
        // commit writes synchronously, so the values are saved before onRegisterSuccess finishes
        // the activity.
        edit.commit();
    }

    /**
     * Updates only the code button that is visible in the current mode.
     */
    private class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (isRegister) {
                // Integer division turns the remaining milliseconds into whole seconds, so 45300
                // ms shows as "重新获取(45)"; the find-password mode shows only the number.
                mTVRegisterGetVerifyCode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
            } else {

                mTVGetVerifyCode.setText("" + millisUntilFinished / 1000);
            }
        }

        @Override
        public void onFinish() {
            if (isRegister) {
                // Only the visible button is re-enabled; the hidden one stays disabled, which has
                // no effect while it is INVISIBLE.
                mTVRegisterGetVerifyCode.setClickable(true);
                mTVRegisterGetVerifyCode.setEnabled(true);
                mTVRegisterGetVerifyCode.setText(R.string.bind_phone_re_get);
            } else {
                mTVGetVerifyCode.setClickable(true);
                mTVGetVerifyCode.setEnabled(true);
                mTVGetVerifyCode.setText(R.string.bind_phone_re_get);
            }
        }
    }

    /**
     * 记录BI信息
     */
    private void recordVerifyCodeBI() {
        // A back press, the title bar button and onRegisterSuccess all call this method, so the
        // count is reported whenever the screen is left that way.
        if (OPERATE_COUNT > 0) {
            HashMap<String, Object> map = new HashMap();
            // 获取验证码成功次数
            map.put("operate_count", OPERATE_COUNT + "");
            if (isRegister) {
                // Each mode reports under its own BI event id, with the count sent as a string.
                EvtemexBiAgent.onEvent(this, "280201", map);
            } else {
                EvtemexBiAgent.onEvent(this, "282301", map);
            }
        }
    }

    @Override
    public String getPageType() {
        // Page id reported to BI, chosen by mode.
        return isRegister ? "104802" : "104823";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 记录bi信息
                recordVerifyCodeBI();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so that no tick or finish callback touches the views after the
        // activity is destroyed.
        if (mMc != null) {
            mMc.cancel();
            mMc = null;
        }
    }

    private GetVerifyCodeRegisterResponse getGetVerifyCodeTestData(){
        GetVerifyCodeRegisterResponse response = new GetVerifyCodeRegisterResponse();
        response.setReqCode(1111);
        response.setErrCode(200);
        GetVerifyCodeRegisterResponse.RegisterGetVerifyCodeBean bean = response.new RegisterGetVerifyCodeBean();
        bean.setMessage("已发送，请尽快使用");
        response.setData(bean);
        return response;
    }

    private FindPasswordResponse getFindPasswordTestData(){
        FindPasswordResponse response = new FindPasswordResponse();
        response.setErrCode(200);
        response.setErrMsg("设置成功");
        response.setSuccessful(true);
        response.setStatusCode(200);
        FindPasswordResponse.FindPasswordBean bean = response.new FindPasswordBean();
        bean.setMessage("设置成功");
        response.setData(bean);
        return response;
    }

    private AccountBean getRegisterAccountTestData(){
        AccountBean account = new AccountBean();
        return account;
    }
}
