package com.alibaba.mobileim.utility;

import com.alibaba.mobileim.contact.YWContactManager;

/**
 * Stand-in for the OpenIM SDK's signed-in user context (not served by any registry): the user,
 * the app key and the user's contacts.
 */
public class UserContext {
    private final String mUserId;
    private final String mAppKey;
    private final YWContactManager mContactManager;

    public UserContext(String userId, String appKey, YWContactManager contactManager) {
        mUserId = userId;
        mAppKey = appKey;
        mContactManager = contactManager;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public YWContactManager getContactManager() {
        return mContactManager;
    }
}
