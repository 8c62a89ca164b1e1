/*
 * A ScrollView that decides, gesture by gesture, whether the view two levels up may take over its
 * touches. While its content is not at the bottom, or the drag is mostly vertical, it asks that
 * ancestor not to intercept. Mostly horizontal drags are left uncaptured. Lifting the finger, or
 * dragging upward once scrolled to the end, hands the gesture back. The usable height is fixed at
 * construction from screen size, status bar and a styleable bottom bar, and onScrollChanged keeps
 * scrollTop current for the move check.
 */
package com.evtemex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.evtemex.R;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.UIUtils;

public class PageOne extends ScrollView {

    private static final String TAG = "PageOne";
    /**
     * Visible area in pixels: screen height less the status bar (unless full screen) and the
     * bottom bar, compared with the content height in onTouchEvent.
     */
    private int height;
    public float oldY;
    /**
     * Last vertical offset reported to onScrollChanged; starts at 0.
     */
    private int scrollTop;
    private float oldX;
    /**
     * Total absolute movement on each axis in the current gesture, reset on every ACTION_DOWN seen
     * by onInterceptTouchEvent.
     */
    private float xDistance, yDistance;

    public PageOne(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PageOne(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PageOne(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // The bottom bar height is in pixels. It defaults to 0 when not set.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageOne);
        int bottomBarHeight = a.getDimensionPixelOffset(R.styleable.PageOne_bottomBarHeight, 0);
        int barHeight = 0;
        if (!UIUtils.isFullScreen(context))
            barHeight = UIUtils.getStatusBarHeight(context);
        // Example: screen 1920, status bar 72, bottom bar 150 gives 1920 - 72 - 150 = 1698.
        height = UIUtils.getScreenHeight(context) - barHeight - bottomBarHeight;
        a.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The call goes straight to the grandparent, so this view must sit at least two
                // levels deep.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                oldY = ev.getY();
                oldX = ev.getX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                getParent().getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float moveY = ev.getY();
                float diffY = moveY - oldY;
                // Equals height when content is no taller than height at offset 0, or when
                // scrolled to the end: child 3000, height 1698, scrollTop 1302 gives 3000 - 1302 =
                // 1698.
                int canLoop = Math.max(getChildAt(0).getMeasuredHeight(), height) - scrollTop;
                // diffY is measured from the touch-down point, so a net upward drag at the end
                // releases the gesture.
                if (diffY < 0 && canLoop == height) {
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                xDistance = yDistance = 0f;
                oldX = ev.getX();
                oldY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - oldX);
                yDistance += Math.abs(curY - oldY);
                oldX = curX;
                oldY = curY;
                // Returning false here skips super and the bottom check below, so this view
                // neither intercepts nor blocks the ancestor for a mostly horizontal drag.
                if (xDistance > yDistance) {
                    LogUtil.logInfo(TAG, "onInterceptTouchEvent: false action: " + ev.getAction());
                    return false;
                } else {
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
        }
        // Runs for every action that reaches it, including DOWN and UP.
        if (!isReachBottom()) {
            getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        scrollTop = t;
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * True when content fits in the visible window: child 3000, scrollY 1302, height 1698 gives
     * 3000 <= 3000, so true. Requires a first child.
     */
    public boolean isReachBottom() {
        int childHeight = (getChildAt(0)).getMeasuredHeight();
        if ((childHeight) <= getScrollY() + getHeight()) {
            return true;
        } else {
            return false;
        }
    }
}
