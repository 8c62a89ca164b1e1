package com.evtemex.tlog;

import com.evtemex.utils.LogUtil;

/**
 * Log of the red packet (hongbao) rain.
 * Written to TLog under the tag "HongBao", whatever the log switch says.
 */
public class HongBaoTLog {

    private static final String TAG = "HongBao";

    public static void log(String msg) {
        LogUtil.logInfoToTlog(TAG, msg);
    }
}
