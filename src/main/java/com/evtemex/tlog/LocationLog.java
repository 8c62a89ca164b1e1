package com.evtemex.tlog;

import com.evtemex.utils.LogUtil;

/**
 * Log of indoor and outdoor locating and route planning.
 * Written to TLog under the tag "Location", whatever the log switch says.
 */
public class LocationLog {

    private static final String TAG = "Location";

    public static void log(String msg) {
        LogUtil.logInfoToTlog(TAG, msg);
    }
}
