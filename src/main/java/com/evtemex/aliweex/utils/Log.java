package com.evtemex.aliweex.utils;

import com.evtemex.utils.LogUtil;

/**
 * Weex-side logging; hands on to the app's log switches.
 */
public class Log {

    public static void d(String tag, String msg) {
        com.evtemex.utils.Log.logDebug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        com.evtemex.utils.Log.logDebug(tag, msg);
    }

    public static void log(String tag, String msg) {
        LogUtil.logInfo(tag, msg);
    }
}
