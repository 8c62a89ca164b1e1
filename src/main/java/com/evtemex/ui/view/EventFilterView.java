/*
 * Filters touch events for its children. It records the raw screen positions of the down and up
 * events, and when the finger moved more than 10 pixels along either axis, children get a cancel
 * in place of the up event. For example, down at (100, 100) and up at (104, 115) gives dy 15, so
 * the up becomes a cancel.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class EventFilterView extends RelativeLayout {
    private float mDownPosX;
    private float mDownPosY;
    private float mUpPosX;
    private float mUpPosY;
    private static final String TAG = "EventFilterView";
    public EventFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownPosX = event.getRawX();
            mDownPosY = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            mUpPosX = event.getRawX();
            mUpPosY = event.getRawY();
            // swallow the release of a drag so children don't see it as a click
            if (isMoved()) {
                // A copy is switched to ACTION_CANCEL so the original event stays unchanged, and
                // the copy is recycled after dispatch.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                // Reports the up as handled even though children only saw the cancel.
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isMoved() {
        float dx = Math.abs(mUpPosX - mDownPosX);
        float dy = Math.abs(mUpPosY - mDownPosY);
        return dx > 10 || dy > 10;
    }

}
