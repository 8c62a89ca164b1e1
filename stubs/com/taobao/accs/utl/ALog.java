package com.taobao.accs.utl;

/**
 * Stand-in for the ACCS push channel's log switch (not served by any registry).
 */
public class ALog {
    private static volatile boolean sUseTlog = true;

    public static void setUseTlog(boolean useTlog) {
        sUseTlog = useTlog;
    }
}
