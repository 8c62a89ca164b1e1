package com.taobao.tao.log;

import android.app.Application;

/**
 * Stand-in for the TLog SDK's initializer (not served by any registry): keeps the settings and,
 * on init, subscribes the remote-command channel (CommandDataCenter) to ACCS.
 */
public class TLogInitializer {
    private static final TLogInitializer sInstance = new TLogInitializer();
    private Application mApplication;
    private LogLevel mLevel;
    private String mNamePrefix;
    private String mLogDir;
    private String mAppKey;
    private String mAppVersion;

    public static TLogInitializer getInstance() {
        return sInstance;
    }

    public TLogInitializer builder(Application application, LogLevel level, String namePrefix, String logDir,
                                   String appKey, String appVersion) {
        mApplication = application;
        mLevel = level;
        mNamePrefix = namePrefix;
        mLogDir = logDir;
        mAppKey = appKey;
        mAppVersion = appVersion;
        return this;
    }

    public void init() {
        CommandDataCenter.init(mApplication);
    }
}
