package com.evtemex.ui.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.evtemex.ui.view.pulltorefreshview.internal.EmptyViewMethodAccessor;

/**
 * Pull-to-refresh around a list or grid. It listens to the list's scrolling itself; a caller that
 * sets its own scroll listener on the list forwards {@link #onScroll} and {@link
 * #onScrollStateChanged} here. With auto load on, reaching the last row of data calls onLoadMore.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {

    private View mEmptyView;
    private boolean mAutoLoad;
    private boolean mNoMoreData;
    private Mode mModeBeforeDisable;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        getRefreshableView().setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(this);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    /**
     * Loads more data as soon as the last row shows, without a pull.
     */
    public final void setAutoLoad(boolean autoLoad) {
        mAutoLoad = autoLoad;
    }

    /**
     * With no more data, neither a pull from the bottom nor the end of the list loads more.
     */
    public final void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
    }

    @Override
    boolean canPullEnd() {
        return !mNoMoreData;
    }

    /**
     * Turns pulling off until {@link #able()}.
     */
    public final void disable() {
        if (getMode() != Mode.DISABLED) {
            mModeBeforeDisable = getMode();
            setMode(Mode.DISABLED);
        }
    }

    public final void able() {
        if (mModeBeforeDisable != null) {
            setMode(mModeBeforeDisable);
            mModeBeforeDisable = null;
        }
    }

    /**
     * Shows the view in place of the list while the adapter is empty; null removes the one set.
     */
    public final void setEmptyView(View newEmptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        if (mEmptyView != null && mEmptyView != newEmptyView) {
            wrapper.removeView(mEmptyView);
        }
        if (newEmptyView != null && newEmptyView.getParent() != wrapper) {
            newEmptyView.setClickable(true);
            ViewParent parent = newEmptyView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(newEmptyView);
            }
            wrapper.addView(newEmptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        T view = getRefreshableView();
        if (view instanceof EmptyViewMethodAccessor) {
            ((EmptyViewMethodAccessor) view).setEmptyViewInternal(newEmptyView);
        } else {
            view.setEmptyView(newEmptyView);
        }
        mEmptyView = newEmptyView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only rows of data count: a list that shows nothing but its header and footer has not
        // been loaded yet.
        Adapter adapter = view.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (mAutoLoad && !mNoMoreData && mState == State.RESET && getMode().showFooterLoadingLayout()
                && getmOnRefreshListener() != null && adapter != null && adapter.getCount() > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        final T view = getRefreshableView();
        final Adapter adapter = view.getAdapter();
        if (adapter == null || adapter.isEmpty() || view.getChildCount() == 0) {
            return true;
        }
        return view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        final T view = getRefreshableView();
        final Adapter adapter = view.getAdapter();
        if (adapter == null || adapter.isEmpty() || view.getChildCount() == 0) {
            return true;
        }
        final int last = view.getCount() - 1;
        if (view.getLastVisiblePosition() < last) {
            return false;
        }
        View lastChild = view.getChildAt(view.getChildCount() - 1);
        return lastChild.getBottom() <= view.getHeight() - view.getPaddingBottom();
    }

}
