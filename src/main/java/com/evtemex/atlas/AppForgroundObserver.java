/*
 * Counts started activities from Application lifecycle callbacks and posts a
 * BackgroundToForgroundEvent on the default EventBus when the count rises from zero.
 * registerCallbacks must run before the first activity starts, because starts that happen earlier
 * are never counted. isForeground answers from the count, not from the foreground flag, which any
 * single stop clears.
 */
package com.evtemex.atlas;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.evtemex.eventbus.BackgroundToForgroundEvent;
import com.evtemex.utils.LogUtil;

import de.greenrobot.event.EventBus;

public class AppForgroundObserver {
    public static boolean foreground = false;
    public static int startedActivityCount = 0;

    public static void registerCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtil.logInfo("AppForgroundObserver", "onActivityStarted: " + activity.getClass().getSimpleName());
                if (!foreground) {
                    foreground = true;
                }
                // Checked before the increment so the event fires only on the zero-to-one step: A
                // starts (0 to 1, event posted), then B starts (1 to 2, nothing posted).
                if (startedActivityCount == 0) {
                    EventBus.getDefault().post(new BackgroundToForgroundEvent(activity.getClass().getSimpleName()));
                }
                ++startedActivityCount;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtil.logInfo("AppForgroundObserver", "onActivityStopped: " + activity.getClass().getSimpleName());
                foreground = false;
                int oldCount = startedActivityCount;
                // Guarded so that a stop with no counted start, such as one for an activity
                // started before registration, leaves the count at zero instead of making it
                // negative.
                if (startedActivityCount > 0) {
                    --startedActivityCount;
                }
                if (oldCount > 0 && startedActivityCount == 0) {
                    //to background
                }

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public static boolean isForeground(){
        return startedActivityCount>0;
    }
}
