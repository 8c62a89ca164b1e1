/*
 * Password-reset screen where the user enters a phone number, a new password and an SMS code, and
 * asks for the code and the reset through basicHandler. Each server reply comes back into
 * inflateContentViews, which dispatches on its response type. smsVerifyCodeToken and operate_count
 * carry state from the send step to the reset step. A successful send starts a 60-second countdown
 * that blocks resending. A successful reset shows a dialog, logs analytics and closes the screen.
 * A single TextWatcher enables the commit button only while all three fields are non-empty.
 */
package com.evtemex.module.ytpassport.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.module.common.utils.TextViewUtils;
import com.evtemex.module.ytpassport.request.ResetPasswordResponse;
import com.evtemex.module.ytpassport.request.SendSMSVerifyCodeResponse;
import com.evtemex.module.ytpassport.task.CountDownTimerTask;
import com.evtemex.module.ytpassport.utils.FacadeHelper;
import com.evtemex.module.ytpassport.utils.ResponseErrorUtils;
import com.evtemex.module.ytpassport.utils.SendSmsUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.net.http.resp.BasicResponse;
import com.evtemex.tools.ui.dialog.YTDialog;
import com.evtemex.user.UserFacade;
import com.evtemex.user.dto.SendSMSVerificationCodeType;

import java.util.HashMap;

public class YTPassportResetPasswordActivity extends BaseActivity {

	/**
	 * Passed to FacadeHelper.getService for the reset call, and matched in requestError so a
	 * failed reset is sent to processError.
	 */
	public static final int REQUEST_RESETPASSWORD = 7000001;

	/**
	 * “获取验证码” 总共倒数时间：： 1分钟
	 */
	private int TOTAL_TIME = 60 * 1000;

	/**
	 * 倒计时间隔时间： 1秒
	 */
	private int SECOND = 1000;

	/** 短信验证码token */
	private String smsVerifyCodeToken;

	/**
	 * Replaced on every successful send, and stopped by resetSendSmsVerifyCodeBtn and onDestroy.
	 */
	private CountDownTimerTask countDownTimerTask;

	/**
	 * Starts at 1 and grows by one per successful SMS send, so after two sends bi2VerifyCode
	 * reports "3".
	 */
	private int operate_count = 1;

