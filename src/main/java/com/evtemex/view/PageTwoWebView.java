/*
 * A web view that, when enableHook is set, applies the page-two scroll rule to touches passed
 * through coreDispatchTouchEvent. The grandparent is blocked from intercepting on down and up, and
 * released on a downward drag at the top. coreOnScrollChanged forwards each vertical offset to an
 * optional listener and records whether the page sits at the top, which isReachTop reports.
 */
package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PageTwoWebView extends MJWebView {

    private OnScrollChangedListener listener;
    public float oldY;
    /**
     * Controls both the touch handling and the scrollTop updates. While false, scrollTop keeps its
     * last value.
     */
    public boolean enableHook;
    private int scrollTop;

    /**
     * Starts true because no scroll has happened yet; updated on every scroll whatever enableHook
     * is.
     */
    private boolean isReachTop = true;

    public PageTwoWebView(Context context) {
        super(context);
    }

    public PageTwoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageTwoWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean coreDispatchTouchEvent(MotionEvent ev) {
        // With the hook off, events go straight to the base dispatch.
        if(enableHook) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    oldY = ev.getY();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float moveY = ev.getY();
                    float diffY = moveY - oldY;
                    // scrollTop holds only offsets seen while the hook was on, and diffY is
                    // measured from the touch-down point.
                    if (diffY > 0 && scrollTop == 0) {
                        getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                }
            }
        }
        return super.coreDispatchTouchEvent(ev);
    }

    @Override
    public void coreOnScrollChanged(int l, int t, int oldl, int oldt) {
        // The base handler runs before the listener receives the new offset t.
        super.coreOnScrollChanged(l, t, oldl, oldt);
        if(listener != null) {
            listener.onScrollChanged(t);
        }
        if(enableHook) {
            scrollTop = t;
        }

        if(t == 0) {
            isReachTop = true;
        }
        else {
            isReachTop = false;
        }
    }

    public boolean isReachTop() {
        return isReachTop;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the new vertical scroll offset in pixels.
     */
    public static interface OnScrollChangedListener {
        public void onScrollChanged(int t);
    }

}
