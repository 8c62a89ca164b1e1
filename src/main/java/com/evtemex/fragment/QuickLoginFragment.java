/*
 * Shows the login guide inside WelcomeActivity. The SSO buttons and the password button appear
 * only when the login data provider asks for them, and onClick routes each tap by view id. An SSO
 * tap launches that channel's SSO login when PersonalModel reports it authorised, and otherwise
 * opens LoginAuthActivity with the channel key. The password button hands over to the host's login
 * fragment, and register uses the LoginBusiness created in onAttach. The LoginResultFilter
 * callbacks do nothing here.
 */
package com.evtemex.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.login.biz.LoginBusiness;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.evtemex.R;
import com.evtemex.activity.LoginAuthActivity;
import com.evtemex.activity.UserLicenseActivity;
import com.evtemex.activity.WelcomeActivity;
import com.evtemex.model.PersonalModel;
import com.evtemex.nav.NavUtil;
import com.evtemex.tlog.LoginTLog;
import com.evtemex.util.LoginUtil;
import com.evtemex.utils.UIUtils;

/**
 * 引导用户登录的页面
 */
public class QuickLoginFragment extends Fragment implements View.OnClickListener, LoginResultFilter {
    private static final String TAG = QuickLoginFragment.class.getSimpleName();

    private View contentView;
    private View mTaobaoSsoButton;
    private View mAlipaySsoButton;
    private View mPwdButton;

