/*
 * Static entry points for forced login, logout and the fallback login page, with session handling
 * delegated to TaobaoLogin.
 */
package com.evtemex.service;

import android.content.Context;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.evtemex.application.CommonApplication;
import com.evtemex.model.MainMiaoTabPointManager;
import com.evtemex.service.accs.init.AgooUserInfoInitConfig;
import com.evtemex.utils.LogUtil;

public class MiaojieLogin {

    private static AliUserLogin aliUserLogin = null;

    public static void login(MiaojieLoginCallBack callBack) {
        TaobaoLogin.getInstance().forceLogin(callBack);
    }

    public static void removeLoginCallback(MiaojieLoginCallBack callBack) {
        TaobaoLogin.getInstance().removeCallback(callBack);
    }

    /**
     * Unbinds user-based push state before logging out, then resets the main tab point manager
     * after the logout call.
     */
    public static void logout2(LoginCallBack loginCallBack) {
        //解绑基于用户的指定服务
        AgooUserInfoInitConfig.unbindUserState(CommonApplication.application);
        TaobaoLogin.getInstance().logout(loginCallBack);
        MainMiaoTabPointManager.getInstance().reset();
    }

    /**
     * A null context falls back to the application. The AliUserLogin object is created once and
     * reused. Any Throwable, including one from its construction, is only logged.
     */
    public static void openLoginPage(Context context) {
        LogUtil.logError("openLoginPage", "login error,so open login page!");
        if (null == context) {
            context = CommonApplication.application;
        }
        try {
            if (null == aliUserLogin) {
                aliUserLogin = new AliUserLogin();
            }
            aliUserLogin.openLoginPage(context);
        } catch (Throwable e) {
            LogUtil.logError("openLoginPage", e.getMessage());
        }
    }
}
