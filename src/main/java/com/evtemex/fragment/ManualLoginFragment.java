/*
 * Runs a login screen where the user types an account name and password. onAttach creates the
 * LoginBusiness and progress helper. onCreateView looks up the widgets and wires their listeners.
 * onClick copies the typed values into the shared mLoginParam and starts the login, and results
 * come back through onSuccess and onError, while captcha updates arrive through onCheckCodeRefresh
 * and onResetCheckCode. A toggle switches between two account types by changing curr_login_type,
 * its own label and the username hint. When the host is a WelcomeActivity, back and success go
 * through that activity; otherwise back finishes the host.
 */
package com.evtemex.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.NotifyFinishCaller;
import com.ali.user.mobile.login.biz.LoginBusiness;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;
import com.taobao.login4android.constants.LoginStatus;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.evtemex.R;
import com.evtemex.activity.UserLicenseActivity;
import com.evtemex.activity.WelcomeActivity;
import com.evtemex.nav.NavUtil;
import com.evtemex.tlog.LoginTLog;
import com.evtemex.utils.UIHelper;
import com.evtemex.utils.UIUtils;
import com.evtemex.view.LoginCheckCodeLayout;
import com.evtemex.view.LoginNameTextView;
import com.evtemex.view.LoginPwdInputTextView;

/**
 * 手动登陆(淘宝登录\支付宝登录)
 *
 */
