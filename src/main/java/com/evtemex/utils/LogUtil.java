/*
 * Gates Android logging on one flag taken from a global switch at class load, combined with a
 * runtime override. Per-level wrappers replace empty messages with "" and log under a given tag or
 * the fixed tag "shoppingstreet". Other methods forward to the TLog adapter without any gate, log
 * a message annotated with its caller in 2000-character pieces, or dump the current stack.
 * setForceEnabled(true) turns the gated output on even when the switch is off.
 */
package com.evtemex.utils;

import com.taobao.tlog.adapter.AdapterForTLog;
import com.evtemex.etc.GlobalVar;

/**
 * Our's log methods.
 */
public class LogUtil {
    private static final String TAG = "shoppingstreet";

    /**
     * Fixed once at class load from GlobalVar.cloudingSwitch, so later changes to the switch are
     * not seen.
     */
    private static boolean debugEnabled = false;
    
    /**
     * Runtime override, ORed with debugEnabled by isLogEnabled.
     */
    private static boolean forceEnabled = false;

    static {
        debugEnabled = "enable".equalsIgnoreCase(GlobalVar.cloudingSwitch);
    }

    
    public static boolean isForceEnabled() {
		return forceEnabled;
	}
    
    public static void setForceEnabled(boolean forceEnabled) {
		LogUtil.forceEnabled = forceEnabled;
	}
    
    public static boolean isLogEnabled() {
        return debugEnabled || forceEnabled;
    }

    public static void logVerbose(String tag, String msg) {
        if (!isLogEnabled()) {
            return;
        }

        // A message that CommonUtil treats as empty is logged as "".
        if (!CommonUtil.isStringNotEmpty(msg)) {
            msg = "";
        }

        android.util.Log.v(tag, msg);
    }

    public static void logError(String tag, String msg) {
        if (!isLogEnabled()) {
            return;
        }

        if (!CommonUtil.isStringNotEmpty(msg)) {
            msg = "";
        }

        android.util.Log.e(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        if (!isLogEnabled()) {
            return;
        }

        if (!CommonUtil.isStringNotEmpty(msg)) {
            msg = "";
        }

        android.util.Log.w(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        if (!isLogEnabled()) {
            return;
        }

        if (!CommonUtil.isStringNotEmpty(msg)) {
            msg = "";
        }

        android.util.Log.i(tag, msg);
    }

    public static void logAssert(String tag, String msg) {
        if (!isLogEnabled()) {
            return;
        }

        if (!CommonUtil.isStringNotEmpty(msg)) {
            msg = "";
        }

        android.util.Log.wtf(tag, msg);
    }

    public static void logVerboseMessage(String msg) {
        if (!isLogEnabled()) {
            return;
        }

        if (!CommonUtil.isStringNotEmpty(msg)) {
            msg = "";
        }

        android.util.Log.v(TAG, msg);
    }

    public static void logVerboseInt(String tag, int msg) {
        if (!isLogEnabled()) {
            return;
        }

        String s = String.valueOf(msg);
        if (!CommonUtil.isStringNotEmpty(s)) {
            s = "";
        }

        android.util.Log.v(tag, s);
    }

    public static void logVerboseIntNoTag(int msg) {
        if (!isLogEnabled()) {
            return;
        }

        String s = String.valueOf(msg);
        if (!CommonUtil.isStringNotEmpty(s)) {
            s = "";
        }

        android.util.Log.v(TAG, s);
    }

    public static void logErrorToTlog(String tag, String msg) {
        AdapterForTLog.loge("[LogError] ", tag, msg);
    }

    public static void logInfoToTlog(String tag, String msg) {
        AdapterForTLog.logi("[LogInfo] ", tag, msg);
    }

    public static void logDebugToTlog(String tag, String msg) {
        AdapterForTLog.logi("[LogDebug] ", tag, msg);
    }

    public static void logAutoMessage(String msg) {
        if (!isLogEnabled()) {
            return;
        }

        if (!CommonUtil.isStringNotEmpty(msg)) {
            msg = "";
        }

        // Debuggable builds log at debug level; other builds log at info level.
        if (SystemUtil.isDebuggable()) {
            android.util.Log.d(TAG, msg);
        } else {
            android.util.Log.i(TAG, msg);
        }
    }

    public static void logAuto(String tag, String msg) {
        if (!isLogEnabled()) {
            return;
        }

        if (!CommonUtil.isStringNotEmpty(msg)) {
            msg = "";
        }

        if (SystemUtil.isDebuggable()) {
            android.util.Log.d(tag, msg);
        } else {
            android.util.Log.i(tag, msg);
        }
    }

    /**
     * Joins the arguments with "★" and prefixes the caller's file, method and line. The tag
     * becomes "com.evtemex.print_" plus the file name without ".java".
     */
    public static void logWithCaller(Object... args) {
        if (!isLogEnabled()) {
            return;
        }

        StringBuilder sb = new StringBuilder();

        // For example, args ("a", 1) first build "★a★1", and removing the leading separator gives
        // "a★1". A null array prints "null".
        if (args != null) {
            for (Object o : args) {
                sb.append("★").append(o);
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(0);
            }
        } else {
            sb.append("null");
        }

        try {
            String tag = null;
            StackTraceElement[] stackElements = Thread.currentThread()
                    .getStackTrace();

            // Index 3 is taken as the frame that called logWithCaller; the frames before it belong
            // to the stack-trace call and to this method.
            if (stackElements != null && stackElements.length > 3) {
                StackTraceElement lastStackElement = stackElements[3];
                if (lastStackElement != null) {
                    String className = lastStackElement.getFileName();
                    if (className == null) {
                        className = "Unkown";
                    } else {
                        className = className.replace(".java", "");
                    }

                    String method = lastStackElement.getMethodName();
                    int line = lastStackElement.getLineNumber();

                    tag = className;

                    sb.insert(0,
                            "【" + className + "." + method + "() line " + line
                                    + "】\n>>>[").append("]");
                }
            }

            // Logs in 2000-character pieces; 4500 characters give pieces of 2000, 2000 and 500.
            // delete clamps an end past the length, so the last piece empties the builder.
            int MAX_LENGTH = 2000;
            while (sb.length() > 0) {
                int length = MAX_LENGTH;
                if (length > sb.length()) {
                    length = sb.length();
                }
                String subLog = sb.substring(0, length);
                android.util.Log.v(
                        tag == null ? "com.evtemex.print" : "com.evtemex.print_"
                                + tag, subLog.toString());
                sb.delete(0, MAX_LENGTH);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void logStackTrace() {
        if (!isLogEnabled()) {
            return;
        }

        try {
            StackTraceElement[] stackElements = Thread.currentThread()
                    .getStackTrace();
            // Every frame is logged at error level under "Log_trace", including the frames of this
            // method and of getStackTrace.
            for (StackTraceElement stackElement : stackElements) {
                android.util.Log.e("Log_trace", stackElement.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    public static void logErrorWithThrowable(String msg, Throwable tr) {
    	if (!isLogEnabled()) {
            return;
        }
    	
        android.util.Log.e(TAG, msg, tr);
    }
}
