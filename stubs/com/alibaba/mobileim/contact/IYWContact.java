package com.alibaba.mobileim.contact;

/**
 * Stand-in for the OpenIM SDK's contact (not served by any registry).
 */
public interface IYWContact {

    String getUserId();

    String getAppKey();

    String getShowName();
}
