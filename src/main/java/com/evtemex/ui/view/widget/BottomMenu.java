package com.evtemex.ui.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Popup that fills the window with a dimmed backdrop and shows a menu view docked at the bottom.
 * A touch on the backdrop, or the back key, dismisses it.
 */
public class BottomMenu extends PopupWindow {

    private static final int DIM_COLOR = 0x80000000;

    protected Context mContext;
    private final FrameLayout mRootLayout;
    private View mMenuView;

    public BottomMenu(Context context) {
        super(context);
        mContext = context;
        mRootLayout = new FrameLayout(context);
        mRootLayout.setBackgroundColor(DIM_COLOR);
        mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mRootLayout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void addBottomMenu(View menuView) {
        addBottomMenu(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sets the menu view, sized width by height, in place of any earlier one.
     */
    public void addBottomMenu(View menuView, int width, int height) {
        if (mMenuView != null) {
            mRootLayout.removeView(mMenuView);
        }
        ViewParent parent = menuView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(menuView);
        }
        // Clicks on the menu itself must not reach the backdrop.
        menuView.setClickable(true);
        mMenuView = menuView;
        mRootLayout.addView(menuView, new FrameLayout.LayoutParams(width, height,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public View getWindowMenu() {
        return mMenuView;
    }

    /**
     * Shows the menu over the window of the activity this menu was made with.
     */
    public void showBottomMenu() {
        if (isShowing() || !(mContext instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mContext;
        if (activity.isFinishing()) {
            return;
        }
        View anchor = activity.getWindow().getDecorView();
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

}
