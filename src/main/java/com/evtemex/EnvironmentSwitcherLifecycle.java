/*
 * Lifecycle callbacks that add each activity to EnvironmentSwitcher.activities when it is created
 * and remove it when it is destroyed, so switchEnvironment can finish the screens still alive; the
 * other callbacks do nothing.
 */
package com.evtemex;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the list of live activities that EnvironmentSwitcher closes after a switch.
 */
public class EnvironmentSwitcherLifecycle implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        EnvironmentSwitcher.activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing the activity here keeps destroyed activities from staying in the static list.
        EnvironmentSwitcher.activities.remove(activity);
    }
}
