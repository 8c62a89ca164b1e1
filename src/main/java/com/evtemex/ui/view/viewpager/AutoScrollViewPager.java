/*
 * Turns pages on a timer: startAutoScroll posts scrollTask on a main-thread Handler, and each run
 * moves one page and reposts itself after interval until isAutoScroll is cleared. scrollOnce picks
 * the next page, wrapping or stopping at the end. dispatchTouchEvent pauses the timer on touch
 * down and restarts it on up or cancel, and the paging flag blocks swipes.
 */
package com.evtemex.ui.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that turns to the next page every interval while auto scroll runs. At the last page
 * it goes back to the first when cycling, and stops otherwise. A touch pauses it until the finger
 * lifts.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final long DEFAULT_INTERVAL = 1500;

    /**
     * Posting to the main looper runs page changes on the UI thread whichever thread starts the
     * scroll.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = DEFAULT_INTERVAL;
    private boolean isCycle = true;
    private boolean isAutoScroll;
    private boolean isStoppedByTouch;
    private boolean isPagingEnabled = true;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (!isAutoScroll) {
                return;
            }
            scrollOnce();
            // Checked again because scrollOnce stops auto scroll at the last page when cycling is
            // off, and then no further run is posted.
            if (isAutoScroll) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        // Removing first keeps at most one run pending, and the first page turn waits a full
        // interval.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    public boolean isAutoScroll() {
        return isAutoScroll;
    }

    /**
     * A new interval applies from the next post; a run already pending keeps its old delay.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    /**
     * With paging off, swipes do not turn pages.
     */
    public void setPagingEnabled(boolean enabled) {
        isPagingEnabled = enabled;
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With no adapter or a single page nothing moves, but the task keeps reposting.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next < count) {
            setCurrentItem(next, true);
        } else if (isCycle) {
            // Wrapping back to the first page jumps without animation.
            setCurrentItem(0, false);
        } else {
            stopAutoScroll();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Only a pause caused by touch is undone on lift, so a stop made before the touch stays in
        // force.
        if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
            isStoppedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStoppedByTouch) {
            isStoppedByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent keeps swipes from turning pages, while
        // dispatchTouchEvent still pauses and resumes the timer.
        return isPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isPagingEnabled && super.onTouchEvent(ev);
    }

}
