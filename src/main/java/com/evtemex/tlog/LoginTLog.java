package com.evtemex.tlog;

import com.evtemex.utils.LogUtil;

/**
 * Log of the login flow.
 * Written to TLog under the tag "Login", whatever the log switch says.
 */
public class LoginTLog {

    private static final String TAG = "Login";

    public static void log(String msg) {
        LogUtil.logInfoToTlog(TAG, msg);
    }

    /**
     * A user action in the login flow, such as a button tap.
     */
    public static void logEvent(String event) {
        LogUtil.logInfoToTlog(TAG, "event: " + event);
    }
}
