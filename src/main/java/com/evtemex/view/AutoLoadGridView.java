/*
 * Grid with header and footer support that asks for more data when scrolled near its end, showing
 * a spinning footer while a load runs. It listens to its own scrolling. On reaching the bottom
 * area it adds the loading footer, starts the animation and calls the load-more listener, and
 * loadComplete removes the footer so the next load can start. setNoMoreData(true) blocks further
 * loads and swaps in a no-more footer.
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

import com.evtemex.R;
import com.evtemex.ui.view.GridViewWithHeaderAndFooter;

/**
 * @Description : 支持上拉加载的GridView
 */
public class AutoLoadGridView extends GridViewWithHeaderAndFooter implements AbsListView.OnScrollListener {

    /**
     * True while the bottom area stays in view, so a load is requested once per arrival there
     * rather than on every scroll event.
     */
    private boolean mLastItemVisible;
    /**
     * Set when a load starts and cleared by loadComplete; while it is true, reaching the end again
     * requests nothing.
     */
    private boolean isLoading;

    private View mAutoLoadView;
    private ImageView mIvAutoLoadRefresh;
    private View mBlankView;
    private Animation mRotateAnimation;

    private OnLastItemVisibleListener mOnLastItemVisibleListener;

    private OnLoadMoreListener loadMoreListener;

    private boolean noData = false;

    public AutoLoadGridView(Context context) {
        super(context);
        initAutoLoad();
        setOnScrollListener(this);
    }

    public AutoLoadGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAutoLoad();
        setOnScrollListener(this);
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (null != mOnLastItemVisibleListener) {
            // Triggers within one item of the end after subtracting headers and footers. For
            // example, with 20 items, one footer and no headers, 20 - 1 - 1 = 18, so a first
            // position of 10 with 8 visible qualifies. firstVisibleItem > 0 stops a grid that has
            // not scrolled from the top from loading.
            if (firstVisibleItem + visibleItemCount >= totalItemCount - 1 - (getFooterViewCount() + getHeaderViewCount())
                && firstVisibleItem > 0) {
                if (!mLastItemVisible) {
                    mLastItemVisible = true;
                    // When noData is set the flag still tracks position, but no load is requested.
                    if (!noData) {
                        mOnLastItemVisibleListener.onLastItemVisible();
                    }
                }
            } else {
                mLastItemVisible = false;
            }
        }
    }

    public void loadComplete() {
        isLoading = false;
        if (null != mIvAutoLoadRefresh) {
            mIvAutoLoadRefresh.clearAnimation();
            mRotateAnimation.cancel();
            // Removes the loading footer only when footers exist and an adapter is set.
            if (getFooterViewCount() > 0) {
                if (getAdapter() != null) {
                    removeFooterView(mAutoLoadView);
                }
            }
        }
    }

    /**
     * init the load of this gridview.
     */
    private void initAutoLoad() {
        // Runs before the footer view exists; with false it only stores the flag and touches no
        // footers.
        setNoMoreData(false);
        mAutoLoadView = LayoutInflater.from(getContext()).inflate(R.layout.load_more_footer, null);
        mIvAutoLoadRefresh = (ImageView) mAutoLoadView.findViewById(R.id.iv);
        mRotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.progress_bar_rotate);
        mOnLastItemVisibleListener = new OnLastItemVisibleListener() {
            int loadCount = 0;
            @Override
            public void onLastItemVisible() {
                if (!isLoading) {
                    isLoading = true;
                    // The loading footer is added only when there is no footer at all, so it is
                    // not stacked on the no-more footer or on a second copy of itself.
                    if (getFooterViewCount() == 0) {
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

    public void setNoMoreData(boolean noData) {

        this.noData = noData;
        // Removes the loading footer, then adds the no-more footer when no footer remains, both
        // only with an adapter set. Passing false only clears the flag and leaves any no-more
        // footer in place.
        if (noData) {
            if (getFooterViewCount() > 0) {
                if (getAdapter() != null) {
                    removeFooterView(mAutoLoadView);
                }
            }
            
            if (getFooterViewCount() == 0) {
                if (getAdapter() != null) {
                    mBlankView = LayoutInflater.from(getContext()).inflate(R.layout.footer_nomore, null);
                    addFooterView(mBlankView);
                }
            }
        }
    }

    /**
     * 滚动到最后一行的监听接口
     */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

}
