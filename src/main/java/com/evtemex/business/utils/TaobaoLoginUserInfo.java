/*
 * Static pass-through helpers that read the current login session from the login library's Login
 * class: session validity, session id, user identity, avatar link and several tokens. Nothing is
 * stored here; each method returns the library's value unchanged.
 */
package com.evtemex.business.utils;

import com.taobao.login4android.Login;

public class TaobaoLoginUserInfo {
    public static boolean isSessionValid() {
        return Login.checkSessionValid();
    }

    public static String getSid() {
        return Login.getSid();
    }
    public static String getEcode() {
        return Login.getEcode();
    }
    public static String getUserId() {
        return Login.getUserId();
    }
    public static String getNick() {
        return Login.getNick();
    }
    public static String getUserName() {
        return Login.getUserName();
    }
    public static String getHeadPicLink() {
        return Login.getHeadPicLink();
    }
    public static String getLoginToken() {
        return Login.getLoginToken();
    }
    public static String getOneTimeToken() {
        return Login.getOneTimeToken();
    }
    public static String getSsoToken() {
        return Login.getSsoToken();
    }

    /**
     * Maps to Login.getCommentUsed; the name differs but the value is returned as is.
     */
    public static boolean isCommentUsed() {
        return Login.getCommentUsed();
    }
}
