/*
 * Runs the login screen. It checks the typed credentials and sends a password or passport login,
 * or a partner sign-in from QQ, Weibo, Alipay, WeChat or a store-member web page, then chains
 * follow-up requests until the account is complete. Facade responses come back through
 * inflateContentViews. A token starts parallel user-ID and profile requests, the user ID starts a
 * cart-count request, and loginSuccessRelease saves the account once both branches have arrived.
 * requestError routes failures by request code, and loginFailed resets the shared state.
 * mCurrentPageStatus, set by the tab grid, decides which login call and hint text apply.
 */
package com.evtemex;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.auth.APAuthInfo;
import com.alipay.sdk.auth.AlipaySDK;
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
import com.evtemex.module.common.utils.TextViewUtils;
import com.evtemex.module.loadimage.LoadImageManager;
import com.evtemex.module.login.AccountManager;
import com.evtemex.module.login.LoginTabGridViewAdapter;
import com.evtemex.module.login.bean.LoginTabItemBean;
import com.evtemex.module.login.bean.YTAccountBean;
import com.evtemex.module.login.ui.LoginFailActivity;
import com.evtemex.module.login.utils.LoginUtils;
import com.evtemex.module.ytpassport.bean.LogingRequestRecord;
import com.evtemex.module.ytpassport.bean.LogingSuccess;
import com.evtemex.module.ytpassport.request.UserIDResponse;
import com.evtemex.module.ytpassport.request.VerifyCodeResponse;
import com.evtemex.module.ytpassport.request.YTAccountInfoResponse;
import com.evtemex.module.ytpassport.request.YTLoginResponse;
import com.evtemex.module.ytpassport.request.YTPassportLoginResponse;
import com.evtemex.module.ytpassport.ui.YTPassportRegisterActivity;
import com.evtemex.module.ytpassport.ui.YTPassportResetPasswordActivity;
import com.evtemex.module.ytpassport.utils.FacadeHelper;
import com.evtemex.module.ytpassport.utils.ResponseErrorUtils;
import com.evtemex.module.ytpassport.utils.SupportFacadeUtils;
import com.evtemex.module.ytpassport.utils.VerifyUtils;
import com.evtemex.security.facade.VerificationCodeFacade;
import com.evtemex.tools.AccessTokenKeeper;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.CommonSettingUitl;
import com.evtemex.tools.SharedPreferencesTools;
import com.evtemex.tools.SignTool;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.User;
import com.evtemex.tools.UsersAPI;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.net.http.resp.BasicResponse;
import com.evtemex.tools.net.http.resp.GatewayBasicResponse;
import com.evtemex.user.UserFacade;
import com.evtemex.user.dto.Category;
import com.evtemex.user.dto.LoginInfoDTO;
import com.evtemex.user.dto.Partner;
import com.evtemex.wxapi.unionlogin.WXLoginManager;
import com.evtemex.wxapi.unionlogin.bean.WXUserInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * Result code returned on success when the caller's isShould extra is true or absent.
     * onActivityResult also treats it as a completed login when a child started with request code
     * 7777 returns it.
     */
    public static final int LOGIN_RESULT_CODE = 9999;
    private final static String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Permission scope passed to the QQ SDK login call in onClickLoginQQ.
     */
    private final static String SCOPE = "get_user_info,get_simple_userinfo";
    /**
     * Intent extra read in initialize. A missing extra counts as true, which makes a successful
     * login return LOGIN_RESULT_CODE instead of RESULT_OK.
     */
    public static final String LOGIN_ISSHOULD_KEY = "isShould";
    /**
     * Extra key, request code and result code used together for the store-member web login.
     * onActivityResult needs all three to match, plus a non-blank open id, before calling
     * loginEvtemexVip.
     */
    public static final String LOGIN_THIRD_PARTY_OPEN_ID = "LOGIN_VIP_OPEN_ID";
    public static final int LOGIN_THIRD_PARTY_REQUEST_CODE = 1011;
    public static final int LOGIN_THIRD_PARTY_RESULT_CODE = 1012;
    public static final String LOGIN_THIRD_PARTY_YT_VIP = "YTVip";
    /**
     * Request codes tag each facade call so requestError can tell which step failed: password
     * login, passport and partner logins, profile, user ID and verification image.
     */
    public static final int REQUEST_LOGIN = 7000001;
    public static final int REQUEST_LOGINPASSPORT = 7000002;
    public static final int REQUEST_ACCOUNTINFO = 7000003;
    public static final int REQUEST_USERID = 7000004;
    public static final int REQUEST_VERIFYCODEIMAG = 7000005;


    private EditText passwordEditText;
    private EditText userNameEditText;
    private Button loginButton;
    private View zhifubaoLayout, weibo_layout, qq_layout;
    private AccountBean accountBean;
    /**
     * QQ open id written by BaseUiListener.doComplete and later passed to unionLogin with
     * Partner.QQ.
     */
    private String openid;
    private boolean isBack = false;
    /**
     * Chooses the result code in loginSuccessRelease; assigned from the launching intent in
     * initialize.
     */
    private boolean isShould = false;
    private boolean isOtherQQlogin;

    private Context ctxContext;

    private TextView mTVFindPwd = null;
    private LinearLayout mLLEvtemexVip = null;
    public static final String NETURL_LOGIN_TAB_DATA = "NETURL_LOGIN_TAB_DATA";
    private Tencent mTencent = null;
    private IUiListener mIUListenerLogin = null;
    private IUiListener mIUListenerUserInfo = null;

    /**
     * Tab states. The tab click handler maps logintype 1 to passport login and any other type to
     * the web state.
     */
    private static final int PAGE_STATUS_EVTEMEX_PASSPORT = 1;
    private static final int PAGE_STATUS_EVTEMEX_WEB = 2;
    /**
     * Passport login is the default until initTabBar finds a tab marked selected.
     */
    private int mCurrentPageStatus = PAGE_STATUS_EVTEMEX_PASSPORT;
    /**
     * The visibility of this row is the only record of whether a verification code is required;
     * isVisibleVerifyCode reads it.
     */
    private LinearLayout verification_code_rl = null;
    private ImageView verification_code_iv = null;
    private ProgressBar pb_refresh_verifycode = null;
    private LinearLayout mLLLoginPassport = null;
    private EditText verification_code_et = null;

    private TextView mTVEvtemexPassportTip = null;
    private LinearLayout mLLLoginEvtemex = null;
    private GridView mGridView = null;

    /**
     * Account under construction. getUserInfo creates it, the profile and user-ID responses fill
     * it, and loginFailed replaces it with an empty bean.
     */
    private YTAccountBean mUserBean;

    /**
     * Partner key kept by unionLogin so processYTAccount can copy it onto the account bean;
     * cleared on failure.
     */
    private String mLoginOpenId;

    int loginErrCount = 0;
    int loginPassportErrCount = 0;
    /**
     * Token issued with the latest verification image. It is emptied whenever the image is hidden
     * or being refreshed, so a login never sends a token for an image the user has not seen.
     */
    String verifyCodeToken = null;
    /**
     * Cart-count response. Being non-null is one of the conditions checkLoginSuccess requires.
     */
    ShopcartQuantityResponse shopCartRes = null;


    @Override
    protected void initialize() {
        // Defaults to true when the launching intent omits the extra.
        this.isShould = getIntent().getBooleanExtra(LoginActivity.LOGIN_ISSHOULD_KEY, true);
        this.mHasTitle = true;
        this.mShowBody = true;
        this.mHasNavigateBar = false;
        this.mIsConnectNet = false;
        this.mHideTitleBar = true;

        ctxContext = this.getApplicationContext();

        // A single SDK instance built with the application context; onClickLoginQQ, ready,
        // onClickUserInfo and onActivityResult all use it.
        mTencent = Tencent.createInstance(QQ_APP_ID, this.getApplicationContext());

        // Loading dialog shown by onClickUserInfo while the QQ profile loads and closed by
        // closeLoadingDialog from the QQ listener callbacks.
        mLoadingDialog = new Dialog(this, R.style.alert);
        mLoadingDialog.setContentView(R.layout.progress_bar);
        mLoadingDialog.setOnKeyListener(mOnKeyListener);
    }

    @Override
    protected View createLinearBody() {
        RelativeLayout loginView = (RelativeLayout) getLayoutInflater().inflate(R.layout.login, null);
        userNameEditText = (EditText) loginView.findViewById(R.id.login_name);// 用户名
        passwordEditText = (EditText) loginView.findViewById(R.id.login_pass);// 密码
        loginButton = (Button) loginView.findViewById(R.id.login_submit);// 登录按钮

        zhifubaoLayout = loginView.findViewById(R.id.login_alipay);
        weibo_layout = loginView.findViewById(R.id.login_weibo);
        qq_layout = loginView.findViewById(R.id.login_qq);
        mTVFindPwd = (TextView) loginView.findViewById(R.id.find_pwd_tv);
        verification_code_rl = (LinearLayout) loginView.findViewById(R.id.verification_code_rl);
        verification_code_iv = (ImageView) loginView.findViewById(R.id.verification_code_iv);
        pb_refresh_verifycode = (ProgressBar) loginView.findViewById(R.id.pb_refresh_verifycode);
        verification_code_et = (EditText) loginView.findViewById(R.id.verification_code_et);
        mGridView = (GridView) loginView.findViewById(R.id.gridview);
        mLLLoginEvtemex = (LinearLayout) loginView.findViewById(R.id.login_evtemex);
        mLLLoginPassport = (LinearLayout) loginView.findViewById(R.id.login_passport);
        mTVEvtemexPassportTip = (TextView) loginView.findViewById(R.id.evtemex_passport_tip);
        // The verification row starts hidden and with an empty token; it appears only after a
        // login error asks for it.
        setVerifyCodeVisible(false);
        mTVEvtemexPassportTip.setText(Html.fromHtml("<font color='999999'>" + "推荐您使用银泰护照进行登录。" + "</font>" + "使用银泰护照登录，将可在线享受银泰会员的一些权益，并与您线上账号进制关联，确保您的会员权益最大化。"));
        // Every listener here is this activity, so all taps arrive in onClickClient and are routed
        // by view id.
        loginView.findViewById(R.id.login_weinxin).setOnClickListener(this);
        verification_code_iv.setOnClickListener(this);
        mTVFindPwd.setOnClickListener(this);
        qq_layout.setOnClickListener(this);
        weibo_layout.setOnClickListener(this);
        zhifubaoLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // initTabBar must run before changeTabBarUI so that mCurrentPageStatus already reflects
        // the selected tab when hints and layouts are set.
        initTabBar();
        changeTabBarUI();
        return loginView;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        super.process(savedInstanceState);

        // The right title button carries the register label; its tap reaches
        // onClickTitleBarRightBtn and then gotoRegister.
        this.setTitleInfo(R.string.login, getString(R.string.reg), -1);
        this.visiableTitleBarBtns(true, true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so an Alipay auth result in the intent data is picked up whenever
        // the screen comes back to the front.
        processAlipayUnionLogin();
    }

    @Override
    public void onClickTitleBarRightBtn(TextView rightBtnTv) {
        super.onClickTitleBarRightBtn(rightBtnTv);
        gotoRegister();
    }

    @Override
    protected void onClickClient(View v) {
        // A fresh intent per tap. goResetPassword and goYtVipUnionLogin fill this shared field
        // instead of building their own.
        intent = new Intent();
        switch (v.getId()) {
            case R.id.verification_code_iv:
                refreshVerifyCode();
                break;
            case R.id.login_submit:
                // The keyboard is hidden before validation, whether or not the request is sent.
                hideSoftInput();
                checkLogin();
                break;
            case R.id.find_pwd_tv:
                goResetPassword();
                break;
            case R.id.evtemex_vip_ll:
                goYtVipUnionLogin();
                break;
            case R.id.login_weinxin:
                onWeixinLogin();
                break;

            case R.id.login_qq:
                loginQQ();
                break;

            case R.id.login_alipay:
                loginAlipay();
                break;
            case R.id.login_weibo:
                loginWeibo();
                break;
            default:
                break;
        }
    }

    @Override
    public void doErrorhandle(ErrorInfo errorInfo) {
        // Every error reaching the base handler is also reported as a failed login event carrying
        // its message.
        super.doErrorhandle(errorInfo);
        loginFailedBI(errorInfo.errorMsg);
    }

    @Override
    public void inflateContentViews(Object obj) {
        // Both login responses yield a token. Passport login returns it as the data string, while
        // password and partner logins nest it in ResponseData.
        if (obj instanceof YTPassportLoginResponse) {
            YTPassportLoginResponse res = (YTPassportLoginResponse) obj;
            if (FacadeHelper.isSuccess(res) && StringUtil.isNotEmpty(res.getData())) {
                getUserInfo(res.getData());
            } else {
                requestError(res);
            }
        } else if (obj instanceof YTLoginResponse) {
            YTLoginResponse res = (YTLoginResponse) obj;
            if (FacadeHelper.isSuccess(res)) {
                YTLoginResponse.ResponseData data = res.getData();
                if (data != null && StringUtil.isNotEmpty(data.token)) {
                    getUserInfo(data.token);
                } else {
                    requestError(res);
                }
            } else {
                requestError(res);
            }
        }
        else if (obj instanceof YTAccountInfoResponse) {
            YTAccountInfoResponse res = (YTAccountInfoResponse) obj;
            // Marked as received before success is checked, so the request record tracks arrival
            // rather than outcome; loginFlag tracks success separately.
            getLoginRecord().isGetUserInfo = true;
            if (FacadeHelper.isSuccess(res) && !CListUtil.isEmptyMap(res.getData())) {
                processYTAccount(res.getData());
            } else {
                requestError(res);
            }
        }
        else if (obj instanceof UserIDResponse) {
            UserIDResponse res = (UserIDResponse) obj;
            // Arrival is recorded first, as for the profile response.
            getLoginRecord().isGetUserId = true;
            if (FacadeHelper.isSuccess(res) && StringUtil.isNotEmpty(res.userId)) {
                getUserIdSuccess(res.userId);
            } else {
                requestError(res);
            }
        }
        else if (obj instanceof ShopcartQuantityResponse) {
            ShopcartQuantityResponse res = (ShopcartQuantityResponse) obj;
            // On success both the request record and loginFlag are marked, and loginSuccessRelease
            // tries to finish. This may be the branch that completes the login if the profile has
            // already arrived.
            getLoginRecord().isGetCartId = true;
            if (res.isVisitSuccess()) {
                shopCartRes = res;
                loginFlag.isGetCartId = true;
                loginSuccessRelease();
            } else {
                requestError(res);
            }
        }
        else if (obj instanceof VerifyCodeResponse) {
            VerifyCodeResponse res = (VerifyCodeResponse) obj;
            if (FacadeHelper.isSuccess(res) && res.data != null) {
                VerifyCodeResponse.ResponseData data = res.data;
                // The token is stored before the image loads so the code typed for this image is
                // sent with the matching token.
                verifyCodeToken = data.token;
                // ic_refresh is shown as the fallback image. Both callbacks hide the spinner, so
                // it stops whether or not the image loads.
                LoadImageManager.instance().loadImage(verification_code_iv, data.url, -1, R.mipmap.ic_refresh, new LoadImageManager.ImageLoadCallback() {

                    @Override
                    public void onSuccess() {
                        hideVerifyCodeImageProgressbar();
                    }

                    @Override
                    public void onError() {
                        hideVerifyCodeImageProgressbar();
                    }
                });
            } else {
                requestError(res);
            }
        }

    }

    /**
     * Routes a failed response by the request code it was tagged with. Login failures may reveal
     * the verification row or show the server message. Follow-up failures reset silently. Image
     * failures only stop the spinner.
     */
    public void requestError(BasicResponse res) {
        if (FacadeHelper.matchReqCode(res, REQUEST_LOGIN) || FacadeHelper.matchReqCode(res, REQUEST_LOGINPASSPORT)) {
            // processError parses a numeric code out of the error message so it can be compared
            // below.
            int errorCode = this.processError(res.getErrMsg());
            // these error codes ask for the image verification code
            if (FacadeHelper.matchIntCode(errorCode, 120005, 120008)) {
                // Example: a first matching code reveals the row and fetches an image with no
                // dialog; a second one, with the row already shown, displays the server message.
                if (isVisibleVerifyCode()) {
                    alertDialog(res);
                } else {
                    setVerifyCodeVisible(true);
                }
            } else {
                alertDialog(res);
            }
            // State is reset before the loading view closes, so the next tap starts from an empty
            // account bean.
            loginFailed();
            dismissLoaddingView();
        } else if (FacadeHelper.matchReqCode(res, REQUEST_ACCOUNTINFO) || FacadeHelper.matchReqCode(res, REQUEST_USERID)
                || FacadeHelper.matchReqCode(res, 820001)) {
            dismissLoaddingView();
            loginFailed();
        } else if (FacadeHelper.matchReqCode(res, REQUEST_VERIFYCODEIMAG)) {
            // After an image failure refreshVerifyCode has already emptied the token, so a code
            // typed now is sent without a matching token.
            hideVerifyCodeImageProgressbar();
        }
    }

    /**
     * Reads the LoginInfo entry of the profile map into a DTO. A missing or unparsable entry fails
     * the whole login.
     */
    private void processYTAccount(Map<Category, Object> map) {
        LoginInfoDTO bean = SupportFacadeUtils.parserObj(map.get(Category.LoginInfo), LoginInfoDTO.class);
        if (bean != null) {
            loginFlag.isGetUserInfo = true;
            mUserBean.setGuid(bean.guid);
            // The VIP flag is true only when the login partner is GroupMember.
            mUserBean.setEvtemexVIP(bean.loginPartner == Partner.GroupMember);
            if (StringUtil.isNotEmpty(bean.partnerOpenId))
                mUserBean.setPartnerOpenId(bean.partnerOpenId);
            if (bean.loginPartner != null)
                mUserBean.setPartnerType(bean.loginPartner.toString());
            // Non-empty only for partner logins, since unionLogin is the only shown place that
            // sets it.
            if (StringUtil.isNotEmpty(mLoginOpenId))
                mUserBean.setOpenId(mLoginOpenId);
            // This may be the first of the two branches to arrive; loginSuccessRelease then
            // returns without effect until the cart branch arrives too.
            loginSuccessRelease();
        } else {
            loginFailed();
        }
    }

    /**
     * Called from the profile and cart branches. Each call first lets the request record close the
     * loading view, then finishes only when checkLoginSuccess sees the bean, the cart response and
     * all success flags.
     */
    private void loginSuccessRelease() {
        checkRequestCompleted();
        if (checkLoginSuccess()) {
            // Disabling the button stops a second submit while the screen is leaving.
            loginButton.setEnabled(false);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("operate_result", "true");
            EvtemexBiAgent.onEvent(this, "280102", params);
            ShopcartHelper.handleShopcartQuantity(shopCartRes, this);
            AccountManager.saveAccount(this, mUserBean);
            CommonSettingUitl.addUser(this);

            // If the caller passed a keyJumpType extra, that page opens next; otherwise the result
            // goes back to the caller.
            if (haveNextPage()) {
                gotoActivities();
            } else {
                Intent it = new Intent();
                it.putExtra("accountBean", accountBean);
                // Example: launched without the isShould extra, the caller receives
                // LOGIN_RESULT_CODE; launched with false, it receives RESULT_OK.
                setResult(isShould ? LOGIN_RESULT_CODE : RESULT_OK, it);
                finish();
            }
        }
    }

    /**
     * Clears everything a partial login set, including the app-wide token, so no half-built
     * account survives. startLoading resets the separate request record.
     */
    private void loginFailed() {
        this.mUserBean = new YTAccountBean();
        this.mLoginOpenId = null;
        this.shopCartRes = null;
        MyApplication.userTokenId = null;
        loginFlag.reset();
    }

    private void loginFailedBI(String errorMsg) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("operate_result", "false");
        // A null or empty message is reported as an empty string.
        params.put("failure_reason", (!StringUtil.isNotEmpty(errorMsg) ? "" : errorMsg));
        EvtemexBiAgent.onEvent(this, "280102", params);
    }

    /**
     * Checks run in order: the name, then the password, then the verification code. The tab then
     * decides between passport and password login, and each failed check stops with a dialog
     * before any request.
     */
    private void checkLogin() {
        String name = TextViewUtils.getTextViewValue(userNameEditText);
        String password = TextViewUtils.getTextViewValue(passwordEditText);
        String verifyCode = TextViewUtils.getTextViewValue(verification_code_et);
        if (StringUtil.isBlank(name)) {
            // The message wording depends on whether the passport tab is active.
            showAlertDialog(getString(isPassortType() ? R.string.ytpassport_errmsg_phone_format1 : R.string.ytpassport_errmsg_phone_format2));
        } else {
            // Password length is checked with bounds 6 and 16. Any result other than 700000 is
            // compared with the two codes below.
            int passwordFlag = VerifyUtils.verifyPassword(password, 6, 16);
            if (700000 != passwordFlag) {
                switch (passwordFlag) {
                    case 700001:
                        showAlertDialog(getString(R.string.pwd1_null));
                        return;
                    case 700003:
                        showAlertDialog(getString(R.string.pwd_length_error));
                        return;
                }
            }
            // A visible row with empty input stops here. While the row is hidden, whatever the
            // field holds is ignored.
            if (this.isVisibleVerifyCode() && StringUtil.isEmpty(verifyCode)) {
                showAlertDialog(getString(R.string.ytpassport_errmsg_image_verifycode));
            } else {
                MobclickAgent.onEvent(this, "20046");
                if (isPassortType()) {
                    loginEvtemexPassport(name, password, verifyCode);
                } else {
                    loginEvtemex(name, password, verifyCode);
                }
            }
        }
    }

    /**
     * Password login. Both fields must be non-empty, although checkLogin has already checked the
     * name.
     */
    private void loginEvtemex(String name, String password, String verifyCode) {
        if (StringUtil.isNotEmpty(name) && StringUtil.isNotEmpty(password)) {
            startLoading();
            UserFacade service = FacadeHelper.getService(basicHandler, UserFacade.class, YTLoginResponse.class, REQUEST_LOGIN, false, false);
            // The token and code are sent only together; otherwise both go as empty strings.
            if (this.isVisibleVerifyCode() && StringUtil.isNotEmpty(verifyCode)) {
                service.login(name, password, verifyCodeToken, verifyCode);
            } else {
                service.login(name, password, "", "");
            }
        }
    }

    /**
     * Same shape as loginEvtemex but calls loginByPassport and tags the request
     * REQUEST_LOGINPASSPORT.
     */
    private void loginEvtemexPassport(String name, String password, String verifyCode) {
        if (StringUtil.isNotEmpty(name) && StringUtil.isNotEmpty(password)) {
            startLoading();
            UserFacade service = FacadeHelper.getService(basicHandler, UserFacade.class, YTPassportLoginResponse.class, REQUEST_LOGINPASSPORT, false, false);
            if (this.isVisibleVerifyCode() && StringUtil.isNotEmpty(verifyCode)) {
                service.loginByPassport(name, password, verifyCodeToken, verifyCode);
            } else {
                service.loginByPassport(name, password, "", "");
            }
        }
    }

    /**
     * Shared entry for every partner login. It is tagged REQUEST_LOGINPASSPORT, so its errors take
     * the same requestError branch as typed logins, and its response is read as a YTLoginResponse
     * token. It does nothing for a null partner or an empty key.
     */
    private void unionLogin(Partner partner, String openKey) {
        if (partner != null && StringUtil.isNotEmpty(openKey)) {
            startLoading();
            mLoginOpenId = openKey;
            UserFacade service = FacadeHelper.getService(basicHandler, UserFacade.class, YTLoginResponse.class, REQUEST_LOGINPASSPORT, true, false);
            service.unionLogin(partner, openKey);
        }
    }

    /**
     * Empties the token first so the old one cannot be sent while the new image is loading; the
     * VerifyCodeResponse branch stores the new token.
     */
    private void refreshVerifyCode() {
        verifyCodeToken = "";
        showVerifyCodeImageProgressbar();
        VerificationCodeFacade service = FacadeHelper.getService(basicHandler, VerificationCodeFacade.class, VerifyCodeResponse.class, REQUEST_VERIFYCODEIMAG);
        service.refresh();
    }

    /**
     * Shares request code 7777 with registration, so onActivityResult handles both child screens
     * the same way.
     */
    private void goResetPassword() {
        EvtemexBiAgent.onEvent(this, "280104");
        this.intent.setClass(this, YTPassportResetPasswordActivity.class);
        startActivityForResult(this.intent, 7777);
    }

    /**
     * common_id is 1 when the name field holds an 11-digit number, as judged by getUserPhone, and
     * 0 otherwise.
     */
    private void gotoRegister() {
        MobclickAgent.onEvent(this, "20047");
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (StringUtil.isBlank(getUserPhone())) {
            params.put("common_id", "0");
            EvtemexBiAgent.onEvent(this, "280101", params);
        } else {
            params.put("common_id", "1");
            EvtemexBiAgent.onEvent(this, "280101", params);
        }
        if (isPassortType()) {
            Intent intent = new Intent();
            intent.setClass(this, YTPassportRegisterActivity.class);
            startActivityForResult(intent, 7777);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, YTPassportRegisterActivity.class);
            startActivityForResult(intent, 7777);
        }
    }

    /**
     * Example: "13800001234" has 11 characters and parses as a long, so it is returned; "abc" or a
     * 10-digit value becomes "".
     */
    private String getUserPhone() {
        String userPhone = userNameEditText.getText().toString();
        // only an 11-digit number counts as a phone number
        if (userPhone.length() != 11) {
            userPhone = "";
        } else {
            try {
                Long phone = Long.parseLong(userPhone);
            } catch (NumberFormatException e) {
                userPhone = "";
            }
        }
        return userPhone;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // QQ login request code
        if (requestCode == 11101) {
            if (resultCode == RESULT_OK) {
                mTencent.handleLoginData(data, mIUListenerLogin);
            }
        }
        // A child that completed a login forwards it: the next page opens, or LOGIN_RESULT_CODE
        // goes to the caller.
        if (requestCode == 7777 && resultCode == LoginActivity.LOGIN_RESULT_CODE) {
            if (haveNextPage()) {
                gotoActivities();
            } else {
                setResult(LoginActivity.LOGIN_RESULT_CODE);
                finish();
            }
        }
        // Result 6666 from a 7777 child closes this screen with no result set here.
        if (requestCode == 7777 && resultCode == 6666) {
            finish();
        }

        if (requestCode == 4444 || requestCode == 33331) {
            isBack = true;
        }
        if (requestCode == 33332) {
            setResult(LoginActivity.LOGIN_RESULT_CODE);
            finish();
        }
        if (requestCode == 5657 && isOtherQQlogin) {
            isBack = true;
        }
        // Once Weibo login has created mSsoHandler, every later result is passed to it, whatever
        // the request code.
        if (mSsoHandler != null) {
            isBack = true;
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // The store-member web page returns an open id, which starts the store-member login.
        if (requestCode == LOGIN_THIRD_PARTY_REQUEST_CODE && resultCode == LOGIN_THIRD_PARTY_RESULT_CODE && data != null && !StringUtil.isBlank(data.getStringExtra(LOGIN_THIRD_PARTY_OPEN_ID))) {

            loginEvtemexVip(data.getStringExtra(LOGIN_THIRD_PARTY_OPEN_ID));

        }
        // The base class sees every result after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reuses the launching intent so its extras carry over to the target page. This screen
     * finishes even when no page is mapped for the jump type.
     */
    private void gotoActivities() {
        Serializable nextPage = getIntent().getSerializableExtra("keyJumpType");
        if (nextPage instanceof JumpType) {
            JumpType jumpType = (JumpType) nextPage;
            Intent gotoIntent = this.getIntent();
            if (gotoIntent != null) {
                Class targetClass = JumpDispatcher.getJumpPagesMap().get(jumpType);
                if (targetClass != null) {
                    gotoIntent.setClass(this, targetClass);
                    startActivity(gotoIntent);
                }
            }
        }
        finish();
    }

    /**
     * True only when the launching intent's extras hold a keyJumpType value.
     */
    private boolean haveNextPage() {
        return this.getIntent() != null && (this.getIntent().getExtras() != null) && (this.getIntent().getExtras().getSerializable("keyJumpType") != null);
    }

    /**
     * Builds the tab grid from saved tab data, or from the defaults when that list is empty. An
     * exception is only logged, leaving the tab state as it was.
     */
    private void initTabBar() {
        try {
            ArrayList<LoginTabItemBean> loginTabbarData = LoginUtils.getLoginTabbar();
            if (CListUtil.isEmpty(loginTabbarData)) {
                loginTabbarData = LoginUtils.getLoginTabbarDefault();
            }
            final ArrayList<LoginTabItemBean> tabData = loginTabbarData;
            // The first tab marked selected sets the page state.
            for (LoginTabItemBean bean: tabData) {
                if (bean.isselected()) {
                    mCurrentPageStatus = bean.getLogintype();
                    break;
                }
            }
            final LoginTabGridViewAdapter mAdapter = new LoginTabGridViewAdapter(this);
            mGridView.setAdapter(mAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Marks only the tapped tab as selected, redraws the grid, then switches the
                    // form for the tapped tab's type.
                    for (LoginTabItemBean bean: tabData) {
                        bean.setIsselected(false);
                    }
                    tabData.get(position).setIsselected(true);
                    mAdapter.changeData(tabData);
                    LoginTabItemBean bean = tabData.get(position);
                    if (PAGE_STATUS_EVTEMEX_PASSPORT == bean.getLogintype()) {
                        mCurrentPageStatus = PAGE_STATUS_EVTEMEX_PASSPORT;
                    } else {
                        mCurrentPageStatus = PAGE_STATUS_EVTEMEX_WEB;
                    }
                    changeTabBarUI();
                }
            });
            mAdapter.changeData(tabData);
        } catch (Exception e) {
            YTLog.e(e);
        }
    }

    /**
     * Every tab switch empties the name and password fields and hides the verification row, so
     * nothing typed for one login type is sent with the other.
     */
    private void changeTabBarUI() {
        refreshTextViewUI(isPassortType());
        setVerifyCodeVisible(false);
    }

    private void refreshTextViewUI(boolean isPassport) {
        userNameEditText.setHint(isPassport ? "请输入银泰护照号（手机号）" : "请输入手机号/邮箱");
        userNameEditText.setText("");
        passwordEditText.setText("");
        mLLLoginEvtemex.setVisibility(isPassport ? View.GONE : View.VISIBLE);
        mLLLoginPassport.setVisibility(isPassport ? View.VISIBLE : View.GONE);
    }

    /**
     * Showing the row also fetches a fresh image. Hiding it empties the token and the input and
     * restores the refresh icon.
     */
    private void setVerifyCodeVisible(boolean isVisible) {
        if (isVisible) {
            verification_code_rl.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            refreshVerifyCode();
        } else {
            verifyCodeToken = "";
            verification_code_et.setText("");
            verification_code_iv.setImageResource(R.mipmap.ic_refresh);
            verification_code_rl.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isVisibleVerifyCode() {
        return verification_code_rl.getVisibility() == View.VISIBLE;
    }

    private void closeLoadingDialog() {
        if (mLoadingDialog != null)
            mLoadingDialog.dismiss();
    }

    /**
     * Called before each login or partner request so flags from an earlier attempt do not count.
     */
    private void startLoading() {
        getLoginRecord().reset();
        showLoaddingView();
    }

    private LogingRequestRecord loginRecord;

    /**
     * Created on first use and reused for every attempt.
     */
    private LogingRequestRecord getLoginRecord() {
        if (loginRecord == null) {
            loginRecord = new LogingRequestRecord();
        }
        return loginRecord;
    }

    /**
     * Closes the loading view once the record reports success; on failure, requestError closes it
     * instead.
     */
    private void checkRequestCompleted() {
        if (getLoginRecord().isSuccess()) {
            dismissLoaddingView();
        }
    }

    /**
     * Starts the follow-up chain for a new token. The app-wide token is set before the user-ID and
     * profile requests are issued.
     */
    private void getUserInfo(String token) {
        if (StringUtil.isNotEmpty(token)) {
            mUserBean = new YTAccountBean();
            mUserBean.setToken(token);
            MyApplication.userTokenId = token;
            loginFlag.isGetToken = true;
            // The two requests go out back to back, and their responses may arrive in either
            // order.
            requestUserId(token);
            requestAccountInfo(token);
        }
    }

    private void requestUserId(String token) {
        if (StringUtil.isNotEmpty(token)) {
            UserFacade service = FacadeHelper.getService(basicHandler, UserFacade.class, UserIDResponse.class, REQUEST_USERID);
            service.getEvteMexUserIdForMe();
        }
    }

    /**
     * Requests only the LoginInfo category, which is what processYTAccount reads.
     */
    private void requestAccountInfo(String token) {
        if (StringUtil.isNotEmpty(token)) {
            UserFacade service = FacadeHelper.getService(basicHandler, UserFacade.class, YTAccountInfoResponse.class, REQUEST_ACCOUNTINFO);
            List<Category> categories = new ArrayList<Category>();
            categories.add(Category.LoginInfo);
            service.getProfileForMe(categories, MyApplication.promotionId);
        }
    }

    private void showErrorTip() {
        Intent intent = new Intent(this, LoginFailActivity.class);
        startActivity(intent);
    }

    /**
     * Stores the user ID, then asks for the cart count; that response is the second condition for
     * finishing.
     */
    private void getUserIdSuccess(String userId) {
        mUserBean.setUserId(userId);
        ShopcartHelper.getShopcartNum(this, this.basicHandler, false, userId);
    }

    /**
     * Returns the parsed code so requestError can decide whether a verification image is needed.
     */
    private int processError(String errMsg) {
        int errCode = ResponseErrorUtils.getErrorCode(errMsg);
        switch (errCode) {
            case 120002:
            case 120004:
                clearText(false, true, true);
                break;
        }
        return errCode;
    }

    private boolean isPassortType() {
        return mCurrentPageStatus == PAGE_STATUS_EVTEMEX_PASSPORT;
    }

    /**
     * Success needs a bean, a cart response and every flag in loginFlag; the profile and cart
     * branches both check it.
     */
    public boolean checkLoginSuccess() {
        return mUserBean != null && shopCartRes != null && loginFlag != null && loginFlag.isSuccess();
    }

    /**
     * Success flags for the current attempt, set by getUserInfo, processYTAccount and the cart
     * branch, and cleared by loginFailed.
     */
    private LogingSuccess loginFlag = new LogingSuccess();

    private void clearText(boolean nameClear, boolean pwdClear, boolean verifyCodeClear) {
    }

    /**
     * Empty messages show no dialog.
     */
    private void showAlertDialog(String msg) {
        if (StringUtil.isNotEmpty(msg)) {
            alertDialog(null, msg, getString(R.string.sure), null);
        }
    }

    private void showVerifyCodeImageProgressbar() {
        pb_refresh_verifycode.setVisibility(View.VISIBLE);
    }

    private void hideVerifyCodeImageProgressbar() {
        pb_refresh_verifycode.setVisibility(View.GONE);
    }

    private void checkDatail(BasicResponse res) {
        if (res instanceof GatewayBasicResponse) {
            GatewayBasicResponse gResponse = (GatewayBasicResponse) res;
            GatewayBasicResponse.Err err = gResponse.getErr();
            if (err != null) {
                Object datail = err.getDatail();
                if ((datail instanceof Boolean)) {
                    Boolean isNeedVerifyCodeImage = (Boolean) datail;
                    if (isNeedVerifyCodeImage) {
                        if (!isVisibleVerifyCode()) {
                            setVerifyCodeVisible(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the server message. Tapping the dialog passes the same response to
     * handleClickRequestError. A response without a message shows nothing.
     */
    private void alertDialog(final BasicResponse res) {
        if (res != null && StringUtil.isNotEmpty(res.getErrMsg())) {
            showErrorDialog(res.getErrMsg(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handleClickRequestError(res);
                }
            });
        }
    }

    /**
     * Hides the keyboard only when a view holds focus and the input method is active.
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Sends no login request here; processAlipayUnionLogin later looks for an authCode in this
     * activity's intent data.
     */
    private void loginAlipay() {
        MobclickAgent.onEvent(this, "20049");
        EvtemexBiAgent.onEvent(this, "280106");
        startAuth("YOUR_ALIPAY_APP_ID", "WAP_FAST_LOGIN", "YOUR_ALIPAY_PARTNER_ID");
    }

    /**
     * Builds the auth info and passes control to the Alipay SDK.
     */
    private void startAuth(String appId, String productId, String pId) {
        String redirecturi = "authresult://com.evtemex.auth.callback:80";
        APAuthInfo authInfo = new APAuthInfo(appId, productId, redirecturi, pId);

        AlipaySDK.auth(this, authInfo);
    }

    /**
     * Logs in only when the intent data carries a non-blank authCode; any exception while reading
     * it is logged.
     */
    private void processAlipayUnionLogin() {
        try {
            if (getIntent() != null && getIntent().getData() != null) {
                Uri uri = getIntent().getData();
                String authCode = uri.getQueryParameter("authCode");
                if (!StringUtil.isBlank(authCode)) {
                    String openid = uri.getQueryParameter("openid");
                    // The auth code is saved in shared preferences before the login request
                    // starts.
                    SharedPreferencesTools.getInstance(this).putString("auth_code", authCode);
                    unionLogin(Partner.Ali, authCode);
                    // Clearing the data stops the next onResume from logging in again with the
                    // same code.
                    getIntent().setData(null);
                }
            }
        } catch (Exception e) {
            YTLog.e(e);
        }
    }

    private void loginQQ() {
        MobclickAgent.onEvent(this, "20048");
        EvtemexBiAgent.onEvent(this, "280105");
        onClickLoginQQ();
    }

    /**
     * A tap with a valid QQ session logs out instead, so the following tap starts a fresh login.
     */
    private void onClickLoginQQ() {
        if (!mTencent.isSessionValid()) {
            mIUListenerLogin = new BaseUiListener(BaseUiListener.IU_LISTENER_LOGIN);
            mTencent.login(this, SCOPE, mIUListenerLogin);
        } else {
            mTencent.logout(this);
        }
    }

    /**
     * Fetches the QQ profile only after ready confirms a session and an open id, and shows the
     * loading dialog while it runs.
     */
    private void onClickUserInfo() {
        if (ready()) {
            UserInfo info = new UserInfo(this, mTencent.getQQToken());
            mIUListenerUserInfo = new BaseUiListener(BaseUiListener.IU_LISTENER_USER_INFO);
            info.getUserInfo(mIUListenerUserInfo);
            mLoadingDialog.show();
        }
    }

    /**
     * Shows a toast when the session or open id is missing.
     */
    private boolean ready() {
        boolean sessionReady = mTencent.isSessionValid() && mTencent.getOpenId() != null;
        if (!sessionReady) {
            Toast.makeText(this, "login and get openId first, please!", Toast.LENGTH_SHORT).show();
        }
        return sessionReady;
    }

    /**
     * Handles both QQ callbacks; mType tells the login result apart from the profile result.
     */
    class BaseUiListener implements IUiListener {
        public static final int IU_LISTENER_LOGIN = 0x00;
        public static final int IU_LISTENER_USER_INFO = 0x01;

        private int mType;

        public BaseUiListener(int type) {
            mType = type;

        }

        @Override
        public void onComplete(Object value) {
            if (value instanceof JSONObject) {
                JSONObject response = (JSONObject) value;
                YTLog.d("LoadingActivity", "response received, type==" + mType);
                try {
                    switch (mType) {
                        case IU_LISTENER_LOGIN:
                            // A login result stores the open id and token, then asks for the
                            // profile.
                            doComplete(response);
                            onClickUserInfo();
                            break;
                        case IU_LISTENER_USER_INFO:
                            break;
                        default:
                            return;
                    }
                    // A missing nickname key throws JSONException, which is caught below; the
                    // loading dialog then closes and no union login starts.
                    response.getString("nickname");
                    unionLogin(Partner.QQ, openid);
                } catch (JSONException e) {
                    closeLoadingDialog();
                    YTLog.e(e);
                    YTLog.debugInfo("debugtest", "parse response failed");
                }
            } else {
                closeLoadingDialog();
            }
        }

        /**
         * Copies the open id and access token from the login JSON into the activity field and the
         * SDK.
         */
        protected void doComplete(JSONObject values) throws JSONException {
            openid = values.getString("openid");
            mTencent.setOpenId(openid);
            mTencent.setAccessToken(values.getString("access_token"), values.getString("expires_in"));
        }

        @Override
        public void onCancel() {
            closeLoadingDialog();
        }

        @Override
        public void onError(UiError e) {
            closeLoadingDialog();

        }
    };

    /**
     * Keeps the SSO handler in a field so onActivityResult can pass authorization results back to
     * it.
     */
    private void onWeiboLogin() {
        // 新浪微博登录开始
        mWeiboAuth = new WeiboAuth(LoginActivity.this, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com", null);
        mSsoHandler = new SsoHandler(LoginActivity.this, mWeiboAuth);
        mSsoHandler.authorize(new AuthListener());
    }

    private Oauth2AccessToken mAccessToken;
    private UsersAPI mUsersAPI;
    private WeiboAuth mWeiboAuth;
    private SsoHandler mSsoHandler;

    /**
     * Turns a Weibo authorization into a union login keyed by the Weibo uid.
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // A valid token is saved, then the user profile is fetched by uid. Login starts only
            // when that profile parses to a non-null user.
            if (mAccessToken.isSessionValid()) {
                // 保存 Token 到 SharedPreferences
                AccessTokenKeeper.writeAccessToken(LoginActivity.this, mAccessToken);
                mUsersAPI = new UsersAPI(mAccessToken);
                long uid = Long.parseLong(mAccessToken.getUid());
                mUsersAPI.show(uid, new RequestListener() {

                    @Override
                    public void onWeiboException(WeiboException e) {
                        com.evtemex.tools.ErrorInfo.parse(e.getMessage());

                    }

                    @Override
                    public void onComplete(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            User user = User.parse(response);
                            if (user != null) {
                                isBack = true;
                                unionLogin(Partner.Sina, mAccessToken.getUid());
                            }
                        }
                    }

                });
            } else {
                // With no valid token, the code value is only logged.
                String code = values.getString("code");
                String message = "成功";
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code";
                }
                YTLog.i("System.out", "==========" + message);
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(LoginActivity.this, "取消授权", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(LoginActivity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    private void loginWeibo() {
        MobclickAgent.onEvent(this, "20050");
        EvtemexBiAgent.onEvent(this, "280107");
        onWeiboLogin();
    }

    /**
     * Uses the WeChat union id as the partner key. A result without one starts nothing.
     */
    private void onWeixinLogin() {
        EvtemexBiAgent.onEvent(this, "280109");
        WXLoginManager wxLoginManager = new WXLoginManager(this, new WXLoginManager.WXLoginListener() {

            @Override
            public void onSuccessful(WXUserInfoBean result) {
                if (result != null && StringUtil.isNotEmpty(result.getUnionid())) {
                    unionLogin(Partner.WeiXin, result.getUnionid());
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // Empty failure messages show no toast.
                if (StringUtil.isNotEmpty(errMsg))
                    showToast(errMsg);
            }
        });
        wxLoginManager.wxAuthLogin();
    }

    private void requestNetUserzhifubaoData(String openid, String authcode) {
        HashMap<String, String> dataMap = (HashMap<String, String>) Tools.getDefaultMap(this);
        dataMap.put("method", "customer.customerunionlogin");
        dataMap.put("logintype", "2");
        dataMap.put("openid", "");
        dataMap.put("authcode", authcode);
        dataMap.put("nickname", "");
        dataMap.put("ver", "2.1");
        mRequestTask = new DataRequestTask(this);
        mRequestTask.execute(4, 2, AccountResponse.class, dataMap);
    }

    private void requestLoginQQ(String nickname) {
        HashMap<String, String> parameter = (HashMap<String, String>) Tools.getDefaultMap(this);
        parameter.put("method", "customer.qqlogin");
        parameter.put("openid", openid);
        parameter.put("nickname", nickname);
        HashMap<String, String> paramOther = new HashMap<String, String>();
        paramOther.put("method", "customer.qqlogin");
        paramOther.put("openid", openid);
        paramOther.put("nickname", nickname);
        String sign = SignTool.getSign(paramOther, parameter, this);
        parameter.put("sign", sign);
        mRequestTask = new DataRequestTask(this);
        mRequestTask.execute(4, 2, AccountResponse.class, parameter);
    }

    private void requestLoginWeibo(String nickname, String openid) {
        getSharedPreferences("sina", Context.MODE_PRIVATE).edit().putString("flag", openid).commit();
        HashMap<String, String> dataMap = (HashMap<String, String>) Tools.getDefaultMap(this);
        dataMap.put("method", "customer.customerunionlogin");
        dataMap.put("logintype", "3");
        dataMap.put("openid", openid);
        dataMap.put("authcode", "");
        dataMap.put("nickname", nickname);
        dataMap.put("ver", "2.1");
        mRequestTask = new DataRequestTask(this);
        mRequestTask.execute(4, 2, AccountResponse.class, dataMap);
    }

    /**
     * 微信登陆的联合登陆操作
     */
    private void requestWXUnionLogin(WXUserInfoBean bean) {
        if (bean != null && StringUtil.isNotEmpty(bean.getOpenid())) {
            HashMap<String, String> dataMap = (HashMap<String, String>) Tools.getDefaultMap(this);
            dataMap.put("method", "customer.customerunionlogin");
            dataMap.put("logintype", "20");
            dataMap.put("openid", bean.getUnionid());
            dataMap.put("nickname", StringUtil.isNotEmpty(bean.getNickname()) ? bean.getNickname() : "");
            dataMap.put("ver", "1.0");
            mRequestTask = new DataRequestTask(this);
            mRequestTask.execute(4, 2, AccountResponse.class, dataMap);
        }
    }

    private void gotoResetPassword() {
        Intent intent = new Intent();
        intent.putExtra(LoginActivity.LOGIN_ISSHOULD_KEY, isShould);
        intent.putExtra("INTENT_KEY_IS_PHONE", getUserPhone());
        intent.setClass(this, RegisterFindPwdActivity.class);
        intent.putExtra("INTENT_KEY_IS_REGISTER", true);
        startActivityForResult(intent, 7777);
    }


    private void goYtVipUnionLogin() {
        EvtemexBiAgent.onEvent(this, "280108");
        // The page URL comes from shared preferences, and the intent is the field prepared in
        // onClickClient.
        intent.putExtra(BaseWebviewActivity.LOADURL_INTENT_KEY, SharedPreferencesTools.getInstance(ctxContext).getString("NETURL_EVTEMEX_VIP_LOGIN"));
        intent.putExtra(BaseWebviewActivity.TITLECONTENT_INTENT_KEY, getString(R.string.login_evtemex_vip_title));
        intent.putExtra(BaseWebviewActivity.BOTTOMBAR_INTENT_KEY, false);
        intent.putExtra(BaseWebviewActivity.TITLECONTENT_INTENT_KEY, "银泰门店会员登录");
        intent.setClass(this, BaseWebviewActivity.class);
        // The page's result comes back to onActivityResult with LOGIN_THIRD_PARTY_REQUEST_CODE.
        startActivityForResult(intent, LOGIN_THIRD_PARTY_REQUEST_CODE);
    }

    /**
     * Sends the store-member open id through DataRequestTask with its loading dialog enabled, as a
     * customerunionlogin call with logintype 16.
     */
    private void loginEvtemexVip(String openid) {
        HashMap<String, String> dataMap = (HashMap<String, String>) Tools.getDefaultMap(this);
        dataMap.put("method", "customer.customerunionlogin");
        dataMap.put("logintype", "16");
        dataMap.put("openid", openid);
        dataMap.put("ver", "1.0.0");
        DataRequestConfig dataRequestConfig = new DataRequestConfig();
        dataRequestConfig.isShowLoadingDialog = true;
        mRequestTask = new DataRequestTask(this, dataRequestConfig);
        mRequestTask.execute(4, 2, AccountResponse.class, dataMap);
    }

    private void processAccountInfo(AccountBean accountBean) {
        loginButton.setEnabled(false);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("operate_result", "true");
        EvtemexBiAgent.onEvent(this, "280102", params);
        AccountManager.saveAccountInfo(this, accountBean);

        CommonSettingUitl.addUser(this);
        ShopcartHelper.getShopcartQuantity(this, this.basicHandler, true);
        CommonSettingUitl.setJpushTag(this, accountBean.getCustomerLabels());
    }

} // class LoginActivity end
