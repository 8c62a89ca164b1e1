package com.taobao.hotfix;

import android.app.Application;

/**
 * Stand-in for the HotFix SDK (not served by any registry): keeps the settings; no patch is ever
 * downloaded or loaded, so there is nothing to report or clean.
 */
public class HotFixManager {
    private static final HotFixManager sInstance = new HotFixManager();
    private Application mContext;
    private String mAppVersion;
    private String mAppId;
    private String mAesKey;
    private boolean mSupportHotpatch;
    private boolean mEnableDebug;
    private PatchLoadStatusListener mListener;

    public static HotFixManager getInstance() {
        return sInstance;
    }

    public HotFixManager setContext(Application context) {
        mContext = context;
        return this;
    }

    public HotFixManager setAppVersion(String appVersion) {
        mAppVersion = appVersion;
        return this;
    }

    public HotFixManager setAppId(String appId) {
        mAppId = appId;
        return this;
    }

    public HotFixManager setAesKey(String aesKey) {
        mAesKey = aesKey;
        return this;
    }

    public HotFixManager setSupportHotpatch(boolean support) {
        mSupportHotpatch = support;
        return this;
    }

    public HotFixManager setEnableDebug(boolean enable) {
        mEnableDebug = enable;
        return this;
    }

    public HotFixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        mListener = listener;
        return this;
    }

    public void initialize() {
    }

    public void cleanPatches(boolean killProcess) {
    }
}
