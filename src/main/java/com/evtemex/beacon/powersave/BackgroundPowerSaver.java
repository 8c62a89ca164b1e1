package com.evtemex.beacon.powersave;

import android.app.Activity;
import android.content.Context;

import com.evtemex.beacon.BeaconManager;

/**
 * Switches the BeaconManager to background mode (its longer scan periods) while no activity of the
 * application is resumed.
 */
public class BackgroundPowerSaver {

    private final BeaconManager mBeaconManager;
    private int mActiveActivityCount = 0;

    public BackgroundPowerSaver(Context context) {
        mBeaconManager = BeaconManager.getInstanceForApplication(context);
    }

    public void onActivityResumed(Activity activity) {
        mActiveActivityCount++;
        if (mActiveActivityCount == 1) {
            mBeaconManager.setBackgroundMode(false);
        }
    }

    public void onActivityPaused(Activity activity) {
        if (mActiveActivityCount > 0) {
            mActiveActivityCount--;
        }
        if (mActiveActivityCount == 0) {
            mBeaconManager.setBackgroundMode(true);
        }
    }
}
