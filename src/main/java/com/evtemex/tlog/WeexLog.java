package com.evtemex.tlog;

import com.evtemex.utils.LogUtil;

/**
 * Log of the Weex pages.
 * Written to TLog under the tag "Weex", whatever the log switch says.
 */
public class WeexLog {

    private static final String TAG = "Weex";

    public static void log(String msg) {
        LogUtil.logInfoToTlog(TAG, msg);
    }
}
