package com.evtemex.tlog;

import com.evtemex.utils.LogUtil;

/**
 * Log of the splash screen and its image download.
 * Written to TLog under the tag "Splash", whatever the log switch says.
 */
public class SplashLog {

    private static final String TAG = "Splash";

    public static void log(String msg) {
        LogUtil.logInfoToTlog(TAG, msg);
    }
}
