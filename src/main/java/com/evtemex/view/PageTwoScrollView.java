/*
 * A ScrollView that keeps its grandparent from intercepting touches. It releases a gesture only
 * when the finger moves more than 120 pixels sideways from the touch-down point, or drags downward
 * while the view is scrolled to the top. onScrollChanged records the offset used by that top
 * check.
 */
package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PageTwoScrollView extends ScrollView {

    public float oldY;
    private int scrollTop;
    private float oldX;

    public PageTwoScrollView(Context context) {
        super(context);
    }

    public PageTwoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageTwoScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                oldY = ev.getY();
                oldX = ev.getX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Unlike PageOne, lifting the finger keeps interception disallowed rather than
                // releasing it.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float moveY = ev.getY();
                float diffY = moveY - oldY;
                float moveX = ev.getX();
                float diffX = moveX - oldX;
                // diffX is measured from touch-down, not from the previous move. A total sideways
                // drift of 130 px releases the gesture even if each step is small.
                if (Math.abs(diffX) > 120f) {
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
                // A positive diffY means the finger moved down; at scrollTop 0 there is nothing
                // above to scroll to.
                if (diffY > 0 && scrollTop == 0) {
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        scrollTop = t;
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
