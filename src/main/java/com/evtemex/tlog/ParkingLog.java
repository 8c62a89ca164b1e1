package com.evtemex.tlog;

import com.evtemex.utils.LogUtil;

/**
 * Log of the parking screens.
 * Written to TLog under the tag "Parking", whatever the log switch says.
 */
public class ParkingLog {

    private static final String TAG = "Parking";

    public static void log(String msg) {
        LogUtil.logInfoToTlog(TAG, msg);
    }

    public static void logError(String msg) {
        LogUtil.logErrorToTlog(TAG, msg);
    }
}
