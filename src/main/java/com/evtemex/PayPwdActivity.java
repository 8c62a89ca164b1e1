/*
 * Lets a user either set a payment password for the first time or change an existing one; the mode
 * comes from an intent boolean read in initialize. Tapping the code link sends a verification-code
 * request, and a reply carrying data starts a 60-second countdown that disables the link. Submit
 * runs checkVerificationCode and then checkPassword, and sends the set or change request only if
 * both pass. All server replies arrive in inflateContentViews, where a successful reply shows a
 * dialog whose OK button closes the screen. OPERATE_COUNT counts delivered codes and is reported
 * as an analytics event when the user leaves.
 */
package com.evtemex;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.bean.GetVerifyCodePayPwdRequest;
import com.evtemex.bean.GetVerifyCodePayPwdResponse;
import com.evtemex.bean.PayPasswordEditRequest;
import com.evtemex.bean.PayPasswordEditResponse;
import com.evtemex.bean.PayPasswordUpdateRequest;
import com.evtemex.bean.PayPasswordUpdateResponse;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.HomeTab;
import com.evtemex.common.TitleLayout;
import com.evtemex.module.bindphone.BindPhoneActivity;
import com.evtemex.module.bindphone.BindPhoneViewActivity;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.net.DataServer;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayPwdActivity extends BaseActivity {

    /**
     * Intent extra read when the rebind link is tapped: true opens BindPhoneActivity, while false
     * or absent opens BindPhoneViewActivity for a result.
     */
    public final static String KEY_BIND_PASSPORT = "bind_passport";

    private TitleLayout mTitleLayout = null;

    private TextView mTVPhone = null;
    private TextView mTVRebind = null;
    private EditText mETVerifyCode = null;
    private TextView mTVGetVerifyCode = null;
    private LinearLayout mLLOldPayPassword = null;
    private EditText mETOldPayPassword = null;
    private EditText mTVPayPassword = null;
    private EditText mTVConfirmPayPassword = null;
    private Button mBSubmit = null;

    private String mPhone = null;
    /**
     * Countdown timer for the code link, created on each delivered code and cancelled in
     * onDestroy.
     */
    private MyCount mMc = null;

    /**
     * The field initializer is overwritten in initialize, where a missing extra yields false, so
     * the screen then opens in change mode.
     */
    private boolean isSetPayPassword = true;
    /**
     * Number of code requests whose reply had status 200 and non-null data; read only by
     * recordVerifyCodeBI.
     */
    private int OPERATE_COUNT = 0;

    @Override
    protected void initialize() {

        mHideInfoBar = false;
        mHideTitleBar = true;
        mHasTitle = true;
        mHasNavigateBar = false;
        mShowBody = true;
        mIsTop = false;
        homeTab = HomeTab.MYYINTAI;
        mIsConnectNet = false;
        // Must be read before createHead and createScrollBody use it to choose the title and to
        // show or hide the old-password row.
        isSetPayPassword = getIntent().getBooleanExtra(INTENT_KEY_IS_SET_PAY_PASSWORD, false);// true设置支付密码，false修改支付密码
        // May be null; process and onClickClient both accept that.
        mPhone = getIntent().getStringExtra(INTENT_KEY_PHONE);

    }

    @Override
    protected View createHead() {
        mTitleLayout = new TitleLayout(this);
        mTitleLayout.setTitle(isSetPayPassword ? "设置支付密码" : "修改支付密码");
        mTitleLayout.setLeftBtnRes(R.mipmap.all_back);
        return mTitleLayout.getRootView();
    }

    @Override
    protected View createScrollBody() {
        View paypwd_body = getLayoutInflater().inflate(R.layout.paypwd_body, null);

        mTVPhone = (TextView) paypwd_body.findViewById(R.id.phone_tv);
        mTVRebind = (TextView) paypwd_body.findViewById(R.id.rebind_tv);
        mETVerifyCode = (EditText) paypwd_body.findViewById(R.id.verify_code_et);
        mTVGetVerifyCode = (TextView) paypwd_body.findViewById(R.id.get_verify_code_tv);
        mLLOldPayPassword = (LinearLayout) paypwd_body.findViewById(R.id.old_pay_password_ll);
        mETOldPayPassword = (EditText) paypwd_body.findViewById(R.id.old_pay_password_et);
        mTVPayPassword = (EditText) paypwd_body.findViewById(R.id.pay_password_tv);
        mTVConfirmPayPassword = (EditText) paypwd_body.findViewById(R.id.confirm_pay_password_tv);
        mBSubmit = (Button) paypwd_body.findViewById(R.id.submit_b);

        // Switches the new-password font between 13sp and 14sp. The text is trimmed first, so a
        // field holding only spaces counts as blank and keeps the 13sp size.
        mTVPayPassword.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtil.isBlank( mTVPayPassword.getText().toString().trim() )) {
                    mTVPayPassword.setTextSize( TypedValue.COMPLEX_UNIT_SP , 13);
                } else {
                    mTVPayPassword.setTextSize( TypedValue.COMPLEX_UNIT_SP , 14);
                }
            }
        });
        
        // The old-password row is shown only in change mode, because only the change request sends
        // it.
        mLLOldPayPassword.setVisibility(isSetPayPassword ? View.GONE : View.VISIBLE);
        // Starts empty; process fills it in once the phone has been checked.
        mTVPhone.setText("");
        // The three clickable views share the activity as their listener, and their ids are the
        // cases handled in onClickClient.
        mTVRebind.setOnClickListener(this);
        mTVGetVerifyCode.setOnClickListener(this);
        mBSubmit.setOnClickListener(this);

        return paypwd_body;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

        // The phone is shown only when it is longer than 8 characters, so an 8-character value
        // leaves the field empty.
        if ( StringUtil.isBlank(mPhone) || 8 >= mPhone.length() ) {
            mTVPhone.setText("");
        } else {
            mTVPhone.setText(mPhone);
        }
    }

    // =========== 网络交互begin ===========

    private void requestVerificationCode() {
        GetVerifyCodePayPwdRequest request = new GetVerifyCodePayPwdRequest();
        request.setShowLoading(true);
        // Only the user id goes with this request; its reply is handled by the first branch of
        // inflateContentViews.
        request.userid = getUserID();
        DataServer.asyncGetData(request, GetVerifyCodePayPwdResponse.class, basicHandler);
    }

    private void requestSetPayPassword() {
        PayPasswordEditRequest request = new PayPasswordEditRequest();
        request.setShowLoading(true);
        request.userid = getUserID();
        // The code is trimmed, but the password is sent exactly as typed, which is the same string
        // that checkPassword validated.
        request.validate = mETVerifyCode.getText().toString().trim();
        request.paypassword = mTVPayPassword.getText().toString();
        DataServer.asyncGetData(request, PayPasswordEditResponse.class, basicHandler); // 设置支付密码
    }

    private void requestPayPassword() {
        PayPasswordUpdateRequest request = new PayPasswordUpdateRequest();
        request.setShowLoading(true);
        request.userid = getUserID();
        request.validate = mETVerifyCode.getText().toString().trim();
        request.paypassword = mTVPayPassword.getText().toString();
        // The old password typed in change mode is sent in the loginpassword field.
        request.loginpassword = mETOldPayPassword.getText().toString();
        DataServer.asyncGetData(request, PayPasswordUpdateResponse.class, basicHandler); // 修改支付密码
    }

    @Override
    public void inflateContentViews(Object obj) {
        super.inflateContentViews(obj);

        if (obj instanceof GetVerifyCodePayPwdResponse) {
            GetVerifyCodePayPwdResponse responseCode = (GetVerifyCodePayPwdResponse) obj; // 获取验证码
            if (null != responseCode) {
                if (200 == responseCode.getStatusCode()) {
                    if (responseCode.getData() != null) {
                        // Counted only when the reply has data. A 200 reply without data changes
                        // nothing and leaves the link enabled.
                        OPERATE_COUNT++;
    
                        mTVGetVerifyCode.setClickable(false);
                        mTVGetVerifyCode.setEnabled(false);
                        // 开始倒计时
                        mMc = new MyCount(60 * 1000, 1000);
                        mMc.start();
                        alertDialog(getString(R.string.tip_title1), responseCode.getData().getMessage(), getString(R.string.OK), new DialogCallBack() {
                            @Override
                            public void positive() {}
    
                            @Override
                            public void negative() {}
                        });
                    }
                }
            }
        } else if (obj instanceof PayPasswordEditResponse) {
            PayPasswordEditResponse response2 = (PayPasswordEditResponse) obj; // 设置支付密码
            // Set mode treats a reply as a success only when it is both successful and has status
            // 200. Either outcome sends the same event id, told apart by operate_result.
            if ( null != response2 && response2.isSuccessful() && 200 == response2.getStatusCode()) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("operate_result", "true");
                EvtemexBiAgent.onEvent(this, "281101", params);
                alertDialog(getString(R.string.tip_title1), response2.getDescription(), getString(R.string.OK), new DialogCallBack() {

                    @Override
                    public void positive() {
                        // Logs the code-request count before the screen closes after a successful
                        // set.
                        recordVerifyCodeBI();
                        finish();
                    }

                    @Override
                    public void negative() {}
                });
            } else {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("operate_result", "false");
                params.put("failure_reason", response2.getDescription());
                EvtemexBiAgent.onEvent(this, "281101", params);
            }
        } else if (obj instanceof PayPasswordUpdateResponse) {
            PayPasswordUpdateResponse response3 = (PayPasswordUpdateResponse) obj; // 修改支付密码
            // Change mode needs isSuccessful and then status 200. It sends no analytics event and
            // shows nothing when either check fails.
            if ( null != response3 && response3.isSuccessful()) {
                if (200 == response3.getStatusCode()) {
                    alertDialog(getString(R.string.tip_title1), response3.getDescription(), getString(R.string.OK), new DialogCallBack() {

                        @Override
                        public void positive() {
                            recordVerifyCodeBI();
                            finish();
                        }

                        @Override
                        public void negative() {}
                    });
                }
            }
        }
    }

    @Override
    public void onClickTitleBarLeftBtn() {
        // Leaving by the title-bar back button also logs the code-request count.
        super.onClickTitleBarLeftBtn();
        recordVerifyCodeBI();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The hardware back key logs the count as well, and then falls through to the default
            // handling.
            recordVerifyCodeBI();
        }
        return super.onKeyDown(keyCode, event);
    }

    // =========== 网络交互end ===========
    @Override
    protected void onClickClient(View v) {
        switch (v.getId()) {
            case R.id.rebind_tv:
                // Decides which bind screen opens; only BindPhoneViewActivity is started for a
                // result.
                boolean isBindPassport = getIntent().getBooleanExtra(KEY_BIND_PASSPORT, false);
                if( isBindPassport ) {
                    Intent intent = new Intent(this, BindPhoneActivity.class);
                    intent.putExtra("isBindPhone", true);
                    // mPhone may already be the masked form produced in onActivityResult.
                    intent.putExtra("INTENT_KEY_BIND_PHONE", mPhone);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, BindPhoneViewActivity.class);
                    intent.putExtra("INTENT_KEY_BIND_PHONE", mPhone);
                    // onActivityResult tests the result code against 100 and does not check this
                    // request code.
                    this.startActivityForResult(intent, 100);
                }
                break;
            
            case R.id.get_verify_code_tv:
                requestVerificationCode();
                break;
            
            case R.id.submit_b:
                if ( checkVerificationCode() && checkPassword() ) { // 出错提示
                    if (isSetPayPassword) {
                        requestSetPayPassword();                    // 设置支付密码
                    } else {
                        requestPayPassword();                       // 修改支付密码
                    }
                }
                break;
            
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data is ignored.
        if( null == data ) {
            return;
        }
        if( resultCode == 100 ) {
            boolean isBindPhoneSuccess = data.getBooleanExtra("bind_success",false);
            
            if( isBindPhoneSuccess ) {
                String phone = data.getStringExtra("bind_success_phone");
                if ( !StringUtil.isBlank(phone) && 8 < phone.length() ) {
                    // Keeps the first 3 characters and everything from index 8 onward, replacing
                    // indexes 3 to 7 with five asterisks. For example, "abcdefghijk" becomes
                    // "abc*****ijk". The length test above makes sure substring(8) is in range.
                    mPhone = phone.substring(0, 3) + "*****" + phone.substring(8,phone.length());
                    mTVPhone.setText(mPhone);
                }
            }
        }
    }

    /**
     * Counts each character above 0x4e00 and below 0x9fa5 as 2 and every other character as 1,
     * then checks that the total lies within the inclusive min and max. For example, "ab" with min
     * 6 gives 2, which returns false. A null string returns true.
     */
    public static boolean testLength(String argStr, int minLength, int maxLength) {

        if (argStr != null) {
            int totalCounts = 0; // 控制数目
            char[] ch = argStr.toCharArray();

            for (int i = 0; i < ch.length; i++) {
                if (ch[i] > 0x4e00 && ch[i] < 0x09fa5) {
                    totalCounts += 2;// 中文
                } else {
                    totalCounts += 1;// 其他字符加1
                }
            }
            if (totalCounts > maxLength || totalCounts < minLength) {
                return false;
            }
        }

        return true;
    }

    public boolean checkNumLetter(String pass) {
        // The whole string must be letters, digits or underscores with at least one character, so
        // "" and "a-1" both fail here.
        if (!pass.matches("\\w+")) { // 只允许数字,字母,下划线
            return false;
        }

        Pattern p1 = Pattern.compile("[A-Za-z]+");
        Pattern p3 = Pattern.compile("[0-9]+");
        Matcher m = p1.matcher(pass);
        if (!m.find()) { // 没有字母,则返回
            return false;
        }
        // Reuses the same matcher from the start of the string with the digit pattern. "abc_1"
        // passes both checks, while "abc_" fails this one.
        m.reset().usePattern(p3);
        if (!m.find()) { // 没有数字,则返回
            return false;
        }

        return true; // 如果有字母和数字,则返回true
    }

    /**
     * Runs the checks in order, and the first failure shows a toast and returns false. Length must
     * be 6 to 16 inclusive, so 5 characters fail and 16 pass. Change mode first checks only that
     * the old password is non-empty.
     */
    private boolean checkPassword() {

        String password = mTVPayPassword.getText().toString();
        String confirmPassword = mTVConfirmPayPassword.getText().toString();

        if (isSetPayPassword) { // 设置支付密码
            if (null == password || 0 == password.length()) {
                showToastInScreenCenter("请输入您的密码");
            } else if ( 6 > password.length() || 16 < password.length() ) {
                showToastInScreenCenter("密码必须是6到16位字符");
            } else if ( StringUtil.isHanzi(password) ) {
                showToastInScreenCenter("密码必须是英文字母、特殊字符、数字");
            } else if ( StringUtil.isHaveBlank(password) ){
                showToastInScreenCenter("密码必须是英文字母、特殊字符、数字");
            } else if (null == confirmPassword || 0 == confirmPassword.length()) {
                showToastInScreenCenter("请输入确认密码");
            } else if ( !password.equals(confirmPassword)) {
                showToastInScreenCenter("两次输入不一致");
            } else {
                // In set mode this is the only path that returns true; every failed check falls
                // through to the final return false.
                return true;
            }
        } else { // 修改支付密码
            if (null == mETOldPayPassword.getText().toString() || 0 == mETOldPayPassword.getText().toString().length()) {
                showToastInScreenCenter("请输入原密码");
                return false;
            } else if (null == password || 0 == password.length()) {
                showToastInScreenCenter("请输入您的密码");
                return false;
            } else if ( 6 > password.length() || 16 < password.length() ) {
                showToastInScreenCenter("密码必须是6到16位字符");
                return false;
            } else if ( StringUtil.isHanzi(password) ) {
                showToastInScreenCenter("密码必须是英文字母、特殊字符、数字");
                return false;
            } else if ( StringUtil.isHaveBlank(password) ) {
                showToastInScreenCenter("密码必须是英文字母、特殊字符、数字");
                return false;
            } else if (null == confirmPassword || 0 == confirmPassword.length()) {
                showToastInScreenCenter("请输入确认密码");
                return false;
            } else if ( !password.equals(confirmPassword)) {
                showToastInScreenCenter("两次输入不一致");
                return false;
            }
            return true;
        }
        return false;
    }

    private boolean checkVerificationCode() {
        // Trimmed, so a code made only of spaces counts as empty and is rejected.
        String verificationCode = mETVerifyCode.getText().toString().trim();
        if (StringUtil.isBlank(verificationCode)) {
            showToastInScreenCenter(R.string.bind_phone_verify_code_not_empty);
            return false;
        }
        return true;
    }

    /**
     * Sends an event only in set mode and only after at least one code was delivered; change mode
     * never logs this count.
     */
    private void recordVerifyCodeBI() {
        if (OPERATE_COUNT > 0) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("operate_count", "" + OPERATE_COUNT);
            if (isSetPayPassword) {
                EvtemexBiAgent.onEvent(this, "281102", params);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from touching the views of a destroyed screen.
        if (null != mMc) {
            mMc.cancel();
            mMc = null;
        }
    }

    /** 自定义ClassCount */
	private class MyCount extends CountDownTimer {
		/**
		 * Uses the fields of the enclosing activity, so each tick updates the code link directly.
		 */
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
		    // Re-enables the link and restores its re-send label when the 60 seconds are up.
		    mTVGetVerifyCode.setClickable(true);
		    mTVGetVerifyCode.setEnabled(true);
		    mTVGetVerifyCode.setText(R.string.bind_phone_re_get);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		    mTVGetVerifyCode.setText(millisUntilFinished / 1000 + "");
		}
	}

    /**
     * Builds a verification-code reply locally, with fixed codes and a message, without any
     * network call.
     */
    private GetVerifyCodePayPwdResponse getGetVerifyCodeTestData() {
        GetVerifyCodePayPwdResponse response = new GetVerifyCodePayPwdResponse();
        response.setReqCode(1111);
        response.setErrCode(200);

        GetVerifyCodePayPwdResponse.GetVerifyCodePayPwdBean data = response.new GetVerifyCodePayPwdBean();
        data.setMessage("验证码已经下发到您的手机，请注意查收");
        response.setData(data);
        return response;
    }

    /**
     * Builds a local set-password reply with code 200 and a success message.
     */
    private PayPasswordEditResponse getPayPasswordEditTestData() {
        PayPasswordEditResponse response = new PayPasswordEditResponse();
        response.setErrCode(200);
        response.setErrMsg("设置成功");
        return response;
    }

    /**
     * Intent extra names read in initialize; each value equals its constant's name.
     */
    public static final String INTENT_KEY_IS_SET_PAY_PASSWORD = "INTENT_KEY_IS_SET_PAY_PASSWORD";
    public static final String INTENT_KEY_PHONE = "INTENT_KEY_PHONE";

}
