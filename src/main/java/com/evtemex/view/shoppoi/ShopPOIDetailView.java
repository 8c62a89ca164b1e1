/*
 * Builds the shop detail screen from an inflated layout and runs it in one of two modes chosen at
 * construction. In fresh mode the auto-load list is shown, and only reaching its end reports a
 * refresh. In pull mode the pull-to-refresh list is shown with a ShopPOIHeaderView header, and
 * both pull-down and pull-up report through IPullRefreshCallback. In either mode listView points
 * at the active list, and a single ShopPOIAdapter fills it from IShopPoiItem rows. Refresh-state
 * calls are forwarded to whichever list is active.
 */
package com.evtemex.view.shoppoi;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtemex.R;
import com.evtemex.adapter.ShopPOIAdapter;
import com.evtemex.business.datatype.MallDetailResult;
import com.evtemex.model.shoppoi.ShopPOIClickType;
import com.evtemex.presenter.shoppoi.IShopPoiItem;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.utils.ViewHelper;
import com.evtemex.utils.ViewUtil;
import com.evtemex.view.AutoLoadListView;
import com.evtemex.view.FreshListHelper;
import com.evtemex.view.shoppoi.template.ShopPOIHeaderView;

import java.util.ArrayList;

public class ShopPOIDetailView implements View.OnClickListener, FreshListHelper.FreshPullRefreshView {

    private Context context = null;
    private View rootView = null;
    private PullToRefreshListView pullToRefreshList = null;
    private AutoLoadListView autoLoadList = null;
    private LinearLayout freshLayout = null;
    private View freshPost = null;
    /**
     * Active list for the current mode, assigned in setupFreshMode or setupPullRefreshMode; the
     * adapter and getListView both depend on it.
     */
    private ListView listView = null;
    private IPullRefreshCallback callback = null;

    /**
     * Created only in pull mode and stays null in fresh mode, so showDetailAndItems skips header
     * binding there.
     */
    private ShopPOIHeaderView headerView = null;
    private View extraView = null;
    private ShopPOIAdapter adapter = null;

    private boolean freshMode = false;

    public ShopPOIDetailView(Context context, boolean freshMode) {
        super();
        this.context = context;
        this.freshMode = freshMode;

        initViews();
    }

    private void initViews() {
        rootView = ViewHelper.inflate(this.context, R.layout.layout_shoppoi_detail);
        pullToRefreshList = (PullToRefreshListView) ViewHelper.findView(R.id.shoppoi_detail_listview, rootView);
        autoLoadList = (AutoLoadListView) ViewHelper.findView(R.id.shoppoi_fresh_listview, rootView);
        freshLayout = (LinearLayout) ViewHelper.findView(R.id.shoppoi_fresh_layout, rootView);
        freshPost = ViewHelper.findView(R.id.shoppoi_fresh_post, rootView);

        // Mode setup must run before the adapter block, because it is what assigns listView.
        if (freshMode) {
            setupFreshMode();
        } else {
            setupPullRefreshMode();
        }

        if (adapter == null) {
            adapter = new ShopPOIAdapter(this.context);
            listView.setAdapter(adapter);
        }

        // Stores this object on the root view so code that holds only the view can get back to it.
        rootView.setTag(this);
    }

    @Override
    public void onClick(View v) {
        // Only the post button is registered with this listener, and only in fresh mode.
        if (v == freshPost) {
            ViewUtil.showToast(ShopPOIClickType.CLICK_POSTFRESH.toString());
        }
    }

