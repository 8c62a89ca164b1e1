package anet.channel.util;

/**
 * Stand-in for ANet's log switch (the Taobao network SDK is not served by any registry). It keeps
 * the two flags the app sets; the stand-in network classes log through android.util.Log only while
 * printing is on.
 */
public class ALog {
    private static volatile boolean printLog = true;
    private static volatile boolean useTlog = true;

    public static void setPrintLog(boolean enabled) {
        printLog = enabled;
    }

    public static void setUseTlog(boolean enabled) {
        useTlog = enabled;
    }

    public static boolean isPrintLog() {
        return printLog;
    }
}
