package com.alibaba.mtl.appmonitor.model;

/**
 * Stand-in for the AppMonitor SDK's measure name (not served by any registry).
 */
public class Measure {
    private final String mName;

    public Measure(String name) {
        mName = name;
    }
}
