/*
 * Adds a header line and a footer line to a ListView and turns gestures into listener calls. A
 * downward drag that ends at the top and is longer than PULL_DP shows the header and calls
 * onRefresh. The list coming to rest at its end, or a tap on the footer, calls more. The list acts
 * as its own scroll listener and forwards every scroll event to the listener given through
 * setOnScrollListener after handling it.
 */
package com.evtemex.tools.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.tools.DPUtil;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * Pulling the top of the list down past the threshold calls onRefresh; reaching the footer (or
 * tapping it) calls more. Each call runs once until stopRefresh / stopLoadMore. Scrolling tells
 * the listener toUp / toDown, and the top-line listener whether the "back to top" view should
 * show (first visible row past the first screen).
 */
public class CXListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 下拉多少dp触发刷新
     */
    private static final int PULL_DP = 60;

    /**
     * Both lines stay inside their holders for the list's whole life; only their visibility and
     * text change.
     */
    private final TextView mHeaderView;
    private final TextView mFooterView;
    private IXListViewListener mListener;
    private ShowTopLineListener mTopLineListener;
    private OnScrollListener mScrollListener;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = false;
    /**
     * A load cannot start while mRefreshing is true, but a refresh can start during a load.
     */
    private boolean mRefreshing = false;
    private boolean mLoading = false;
    private boolean mFooterAdded = false;
    private boolean mTopShown = false;
    /**
     * -1 means no down has been seen, so an up without a recorded down never triggers a refresh.
     */
    private float mDownY = -1;
    /**
     * The previous first visible position, compared in onScroll to tell the scroll direction.
     */
    private int mLastFirstItem = 0;

    public CXListView(Context context) {
        this(context, null);
    }

    public CXListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public CXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int padding = DPUtil.dip2px(context, 12);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setPadding(0, padding, 0, padding);
        mHeaderView.setText("正在刷新…");
        mHeaderView.setVisibility(View.GONE);
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(0, padding, 0, padding);
        mFooterView.setText("查看更多");
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The header is added as not selectable and with no data, so it is never clicked as a row.
        addHeaderView(holder(mHeaderView), null, false);
        // Set on super because setOnScrollListener here only stores the caller's listener; the
        // list stays the real listener and forwards events to it.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer must be in place before the adapter is set
        if (!mFooterAdded) {
            addFooterView(holder(mFooterView), null, false);
            mFooterAdded = true;
            // Visibility follows any setPullLoadEnable call made before the first adapter was set.
            mFooterView.setVisibility(mPullLoadEnable ? View.VISIBLE : View.GONE);
        }
        super.setAdapter(adapter);
    }

    /**
     * A list row lays out a gone child at full height, so each of these lines sits in a holder
     * that shrinks with it; 1 px stays, since a row of no height at the top counts as scrolled past.
     */
    private static View holder(View view) {
        FrameLayout holder = new FrameLayout(view.getContext());
        holder.setMinimumHeight(1);
        holder.addView(view);
        return holder;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setShowTopLineListener(ShowTopLineListener listener) {
        mTopLineListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeaderView.setVisibility(View.GONE);
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooterView.setText("查看更多");
    }

    private void startRefresh() {
        if (mPullRefreshEnable && !mRefreshing && mListener != null) {
            mRefreshing = true;
            mHeaderView.setVisibility(View.VISIBLE);
            mListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        // Requires load-more to be enabled, no load or refresh running, and a listener; otherwise
        // a footer tap or reaching the end does nothing.
        if (mPullLoadEnable && !mLoading && !mRefreshing && mListener != null) {
            mLoading = true;
            mFooterView.setText("正在加载…");
            mListener.more(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Raw screen Y is used so the distance does not depend on the list's own scroll.
                // CANCEL counts like UP, so a drag the parent takes over can still trigger a
                // refresh.
                if (mDownY >= 0 && getFirstVisiblePosition() == 0
                        && ev.getRawY() - mDownY > DPUtil.dip2px(getContext(), PULL_DP)) {
                    startRefresh();
                }
                mDownY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so the last position is the footer. The second
        // test skips an empty adapter, where the header and footer are the only rows.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mListener != null && firstVisibleItem != mLastFirstItem) {
            if (firstVisibleItem > mLastFirstItem) {
                mListener.toDown(this);
            } else {
                mListener.toUp(this);
            }
        }
        mLastFirstItem = firstVisibleItem;
        // Skipped when no row is visible, because then any position would count as past the first
        // screen.
        if (mTopLineListener != null && visibleItemCount > 0) {
            // For example, with 8 rows on screen the view shows once row 8 is first visible and
            // hides below that; mTopShown keeps each call from repeating.
            boolean show = firstVisibleItem >= visibleItemCount;
            if (show != mTopShown) {
                mTopShown = show;
                if (show) {
                    mTopLineListener.show2TopView();
                } else {
                    mTopLineListener.hide2TopView();
                }
            }
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 刷新、加载更多与滚动方向的回调
     */
    public interface IXListViewListener {
        void onRefresh(View v);

        void more(View v);

        void toUp(View v);

        void toDown(View v);
    }

    /**
     * 是否显示“回到顶部”
     */
    public interface ShowTopLineListener {
        void show2TopView();

        void hide2TopView();
    }
}
