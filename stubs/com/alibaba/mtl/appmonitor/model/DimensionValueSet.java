package com.alibaba.mtl.appmonitor.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppMonitor SDK's dimension values of one stat commit (not served by any
 * registry).
 */
public class DimensionValueSet {
    private final Map<String, String> mValues = new HashMap<String, String>();

    public static DimensionValueSet create() {
        return new DimensionValueSet();
    }

    public DimensionValueSet setValue(String name, String value) {
        mValues.put(name, value);
        return this;
    }
}
