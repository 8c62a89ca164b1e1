package anet.channel.util;

/**
 * Stand-in for ANet's log switch (the Taobao network SDK is not served by any registry). The
 * stand-in network classes log through android.util.Log only while printing is on.
 */
public class ALog {
    private static volatile boolean printLog = true;

    public static void setPrintLog(boolean enabled) {
        printLog = enabled;
    }

    /**
     * The SDK can also hand its log to TLog; the stand-in logs only to android.util.Log, so there
     * is nothing to switch.
     */
    public static void setUseTlog(boolean enabled) {
    }

    public static boolean isPrintLog() {
        return printLog;
    }
}
