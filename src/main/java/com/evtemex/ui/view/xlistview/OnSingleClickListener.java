/*
 * Forwards a click to onSingleClick only when more than 200 ms have passed since the last
 * forwarded click.
 */
package com.evtemex.ui.view.xlistview;

import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {

    private long lastClickTime;

    @Override
    public final void onClick(final View v) {
        long currentClickTime = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click always passes; one instance shared by
        // several views throttles them together.
        if (currentClickTime - lastClickTime > 200) {
            lastClickTime = currentClickTime;
            onSingleClick(v);
        }
    }

    /**
     * 有效点击
     */
    public abstract void onSingleClick(final View v);
}
