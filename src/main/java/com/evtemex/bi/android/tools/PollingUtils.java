/*
 * Starts and stops a repeating AlarmManager alarm that starts a given service through a
 * PendingIntent.
 */
package com.evtemex.bi.android.tools;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class PollingUtils {
	
	
    public static void startPollingService(Context context, int seconds, Class<?> cls) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
 
        Intent intent = new Intent(context, cls);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
 
        // seconds * 1000 is int arithmetic, so seconds must stay below 2147484; for 60, the first
        // alarm fires 60000 ms after now.
        long triggerAtTime = SystemClock.elapsedRealtime() + seconds * 1000;
 
        // ELAPSED_REALTIME counts from boot and does not wake a sleeping device.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime, seconds * 1000, pendingIntent);
    }
 
    public static void stopPollingService(Context context, Class<?> cls) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
 
        Intent intent = new Intent(context, cls);
        // Built from the same class, request code 0 and flag as in startPollingService, so it
        // matches the alarm's PendingIntent and cancel removes that alarm.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
 
        manager.cancel(pendingIntent);
    }
}
