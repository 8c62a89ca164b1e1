/*
 * Pause and resume callbacks, each given pid and pparam; pause also receives the activity.
 */
package com.evtemex.poplayer;

import android.app.Activity;

public interface FragmentLifeCircleCallbacks  {

    void onPause(Activity act, String pid, String pparam);
    void onResume(String pid, String pparam);
   
}
