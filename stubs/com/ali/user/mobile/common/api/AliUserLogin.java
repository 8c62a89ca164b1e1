package com.ali.user.mobile.common.api;

import android.content.Context;
import android.os.Parcelable;

import com.ali.user.mobile.login.NotifyFinishCaller;
import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;
import com.taobao.login4android.Login;

/**
 * Stand-in for the Ali user SDK's AliUserLogin (not served by any registry): opens the login page.
 * The SDK's own login page is not rebuilt, so this one closes at once (login cancelled); the app
 * plugs in its own page by subclassing.
 */
public class AliUserLogin {
    public static LoginApprearanceExtensions mAppreanceExtentions;
    /** Hands a login result on as finished, with nothing filtered. */
    public static LoginCaller mLoginCaller = new LoginCaller() {
        @Override
        public void filterLogin(MtopMloginServiceLoginResponseData result, NotifyFinishCaller caller) {
            caller.notifyPacelable((Parcelable) null);
        }
    };

    public static void setLoginAppreanceExtions(LoginApprearanceExtensions extensions) {
        mAppreanceExtentions = extensions;
    }

    public void openLoginPage(Context context) {
        Login.cancelLogin();
    }
}
