package com.taobao.orange.util;

import android.util.Log;

/**
 * Stand-in for the Orange remote-config SDK's logger (not served by any registry): writes the
 * message and its key-value pairs to the Android log, from INFO up.
 */
public class OLog {
    private static volatile Level sMinLevel = Level.I;
    private static volatile boolean sUseTlog = true;

    /** Log levels, most verbose first. */
    public enum Level {
        V, D, I, W, E
    }

    public static void setUseTlog(boolean useTlog) {
        sUseTlog = useTlog;
    }

    public static boolean isPrintLog(Level level) {
        return level.ordinal() >= sMinLevel.ordinal();
    }

    public static void i(String tag, String msg, Object... kv) {
        if (isPrintLog(Level.I)) {
            Log.i(tag, format(msg, kv));
        }
    }

    public static void w(String tag, String msg, Object... kv) {
        if (isPrintLog(Level.W)) {
            Log.w(tag, format(msg, kv));
        }
    }

    public static void e(String tag, String msg, Object... kv) {
        Log.e(tag, format(msg, kv));
    }

    public static void e(String tag, String msg, Throwable tr, Object... kv) {
        Log.e(tag, format(msg, kv), tr);
    }

    private static String format(String msg, Object... kv) {
        StringBuilder builder = new StringBuilder();
        if (msg != null) {
            builder.append(msg);
        }
        for (int i = 0; kv != null && i < kv.length; i += 2) {
            builder.append(' ').append(kv[i]);
            if (i + 1 < kv.length) {
                builder.append('=').append(kv[i + 1]);
            }
        }
        return builder.toString();
    }
}
