package com.evtemex.others;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Drawer that slides its content down into view. A tap on it slides it back up, and then the
 * popup window holding it (see addPp) is dismissed.
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {
    private static final int DURATION_MS = 300;

    private PopupWindow popupWindow;

    public MultiDirectionSlidingDrawer(Context context) {
        this(context, null);
    }

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animateClose();
            }
        });
    }

    /**
     * The popup window that holds this drawer; it is dismissed once the drawer has closed.
     */
    public void addPp(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public void animateOpen() {
        post(new Runnable() {
            @Override
            public void run() {
                setTranslationY(-getHeight());
                animate().translationY(0).setDuration(DURATION_MS);
            }
        });
    }

    public void animateClose() {
        animate().translationY(-getHeight()).setDuration(DURATION_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }
}
