package com.alibaba.mobileim.contact;

/**
 * Stand-in for the OpenIM SDK's plain contact (not served by any registry): a user id in an app,
 * with the name to show when one is known.
 */
public class YWContactImpl implements IYWContact {
    private final String mUserId;
    private final String mAppKey;
    private final String mShowName;

    public YWContactImpl(String userId, String appKey, String showName) {
        mUserId = userId;
        mAppKey = appKey;
        mShowName = showName;
    }

    @Override
    public String getUserId() {
        return mUserId;
    }

    @Override
    public String getAppKey() {
        return mAppKey;
    }

    @Override
    public String getShowName() {
        return mShowName;
    }
}
