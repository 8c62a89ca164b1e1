/*
 * Lists the stores linked to one rights snapshot in a pull-to-refresh list and lets the user phone
 * a store from a bottom menu. onCreate passes the intent to NavUrls.applySnapshotInstanceExtras,
 * reads the snapshotId extra, and finishes at once when it is 0. Otherwise it builds a
 * ListViewHelper, which holds the paging state and the store request and reacts to pull-down and
 * load-more. The helper creates a SuitShopListAdapter that draws each store row. A row's call
 * listener copies the store's first phone number into the shared BottomMenu's call button, and
 * pressing that button starts an ACTION_CALL intent with a tel: URI.
 */
package com.evtemex.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.evtemex.R;
import com.evtemex.business.GetApplicableStoresBusiness;
import com.evtemex.business.datatype.GetApplicableStoresModelInfo;
import com.evtemex.business.datatype.RightsDetailInfo;
import com.evtemex.nav.NavUrls;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.ui.view.widget.BottomMenu;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.gaode.LocationUtils;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 权益-门店关联活动：门店列表
 */
public class RightsSuitShopListActivity  extends BaseActivity{
    private TopBar homeTopBar;
    private PullToRefreshListView mPullRefresh;
    private ListViewHelper mListViewHelper;
    /**
     * Id of the snapshot whose stores are listed; 0, which is the default when the extra is
     * missing, makes onCreate finish without loading anything.
     */
    private long snapshotId;
    /**
     * One menu and its call button are shared by three parts: the adapter writes the number into
     * callBtn and shows the menu, and the listener set in intiCallMenu dials and dismisses it.
     */
    private BottomMenu phonecall;
    private Button callBtn,cancelBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_right_suit_shop_list);
        // Runs on the intent before handleIntent reads the snapshotId extra, so whatever it puts
        // into the extras is already there when the id is read.
        NavUrls.applySnapshotInstanceExtras(getIntent());
        initTopBar();
        initptrListView();
        // Must come before the helper is built, because the BottomMenu and buttons created here
        // are passed into ListViewHelper and from there into the adapter; with the order swapped
        // they would still be null.
        intiCallMenu();
        handleIntent();
        if(snapshotId!=0){
            // The helper's finishRefresh dismisses this dialog when the request's handler gets its
            // first message, and onDestroy dismisses it as well.
            showProgressDialog("");
            // A new helper starts with refreshing false and hasMore true, so this first loadStores
            // call sends the request directly, without a paging reset.
            mListViewHelper = new ListViewHelper(this,mPullRefresh,phonecall,callBtn,cancelBtn);
            mListViewHelper.loadStores(snapshotId);
        }else {
            finish();
        }

    }

    /**
     * Inflates menu_phonecall into the bottom menu and wires its two buttons; the text of the call
     * button is the number that gets dialled, and the adapter fills it in before showing the menu.
     */
    private void intiCallMenu() {
        phonecall=new BottomMenu(thisActivity);
        View callView=LayoutInflater.from(thisActivity).inflate(R.layout.menu_phonecall,null);
        phonecall.addBottomMenu(callView);
        callBtn=(Button) callView.findViewById(R.id.phone_num);
        cancelBtn=(Button) callView.findViewById(R.id.cancel_call);
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter has already cut the store's phone field down to its first entry, so
                // a field of "111,222" arrives here as "111" and the URI becomes tel:111;
                // ACTION_CALL places the call directly and needs the CALL_PHONE permission.
                String phonenum=callBtn.getText().toString();
                Intent intentPhone=new Intent();
                intentPhone.setAction(Intent.ACTION_CALL);
                intentPhone.setData(Uri.parse("tel:" + phonenum));
                thisActivity.startActivity(intentPhone);
                phonecall.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phonecall.dismiss();
            }
        });
    }

    private void handleIntent() {
        snapshotId = getIntent().getLongExtra("snapshotId", 0);
    }

    private void initTopBar() {
        homeTopBar = (TopBar) findViewById(R.id.t_home_top_bar);
        // Only the first of the five visibility flags is true; the left item's parent is then made
        // to act as a back button that finishes the activity.
        homeTopBar.setTopBarItemVisible(true, false, false, false, false);
        homeTopBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        homeTopBar.setTitle("适用门店列表");
    }

    private void initptrListView() {
        mPullRefresh = (PullToRefreshListView) this.findViewById(R.id.refresh_root);
    }

    @Override
    public void onDestroy() {
        // Dismisses a dialog that may still be showing if no reply came, and clears the refresh
        // listener so the list no longer holds the helper's anonymous listener once the activity
        // is gone.
        super.onDestroy();
        dismissProgressDialog();
        if (mPullRefresh != null) {
            mPullRefresh.setOnRefreshListener((PullToRefreshBase.OnRefreshListener<ListView>) null);
        }
    }

    /**
     * Owns loading and paging for the store list. It keeps the adapter's backing list, the page
     * counters and the current GetApplicableStoresBusiness, and maps pull-down to a reset and
     * reload and load-more to the next request.
     */
    public static class ListViewHelper {
        /**
         * A reply with fewer stores than this ends paging; with 1000, a first reply of 12 stores
         * switches load-more off at once.
         */
        private static final int PAGE_SIZE = 1000;
        View footerView;

        PullToRefreshListView pullRefresh;
        LayoutInflater inflater;

        /**
         * The same list object the adapter draws from, so edits made here appear after
         * notifyDataSetChanged.
         */
        List<RightsDetailInfo.StoreInfo> listData;

        /**
         * Counts replies that added at least one store; onStoresLoaded clears the list on a null
         * reply only while this is still 0.
         */
        int pageIndex;
        long cursor;
        /**
         * Cleared when a page comes back short; after that, loadStores only stops the spinner
         * until a refresh sets it back to true.
         */
        boolean hasMore = true;
        /**
         * Set by markRefresh before a pull-down reload. It makes loadStores reset paging and
         * onStoresLoaded replace the data instead of appending, and returns to false after a reply
         * with a non-null store list.
         */
        boolean refreshing = false;

        ListView listView;// 显示的listView
        SuitShopListAdapter adapter;
        private long snapshotId;
        GetApplicableStoresBusiness storesBusiness;
        private OnCallBack callBack;

        /***
         * 构造函数
         *
         * @param activity
         * @param refreshListView
         */
        public ListViewHelper(final Activity activity, PullToRefreshListView refreshListView,BottomMenu phonecall,Button callBtn,Button cancelBtn) {
            this.pullRefresh = refreshListView;
            listView = pullRefresh.getRefreshableView();
            // An empty header is added before setAdapter, which older Android versions require for
            // header views.
            listView.addHeaderView(new View(activity));
            listView.setDividerHeight(0);
            inflater = activity.getLayoutInflater();
            // The adapter gets a fresh empty list, and listData then refers to that same list, so
            // the helper edits exactly what the adapter draws.
            adapter = new SuitShopListAdapter(new ArrayList<RightsDetailInfo.StoreInfo>(), inflater,phonecall,callBtn,cancelBtn);
            listData = adapter.getListData();
            listView.setAdapter(adapter);

            // 刷新和自动加载
            pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                // 下拉刷新
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // markRefresh runs first so that loadStores resets hasMore before it checks
                    // it; without this, a list whose paging had ended could never reload.
                    markRefresh();
                    loadStores(snapshotId);
                }

                // 上拉加载更多
                @Override
                public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                    // Reuses the id saved by the last loadStores call, so a load-more made before
                    // any load would pass 0.
                    loadStores(snapshotId);
                }
            });
        }

        public void markRefresh() {
            this.refreshing = true;
        }

        /**
         * Sends one store request for id. A pending refresh first resets paging, and when no pages
         * remain it only calls onRefreshComplete and returns. Any earlier request object is
         * cancelled before a new one is built around a fresh Handler.
         */
        public void loadStores(long id) {
            if (refreshing) {
                hasMore = true;
                pageIndex = 0;
                cursor = 0;
                pullRefresh.setNoMoreData(false);
                pullRefresh.setAutoLoad(true);
            }
            // For example, after a first reply of 12 stores (fewer than 1000) hasMore is false, so
            // a later load-more sends nothing.
            if (!hasMore) {
                pullRefresh.onRefreshComplete();
                return;
            }
            if (null != storesBusiness) {
                storesBusiness.cancel();
            }
            storesBusiness = new GetApplicableStoresBusiness(new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            // Runs first for every message, so the dialog and spinner stop for any
                            // code, including codes the switch ignores.
                            finishRefresh();
                            switch (msg.what) {
                                case 39313:
                                    ViewUtil.showToast(listView.getContext().getResources().getString(R.string.no_net));
                                    break;
                                case 90094:
                                    onStoresLoaded((GetApplicableStoresModelInfo) msg.obj);
                                    break;
                            }
                            // Runs after either case, so a network-error message arriving while
                            // the list is empty still shows the empty footer.
                            updateEmptyView();
                        }
                    }, pullRefresh.getContext());
            this.snapshotId = id;
            // Coordinates arrive as strings, with "0" passed as the fallback, and are parsed into
            // doubles before the request is sent.
            String la=LocationUtils.getLatitudeOrDefault("0");
            String ln=LocationUtils.getLongitudeOrDefault("0");
            try {
                double latitude =  Double.parseDouble(la);
                double longitude = Double.parseDouble(ln);
                storesBusiness.requestApplicableStores(snapshotId, latitude, longitude);
            } catch (Exception e) {
            }

        }

        /**
         * Casts the list's context to BaseActivity to reach the dialog, which holds while the list
         * is inflated by a BaseActivity such as this one.
         */
        private void finishRefresh() {
            BaseActivity activity = (BaseActivity) pullRefresh.getContext();
            activity.dismissProgressDialog();
            pullRefresh.onRefreshComplete();
        }

        /**
         * Shows the common_empty footer when there are no stores and removes it when there are.
         */
        private void updateEmptyView() {
            if (listData.size() == 0) {
                showEmptyView();
            } else {
                if (footerView != null) {
                    listView.removeFooterView(footerView);
                }
            }
        }

        /**
         * Inflates the footer only once and reuses it; removing it before adding it stops it from
         * being attached twice when the list stays empty across replies.
         */
        private void showEmptyView() {
            if (footerView == null) {
                footerView = inflater.inflate(R.layout.common_empty, listView, false);
            } else {
                listView.removeFooterView(footerView);
            }
            listView.addFooterView(footerView);
        }

        /**
         * Merges one reply. A non-null store list replaces the data on a refresh or is appended
         * otherwise, and a list shorter than PAGE_SIZE ends paging. A null reply or null list
         * clears the data only while pageIndex is 0. The callback is told whether the reply object
         * was non-null, not whether it held any stores.
         */
        private void onStoresLoaded(GetApplicableStoresModelInfo o) {
            List<RightsDetailInfo.StoreInfo> stores = null;
            if (o != null) {
                stores = o.stores;
            }
            if (stores != null) {
                // The old rows are cleared only here, after the reply, so they stay visible while
                // the refresh request is in flight.
                if (refreshing) {
                    listData.clear();
                }
                if (stores.size() > 0) {
                    listData.addAll(stores);
                    // An empty list leaves pageIndex unchanged, but because 0 is below PAGE_SIZE
                    // it still ends paging below.
                    pageIndex++;
                }

                adapter.notifyDataSetChanged();
                refreshing = false;
                if (stores.size() < PAGE_SIZE) {
                    pullRefresh.setNoMoreData(true);
                    pullRefresh.setAutoLoad(false);
                    hasMore = false;
                }
            } else {
                if (pageIndex == 0) {
                    listData.clear();
                    cursor = 0;
                    adapter.notifyDataSetChanged();
                }
            }
            if(callBack!=null){
                callBack.onCallBack(o != null);
            }

        }

        public void setCallBack(OnCallBack callBack){
            this.callBack=callBack;
        }

        /**
         * Optional listener; when setCallBack was never called, onStoresLoaded skips the notice.
         */
        public interface OnCallBack{
            void onCallBack(boolean hasData);
        }
    }

    /**
     * Builds each row with RightsBaseActivity.bindShopItem and hands it a click listener that
     * fills in the call menu, opens it and logs the click. The menu and buttons come from the
     * activity through the helper.
     */
    public static class SuitShopListAdapter extends BaseAdapter {

        private ArrayList<RightsDetailInfo.StoreInfo> mListData;
        private LayoutInflater mLayoutInflater;

        private BottomMenu phonecall;
        private Button callBtn,cancelBtn;

        public SuitShopListAdapter(ArrayList<RightsDetailInfo.StoreInfo> listData, LayoutInflater layoutInflater,
                                   BottomMenu phonecall,Button callBtn,Button cancelBtn) {
            this.mListData = listData;
            this.mLayoutInflater = layoutInflater;
            this.phonecall=phonecall;
            this.callBtn=callBtn;
            this.cancelBtn=cancelBtn;
        }

        public ArrayList<RightsDetailInfo.StoreInfo> getListData() {
            return mListData;
        }

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(final int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            // Positions start at the first store, because ListView wraps this adapter to account
            // for the helper's header view.
            final RightsDetailInfo.StoreInfo store = mListData.get(position);
            view = RightsBaseActivity.bindShopItem(mLayoutInflater.getContext(),  mLayoutInflater, store, 0, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phonenum=null;
                    // Only the first entry of a comma-separated list is used, e.g. "111,222" gives
                    // "111"; a null phoneNum stays null, and then the menu is not shown.
                    if(store.phoneNum!=null && store.phoneNum.contains(",")){
                        phonenum=store.phoneNum.split(",")[0];
                    }else{
                        phonenum=store.phoneNum;
                    }

                    try {
                        // A null or empty number shows no menu, but the click is still logged
                        // below.
                        if(!TextUtils.isEmpty(phonenum)){
                            callBtn.setText(phonenum);
                            phonecall.showBottomMenu();
                        }
                    }
                    catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Logged through TBSUtil as a ShopCall click, with the store's id under
                    // shopId, whether or not a number was found.
                    Properties properties = new Properties();
                    properties.put("shopId",store.storeId);
                    TBSUtil.ctrlClickedWithLocation(mLayoutInflater.getContext(), "ShopCall", properties);
                }
            });
            // Makes line_2 visible on every row built here, whatever state bindShopItem left it
            // in.
            view.findViewById(R.id.line_2).setVisibility(view.VISIBLE);
            return view;
        }
    }
}
