package com.taobao.orange.statis;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

/**
 * Stand-in for the Orange remote-config SDK's delay statistic (not served by any registry):
 * reports to AppMonitor how long after its creation an index or a config arrived.
 */
public class TimeMonitor {
    private static final String MODULE = "OrangeConfig";
    private static final String POINT = "arrive_time";
    public String config_name;

    public static void register() {
        AppMonitor.register(MODULE, POINT, MeasureSet.create().addMeasure("delay"),
                DimensionSet.create().addDimension("type").addDimension("name"));
    }

    public void commit(boolean isIndex, long createTime) {
        AppMonitor.Stat.commit(MODULE, POINT,
                DimensionValueSet.create().setValue("type", isIndex ? "index" : "config").setValue("name", config_name),
                MeasureValueSet.create().setValue("delay", System.currentTimeMillis() - createTime));
    }
}
