package com.evtemex.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour, with icons dark over light colours where the system allows it.
 */
public class StatusBarUtil {

    /**
     * Colours the status bar (API 21 and up). A translucent (immersive) status bar is made opaque
     * again.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        isStatusBarColorDark(activity, color);
    }

    /**
     * For a light colour, switches the status bar icons to dark and returns whether that worked
     * (Flyme, MIUI, or API 23 and up); for a dark colour, switches them back and returns false.
     */
    public static boolean isStatusBarColorDark(Activity activity, int color) {
        boolean light = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 >= 186;
        boolean done = StatusBarProxy.setFlymeStatusBarMode(activity.getWindow(), light);
        done |= StatusBarProxy.setMiuiStatusBarMode(activity, light);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            done = true;
        }
        return light && done;
    }
}
