package com.evtemex.activity;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lets helpers tie their cleanup to this activity's destruction.
 */
public class MonitorActivity extends FragmentActivity {

    private List<ActivityMonitor> activityMonitors = Collections
            .synchronizedList(new ArrayList<ActivityMonitor>());

    synchronized public void registerActivityMonitors(
            ActivityMonitor activityMonitor) {
        if (activityMonitor != null) {
            activityMonitors.add(activityMonitor);
        }
    }

    synchronized public void unRegisterActivityMonitors(
            ActivityMonitor activityMonitor) {
        if (activityMonitor != null) {
            activityMonitors.remove(activityMonitor);
        }
    }

    /**
     * Synchronized with register and unregister, so the list cannot change while monitors are
     * notified. It is cleared afterwards so no monitor is held.
     */
    @Override
    synchronized protected void onDestroy() {
        super.onDestroy();
        for (ActivityMonitor activityMonitor : activityMonitors) {
            activityMonitor.onDestroy();
        }
        activityMonitors.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
