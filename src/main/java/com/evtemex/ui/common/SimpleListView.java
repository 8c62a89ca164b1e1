/*
 * Turns raw touches into vertical deltas and offers each one to a single listener before the
 * ListView's own scrolling sees it. lastY is set on a press and moved on every move, so each delta
 * is the distance since the previous event, not since the press. The two edge checks decide
 * whether the top or bottom callback gets first chance at a move. With no listener set, the view
 * behaves as a plain ListView.
 */
package com.evtemex.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.evtemex.ui.interfaces.OnScrollOverListener;

/**
 * ListView that reports its touches to an {@link OnScrollOverListener}: a drag down while the
 * first row shows, a drag up while the last row shows, and every down, move and up. A move the
 * listener takes (returns true for) does not scroll the list.
 */
public class SimpleListView extends ListView {

    /**
     * Only one listener is held; setting another replaces it, and null turns off all routing.
     */
    private OnScrollOverListener onScrollOverListener;
    /**
     * Y of the previous down or move event in view pixels; each move's delta is measured from it.
     */
    private float lastY;

    public SimpleListView(Context context) {
        super(context);
    }

    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollOverListener(OnScrollOverListener listener) {
        onScrollOverListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a listener lastY is not kept up to date either.
        if (onScrollOverListener == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // Consuming the down keeps it from the list, so the list cannot start its own
                // scroll or item click from it.
                if (onScrollOverListener.onMotionDown(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down. For example, lastY 100.0 and getY 112.6
                // give delta 12, since the cast drops the fraction; lastY keeps the exact float,
                // so that loss does not add up over moves.
                int delta = (int) (ev.getY() - lastY);
                lastY = ev.getY();
                // A downward delta can go only to the top callback and an upward one only to the
                // bottom callback; onMotionMove is offered a move only when neither edge callback
                // took it.
                if (delta > 0 && isAtTop() && onScrollOverListener.onListViewTopAndPullDown(delta)) {
                    return true;
                }
                if (delta < 0 && isAtBottom() && onScrollOverListener.onListViewBottomAndPullUp(delta)) {
                    return true;
                }
                if (onScrollOverListener.onMotionMove(ev, delta)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            // Cancel is reported like an up, so the listener can reset after an interrupted
            // gesture.
            case MotionEvent.ACTION_CANCEL:
                if (onScrollOverListener.onMotionUp(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * An empty list counts as at the top; a first row scrolled partly above the top padding does
     * not.
     */
    private boolean isAtTop() {
        return getChildCount() == 0
                || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
    }

    /**
     * An empty list counts as at the bottom; the last row must be shown and end within the bottom
     * padding.
     */
    private boolean isAtBottom() {
        return getChildCount() == 0 || (getLastVisiblePosition() == getCount() - 1
                && getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom());
    }

}
