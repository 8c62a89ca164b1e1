package com.ut.mini.crashhandler;

import java.util.Map;

/**
 * Stand-in for the UT analytics SDK's crash listener type (not served by any registry).
 */
public interface IUTCrashCaughtListner {

    Map<String, Object> onCrashCaught(Thread thread, Throwable throwable);
}
