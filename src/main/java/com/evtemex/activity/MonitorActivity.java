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
     * Synchronized with register and unregister, so other threads cannot change the list while
     * monitors are notified; a copy is iterated so a monitor may unregister itself. It is cleared
     * afterwards so no monitor is held.
     */
    @Override
    synchronized protected void onDestroy() {
        super.onDestroy();
        for (ActivityMonitor activityMonitor : new ArrayList<ActivityMonitor>(activityMonitors)) {
            activityMonitor.onDestroy();
        }
        activityMonitors.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
