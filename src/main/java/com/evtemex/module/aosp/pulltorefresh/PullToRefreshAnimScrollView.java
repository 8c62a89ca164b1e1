package com.evtemex.module.aosp.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtemex.view.PullAnimationScrollView;

/**
 * Pull-to-refresh around a {@link PullAnimationScrollView}; children declared in XML go into it.
 */
public class PullToRefreshAnimScrollView extends PullToRefreshBase<PullAnimationScrollView> {

	public PullToRefreshAnimScrollView(Context context) {
		super(context);
	}

	public PullToRefreshAnimScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected PullAnimationScrollView createRefreshableView(Context context, AttributeSet attrs) {
		PullAnimationScrollView scrollView = new PullAnimationScrollView(context, attrs);
		scrollView.setId(View.generateViewId());
		return scrollView;
	}

	/**
	 * The wrapped view is made in code, so it finds its tagged header and content (children
	 * declared in XML) only once they are added here.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getRefreshableView().initial();
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().isReadyForPullStart();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		PullAnimationScrollView view = getRefreshableView();
		View child = view.getChildAt(0);
		return child == null || view.getScrollY() >= child.getHeight() - view.getHeight();
	}
}
