package android.taobao.windvane.util;

import android.taobao.windvane.WindVaneSDK;
import android.util.Log;

/**
 * Stand-in for the WindVane SDK's TaoLog (not served by any registry): logs when WindVane's log is
 * open.
 */
public final class TaoLog {
    private TaoLog() {
    }

    public static boolean getLogStatus() {
        return WindVaneSDK.isLogOpen();
    }

    public static void d(String tag, String msg) {
        if (getLogStatus()) {
            Log.d(tag, msg);
        }
    }
}
