package com.evtemex.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Full-screen (immersive) windows do not shrink when the soft keyboard opens (Android issue
 * 5497). This keeps one view of the activity, given by id, above the keyboard: while the keyboard
 * covers more than a quarter of the window, the view's bottom is moved up to the keyboard's top.
 * The view is looked up on every layout, so it may be added after this call.
 */
public class AndroidBug5497Workaround {

    private final Activity activity;
    private final int viewId;
    private int previousHeight;

    public static void assistActivity(Activity activity, int viewId) {
        new AndroidBug5497Workaround(activity, viewId);
    }

    private AndroidBug5497Workaround(Activity activity, int viewId) {
        this.activity = activity;
        this.viewId = viewId;
        View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeView();
            }
        });
    }

    private void possiblyResizeView() {
        View view = activity.findViewById(viewId);
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int usableHeight = rect.bottom - rect.top;
        if (usableHeight == previousHeight) {
            return;
        }
        int rootHeight = view.getRootView().getHeight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (rootHeight - usableHeight > rootHeight / 4) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            lp.height = Math.max(0, rect.bottom - location[1]);
        } else {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        view.requestLayout();
        previousHeight = usableHeight;
    }
}
