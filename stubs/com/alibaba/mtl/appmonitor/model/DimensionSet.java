package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AppMonitor SDK's dimension names of a stat point (not served by any registry).
 */
public class DimensionSet {
    private final List<String> mDimensions = new ArrayList<String>();

    public static DimensionSet create() {
        return new DimensionSet();
    }

    public DimensionSet addDimension(String name) {
        mDimensions.add(name);
        return this;
    }
}
