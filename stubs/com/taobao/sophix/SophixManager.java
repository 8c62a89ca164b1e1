package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.aidl.PatchLoadStatusCallback;
import com.taobao.sophix.listener.PatchLoadStatusListener;

/**
 * Stand-in for the Sophix hot-fix SDK (not served by any registry): keeps the settings; there is
 * no patch server, so a patch query reports CODE_NO_PATCH_SERVER to the status listener and no
 * patch is ever loaded.
 */
public class SophixManager {
    /** Status code of a query that found no patch server (this stand-in's own code). */
    public static final int CODE_NO_PATCH_SERVER = -1;
    private static final SophixManager sInstance = new SophixManager();
    private Application mContext;
    private String mAppVersion;
    private String mAesKey;
    private String mAppId;
    private String mAppSecret;
    private String mRsaKey;
    private boolean mEnableDebug;
    private PatchLoadStatusCallback mCallback;

    public static SophixManager getInstance() {
        return sInstance;
    }

    public SophixManager setContext(Application context) {
        mContext = context;
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        mAppVersion = appVersion;
        return this;
    }

    public SophixManager setAesKey(String aesKey) {
        mAesKey = aesKey;
        return this;
    }

    public SophixManager setSecretMetaData(String appId, String appSecret, String rsaKey) {
        mAppId = appId;
        mAppSecret = appSecret;
        mRsaKey = rsaKey;
        return this;
    }

    public SophixManager setEnableDebug(boolean enable) {
        mEnableDebug = enable;
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        mCallback = new PatchLoadStatusCallback(listener);
        return this;
    }

    public void initialize() {
    }

    public void queryAndLoadNewPatch() {
        if (mCallback != null) {
            mCallback.onPatchStatus(0, CODE_NO_PATCH_SERVER, "no patch server", 0);
        }
    }
}
