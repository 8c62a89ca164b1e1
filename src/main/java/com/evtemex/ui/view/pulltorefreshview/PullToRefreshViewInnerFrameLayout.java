package com.evtemex.ui.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame that holds a pull-to-refresh view together with views laid over it; screens look for
 * the pull-to-refresh view one level inside it.
 */
public class PullToRefreshViewInnerFrameLayout extends FrameLayout {

    public PullToRefreshViewInnerFrameLayout(Context context) {
        super(context);
    }

    public PullToRefreshViewInnerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
