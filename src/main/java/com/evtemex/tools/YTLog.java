/*
 * Routes log calls to android.util.Log: debug and info levels are written only while isDebug is
 * true, error levels always. Each message passes through String.valueOf, so a null message is
 * logged as the text null instead of throwing.
 */
package com.evtemex.tools;

import android.util.Log;

/**
 * 日志工具：isDebug为false时不输出debug/info级别日志，错误日志总是输出
 */
public class YTLog {
    public static final String TAG = "YTLog";

    /**
     * 调试开关，与开发模式一致
     */
    public static boolean isDebug = ExportPackageUtils.isDevMode;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void debugInfo(String msg) {
        i(TAG, msg);
    }

    public static void debugInfo(String tag, String msg) {
        i(tag, msg);
    }

    /**
     * Logs at error level whatever isDebug says.
     */
    public static void debugError(String msg) {
        e(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * The throwable's toString is the message, followed by its stack trace.
     */
    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
