/*
 * Base callback that binds user-based push state on login success and sends the four other events
 * to onLoginAction with the matching LoginAction.
 */
package com.evtemex.service;

import com.evtemex.application.CommonApplication;
import com.evtemex.service.accs.init.AgooUserInfoInitConfig;

public class SimpleLoginCallBack extends LoginCallBack {
    /**
     * A subclass that overrides onSuccess must call super to keep the push binding.
     */
    @Override
    public void onSuccess() {
        //绑定基于用户的指定服务
        AgooUserInfoInitConfig.bindUserState(CommonApplication.application);
    }

    /**
     * 登录相关一些事件
     *
     * @param loginAction see {@link LoginAction}
     */
    public void onLoginAction(LoginAction loginAction) {
    }

    /**
     * The non-success events are final, so subclasses can react to them only by overriding
     * onLoginAction.
     */
    @Override
    public final void onFailed() {
        onLoginAction(LoginAction.NOTIFY_LOGIN_FAILED);
    }

    @Override
    public final void onCancel() {
        onLoginAction(LoginAction.NOTIFY_LOGIN_CANCEL);
    }

    @Override
    public final void onLogout() {
        onLoginAction(LoginAction.NOTIFY_LOGOUT);
    }

    @Override
    public final void isInLogin() {
        onLoginAction(LoginAction.NOTIFY_IS_IN_LOGIN);
    }
}
