package com.evtemex.ui.view.pickerview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Picker laid over a screen: a dimmed backdrop with the picker's content at the bottom.
 * Subclasses inflate their views into {@link #contentContainer}. When cancelable, a tap on the
 * backdrop dismisses it.
 */
public class BasePickerView {

    private static final int DIM_COLOR = 0x60000000;

    protected final Context context;
    protected final ViewGroup rootView;
    protected final ViewGroup contentContainer;
    private boolean cancelable;

    public BasePickerView(Context context) {
        this.context = context;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(DIM_COLOR);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        contentContainer = new FrameLayout(context);
        // Taps on the picker itself must not reach the backdrop.
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Takes the picker off the screen it is shown on.
     */
    public void dismiss() {
        ViewParent parent = rootView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(rootView);
        }
    }

}
