package com.taobao.onlinemonitor;

/**
 * Stand-in for the Taobao online monitor (not served by any registry): only its marker
 * interface is used.
 */
public class OnLineMonitor {

    /** Marks an activity that reports its own page name. */
    public interface OnDesignatedActivityName {
    }
}
