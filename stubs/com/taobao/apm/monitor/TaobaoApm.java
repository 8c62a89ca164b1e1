package com.taobao.apm.monitor;

import android.app.Application;

/**
 * Stand-in for the Taobao APM monitor (not served by any registry): accepts the set-up; nothing
 * is measured or reported.
 */
public class TaobaoApm {

    public static void setBootPath(String[] activityNames, long time) {
    }

    public static void init(Application application, Application host) {
    }
}
