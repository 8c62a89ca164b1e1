/*
 * Shows a shop's goods in a ListView and pages through them with a NewShopListPresenter. The
 * presenter field is filled only through setPresenter, so it must be set before onCreateView asks
 * for the first page of the store named in the host's intent. The hasNext flag gates paging: it is
 * set from each answer and cleared when the list is scrolled to its end and more goods are
 * requested. The presenter is released in onDestroy.
 */
package com.evtemex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.adapter.NewShopGoodsAdapter;
import com.evtemex.adapter.NewShopGoodsAdapter_;
import com.evtemex.business.datatype.QueryGoodsParam;
import com.evtemex.business.datatype.RetailItem;
import com.evtemex.presenter.NewShopListPresenter;
import com.evtemex.presenter.NewShopListPresenterImpl;
import com.evtemex.presenter.NewShopListView;
import com.evtemex.presenter.NewShopView;
import com.evtemex.utils.ViewUtil;
import com.evtemex.view.scrollablelayout.ScrollAbleFragment;

import java.util.List;

/**
 * One goods tab of the shop page (argument "tabIndex"): the paged goods of the shop in the host's
 * "shop_id_key" extra, loading the next page when the list is scrolled to its end.
 */
public class NewShopGoodsListFragment extends ScrollAbleFragment implements NewShopListView {

    public static final String TAB_INDEX_ARG = "tabIndex";

    protected int tabIndex;
    private NewShopView shopView;
    private NewShopListPresenter presenter;
    private NewShopGoodsAdapter adapter;
    private ListView listView;
    /**
     * True only when the last answer reported more pages and no request for the next page has been
     * sent since.
     */
    private boolean hasNext;

    public NewShopGoodsListFragment setShopView(NewShopView shopView) {
        this.shopView = shopView;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabIndex = getArguments().getInt(TAB_INDEX_ARG);
        }
        // The created object is not kept here. The presenter field is filled only when
        // setPresenter is called, and onCreateView needs it to be set.
        new NewShopListPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        adapter = NewShopGoodsAdapter_.getInstance_(inflater.getContext());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires once the last row is visible. For example, with 20 rows, the first visible
                // at 14 and 6 visible, 14 + 6 >= 20 triggers a request. The totalItemCount > 0
                // check keeps an empty list from asking.
                if (hasNext && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Cleared before the request, so further scroll callbacks during the load send
                    // no second request; the answer sets the flag again.
                    hasNext = false;
                    presenter.getMoreShopList();
                }
            }
        });
        Bundle extras = getActivity().getIntent().getExtras();
        // Without extras the store id is 0, and that id is still queried.
        long storeId = extras != null ? extras.getLong(NewShopFragment.SHOP_ID_EXTRA) : 0;
        QueryGoodsParam param = new QueryGoodsParam().setStoreId(storeId)
                .setPageSize(NewShopListPresenter.PAGE_SIZE);
        presenter.refreshShopList(param, true);
        return listView;
    }

    public ListView getScrollableView() {
        return listView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released only here, when the fragment is destroyed, and not when its
        // view is destroyed.
        presenter.destroy();
    }

    @Override
    public void setPresenter(NewShopListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void refreshList(boolean hasNext, List<RetailItem> data) {
        this.hasNext = hasNext;
        adapter.setItemList(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addMoreList(boolean hasNext, List<RetailItem> data) {
        this.hasNext = hasNext;
        adapter.addItemList(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getListFail(boolean isRefresh) {
        // A failure only shows a toast. When a paging request fails, hasNext stays false, so
        // further scrolling asks for nothing more.
        ViewUtil.showToast(getString(R.string.loading_failed));
    }

    @Override
    public void netWorkError(boolean isRefresh) {
        ViewUtil.showToast(getString(R.string.no_net));
    }

    @Override
    public void noMoreData() {
        hasNext = false;
    }

    @Override
    public void emptyList() {
        hasNext = false;
        // Passing null to setItemList clears the rows shown.
        adapter.setItemList(null);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showProgress() {
        // The progress dialog shows only when the host is a BaseActivity; under any other host
        // these calls do nothing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog("");
        }
    }

    @Override
    public void dismissProgress() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }
}
