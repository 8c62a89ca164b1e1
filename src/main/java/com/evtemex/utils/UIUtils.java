/*
 * Converts dp and sp to pixels, reads display and status bar sizes, measures and positions views,
 * and reports the state of activities and of the screen. Every method is static and keeps no
 * state. canShowPushMenu chains two checks: isActivityAlive, the negation of isActivityDestroyed,
 * and isForegroundActivity, which compares the activity's class name with the one
 * getTopActivityName reads from the first running task. getScrollPosition and
 * restoreScrollPosition pass the same two values back and forth.
 */
package com.evtemex.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

/**
 * Screen, view and number helpers for the UI.
 */
public class UIUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 11 dp at
        // density 1.5 gives 16.5 + 0.5 = 17.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font size setting, so text sizes follow it.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Height of the system status bar in pixels, 0 if the system does not say.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the dimension does not exist, which is why the result falls
        // back to 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isFullScreen(Context context) {
        // Only an Activity with a window is checked; any other context counts as not full screen.
        if (context instanceof Activity && ((Activity) context).getWindow() != null) {
            int flags = ((Activity) context).getWindow().getAttributes().flags;
            return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        }
        return false;
    }

    /**
     * An amount in cents as yuan, without trailing zeros: 1999 gives "19.99", 12990 "129.9" and
     * 2000 "20".
     */
    public static String formatPrice(long cents) {
        // Scale 2 turns 12990 into 129.90, and stripTrailingZeros gives 129.9; for 2000 it gives
        // 2E+1, which toPlainString writes as "20".
        return BigDecimal.valueOf(cents, 2).stripTrailingZeros().toPlainString();
    }

    public static View findView(View parent, int id) {
        return parent.findViewById(id);
    }

    public static View findView(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Measures a view that is not laid out yet, so getMeasuredWidth/Height give its wrap size.
     */
    public static void measureView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // UNSPECIFIED lets the view take its wrap size in both directions.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Only a fixed positive height is imposed; MATCH_PARENT and WRAP_CONTENT are negative
        // constants and keep the unspecified spec.
        if (lp != null && lp.height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
        }
        view.measure(widthSpec, heightSpec);
    }

    /**
     * Sets the text with a square drawable of size pixels before it, shifted left pixels.
     */
    public static void setTextWithDrawable(TextView textView, String text, int drawableId, int left, int size) {
        Drawable drawable = textView.getContext().getResources().getDrawable(drawableId);
        // setCompoundDrawables draws the drawable with the bounds set here, so they must be set
        // first: left 4 and size 20 give bounds (4, 0, 24, 20).
        drawable.setBounds(left, 0, left + size, size);
        textView.setText(text);
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Width and height of an image file, read from its header only.
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile allocates no bitmap and only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * First visible position and the top offset of that row.
     */
    public static int[] getScrollPosition(ListView listView) {
        View first = listView.getChildAt(0);
        // The first child is the first visible row; a list without children reports offset 0.
        return new int[]{listView.getFirstVisiblePosition(), first == null ? 0 : first.getTop()};
    }

    public static void restoreScrollPosition(ListView listView, int position, int top) {
        // Takes the position and offset in the order getScrollPosition returns them, so the row is
        // placed at the same distance from the top.
        listView.setSelectionFromTop(position, top);
    }

    public static void hideInputMethod(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hand over, so the keyboard is left as
        // it is.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Class name of the activity on top of this app's task, or "" if unknown.
     */
    public static String getTopActivityName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // Only the first task is requested; its top activity is the one shown.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                ComponentName top = tasks.get(0).topActivity;
                if (top != null) {
                    return top.getClassName();
                }
            }
        }
        return "";
    }

    public static boolean isForegroundActivity(Activity activity) {
        // Full class names are compared, so the activity matches only when its own class is on
        // top.
        return activity != null && activity.getClass().getName().equals(getTopActivityName(activity));
    }

    /**
     * The push menu shows only over a live activity that is on top.
     */
    public static boolean canShowPushMenu(Activity activity) {
        return isActivityAlive(activity) && isForegroundActivity(activity);
    }

    public static boolean isActivityAlive(Activity activity) {
        return !isActivityDestroyed(activity);
    }

    public static boolean isActivityDestroyed(Activity activity) {
        // A finishing activity counts as destroyed; isDestroyed exists only from API 17, so older
        // systems rely on isFinishing alone.
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    public static boolean isScreenLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Without a keyguard service the screen counts as unlocked.
        return km != null && km.inKeyguardRestrictedInputMode();
    }

    public static boolean isScreenOff(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isInteractive replaces isScreenOn from API 20; without a power service the screen counts
        // as on.
        return pm != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? !pm.isInteractive() : !pm.isScreenOn());
    }
}
