/*
 * Callback contract mirroring resume, pause, destroy and activity-result lifecycle hooks.
 */
package com.evtemex.leaguer.interfaces;

import android.content.Intent;

public interface ILifeCycle {

    void onResumeCycle();

    void onPauseCycle();

    void onDestroyCycle();

    void onActivityResultCycle(int requestCode, int resultCode, Intent data);
}
