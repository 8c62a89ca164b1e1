/*
 * Wraps a two-page scroll layout. It finds the scroll wrapper, the top page and the bottom
 * container inside a root view by tag, lets callers put their own views into each page, and
 * forwards page-change events to one listener. The root view comes from the caller, from a layout
 * id, or from the default layout when null is passed. The wrapper and the top page are used
 * without null checks, so their tagged views must exist in the root.
 */
package com.evtemex.manager;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.utils.ViewHelper;
import com.evtemex.view.DoubleScrollViewWrapper;
import com.evtemex.view.PageOne;

public class DoubleScrollViewManager {
    private final String scrollTag = "tag_doublescroll";
    private final String topContainerTag = "tag_doublescroll_topcontainer";
    private final String bottomContainerTag = "tag_doublescroll_bottomcontainer";
    private Context context = null;
    private View rootView = null;
    private DoubleScrollViewWrapper scrollView = null;
    private PageOne pageOne = null;
    private LinearLayout bottomContainer = null;
    /**
     * Read each time a scroll event fires, so it can be set or replaced after construction.
     */
    private IScrollToPageListener scrollListener = null;

    public DoubleScrollViewManager(Context ctx, View rootView) {
        this.context = ctx;
        this.rootView = rootView;
        initViews();
    }

    public DoubleScrollViewManager(Context ctx, int layoutID) {
        this(ctx, ViewHelper.inflate(ctx, layoutID));
    }

    private void initViews() {
        if (rootView == null) {
            // A null root falls back to the shared default layout.
            rootView = ViewHelper.inflate(this.context, R.layout.layout_common_doublescroll);
        }
        scrollView = (DoubleScrollViewWrapper) ViewHelper.findViewByTag(scrollTag, rootView);
        pageOne = (PageOne) ViewHelper.findViewByTag(topContainerTag, rootView);
        bottomContainer = (LinearLayout) ViewHelper.findViewByTag(bottomContainerTag, rootView);
        // Both listeners are registered once here and forward only when scrollListener is set.
        scrollView.setScrollToPageOneListener(new DoubleScrollViewWrapper.AfterScrollToPageOneListener() {
            @Override
            public void afterScrollToPageOne() {
                if (scrollListener != null) {
                    scrollListener.onScrollToTopView();
                }
            }
        });
        scrollView.setScrollToWebViewListener(new DoubleScrollViewWrapper.AfterScrollToWebViewListener() {
            @Override
            public void afterScrollToWebView() {
                if (scrollListener != null) {
                    scrollListener.onScrollToBottomView();
                }
            }
        });
    }

    public void setTopView(View topView) {
        // Replaces the old content rather than adding to it, so only the latest top view is kept.
        pageOne.removeAllViews();
        pageOne.addView(topView);
    }

    public void setBottomView(View bottomView) {
        // The bottom container is optional; without it the view is dropped silently.
        if (bottomContainer != null) {
            bottomContainer.removeAllViews();
            bottomContainer.addView(bottomView);
        }
    }

    /**
     * 返回第一屏容器的对象
     */
    public PageOne getPageOne() {
        return pageOne;
    }


    /**
     * 滚动到第2屏头部
     */
    public void scrollToPageTwo() {
        this.scrollView.scrollToPageTwoHead();
    }

    /**
     * 重置到第一屏
     */
    public void resetToPageOne() {
        // Moves the outer wrapper only when it is on page two. It then always scrolls the top page
        // back to its start, so a top page scrolled on its own is reset too.
        if (!this.scrollView.isPageOne()) {
            this.scrollView.scrollTo(0, 0);
            this.scrollView.setPageOne(true);
        }
        this.scrollView.getPageOne().scrollTo(0, 0);
    }

    public void setScrollToPageListener(IScrollToPageListener listener) {
        scrollListener = listener;
    }

    /**
     * 滚动到上屏或下屏时的回调
     */
    public static interface IScrollToPageListener {

        public void onScrollToTopView();

        public void onScrollToBottomView();
    }

    public View getRootView() { return rootView; }

    public DoubleScrollViewWrapper getScrollView() { return scrollView; }
}
