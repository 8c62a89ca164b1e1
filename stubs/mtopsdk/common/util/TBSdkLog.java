package mtopsdk.common.util;

import android.util.Log;

/**
 * Stand-in for the MTOP SDK's log (not served by any registry): writes to the Android log while
 * printing is on and the level lets errors through.
 */
public class TBSdkLog {

    public enum LogEnable {
        VerboseEnable, DebugEnable, InfoEnable, WarnEnable, ErrorEnable, NoneEnable
    }

    private static boolean printLog = true;
    private static boolean tLogEnabled = false;
    private static LogEnable logEnable = LogEnable.DebugEnable;

    public static void setPrintLog(boolean printLog) {
        TBSdkLog.printLog = printLog;
    }

    public static void setTLogEnabled(boolean tLogEnabled) {
        TBSdkLog.tLogEnabled = tLogEnabled;
    }

    public static void setLogEnable(LogEnable logEnable) {
        if (logEnable != null) {
            TBSdkLog.logEnable = logEnable;
        }
    }

    public static void e(String tag, String msg) {
        if (printLog && logEnable != LogEnable.NoneEnable) {
            Log.e(tag, msg);
        }
    }
}
