package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Product page of two screens: the first child (the product) fills the view and the second one
 * (the picture and text description) lies below it. Dragged up once the first screen is scrolled
 * to its end, or down once the second is at its top (the {@link OnPullListener} says when), the
 * layout follows the finger and, released past a sixth of its height, moves to the other screen
 * and reports it to the {@link OnPageChangedListener}.
 */
public class YTProductDetailLayout extends ViewGroup {

    /** Stub reported when the product screen is shown. */
    public static final int STUB_HEADER = 11;
    /** Stub reported when the description screen is shown. */
    public static final int STUB_FOOTER = 12;

    private static final int SWITCH_RATIO = 6;
    private static final int SWITCH_DURATION = 400;

    private final Scroller scroller;
    private final int touchSlop;
    private OnPullListener pullListener;
    private OnPageChangedListener pageChangedListener;
    private int stub = STUB_HEADER;
    private float downY;
    private boolean dragging;

    public YTProductDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPullListener(OnPullListener listener) {
        pullListener = listener;
    }

    public void setOnContentChangeListener(OnPageChangedListener listener) {
        pageChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            View child = getChildAt(i);
            child.layout(0, i * height, r - l, (i + 1) * height);
        }
        scrollTo(0, stub == STUB_FOOTER ? height : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullListener == null || getChildCount() < 2) {
                    break;
                }
                float dy = ev.getY() - downY;
                if (stub == STUB_HEADER && dy < -touchSlop && pullListener.headerFootReached(ev)) {
                    dragging = true;
                } else if (stub == STUB_FOOTER && dy > touchSlop && pullListener.footerHeadReached(ev)) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int base = stub == STUB_FOOTER ? getHeight() : 0;
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollTo(0, (int) Math.max(0, Math.min(getHeight(), base - dy)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                int target = base;
                if (Math.abs(dy) > getHeight() / SWITCH_RATIO) {
                    target = stub == STUB_HEADER ? getHeight() : 0;
                }
                scroller.startScroll(0, getScrollY(), 0, target - getScrollY(), SWITCH_DURATION);
                invalidate();
                int newStub = target == 0 ? STUB_HEADER : STUB_FOOTER;
                if (newStub != stub) {
                    stub = newStub;
                    if (pageChangedListener != null) {
                        pageChangedListener.onPageChanged(stub);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    public interface OnPageChangedListener {
        /**
         * @param stub {@link #STUB_HEADER} or {@link #STUB_FOOTER}
         */
        void onPageChanged(int stub);
    }

    public interface OnPullListener {
        /** @return whether the product screen is scrolled to its end */
        boolean headerFootReached(MotionEvent event);

        /** @return whether the description screen is scrolled to its top */
        boolean footerHeadReached(MotionEvent event);
    }
}
