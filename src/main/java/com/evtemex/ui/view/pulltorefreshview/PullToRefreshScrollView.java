/*
 * Wraps a VerticalScrollView and gives it a reference back to this view. Both pull checks read
 * only the scroll view's scrollY and sizes. A pull from the top starts at scroll 0, and a pull
 * from the bottom starts once the first child's end is in sight.
 */
package com.evtemex.ui.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.evtemex.ui.view.VerticalScrollView;

/**
 * Pull-to-refresh around a {@link VerticalScrollView}, which hands its overscroll back here so a
 * fling past either end bounces the header or footer.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        VerticalScrollView scrollView = new VerticalScrollView(context, attrs);
        scrollView.setId(View.generateViewId());
        // Called while the base constructor still runs, so the scroll view gets this object before
        // any field of a subclass is set.
        scrollView.setPullToRefreshScrollView(this);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView view = getRefreshableView();
        View child = view.getChildAt(0);
        // With no child, the end counts as reached. For example, child 1500 and view 600 reach the
        // end at scrollY 900 or more.
        return child == null || view.getScrollY() >= child.getHeight() - view.getHeight();
    }

}
