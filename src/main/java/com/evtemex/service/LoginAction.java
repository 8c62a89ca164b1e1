/*
 * Events passed to SimpleLoginCallBack.onLoginAction for unsuccessful login outcomes and for
 * logout.
 */
package com.evtemex.service;

public enum LoginAction {
    /**
     * 登录取消
     **/
    NOTIFY_LOGIN_CANCEL,
    /**
     * 登录失败
     **/
    NOTIFY_LOGIN_FAILED,
    /**
     * 登出成功
     **/
    NOTIFY_LOGOUT,

    /**
     * 正在登录
     */
    NOTIFY_IS_IN_LOGIN
}