    /**
     * Set in onAttach by a cast, so this fragment can only be attached to a WelcomeActivity; any
     * other host throws ClassCastException.
     */
    private WelcomeActivity activity;
    /**
     * Created on the first attach only and reused afterwards, with this fragment as its result
     * filter.
     */
    private LoginBusiness mLoginBusiness;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_quick_login, container, false);

        mTaobaoSsoButton = contentView.findViewById(R.id.miao_ali_user_guide_tb_login_btn);
        mAlipaySsoButton = contentView.findViewById(R.id.miao_ali_user_guide_alipay_login_btn);
        mPwdButton = contentView.findViewById(R.id.miao_ali_user_guide_account_login_btn);

        mTaobaoSsoButton.setOnClickListener(this);
        mAlipaySsoButton.setOnClickListener(this);
        mPwdButton.setOnClickListener(this);

        // The license, privacy and register links share onClick with the buttons and are told
        // apart there by view id.
        UIUtils.findView(contentView, R.id.t_user_private).setOnClickListener(this);
        UIUtils.findView(contentView, R.id.btn_register).setOnClickListener(this);
        UIUtils.findView(contentView, R.id.t_user_license_view).setOnClickListener(this);

        //check sso guides
        boolean needTaobaoSsoGuide = DataProviderFactory.getDataProvider().isNeedTaobaoSsoGuide()
                && SsoLogin.isSupportTBSsoV2(DataProviderFactory.getApplicationContext());

        // mAlipaySsoButton needs the provider flag, SSO support and a non-empty DES key from the
        // provider; if any one is missing, the button is hidden.
        boolean needAlipaySsoGuide = DataProviderFactory.getDataProvider().isNeedAlipaySsoGuide()
                && SsoLogin.isSupportAliaySso() && !TextUtils.isEmpty(DataProviderFactory.getDataProvider().getAlipaySsoDesKey());

        boolean needPwdGuide = DataProviderFactory.getDataProvider().isNeedPwdGuide();
        // mTaobaoSsoButton shows only when the provider asks for it and SsoLogin supports the V2
        // flow on this device; GONE also removes its space.
        if (needTaobaoSsoGuide) {
            mTaobaoSsoButton.setVisibility(View.VISIBLE);
        }else {
            mTaobaoSsoButton.setVisibility(View.GONE);
        }

        if(needAlipaySsoGuide){
            mAlipaySsoButton.setVisibility(View.VISIBLE);
            // Showing this button also sets the provider's AlipayLogin flag to false.
            DataProviderFactory.getDataProvider().setAlipayLogin(false);
        }else {
            mAlipaySsoButton.setVisibility(View.GONE);
        }

        if (needPwdGuide) {
            mPwdButton.setVisibility(View.VISIBLE);
        } else {
            mPwdButton.setVisibility(View.GONE);
        }
        return contentView;
    }

    /**
     * Closes any progress dialog the host left open, each time the screen returns to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(getActivity() instanceof WelcomeActivity){
            ((WelcomeActivity) getActivity()).dismissProgressDialog();
        }
    }

    private void goTaobaoLoginFragment(){
        activity.goTaobaoLoginFragment(false);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.miao_ali_user_guide_tb_login_btn) {
            // The same channel key is used for the authorisation check and for the ssoLoginType
            // extra. Without prior authorisation the SSO launch is skipped and LoginAuthActivity
            // opens instead.
            if(PersonalModel.getInstance().isSsoLoginAuthed("taoBao")){
                LoginTLog.logEvent("QuickLogin.tbLogin");
                UTHitBuilders.UTControlHitBuilder controlHitBuilder = new UTHitBuilders.UTControlHitBuilder("Page_Login4", "Button-TaoSSO");
                UTAnalytics.getInstance().getDefaultTracker().send(controlHitBuilder.build());
                LoginUtil.launchTaobaoLogin(getActivity());
            }else{
                Intent intent = new Intent(getContext(), LoginAuthActivity.class);
                intent.putExtra("ssoLoginType","taoBao");
                startActivity(intent);

            }
        } else if (id == R.id.miao_ali_user_guide_alipay_login_btn) {
            if(PersonalModel.getInstance().isSsoLoginAuthed("aliPay")){
                LoginTLog.logEvent("QuickLogin.alipayLogin");
                UTHitBuilders.UTControlHitBuilder controlHitBuilder = new UTHitBuilders.UTControlHitBuilder("Page_Login4", "Button-AlipaySSO");
                UTAnalytics.getInstance().getDefaultTracker().send(controlHitBuilder.build());
                LoginUtil.launchAlipayLogin(getActivity());
            }else{
                Intent intent = new Intent(getContext(), LoginAuthActivity.class);
                intent.putExtra("ssoLoginType","aliPay");
                startActivity(intent);
            }
        } else if (id == R.id.miao_ali_user_guide_account_login_btn) {
            LoginTLog.logEvent("QuickLogin.accountLogin");
            UTHitBuilders.UTControlHitBuilder controlHitBuilder = new UTHitBuilders.UTControlHitBuilder("Page_Login4", "Button-PwdLogin");
            UTAnalytics.getInstance().getDefaultTracker().send(controlHitBuilder.build());
            // The clicked view is passed on but not read; the host switches to its password login
            // fragment.
            onAccountLoginClick(v);
        } else if (id == R.id.btn_register) {
            LoginTLog.logEvent("QuickLogin.registerLogin");
            // Depends on onAttach having created mLoginBusiness and set activity.
            mLoginBusiness.toRegist(activity, null);
        } else if (id == R.id.t_user_license_view) {
            LoginTLog.logEvent("QuickLogin.license");
            Intent intent = new Intent(activity, UserLicenseActivity.class);
            startActivity(intent);
        } else if (id == R.id.t_user_private) {
            // Opens the privacy page through NavUtil at a fixed address.
            NavUtil.navigate(getContext(),"https://o2o.m.taobao.com/clmj/hybrid/miaojieWeex?pageName=tms-page&wh_weex=true&id=13804");
        }
    }

    /**
     * Delegates to goTaobaoLoginFragment, which calls the host with false.
     */
    private void onAccountLoginClick(View v){
        goTaobaoLoginFragment();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (WelcomeActivity) context;
        if(mLoginBusiness==null){
            mLoginBusiness = new LoginBusiness(activity, this);
        }
    }

    /**
     * The LoginResultFilter callbacks below have empty bodies, so check-code, success and error
     * results reported to this filter leave the screen unchanged.
     */
    @Override
    public void onResetCheckCode() {

    }

    @Override
    public void onCheckCodeRefresh(Drawable drawable) {

    }

    @Override
    public void onSuccess(final MtopMloginServiceLoginResponseData data, final boolean typeChanged) {

    }

    @Override
    public void onError(MtopMloginServiceLoginResponseData data) {

    }

    @Override
    public void onPwdError() {

    }
}
