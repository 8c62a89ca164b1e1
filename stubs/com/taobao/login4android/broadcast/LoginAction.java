package com.taobao.login4android.broadcast;

/**
 * Stand-in for the Taobao login SDK's LoginAction (not served by any registry): the login
 * broadcasts; each is sent with its name as the intent action.
 */
public enum LoginAction {
    NOTIFY_LOGIN_SUCCESS, NOTIFY_LOGIN_FAILED, NOTIFY_LOGIN_CANCEL, NOTIFY_LOGOUT
}
