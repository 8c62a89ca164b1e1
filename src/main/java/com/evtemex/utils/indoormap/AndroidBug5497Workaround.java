/*
 * Keeps an activity's content view sized to the visible window area so the soft keyboard does not
 * cover it. attach builds an instance that grabs the first child of the content frame and listens
 * for global layout passes. On each pass the visible frame height is compared with the last one
 * seen, and the child's layout height is changed only when it differs.
 */
package com.evtemex.utils.indoormap;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Resizes the activity's content view to the visible display frame whenever
 * the soft keyboard takes up more than a quarter of the root view.
 *
 * <pre>
 * AndroidBug5497Workaround.attach(this);
 * </pre>
 */

public class AndroidBug5497Workaround {

    /**
     * Call this in your Activity's onCreate with "attach(this)".
     * 
     * @param activity
     */
    public static void attach(final Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private View contentView;
    private FrameLayout.LayoutParams layoutParams;
    private int previousHeight;

    /**
     * The content child's layout params are cast to FrameLayout.LayoutParams, which holds because
     * android.R.id.content is a FrameLayout.
     */
    private AndroidBug5497Workaround(final Activity activity) {

        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * With a root height of 1920 and a visible height of 1100, the difference of 820 exceeds 480,
     * so the height becomes 1100. With a visible height of 1800, the difference of 120 does not
     * exceed 480, so the full 1920 is restored. Unchanged visible heights skip the relayout.
     */
    private void possiblyResizeChildOfContent() {
        int usableHeight = computeUsableHeight();
        if (usableHeight != previousHeight) {
            int contentHeight = contentView.getRootView().getHeight();
            int heightDifference = contentHeight - usableHeight;
            if (heightDifference > contentHeight / 4) {
                layoutParams.height = contentHeight - heightDifference;
            } else {
                layoutParams.height = contentHeight;
            }
            contentView.requestLayout();
            previousHeight = usableHeight;
        }
    }

    /**
     * Height of the window area not covered by system UI or the keyboard.
     */
    private int computeUsableHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }
}
