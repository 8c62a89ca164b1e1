package com.taobao.accs;

/**
 * Stand-in for the ACCS push channel's login source (not served by any registry).
 */
public interface ILoginInfo {

    String getSid();

    String getUserId();

    String getNick();

    String getEcode();

    String getHeadPicLink();

    String getSsoToken();

    boolean getCommentUsed();
}
