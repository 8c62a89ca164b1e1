/*
 * A ScrollView that reports over-scroll to a linked PullToRefreshScrollView and stops intercepting
 * gestures that are more horizontal than vertical. Over-scroll is first handled by ScrollView and
 * then passed to OverscrollHelper together with the scroll range computed here, only when a
 * pull-to-refresh view has been set. Touch interception sums the absolute movement on each axis
 * since the last down event.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.evtemex.ui.view.pulltorefreshview.OverscrollHelper;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshScrollView;

public class VerticalScrollView extends ScrollView {

    private PullToRefreshScrollView mPullToRefreshScrollView;

    /**
     * Until this is set, over-scroll is handled only by ScrollView.
     */
    public void setPullToRefreshScrollView(PullToRefreshScrollView view) {
        mPullToRefreshScrollView = view;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // The superclass result is returned unchanged; the helper call only adds the
        // pull-to-refresh reaction.
        boolean val = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        if (null != mPullToRefreshScrollView)
            OverscrollHelper.overScrollBy(
                    mPullToRefreshScrollView, deltaX, scrollX, deltaY, scrollY, getScrollRange(), isTouchEvent);
        return val;
    }


    private int getScrollRange() {
        // Child height minus the visible inner height, never below 0: a 2000 px child in an 800 px
        // view with 20 px top and bottom padding gives 2000 - 760 = 1240. With no child the range
        // is 0.
        return getChildCount() > 0 ?
                Math.max(
                        0
                        , (getChildAt(0).getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()))
                )
                : 0;
    }

    /**
     * Running totals of finger travel on each axis since the last down, and the position of the
     * previous event.
     */
    private float xDistance, yDistance, xLast, yLast;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on each down, so every gesture is judged on its own.
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                // Absolute values are summed, so back-and-forth movement adds up instead of
                // cancelling: moves of (+10, +3) and (+8, -2) give x 18 and y 5, and the gesture
                // is left to the children.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // Let mostly horizontal gestures pass through to children
                if (xDistance > yDistance) {
                    return false;
                }
        }

        // Down events, vertical-leaning moves and all other actions go to ScrollView's normal
        // interception.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Only the two-argument constructor exists, which is the one used when the view is inflated
     * from XML.
     */
    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

}
