package com.ali.user.mobile.login.biz;

import android.os.Handler;
import android.os.Looper;

import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;

/**
 * Stand-in for the Ali user SDK's LoginBusiness (not served by any registry; no sign-in service is
 * rebuilt): a password login can't reach a login server, so it answers onError; no check-code
 * image can be fetched either.
 */
public class LoginBusiness {
    /** The code of the error answer. */
    public static final String CODE_UNAVAILABLE = "LOGIN_SERVICE_UNAVAILABLE";

    public boolean isFromRegist;
    public String registAccount;
    public boolean utFromRegist;

    private final BaseFragmentActivity activity;
    private final LoginResultFilter filter;
    private final Handler main = new Handler(Looper.getMainLooper());

    public LoginBusiness(BaseFragmentActivity activity, LoginResultFilter filter) {
        this.activity = activity;
        this.filter = filter;
    }

    public void login(LoginParam param) {
        main.post(new Runnable() {
            @Override
            public void run() {
                filter.onError(new MtopMloginServiceLoginResponseData(CODE_UNAVAILABLE, "login service unavailable"));
            }
        });
    }

    public void reloadCheckCode() {
        main.post(new Runnable() {
            @Override
            public void run() {
                filter.onCheckCodeRefresh(null);
            }
        });
    }

    /** Registration pages belong to the sign-in service and are not rebuilt. */
    public void toRegist(BaseFragmentActivity from, String account) {
    }

    /** The password reset page belongs to the sign-in service and is not rebuilt. */
    public void toForgetPassword(BaseFragmentActivity from) {
    }
}
