package com.taobao.apm.monitor;

/**
 * Stand-in for the Taobao APM statistics switches (not served by any registry).
 */
public class TaobaoOnlineStatistics {
    public static boolean sTestAppMonitorLog = false;
}
