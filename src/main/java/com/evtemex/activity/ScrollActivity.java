/*
 * Base activity that shows a loading, empty or error placeholder in place of a pull-to-refresh
 * list or grid until its first data load succeeds. A subclass opts in by calling setHeaderView. On
 * each resume until a load succeeds, onResume then detaches the header, installs the empty view,
 * disables pulling and fires the refresh listener. The subclass reports the outcome through
 * loadDataSuccessful, which re-adds the header and restores the list and top bar, or
 * loadDataFailure, which shows the error view with a retry target and reduces the top bar.
 */
package com.evtemex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.ui.view.GridViewWithHeaderAndFooter;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.utils.ImageUtils;

public class ScrollActivity extends BaseActivity {
    
    protected View rootView;
    protected View loadEmptyView, loadErrorView;
    protected TextView tvErrorDetail;//错误提示
    protected View clickRetryView;
    private boolean hadInitPage;
    private View headerView;
    /**
     * Top bar item visibilities (five entries) saved on the first failure and restored on success;
     * stays null until a failure happens while a top bar exists.
     */
    private boolean[] visibles;
    /**
     * Cleared only by loadDataSuccessful, so every resume before the first success repeats the
     * initial load.
     */
    private boolean isFisrt = true;
    /**
     * needEmptyView becomes true only through setHeaderView with a non-null header; onResume
     * resets it when there is no pull-to-refresh view.
     */
    private boolean showHeaderView, needEmptyView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        loadEmptyView = getLayoutInflater().inflate(R.layout.activity_empty_view, null);
        loadErrorView = getLayoutInflater().inflate(R.layout.activity_error_view, null);
        ImageView iv = (ImageView)loadErrorView.findViewById(R.id.imageview);
        iv.setImageBitmap(ImageUtils.loadRawBitmap(ScrollActivity.this, R.drawable.life_circle_last_page_empty));
        loadErrorView.setClickable(true);
        tvErrorDetail = (TextView)loadErrorView.findViewById(R.id.tv_error_detail);
        clickRetryView = loadErrorView.findViewById(R.id.click_retry);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Without a pull-to-refresh view, the placeholder flow is turned off so the steps below
        // never dereference null.
        if (pullToRefreshAdapterViewBase == null) {
            needEmptyView = false;
        }
        if (needEmptyView && isFisrt) {
            View refreshableView = pullToRefreshAdapterViewBase.getRefreshableView();
            // Retry shows a progress dialog and reruns the refresh listener; a listener passed to
            // loadDataFailure replaces this one.
            clickRetryView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    PullToRefreshBase.OnRefreshListener listener = pullToRefreshAdapterViewBase.getmOnRefreshListener();
                    if (listener != null) {
                        showProgressDialog(ScrollActivity.this.getString(R.string.loading));
                        listener.onRefresh(pullToRefreshAdapterViewBase);
                    }
                }
            });
            // The header is removed so the adapter view counts as empty and shows the placeholder.
            // Any refreshable view that is not a ListView is cast to GridViewWithHeaderAndFooter.
            if (refreshableView instanceof ListView) {
                ((ListView)refreshableView).removeHeaderView(headerView);
            } else {
                ((GridViewWithHeaderAndFooter)refreshableView).removeHeaderView(headerView);
            }
            pullToRefreshAdapterViewBase.setEmptyView(loadEmptyView);
            pullToRefreshAdapterViewBase.disable();
            showProgressDialog(getString(R.string.is_loding));
            PullToRefreshBase.OnRefreshListener listener = pullToRefreshAdapterViewBase.getmOnRefreshListener();
            if (listener != null) {
                listener.onRefresh(pullToRefreshAdapterViewBase);
            }
        }
    }
    
    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent, then routed through setContentView(View) so rootView is set
        // and made clickable.
        rootView = getLayoutInflater().inflate(layoutResID, null);
        setContentView(rootView);
    }
    
    @Override
    public void setContentView(View view) {
        rootView = view;
        rootView.setClickable(true);
        super.setContentView(rootView);
    }
    
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        rootView = view;
        rootView.setClickable(true);
        super.setContentView(rootView, params);
    }
    
    public void loadDataSuccessful() {
        if (needEmptyView) {
            isFisrt = false;
            // This method runs after every successful refresh, but hadInitPage makes the header
            // re-add and dialog dismissal happen only once.
            if (!hadInitPage) {
                dismissProgressDialog();
                View refreshableView = pullToRefreshAdapterViewBase.getRefreshableView();
                if (refreshableView instanceof ListView) {
                    ((ListView)refreshableView).addHeaderView(headerView);
                } else {
                    ((GridViewWithHeaderAndFooter)refreshableView).addHeaderView(headerView);
                }
                hadInitPage = true;
            }
            pullToRefreshAdapterViewBase.able();
            // Clearing the empty view and hiding both placeholders keeps later empty results from
            // showing the loading or error view again.
            pullToRefreshAdapterViewBase.setEmptyView(null);
            
            loadEmptyView.setVisibility(View.GONE);
            loadErrorView.setVisibility(View.GONE);
            pullToRefreshAdapterViewBase.getRefreshableView().setVisibility(View.VISIBLE);
            
            // Restores the top bar only when a failure saved its previous item visibilities.
            if (topBar != null && visibles != null) {
                topBar.setBackgroundColor(Color.WHITE);
                topBar.setTopBarItemVisible(visibles[0], visibles[1],
                        visibles[2], visibles[3], visibles[4]);
            }
        }
    }
    
    public void loadDataFailure(String errorMessage) {
        loadDataFailure(errorMessage, null, null);
    }
    
    public void loadDataFailure(String errorMessage, String errorDetailMessage, View.OnClickListener listener) {
        // After the first success, failures leave the current list untouched; only the initial
        // load swaps in the error view.
        if (needEmptyView && !hadInitPage) {
            // Attaches the error view only while it has no parent, so repeated failures don't add
            // it twice.
            if (loadErrorView.getParent() == null) {
                pullToRefreshAdapterViewBase.setEmptyView(loadErrorView);
            }
            if (listener != null) {
                clickRetryView.setOnClickListener(listener);
            }
            dismissProgressDialog();
            tvErrorDetail.setText(errorMessage);
            if (topBar != null) {
                topBar.setBackgroundColor(Color.TRANSPARENT);
                // Saved only once, so a second failure can't overwrite the original visibilities
                // with the reduced set shown below.
                if (visibles == null) {
                    visibles = topBar.getTopBarItemVisible();
                }
                topBar.setTopBarItemVisible(true, false, false, false, false);
            }
        }
    }
    
    /**
     * A null header is ignored and leaves the placeholder flow off.
     */
    public void setHeaderView(View headerView) {
        if (headerView != null) {
            needEmptyView = true;
            this.headerView = headerView;
        }
    }
}
