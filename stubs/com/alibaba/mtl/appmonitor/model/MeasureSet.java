package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AppMonitor SDK's measures of a stat point (not served by any registry).
 */
public class MeasureSet {
    private final List<Measure> mMeasures = new ArrayList<Measure>();

    public static MeasureSet create() {
        return new MeasureSet();
    }

    public MeasureSet addMeasure(Measure measure) {
        mMeasures.add(measure);
        return this;
    }

    public MeasureSet addMeasure(String name) {
        return addMeasure(new Measure(name));
    }
}