public class ManualLoginFragment extends BaseLoginFragment implements
        View.OnClickListener, LoginResultFilter, LoginCheckCodeLayout.CheckCodeGetCallback {

    private static final String TAG = ManualLoginFragment.class.getSimpleName();

    /**
     * The two values of curr_login_type. The toggle alternates between them, and the login click
     * uses them to pick the analytics page name.
     */
    private static final int LOGIN_WITH_TAOBAO = 0;
    private static final int LOGIN_WITH_ALIPAY = 1;
    /**
     * Set only when the host is a WelcomeActivity. While it is null, back takes the
     * finish-the-activity path and success skips afterLoginSuccess.
     */
    private WelcomeActivity welcomeActivity = null;
    private View contentView;
    private TextView changeLoginType;
    private int curr_login_type=0; // 0 display taobao login , 1 display aliPay
    /**
     * Layout params for the logo header: the params from the inflated layout, plus a full-width
     * variant at login_logo_change_height. Both are filled in initView.
     */
    private LinearLayout.LayoutParams mDefaultLogoLayoutParams;
    private LinearLayout.LayoutParams mChangeLogoLayoutParams;
    private UIHelper mUIHelper;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The fragment passes itself, as its LoginResultFilter, to the business object that
        // performs the login.
        mLoginBusiness = new LoginBusiness((BaseFragmentActivity) activity,this);
        mUIHelper=new UIHelper(activity);
        if(activity instanceof WelcomeActivity){
            welcomeActivity=(WelcomeActivity)activity;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if(welcomeActivity!=null){
            // Hides the soft keyboard whenever the fragment pauses. This only happens under
            // WelcomeActivity, and it needs contentView to have been created.
            InputMethodManager imm = (InputMethodManager) welcomeActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses the view from the base class if it supplies one. Otherwise the fragment's layout is
        // inflated without attaching it, because the framework attaches the returned view.
        contentView = super.onCreateView(inflater, container,
                savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(
                    R.layout.fragment_manual_login, container, false);
        }
        // Order matters: initView uses the widgets found by initViewById, so the lookup has to run
        // first.
        initViewById(contentView);
        initView();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initPageViews() {
        super.initPageViews();
    }

    /**
     * 获取界面组件的句柄
     */
    private void initViewById(View contentView) {
        // Fills the widget fields used by the rest of this class. Each lookup is cast to a fixed
        // type, so changing a widget's type in the layout makes these casts throw
        // ClassCastException.
        mLogoLayout = (LinearLayout) UIUtils.findView(contentView, R.id.lt_header);

        mLogoImageView = (ImageView) UIUtils.findView(contentView, R.id.iv_logo);
        mBackButton = UIUtils.findView(contentView, R.id.btn_back);
        mUserNameTextView = (LoginNameTextView) UIUtils.findView(
                contentView, R.id.tv_username);
        mPasswordTextView = (LoginPwdInputTextView) UIUtils.findView(
                contentView, R.id.tv_password);
        mLoginButton = (Button) UIUtils.findView(contentView, R.id.btn_login);
        mRegisterButton = (TextView) UIUtils.findView(contentView,
                R.id.btn_register);
        mForgetButton = (TextView) UIUtils.findView(contentView,
                R.id.btn_forget);

        mLoginCheckLayout =  (LinearLayout)UIUtils.findView(contentView,
                R.id.lt_checkcode);
        mLoginChecker = (LoginCheckCodeLayout) UIUtils.findView(contentView,
                R.id.checkCodeGetter);

        changeLoginType = (TextView) UIUtils.findView(contentView, R.id.btn_account_type_change);
        changeLoginType.setOnClickListener(this);

        UIUtils.findView(contentView, R.id.t_user_license_view).setOnClickListener(this);
        UIUtils.findView(this.contentView, R.id.t_user_private).setOnClickListener(this);

    }

    /**
     * 界面组件的初始化
     */
    private void initView() {

        mLoginButton.setOnClickListener(this);

        // Saves the header's inflated params before any other params are built for it.
        mDefaultLogoLayoutParams = (LinearLayout.LayoutParams)mLogoLayout.getLayoutParams();
        mChangeLogoLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)getResources().getDimension(R.dimen.login_logo_change_height));
        mLoginChecker.setCheckCallback(this);
        mBackButton.setOnClickListener(this);
        mRegisterButton.setOnClickListener(this);
        mForgetButton.setOnClickListener(this);
        // Runs after every listener and the check-code callback are attached.
        afterViews();
    }

    /**
     * 取消进度条
     */
    private void dismissProgressDialog() {
        // Does nothing if onAttach has not yet created the helper.
        if(mUIHelper!=null)
            mUIHelper.dismissDialog();
    }

    /**
     * 显示进度条
     *
     * @param message
     */
    private void showProgressDialog(String message) {
        if(mUIHelper!=null)
            mUIHelper.showProgress(message);
    }

    /**
     * 隐藏键盘
     */
    private void dismissKeyboard() {
        // Works on whichever view in the attached activity has focus. If no view has focus, there
        // is no window token, so the keyboard is left alone.
        View view = mAttachedActivity.getCurrentFocus();
        if(view != null) {
            InputMethodManager imm = (InputMethodManager) mAttachedActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // The base class handles the click first; the branches below then dispatch on the view id.
        super.onClick(v);
        int resId = v.getId();
        if (resId == R.id.btn_login) {
            if(curr_login_type == LOGIN_WITH_TAOBAO) {
                // The analytics event depends on the account type on display. The default type
                // logs under Page_Login1, and after a toggle it logs under Page_Login2.
                UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_Login1", "Page_Login1_Button-Login");
                UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

            } else{
                UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_Login2", "Page_Login2_Button-AlipayLogin");
                UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

            }
            // Reads the typed credentials only at click time, overwriting whatever mLoginParam
            // held before.
            mLoginParam.loginAccount = mUserNameTextView.getInputView().getText().toString();
            mLoginParam.loginPassword = mPasswordTextView.getInputedText();
            // The login type comes from the toggle's current label, not from curr_login_type. If
            // the label equals this literal the request goes out as "alipay"; any other label
            // sends "taobao".
            if(changeLoginType.getText().equals("用淘宝登录")){
                mLoginParam.loginType = "alipay";
            } else{
                mLoginParam.loginType = "taobao";
            }
            // The captcha text is copied only while the check-code area is visible. Otherwise
            // mLoginParam.checkCode keeps its earlier value.
            if (mLoginChecker.isShown()) {
                mLoginParam.checkCode = mLoginChecker.getCheckCodeInput().getEtContent().getText().toString();
            }
            mLoginBusiness.login(mLoginParam);
            // The dialog appears once the request has been issued. It is dismissed in onSuccess or
            // onError.
            showProgressDialog(getString(R.string.login_loading));
            LoginTLog.log("ManualLogin loginButton");
        } else if (resId == R.id.btn_back) {
            // Under WelcomeActivity, back returns to the other login fragment. Anywhere else it
            // clears the logging-in and logged-in flags, closes the keyboard and finishes the host
            // activity.
            if(welcomeActivity != null) {
                gotoQuickLoginFragment();
            }else{
                LoginStatus.setLogining(false);
                LoginStatus.setUserLogin(false);
                closeInputMethod(mLoginButton);
                getActivity().finish();
            }
        } else if (resId == R.id.btn_register) {
            UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_Login1", "Page_Login1_Button-Reg");
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

            mLoginBusiness.toRegist(mAttachedActivity, null);
        } else if (resId == R.id.btn_forget) {

            UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_Login1", "Page_Login1_Button-ResetPwd");
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

            mLoginBusiness.toForgetPassword(mAttachedActivity);
        } else if (resId == R.id.btn_account_type_change) {
            // Each tap flips the type and logs under the page being left. It also relabels the
            // button to offer the other type and switches the username hint to match.
            if (curr_login_type == LOGIN_WITH_ALIPAY) {
                curr_login_type = LOGIN_WITH_TAOBAO;
                UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_Login2", "Page_Login2_Button-ChooseTaobaoLogin");
                UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                changeLoginType.setText(getString(R.string.login_by_aliPay));
                mUserNameTextView.setInputHint("请输入淘宝账号");
            } else {
                curr_login_type = LOGIN_WITH_ALIPAY;
                UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_Login1", "Page_Login1_Button-ChooseAlipayLogin");
                UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                changeLoginType.setText(getString(R.string.login_by_taoBao));
                mUserNameTextView.setInputHint("请输入支付宝账号");
            }
        } else if (resId == R.id.t_user_license_view) {
            startActivity(new Intent(getActivity(), UserLicenseActivity.class));
        } else if (resId == R.id.t_user_private) {
            // Opens the privacy page through the app's navigation helper, not through a new
            // activity intent.
            NavUtil.navigate(getContext(), "https://privacy.app.example/hybrid/weexPage?pageName=tms-page&wh_weex=true&id=13804");
        }
    }



    private void gotoQuickLoginFragment() {
        // Only reached after welcomeActivity has been checked for null.
        welcomeActivity.goTaobaoLoginFragment(true);
    }

    @Override
    public void onRefresh() {
        // Asks LoginBusiness for a fresh captcha.
        mLoginBusiness.reloadCheckCode();
    }

    @Override
    public LoginType getLoginType() {
        // Reports the same login type whichever account type is selected.
        return LoginType.TAOBAO_ACCOUNT;
    }

    @Override
    public void onSuccess(MtopMloginServiceLoginResponseData result, final boolean fromRegister) {
        // The success analytics event is recorded before the result is filtered.
        WelcomeActivity.LoginSuccessUT(true,"ContinueLoginSuccess","Page_Extend");
        // The local success broadcast goes out only when the login caller invokes notifyPacelable.
        // fromRegister is final so the anonymous callback can carry it into the broadcast extra.
        AliUserLogin.mLoginCaller.filterLogin(result, new NotifyFinishCaller() {
            @Override
            public void notifyPacelable(Parcelable parcelable) {
                Intent loginBroadcast = new Intent("com.ali.user.sdk.login.SUCCESS");
                loginBroadcast.putExtra("from_register",fromRegister);
                LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(loginBroadcast);
            }
        });
        // Cleanup runs as soon as filterLogin returns, whether or not the broadcast has been sent
        // yet.
        dismissKeyboard();
        dismissProgressDialog();
        if(welcomeActivity!=null)
            welcomeActivity.afterLoginSuccess();
        LoginTLog.log("ManualLogin loginButton onSuccess");
    }

    @Override
    public void onError(MtopMloginServiceLoginResponseData result) {
        dismissProgressDialog();
        WelcomeActivity.LoginSuccessUT(false,"ContinueLoginSuccess","Page_Extend");
        // result must be non-null here, because toString is called on it after the dialog has
        // already been dismissed.
        LoginTLog.log("ManualLogin loginButton onError :" +result.toString());
    }

    @Override
    public void onPwdError() {
    }

    @Override
    public void onCheckCodeRefresh(Drawable checkCodeDrawable) {
        // Ignores a null image, and any call made before the checker view exists. Otherwise it
        // shows the image, reveals the check-code area and stops the loading animation. If an
        // empty-field checker is set, it also runs validation again so the login button state
        // takes the new field into account.
        if (checkCodeDrawable != null && mLoginChecker != null) {
            mLoginChecker.setCheckCodeImg(checkCodeDrawable);
            setCheckCodeVisible();
            mLoginChecker.stopAnimation();
            if (mHasNullChecker != null)
                mHasNullChecker.validate();
        }
    }

    @Override
    public void onResetCheckCode() {
        // Passes the reset request on to resetCheckCode.
        resetCheckCode();
    }

    @Override
    protected void loadRecentLoginedAccount() {
    }

}
