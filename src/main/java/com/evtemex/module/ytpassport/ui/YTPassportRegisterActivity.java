/*
 * Runs the phone registration screen and then signs the new account in. Tapping the code label
 * first checks whether the phone number is already bound. Only an unbound number gets an SMS code,
 * and a 60-second countdown starts. Submitting sends phone, password, code and SMS token. On
 * success, the returned token starts two requests: user id and account profile. The user id then
 * triggers a cart-quantity request. Every server reply returns through inflateContentViews, which
 * picks the next step by response type. The loginFlag, mUserBean and shopCartRes fields are shared
 * across these callbacks, and the screen finishes only once loginFlag reports every step done.
 */
package com.evtemex.module.ytpassport.ui;

import android.content.Context;
import android.content.Intent;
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
import com.evtemex.LoginActivity;
import com.evtemex.MyApplication;
import com.evtemex.R;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.ShopcartHelper;
import com.evtemex.common.bean.ShopcartQuantityResponse;
import com.evtemex.module.common.utils.TextViewUtils;
import com.evtemex.module.login.AccountManager;
import com.evtemex.module.login.bean.YTAccountBean;
import com.evtemex.module.login.ui.LoginFailActivity;
import com.evtemex.module.ytpassport.bean.LogingSuccess;
import com.evtemex.module.ytpassport.request.RegYTPassportResponse;
import com.evtemex.module.ytpassport.request.SendSMSVerifyCodeResponse;
import com.evtemex.module.ytpassport.request.UserIDResponse;
import com.evtemex.module.ytpassport.request.YTAccountInfoResponse;
import com.evtemex.module.ytpassport.request.YTBindingStatusResponse;
import com.evtemex.module.ytpassport.task.CountDownTimerTask;
import com.evtemex.module.ytpassport.utils.FacadeHelper;
import com.evtemex.module.ytpassport.utils.ResponseErrorUtils;
import com.evtemex.module.ytpassport.utils.SendSmsUtils;
import com.evtemex.module.ytpassport.utils.SupportFacadeUtils;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.CommonSettingUitl;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.net.http.resp.BasicResponse;
import com.evtemex.user.UserFacade;
import com.evtemex.user.dto.BindingStatus;
import com.evtemex.user.dto.Category;
import com.evtemex.user.dto.LoginInfoDTO;
import com.evtemex.user.dto.Partner;
import com.evtemex.user.dto.SendSMSVerificationCodeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YTPassportRegisterActivity extends BaseActivity {
	/**
	 * Read from the launch extras in process and handed back in the result intent by
	 * registerSuccess.
	 */
	private boolean isShould = false;
	/**
	 * Request codes given to FacadeHelper.getService; requestError compares them to route
	 * failures.
	 */
	public final static int REQUEST_REG = 7000001;
	public final static int REQUEST_ACCOUNTINFO = 7000003;
	public final static int REQUEST_USERID = 7000004;
	/**
	 * The countdown runs 60000 ms and ticks every 1000 ms, so the label shows whole seconds left
	 * (59999 / 1000 = 59s).
	 */
	private int TOTAL_TIME = 60 * 1000;
	private int SECOND = 1 * 1000;
	private CountDownTimerTask mc;
	private TextView tv_verificationcode;
	private EditText et_phonenumber;
	private EditText et_password;
	private EditText et_verificationcode;
	private TextView tv_tip_inputpassword;
	private TextView tv_regdescription;
	private Button btn_commit;
	/**
	 * Number captured when the binding check starts; the SMS is later sent to this value, so edits
	 * made while the check is in flight do not change the target.
	 */
	private String commitPhone;
	private String smsVerifyCodeToken;
	/**
	 * Multiplied by expiresUnit (60000), so it is treated as minutes: an expiry of 5 gives a
	 * 300000 ms window.
	 */
	private long smsExpires;
	private EditChangedListener mInputListener;

	/**
	 * Counts successful SMS sends; reported only when leaving through the title-bar back button.
	 */
	private int operate_count = 0;
	private long lastGetSMSTime = 0;
	private long expiresUnit = 60 * 1000;
	private YTAccountBean mUserBean;
	private ShopcartQuantityResponse shopCartRes;
	/**
	 * Collects which post-registration steps have completed (token, profile, cart); its isSuccess
	 * decides when the screen may finish.
	 */
	private LogingSuccess loginFlag = new LogingSuccess();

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
		LinearLayout bodyView = (LinearLayout) getLayoutInflater().inflate(R.layout.ytpassport_register, null);
		et_phonenumber = (EditText) bodyView.findViewById(R.id.et_phonenumber);
		et_password = (EditText) bodyView.findViewById(R.id.et_password);
		et_verificationcode = (EditText) bodyView.findViewById(R.id.et_verificationcode);
		tv_tip_inputpassword = (TextView) bodyView.findViewById(R.id.tv_tip_inputpassword);
		tv_regdescription = (TextView) bodyView.findViewById(R.id.tv_regdescription);
		et_phonenumber.requestFocus();

		tv_verificationcode = (TextView) bodyView.findViewById(R.id.tv_verificationcode);

		btn_commit = (Button) bodyView.findViewById(R.id.btn_commit);

		//绑定事件
		tv_verificationcode.setOnClickListener(this);
		btn_commit.setOnClickListener(this);

		//初始化提交按钮UI
		changeCommitBtn(false);
		//初始化输入框值更改监听
		initAllTextChangedListener();

		return bodyView;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);
		//注册页面
		setTitleInfo(R.string.ytpassport_title_reg);
		// extras is supplied by the base class; the flag is echoed back in registerSuccess.
		isShould = extras.getBoolean("isShould");
		if (getIntent() != null) {
			//手机号码
			String phone = getIntent().getStringExtra("INTENT_KEY_IS_PHONE");
			if (StringUtil.isNotBlank(phone)) {
				et_phonenumber.setText(phone);
			}
		}

	}

	@Override
	public void inflateContentViews(Object obj) {
		if (obj instanceof YTBindingStatusResponse) {
			//是否注册过
			YTBindingStatusResponse res = (YTBindingStatusResponse) obj;
			if (FacadeHelper.isSuccess(res)) {
				// Only a NotExists status sends the register code; any other status means the
				// number is taken, and a dialog is shown instead.
				if (BindingStatus.NotExists == res.data) {//没有注册过,发送注册验证码
					SendSmsUtils.sendSMSVerifyCode(basicHandler, SendSMSVerificationCodeType.Register, commitPhone);
				} else {
					alertDialog(null, getString(R.string.ytpassport_errmsg_registered),
							getString(R.string.sure), null);
				}
			} else {
				requestError(res);
			}

		} else if (obj instanceof SendSMSVerifyCodeResponse) {
			SendSMSVerifyCodeResponse res = (SendSMSVerifyCodeResponse) obj;
			if (FacadeHelper.isSuccess(res)) {
				sendSMSVerifyCodeSuccess(res);
			} else {
				requestError(res);
			}
		} else if (obj instanceof RegYTPassportResponse) {
			RegYTPassportResponse res = (RegYTPassportResponse) obj;
			if (FacadeHelper.isSuccess(res)) {
				// Sets the result right away, but the activity stays open until the login chain
				// started by getUserInfo finishes or fails.
				registerSuccess();
				getUserInfo(res.data);
			} else {//注册失败
				requestError(res);
			}
		} else if (obj instanceof YTAccountInfoResponse) {
			YTAccountInfoResponse res = (YTAccountInfoResponse) obj;
			// A successful reply with an empty profile map counts as a failure.
			if (FacadeHelper.isSuccess(res) && !CListUtil.isEmptyMap(res.getData())) {
				processYTAccount(res.getData());
			} else {
				requestError(res);
			}
		} else if (obj instanceof ShopcartQuantityResponse) {
			ShopcartQuantityResponse res = (ShopcartQuantityResponse) obj;
			// Reply to the request made in getUserIdSuccess; storing it and setting isGetCartId
			// may let loginSuccessRelease finish the screen.
			if (res.isVisitSuccess()) {
				shopCartRes = res;
				loginFlag.isGetCartId = true;
				loginSuccessRelease();
			} else {//登录失败
				loginFailed();
			}
		} else if (obj instanceof UserIDResponse) {
			UserIDResponse res = (UserIDResponse) obj;
			// A successful reply with an empty userId counts as a failure.
			if (FacadeHelper.isSuccess(res) && StringUtil.isNotEmpty(res.userId)) {
				getUserIdSuccess(res.userId);
			} else {
				requestError(res);
			}
		} else {
			super.inflateContentViews(obj);
		}
	}

	/**
	 * Routes a failed response by its request code; codes matched by none of these checks leave
	 * the screen unchanged.
	 */
	public void requestError(BasicResponse res) {
		//激活错误提示 
		if (2100002 == res.getReqCode()) {
			processError(res.getErrMsg());
		}

		//注册
		if (REQUEST_REG == res.getReqCode()) {
			// Registration failures are logged to BI before the error code is acted on.
			registerFailedBI(res.getErrMsg());
			processError(res.getErrMsg());
		}
		// A failure in either post-registration account request abandons the login and moves to
		// the login screen.
		if (FacadeHelper.matchReqCode(res, REQUEST_ACCOUNTINFO)
				|| FacadeHelper.matchReqCode(res, REQUEST_USERID)) {//登录账号错误
			loginFailed();
		}
	}

	private void processError(String errMsg) {
		// The numeric code is parsed from the error message; 120006 also restores the "get code"
		// button so a new SMS can be requested at once.
		int errCode = ResponseErrorUtils.getErrorCode(errMsg);
		switch (errCode) {
			case 120003: {
				clearText(false, true, false);
				break;
			}
			case 120005: {
				clearText(false, false, true);
			}
			case 120006: {
				resetSendSmsVerifyCodeBtn();
				clearText(false, false, true);
				break;
			}
			case 120007:
				clearText(false, true, true);
				break;
			default:
				break;
		}
	}

	private void loginFailed() {
		//清除缓存数据
		mUserBean = new YTAccountBean();
		shopCartRes = null;
		MyApplication.userTokenId = null;
		loginFlag.reset();
		// Skipped when the activity is already finishing, so the login screen is not started
		// again.
		if (!isFinishing()) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	private void registerFailedBI(String errorMsg) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("operate_result", "false");
		// A null or empty message is sent as "".
		params.put("failure_reason", !StringUtil.isNotEmpty(errorMsg) ? "" : errorMsg);
		EvtemexBiAgent.onEvent(this, "280202", params);
	}

	public void sendSMSVerifyCodeSuccess(SendSMSVerifyCodeResponse res) {
		SendSMSVerifyCodeResponse.ResponseData data = res.data;
		// With no data, nothing is stored and no countdown starts, so the code label stays
		// clickable.
		if (data != null) {
			smsVerifyCodeToken = data.token == null ? "" : data.token;
			smsExpires = data.expires;
			lastGetSMSTime = System.currentTimeMillis();//获取验证码的时间

			//操作次数
			operate_count++;

			showToastInScreenCenter(R.string.verifycode_send_success);//显示“验证码获取成功”
			//开始短信校验认证码的倒数

			startGetVerifyCodeTask();
		}
	}

	private void registerSuccess() {
		showToastInScreenCenter(R.string.register_success);
		//注册成功
		registerSuccessBI();

		Intent it = new Intent();
		it.putExtra("isShould", isShould);
		// Result code 9999 carries isShould back to the caller.
		setResult(9999, it);

	}

	@Override
	public void onClickTitleBarLeftBtn() {
		// BI is recorded before the result code 3333 is set and the base back handling runs.
		recordVerifyCodeBI();

		setResult(3333);
		super.onClickTitleBarLeftBtn();
	}

	/**
	 * 验证码统计概率
	 */
	private void recordVerifyCodeBI() {
		// Nothing is sent when no code was ever sent successfully.
		if (operate_count > 0) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("operate_count", operate_count + "");
			EvtemexBiAgent.onEvent(this, "280201", params);
		}
	}

	@Override
	protected void onClickClient(View v) {
		// All three fields are read on every click, whichever view was tapped.
		String phone = TextViewUtils.getTextViewValue(et_phonenumber);
		String password = TextViewUtils.getTextViewValue(et_password);
		String verifyCode = TextViewUtils.getTextViewValue(et_verificationcode);
		switch (v.getId()) {
			case R.id.btn_commit:
				hideSoftInput();
				// The phone is checked first, so only one error dialog shows; checkCommitInfo then
				// checks the code before the password.
				if (checkPhone(phone) && checkCommitInfo(password, verifyCode)) {
					requestRegYTPassport(phone, password, verifyCode);
				}
				break;
			case R.id.tv_verificationcode://获取短信验证码
				if (checkPhone(phone)) {
					// commitPhone is updated only when verifyBindStatus returns true; the binding
					// reply later sends the SMS to that number.
					if (SendSmsUtils.verifyBindStatus(basicHandler, phone)) {
						commitPhone = phone;
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 返回该短信验证码是否还有效
	 */
	private boolean isSMSVerifyCodeValid() {
		if (System.currentTimeMillis() - lastGetSMSTime < smsExpires * expiresUnit) {
			return true;
		} else {
			showToastInScreenCenter(R.string.ytpassport_errmsg_verifycode_expire);
			return false;
		}
	}

	private void clearText(boolean phone, boolean psd, boolean verifycode) {
	}

	/**
	 * 请求注册
	 */
	private void requestRegYTPassport(String phone, String psd, String verifycode) {
		// If any field is empty, the request is skipped silently.
		if (StringUtil.isNotEmpty(phone) && StringUtil.isNotEmpty(psd) && StringUtil.isNotEmpty(verifycode)) {
			// Binds the response class and REQUEST_REG, so the reply comes back through
			// inflateContentViews and failures reach requestError.
			UserFacade userFacade = FacadeHelper.getService(basicHandler, UserFacade.class, RegYTPassportResponse.class, REQUEST_REG, true, true);
			userFacade.registerPassport(phone, psd, verifycode, smsVerifyCodeToken);
		}
	}

	private boolean checkCommitInfo(String psd, String verifyCode) {
		if (StringUtil.isBlank(verifyCode)) {//没有输入验证码
			showAlertDialog(getString(R.string.ytpassport_errmsg_input_verifycode));
			return false;
		} else {
			return checkPassword(psd);
		}
	}

	private boolean checkPhone(String phone) {
		if (StringUtil.isBlank(phone)) {//没有输入手机号
			showAlertDialog(getString(R.string.ytpassport_inputphone));
			return false;
		} else if (!StringUtil.isPhone(phone)) {//手机号不合法
			showAlertDialog(getString(R.string.ytpassport_errmsg_phone_format1));
			return false;
		} else {
			return true;
		}
	}

	private boolean checkPassword(String psd) {
		if (StringUtil.isBlank(psd)) {//没有输入密码
			showAlertDialog(getString(R.string.ytpassport_errmsg_password_empty));
			return false;
		} else if (!(6 <= psd.length() && 12 >= psd.length())) {
			showAlertDialog(getString(R.string.ytpassport_errmsg_password_format));
			return false;
		} else if (StringUtil.isHanzi(psd)) {
			showAlertDialog(getString(R.string.ytpassport_errmsg_password_format));
			return false;
		} else if (StringUtil.isHaveBlank(psd)) {
			showAlertDialog(getString(R.string.ytpassport_errmsg_password_format));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 开始获取短信校验码的倒数
	 */

	private void startGetVerifyCodeTask() {
		// 不可点
		tv_verificationcode.setClickable(false);
		mc = new CountDownTimerTask(TOTAL_TIME, SECOND, new CountDownTimerTask.CountDownTimerCallback() {
			@Override
			public void onTick(long millisUntilFinished) {
				tv_verificationcode.setText(millisUntilFinished / 1000 + "s");
			}

			@Override
			public void onFinish() {
				tv_verificationcode.setClickable(true);
				tv_verificationcode.setText(R.string.ytpassport_again_getverifycode);
			}
		});
		mc.start();
	}

	@Override
	public String getPageType() {
		return "104802";
	}

	@Override
	protected void onDestroy() {
		// Listeners are removed and the timer is stopped so that no callback touches the views
		// after destruction.
		removeAllTextChangedListener();
		if (mc != null) {
			mc.setStopFlag(true);
			mc.cancel();
		}
		super.onDestroy();
	}

	public void commitBtnUIRefresh() {
		String phone = TextViewUtils.getTextViewValue(et_phonenumber);
		String psd = TextViewUtils.getTextViewValue(et_password);
		String verifyCode = TextViewUtils.getTextViewValue(et_verificationcode);

		boolean isShow = true;
		// Enables the button only when all three fields are non-empty; whether their content is
		// valid is checked only on click.
		if (!StringUtil.isNotEmpty(phone) || !StringUtil.isNotEmpty(psd) || !StringUtil.isNotEmpty(verifyCode)) {
			isShow = false;
		}
		changeCommitBtn(isShow);
	}

	public void changeCommitBtn(boolean isLiving) {

		//commit_btn是否可点击
		btn_commit.setEnabled(isLiving);

		//更换字体颜色
		btn_commit.setTextColor(isLiving ? getResources().getColor(R.color.color_e5004f) : getResources().getColor(R.color.color_ffffff));

		//更换背景
		btn_commit.setBackgroundResource(isLiving ? R.drawable.bg_rectangle_transparent_e5004f : R.drawable.bg_round_cccccc);
	}

	/**
	 * 给输入框加监控事件
	 */
	public void initAllTextChangedListener() {
		// One shared instance is used for all three fields, so removeAllTextChangedListener can
		// remove the same object.
		mInputListener = new EditChangedListener();
		et_phonenumber.addTextChangedListener(mInputListener);
		et_password.addTextChangedListener(mInputListener);
		et_verificationcode.addTextChangedListener(mInputListener);
	}

	/**
	 * 移除输入框加监控事件
	 */
	public void removeAllTextChangedListener() {
		removeTextChangedListener(et_phonenumber, mInputListener);
		removeTextChangedListener(et_password, mInputListener);
		removeTextChangedListener(et_verificationcode, mInputListener);
	}

	public void removeTextChangedListener(EditText et, EditChangedListener listener) {
		// Guards against the fields or listener never having been created.
		if (et != null && listener != null) {
			try {
				et.removeTextChangedListener(listener);
			} catch (Exception e) {
				YTLog.e(e);
			}
		}
	}

	private class EditChangedListener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Every edit in any field re-evaluates the submit button.
			commitBtnUIRefresh();
		}
	}

	/**
	 * 获取token成功
	 * 
	 * @param token
	 * 	获取登录信息：根据userId & accessToken 获取当前登录用户相关的用户资料
	 */
	private void getUserInfo(String token) {
		// The token goes into a fresh bean and the global token; the user-id and profile requests
		// are then both issued, and their replies may arrive in either order.
		if (StringUtil.isNotEmpty(token)) {
			mUserBean = new YTAccountBean();
			mUserBean.setToken(token);
			MyApplication.userTokenId = token;
			loginFlag.isGetToken = true;
			requestUserId(token);
			requestAccountInfo(token);
		}
	}

	/**
	 * 拿到账户信息，拼装
	 * 
	 * @param map
	 */
	private void processYTAccount(Map<Category, Object> map) {
		// Only the LoginInfo entry is parsed; if it cannot be parsed, the login is abandoned.
		LoginInfoDTO bean = SupportFacadeUtils
				.parserObj(map.get(Category.LoginInfo), LoginInfoDTO.class);
		if (bean != null) {
			loginFlag.isGetUserInfo = true;
			mUserBean.setGuid(bean.guid);
			// The account is marked VIP only when the login partner is GroupMember.
			mUserBean.setEvtemexVIP(bean.loginPartner == Partner.GroupMember ? true
					: false);
			if (StringUtil.isNotEmpty(bean.partnerOpenId)) {
				mUserBean.setPartnerOpenId(bean.partnerOpenId);
			}
			if (bean.loginPartner != null) {
				mUserBean.setPartnerType(bean.loginPartner.toString());
			}
			loginSuccessRelease();
		} else {//登录失败
			loginFailed();
		}
	}

	private void requestUserId(String token) {
		// The token argument only gates whether the request is made; it is not passed to the call.
		if (StringUtil.isNotEmpty(token)) {
			UserFacade userFacade = FacadeHelper.getService(basicHandler,
					UserFacade.class, UserIDResponse.class, REQUEST_USERID,
					false, true);
			userFacade.getEvteMexUserIdForMe();
		}
	}

	/**
	 * 获取Account信息
	 */
	private void requestAccountInfo(String token) {
		if (StringUtil.isNotEmpty(token)) {
			com.evtemex.user.UserFacade userFacade = FacadeHelper.getService(
					basicHandler, com.evtemex.user.UserFacade.class,
					YTAccountInfoResponse.class, REQUEST_ACCOUNTINFO, false,
					true);
			// Requests only the LoginInfo category, which is the one processYTAccount reads.
			List<Category> categories = new ArrayList<Category>();
			categories.add(Category.LoginInfo);
			userFacade.getProfileForMe(categories, MyApplication.promotionId);
		}
	}

	/**
	 * 打开登录失败页面
	 */
	private void showErrorTip() {
		Intent intent = new Intent(this, LoginFailActivity.class);
		startActivity(intent);
	}

	/**
	 * 拿到userid成功
	 * @param userId
	 */
	private void getUserIdSuccess(String userId) {
		// Relies on mUserBean having been created in getUserInfo.
		mUserBean.setUserId(userId);
		// The cart-count reply arrives as a ShopcartQuantityResponse in inflateContentViews.
		ShopcartHelper.getShopcartNum(this, basicHandler, true, userId);
	}

	private void loginSuccessRelease() {
		// Called from both the profile and cart replies; whichever arrives last passes the check,
		// saves the account and finishes.
		if (checkLoginSuccess()) {
			//登录成功
			ShopcartHelper.handleShopcartQuantity(shopCartRes, this);
			AccountManager.saveAccount(this, mUserBean);
			//          新增配置数据处理
			CommonSettingUitl.addUser(this);
			finish();
		}
	}

	private void registerSuccessBI() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("operate_result", "true");
		EvtemexBiAgent.onEvent(this, "280202", params);
	}

	private void resetSendSmsVerifyCodeBtn() {
		if (mc != null) {
			mc.setStopFlag(true);
			mc.cancel();
		}
		tv_verificationcode.setClickable(true);
		tv_verificationcode.setText(R.string.ytpassport_getverificationcode);
	}

	/**
	 * 返回值：登录后返回的账号信息是否都获取到
	 * @return
	 */
	public boolean checkLoginSuccess() {
		// True only when the bean, the cart reply and every loginFlag step are present.
		return mUserBean != null && shopCartRes != null
				&& loginFlag != null && loginFlag.isSuccess();
	}

	private void showAlertDialog(String errmsg) {
		// An empty message shows no dialog.
		if (StringUtil.isNotEmpty(errmsg)) {
			alertDialog(null, errmsg, getString(R.string.sure), null);
		}
	}

	public void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		// Hides the keyboard only when a view has focus and the input method is active.
		if (null != view && imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
