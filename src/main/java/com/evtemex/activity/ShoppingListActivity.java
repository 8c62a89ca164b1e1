/*
 * Shows a pageable list of shops, fetched from the server, that the user can filter by floor,
 * category and merchant type and sort by average price. The list can open a shop's details,
 * navigate indoors or outdoors, or join a queue. onCreate reads the intent, builds the filter tabs
 * and fires the first request. Each request is built from the shared filter fields by
 * getShopListParam and sent through a business object that reports back to the handler by message
 * code. The handler then updates shopListInfoList and the adapter, or starts the queue or
 * navigation screens. A selection in any filter tab resets paging to page 0 and reloads. Pulling
 * up loads the next page.
 */
package com.evtemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.evtemex.R;
import com.evtemex.business.GetPoiInfoBusiness;
import com.evtemex.business.GetUserPhoneBusiness;
import com.evtemex.business.MtopTaobaoTaojieGetUserPhoneResponseData;
import com.evtemex.business.MtopTaobaoTaojieSearchShopsResponseData;
import com.evtemex.business.QueryShopListBusiness;
import com.evtemex.business.datatype.MallCategoryInfo;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.business.datatype.NewShopListParam;
import com.evtemex.business.datatype.ShopListParam;
import com.evtemex.business.datatype.ShopListPoiInfo;
import com.evtemex.business.datatype.ShopListPoiInfoResult;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.model.PersonalModel;
import com.evtemex.ui.interfaces.OnPullDownListener;
import com.evtemex.ui.view.ExpandListView;
import com.evtemex.ui.view.ExpandTabMenu;
import com.evtemex.ui.view.ExpandTabView;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIHelper;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.gaode.LocationUtils;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ShoppingListActivity extends SearchActivity implements AdapterView.OnItemClickListener, OnPullDownListener, UIHelper.onDialogCancelListener {
    /**
     * Extra key for a merchant-type value. initData selects the type-tab entry whose value matches
     * it ("0", "1", "4", "9" or "14") and starts with that filter; with no match the all-merchants
     * entry is used.
     */
    public static final String DEFAULT_TAG_ID = "default_tag_id";
    /**
     * Extra key that lets the floor tab appear. handleIntent defaults it to true, but the tab also
     * needs a non-zero mallId, because only then does initData fill floors.
     */
    public static final String SUPPORT_FLOOR = "support_floor";
    private PullToRefreshListView shopListView;
    private ShoppingListAdapter shoppingListAdapter;
    /**
     * Backing list of the adapter. The handler clears it when a first page arrives and appends
     * each later page, always followed by notifyDataSetChanged so the ListView never sees a
     * changed count without notice.
     */
    private List<ShopListPoiInfo> shopListInfoList = new ArrayList<ShopListPoiInfo>();
    private View mEmptyView;
    private ExpandTabView expandTabView;
    private RelativeLayout dimLayout;
    /**
     * Dropdown views in tab order. Its size is 4 when the floor tab exists and 3 otherwise;
     * onRefresh(View, item) relies on that size to map a tab position to the right update method.
     */
    private ArrayList<View> mExpandViewList;
    private List<FloorItem> floors;
    private ArrayList<MallCategoryInfo> mMallCategoryInfoList;
    /**
     * Filter state read by getShopListParam on every request. categoryId is the string form of a
     * long, floorNum null means all floors, and averagePriceSort is null, "asc" or "desc".
     */
    private String categoryId;
    private String categoryName;
    private String floorNum;
    private String averagePriceSort;
    private String distanceSort;
    /**
     * True from the moment a first-page request is issued until its data arrives. The handler uses
     * it to replace the list rather than append to it, and to decide whether a failure should roll
     * pageNo back.
     */
    private boolean isRefresh = false;
    /**
     * Zero-based page index sent with each request. onRefresh resets it to 0 and onMore advances
     * it before asking. pageSize is the fixed page length sent alongside it.
     */
    private long pageNo = 0;
    private long pageSize = 20;
    private ShopListParam listParam;
    private QueryShopListBusiness mQueryShopListBusiness;
    private GetPoiInfoBusiness mGetPoiInfoBusiness;
    private String gdMallId;
    private String gdStoreId;
    /**
     * Taken from the intent. When true, the filter tabs are hidden, and getShopListParam adds its
     * extra queue flag and switches rows into queue display.
     */
    private boolean queueShopAtTop = false;
    /**
     * Category id captured at entry in queue mode; getShopListParam turns queueShopAtTop back on
     * whenever the current categoryId equals it.
     */
    private String categoryIdSave;
    private String tagId;
    private boolean supportFloor;
    /**
     * Phone numbers of the current user. The 11056 response replaces the whole list, and only its
     * first entry is used.
     */
    private ArrayList<String> defaultPhone = new ArrayList<String>();
    /**
     * Shop tapped in queue mode, held until the phone lookup answers; the handler resets it to
     * null after either outcome so a later response cannot reuse a stale shop.
     */
    private ShopListPoiInfo mShopListPoiInfo = null;
    private GetUserPhoneBusiness mGetUserPhoneBusiness;
    /**
     * Event name sent with the tracking call inside getShopListParam. It stays null for the
     * request made from onCreate and is set by each update method before it reloads.
     */
    private String switchType;
    private String categoryNameUseTrack;

    /**
     * Selected merchant-type value, one of the *_ID constants. initData sets "0" before the first
     * request, and getShopListParam calls equalsIgnoreCase on it, so it must be non-null whenever
     * a request is built.
     */
    private String queueTag = null;

    /**
     * Values of the type-tab items; tagId is matched against them in initData and updateBusiness
     * copies them into queueTag.
     */
    public static final String ALL_ID = "0";
    public static final String INSTANT_ID = "1";
    public static final String PAY_BILL_ID = "4";
    public static final String QUEUE_ID = "9";
    public static final String MIAOCARD_ID = "14";

    /**
     * Switches rows from coupon display to queue display, and changes which bizTag icons
     * getQuanView accepts. It is only ever set to true, in getShopListParam.
     */
    private boolean isQueueEnter = false;


    /**
     * Receives the results of the business objects created with it. Being created on the main
     * thread, its cases run there and may touch views and lists directly. Every message, known or
     * not, ends by dismissing the progress dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Page data. A pending refresh first empties the list and clears the flag, so only
                // the first page replaces and later pages append.
                case 61030:
                    MtopTaobaoTaojieSearchShopsResponseData data = (MtopTaobaoTaojieSearchShopsResponseData) msg.obj;
                    if (isRefresh) {
                        shopListInfoList.clear();
                        isRefresh = false;
                    }
                    // For example, page 0 with 20 shops gives 20 rows, and a following onMore page
                    // of 20 gives 40.
                    for (ShopListPoiInfo info : data.data) {
                        shopListInfoList.add(info);
                    }
                    shoppingListAdapter.notifyDataSetChanged();
                    shopListView.onRefreshComplete();
                    break;

                // Answer to the POI lookup started by NavigateClickListener when the indoor ids
                // are unknown. Indoor navigation starts only if both data and its attributes came
                // back.
                case 20000:
                    ShopListPoiInfoResult shopListPoiInfoResult = (ShopListPoiInfoResult) msg.obj;
                    if (shopListPoiInfoResult.data != null && shopListPoiInfoResult.data.attributes != null) {
                        navigate(shopListPoiInfoResult.data.attributes.gdMallId, shopListPoiInfoResult.data.attributes.gdFId,
                                shopListPoiInfoResult.data.id, shopListPoiInfoResult.data.belong);
                    }
                    break;

                // Phone lookup result for the shop saved in mShopListPoiInfo. With at least one
                // number and a saved shop, the queue-join screen opens with the first number;
                // otherwise the user is sent to bind a phone.
                case 11056:
                    MtopTaobaoTaojieGetUserPhoneResponseData getUserPhoneResponseData = (MtopTaobaoTaojieGetUserPhoneResponseData) msg.obj;
                    defaultPhone.clear();
                    defaultPhone = getUserPhoneResponseData.data;
                    if (defaultPhone.size() > 0 && mShopListPoiInfo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("merchant_id", "" + mShopListPoiInfo.id);
                        bundle.putString("merchant_name", mShopListPoiInfo.name);
                        bundle.putString("merchant_logourl", mShopListPoiInfo.logoUrl);
                        bundle.putString("user_phone", defaultPhone.get(0));
                        bundle.putLong("mall_id", mallId);
                        startActivity(QueueMerchantInfoActivity.class, bundle, false);
                    } else {
                        // No bound phone number yet: go to the bind phone page
                        Intent intent = new Intent(ShoppingListActivity.this, BindPhoneNumberActivity.class);
                        startActivity(intent);
                    }
                    mShopListPoiInfo = null;
                    break;

                // Phone lookup failed. The pending shop and the numbers are dropped, so the next
                // tap starts over.
                case 11057:
                    defaultPhone.clear();
                    mShopListPoiInfo = null;
                    ViewUtil.showToast("获取电话号码失败");
                    break;

                // Load failed. onMore had already advanced pageNo, so a failed page is rolled
                // back: pageNo 2 becomes 3 on the request and returns to 2 here, and the next pull
                // asks for page 3 again. A refresh is already at 0 and is left alone.
                case 61031:
                    toast("加载失败,请稍候再试");
                    if (!isRefresh) {
                        pageNo--;
                    }
                    shopListView.onRefreshComplete();
                    break;
                // No data. For a refresh, this means the filter matched nothing, so the list is
                // emptied and the empty view shows. For a later page, it marks the end and stops
                // further load-more requests.
                case 61032:
                    if (isRefresh) {
                        shopListInfoList.clear();
                        shoppingListAdapter.notifyDataSetChanged();
                    } else {
                        ViewUtil.showToast("没有更多了");
                        shopListView.setNoMoreData(true);
                    }
                    shopListView.onRefreshComplete();
                    break;
                default:
                    break;
            }
            dismissProgressDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must run before handleIntent, which sets the tab bar's
        // visibility. handleIntent must come before initData, which reads the category list,
        // supportFloor and tagId. initData must come before onRefresh, which needs queueTag to be
        // non-null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_list);
        initView();
        handleIntent();
        initData();
        // Lets cancelling the progress dialog abort the pending list and POI requests through
        // onDialogCancel.
        setDialogCancelListener(this);
        onRefresh();
        defaultPhone.clear();
    }

    /**
     * Destroys any earlier phone request so that only one is in flight, then asks for the current
     * user's numbers. The answer arrives as message 11056 or 11057.
     */
    private void getUserPhone() {
        if (mGetUserPhoneBusiness != null) {
            mGetUserPhoneBusiness.destroy();
            mGetUserPhoneBusiness = null;
        }
        mGetUserPhoneBusiness = new GetUserPhoneBusiness(handler, this);
        mGetUserPhoneBusiness.getUserPhone(PersonalModel.getInstance().getCurrentUserId());
    }

    /**
     * Wires the filter tab bar with its dim overlay, the pull-to-refresh list with its adapter and
     * empty view, and the inherited search box.
     */
    private void initView() {
        expandTabView = (ExpandTabView) findViewById(R.id.shopping_list_expandtableview);
        dimLayout = (RelativeLayout) findViewById(R.id.dim_layout);
        // Tapping the dimmed area outside an open dropdown closes it, as the back key would.
        dimLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandTabView.onPressBack();
            }
        });

        // Keeps the dim layer visible exactly while a dropdown is open.
        expandTabView.setExpandViewListener(new ExpandTabView.ExpandViewListener() {
            @Override
            public void onShow() {
                dimLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHide() {
                dimLayout.setVisibility(View.GONE);
            }
        });

        shoppingListAdapter = new ShoppingListAdapter(this);
        shopListView = (PullToRefreshListView) findViewById(R.id.l_shopping_list);

        // A temporary header is added before setAdapter and removed right after
        View headerPlaceHolder = new View(this);
        shopListView.getRefreshableView().addHeaderView(headerPlaceHolder);
        // Because a header exists when setAdapter runs, ListView wraps the adapter in a
        // HeaderViewListAdapter. The wrapper stays after the header is removed, which allows
        // headers to be added later.
        shopListView.setAdapter(shoppingListAdapter);
        shopListView.getRefreshableView().removeHeaderView(headerPlaceHolder);
        // Repeats the body of onRefresh() for the pull gesture; a change to how the first page is
        // requested has to be made in both places.
        shopListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                showProgressDialog(getString(R.string.is_loding));
                pageNo = 0;
                shopListView.setNoMoreData(false);
                NewShopListParam newShopListParam = getShopListParam();
                if (PersonalModel.getInstance().getCurrentUserId() > 0)
                    newShopListParam.userId = PersonalModel.getInstance().getCurrentUserId();
                if (mQueryShopListBusiness != null) {
                    mQueryShopListBusiness.destroy();
                    mQueryShopListBusiness = null;
                }
                mQueryShopListBusiness = new QueryShopListBusiness(handler, ShoppingListActivity.this);
                mQueryShopListBusiness.queryShopList(newShopListParam);
                isRefresh = true;
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                // Pulling up at the end of the list loads the next page.
                onMore();
            }
        });

        LayoutInflater lf = LayoutInflater.from(this);
        View emptyView = lf.inflate(R.layout.shopping_list_empty_view, null);

        // The pull-to-refresh view shows this inflated layout while the adapter is empty.
        shopListView.setEmptyView(emptyView);
        mEmptyView = findViewById(R.id.l_shopping_list_empty);

        setupSearch();

    }

    @Override
    protected void onResume() {
        super.onResume();
        Properties properties = new Properties();
        properties.put("mallId", mallId + "");
        TBSUtil.updatePageProperties2(this, properties);
    }

    /**
     * Reads filters and mode from the intent extras. Without extras every field keeps its default,
     * including a null category list, which initData iterates.
     */
    private void handleIntent() {
        Intent in = getIntent();
        Bundle bundle = in.getExtras();
        if (bundle != null) {
            // getLong returns 0 for a missing key, so an absent category id becomes the string
            // "0", not null.
            categoryId = bundle.getLong("category_id_key") + "";
            categoryName = bundle.getString("category_name_key");
            // A missing list is replaced by an empty one, so the category tab is still built, with
            // no entries.
            mMallCategoryInfoList = (ArrayList<MallCategoryInfo>) bundle.getSerializable("category_list_key");
            if (mMallCategoryInfoList == null) {
                mMallCategoryInfoList = new ArrayList<MallCategoryInfo>();
            }

            queueShopAtTop = bundle.getBoolean("queue_shop_top");
            // In queue mode the entry category is remembered and the filter tabs are hidden.
            if (queueShopAtTop) {
                categoryIdSave = categoryId;
                expandTabView.setVisibility(View.GONE);
            } else {
                expandTabView.setVisibility(View.VISIBLE);
            }

            supportFloor = bundle.getBoolean(SUPPORT_FLOOR, true);
            tagId = bundle.getString(DEFAULT_TAG_ID);

        }
    }

    /**
     * Builds the floor, category, type and sort dropdowns and hands them to the tab bar,
     * preselecting entries from the intent.
     */
    private void initData() {
        averagePriceSort = null;
        distanceSort = null;
        queueTag = "0";
        floors = new ArrayList<FloorItem>();
        // Floors exist only for a non-zero mallId. The first entry, built with no arguments,
        // stands for all floors and has a null value.
        if (mallId != 0){
            floors.add(new FloorItem());
            // Floors come from a JSON array cached per mall in preferences. An empty string or a
            // parse failure leaves only the all-floors entry.
            String floorString = SharePreferenceHelper.getInstance().getPreferences().getString("MALL_FLOOR_" + mallId, "");
            if (!TextUtils.isEmpty(floorString)) {
                try {
                    List<MallListInfo.MallItemInfo.Floor> temps = JSON.parseArray(floorString, MallListInfo.MallItemInfo.Floor.class);
                    for (MallListInfo.MallItemInfo.Floor floorItem : temps) {
                        FloorItem item = new FloorItem(floorItem.num, floorItem.name);
                        floors.add(item);
                    }
                } catch (Exception e) {

                }
            }

        }


        // Finds the category to highlight. Without a break the last matching index wins; with no
        // match the first entry stays selected.
        int categorySelectedPos = 0;
        for (int i = 0; i < mMallCategoryInfoList.size(); i++) {
            if (("" + mMallCategoryInfoList.get(i).categoryId).equals(categoryId)) {
                categorySelectedPos = i;
            }
        }

        ArrayList<ExpandTabView.Expandable> expandDatas = new ArrayList<ExpandTabView.Expandable>();
        ArrayList<ExpandTabView.ExpandableMenuView> expandViews = new ArrayList<ExpandTabView.ExpandableMenuView>();
        mExpandViewList = new ArrayList<View>();
        // The floor tab comes first when present, which shifts every other tab one position to the
        // right.
        if (floors.size() > 0 && supportFloor) {
            ExpandSortMenu parent = new ExpandSortMenu("全部楼层", "floor");
            expandDatas.add(parent);

            ExpandTabMenu menuView = new ExpandTabMenu(this);
            expandViews.add(menuView);
            ExpandListView floorFragment = new ExpandListView(this);
            ArrayList<ExpandListView.ExpandableItem> contents = new ArrayList<ExpandListView.ExpandableItem>();
            contents.addAll(floors);
            floorFragment.setItems(contents);
            mExpandViewList.add(floorFragment);
            initListener(floorFragment);
        }

        // The category tab title comes from the intent; ExpandSortMenu shows a null name as an
        // empty string.
        ExpandSortMenu parent = new ExpandSortMenu(categoryName, "cat");
        expandDatas.add(parent);

        ExpandTabMenu menuView = new ExpandTabMenu(this);
        expandViews.add(menuView);
        ExpandListView categoryFragment = new ExpandListView(this);
        ArrayList<ExpandListView.ExpandableItem> catContents = new ArrayList<ExpandListView.ExpandableItem>();
        for (MallCategoryInfo item : mMallCategoryInfoList) {
            catContents.add(new CategoryItem(item));
        }
        categoryFragment.setItems(catContents);
        categoryFragment.setSelectedPosition(categorySelectedPos);
        mExpandViewList.add(categoryFragment);
        initListener(categoryFragment);

        menuView = new ExpandTabMenu(this);
        expandViews.add(menuView);

        ExpandListView tagFragment = new ExpandListView(this);
        ArrayList<ExpandListView.ExpandableItem> tagContents = new ArrayList<ExpandListView.ExpandableItem>();

        tagContents.add(new SortItem(ALL_ID, "全部商户"));
        tagContents.add(new SortItem(INSTANT_ID, "优惠商户"));
        tagContents.add(new SortItem(PAY_BILL_ID, "示例商城支付商户"));
        tagContents.add(new SortItem(QUEUE_ID, "排队领号商户"));

        tagContents.add(new SortItem(MIAOCARD_ID, "喵卡支付商户"));

        tagFragment.setItems(tagContents);

        // Looks up the intent's tag among the type items. For example, tagId "9" matches index 3,
        // so queueTag becomes "9" and the tab title becomes that item's label; a null or unknown
        // tag keeps "0" and the all-merchants title.
        int businesSelectedPos = -1;
        if (tagId != null) {
            for (int i = 0; i < tagContents.size(); i++) {
                if (tagContents.get(i).getValue().toString().equals(tagId)) {
                    businesSelectedPos = i;
                    break;
                }
            }
        }

        if (businesSelectedPos != -1) {
            tagFragment.setSelectedPosition(businesSelectedPos);
            queueTag = (String) tagContents.get(businesSelectedPos).getValue();
            parent = new ExpandSortMenu(tagContents.get(businesSelectedPos).displayText(), "queryTag");
            expandDatas.add(parent);
        } else {
            parent = new ExpandSortMenu("全部商户", "queryTag");
            expandDatas.add(parent);
        }
        mExpandViewList.add(tagFragment);
        initListener(tagFragment);

        // The sort dropdown offers the default order and average price ascending or descending.
        // The "distance" value clears both sort fields.
        parent = new ExpandSortMenu("默认排序", "sort");
        expandDatas.add(parent);

        menuView = new ExpandTabMenu(this);
        expandViews.add(menuView);
        ExpandListView sortFragment = new ExpandListView(this);
        ArrayList<ExpandListView.ExpandableItem> sortContents = new ArrayList<ExpandListView.ExpandableItem>();

        sortContents.add(new SortItem("distance", "默认排序"));
        sortContents.add(new SortItem("asc", "人均从低到高"));
        sortContents.add(new SortItem("desc", "人均从高到低"));
        sortFragment.setItems(sortContents);
        mExpandViewList.add(sortFragment);
        initListener(sortFragment);

        // The three lists are parallel: index i of each describes the same tab, so they must be
        // built in the same order.
        expandTabView.setValue(expandDatas, mExpandViewList, expandViews);
    }

    /**
     * Routes a selection in this dropdown to onRefresh together with the dropdown itself, so the
     * tab position can be found.
     */
    private void initListener(final ExpandListView expandListView) {
        expandListView.setOnSelectListener(new ExpandListView.OnSelectListener() {
            @Override
            public void getValue(ExpandListView.ExpandableItem item) {
                onRefresh(expandListView, item);
            }
        });
    }

    /**
     * Closes the dropdown, puts the chosen label on its tab and dispatches by tab position. With
     * four tabs, position 1 is the category; with three, position 1 is the merchant type. A view
     * that is not found gives -1 and nothing is updated.
     */
    private void onRefresh(View view, ExpandListView.ExpandableItem item) {
        expandTabView.onPressBack();
        int position = getPosition(view);
        if (position >= 0 && !expandTabView.getTitle(position).equals(item.displayText())) {
            expandTabView.setTitle(item.displayText(), position);
        }
        if (mExpandViewList.size() == 4) {
            if (position == 0) {
                updateFloor(item);
            } else if (position == 1) {
                updateCategory(item);
            } else if (position == 2) {
                updateBusiness(item);
            } else if (position == 3) {
                updateSort(item);
            }
        } else if (mExpandViewList.size() == 3) {
            if (position == 0) {
                updateCategory(item);
            } else if (position == 1) {
                updateBusiness(item);
            } else if (position == 2) {
                updateSort(item);
            }
        }

    }


    /**
     * A null value is the all-floors entry and clears the floor filter. A non-String value leaves
     * floorNum as it was, but the list is still reloaded.
     */
    private void updateFloor(ExpandListView.ExpandableItem item) {
        switchType = "SwitchFloor";
        if (item.getValue() == null) {
            floorNum = null;
        } else if (item.getValue() instanceof String) {
            floorNum = (String) item.getValue();
        }
        onRefresh();
    }

    /**
     * Reloads only when the item carries a MallCategoryInfo. The name is kept separately for
     * tracking.
     */
    private void updateCategory(ExpandListView.ExpandableItem item) {
        switchType = "SwitchCate";
        if (item.getValue() instanceof MallCategoryInfo) {
            categoryId = "" + (((MallCategoryInfo) item.getValue()).categoryId);
            categoryNameUseTrack = (((MallCategoryInfo) item.getValue()).categoryName) + "";
            onRefresh();
        }
    }


    /**
     * "distance" clears both sort fields, which means the default order. "asc" and "desc" set the
     * average-price direction. A null value neither changes anything nor reloads.
     */
    private void updateSort(ExpandListView.ExpandableItem item) {
        switchType = "SwitchOrder";
        if (item.getValue() != null) {
            if (item.getValue() instanceof String) {
                String itemValue = item.getValue().toString();
                if (itemValue.equalsIgnoreCase("distance")) {
                    averagePriceSort = null;
                    distanceSort = null;
                }
                if (itemValue.equalsIgnoreCase("asc")) {
                    averagePriceSort = "asc";
                    distanceSort = null;
                }
                if (itemValue.equalsIgnoreCase("desc")) {
                    averagePriceSort = "desc";
                    distanceSort = null;
                }
            }
            onRefresh();
        }
    }

    /**
     * Copies a known type value into queueTag. An unknown string keeps the previous value but
     * still reloads.
     */
    private void updateBusiness(ExpandListView.ExpandableItem item) {
        switchType = "SwitchType";
        if (item.getValue() != null) {
            if (item.getValue() instanceof String) {
                String itemValue = item.getValue().toString();
                if (itemValue.equalsIgnoreCase("0")) {
                    queueTag = "0";
                }
                if (itemValue.equalsIgnoreCase("1")) {
                    queueTag = "1";
                }
                if (itemValue.equalsIgnoreCase("4")) {
                    queueTag = "4";
                }
                if (itemValue.equalsIgnoreCase("9")) {
                    queueTag = "9";
                }
                if (itemValue.equalsIgnoreCase("14")) {
                    queueTag = "14";
                }
            }
            onRefresh();
        }
    }

    /**
     * Compares by identity against the stored dropdown views and returns -1 when there is no
     * match.
     */
    private int getPosition(View tView) {
        for (int i = 0; i < mExpandViewList.size(); i++) {
            if (mExpandViewList.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Renders shopListInfoList. Rows show either coupons or queue status depending on
     * isQueueEnter, and each clickable part carries its ShopListPoiInfo as a view tag for its
     * listener.
     */
    class ShoppingListAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;

        public ShoppingListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Rows are not selectable as list items; taps reach the detail, navigation and queue areas
         * through their own listeners instead.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public int getCount() {
            return shopListInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return shopListInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through ViewHolder. Every optional part is first hidden or reset,
         * so nothing from a row's previous shop can leak into the new one.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShopListPoiInfo info = shopListInfoList.get(position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.l_shopping_item, null);
                holder = new ViewHolder();
                holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.l_shopping_item_click_detail);
                holder.logoImage = (MJUrlImageView) convertView.findViewById(R.id.l_shopping_item_image);
                holder.nameText = (TextView) convertView.findViewById(R.id.l_shopping_item_name);
                holder.bizTagLayout = (LinearLayout) convertView.findViewById(R.id.biztag_layout);

                holder.saleDetailLayout = (LinearLayout) convertView.findViewById(R.id.l_shopping_item_sale_detail);
                holder.saleText = (TextView) convertView.findViewById(R.id.l_shopping_item_sale);
                holder.priceAddressLayout = (RelativeLayout) convertView.findViewById(R.id.l_shopping_price_address);
                holder.averageDesText = (TextView) convertView.findViewById(R.id.average_des);
                holder.priceText = (TextView) convertView.findViewById(R.id.l_shopping_item_price);
                holder.addressText = (TextView) convertView.findViewById(R.id.l_shopping_item_address);

                holder.navigationBanner = convertView.findViewById(R.id.navigation_banner);
                holder.navigationToolArea = (RelativeLayout) convertView.findViewById(R.id.navigation_tool_area);
                holder.shopToolIcon = (MJUrlImageView) convertView.findViewById(R.id.shop_tool_icon);

                holder.dividerView = convertView.findViewById(R.id.shoplist_divider);
                holder.queueDividerView = convertView.findViewById(R.id.shoplist_queue_divider);
                holder.couponUpBanner = convertView.findViewById(R.id.coupon_up_banner);
                holder.shopNameCouponLayout = (LinearLayout) convertView.findViewById(R.id.shopname_coupon_layout);
                holder.couponDownBanner = convertView.findViewById(R.id.coupon_down_banner);

                holder.queueArea = (RelativeLayout) convertView.findViewById(R.id.shop_queue_area);
                holder.queueStartIcon = (MJUrlImageView) convertView.findViewById(R.id.queue_start_icon);
                holder.queueDesText = (TextView) convertView.findViewById(R.id.queue_des);
                holder.queueStatusText = (TextView) convertView.findViewById(R.id.queue_status_des);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // With no mall selected the title field is shown, otherwise the name.
            if (mallId == 0) {
                holder.nameText.setText(info.title);
            } else {
                holder.nameText.setText(info.name);
            }

            // Tags start hidden and are rebuilt from scratch. Only tags that getQuanView can draw
            // are added.
            holder.bizTagLayout.setVisibility(View.GONE);
            if (null != info.attributes) {
                ArrayList<ShopListPoiInfo.QuanInfo> quanInfos = info.attributes.quanBizTags;
                if (quanInfos != null && quanInfos.size() > 0) {
                    holder.bizTagLayout.setVisibility(View.VISIBLE);
                    holder.bizTagLayout.removeAllViews();
                    for (ShopListPoiInfo.QuanInfo quanInfo : quanInfos) {
                        if (getQuanView(quanInfo) != null)
                            holder.bizTagLayout.addView(getQuanView(quanInfo));
                    }
                }
            }
            // Null is turned into an empty string so the check below picks the app icon.
            if (info.logoUrl == null)
                info.logoUrl = "";
            if (!TextUtils.isEmpty(info.logoUrl)) {
                holder.logoImage.setImageUrl(info.logoUrl);
            } else {
                holder.logoImage.setImageResource(R.drawable.ic_app);
            }
            // Inside a mall the address is shown. Otherwise a distance in km is computed from the
            // shop's posY and posX, and any exception from that leaves the text blank.
            if (mallId > 0) {
                holder.addressText.setText(info.address);
            } else {
                try {
                    holder.addressText.setText(LocationUtils.getFormattedDistance(info.posY, info.posX) + "KM");
                } catch (Exception e) {
                    holder.addressText.setText("");
                }
            }

            String averagePrice = info.attributes != null ? info.attributes.averagePrice : null;
            String tag = info.attributes != null ? info.attributes.tag : null;
            // A non-empty value like "35" gets a currency suffix; missing data shows "--".
            if (!TextUtils.isEmpty(averagePrice)) {
                holder.priceText.setText(averagePrice + "元");
            } else {
                holder.priceText.setText("--");
            }
            if (!TextUtils.isEmpty(tag)) {
                // The tags arrive comma-separated and are shown space-separated, so "a,b" becomes
                // "a b".
                tag = tag.replace(",", " ");
                holder.saleText.setText(tag);
            } else {
                holder.saleText.setText("");
            }

            List<String> tools = info.attributes != null ? info.attributes.serviceTools : null;

            // The navigation entry appears when the shop offers either indoor ("navin") or outdoor
            // ("navout") navigation; the listener reads the shop back from the tag.
            if( tools!= null && (tools.contains("navin") || tools.contains("navout"))) {
                holder.navigationBanner.setVisibility(View.VISIBLE);
                holder.navigationToolArea.setVisibility(View.VISIBLE);
                holder.navigationToolArea.setTag(info);
                holder.navigationToolArea.setOnClickListener(new NavigateClickListener());
            } else {
                holder.navigationBanner.setVisibility(View.GONE);
                holder.navigationToolArea.setVisibility(View.GONE);
            }



            // Coupon and queue sections start hidden; at most one of them is shown below.
            holder.dividerView.setVisibility(View.GONE);
            holder.couponUpBanner.setVisibility(View.GONE);
            holder.shopNameCouponLayout.setVisibility(View.GONE);
            holder.couponDownBanner.setVisibility(View.GONE);

            holder.queueDividerView.setVisibility(View.GONE);
            holder.queueArea.setVisibility(View.GONE);

            // Outside queue mode, coupons are shown if there are any. Coupon types that
            // getCouponView cannot draw are skipped.
            if (!isQueueEnter) {
                if (null != info.simpleQuanInfos) {
                    ArrayList<ShopListPoiInfo.SimpleQuanInfo> simpleQuanInfos = info.simpleQuanInfos;
                    if (simpleQuanInfos != null && simpleQuanInfos.size() > 0) {
                        holder.dividerView.setVisibility(View.VISIBLE);
                        holder.couponUpBanner.setVisibility(View.VISIBLE);
                        holder.shopNameCouponLayout.setVisibility(View.VISIBLE);
                        holder.couponDownBanner.setVisibility(View.VISIBLE);
                        holder.shopNameCouponLayout.removeAllViews();
                        for (ShopListPoiInfo.SimpleQuanInfo couponInfo : simpleQuanInfos) {
                            if (getCouponView(couponInfo) != null)
                                holder.shopNameCouponLayout.addView(getCouponView(couponInfo));
                        }
                    }
                }
            } else {
                // The queue area is shown only for shops whose service tools include "qatno". Its
                // label starts as the default button text in black and may be replaced by a ticket
                // number.
                if( tools!= null && tools.contains("qatno")) {
                    holder.queueDividerView.setVisibility(View.VISIBLE);
                    holder.queueArea.setVisibility(View.VISIBLE);
                    holder.queueDesText.setText(getString(R.string.queue_button));
                    holder.queueDesText.setTextColor(context.getResources().getColor(R.color.tf_D_black));

                    // The status text depends on whether queueing is on, whether this user is
                    // already in the queue, and whether the shop queues through the app. For a
                    // user ticket in state 2 or 3, the number is shown in red as "NO." followed by
                    // the number, and the wait count appears in the status text.
                    if (info.attributes.isQueue) {
                        if (info.attributes.isUserQueue) {
                            if (info.attributes.state == 0) {
                                holder.queueStatusText.setText("领号失败");
                            } else if (info.attributes.state == 1) {
                                holder.queueStatusText.setText("取号中");
                            } else if (info.attributes.state == 2 || info.attributes.state == 3) {
                                if (!TextUtils.isEmpty(info.attributes.number)) {
                                    String mQueueNumberStr = "NO." + info.attributes.number;
                                    holder.queueDesText.setTextColor(context.getResources().getColor(R.color.red));
                                    holder.queueDesText.setText(mQueueNumberStr);
                                }

                                if (!TextUtils.isEmpty(info.attributes.wait)) {
                                    String wiatDesc = "前面" + info.attributes.wait + "桌";
                                    holder.queueStatusText.setText(wiatDesc);
                                }
                            } else if (info.attributes.state == 4) {
                                holder.queueStatusText.setText("叫号");
                            } else if (info.attributes.state == 5) {
                                holder.queueStatusText.setText("已就餐");
                            } else if (info.attributes.state == 6) {
                                holder.queueStatusText.setText("已过号");
                            } else if (info.attributes.state == 7) {
                                holder.queueStatusText.setText("已取消");
                            } else if (info.attributes.state == 11) {
                                holder.queueStatusText.setText("领号失败");
                            }
                        } else if (info.attributes.isPoiQueue) {
                            if (info.attributes.state == 0) {
                                if (!TextUtils.isEmpty(info.attributes.wait)) {
                                    holder.queueStatusText.setText(info.attributes.wait + "桌在排队");
                                }
                            } else if (info.attributes.state == 1) {
                                holder.queueStatusText.setText("未营业");
                            } else if (info.attributes.state == 2) {
                                holder.queueStatusText.setText("无需排队");
                            } else if (info.attributes.state == 3) {
                                holder.queueStatusText.setText("需要现场取号");
                            } else if (info.attributes.state == 9) {
                                holder.queueStatusText.setText("暂停取号");
                            } else if (info.attributes.state == -1) {
                            }

                        } else if (!info.attributes.isPoiQueue) {
                            if (info.attributes.state == 1) {
                                holder.queueStatusText.setText("未营业");
                            } else if (info.attributes.state == 2) {
                                holder.queueStatusText.setText("无需排队");
                            } else if (info.attributes.state == 3) {
                                holder.queueStatusText.setText("需要现场取号");
                            } else if (info.attributes.state == 9) {
                                holder.queueStatusText.setText("暂停取号");
                            } else if (info.attributes.state == -1) {
                            }
                        }
                    } else {
                        if (info.attributes.state == 1) {
                            holder.queueStatusText.setText("未营业");
                        } else if (info.attributes.state == 2) {
                            holder.queueStatusText.setText("无需排队");
                        } else if (info.attributes.state == 3) {
                            holder.queueStatusText.setText("需现场取号");
                        } else if (info.attributes.state == 9) {
                            holder.queueStatusText.setText("暂停取号");
                        } else if (info.attributes.state == -1) {
                        }
                    }
                }
                // Picks the tap action by state. A user's ticket in state 1 to 4 opens the queue
                // record; a finished or failed ticket (0, 5, 6, 7 or 11) starts a new one. For
                // queue shops, state 0 starts queueing and any other state shows a notice. The
                // isPoiQueue check runs last, so when both flags are true its listener replaces
                // the other.
                holder.queueArea.setTag(info);
                if (info.attributes != null) {
                    int queueState = info.attributes.state;
                    if (info.attributes.isUserQueue) {
                        if (queueState == 2 || queueState == 3 || queueState == 1 || queueState == 4) {
                            holder.queueArea.setOnClickListener(new QueueRecordClickListener());
                        } else if (queueState == 0 || queueState == 11 || queueState == 5 || queueState == 6 || queueState == 7) {
                            holder.queueArea.setOnClickListener(new QueuingOnClickListener());
                        }
                    }

                    if (info.attributes.isPoiQueue) {
                        if (queueState == 0) {
                            holder.queueArea.setOnClickListener(new QueuingOnClickListener());
                        } else {
                            holder.queueArea.setOnClickListener(new QueueNoticeClickListener());
                        }
                    }
                }
            }

            // Tapping the shop body always opens its detail page.
            holder.detailLayout.setTag(info);
            holder.detailLayout.setOnClickListener(new ShopDetailOnClickListener());

            return convertView;
        }

        /**
         * Builds one tag icon, or returns null when the bizTag has no icon in the current mode.
         * Queue mode accepts 1 to 6 and 9; otherwise only 9 and 4 are drawn, so bizTag 5 gives
         * null outside queue mode.
         */
        public View getQuanView(ShopListPoiInfo.QuanInfo quanInfo) {
            View result;
            ImageView imageView;
            result = inflater.inflate(R.layout.item_quan_imageview, null);
            imageView = (ImageView) result.findViewById(R.id.quan_iv);

            int quanResId = 0;
            int tag = quanInfo.bizTag;

            if (isQueueEnter) {
                if (tag == 1) {
                    quanResId = R.drawable.ic_quan_instantdiscount;
                } else if (tag == 2) {
                    quanResId = R.drawable.ic_quan_normadiscount;
                } else if (tag == 3) {
                    quanResId = R.drawable.ic_quan_discount;
                } else if (tag == 4) {
                    quanResId = R.drawable.ic_quan_pay;
                } else if (tag == 5) {
                    quanResId = R.drawable.ic_quan_luxury;
                } else if (tag == 6) {
                    quanResId = R.drawable.ic_quan_promotion;
                } else if (tag == 9) {
                    quanResId = R.drawable.ic_quan_queue;
                }
                if (quanResId != 0) {
                    imageView.setImageResource(quanResId);
                } else {
                    result = null;
                }
            } else {
                if (tag == 9) {
                    quanResId = R.drawable.ic_quan_queue;
                } else if (tag == 4) {
                    quanResId = R.drawable.ic_quan_pay;
                }
                if (quanResId != 0) {
                    imageView.setImageResource(quanResId);
                } else {
                    result = null;
                }
            }
            return result;
        }

        /**
         * Builds one coupon chip with its text and an icon chosen by type (1, 2, 11, 12 or 13);
         * any other type gives null and the chip is skipped. Empty content leaves the layout's
         * default text.
         */
        public View getCouponView(ShopListPoiInfo.SimpleQuanInfo couponInfo) {
            View result;
            MJUrlImageView imageView;
            TextView tagText;
            result = inflater.inflate(R.layout.item_coupon_view, null);
            imageView = (MJUrlImageView) result.findViewById(R.id.coupon_iv);
            tagText = (TextView) result.findViewById(R.id.coupon_tv);
            if (!TextUtils.isEmpty(couponInfo.content)) {
                tagText.setText(couponInfo.content);
            }

            int couponResId = 0;
            int tag = couponInfo.type;
            if (tag == 1) {
                couponResId = R.drawable.ic_quan_instantdiscount;
            } else if (tag == 2) {
                couponResId = R.drawable.ic_quan_normadiscount;
            } else if (tag == 12) {
                couponResId = R.drawable.rebate_enable;
            } else if (tag == 13) {
                couponResId = R.drawable.quan_enable;
            } else if (tag == 11) {
                couponResId = R.drawable.hui_enable;
            }
            if (couponResId != 0) {
                imageView.setImageResource(couponResId);
            } else {
                result = null;
            }
            return result;
        }

        /**
         * Views of one row, looked up once when the row is inflated and reused through the row's
         * tag.
         */
        class ViewHolder {
            LinearLayout detailLayout;
            MJUrlImageView logoImage;
            TextView nameText;
            LinearLayout bizTagLayout;
            LinearLayout saleDetailLayout;
            TextView saleText;
            RelativeLayout priceAddressLayout;
            TextView averageDesText;
            TextView priceText;
            TextView addressText;

            View navigationBanner;
            RelativeLayout navigationToolArea;
            MJUrlImageView shopToolIcon;

            View dividerView;
            View queueDividerView;
            View couponUpBanner;
            LinearLayout shopNameCouponLayout;
            View couponDownBanner;

            RelativeLayout queueArea;
            MJUrlImageView queueStartIcon;
            TextView queueDesText;
            TextView queueStatusText;
        }

        /**
         * Opens the shop detail page with shop type 3. The shop's belong value is passed as the
         * mall id, and the entry is tracked first.
         */
        class ShopDetailOnClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                ShopListPoiInfo info = (ShopListPoiInfo) v.getTag();
                Properties properties = new Properties();
                properties.put("mallId", info.belong + "");
                properties.put("shopId", info.id + "");
                sendUserTrack("ShopEnter", properties);
                Bundle bundle = new Bundle();
                bundle.putInt("shop_type", 3);
                bundle.putLong("mall_id_key", info.belong);
                bundle.putLong("shop_id_key", info.id);
                startActivity(ShopDetailActivity.class, bundle, false);
            }
        }

        /**
         * Indoor navigation takes priority over outdoor. For indoor, the known indoor ids are used
         * directly, or else the shop's POI info is fetched and the handler's 20000 case navigates.
         * For outdoor, the map opens centred on the shop.
         */
        class NavigateClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                ShopListPoiInfo info = (ShopListPoiInfo) v.getTag();
                if (info.attributes.serviceTools.contains("navin")) {
                    if (!TextUtils.isEmpty(gdMallId) && !TextUtils.isEmpty(gdStoreId)) {
                        navigate(gdMallId, gdStoreId, info.id, info.belong);
                    } else {
                        showProgressDialog("正在获取数据...");
                        if (mGetPoiInfoBusiness != null) {
                            mGetPoiInfoBusiness.destroy();
                            mGetPoiInfoBusiness = null;
                        }
                        mGetPoiInfoBusiness = new GetPoiInfoBusiness(handler, ShoppingListActivity.this);
                        mGetPoiInfoBusiness.queryPoiInfo(info.id);
                    }
                } else if (info.attributes.serviceTools.contains("navout")) {
                    String name = info.name;
                    Double posy = info.posY;
                    Double posx = info.posX;
                    // LatLng takes latitude first, so posY is used as latitude and posX as
                    // longitude.
                    Poi poi = new Poi(name, new LatLng(posy, posx));
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("POI_POINT", poi);
                    bundle.putLong("MALL_ID", mallId);
                    bundle.putString("SHOP_ID", String.valueOf(info.id));
                    if (info.attributes != null) {
                        bundle.putString("MAP_ID", info.attributes.outdoor_table_id);
                    }
                    bundle.putParcelable("LOCATION_CENTER", new LatLonPoint(poi.getCoordinate().latitude, poi.getCoordinate().longitude));
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(ShoppingListActivity.this, MapActivity.class);
                    // CLEAR_TOP reuses a MapActivity already in the task, removing the screens
                    // above it instead of stacking a second map.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        }

        /**
         * Saves the tapped shop for the handler, then asks for the user's phone number. Joining
         * the queue continues in the 11056 case once the number arrives.
         */
        class QueuingOnClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                mShopListPoiInfo = (ShopListPoiInfo) v.getTag();
                Properties properties = new Properties();
                if (null != mShopListPoiInfo) {
                    properties.put("mallId", mShopListPoiInfo.belong + "");
                    properties.put("shopId", mShopListPoiInfo.id + "");
                    sendUserTrack("QueueGo", properties);
                }
                getUserPhone();
            }
        }

        /**
         * Explains by toast why queueing is not possible for the shop's state. States without a
         * message do nothing beyond tracking.
         */
        class QueueNoticeClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                ShopListPoiInfo info = (ShopListPoiInfo) v.getTag();
                Properties properties = new Properties();
                properties.put("mallId", info.belong + "");
                properties.put("shopId", info.id + "");
                sendUserTrack("QueueGo", properties);
                if (info.attributes.state == 1) {
                    toast("本店未营业, 暂时不能领号哦!");
                } else if (info.attributes.state == 2) {
                    toast("不用排队哦,【示例商城】喊你赶紧去吃饭!");
                } else if (info.attributes.state == 3) {
                    toast("还未开通线上领号哦!");
                } else if (info.attributes.state == 9) {
                    toast("暂停取号");
                } else if (info.attributes.state == -1) {
                    toast("抱歉,系统任性了，暂时不能线上领号排队,稍后再试试");
                }
            }
        }

        /**
         * Opens the user's queue records after tracking the tap.
         */
        class QueueRecordClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                ShopListPoiInfo info = (ShopListPoiInfo) v.getTag();
                Properties properties = new Properties();
                properties.put("mallId", info.belong + "");
                properties.put("shopId", info.id + "");
                sendUserTrack("QueueGo", properties);
                Intent intent = new Intent();
                intent.setClass(context, QueueShopRecordActivity.class);
                startActivity(intent);
            }
        }
    }


    /**
     * Tab header for one dropdown: the title is shown on the tab, and sortKey names the tab's role
     * ("floor", "cat", "queryTag" or "sort").
     */
    class ExpandSortMenu implements ExpandTabView.Expandable {
        private String title;
        private String sortKey;

        ExpandSortMenu(String title, String sortKey) {
            this.title = title;
            this.sortKey = sortKey;
        }

        @Override
        public Object getValue() {
            return sortKey;
        }

        @Override
        public void setValue(Object value) {
            if (value instanceof String) {
                sortKey = (String) value;
            }
        }

        @Override
        public String displayText() {
            return title != null ? title : "";
        }
    }

    /**
     * Floor dropdown entry. The no-argument form is the all-floors entry, whose null value makes
     * updateFloor clear the floor filter.
     */
    class FloorItem implements ExpandListView.ExpandableItem {
        private String floorName;
        private String floorNumber;

        FloorItem() {

        }

        FloorItem(String number, String name) {
            floorName = name;
            floorNumber = number;
        }

        @Override
        public Object getValue() {
            return floorNumber;
        }

        @Override
        public void setValue(Object value) {
            if (value instanceof String) {
                floorNumber = (String) value;
            }
        }

        @Override
        public String displayText() {
            return floorName == null ? "全部楼层" : floorName;
        }
    }

    /**
     * Category dropdown entry whose value is the whole MallCategoryInfo; updateCategory depends on
     * that type to take the id and name.
     */
    class CategoryItem implements ExpandListView.ExpandableItem {
        private MallCategoryInfo categoryInfo;

        CategoryItem(MallCategoryInfo categoryInfo) {
            this.categoryInfo = categoryInfo;
        }

        @Override
        public Object getValue() {
            return categoryInfo;
        }

        @Override
        public void setValue(Object value) {
            categoryInfo = categoryInfo;
        }

        @Override
        public String displayText() {
            return categoryInfo.categoryName;
        }
    }

    /**
     * Dropdown entry pairing a value with a label, used for the type and sort tabs. A null value
     * shows the default-order label.
     */
    class SortItem implements ExpandListView.ExpandableItem {
        private Object itemValue;
        private String label;

        SortItem() {

        }

        SortItem(Object value, String label) {
            this.itemValue = value;
            this.label = label;
        }

        @Override
        public Object getValue() {
            return itemValue;
        }

        @Override
        public void setValue(Object value) {
            itemValue = value;
        }

        @Override
        public String displayText() {
            return itemValue == null ? "默认排序" : label;
        }
    }

    @Override
    public void onSearchStarted() {
        super.onSearchStarted();
        expandTabView.onPressBack();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mQueryShopListBusiness != null) {
            mQueryShopListBusiness.destroy();
            mQueryShopListBusiness = null;
        }
        if (mGetPoiInfoBusiness != null) {
            mGetPoiInfoBusiness.destroy();
            mGetPoiInfoBusiness = null;
        }
    }

    @Override
    public void onRefresh() {
        showProgressDialog(getString(R.string.is_loding));
        pageNo = 0;
        shopListView.setNoMoreData(false);
        NewShopListParam newShopListParam = getShopListParam();
        if (PersonalModel.getInstance().getCurrentUserId() > 0)
            newShopListParam.userId = PersonalModel.getInstance().getCurrentUserId();

        if (mQueryShopListBusiness != null) {
            mQueryShopListBusiness.destroy();
            mQueryShopListBusiness = null;
        }
        mQueryShopListBusiness = new QueryShopListBusiness(handler, this);
        mQueryShopListBusiness.queryShopList(newShopListParam);

        // Setting the flag after the call is enough because the answer is handled on the main
        // thread, which cannot happen before this method returns.
        isRefresh = true;
    }

    @Override
    public void onMore() {
        pageNo++;
        NewShopListParam newShopListParam = getShopListParam();
        if (PersonalModel.getInstance().getCurrentUserId() > 0)
            newShopListParam.userId = PersonalModel.getInstance().getCurrentUserId();
        if (mQueryShopListBusiness != null) {
            mQueryShopListBusiness.destroy();
            mQueryShopListBusiness = null;
        }
        mQueryShopListBusiness = new QueryShopListBusiness(handler, this);
        mQueryShopListBusiness.queryShopList(newShopListParam);

    }

    /**
     * Builds the request from the shared filter fields, sends a tracking event named by
     * switchType, and returns the request. It also has side effects: queue mode can be turned back
     * on, and isQueueEnter can be set.
     */
    private NewShopListParam getShopListParam() {
        NewShopListParam newShopListParam = new NewShopListParam();
        ShopListParam.ShopListQueryParam listQueryParam = new ShopListParam.ShopListQueryParam();
        if (!TextUtils.isEmpty(categoryId)) {
            // Returning to the category the page was opened with in queue mode restores the queue
            // ordering.
            if (categoryId.equals(categoryIdSave)) {
                queueShopAtTop = true;
            }
            listQueryParam.setKeyword(categoryId);
        }
        if (mallId != 0)
            listQueryParam.setCityCode(mallId + "");


        if (!TextUtils.isEmpty(floorNum))
            listQueryParam.setCategoryId(floorNum);

        // Paging values are written as strings through setBrandId (page index) and setFloorId
        // (page size).
        listQueryParam.setBrandId(pageNo + "");
        listQueryParam.setFloorId(pageSize + "");
        // Both coordinates fall back to "0", so the isEmpty check normally passes and coordinates
        // are always sent.
        String latitude = LocationUtils.getLatitudeOrDefault("0");
        String longitude = LocationUtils.getLongitudeOrDefault("0");
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            listQueryParam.setTagId(longitude);
            listQueryParam.setFilterType(latitude);
        }

        if (queueShopAtTop) {
            listQueryParam.setPriceRange("true");
            isQueueEnter = true;
        }

        if (!TextUtils.isEmpty(queueTag)) {
            listQueryParam.setSortValue(queueTag);
        }
        // The stored city code is used, or the built-in default when none is stored.
        newShopListParam.cityCodeOrId = SharePreferenceHelper.getInstance().getPreferences().getString("CITY_CODE_KEY", "0571");
        newShopListParam.paramStr = JSON.toJSONString(listQueryParam);


        ShopListParam.ShopListSortParam shopListSortParam = new ShopListParam.ShopListSortParam();
        // With no mall, a sort field is added only when exactly one of the two sort values is set;
        // for example, averagePriceSort "asc" with distanceSort null adds averagePrice asc. Inside
        // a mall only the price sort is considered.
        if (mallId == 0) {
            if (!TextUtils.isEmpty(averagePriceSort) || !TextUtils.isEmpty(distanceSort)) {
                if (TextUtils.isEmpty(distanceSort) && !TextUtils.isEmpty(averagePriceSort)) {
                    shopListSortParam.addSortField("averagePrice", averagePriceSort);
                } else if (TextUtils.isEmpty(averagePriceSort) && !TextUtils.isEmpty(distanceSort)) {
                    shopListSortParam.addSortField("distance", distanceSort);
                }
            }
        } else {
            if (!TextUtils.isEmpty(averagePriceSort))
                shopListSortParam.addSortField("averagePrice", averagePriceSort);
        }


        // The sort string is sent only when at least one field was added; otherwise the server
        // default order applies.
        if (shopListSortParam.getSortFields() != null && shopListSortParam.getSortFields().size() > 0) {
            newShopListParam.sortStr = JSON.toJSONString(shopListSortParam.getSortFields());
        }
        // Tracking values are concatenated with "", so an unset floor or category name is sent as
        // "null". A type name is added only for "0", "1", "4" and "9".
        Properties properties = new Properties();
        properties.put("floorName", floorNum + "");
        properties.put("cateId", categoryId + "");
        properties.put("cateName", categoryNameUseTrack + "");
        properties.put("typeId", queueTag);
        if(queueTag.equalsIgnoreCase("0")){
            properties.put("typeName","全部商户");
        } else if(queueTag.equalsIgnoreCase("1")){
            properties.put("typeName","优惠商户");
        } else if(queueTag.equalsIgnoreCase("4")){
            properties.put("typeName","示例商城支付商户");
        } else if(queueTag.equalsIgnoreCase("9")){
            properties.put("typeName","排队领号商户");
        }
        properties.put("orderName", JSON.toJSONString(shopListSortParam.getSortFields()));
        sendUserTrack(switchType, properties);
        return newShopListParam;
    }

    /**
     * Starts indoor navigation only when both indoor ids are non-null. The mallId parameter here
     * is the indoor mall id and hides the inherited field, while aliMallId is the shop's own mall.
     */
    private void navigate(String mallId, String shopId, long shopItemId, long aliMallId) {
        if (null != mallId && null != shopId) {
            Properties properties = new Properties();
            properties.put("mallId", aliMallId + "");
            properties.put("shopId", shopItemId + "");
            properties.put("gaodePoiId", shopId + "");
            sendUserTrack("ShopNav", properties);
            Intent intent = new Intent(ShoppingListActivity.this, IndoorMapActivity.class);
            intent.putExtra("INDOOR_ALI_MALL_ID", aliMallId);
            intent.putExtra("INDOOR_GAODE_MALL_ID", mallId);
            intent.putExtra("GAODE_STORE_ID_KEY", shopId);
            startActivity(intent);
        }
    }

    @Override
    public void onDialogCancel() {
        if (mGetPoiInfoBusiness != null) {
            mGetPoiInfoBusiness.destroy();
            mGetPoiInfoBusiness = null;
        }

        if (mQueryShopListBusiness != null) {
            mQueryShopListBusiness.destroy();
            mQueryShopListBusiness = null;
        }
    }
}
