package com.alibaba.motu.crashreporter;

import java.util.Map;

/**
 * Stand-in for the Motu crash reporter's listener (not served by any registry): called with the
 * crashing thread and throwable; the map holds extra report fields.
 */
public interface IUTCrashCaughtListener {

    Map<String, Object> onCrashCaught(Thread thread, Throwable throwable);
}