	private TextView tv_tip_inputphone;
	private EditText et_phonenumber;
	private EditText et_password;
	private EditText et_verificationcode;
	private TextView tv_verificationcode;
	private Button btn_commit;
	/**
	 * One shared instance is attached to all three fields and kept so removeAllTextChangedListener
	 * can detach it.
	 */
	private EditChangedListener mInputListener;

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
	protected View createLinearBody() {
		LinearLayout baseView = (LinearLayout) getLayoutInflater().inflate(R.layout.ytpassport_resetpassword, null);
		et_phonenumber = (EditText) baseView.findViewById(R.id.et_phonenumber);
		et_password = (EditText) baseView.findViewById(R.id.et_password);
		et_verificationcode = (EditText) baseView.findViewById(R.id.et_verificationcode);
		tv_tip_inputphone = (TextView) baseView.findViewById(R.id.tv_tip_inputphone);
		tv_verificationcode = (TextView) baseView.findViewById(R.id.tv_verificationcode);
		btn_commit = (Button) baseView.findViewById(R.id.btn_commit);
		// Starts disabled because the fields are empty; the text watcher turns it on once every
		// field has text.
		changeCommitBtn(false);
		initAllTextChangedListener();
		et_phonenumber.requestFocus();
		// The activity itself is the click listener for both views, and the clicks are told apart
		// by id in onClickClient.
		tv_verificationcode.setOnClickListener(this);
		btn_commit.setOnClickListener(this);

		return baseView;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);
		setTitleInfo(R.string.ytpassport_title_forgetpassword);
		if (extras == null) {
			extras = new Bundle();
		}
		if (getIntent() != null) {
			// A phone number supplied by the caller pre-fills the field; a blank or missing extra
			// leaves it empty.
			String phoneString = getIntent().getStringExtra("INTENT_KEY_IS_PHONE");
			if (StringUtil.isNotBlank(phoneString)) {
				et_phonenumber.setText(phoneString);
			}
		}
	}

	@Override
	public void inflateContentViews(Object result) {
		if (result instanceof SendSMSVerifyCodeResponse) {
			// 获取验证码
			SendSMSVerifyCodeResponse response = (SendSMSVerifyCodeResponse) result;
			if (FacadeHelper.isSuccess(response) && null != response.data) {
				SendSMSVerifyCodeResponse.ResponseData data = response.data;
				// A null token is stored as "", so a reset after a successful send never passes
				// null.
				smsVerifyCodeToken = data.token == null ? "" : data.token;
				operate_count++;
				showToastInScreenCenter(R.string.verifycode_send_success);
				// The countdown starts only after the server confirms the send, so a failed send
				// leaves the button clickable.
				startGetVerifyCodeTask();
			} else {
				requestError(response);
			}
		} else if (result instanceof ResetPasswordResponse) {
			// 重置密码
			ResetPasswordResponse response = (ResetPasswordResponse) result;
			if (FacadeHelper.isSuccess(response)) {
				// Analytics is logged before the dialog; on failure the response description
				// becomes the failure reason.
				bi2ResetPassword(true, null);
				resetPasswordSuccess(response);
			} else {
				requestError(response);
				bi2ResetPassword(false, response.getDescription());
			}
		}
	};

	public void requestError(BasicResponse response) {
		// 请求错误处理
		if (2100002 == response.getReqCode()) {
			processError(response.getErrMsg());
		} else if (REQUEST_RESETPASSWORD == response.getReqCode()) {
			processError(response.getErrMsg());
		} else {
			super.handleRequestError(response);
		}
	}

	/**
	 * 根据错误码处理忘记密码错误
	 * 
	 * @param errMsg
	 */
	private void processError(String errMsg) {
		// The numeric error code is parsed out of the message text and then chooses the branch
		// below.
		int errCode = ResponseErrorUtils.getErrorCode(errMsg);
		switch (errCode) {
		case 120001:
			// 对不起，该手机号还未注册！
			break;

		case 120002:
			// 密码格式不正确！
			break;

		case 120003:
			// 验证码不正确
			clearText(false, true, false);
			break;

		case 120004:
			// 手机号格式不正确
			break;

		// 验证码已过期，请重新获取
		case 120005:
			// There is no break, so case 120005 runs on into the 120006 branch and an expired code
			// also resets the send button.
			clearText(false, false, true);

		case 120006:
			// 对不起，该手机号已注册！
			resetSendSmsVerifyCodeBtn();
			clearText(false, false, true);
			break;

		default:
			break;
		}
	}

	private void clearText(boolean phoneClear, boolean pwdClear, boolean verifyCodeClear) {
	}

	@Override
	protected void onClickClient(View v) {
		// All three values are read before the switch, so both branches see the same snapshot of
		// the form.
		String mobileptn = TextViewUtils.getTextViewValue(et_phonenumber);
		String pwd = TextViewUtils.getTextViewValue(et_password);
		String validateCode = TextViewUtils.getTextViewValue(et_verificationcode);

		switch (v.getId()) {

		case R.id.tv_verificationcode:
			// 获取验证码
			// 1.验证手机号是否为空 2验证手机号是否合法
			if (checkPhone(mobileptn)) {
				SendSmsUtils.sendSMSVerifyCode(basicHandler, SendSMSVerificationCodeType.ResetPassWord, mobileptn);
			}
			break;

		case R.id.btn_commit:
			// 重置密码
			hideSoftInput();
			// The && short-circuits, so a bad phone number shows only its own alert and the
			// password and code are not checked.
			if (checkPhone(mobileptn) && checkCommitInfo(pwd, validateCode)) {
				// If no code was sent in this screen's lifetime, the token is still null here.
				requestResetPassword(mobileptn, pwd, validateCode, smsVerifyCodeToken);
			}
			break;
		}
	}

	/**
	 * 发送重置密码请求
	 * 
	 * @param newPassword
	 * @param verificationcode
	 */
	private void requestResetPassword(String mobileptn, String newPassword, String verificationcode, String smsTokenId) {
		if (StringUtil.isNotEmpty(mobileptn) && StringUtil.isNotEmpty(newPassword) && StringUtil.isNotEmpty(verificationcode)) {
			// The ResetPasswordResponse class and REQUEST_RESETPASSWORD set here are what
			// inflateContentViews and requestError match on.
			UserFacade handler = FacadeHelper.getService(basicHandler, UserFacade.class, ResetPasswordResponse.class, REQUEST_RESETPASSWORD, true, true);

			// The facade takes the code before the password, the reverse of this method's
			// parameter order.
			handler.resetPassword(mobileptn, verificationcode, newPassword, smsTokenId);
		}
	}

	/**
	 * The code is checked before the password, and flag becomes true only when both pass; at most
	 * one alert is shown.
	 */
	private boolean checkCommitInfo(String pwdString, String validateCodeString) {
		boolean flag = false;
		if (StringUtil.isBlank(validateCodeString)) {
			// 验证码为空
			showAlertDialog(getString(R.string.ytpassport_errmsg_input_verifycode));
		} else if (checkPassword(pwdString)) {
			flag = true;
		}
		return flag;
	}

	private boolean checkPhone(String phone) {
		boolean flag = false;
		// A blank phone and a malformed one each get their own message.
		if (StringUtil.isBlank(phone)) {
			showAlertDialog(getString(R.string.ytpassport_inputphone));
		} else if (!StringUtil.isPhone(phone)) {
			showAlertDialog(getString(R.string.ytpassport_errmsg_phone_format1));
		} else {
			flag = true;
		}
		return flag;
	}

	private boolean checkPassword(String pwdString) {
		boolean flag = false;
		if (StringUtil.isBlank(pwdString)) {
			// 请输入密码
			showAlertDialog(getString(R.string.ytpassport_errmsg_password_empty));
		} else if (6 <= pwdString.length() && 12 >= pwdString.length()) {
			// 存在中文
			if (StringUtil.isHanzi(pwdString)) {
				showAlertDialog(getString(R.string.ytpassport_errmsg_password_format));
			} else if (StringUtil.isHaveBlank(pwdString)) {
				showAlertDialog(getString(R.string.ytpassport_errmsg_password_format));
			} else {
				flag = true;
			}
		} else {
			// 密码错误：需为6-12位英文和数字的组合
			showAlertDialog(getString(R.string.ytpassport_errmsg_password_format));
		}

		return flag;
	}

	@Override
	public String getPageType() {
		return "104823";
	}

	/**
	 * Last step after the success dialog: report how many sends happened, then close the screen.
	 */
	private void onResetPasswordSuccess() {
		bi2VerifyCode();
		finish();
	}

	private void resetSendSmsVerifyCodeBtn() {
		// The stop flag is set as well as cancel() so the task no longer drives the label.
		if (countDownTimerTask != null) {
			countDownTimerTask.setStopFlag(true);
			countDownTimerTask.cancel();
		}
		tv_verificationcode.setClickable(true);
		tv_verificationcode.setText(R.string.ytpassport_getverificationcode);
	}

	private void bi2ResetPassword(boolean successed, String fail_reason) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The result is sent as the string "true" or "false", and failure_reason is added only on
		// failure.
		if (successed) {
			map.put("operate_result", "true");
		} else {
			map.put("operate_result", "false");
			map.put("failure_reason", fail_reason);
		}
		EvtemexBiAgent.onEvent(this, "282302", map);
	}

	private void bi2VerifyCode() {
		// operate_count starts at 1 and only grows, so this event is always sent.
		if (operate_count > 0) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("operate_count", "" + operate_count);
			EvtemexBiAgent.onEvent(this, "282301", map);
		}
	}

	/**
	 * 重置密码成功
	 * 
	 * @param response
	 */
	private void resetPasswordSuccess(ResetPasswordResponse response) {
		String message = getString(R.string.ytpassport_msg_resetpassword_success);
		// 对话框提示
		new YTDialog.Builder(this).setTitle(R.string.tip_title1).setMessage(message).setDialogCallBack(new DialogCallBack() {

			// Both dialog buttons lead to the same finish path, so the screen closes whichever one
			// is pressed.
			@Override
			public void positive() {
				onResetPasswordSuccess();
			}

			@Override
			public void negative() {
				onResetPasswordSuccess();
			}

		}, getResources().getString(R.string.OK)).show();

	}

	@Override
	protected void onDestroy() {
		// The watcher is removed and the timer stopped before super.onDestroy, so no tick or text
		// event touches the views after teardown.
		removeAllTextChangedListener();
		if (countDownTimerTask != null) {
			countDownTimerTask.setStopFlag(true);
			countDownTimerTask.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 启动获取验证码的计时器
	 */
	private void startGetVerifyCodeTask() {
		// The label is made unclickable before the timer starts, which blocks repeat sends while
		// the countdown runs.
		tv_verificationcode.setClickable(false);
		countDownTimerTask = new CountDownTimerTask(TOTAL_TIME, SECOND, new CountDownTimerTask.CountDownTimerCallback() {

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division drops the remainder: 59500 ms shows as "59s".
				tv_verificationcode.setText(millisUntilFinished / 1000 + "s");
			}

			@Override
			public void onFinish() {
				// At the end the label becomes a resend prompt instead of the original get-code
				// text.
				tv_verificationcode.setClickable(true);
				tv_verificationcode.setText(R.string.ytpassport_again_getverifycode);
			}
		});
		countDownTimerTask.start();
	}

	private void showAlertDialog(String msg) {
		// Empty messages are skipped, so a missing string never opens a blank dialog.
		if (StringUtil.isNotEmpty(msg)) {
			alertDialog(null, msg, getString(R.string.sure), null);
		}
	}

	/**
	 * 此方法根据所有输入框的内容是否都填写来决定提交按钮的可用或者禁用
	 */
	public void commitBtnUIRefresh() {
		String mobileptn = TextViewUtils.getTextViewValue(et_phonenumber);
		String pwd = TextViewUtils.getTextViewValue(et_password);
		String validateCode = TextViewUtils.getTextViewValue(et_verificationcode);
		// The phone hint is visible only while the phone field is empty.
		tv_tip_inputphone.setVisibility((StringUtil.isNotEmpty(mobileptn)) ? View.GONE : View.VISIBLE);
		// Only emptiness is checked here; format rules are applied on click by checkPhone and
		// checkCommitInfo.
		changeCommitBtn(StringUtil.isNotEmpty(mobileptn) && StringUtil.isNotEmpty(pwd) && StringUtil.isNotEmpty(validateCode));
	}

	public void changeCommitBtn(boolean enable) {
		btn_commit.setEnabled(enable);
		btn_commit.setBackgroundResource(enable ? R.drawable.bg_round_e5004f : R.drawable.bg_round_cccccc);
	}

	public void initAllTextChangedListener() {
		mInputListener = new EditChangedListener();
		et_phonenumber.addTextChangedListener(mInputListener);
		et_password.addTextChangedListener(mInputListener);
		et_verificationcode.addTextChangedListener(mInputListener);
	}

	public void removeAllTextChangedListener() {
		removeTextChangedListener(et_phonenumber, mInputListener);
		removeTextChangedListener(et_password, mInputListener);
		removeTextChangedListener(et_verificationcode, mInputListener);
	}

	public void removeTextChangedListener(EditText editText, EditChangedListener listener) {
		// Tolerates a null field or listener, and any exception while removing is logged rather
		// than thrown.
		if (editText != null && listener != null) {
			try {
				editText.removeTextChangedListener(listener);
			} catch (Exception e) {
				YTLog.e(e);
			}
		}
	}

	private class EditChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Every edit to any of the three fields re-evaluates the button state and the phone
			// hint.
			commitBtnUIRefresh();
		}

	}

	public void hideSoftInput() {
		InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentFocusView = getCurrentFocus();
		// The keyboard is hidden only when some view has focus and the input method is active.
		if (currentFocusView != null && inputmanger.isActive()) {
			inputmanger.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
		}
	}

}
