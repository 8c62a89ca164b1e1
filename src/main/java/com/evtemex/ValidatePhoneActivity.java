/*
 * Phone verification screen. The user enters a mobile number, requests a code and then confirms
 * it. Asking for a code checks the number, starts a 60-second countdown on the button and sends a
 * signed getvalidatecode request. Confirming either returns the number and code to the caller or
 * sends a signed setpaypassword request, depending on the "isFrom" extra. Server replies arrive in
 * inflateContentViews as strings and are matched against resource texts. OPERATE_COUNT and
 * isSubmitRequest hold state that feeds analytics events reported on leaving or when a request
 * finishes.
 */
package com.evtemex;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.HomeTab;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.parse.ValidatePhoneParser;
import com.evtemex.tools.CXShare;
import com.evtemex.tools.SignTool;
import com.evtemex.tools.Tools;

import java.util.HashMap;

public class ValidatePhoneActivity extends BaseActivity {
    /**
     * Counts code-send confirmations from the server, each one recognised in inflateContentViews.
     * Any non-zero count is reported as event "281102" when the user leaves the screen.
     */
    private int OPERATE_COUNT = 0;

    private EditText validate_et_name;// 手机号
    private EditText validatephone_et_validatename;// 验证码

    private TextView validatephone_tv_validatebtn;// 免费获得验证码
    private TextView validatephone_tv_seccessinfo;// 成功发送验证码提示
    private TextView validate_tv_confirmbtn;// 确定
    private String isFrom;
    /**
     * Set when a pay-password request is sent and cleared when its success or error is handled, so
     * the result events fire once per submission.
     */
    private boolean isSubmitRequest = false;
    private String loginpwd;
    private String paypwd;

    @Override
    protected void initialize() {
        mHideInfoBar = false;
        mHideTitleBar = true;
        mHasTitle = true;
        mHasNavigateBar = true;
        mShowBody = true;
        mIsTop = false;
        homeTab = HomeTab.MYYINTAI;
        mIsConnectNet = false;
    }

    @Override
    protected View createScrollBody() {
        RelativeLayout validatephone_body = (RelativeLayout) getLayoutInflater().inflate(R.layout.validatephone_body, null);
        validate_et_name = (EditText) validatephone_body.findViewById(R.id.validate_et_name);
        validatephone_et_validatename = (EditText) validatephone_body.findViewById(R.id.validatephone_et_validatename);
        validatephone_tv_validatebtn = (TextView) validatephone_body.findViewById(R.id.validatephone_tv_validatebtn);
        validatephone_tv_validatebtn.setOnClickListener(this);
        validatephone_tv_seccessinfo = (TextView) validatephone_body.findViewById(R.id.validatephone_tv_seccessinfo);
        validate_tv_confirmbtn = (TextView) validatephone_body.findViewById(R.id.validate_tv_confirmbtn);
        validate_tv_confirmbtn.setOnClickListener(this);
        return validatephone_body;
    }

