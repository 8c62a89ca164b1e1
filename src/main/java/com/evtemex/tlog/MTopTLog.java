package com.evtemex.tlog;

import com.evtemex.utils.LogUtil;

/**
 * Log of MTOP requests and their errors.
 * Written to TLog under the tag "MTop", whatever the log switch says.
 */
public class MTopTLog {

    private static final String TAG = "MTop";

    public static void log(String msg) {
        LogUtil.logInfoToTlog(TAG, msg);
    }
}
