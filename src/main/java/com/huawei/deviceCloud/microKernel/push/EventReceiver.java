/*
 * Routes incoming push broadcasts into a plugin loaded by MicroKernelFramework and, at most once
 * per configurable interval, asks the framework to check for a newer "PushPlugin" before doing so.
 * onReceive starts the framework and compares the stored last-check time with the interval. If the
 * interval has not passed, it loads the plugin when needed and calls passReceiver, which hands the
 * intent to every "PushEventReceiver" service the plugin registered. Otherwise it starts an update
 * check and leaves the forwarding to the Handler, which reacts to MessageStateInfo codes. Any
 * failure ends in stopPushProcess, which schedules a relaunch and kills the process.
 */
package com.huawei.deviceCloud.microKernel.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.huawei.deviceCloud.microKernel.core.Logger;
import com.huawei.deviceCloud.microKernel.core.MicroKernelFramework;

import java.util.ArrayList;

public class EventReceiver extends BroadcastReceiver {
    /**
     * Set by onReceive and read later by the handler, so a delayed message forwards whichever
     * broadcast onReceive stored last.
     */
    private Context context = null ;
    private Intent intent = null ;
    private MicroKernelFramework framework;
    /**
     * Result codes that handleMessage switches on; codes 2, 3, 5 and 7 have no case there, so for
     * them the broadcast is not forwarded at all.
     */
    public static class MessageStateInfo {
        public static final int DOWNLOAD_SUCCESS                    = 0 ;
        public static final int UPDATE_NOTIFICATION_OLD_PLUGIN_EXIST = 1;
        public static final int UPDATE_NOTIFICATION_OLD_PLUGIN_NOT_EXIST = 2;
        public static final int DOWNLOAD_CANCEL                     = 3 ;
        public static final int NO_UPDATE_CURRENT_PLUGIN_EXIST      = 4;
        public static final int NO_UPDATE_CURRENT_PLUGIN_NOT_EXIST  = 5;
        public static final int DOWNLOAD_FAIL_OLD_PLUGIN_EXIST      = 6;
        public static final int DOWNLOAD_FAIL_OLD_PLUGIN_NOT_EXIST  = 7;
    }
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * this receiver. It is passed to checkSinglePlugin and acts on the msg.what value it receives.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d(Log.TAG,"receive handleMessage msg.what ="+msg.what);
            super.handleMessage(msg);
            switch (msg.what) {
                case MessageStateInfo.DOWNLOAD_SUCCESS: //新的push插件下载成功
                    Log.d(Log.TAG,"DOWNLOAD_SUCCESS");
                    // A new plugin was downloaded, so the process is stopped and relaunched to
                    // pick it up instead of forwarding the broadcast.
                    stopPushProcess(context, "update PushPlugin success ,need restart");
                    break;
                // These three codes fall through to the same path: the current plugin is usable,
                // so load it if needed and forward the stored intent.
                case MessageStateInfo.NO_UPDATE_CURRENT_PLUGIN_EXIST: //未找到新版插件,且当前插件存在,直接进行原逻辑
                case MessageStateInfo.DOWNLOAD_FAIL_OLD_PLUGIN_EXIST: //新版插件下载失败且当前插件存在,直接进行原逻辑
                case MessageStateInfo.UPDATE_NOTIFICATION_OLD_PLUGIN_EXIST: //有升级通知,而当前插件是存在的,直接进行原逻辑
                    try{
                        Log.d(Log.TAG,"CURRENT_PLUGIN_EXIST");
                        if( null == framework.getPlugin("PushPlugin"))
                        {
                            Logger.log("EVENTR_RECEIVER ,  begin to loadPlugin");
                            framework.loadPlugin("PushPlugin");
                        }
                        passReceiver(context, intent);
                    }catch(Exception e){
                        Log.e(Log.TAG,e.toString());
                    }
                    break;
            }
        }
    };
    @Override
    public void onReceive(Context context, Intent intent) {
        // Both are needed later for framework setup and forwarding, so a null one ends handling
        // before any state is stored.
        if ((intent == null) || (context == null)) {
            Log.d(Log.TAG,"intent or context is null");
            return;
        }
        this.context = context ;
        this.intent = intent;
        Log.d(Log.TAG,"Receive an intent:" + intent.toURI());

        try {
            // 每次收到推送广播的都要去检查框架是否已经起来了
            framework = MicroKernelFramework.getInstance(context.getApplicationContext(),null);
            // 启动框架
            framework.start();
            Log.d(Log.TAG,"Microkernel framework is running");
            // MODE_MULTI_PROCESS lets the service process and the receiver process see the same
            // last-check timestamp.
            SharedPreferences preference = context.getSharedPreferences("PushCheckInterval.xml", Context.MODE_MULTI_PROCESS);
            // A missing key gives 0, so on first run the difference equals the current time and
            // the update check always runs.
            long lastCheckTime = preference.getLong("lastcheck", 0L);
            // getIdentifier returns 0 when the app defines no such string resource, which keeps
            // the default interval.
            int intervalid = context.getResources().getIdentifier("cloudpush_update_interval", "string", context.getPackageName());
            // Default interval of seven days, 604,800,000 ms; the long suffix keeps the product
            // from overflowing int.
            long interval = 1000 * 60 * 60 * 24 * 7L ;
            if(0 != intervalid){
                try {
                    // The resource holds days as a float, so "0.5" gives 43,200,000 ms. A value of
                    // zero or below, or text that does not parse, leaves the default in place.
                    float itv = 1000 * 60 * 60 * 24 *Float.parseFloat(context.getString(intervalid));
                    if(itv > 0)
                        interval = (long)itv;
                }catch(Exception e){
                    Log.d(Log.TAG,"parseInt interval fail "+e.toString());
                }
            }

            Log.d(Log.TAG,"Interval is " + interval+",and last check time is "+lastCheckTime);
            // Math.abs also triggers a check when the stored time lies more than one interval in
            // the future, for example after the clock was set back.
            if(Math.abs(lastCheckTime-System.currentTimeMillis())> interval) {

                try {
                    Log.d(Log.TAG,"Interval  arrive ,try to check update ");
                    SharedPreferences.Editor editor = preference.edit();
                    // The timestamp is committed before the check starts, so a failed check still
                    // waits a full interval before the next attempt.
                    editor.putLong("lastcheck", System.currentTimeMillis()).commit();

                    int titleId = context.getResources().getIdentifier("cloudpush_update_title", "string", context.getPackageName());
                    int confirm = context.getResources().getIdentifier("cloudpush_update_confirm", "string", context.getPackageName());
                    int cancel = context.getResources().getIdentifier("cloudpush_update_cancel", "string", context.getPackageName());
                    // The dialog title string is required; missing confirm and cancel strings fall
                    // back to the platform OK and Cancel strings.
                    if(titleId != 0) {
                        if(confirm == 0){confirm = android.R.string.ok;}
                        if(cancel == 0){cancel = android.R.string.cancel;}
                        framework.checkSinglePlugin("PushPlugin",titleId,confirm,cancel,context,handler);
                    }else{
                        Log.e(Log.TAG,"cloudpush_update_titleis not exist in xml");
                    }
                }catch (Exception e){
                    Log.e(Log.TAG, e.toString());
                }

            }else{
			    Log.d(Log.TAG,"Interval did not arrive ,try to start plugin ");
                // 检测存在PushPlugin否，
                if (null == framework.getPlugin("PushPlugin")) {
                    Log.d(Log.TAG,"try to load PushPlugin");
                    framework.loadPlugin("PushPlugin");
                }
			    Log.d(Log.TAG,"passReceiver to PushEventReceiver");
                // 把接收到的广播传给真正的PushEventReceiver进行处理
                passReceiver(context, intent);
            }
        } catch (Exception e) {
            // Failure to start the framework or load the plugin leaves no working receiver, so the
            // process is stopped and relaunched.
            String errorinfo = "passReceiver Exception error " + e.toString();
            Log.e(Log.TAG,errorinfo);
            stopPushProcess(context,errorinfo);
        }
    }



    /**
     * Only forwards when the plugin is loaded. With no plugin, or if any receiver throws, the
     * process is stopped; a null service list forwards nothing.
     */
    public void passReceiver(Context context, Intent intent) {
        try {

            if (null != framework.getPlugin("PushPlugin")) {//判断插件是否ok
                Log.d(Log.TAG,"passReceiver to PushEventReceiver");
                // 查询绑定的接收对象service
                ArrayList<Object> l_receiver = framework.getPluginContext().getService("PushEventReceiver");

                if (l_receiver != null) {
                    // Each registered object must be a BroadcastReceiver; a ClassCastException
                    // ends in the catch below and stops the process.
                    for (Object reveiver : l_receiver) {
                        // 如果已经找到接收对象，就把intent传递给它去处理
                        ((BroadcastReceiver) reveiver).onReceive(context, intent);
                    }

                }
            } else {
                String info = "in passReceiver,can't get PushPlugin";
                stopPushProcess(context,info);
            }
        } catch (Exception e) {
            String errorinfo = "passReceiver error ,"+e.toString();
            stopPushProcess(context,errorinfo);

        }
    }

    /**
     * Returns the package's launch intent, or null when it has none or when the lookup throws.
     */
    public static Intent hasActivity(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        Intent mqttMkService = null;
        try {
            mqttMkService = pm.getLaunchIntentForPackage(pkgName);
        } catch (Exception e) {
            Log.e(Log.TAG, e.toString());
        }
        return mqttMkService;
    }

    /**
     * Stops the push service, schedules the app's launch activity one second later, then kills the
     * current process. Without a launch intent no alarm is set, but the process is still killed.
     */
    public static void stopPushProcess(Context context,String reason)
    {
        try {
            Log.e(Log.TAG, "try to stopPushProcess because:"+reason);
            // 停止push服务
            ComponentName cpn = new ComponentName(context, "com.huawei.deviceCloud.microKernel.push.PushService");
            Intent intent = new Intent();
            intent.setComponent(cpn);
            intent.setPackage(context.getPackageName());
            context.stopService(intent);

            /**
             * 按照启动类以 main/launch方式启动APP
             */
            Intent intentMain = hasActivity(context, context.getPackageName());

            //闹钟启动
            if (intentMain != null){
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // RTC does not wake the device, so the relaunch fires at the next wake after the
                // one-second delay. FLAG_IMMUTABLE keeps the pending intent unchanged by
                // receivers.
                am.set(AlarmManager.RTC, (System.currentTimeMillis() + 1000), PendingIntent.getActivity(context, 0,
                        intentMain, PendingIntent.FLAG_IMMUTABLE));

            }

            Log.e(Log.TAG, "stopPushProcess,set alarm ");
            // Killing the process ends everything after this call; only a thrown exception reaches
            // the log in the catch.
            android.os.Process.killProcess(android.os.Process.myPid());

        } catch (Exception e) {
            Log.e(Log.TAG, "stopPushProcess,and restart process");
        }


    }
}