    @Override
    public void onClickTitleBarLeftBtn() {
        // Reports only after at least one code was sent. Inside this check the ternary's
        // empty-string branch is never taken.
        if (OPERATE_COUNT != 0) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("operate_count", OPERATE_COUNT == 0 ? "" : "" + OPERATE_COUNT);
            EvtemexBiAgent.onEvent(this, "281102", hashMap);
        }
        super.onClickTitleBarLeftBtn();
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        setTitleInfo(R.string.title_verify_phone);
        isFrom = getIntent().getStringExtra("isFrom");
    }


    @Override
    protected void onClickClient(View v) {
        // 点击确定按钮
        if (validate_tv_confirmbtn.getId() == v.getId()) {
            validatePhone();
        }
        // 免费获得验证码
        else if (validatephone_tv_validatebtn.getId() == v.getId()) {
            // The empty check comes first, so the substring(0, 1) below always has at least one
            // character to read.
            if ("".equals(validate_et_name.getText().toString().trim())) {
                Toast.makeText(this, R.string.valid_input_phone, Toast.LENGTH_SHORT).show();
            } else if (validate_et_name.getText().toString().trim().substring(0, 1)
                    .equals("1") && validate_et_name.getText().toString().trim().length() == 11) {
                // The timer runs 60000 ms with 1000 ms ticks. It starts before the request is
                // sent, whatever the request's outcome.
                MyCount mc = new MyCount(60000, 1000);
                mc.start();
                requestValidatePhone();
                // The button stays unclickable until MyCount.onFinish turns it back on, which
                // blocks repeat sends during the countdown.
                validatephone_tv_validatebtn.setClickable(false);
            } else {
                Toast.makeText(this, R.string.valid_input_right_phone, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 发送验证码倒计时
    private class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the remaining time, so 59998 ms left shows as 59 seconds.
            validatephone_tv_validatebtn.setText((millisUntilFinished / 1000) + getString(R.string.valid_seconds_to_get));
        }

        @Override
        public void onFinish() {
            validatephone_tv_validatebtn.setClickable(true);
            validatephone_tv_validatebtn.setText(R.string.valid_free_to_get_validcode);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports the code-send count just as the title-bar back button does, then
        // falls through to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && OPERATE_COUNT != 0) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("operate_count", OPERATE_COUNT == 0 ? "" : "" + OPERATE_COUNT);
            EvtemexBiAgent.onEvent(this, "281102", hashMap);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void validatePhone() {
        if ("".equals(validate_et_name.getText().toString().trim())) {
            Toast.makeText(this, R.string.valid_input_phone, Toast.LENGTH_SHORT).show();
        } else if (validate_et_name.getText().toString().trim().substring(0, 1)
                .equals("1") && validate_et_name.getText().toString().trim().length() == 11) {
            if ("".equals(validatephone_et_validatename.getText().toString().trim())) {
                Toast.makeText(this, R.string.valid_input_validcode, Toast.LENGTH_SHORT).show();
            } else {
                // For "dealcenter" no request is made. The code and number go back to the caller
                // under result code 6666, and the screen closes.
                if (!"".equals(isFrom) && isFrom.equals("dealcenter")) {
                    Intent intent = new Intent();
                    intent.putExtra("validatecode", validatephone_et_validatename.getText().toString().trim());
                    intent.putExtra("mobile", validate_et_name.getText().toString().trim());
                    if (OPERATE_COUNT != 0) {
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("operate_count", OPERATE_COUNT == 0 ? "" : "" + OPERATE_COUNT);
                        EvtemexBiAgent.onEvent(this, "281102", hashMap);
                    }
                    setResult(6666, intent);
                    finish();
                } else if (!"".equals(isFrom) && isFrom.equals("more")) {
                    // For "more", the login and pay passwords come from the launching intent. The
                    // request is sent only when neither extra equals an empty string; otherwise
                    // confirming does nothing.
                    Intent intent = this.getIntent();
                    if (!"".equals(intent.getStringExtra("loginpwd")) && !"".equals(intent.getStringExtra("paypwd"))) {
                        loginpwd = intent.getStringExtra("loginpwd");
                        paypwd = intent.getStringExtra("paypwd");
                        //edit or set pay password
                        requestPayPwdData();
                    }
                }
            }
        } else {
            Toast.makeText(this, R.string.valid_input_right_phone, Toast.LENGTH_SHORT).show();
        }

    }

    private void requestPayPwdData() {
        // Marks a submission as pending, so that dialogClick or inflateContentViews will report
        // its outcome.
        isSubmitRequest = true;
        HashMap<String, String> dataMap = (HashMap) Tools.getDefaultMap(this);

        dataMap.put("method", "customer.setpaypassword");
        dataMap.put("ver", "2.1");
        dataMap.put("mobile", validate_et_name.getText().toString().trim());
        dataMap.put("validate", validatephone_et_validatename.getText().toString().trim());
        dataMap.put("loginpassword", loginpwd);
        dataMap.put("paypassword", paypwd);

        dataMap.put("userId", CXShare.getInstance(this).getUserId());

        // paramOther repeats the business fields of dataMap without "ver". SignTool.getSign
        // receives both maps, and the signature is added afterwards, so "sign" is not part of the
        // signed data.
        HashMap<String, String> paramOther = new HashMap<String, String>();
        paramOther.put("method", "customer.setpaypassword");
        paramOther.put("mobile", validate_et_name.getText().toString().trim());
        paramOther.put("validate", validatephone_et_validatename.getText().toString().trim());
        paramOther.put("loginpassword", loginpwd);
        paramOther.put("paypassword", paypwd);

        paramOther.put("userId", CXShare.getInstance(this).getUserId());

        String sign = SignTool.getSign(paramOther, dataMap, this);
        dataMap.put("sign", sign);

        mRequestTask = new DataRequestTask(this);
        mRequestTask.execute(Integer.valueOf(4), Integer.valueOf(2),
                ValidatePhoneParser.class, dataMap);
    }


    protected void requestValidatePhone() {

        // Builds the code request on the shared defaults. The mobile number is re-read from the
        // field, which onClickClient has already checked.
        HashMap<String, String> dataMap = (HashMap) Tools.getDefaultMap(this);
        dataMap.put("method", "customer.getvalidatecode");
        dataMap.put("mobile", validate_et_name.getText().toString().trim());
        dataMap.put("ver", "2.1");

        dataMap.put("userId", CXShare.getInstance(this).getUserId());

        // Only the method, mobile and userId fields go into the map passed to the signer alongside
        // dataMap.
        HashMap<String, String> paramOther = new HashMap<String, String>();
        paramOther.put("method", "customer.getvalidatecode");
        paramOther.put("mobile", validate_et_name.getText().toString().trim());
        paramOther.put("userId", CXShare.getInstance(this).getUserId());

        String sign = SignTool.getSign(paramOther, dataMap, this);

        dataMap.put("sign", sign);

        mRequestTask = new DataRequestTask(this);
        mRequestTask.execute(Integer.valueOf(4), Integer.valueOf(2),
                ValidatePhoneParser.class, dataMap);
    }

    @Override
    protected void dialogClick(ErrorInfo err) {
        // After the base handling, a pending pay-password submission is reported as failed with
        // the server's error message. The same map is sent under both event ids 281103 and 281101.
        super.dialogClick(err);
        if (isSubmitRequest) {
            isSubmitRequest = false;
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("operate_result", "false");
            hashMap.put("failure_reason", err.errorMsg);
            EvtemexBiAgent.onEvent(this, "281103", hashMap);
            EvtemexBiAgent.onEvent(this, "281101", hashMap);
        }
    }

    @Override
    public void inflateContentViews(Object obj) {
        // Only String results are handled, and an empty string is treated as a server error.
        if (obj instanceof String) {
            String str = (String) obj;
            if (!"".equals(str)) {
                // The outcome is identified by comparing the reply text with localized resource
                // strings, so a reply only counts as a success when its text matches exactly.
                if (str.equals(getString(R.string.valid_send_validcode_success))) {

                    OPERATE_COUNT++;

                    validatephone_tv_seccessinfo.setVisibility(View.VISIBLE);
                    validatephone_tv_seccessinfo.setText(str);
                } else if (str.equals(getString(R.string.valid_set_pwd_success)) || str.equals(getString(R.string.valid_edit_pay_pwd_success))) {
                    Toast.makeText(ValidatePhoneActivity.this, str, Toast.LENGTH_SHORT).show();
                    if (isSubmitRequest) {
                        isSubmitRequest = false;
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("operate_result", "true");
                        EvtemexBiAgent.onEvent(this, "281103", hashMap);
                        EvtemexBiAgent.onEvent(this, "281101", hashMap);
                    }
                    if (OPERATE_COUNT != 0) {
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("operate_count", "" + OPERATE_COUNT);
                        EvtemexBiAgent.onEvent(this, "281102", hashMap);
                    }
                    setResult(1111);
                    finish();
                } else {
                    // Any other reply text, such as a server error message, is shown to the user
                    // unchanged.
                    Toast.makeText(ValidatePhoneActivity.this, str, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.pwd_server_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
