/*
 * Shows centred toasts and keeps at most one of them on screen by cancelling the previous one,
 * held in a static field, before showing the next. Only an Activity context shows anything,
 * because the work is posted with runOnUiThread; any other context returns without a toast.
 */
package com.evtemex.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

/**
 * Toast util class
 *
 */
public class Toast {
    /**
     * Shared by every caller; it is read and written only inside runOnUiThread, so all access
     * happens on the main thread.
     */
    private static android.widget.Toast lastToast = null;

    /**
     * show the toast
     *
     * @param context
     * @param text
     */
    public static void show(Context context, CharSequence text) {
        // A null duration later becomes LENGTH_SHORT.
        showWithDuration(context, text, null);
    }

    /**
     * show the toast with duration
     *
     * @param context
     * @param text
     * @param duration
     */
    public static void showWithDuration(final Context context, final CharSequence text, final Integer duration) {
        // Empty or null text and a null context return at once, so nothing is scheduled.
        if (TextUtils.isEmpty(text) || context == null || text == null) {
            return;
        }

        // Contexts that are not an Activity fall through and show nothing.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Cancelling first means rapid calls replace the visible toast instead of
                        // queuing behind it.
                        if (lastToast != null) {
                            lastToast.cancel();
                        }
                        lastToast = android.widget.Toast.makeText(context, text, duration == null ? android.widget.Toast.LENGTH_SHORT : duration);
                        lastToast.setGravity(Gravity.CENTER, 0, 0);
                        lastToast.show();

                    } catch (Throwable e) {
                        // Any failure while building or showing is swallowed, and a garbage
                        // collection is requested instead of rethrowing.
                        System.gc();
                    }

                }
            });

        }
    }

}
