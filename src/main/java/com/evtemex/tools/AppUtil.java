/*
 * Answers questions about this app's state by querying ActivityManager and matching entries
 * against the app's own package name, and brings the app's task to the front with its launch
 * intent. The three query methods are independent, and none of them keeps any state between calls.
 */
package com.evtemex.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * 应用运行状态：是否在运行、是否在前台，及切到前台
 */
public class AppUtil {

    private AppUtil() {
    }

    /**
     * 是否有本应用的任务
     */
    public static boolean isAppRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 tasks the system returns are checked. The result is true as soon as
        // any of them was started from an activity of this package.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        if (tasks != null) {
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.baseActivity != null && context.getPackageName().equals(task.baseActivity.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 本应用的界面是否在前台
     */
    public static boolean isRunningFornt(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The process name must equal the package name exactly, so only the default
                // process counts. A process named with a suffix after the package does not match,
                // even when it is in the foreground.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 名为className的Activity是否在最上层
     */
    public static boolean isForeground(Context context, String className) {
        if (className == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the topmost task is requested. The method compares the full class name of that
        // task's top activity, so a simple class name never matches.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && className.equals(tasks.get(0).topActivity.getClassName());
    }

    /**
     * 把本应用的任务切到前台
     */
    public static void moveApp2Front(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // NEW_TASK lets a non-activity context start the intent. RESET_TASK_IF_NEEDED brings
            // an existing task forward instead of stacking a fresh launch activity on top of it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        }
    }
}