    private void setupFreshMode() {
        freshPost.setOnClickListener(this);
        this.listView = autoLoadList;
        // Reaching the end of the list in fresh mode is reported as a pull-up, with isPullUp true.
        autoLoadList.setLoadMoreListener(new AutoLoadListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                notifyPullRefresh(true);
            }
        });

        pullToRefreshList.setVisibility(View.GONE);
        freshLayout.setVisibility(View.VISIBLE);
    }

    private void setupPullRefreshMode() {
        this.listView = pullToRefreshList.getRefreshableView();
        headerView = new ShopPOIHeaderView(context);
        // The header goes in before initViews sets the adapter; older ListView versions reject
        // addHeaderView after setAdapter.
        listView.addHeaderView(headerView.getShopPOISubView());

        // Starts with auto-load off; setLoadState can change it later through setAutoLoad.
        pullToRefreshList.setAutoLoad(false);
        pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reports isPullUp false and pull-up reports true; freshMode, which is
                // false here, is passed along with either.
                notifyPullRefresh(false);
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                notifyPullRefresh(true);
            }
        });

        pullToRefreshList.setVisibility(View.VISIBLE);
        freshLayout.setVisibility(View.GONE);
    }

    public void onCountChanged(int count) {
    }

    public void showDetailAndItems(MallDetailResult detailResult, ArrayList<IShopPoiItem> list) {
        if (headerView != null) {
            headerView.bindMallDetail(detailResult);
        }
        refreshAdapter(list);
    }

    /**
     * Binds the header and rows first, then applies the auto-load and no-more flags to the active
     * list.
     */
    public void showDetailAndItemsWithState(MallDetailResult detailResult, ArrayList<IShopPoiItem> list, boolean autoLoad, boolean hasNoMore) {
        showDetailAndItems(detailResult, list);
        setLoadState(autoLoad, hasNoMore);
    }

    public void showItems(ArrayList<IShopPoiItem> list) {
        refreshAdapter(list);
    }

    public void showItemsWithState(ArrayList<IShopPoiItem> list, boolean autoLoad, boolean hasNoMore) {
        refreshAdapter(list);
        setLoadState(autoLoad, hasNoMore);
    }

    private void refreshAdapter(ArrayList<IShopPoiItem> list) {
        adapter.refresh(list);
    }

    private void setLoadState(boolean autoLoad, boolean hasNoMore) {
        setAutoLoad(autoLoad);
        setNoMoreData(hasNoMore);
    }

    public View getRootView() {
        return rootView;
    }

    public void setPullRefreshCallback(IPullRefreshCallback cb) {
        callback = cb;
    }

    /**
     * Only the auto-load list takes this listener; in pull mode the call is ignored.
     */
    public void setScrollListener(AutoLoadListView.OnScrollListener listener) {
        if (freshMode) {
            autoLoadList.setScrollListener(listener);
        }
    }

    public ListView getListView() {
        return listView;
    }

//    ***** FreshPullRefreshView Functions *****

    @Override
    public void refreshComplete() {
        FreshListHelper.FreshPullRefreshView freshRefreshView = getActiveRefreshView();
        if (freshRefreshView != null) {
            freshRefreshView.refreshComplete();
        }
    }

    @Override
    public void setNoMoreData(boolean noMore) {
        FreshListHelper.FreshPullRefreshView freshRefreshView = getActiveRefreshView();
        if (freshRefreshView != null) {
            freshRefreshView.setNoMoreData(noMore);
        }
    }

    @Override
    public void setAutoLoad(boolean autoLoad) {
        FreshListHelper.FreshPullRefreshView freshRefreshView = getActiveRefreshView();
        if (freshRefreshView != null) {
            freshRefreshView.setAutoLoad(autoLoad);
        }
    }

    /**
     * Picks the forwarding target from freshMode, so each refresh-state call reaches only the list
     * shown for that mode.
     */
    private FreshListHelper.FreshPullRefreshView getActiveRefreshView() {
        return freshMode ? autoLoadList : pullToRefreshList;
    }

//    ***** FreshPullRefreshView Functions end *****

    public interface IPullRefreshCallback {
        void onPullRefresh(boolean isPullUp, boolean isFreshMode);
    }

    /**
     * Drops the event when no callback is set; otherwise passes the direction together with
     * freshMode.
     */
    private void notifyPullRefresh(boolean isPullUp) {
        if (callback != null) {
            callback.onPullRefresh(isPullUp, freshMode);
        }
    }
}
