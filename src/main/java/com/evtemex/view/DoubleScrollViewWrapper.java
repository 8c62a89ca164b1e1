package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Two-page scroll container: its one child holds a {@link PageOne} on top and the second page (the
 * web description) below it. A drag snaps to one page or the other when released: past a sixth of
 * the view's height it turns to the other page, otherwise it goes back. The listeners hear each
 * page change.
 */
public class DoubleScrollViewWrapper extends ScrollView {

    private static final int SNAP_RATIO = 6;

    private boolean isPageOne = true;
    private AfterScrollToPageOneListener scrollToPageOneListener;
    private AfterScrollToWebViewListener scrollToWebViewListener;

    public DoubleScrollViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollToPageOneListener(AfterScrollToPageOneListener listener) {
        scrollToPageOneListener = listener;
    }

    public void setScrollToWebViewListener(AfterScrollToWebViewListener listener) {
        scrollToWebViewListener = listener;
    }

    public boolean isPageOne() {
        return isPageOne;
    }

    public void setPageOne(boolean pageOne) {
        isPageOne = pageOne;
    }

    /**
     * @return the first page, or null while there is none
     */
    public PageOne getPageOne() {
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup pages = (ViewGroup) getChildAt(0);
            for (int i = 0; i < pages.getChildCount(); i++) {
                if (pages.getChildAt(i) instanceof PageOne) {
                    return (PageOne) pages.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** Scroll position at which the second page starts. */
    private int getPageTwoTop() {
        View pageOne = getPageOne();
        return pageOne != null ? pageOne.getBottom() : 0;
    }

    /**
     * Scrolls to the head of the second page.
     */
    public void scrollToPageTwoHead() {
        smoothScrollTo(0, getPageTwoTop());
        isPageOne = false;
        if (scrollToWebViewListener != null) {
            scrollToWebViewListener.afterScrollToWebView();
        }
    }

    private void scrollToPageOne() {
        smoothScrollTo(0, 0);
        isPageOne = true;
        if (scrollToPageOneListener != null) {
            scrollToPageOneListener.afterScrollToPageOne();
        }
    }

    @Override
    public void fling(int velocityY) {
        // No free scrolling: a released drag snaps to a page instead.
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            super.onTouchEvent(ev);
            int pageTwoTop = getPageTwoTop();
            int snapDistance = getHeight() / SNAP_RATIO;
            if (isPageOne) {
                if (getScrollY() > snapDistance) {
                    scrollToPageTwoHead();
                } else {
                    smoothScrollTo(0, 0);
                }
            } else {
                if (getScrollY() < pageTwoTop - snapDistance) {
                    scrollToPageOne();
                } else {
                    smoothScrollTo(0, pageTwoTop);
                }
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public interface AfterScrollToPageOneListener {
        void afterScrollToPageOne();
    }

    public interface AfterScrollToWebViewListener {
        void afterScrollToWebView();
    }
}
