package com.evtemex.business.datatype;

import com.evtemex.business.utils.TaobaoLoginUserInfo;

/**
 * The current login session. Every getter reads the login SDK at call time, so the answer always
 * follows the latest login or logout.
 */
public class UserLoginInfo {

    private static final UserLoginInfo sInstance = new UserLoginInfo();

    private UserLoginInfo() {
    }

    public static UserLoginInfo getInstance() {
        return sInstance;
    }

    /**
     * Logged in while the session is valid.
     */
    public boolean isLogin() {
        return TaobaoLoginUserInfo.isSessionValid();
    }

    public String getUserId() {
        return TaobaoLoginUserInfo.getUserId();
    }

    public String getUserName() {
        return TaobaoLoginUserInfo.getUserName();
    }

    public String getNick() {
        return TaobaoLoginUserInfo.getNick();
    }

    public String getSid() {
        return TaobaoLoginUserInfo.getSid();
    }

    public String getEcode() {
        return TaobaoLoginUserInfo.getEcode();
    }

    public String getHeadPicLink() {
        return TaobaoLoginUserInfo.getHeadPicLink();
    }

    public String getToken() {
        return TaobaoLoginUserInfo.getLoginToken();
    }

    public String getSsoToken() {
        return TaobaoLoginUserInfo.getSsoToken();
    }

    public boolean getCommentUsed() {
        return TaobaoLoginUserInfo.isCommentUsed();
    }
}
