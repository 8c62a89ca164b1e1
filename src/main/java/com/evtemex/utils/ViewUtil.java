/*
 * Shows toasts through the context held in CommonApplication.application, so that field must be
 * set before any call. The sized form builds its own centred TextView in code and turns its dp
 * sizes into pixels with the display metrics.
 */
package com.evtemex.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.application.CommonApplication;

/**
 * Toasts shown through the application context, so any code can call them.
 */
public class ViewUtil {

    public static void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public static void showToast(String message, int duration) {
        // The duration is passed to Toast as is.
        Toast.makeText(CommonApplication.application, message, duration).show();
    }

    /**
     * A centred toast of width x height dp.
     */
    public static void showSizedToast(String message, int widthDp, int heightDp) {
        Context context = CommonApplication.application;
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setGravity(Gravity.CENTER);
        // The colours are ARGB: opaque white text on black with alpha 0xCC out of 0xFF.
        textView.setTextColor(0xFFFFFFFF);
        textView.setBackgroundColor(0xCC000000);
        // Converts dp to pixels. On a density-2 display, widthDp 150 gives 300 px, and the cast
        // drops any fraction.
        textView.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp,
                context.getResources().getDisplayMetrics()));
        textView.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
                context.getResources().getDisplayMetrics()));
        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
