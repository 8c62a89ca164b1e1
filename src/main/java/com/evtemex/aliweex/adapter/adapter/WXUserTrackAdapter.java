/*
 * Forwards Weex tracking events to AppMonitor. A load event becomes a Stat record with page and
 * version dimensions and with size and timing measures, after registerMonitor has registered the
 * load metric. Events of type domModule, jsBridge, environment or streamModule become an alarm:
 * failed when a performance object carries an error, and successful when it is null. Any other
 * type, and a load event without performance data, sends nothing.
 */
package com.evtemex.aliweex.adapter.adapter;

import android.content.Context;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.weex.adapter.IWXUserTrackAdapter;
import com.taobao.weex.common.WXPerformance;

import java.io.Serializable;
import java.util.Map;

public class WXUserTrackAdapter implements IWXUserTrackAdapter {
    /**
     * Static, so all instances share it and the register call runs on the first commit only, for
     * every instance together; it is set only after register returns.
     */
    private static boolean registered = false;

    @Override
    public void commit(Context context, String eventName, String type, WXPerformance performance, Map<String, Serializable> params) {
        // Registration runs before any commit, so the dimension and measure names below are known
        // to AppMonitor before the first Stat record is sent.
        registerMonitor();
        if ("load".equals(type) && performance != null) {
            AppMonitor.Stat.commit(
                    "weex",
                    "load",
                    DimensionValueSet.create().setValue("bizType", performance.bizType)
                            .setValue("templateUrl",performance.templateUrl)
                            .setValue("pageName", performance.pageName)
                            .setValue("JSLibVersion",performance.JSLibVersion)
                            .setValue("WXSDKVersion",performance.WXSDKVersion),
                    MeasureValueSet.create()
                            .setValue("JSTemplateSize", performance.JSTemplateSize)
                            .setValue("JSLibSize",performance.JSLibSize)
                            .setValue("communicateTime", performance.communicateTime)
                            .setValue("screenRenderTime", performance.screenRenderTime)
                            .setValue("totalTime", performance.totalTime)
                            .setValue("localReadTime", performance.localReadTime)
                            .setValue("JSLibInitTime", performance.JSLibInitTime)
                            .setValue("templateLoadTime", performance.templateLoadTime)
            );
        } else if ("domModule".equals(type) || "jsBridge".equals(type)|| "environment".equals(type)|| "streamModule".equals(type)) {
            // For these types a non-null performance means failure: its errCode and errMsg are
            // sent with an empty third argument.
            if (performance != null) {
                AppMonitor.Alarm.commitFail("weex", type, "", performance.errCode, performance.errMsg);
            } else {
                AppMonitor.Alarm.commitSuccess("weex", type);
            }
        }

    }

    private void registerMonitor() {
        if(!registered) {
            // These dimension names must match the keys set on the DimensionValueSet in commit.
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension("bizType");
            dimensionSet.addDimension("templateUrl");
            dimensionSet.addDimension("pageName");
            dimensionSet.addDimension("JSLibVersion");
            dimensionSet.addDimension("WXSDKVersion");

            AppMonitor.register("weex","load", MeasureSet.create()
                    .addMeasure(new Measure("JSTemplateSize"))
                    .addMeasure(new Measure("JSLibSize"))
                    .addMeasure(new Measure("communicateTime"))
                    .addMeasure(new Measure("screenRenderTime"))
                    .addMeasure(new Measure("totalTime"))
                    .addMeasure(new Measure("JSLibInitTime"))
                    .addMeasure(new Measure("templateLoadTime"))
                    , dimensionSet);
            registered = true;
        }
    }
}
