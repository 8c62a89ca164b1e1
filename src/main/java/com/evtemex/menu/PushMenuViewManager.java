/*
 * Shows the notification-permission prompt, a NotificationMenuManager holding a PushMenuView, when
 * notifications are off and a stored rate limit allows it. The limit is kept in shared preferences
 * as a comma-separated list of past show times. The permission is read from AppOpsManager through
 * reflection, and any error gives the result "unknown", which isPushEnabled counts as enabled. A
 * static helper posts a PushMenuEvent one second later.
 */
package com.evtemex.menu;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.evtemex.db.SharePreferenceHelper;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushMenuViewManager {
    public static void postPushMenuEvent(){
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        final Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new PushMenuEvent());
            }
        },1000);
    }
    private NotificationMenuManager menuManager;

    public void showIfNeeded(Activity activity) {
        int state = checkPushOpState(activity);
        // shouldShow records a timestamp whenever it returns true; short-circuiting means it is
        // consulted only when notifications read as denied.
        if (state == 2 && shouldShow()) {
            // The manager is created once and reused; each show still inflates a fresh view.
            if (menuManager == null) {
                menuManager = new NotificationMenuManager(activity, new PushMenuView())
                .setCancelable(true);

            }
            menuManager.show();
        }
    }
    public void dismiss(){
        if(menuManager!=null){
            menuManager.cancel();
        }
    }

    /**
     * Read once per instance, when the manager is constructed.
     */
    private SharedPreferences prefs = SharePreferenceHelper.getInstance().getPreferences();
    private static final String prefKey = "PushMenu";
    /**
     * One day in milliseconds is 24 × 60 × 60 × 1000 = 86,400,000; the window below is seven of
     * these.
     */
    private static long intervalMillis = 24 * 60 * 60 * 1000;
    private static long windowMillis = 7 * intervalMillis;

    // at most once a day, and at most 3 times within 7 days
    private boolean shouldShow() {
        // With no stored history the prompt is allowed, and the current time is recorded as the
        // first entry.
        String str = prefs.getString(prefKey, "");
        long now = System.currentTimeMillis();
        ArrayList<Long> times = parseTimes(str);
        boolean ok = true;
        if (times.size() == 0) {
            times.add(Long.valueOf(now));
        } else {
            int lastIndex = times.size() - 1;
            long first = times.get(0);
            long last = times.get(lastIndex);
            // Example: stored [t1, t2] with now 25 hours after t2 gives ok, and the list becomes
            // [t1, t2, now]; 23 hours after t2 gives false and the list is unchanged.
            if (times.size() < 3) {
                ok = now - last > intervalMillis;
            } else {
                // With three entries, showing needs more than a day since the newest and more than
                // 7 days since the oldest; the oldest is then dropped, so the list stays at three.
                ok = now - last > intervalMillis && now - first > windowMillis;
                if (ok) {
                    times.remove(0);
                }
            }
            if (ok) {
                times.add(now);
            }
        }
        // The list is written back every time. If parsing stopped at a bad entry, only the values
        // read before it are kept.
        String text = serializeTimes(times);
        prefs.edit().putString(prefKey, text).apply();
        return ok;
    }

    private String serializeTimes(List<Long> times) {
        if (times == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        boolean next = false;
        for (Long time : times) {
            if (next) {
                builder.append(",");
            } else {
                next = true;
            }
            builder.append(time);
        }
        return builder.toString();
    }

    private ArrayList<Long> parseTimes(String str) {
        ArrayList<Long> resullt = new ArrayList<Long>();
        try {
            if (!TextUtils.isEmpty(str)) {
                String[] timeList = str.split(",");
                for (String time : timeList) {
                    resullt.add(Long.parseLong(time));
                }
                // Sorting makes index 0 the oldest time and the last index the newest, which
                // shouldShow relies on.
                Collections.sort(resullt);
            }
        } catch (Exception e) {
        }
        return resullt;
    }
    //返回结果，1为允许，2为取消，0为无法获取
    private int checkPushOpState(Context context){
        // Stays 0 when any reflective step throws, for example when the field or the method does
        // not exist.
        int result = 0;
        try {
            AppOpsManager opsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method methodCheckPermission = appOpsClass.getMethod("checkOpNoThrow",Integer.TYPE,Integer.TYPE,String.class);
            // OP_POST_NOTIFICATION and checkOpNoThrow are read via reflection
            Field fieldOpPostNotification = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            int value = ((Integer) fieldOpPostNotification.get(opsManager)).intValue();
            int mode = ((Integer)methodCheckPermission.invoke(opsManager,value,uid,pkg)).intValue();
            // Every mode other than MODE_ALLOWED counts as denied.
            result = mode == AppOpsManager.MODE_ALLOWED ? 1 : 2;
        } catch (Throwable e) {
        }
        return result;
    }

    public boolean isPushEnabled(Context context)
    {
        // Both 1 and 0 give true, so an unreadable state counts as enabled.
        return checkPushOpState(context) != 2;
    }
}
