/*
 * Login callback that opens the login page again when login fails, on top of the base class
 * behaviour, including binding push state on success.
 */
package com.evtemex.service;

import android.content.Context;

import com.evtemex.application.CommonApplication;
import com.evtemex.utils.LogUtil;

import java.lang.ref.SoftReference;

public class MiaojieLoginCallBack extends SimpleLoginCallBack {

    /**
     * Held softly so the callback does not keep the context from being reclaimed; it stays null
     * when a null context is passed in.
     */
    private SoftReference<Context> contextRef;

    public MiaojieLoginCallBack(Context context) {
        if (null != context) {
            contextRef = new SoftReference<Context>(context);
        }
    }

    @Override
    public void onLoginAction(LoginAction loginAction) {
        super.onLoginAction(loginAction);
        if (null != loginAction) {
            try {
                if (loginAction.equals(LoginAction.NOTIFY_LOGIN_FAILED)) {
                    Context c = null;
                    if (null != contextRef) {
                        c = contextRef.get();
                    }
                    // If no context was given or it has been reclaimed, the application is used
                    // instead.
                    MiaojieLogin.openLoginPage(c == null ? CommonApplication.application : c);
                }
            } catch (Throwable e) {
                LogUtil.logError("FishLoginCallBack.onFailed", e.getMessage());
            }
        }
    }


}
