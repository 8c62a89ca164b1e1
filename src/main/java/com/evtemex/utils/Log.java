package com.evtemex.utils;

import com.taobao.tlog.adapter.AdapterForTLog;

/**
 * All our's log methods.
 */
public class Log {
    /**
     * Priority constant for the log method and pass to TLogInterface.
     */
    public static final int VERBOSE = android.util.Log.VERBOSE;

    /**
     * Priority constant for the log method and pass to TLogInterface.
     */
    public static final int DEBUG = android.util.Log.DEBUG;

    /**
     * Priority constant for the log method and pass to TLogInterface.
     */
    public static final int INFO = android.util.Log.INFO;

    /**
     * Priority constant for the log method and pass to TLogInterface.
     */
    public static final int WARN = android.util.Log.WARN;

    /**
     * Priority constant for the log method and pass to TLogInterface.
     */
    public static final int ERROR = android.util.Log.ERROR;

    /**
     * Priority constant for the log method and pass to TLogInterface.
     */
    public static final int ASSERT = android.util.Log.ASSERT;

    /**
     * Log INFO message
     */
    public static void logInfo(String tag, String msg) {
        // Forwarded to TLog without any debuggable or null check, unlike the ForClass methods.
        AdapterForTLog.logi(tag, msg);
    }

    /**
     * Log Error message
     */
    public static void logError(String tag, String msg) {
        AdapterForTLog.loge(tag, msg);
    }
    
    /**
     * Log Error message
     */
    public static void logErrorThrowable(String tag, String msg,Throwable tr) {
        AdapterForTLog.loge(tag, msg,tr);
    }

    /**
     * Log DEBUG message
     */
    public static void logDebug(String tag, String msg) {
        AdapterForTLog.logd(tag, msg);
    }

    /**
     * Log WARN message
     */
    public static void logWarn(String tag, String msg) {
        AdapterForTLog.logw(tag, msg);
    }

    /**
     * Goes straight to android.util.Log with no debuggable check and no message text.
     */
    public static void logWarnThrowable(String tag, Throwable tr) {
        android.util.Log.w(tag,tr);
    }

    /**
     * Log Warn message
     */
    public static void logWarnWithThrowable(String tag, String msg, Throwable tr) {
        // This variant goes through TLog, whereas logWarnThrowable bypasses it.
        AdapterForTLog.logw(tag, msg, tr);
    }

    /**
     * Log Verbose message
     */
    public static void logVerbose(String tag, String msg) {
        AdapterForTLog.logv(tag, msg);
    }

    /**
     * Log Verbose message
     */
    public static void logVerboseThrowable(String tag, String msg, Throwable tr) {
        // Dropped entirely on non-debuggable builds or when msg is null.
        if (Global.isDebuggable() && msg != null) {
        	android.util.Log.v(tag, msg,tr);
        }
    }

    /**
     * The tag is the class's simple name, which is empty for anonymous classes. Logged only on
     * debuggable builds with a non-null message.
     */
    public static void logInfoForClass(Class<?> clazz, String msg) {
        if (Global.isDebuggable() && msg != null) {
            android.util.Log.i(clazz.getSimpleName(), msg);
        }
    }

    public static void logErrorForClass(Class<?> clazz, String msg) {
        if (Global.isDebuggable() && msg != null) {
            android.util.Log.e(clazz.getSimpleName(), msg);
        }
    }

    public static void logErrorForClassThrowable(Class<?> clazz, String msg,
                                                 Throwable tr) {
        if (Global.isDebuggable() && msg != null) {
            android.util.Log.e(clazz.getSimpleName(), msg,tr);
        }
    }

    public static void logDebugForClass(Class<?> clazz, String msg) {
        if (Global.isDebuggable() && msg != null) {
            android.util.Log.d(clazz.getSimpleName(), msg);
        }
    }

    public static void logWarnForClass(Class<?> clazz, String msg) {
        if (Global.isDebuggable() && msg != null) {
            android.util.Log.w(clazz.getSimpleName(), msg);
        }
    }

    public static void logWarnForClassThrowable(Class<?> clazz, String msg,
                                                Throwable tr) {
        if (Global.isDebuggable() && msg != null) {
            android.util.Log.w(clazz.getSimpleName(), msg,tr);
        }
    }

    public static void logVerboseForClass(Class<?> clazz, String msg) {
        if (Global.isDebuggable() && msg != null) {
            android.util.Log.v(clazz.getSimpleName(), msg);
        }
    }

    public static void logVerboseForClassThrowable(Class<?> clazz, String msg,
                                                   Throwable tr) {
        if (Global.isDebuggable() && msg != null) {
            android.util.Log.v(clazz.getSimpleName(), msg,tr);
        }
    }      
    
    public static String getStackTraceString(Exception ex) {
        return android.util.Log.getStackTraceString(ex);
    }

    /**
     * Uses the same debuggable and null gate as the ForClass methods.
     */
    public static void logInfoThrowable(String tag, String msg, Throwable tr) {
        if (Global.isDebuggable() && msg != null)
        android.util.Log.i(tag, msg, tr);
    }
    
    public static void logDebugThrowable(String tag, String msg, Throwable tr) {
        if (Global.isDebuggable() && msg != null)
        android.util.Log.d(tag, msg, tr);

    }
    	
}
