/*
 * Stacks a zero-height header above its own SimpleListView and serves as that list's scroll-over
 * listener, so the list's touch stream drives the header's height. pulled mirrors that height.
 * refreshing and loadingMore block a second refresh or load while one is pending. Each is cleared
 * only when the owner calls RefreshComplete or notifyDidMore, and a load-more is also refused
 * while a refresh is pending.
 */
package com.evtemex.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.ui.interfaces.OnPullDownListener;
import com.evtemex.ui.interfaces.OnScrollOverListener;
import com.evtemex.utils.UIUtils;

/**
 * A {@link SimpleListView} with a pull-down header and a load-more footer. Pulling the list down
 * past the header's height and letting go calls {@link OnPullDownListener#onRefresh}, which ends
 * with {@link #RefreshComplete()}; a tap on the footer, or a pull up at the end, calls
 * {@link OnPullDownListener#onMore}, which ends with {@link #notifyDidMore()}.
 */
public class SimpleView extends LinearLayout implements OnScrollOverListener {

    private final TextView headerView;
    private final SimpleListView listView;
    private final TextView footerView;
    /**
     * 50dp in pixels, used for three things: the pull needed to refresh on release, the height the
     * header holds while refreshing, and the footer's minimum height.
     */
    private final int refreshHeight;
    private OnPullDownListener onPullDownListener;
    /**
     * Header height in pixels; it matches the header's layout height because only setHeaderHeight
     * writes either.
     */
    private int pulled;
    private boolean refreshing;
    private boolean loadingMore;

    public SimpleView(Context context) {
        this(context, null);
    }

    public SimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshHeight = UIUtils.dip2px(context, 50);

        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextColor(Color.GRAY);
        // A height of 0 keeps the header hidden until the list is pulled.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        listView = new SimpleListView(context);
        listView.setOnScrollOverListener(this);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(Color.GRAY);
        footerView.setMinHeight(refreshHeight);
        footerView.setText("加载更多");
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startMore();
            }
        });
        // Passing false keeps the list from treating the footer as a selectable item; taps reach
        // it through its own click listener.
        listView.addFooterView(footerView, null, false);
        // Height 0 with weight 1 gives the list all the room under the header, so the list shrinks
        // as the header grows.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        onPullDownListener = listener;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Closes the header after a refresh.
     */
    public void RefreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
    }

    /**
     * Puts the footer back after more data loaded.
     */
    public void notifyDidMore() {
        loadingMore = false;
        footerView.setText("加载更多");
    }

    private void setHeaderHeight(int height) {
        pulled = height;
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.height = height;
        headerView.setLayoutParams(lp);
        // Refreshing wins over the pull state. With refreshHeight 150px, a height of 149 shows the
        // pull text and 150 shows the release text.
        headerView.setText(refreshing ? "正在刷新…" : height >= refreshHeight ? "松开刷新" : "下拉刷新");
    }

    private void startMore() {
        // Pulling up at the bottom calls this on every move event; only the first call gets
        // through until notifyDidMore clears loadingMore.
        if (loadingMore || refreshing || onPullDownListener == null) {
            return;
        }
        loadingMore = true;
        footerView.setText("正在加载…");
        onPullDownListener.onMore();
    }

    @Override
    public boolean onListViewTopAndPullDown(int deltaY) {
        if (refreshing || onPullDownListener == null) {
            return false;
        }
        // The header grows by half the finger's travel.
        setHeaderHeight(pulled + deltaY / 2);
        return true;
    }

    @Override
    public boolean onListViewBottomAndPullUp(int deltaY) {
        startMore();
        // Returning false lets the list go on scrolling normally while the load starts.
        return false;
    }

    @Override
    public boolean onMotionDown(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onMotionMove(MotionEvent ev, int delta) {
        // Once the header is open, moves resize it instead of scrolling the list; upward moves
        // shrink it, stopping at 0.
        if (pulled > 0 && !refreshing) {
            setHeaderHeight(Math.max(0, pulled + delta / 2));
            return true;
        }
        return false;
    }

    @Override
    public boolean onMotionUp(MotionEvent ev) {
        if (pulled == 0 || refreshing) {
            return false;
        }
        // Released at or past the threshold, the header stays at refreshHeight and the refresh
        // starts; a shorter pull closes the header.
        if (pulled >= refreshHeight && onPullDownListener != null) {
            refreshing = true;
            setHeaderHeight(refreshHeight);
            onPullDownListener.onRefresh();
        } else {
            setHeaderHeight(0);
        }
        // Consuming the up keeps the list from treating the release as a tap on a row.
        return true;
    }

}
