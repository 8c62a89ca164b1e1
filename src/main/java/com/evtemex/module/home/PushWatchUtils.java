/*
 * Ties an activity to broadcasts with the action filter_pushwatch. Registering creates a receiver
 * that holds the activity, and each matching broadcast calls the activity's onClickJPush while it
 * is not finishing. Register and unregister must be paired on the same instance and activity.
 */
package com.evtemex.module.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evtemex.BaseActivity;
import com.evtemex.tools.YTLog;

public class PushWatchUtils {
    public static final String Filter_PushWatch = "filter_pushwatch";
	
	private PushWatchReceiver mPushWatchReceiver;
    
    public static PushWatchUtils createInstance(){
		return new PushWatchUtils();
	}
    
    
	public void registerPushWatchReceiver(BaseActivity activity){

        try{

            // A second register call replaces this reference, so only the latest receiver can be
            // unregistered later.
            mPushWatchReceiver = new PushWatchReceiver(activity);
            //实例化过滤器并设置要过滤的广播
            IntentFilter pushFilter = new IntentFilter(
                    Filter_PushWatch);
            //注册广播
            activity.registerReceiver(mPushWatchReceiver, pushFilter);

        }catch (Exception ev){
            YTLog.e(ev);
        }
	}
	
	public void unregisterPushWatchReceiver(BaseActivity activity){
        try {
            if (mPushWatchReceiver != null) {
                // Without a prior register this does nothing; unregistering the same receiver
                // twice throws and is only logged.
                activity.unregisterReceiver(mPushWatchReceiver);
            }
        }catch (Exception ev){
            YTLog.e(ev);
        }
	}


	class PushWatchReceiver extends BroadcastReceiver {

		public BaseActivity mActivity;

		public PushWatchReceiver(BaseActivity activity){
			mActivity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(
					Filter_PushWatch)){
                if (mActivity != null
                        && (!mActivity.isFinishing())) {
                    mActivity.onClickJPush();
                }
			}
            }
	}
}
