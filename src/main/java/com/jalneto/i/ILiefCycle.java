/*
 * Hooks forwarded from the hosting screen: destroy, pause, resume, key presses and activity
 * results.
 */
package com.jalneto.i;

import android.content.Intent;
import android.view.KeyEvent;

/**
 * 功  能：webview的生命周期
 */
public interface ILiefCycle {

    public void onDestory();

    public void onPause();

    public void onResume();

    public boolean onKeyDown(int keyCode, KeyEvent event);

    public void onActivityResult(int requestCode, int resultCode, Intent data);

}
