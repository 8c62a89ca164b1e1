package com.taobao.login4android.login;

import android.content.Context;

import com.ali.user.mobile.common.api.AliUserLogin;

/**
 * Stand-in for the Taobao login SDK's LoginController (not served by any registry): opens the
 * login page through its AliUserLogin, which the app may replace (field "aliuserLogin").
 */
public final class LoginController {
    private static final LoginController INSTANCE = new LoginController();

    private AliUserLogin aliuserLogin = new AliUserLogin();

    private LoginController() {
    }

    public static LoginController getInstance() {
        return INSTANCE;
    }

    public void openLoginPage(Context context) {
        aliuserLogin.openLoginPage(context);
    }
}
