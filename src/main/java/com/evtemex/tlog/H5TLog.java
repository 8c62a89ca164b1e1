package com.evtemex.tlog;

import com.evtemex.utils.LogUtil;

/**
 * Log of the H5 pages and their offline resources.
 * Written to TLog under the tag "H5", whatever the log switch says.
 */
public class H5TLog {

    private static final String TAG = "H5";

    public static void log(String msg) {
        LogUtil.logInfoToTlog(TAG, msg);
    }
}
