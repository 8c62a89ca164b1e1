package com.evtemex.aliweex.utils;

/**
 * Debug logging of the app's weex modules.
 */
public class WXLogUtils {

    public static void debug(String tag, String msg) {
        Log.debug(tag, msg);
    }
}
