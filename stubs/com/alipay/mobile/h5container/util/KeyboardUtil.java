package com.alipay.mobile.h5container.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Stand-in for the Alipay H5 container's KeyboardUtil (not served by any registry): tells the
 * listener when the soft keyboard shows or hides, seen as the visible part of the window
 * shrinking by more than a quarter.
 */
public class KeyboardUtil {
    private final View root;
    private KeyboardListener listener;
    private boolean visible;

    public KeyboardUtil(Activity activity) {
        root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                root.getWindowVisibleDisplayFrame(frame);
                int height = root.getHeight();
                boolean nowVisible = height > 0 && height - frame.height() > height / 4;
                if (nowVisible != visible) {
                    visible = nowVisible;
                    if (listener != null) {
                        listener.onKeyboardVisible(visible);
                    }
                }
            }
        });
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /** Told when the keyboard shows or hides. */
    public interface KeyboardListener {
        void onKeyboardVisible(boolean visible);
    }
}
