package com.alibaba.mtl.appmonitor.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppMonitor SDK's measure values of one stat commit (not served by any
 * registry).
 */
public class MeasureValueSet {
    private final Map<String, Double> mValues = new HashMap<String, Double>();

    public static MeasureValueSet create() {
        return new MeasureValueSet();
    }

    public MeasureValueSet setValue(String name, double value) {
        mValues.put(name, value);
        return this;
    }
}
