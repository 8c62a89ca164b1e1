package com.evtemex.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by InitActivity from the ":init" process. It runs in the main process, so starting it
 * brings that process up: CommonApplication then initializes and broadcasts
 * "&lt;package&gt;.action.finished", which lets InitActivity go on. It has nothing else to do and
 * stops at once.
 */
public class ForeService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
