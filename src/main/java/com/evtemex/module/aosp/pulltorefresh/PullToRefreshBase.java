package com.evtemex.module.aosp.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh view with start/end modes and one- or two-way refresh listeners. The pulling,
 * header and footer are those of {@link com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase};
 * this class hands its refreshes on to the listeners set here.
 */
public abstract class PullToRefreshBase<T extends View> extends com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase<T> {

	/**
	 * Which ends of the view may be pulled.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	/**
	 * Told when the view is refreshed, from whichever end.
	 */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Told which end was pulled to refresh.
	 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMode(Mode.PULL_FROM_START);
		super.setOnRefreshListener(new com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase.OnRefreshListener<T>() {
			@Override
			public void onRefresh(com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase<T> refreshView) {
				callRefreshListener(true);
			}

			@Override
			public void onLoadMore(com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase<T> refreshView) {
				callRefreshListener(false);
			}
		});
	}

	public final void setMode(Mode mode) {
		super.setMode(com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase.Mode.valueOf(mode.name()));
	}

	/**
	 * Replaces any two-way listener.
	 */
	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	/**
	 * Replaces any one-way listener.
	 */
	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/**
	 * Starts a refresh from the start end, as a pull down does; {@link #onRefreshComplete()} ends
	 * it.
	 */
	public final void setRefreshing() {
		callRefreshListener(true);
	}

	private void callRefreshListener(boolean fromStart) {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (fromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}
}
