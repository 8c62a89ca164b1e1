/*
 * Background service that asks ResourceUpdateManager to check for resource updates each time it is
 * started, but only when the remote switch allows it.
 */
package com.evtemex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.evtemex.manager.ResourceUpdateManager;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.OrangeConfigUtil;

public class ResourceUpdateService extends Service {
    private static final String Tag = "ResourceUpdateService";
    public ResourceUpdateManager manager;

    /**
     * Starts the service only when the H5LocalInterceptNew config equals "1" ignoring case, with
     * "1" as the default. Any other value skips it, and exceptions such as a null context are only
     * logged.
     */
    public static void startService(Context c) {


        try {
            String orange = OrangeConfigUtil.getMainConfig("H5LocalInterceptNew", "1");
            boolean isOpen = orange.equalsIgnoreCase("1");
            LogUtil.logAuto(Tag, "isOpenLocalIntercept :" + isOpen);

            if (isOpen) {
                c.startService(new Intent(c, ResourceUpdateService.class));
            }
        } catch (Exception e) {
                LogUtil.logError(Tag, "start service Exception :" + e.toString());

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logAuto(Tag, "ResourceUpdateService onCreate");
        manager = ResourceUpdateManager.getInstance();

    }

    /**
     * Runs a check on every start request. START_STICKY asks the system to recreate the service
     * after it is killed, possibly with a null intent, which this method does not read.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logAuto(Tag, "ResourceUpdateService onStartCommand");
        manager.checkUpdate();
        return START_STICKY;
    }

    /**
     * Returning null means clients cannot bind, so the service only runs as a started service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logAuto(Tag, "ResourceUpdateService onDestroy");

    }
}
