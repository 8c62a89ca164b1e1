/*
 * Searches the goods of one shop and pages through the results. A presenter does the loading and
 * this activity acts as its view. The presenter field is filled only through setPresenter, and the
 * editor listener, the scroll listener and onDestroy all use it. The presenter's answers come back
 * through refreshList, addMoreList, emptyList, noMoreData and the failure callbacks. hasNext is
 * the state they share with the scroll listener: the answers set it, and the listener clears it
 * before it asks for the next page.
 */
package com.evtemex.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.NewShopFilterAdapter;
import com.evtemex.adapter.NewShopFilterAdapter_;
import com.evtemex.business.datatype.QueryGoodsParam;
import com.evtemex.business.datatype.RetailItem;
import com.evtemex.presenter.NewShopListPresenter;
import com.evtemex.presenter.NewShopListPresenterImpl;
import com.evtemex.presenter.NewShopListView;
import com.evtemex.utils.ViewUtil;

import java.util.List;

/**
 * Goods search inside one shop ("shopId", "mallId"): the typed keyword is searched on the IME
 * search action, and the next page loads when the results are scrolled to their end.
 */
public class NewShopGoodsFilterActivity extends ScrollActivity implements NewShopListView {

    public static final String SHOP_ID = "shopId";
    public static final String MALL_ID = "mallId";

    private NewShopListPresenter presenter;
    private NewShopFilterAdapter adapter;
    /**
     * True while another page may be asked for. It is set only by the page answers and cleared by
     * noMoreData, emptyList and the scroll listener.
     */
    private boolean hasNext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_shop_goods_filter);
        // A missing extra becomes 0 and goes into the query unchanged.
        final long shopId = getIntent().getLongExtra(SHOP_ID, 0);
        final long mallId = getIntent().getLongExtra(MALL_ID, 0);
        // The instance is not kept here; the presenter field is only filled when setPresenter is
        // called.
        new NewShopListPresenterImpl(this);

        adapter = NewShopFilterAdapter_.getInstance_(this);
        ListView listView = (ListView) findViewById(R.id.goods_list);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The end of the list counts as reached when the last visible position reaches the
                // item count. For example, first 15 plus 5 visible is at least 20 items. The
                // totalItemCount > 0 test stops an empty list from asking for more.
                if (hasNext && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Cleared before the request, so that the many onScroll calls made while the
                    // list rests at its end send one request, not several.
                    hasNext = false;
                    presenter.getMoreShopList();
                }
            }
        });

        final EditText input = (EditText) findViewById(R.id.search_input);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String keyWord = input.getText().toString().trim();
                // Trimming makes input of only spaces count as empty. Other IME actions and blank
                // keywords return false, so the EditText handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(keyWord)) {
                    // The adapter also gets the keyword, as each new search starts a fresh query
                    // from the shop and mall ids and the presenter's page size.
                    adapter.setSearchKey(keyWord);
                    presenter.refreshShopList(new QueryGoodsParam().setStoreId(shopId).setMallId(mallId)
                            .setKeyWord(keyWord).setPageSize(NewShopListPresenter.PAGE_SIZE), true);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter together with the activity.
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
        // Only shows a toast; hasNext stays as it was left before the request.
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
        // A null item list stands for the empty result.
        adapter.setItemList(null);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showProgress() {
        showProgressDialog("");
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
