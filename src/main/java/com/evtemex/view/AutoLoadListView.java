/*
 * List that asks for more data when scrolled near its last items, shows a spinning footer during a
 * load, and answers the pull-refresh view callbacks it implements. The bottom detection lives in
 * the scroll listener installed by setScrollListener, so nothing loads until that method has been
 * called; the listener passed in receives every scroll after the check. The list starts in the
 * no-more-data state with a blank footer, so setNoMoreData(false) is needed before the first load.
 * Each load is ended by loadComplete or refreshComplete.
 */
package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evtemex.R;

/**
 * <p/>
 * 处理加载更多数据的listview
 * 
 */
public class AutoLoadListView extends ListView implements FreshListHelper.FreshPullRefreshView {

    private OnLoadMoreListener loadMoreListener;
    /**
     * Declared false, but initAutoLoad sets it to true during construction.
     */
    private boolean noData = false;

    private boolean isLoading;
    private boolean mLastItemVisible;
    private View mAutoLoadView;
    private ImageView mIvAutoLoadRefresh;
    private View mBlankView;
    private Animation mRotateAnimation;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;

    public AutoLoadListView(Context context) {
        super(context);
        initAutoLoad();
    }

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAutoLoad();
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Replaces any scroll listener set directly on the list. A null listener still installs the
     * load check.
     */
    public void setScrollListener(final OnScrollListener listener) {
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (null != mOnLastItemVisibleListener) {
                    // For example, with 30 items, one footer and no headers, 30 - 1 - 1 = 28, so a
                    // first position of 20 with 8 visible triggers. The list must also have
                    // scrolled past its first item.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount - 1 - (getFooterViewsCount()
                            + getHeaderViewsCount())
                        && firstVisibleItem > 0) {
                        // Only the first scroll event inside the bottom area counts; leaving the
                        // area re-arms it.
                        if (!mLastItemVisible) {
                            mLastItemVisible = true;
                            if (!noData) {
                                mOnLastItemVisibleListener.onLastItemVisible();
                            }

                        }
                    } else {
                        mLastItemVisible = false;
                    }
                }

                // Forwarded after the load check, so the caller sees the event after any load has
                // started. Only onScroll is forwarded, not scroll-state changes.
                if (listener != null) {
                    listener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public void loadComplete() {
        isLoading = false;
        if (null != mIvAutoLoadRefresh) {
            mIvAutoLoadRefresh.clearAnimation();
            mRotateAnimation.cancel();
            if (getFooterViewsCount() > 0) {
                if (getAdapter() != null) {
                    removeFooterView(mAutoLoadView);
                }
            }
        }
    }

    private void initAutoLoad() {
        // Called before mAutoLoadView is inflated. At construction there are no footers, so it
        // only sets noData and adds the blank footer, which blocks loads until
        // setNoMoreData(false).
        setNoMoreData(true);
        mAutoLoadView = LayoutInflater.from(getContext()).inflate(R.layout.load_more_footer, null);
        mIvAutoLoadRefresh = (ImageView) mAutoLoadView.findViewById(R.id.iv);
        mRotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.progress_bar_rotate);
        mOnLastItemVisibleListener = new OnLastItemVisibleListener() {

            int loadCount = 0;
            @Override
            public void onLastItemVisible() {
                // isLoading stays true until loadComplete or refreshComplete, so repeated arrivals
                // at the end do not start parallel loads.
                if (!isLoading) {
                    isLoading = true;
                    // Added only when no footer exists, so it does not sit alongside the blank
                    // footer.
                    if (getFooterViewsCount() == 0) {
                        if (getAdapter() != null) {
                            addFooterView(mAutoLoadView);
                        }
                    }
                    loadCount++;
                    mIvAutoLoadRefresh.startAnimation(mRotateAnimation);
                    if (null != loadMoreListener) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        };
    }

    @Override
    public void setNoMoreData(boolean noData) {
        this.noData = noData;
        // Unlike the loading footer, the blank footer is added even without an adapter, which lets
        // it be attached during construction.
        if (noData) {
            if (getFooterViewsCount() > 0) {
                if (getAdapter() != null) {
                    removeFooterView(mAutoLoadView);
                }
            }

            if (getFooterViewsCount() == 0) {
                mBlankView = LayoutInflater.from(getContext()).inflate(R.layout.load_footer_blank, null);
                addFooterView(mBlankView);
            }
        } else {
            // Clearing the flag removes mBlankView when any footer is present, so the loading
            // footer can be added on the next load.
            if (getFooterViewsCount() != 0) {
                removeFooterView(mBlankView);
            }
        }


    }

    @Override
    public void setAutoLoad(boolean autoLoad) {
    }

    @Override
    public void refreshComplete() {
        // A finished refresh ends any running load the same way, stopping the spinner and dropping
        // the loading footer.
        loadComplete();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    public interface OnScrollListener  {
        public void onScrollStateChanged(AbsListView view, int scrollState);
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    }
}
