/*
 * Service shell that forwards its lifecycle calls to a "PushService" object supplied by the
 * PushPlugin. Each callback calls getPushService, which starts the framework, loads the plugin if
 * needed and returns the first registered PushService, or null. When no delegate is found, the
 * callbacks fall back to a plain default. On destroy it also schedules a relaunch of the app and
 * kills its own process.
 */
package com.huawei.deviceCloud.microKernel.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.huawei.deviceCloud.microKernel.core.MicroKernelFramework;

import java.util.ArrayList;

public class PushMKService extends Service {
   private MicroKernelFramework framework;
    
    public PushMKService() {
         
    }

    @Override
    public void onCreate() {
        // The delegate is looked up again in every callback, so its onCreate only runs if the
        // plugin can be loaded at this point.
        try{
        Service pushService = (Service)getPushService();
		android.util.Log.d("PushMicrokernel","on PushMkService onCreat");
        if(pushService!=null){
            android.util.Log.d("PushMicrokernel","call PushService onCreatee  and pushService.hashCode()"+pushService.hashCode());
            pushService.onCreate();
        }
        }catch (Exception e){
            android.util.Log.e("PushMicrokernel","on PushMkService onCreate error "+e.toString(),e);
        }
    }
	@Override
	public IBinder onBind(Intent intent) {
        try{
		Service pushService = (Service)getPushService();
		android.util.Log.d("PushMicrokernel","on PushMkService onBind");
		if(pushService!=null){
            android.util.Log.d("PushMicrokernel","call PushService onBind  and pushService.hashCode()"+pushService.hashCode());
			return pushService.onBind(intent);
		}
        }catch(Exception e){
            android.util.Log.e("PushMicrokernel","on PushMkService onBind error "+e.toString(),e);
        }
		// With no delegate, or after an exception, binding is refused.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        try{
		Service pushService = (Service)getPushService();
		android.util.Log.d("PushMicrokernel","on PushMkService onStartCommand");
		if(pushService!=null){
            android.util.Log.d("PushMicrokernel","call PushService onStartCommand  and pushService.hashCode()"+pushService.hashCode());
			return pushService.onStartCommand(intent, flags, startId);
		}
        }catch (Exception e){
            android.util.Log.e("PushMicrokernel","on PushMkService onStartCommand error "+e.toString(),e);
        }
		// With no delegate the service still asks to be restarted by the system.
		return Service.START_STICKY;
	}

	@Override
	public void onDestroy() {
        try{
		Service pushService = (Service)getPushService();
		android.util.Log.d("PushMicrokernel","on PushMkService onDestroy");
		if(pushService!=null){
            android.util.Log.d("PushMicrokernel","call PushService onDestroy  and pushService.hashCode()"+pushService.hashCode());
			pushService.onDestroy();
		}
         /**
         * 按照启动类以 main/launch方式启动APP
         */
        Intent intentMain = hasActivity(this, getPackageName());

        //闹钟启动
        if (intentMain != null){
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            am.set(AlarmManager.RTC, (System.currentTimeMillis() + 1000), PendingIntent.getActivity(this, 0,
                    intentMain, PendingIntent.FLAG_IMMUTABLE));

        }

        android.util.Log.e(Log.TAG, "stopPushProcess,set alarm ");
        // The process is killed even when no launch intent was found.
        android.os.Process.killProcess(android.os.Process.myPid());
        }catch (Exception e) {
            android.util.Log.e("PushMicrokernel", "on PushMkService onDestroy error " + e.toString(),e);
        }
	}
    public static Intent hasActivity(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        Intent mqttMkService = null;
        try {
            mqttMkService = pm.getLaunchIntentForPackage(pkgName);
        } catch (Exception e) {
            android.util.Log.e(Log.TAG, e.toString());
        }
        return mqttMkService;
    }
    /**
     * Returns the first object registered under "PushService" once the plugin is loaded. It
     * returns null when the plugin cannot be loaded, the list is null or empty, or any step
     * throws.
     */
    public Object getPushService(){
			Object o = null;
            try{
			framework =MicroKernelFramework.getInstance(this, null);
			framework.start();
			android.util.Log.d("PushMicrokernel","framework is running");
			// 检测存在PushPlugin否
			if( null == framework.getPlugin("PushPlugin")){  
				android.util.Log.d("PushMicrokernel","try to load PushPlugin");
				framework.loadPlugin("PushPlugin");  
			}
			if(null != framework.getPlugin("PushPlugin"))
			{
				android.util.Log.d("PushMicrokernel","try to get PushService");
				ArrayList<Object> l_Service = framework.getPluginContext().getService("PushService");
				if(l_Service!=null&&l_Service.size()>0)
					o = l_Service.get(0);
			}else
				android.util.Log.d("PushMicrokernel","PushService Plugin is not exist");
            }catch(Exception e){
                android.util.Log.d("PushMicrokernel","run into getPushService error "+e.toString(),e);
            }
			return o;
    }   
}
