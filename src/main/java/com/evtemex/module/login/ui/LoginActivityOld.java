/*
 * Runs the login screen, with account-and-password login and third-party logins through QQ, Weibo,
 * Alipay, WeChat and a membership web page. Each path ends in a server request on the shared
 * mRequestTask field, and its AccountResponse arrives in inflateContentViews. That method saves
 * the account to preferences and asks for the shopping-cart quantity. When the quantity response
 * comes back, the screen either opens the page named by the intent's keyJumpType extra or finishes
 * with a result that carries the account bean. onActivityResult routes results from the SDK
 * screens and from the register and find-password screens. The fields openid, accountBean and
 * isShould carry state between these asynchronous callbacks.
 */
package com.evtemex.module.login.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.auth.APAuthInfo;
import com.alipay.sdk.auth.AlipaySDK;
import com.sina.weibo.sdk.api.share.ApiUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.RegisterFindPwdActivity;
import com.evtemex.bean.AccountBean;
import com.evtemex.bean.AccountResponse;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.ShopcartHelper;
import com.evtemex.common.bean.ShopcartQuantityResponse;
import com.evtemex.html5.ui.base.BaseWebviewActivity;
import com.evtemex.http.DataRequestConfig;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.jump.JumpDispatcher;
import com.evtemex.jump.bean.JumpType;
import com.evtemex.parse.MessageCountParser;
import com.evtemex.tools.AccessTokenKeeper;
import com.evtemex.tools.CommonSettingUitl;
import com.evtemex.tools.Constant;
import com.evtemex.tools.SharedPreferencesTools;
import com.evtemex.tools.SignTool;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.User;
import com.evtemex.tools.UsersAPI;
import com.evtemex.tools.YTLog;
import com.evtemex.wxapi.unionlogin.WXLoginManager;
import com.evtemex.wxapi.unionlogin.bean.WXUserInfoBean;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivityOld extends BaseActivity {
	public static final int DATAAUTH = 1;
	public static final int FASTLOGON = 0;
	/**
	 * Preferences file that saveAccount writes to.
	 */
	public static final String PREFS_NAME = "perfAccount";
	/**
	 * Intent extra key. initialize reads it with a default of true, and it is passed on to the
	 * register and find-password screen.
	 */
	public static final String LOGIN_ISSHOULD_KEY = "isShould";
	public static final String LOGIN_THIRD_PARTY_OPEN_ID = "LOGIN_VIP_OPEN_ID";
	public static final String LOGIN_THIRD_PARTY_YT_VIP = "YTVip";
	/**
	 * Result code set when isShould is true, when the register screen returns 9999, or when
	 * request 33332 returns.
	 */
	public static final int LOGIN_RESULT_CODE = 9999;

	private Button loginButton;
	Context ctxContext;

	private TextView zuijinTextView01;
	private TextView zuijinTextView02;
	private TextView regiestButton;
	private EditText userNameEditText;
	private EditText passwordEditText;
	private ApiUtils.WeiboInfo wei;
	private boolean isBack = false;
	private boolean isOtherQQlogin;
	private int mSelectType = 0;
	/**
	 * Only released through closeProgress, which also clears the field.
	 */
	private ProgressDialog mProgress = null;
	/**
	 * Chooses the finish result: LOGIN_RESULT_CODE when true, RESULT_OK when false.
	 */
	private boolean isShould = false;
	// evtemex vip start
	private TextView mTVRegister = null;
	private TextView mTVFindPwd = null;
	private LinearLayout mLLEvtemexVip = null;
	/**
	 * Request code for the membership web page. A result arrives with
	 * LOGIN_THIRD_PARTY_RESULT_CODE and a non-blank LOGIN_VIP_OPEN_ID extra, and only then does
	 * onActivityResult start the union login.
	 */
	public static final int LOGIN_THIRD_PARTY_REQUEST_CODE = 1011;
	public static final int LOGIN_THIRD_PARTY_RESULT_CODE = 1012;
	// evtemex vip end

	private void gotoRegister() {
		MobclickAgent.onEvent(this, "20047");
		HashMap<String, Object> params = new HashMap<String, Object>();
		// common_id is "1" only when the account field holds a phone-like number, as decided by
		// getUserPhone.
		if (StringUtil.isBlank(getUserPhone())) {
			params.put("common_id", "0");
			EvtemexBiAgent.onEvent(this, "280101", params);
		} else {
			params.put("common_id", "1");
			EvtemexBiAgent.onEvent(this, "280101", params);
		}

		Intent intent = new Intent();
		// Passes the result mode and any phone number on, so the register screen can prefill it
		// and report back.
		intent.putExtra(LOGIN_ISSHOULD_KEY, isShould);
		intent.putExtra("INTENT_KEY_IS_PHONE",
				getUserPhone());
		intent.setClass(this, RegisterFindPwdActivity.class);
		intent.putExtra("INTENT_KEY_IS_REGISTER", true);
		// Request 7777 is handled in onActivityResult: result 9999 completes the login and result
		// 6666 just closes this screen.
		startActivityForResult(intent,
				7777);

	}

	/**
	 * Returns the account text only when it is exactly 11 characters and parses as a long. For
	 * example, "13800001111" is kept and "1380000111a" becomes "". Long.parseLong also accepts a
	 * leading sign, so "-1234567890" passes.
	 */
	private String getUserPhone() {
		String account = userNameEditText.getText().toString();
		if (account.length() != 11) {
			account = "";
		} else {
			try {
				Long.parseLong(account);

			} catch (NumberFormatException e) {
				account = "";
			}

		}

		return account;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, because the Alipay login result is read from the intent's data URI
		// and not from a callback.
		processAlipayUnionLogin();
	}

	private void processAlipayUnionLogin() {
		try {

			if (getIntent() != null && getIntent().getData() != null) {
				Uri uri = getIntent().getData();

				String authCode = uri.getQueryParameter("authCode");
				// A URI without a non-blank authCode is left untouched and no request is sent.
				if (!StringUtil.isBlank(authCode)) {
					String openid = uri.getQueryParameter("openid");
					SharedPreferencesTools.getInstance(LoginActivityOld.this)
							.putString("auth_code", authCode);
					requestNetUserzhifubaoData(openid, authCode);
					// Clearing the data stops a later onResume from sending the same auth code a
					// second time.
					getIntent().setData(null);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initialize() {
		// When the extra is missing, this defaults to true, so the screen finishes with
		// LOGIN_RESULT_CODE.
		isShould = getIntent().getBooleanExtra(LOGIN_ISSHOULD_KEY, true);
		mHasTitle = true;
		mShowBody = true;
		mHasNavigateBar = false;
		mIsConnectNet = false;
		mHideTitleBar = true;
		ctxContext = this.getApplicationContext();
		// The QQ SDK instance is created here, and onClickLogin, ready and onClickUserInfo
		// dereference it, so initialize must run before any click.
		mTencent = Tencent.createInstance(QQ_APP_ID,
				this.getApplicationContext());
		// Loading dialog shown while QQ user info is fetched. closeLoadingDialog dismisses it on
		// cancel, error or a bad response.
		mLoadingDialog = new Dialog(this, R.style.alert);
		mLoadingDialog.setContentView(R.layout.progress_bar);
		mLoadingDialog.setOnKeyListener(mOnKeyListener);
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);
		setTitleInfo(R.string.login, getString(R.string.reg), -1);
		visiableTitleBarBtns(true, false);

	}

	@Override
	protected View createLinearBody() {
		RelativeLayout loginView = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.login_old, null);
		userNameEditText = (EditText) loginView.findViewById(R.id.login_name);
		passwordEditText = (EditText) loginView.findViewById(R.id.login_pass);
		loginButton = (Button) loginView.findViewById(R.id.login_submit);
		zhifubaoLayout = loginView.findViewById(R.id.login_alipay);
		weibo_layout = loginView.findViewById(R.id.login_weibo);
		qq_layout = loginView.findViewById(R.id.login_qq);
		loginView.findViewById(R.id.login_weinxin).setOnClickListener(this);

		// evtemex vip
		mTVRegister = (TextView) loginView.findViewById(R.id.register_tv);
		mTVFindPwd = (TextView) loginView.findViewById(R.id.find_pwd_tv);
		mLLEvtemexVip = (LinearLayout) loginView
				.findViewById(R.id.evtemex_vip_ll);
		// The membership-login entry is hidden unless the preference isShowEvtemexVip is true.
		mLLEvtemexVip.setVisibility(pref.getBoolean("isShowEvtemexVip", false) ? View.VISIBLE
				: View.GONE);
		mTVRegister.setOnClickListener(this);
		mTVFindPwd.setOnClickListener(this);
		mLLEvtemexVip.setOnClickListener(this);

		qq_layout.setOnClickListener(this);
		weibo_layout.setOnClickListener(this);
		zhifubaoLayout.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		return loginView;
	}

	@Override
	protected void onClickClient(View v) {
		Intent intent = new Intent();
		// Dispatches every click listener registered in createLinearBody. Only the find-password
		// and membership cases use the prepared intent.
		switch (v.getId()) {
		case R.id.login_submit:
			checklogin();
			break;
		case R.id.find_pwd_tv:
			EvtemexBiAgent.onEvent(this, "280104");
			intent.putExtra(LOGIN_ISSHOULD_KEY, isShould);
			intent.putExtra("INTENT_KEY_IS_PHONE",
					getUserPhone());
			intent.setClass(this, RegisterFindPwdActivity.class);
			intent.putExtra("INTENT_KEY_IS_REGISTER",
					false);
			startActivityForResult(intent,
					7777);

			break;
		case R.id.evtemex_vip_ll:
			EvtemexBiAgent.onEvent(this, "280108");
			// The page URL comes from preferences under NETURL_EVTEMEX_VIP_LOGIN, not from a
			// resource.
			intent.putExtra(BaseWebviewActivity.LOADURL_INTENT_KEY,
					SharedPreferencesTools.getInstance(ctxContext).getString(
							"NETURL_EVTEMEX_VIP_LOGIN"));
			intent.putExtra(BaseWebviewActivity.TITLECONTENT_INTENT_KEY,
					getString(R.string.login_evtemex_vip_title));
			intent.putExtra(BaseWebviewActivity.BOTTOMBAR_INTENT_KEY, false);
			intent.putExtra(BaseWebviewActivity.TITLECONTENT_INTENT_KEY,
					"银泰门店会员登录");
			intent.setClass(LoginActivityOld.this, BaseWebviewActivity.class);
			this.startActivityForResult(intent, LOGIN_THIRD_PARTY_REQUEST_CODE);

			break;
		case R.id.login_weinxin:
			EvtemexBiAgent.onEvent(this, "280109");
			onWeixinLogin();
			break;
		case R.id.login_qq:
			MobclickAgent.onEvent(this, "20048");// 监测qq登录点击情况
			EvtemexBiAgent.onEvent(this, "280105");
			onClickLogin();
			break;
		case R.id.login_alipay:
			MobclickAgent.onEvent(this, "20049");// 支付宝登录点击情况
			EvtemexBiAgent.onEvent(this, "280106");
			// The Alipay result returns through the intent data, which processAlipayUnionLogin
			// reads on the next resume.
			startAuth("YOUR_ALIPAY_APP_ID", "WAP_FAST_LOGIN",
					"YOUR_ALIPAY_PARTNER_ID");
			break;
		case R.id.login_weibo:
			MobclickAgent.onEvent(this, "20050");// 监测微博登录点击情况
			EvtemexBiAgent.onEvent(this, "280107");
			onWeiboLogin();
			break;
		case R.id.register_tv:
			gotoRegister();
			break;
		}
	}

	/**
	 * Union login with logintype 16 for the open id returned by the membership page. Unlike the
	 * other union logins, it asks the task to show its loading dialog.
	 */
	private void loginEvtemexVip(String openId) {
		HashMap<String, String> dataMap = (HashMap<String, String>) Tools
				.getDefaultMap(LoginActivityOld.this);
		dataMap.put("method", "customer.customerunionlogin");
		dataMap.put("logintype", "16");
		dataMap.put("openid", openId);
		dataMap.put("ver", "1.0.0");
		DataRequestConfig dataRequestConfig = new DataRequestConfig();
		dataRequestConfig.isShowLoadingDialog = true;
		mRequestTask = new DataRequestTask(LoginActivityOld.this,
				dataRequestConfig);
		// The response is expected as an AccountResponse, which inflateContentViews handles like
		// every other login path.
		mRequestTask.execute(4,
				2, AccountResponse.class,
				dataMap);
	}

	/**
	 * Starts Weibo SSO. The result reaches AuthListener only because onActivityResult forwards
	 * results to mSsoHandler once it is set.
	 */
	private void onWeiboLogin() {
		mWeiboAuth = new WeiboAuth(LoginActivityOld.this,
				"YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com", null);
		mSsoHandler = new SsoHandler(LoginActivityOld.this, mWeiboAuth);
		mSsoHandler.authorize(new AuthListener());
	}

	private void loginWeibo(String nickname, String openId) {
		SharedPreferences preferences = getSharedPreferences("sina",
				Context.MODE_PRIVATE);
		// Stores the Weibo uid under "flag" in the private "sina" preferences before the server
		// request is sent.
		preferences.edit().putString("flag", openId).commit();
		HashMap<String, String> dataMap = (HashMap<String, String>) Tools
				.getDefaultMap(LoginActivityOld.this);
		dataMap.put("method", "customer.customerunionlogin");
		// Weibo union login uses logintype 3, an empty authcode and the screen name as nickname.
		dataMap.put("logintype", "3");
		dataMap.put("openid", openId);
		dataMap.put("authcode", "");
		dataMap.put("nickname", nickname);
		dataMap.put("ver", "2.1");
		mRequestTask = new DataRequestTask(LoginActivityOld.this);
		mRequestTask.execute(4,
				2, AccountResponse.class,
				dataMap);
	}

	/**
	 * 检查用户输入的账号和密码
	 */
	private void checklogin() {
		// Both an empty name and a whitespace-only name show the same name_null message.
		if (userNameEditText.getText().toString().length() == 0) {
			Toast.makeText(LoginActivityOld.this, R.string.name_null,
					Toast.LENGTH_SHORT).show();
		} else if (userNameEditText.getText().toString().trim().length() == 0) {
			Toast.makeText(LoginActivityOld.this, R.string.name_null,
					Toast.LENGTH_SHORT).show();
		} else if (passwordEditText.getText().toString().length() == 0) {
			Toast.makeText(LoginActivityOld.this, R.string.pwd1_null,
					Toast.LENGTH_SHORT).show();
		} else if (!(passwordEditText.getText().toString().length() < 6)
				&& !(passwordEditText.getText().toString().length() > 16)) {
			MobclickAgent.onEvent(LoginActivityOld.this, "20046");
			requestNetUserData();

		} else {
			Toast.makeText(LoginActivityOld.this, R.string.pwd_length_error,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 登录请求
	 */
	private void requestNetUserData() {
		// The credentials go into both the default map and a separate map. SignTool computes the
		// sign from the two maps, and it is added to the request only after that.
		HashMap<String, String> dataMap = (HashMap<String, String>) Tools
				.getDefaultMap(LoginActivityOld.this);
		dataMap.put("method", "customer.login");
		dataMap.put("username", userNameEditText.getText().toString());
		dataMap.put("password", passwordEditText.getText().toString());

		HashMap<String, String> paramOther = new HashMap<String, String>();
		paramOther.put("method", "customer.login");
		paramOther.put("username", userNameEditText.getText().toString());
		paramOther.put("password", passwordEditText.getText().toString());

		String sign = SignTool.getSign(paramOther, dataMap,
				LoginActivityOld.this);
		dataMap.put("sign", sign);
		Log.e("datass", "login");
		mRequestTask = new DataRequestTask(LoginActivityOld.this);
		mRequestTask.execute(4,
				2, AccountResponse.class,
				dataMap);
	}

	/**
	 * 网络请求异常
	 * 
	 * @param errorInfo
	 */
	@Override
	public void doErrorhandle(ErrorInfo errorInfo) {
		// After the base handling, every failed request, including the cart and message-count
		// requests, is reported as a login failure with the server's error message.
		super.doErrorhandle(errorInfo);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("operate_result", "false");
		params.put("failure_reason", errorInfo.errorMsg);
		EvtemexBiAgent.onEvent(this, "280102", params);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void inflateContentViews(Object obj) {
		// Handles three result types in sequence: the account response starts the cart request,
		// and the cart response finishes the login.
		if (obj instanceof AccountResponse) {

			// Disabled so a second submit cannot start while the follow-up requests run.
			loginButton.setEnabled(false);

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("operate_result", "true");
			EvtemexBiAgent.onEvent(this, "280102", params);

			AccountResponse resp = ((AccountResponse) obj);
			// The user id comes from the top level of the response and the account data from its
			// data block. Both are copied into the bean before it is saved.
			accountBean = resp.getData().getAccount();
			accountBean.setUserId(resp.getUserId());
			accountBean.setAccountData(resp.getData().getAccountData());
			// The account is saved before CommonSettingUitl.addUser and the push-tag call run.
			saveAccountInformationSharedPf(accountBean);

			CommonSettingUitl.addUser(LoginActivityOld.this);

			Boolean orderCheckState = true;

			// 获取购物车数量
			if (orderCheckState != null && orderCheckState) {
				// The ShopcartQuantityResponse returns to this method's third branch, so the
				// screen does not close until that request answers.
				ShopcartHelper.getShopcartQuantity(LoginActivityOld.this,
						basicHandler, true);
			} else {
				ShopcartHelper.getShopcartQuantity(LoginActivityOld.this,
						basicHandler, false);
			}

			CommonSettingUitl.setJpushTag(LoginActivityOld.this, accountBean.getCustomerLabels());

		} else if (obj instanceof String) {
			String messagecount = (String) obj;
			// Blank strings are skipped. Any other string is parsed as an int and stored under
			// messagecount.
			if (messagecount != null && !"".equals(messagecount.trim())) {
				int mymessagecount = Integer.parseInt(messagecount);
				SharedPreferencesTools.getInstance(LoginActivityOld.this)
						.putInt("messagecount", mymessagecount);
			}
		} else if (obj instanceof ShopcartQuantityResponse) {

			// The cart count is stored first, then the screen leaves, whichever way it goes.
			ShopcartHelper.handleShopcartQuantity(
					(ShopcartQuantityResponse) obj, LoginActivityOld.this);

			// A pending jump target wins over returning a result. Both result codes carry the same
			// accountBean extra.
			if (haveNextPage()) {
				gotoActivities();
			} else {
				if (isShould) {
					Intent it2 = new Intent();
					it2.putExtra("accountBean", accountBean);
					setResult(LOGIN_RESULT_CODE, it2);
					finish();
				} else {
					Intent it2 = new Intent();
					it2.putExtra("accountBean", accountBean);
					setResult(RESULT_OK, it2);
					finish();

				}

			}

		}
	}

	/**
	 * 获取消息数量
	 */
	protected void getMessageNum() {
		// 消息
		HashMap<String, String> dataMap = (HashMap<String, String>) Tools
				.getDefaultMap(this);

		// This reassigns the shared pref field, so later writes through pref, such as
		// saveAccountInformationSharedPf, go to "publicfile".
		pref = getSharedPreferences("publicfile", Context.MODE_PRIVATE);
		String appuid = pref.getString("appguid", "");
		String userid = pref.getString(Constant.USER_USERID, "");

		dataMap.put("method", "customer.getnewmsgcount");
		dataMap.put("gId", appuid);
		dataMap.put("userId", userid);
		dataMap.put("ver", "3.0.0");
		// Uses the constructor with a boolean flag and parses the reply with MessageCountParser. A
		// String result is handled in inflateContentViews.
		mRequestTask = new DataRequestTask(LoginActivityOld.this, true);
		mRequestTask.execute(4,
				2, MessageCountParser.class,
				dataMap);

	}

	/**
	 * Writes name, class, id and points under both the Constant keys and the account_* keys, so
	 * readers of either set see the same login. Numbers are turned into strings by adding "".
	 */
	private void saveAccountInformationSharedPf(AccountBean acct) {
		SharedPreferences.Editor editor = pref.edit();

		editor.putString(Constant.USER_CLASS, acct.getAcclass());
		editor.putString(Constant.USER_NAME, acct.getName());
		editor.putBoolean("record", true);
		editor.putString(Constant.USER_USERID, acct.getUserId());
		editor.putString(Constant.USER_POINT, acct.getPoint() + "");
		editor.putString("account_acclass", acct.getAcclass());
		editor.putString("account_coin", acct.getCoin());
		editor.putString("account_money", acct.getMoney());
		editor.putString("account_name", acct.getName());
		editor.putString("account_point", acct.getPoint() + "");
		editor
				.putString("account_pointfrozen", acct.getPointfrozen() + "");

		// The counts dereference getAccountData, which inflateContentViews sets just before this
		// call.
		editor.putInt("account_addresscount", acct.getAccountData()
				.getAddressCount());
		editor.putInt("account_onroadcount", acct.getAccountData()
				.getOnRoadCount());
		editor.putInt("account_promotioncount", acct.getAccountData()
				.getPromotionCount());
		editor.putInt("account_waybillcount", acct.getAccountData()
				.getWayBillCount());
		editor.putString(Constant.UGUID, acct.getCustomerGuid());

		editor.commit();
		// The extern token is stored only when it is non-empty, so an empty token leaves any
		// earlier value in place.
		if (acct.getExtern_token() != null && !acct.getExtern_token().equals("")) {
			SharedPreferencesTools.getInstance(this).putString("extern_token",
					acct.getExtern_token());
		}
	}

	/**
	 * Nulls the field after dismissing, so repeated calls do nothing. Exceptions from dismiss are
	 * printed and swallowed.
	 */
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// weibo
	/** 当前 Token 信息。 */
	private Oauth2AccessToken mAccessToken;
	/** 用于获取微博信息流等操作的API */
	private UsersAPI mUsersAPI;
	/** user ID */
	private String mUserIdText;
	private String mTokenText;

	private WeiboAuth mWeiboAuth;
	/**
	 * Once set, it receives every activity result, not only Weibo ones.
	 */
	private SsoHandler mSsoHandler;
	/**
	 * 保存账号到 SharedPreferences。
	 */
	private void saveAccount() {
		// Stores mUserIdText under "account" in PREFS_NAME.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("account", mUserIdText);
		editor.commit();
	}

	// QQlogin
	/**
	 * QQ appid
	 */
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

	/**
	 * QQ权限参数项
	 */
	private static final String SCOPE = "get_user_info,get_simple_userinfo";

	/**
	 * 调用QQsdk的实例
	 */
	private Tencent mTencent = null;

	private View qq_layout;
	/**
	 * Set by BaseUiListener.doComplete and read by loginQQ, so the QQ user-info request must
	 * follow a completed login.
	 */
	private String openid;

	private View weibo_layout;
	/**
	 * Kept as a field because onActivityResult passes it to handleLoginData.
	 */
	private IUiListener mIUListenerLogin = null;

	private IUiListener mIUListenerUserInfo = null;

	/**
	 * 监听QQ操作的返回结果
	 */
	class BaseUiListener implements IUiListener {

		public static final int IU_LISTENER_LOGIN = 0;
		public static final int IU_LISTENER_USER_INFO = 1;
		private int mType;

		public BaseUiListener(int type) {
			mType = type;
		}

		public void onComplete(Object result) {
			if (result instanceof JSONObject) {
				JSONObject response = (JSONObject) result;

				YTLog.d("LoadingActivity", "response.toString()=="
						+ response.toString());

				try {
					switch (mType) {
					// Stores the open id and token in the SDK, then starts the user-info request,
					// whose listener performs the server login.
					case IU_LISTENER_LOGIN: {
						doComplete(response);
						onClickUserInfo();

					}
					case IU_LISTENER_USER_INFO: {
						// getString throws JSONException when nickname is absent. The catch below
						// then closes the loading dialog.
						String nickname = response.getString("nickname");
						loginQQ(nickname);
						break;
					}
					}
				} catch (JSONException e) {
					closeLoadingDialog();
					e.printStackTrace();
					YTLog.debugInfo("toddtest", response.toString());
				}
			} else {
				// A response that is not a JSONObject only closes the dialog and does not log in.
				closeLoadingDialog();
			}
		}

		/**
		 * Each getString throws when its key is missing, so the SDK is left partly configured and
		 * the caller's catch handles it.
		 */
		protected void doComplete(JSONObject values) throws JSONException {
			openid = values.getString("openid");
			mTencent.setOpenId(openid);
			mTencent.setAccessToken(values.getString("access_token"),
					values.getString("expires_in"));
		}

		public void onCancel() {
			closeLoadingDialog();
		}

		public void onError(UiError error) {
			closeLoadingDialog();
		}

	};

	/**
	 * Acts as a toggle: with a valid session, a tap logs out, and the next tap starts a new login.
	 */
	private void onClickLogin() {
		if (!mTencent.isSessionValid()) {
			mIUListenerLogin = new BaseUiListener(0);
			mTencent.login(this, SCOPE,
					mIUListenerLogin);
		} else {
			mTencent.logout(this);
		}

	}

	/**
	 * True only with a valid session and a known open id. Otherwise it shows a toast and
	 * onClickUserInfo does nothing.
	 */
	private boolean ready() {
		boolean ready = mTencent.isSessionValid()
				&& mTencent.getOpenId() != null;
		if (!ready)
			Toast.makeText(this, "login and get openId first, please!",
					Toast.LENGTH_SHORT).show();
		return ready;
	}

	private void onClickUserInfo() {
		if (ready()) {
			UserInfo info = new UserInfo(this, mTencent.getQQToken());
			mIUListenerUserInfo = new BaseUiListener(BaseUiListener.IU_LISTENER_USER_INFO);
			info.getUserInfo(mIUListenerUserInfo);
			// The dialog is shown after the request starts and stays up until a listener callback
			// closes it.
			mLoadingDialog.show();
		}

	}

	/**
	 * QQ server login, signed the same way as password login, using the open id from doComplete.
	 */
	private void loginQQ(String nickName) {
		HashMap<String, String> parameter = (HashMap<String, String>) Tools
				.getDefaultMap(LoginActivityOld.this);
		parameter.put("method", "customer.qqlogin");
		parameter.put("openid", openid);
		parameter.put("nickname", nickName);

		HashMap<String, String> paramOther = new HashMap<String, String>();
		paramOther.put("method", "customer.qqlogin");
		paramOther.put("openid", openid);
		paramOther.put("nickname", nickName);

		String sign = SignTool.getSign(paramOther, parameter,
				LoginActivityOld.this);
		parameter.put("sign", sign);
		mRequestTask = new DataRequestTask(LoginActivityOld.this);
		mRequestTask.execute(4,
				2, AccountResponse.class,
				parameter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for request code 11101 with RESULT_OK go to the QQ SDK with the login listener,
		// which then runs BaseUiListener.
		if (requestCode == 11101) {

			if (resultCode == RESULT_OK) {
				mTencent.handleLoginData(data, mIUListenerLogin);
			}
		}

		// These checks are independent ifs, not else-ifs, so one result can match several of them,
		// for example a register result that is also forwarded to the Weibo handler.
		if (7777 == requestCode
				&& 9999 == resultCode) {
			if (haveNextPage()) {
				gotoActivities();
			} else {
				setResult(LoginActivityOld.LOGIN_RESULT_CODE);
				finish();
			}

		}
		if (7777 == requestCode
				&& 6666 == resultCode) {
			finish();
		}
		if (4444 == requestCode
				|| 33331 == requestCode) {
			isBack = true;
		}
		// Request 33332 returns LOGIN_RESULT_CODE whatever the result code is.
		if (33332 == requestCode) {
			setResult(LoginActivityOld.LOGIN_RESULT_CODE);
			finish();
		}
		if (5657 == requestCode && isOtherQQlogin)
		{
			isBack = true;
		}
		// After a Weibo login has been started, every later result is forwarded to the SSO handler
		// and isBack is set.
		if (mSsoHandler != null) {
			isBack = true;
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// 银泰门店登录成功
		if (LoginActivityOld.LOGIN_THIRD_PARTY_REQUEST_CODE == requestCode
				&& LoginActivityOld.LOGIN_THIRD_PARTY_RESULT_CODE == resultCode
				&& null != data
				&& !StringUtil.isBlank(data.getStringExtra("LOGIN_VIP_OPEN_ID"))) {
			loginEvtemexVip(data.getStringExtra("LOGIN_VIP_OPEN_ID"));
		}

	}

	/**
	 * Alipay union login uses logintype 2 and sends the auth code with an empty openid and
	 * nickname.
	 */
	private void requestNetUserzhifubaoData(String openid, String authCode) {
		HashMap<String, String> dataMap = (HashMap<String, String>) Tools
				.getDefaultMap(LoginActivityOld.this);
		dataMap.put("method", "customer.customerunionlogin");
		dataMap.put("logintype", "2");
		dataMap.put("openid", "");
		dataMap.put("authcode", authCode);
		dataMap.put("nickname", "");
		dataMap.put("ver", "2.1");
		mRequestTask = new DataRequestTask(LoginActivityOld.this);
		mRequestTask.execute(4,
				2, AccountResponse.class,
				dataMap);
	}

	/**
	 * 开始授权
	 * 
	 * @param appId
	 *            应用ID
	 * @param productId
	 *            产品名称
	 * @param pId
	 *            合作伙伴ID
	 */
	private void startAuth(String appId, String productId, String pId) {
		// Fixed redirect URI handed to the Alipay SDK with the app and partner ids.
		String redirecturi = "authresult://com.evtemex.auth.callback:80";
		APAuthInfo authInfo = new APAuthInfo(appId, productId, redirecturi, pId);
		AlipaySDK.auth(this, authInfo);
	}

	/**
	 * 判断当前intent是否有下一跳转页面。
	 * 
	 * @return boolean 登录完成后又下一跳转页面：true；否则：false。
	 */
	private boolean haveNextPage() {
		// True only when the intent extras hold a non-null keyJumpType.
		return getIntent() != null && getIntent().getExtras() != null
				&& getIntent().getExtras().getSerializable("keyJumpType") != null;
	}

	/**
	 * 实现页面跳转，跳转后结束当前页面。
	 */
	private void gotoActivities() {

		// Reuses the incoming intent, so every extra, keyJumpType included, reaches the
		// destination. A non-JumpType value or a type missing from the map just finishes this
		// screen.
		Serializable type = getIntent().getSerializableExtra("keyJumpType");
		if (type instanceof JumpType) {
			JumpType jumpType = (JumpType) type;
			Intent gotoIntent = getIntent();
			if (gotoIntent != null) {
				Class<?> destClass = (Class<?>) JumpDispatcher
						.getJumpPagesMap().get(jumpType);
				if (destClass != null) {
					gotoIntent.setClass(this, destClass);
					startActivity(gotoIntent);
				}
			}
		}
		finish();
	}

	/**
	 * 关闭登录等待对话框。
	 */
	private void closeLoadingDialog() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * Weibo flow: parse the token, save it, fetch the user by uid, then run loginWeibo with the
	 * screen name and uid.
	 */
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				AccessTokenKeeper.writeAccessToken(LoginActivityOld.this,
						mAccessToken);
				mUsersAPI = new UsersAPI(mAccessToken);

				// Long.parseLong throws NumberFormatException if the uid is not numeric.
				long uid = Long.parseLong(mAccessToken.getUid());
				mUsersAPI.show(uid, new RequestListener() {
					@Override
					public void onComplete(String response) {
						// An empty response or an unparsable user ends the flow without a login or
						// a message.
						if (!TextUtils.isEmpty(response)) {
							User user = User.parse(response);
							if (user != null) {
								isBack = true;
								loginWeibo(user.screen_name,
										mAccessToken.getUid());
							}
						}
					}

					public void onWeiboException(WeiboException e) {
						com.evtemex.tools.ErrorInfo.parse(e.getMessage());
					}
				});
			} else {
				// Without a valid session, the returned code is only logged and no login request
				// is sent.
				String code = values.getString("code");
				String message = "成功";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				YTLog.i("System.out", "==========" + message);
			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(LoginActivityOld.this, "取消授权", Toast.LENGTH_LONG)
					.show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(LoginActivityOld.this,
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}

	}

	private View zhifubaoLayout;
	private AccountBean accountBean;

	/**
	 * A successful WeChat authorization starts the server union login. A failure shows a toast
	 * only when the message is non-empty.
	 */
	private void onWeixinLogin() {
		WXLoginManager wxLogin = new WXLoginManager(LoginActivityOld.this,
				new WXLoginManager.WXLoginListener() {
					@Override
					public void onSuccessful(WXUserInfoBean result) {
						requestWXUnionLogin(result);
					}

					@Override
					public void onFailure(String errMag) {
						if (StringUtil.isNotEmpty(errMag))
							showToast(errMag);
					}
				});
		wxLogin.wxAuthLogin();
	}

	/**
	 * request the wechat account information to server
	 */
	private void requestWXUnionLogin(WXUserInfoBean result) {
		// A null result or an empty openid sends nothing. The value sent as openid is the union
		// id, with logintype 20.
		if (result == null || !StringUtil.isNotEmpty(result.getOpenid()))
			return;
		HashMap<String, String> dataMap = (HashMap<String, String>) Tools
				.getDefaultMap(LoginActivityOld.this);
		dataMap.put("method", "customer.customerunionlogin");
		dataMap.put("logintype", "20");
		dataMap.put("openid", result.getUnionid());
		dataMap.put("nickname", StringUtil.isNotEmpty(result.getNickname()) ? result.getNickname() : "");
		dataMap.put("ver", "1.0");
		mRequestTask = new DataRequestTask(LoginActivityOld.this);
		mRequestTask.execute(4,
				2, AccountResponse.class,
				dataMap);
	}

}
