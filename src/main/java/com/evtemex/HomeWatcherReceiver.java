/*
 * Reacts to the system-dialogs-closed broadcast and, when its reason is the home key, logs an
 * analytics event and stores a leave flag and leave time in the given preferences. The flag is
 * written only when it is not already set, so repeated home presses keep the first leave time
 * until the flag is cleared.
 */
package com.evtemex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evtemex.bi.EvtemexBiAgent;

class HomeWatcherReceiver extends BroadcastReceiver {  
  
    /**
     * Compared with TextUtils.equals, so a broadcast with no reason extra matches neither key and
     * does nothing.
     */
    String SYSTEM_REASON = "reason";  
    String SYSTEM_HOME_KEY = "homekey";//home key  
    String SYSTEM_HOME_KEY_LONG = "recentapps";//long home key  
    public Activity mActivity;
    private SharedPreferences mPref;
    
    public HomeWatcherReceiver(Activity activity, SharedPreferences pref) {
    	mActivity = activity;
    	mPref = pref;
    }
      
      
  
    @Override  
    public void onReceive(Context context, Intent intent) {  
        String action = intent.getAction();  
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(SYSTEM_REASON);  
            if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {  
                //表示按了home键,程序到了后台  
            	EvtemexBiAgent.onEvent(mActivity, "200003");//首页的home键  
            	if (!mPref.getBoolean("leave_boolean", false)) {
            		mPref.edit().putBoolean("leave_boolean", true).commit();//默认为在首页了，此处设置home为true
            		mPref.edit().putLong("leave_time", System.currentTimeMillis()).commit();//记录离开的时间
            	}
            } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
            	  
            }  
        }  
    }  
  
}
