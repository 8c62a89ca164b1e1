/*
 * Hands both touch interception and touch handling to one external listener when one is set, and
 * falls back to normal FrameLayout behaviour when it is not. The RefreshStatu enum is declared
 * here for callers; nothing in this class reads it.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 将触摸事件交给外部刷新组件处理的布局
 */
public class LifeRefreshLinearlayout extends FrameLayout {
    public enum RefreshStatu {
        REFRESH_PREPARE, REFRESHING, NO_REFRESH
    }

    //事件接口,主要是onTouchevent操作
    public interface OnInterceptTouchEventListener {
        public boolean onInterceptTouchEvent(MotionEvent ev);

        public boolean onTouchEvent(MotionEvent ev);
    }


    //触摸事件接口,由外部刷新组件实现
    private OnInterceptTouchEventListener onInterceptTouchEventListener;

    public LifeRefreshLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LifeRefreshLinearlayout(Context context) {
        this(context, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (onInterceptTouchEventListener != null) {
            // A true result takes the gesture away from the children, and the rest of the events
            // then go to onTouchEvent and so to the same listener.
            return onInterceptTouchEventListener.onInterceptTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onInterceptTouchEventListener != null) {
            // If the listener returns false for a press, the rest of that gesture is not delivered
            // to this view.
            return onInterceptTouchEventListener.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Passing null restores the default FrameLayout handling.
     */
    public void setOnInterceptTouchEventListener(OnInterceptTouchEventListener onInterceptTouchEventListener) {
        this.onInterceptTouchEventListener = onInterceptTouchEventListener;
    }

}
