/*
 * Screen for searching outdoor places around a center point taken from the launching Intent.
 * onCreate reads the extras into fields, then builds a keyword result list and a four-column grid
 * whose full-width header lists public-service entries and whose cells list brand stores. Brands
 * and public services are requested through business objects that post back to handleMessage,
 * which fills the grid. Typing a keyword swaps the grid for the result list and runs a cloud
 * search, and tapping a result, a brand or a public service opens MapActivity. handleIntent must
 * run before any query, because each one reads mallId, mapId, searchCenterPoint and searchRadus
 * from fields.
 */
package com.evtemex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.amap.api.cloud.model.AMapCloudException;
import com.amap.api.cloud.model.CloudItem;
import com.amap.api.cloud.model.CloudItemDetail;
import com.amap.api.cloud.search.CloudResult;
import com.amap.api.cloud.search.CloudSearch;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.evtemex.R;
import com.evtemex.adapter.HeaderRecycleViewAdapter;
import com.evtemex.adapter.OutDoorSearchListAdapter;
import com.evtemex.business.MtopTaobaoTaojieGetOutdoorInfoResponseData;
import com.evtemex.business.MtopTaobaoTaojieShowMallStoresOutdoorResponseData;
import com.evtemex.business.OutDoorInfoBusiness;
import com.evtemex.business.OutdoorBrandsBusiness;
import com.evtemex.business.datatype.OutdoorBrandsInfo;
import com.evtemex.business.datatype.OutdoorInfoPubServiceItem;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.model.PersonalModel;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.gaode.MapPublicGridLayout;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.IndoorEditText;
import com.evtemex.view.IndoorEditTextWatcherEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class OutDoorSearchActivity extends ScrollActivity implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "OutdoorSearchActivity";
    /**
     * Intent extra keys read by handleIntent; launchers pass the mall id, cloud map id, center
     * point and search type under these names.
     */
    public static final String MALL_ID = "mj_mall_id";
    public static final String MAP_ID = "amap_map_id";
    public static final String LOCATION_POINT = "amap_location_point";
    public static final String SEARCH_TYPE = "searchtype";

    /**
     * Values for SEARCH_TYPE; queryBrands skips the brand request only on an exact match with
     * SEARCH_TYPE_KEYWORDS.
     */
    public static final String SEARCH_TYPE_KEYWORDS = "KEYWORDS";
    public static final String SEARCH_TYPE_BRAND = "BRAND";

    /**
     * Extra keys for the POI id, search radius and deep type, also read in handleIntent.
     */
    private static final String POI_ID = "amap_poi_id";
    private static final String SEARCH_RADUS = "amap_search_radus";
    private static final String SEARCH_DEEP = "amap_search_deep";
    /**
     * Radius in meters, used when the Intent has no SEARCH_RADUS extra; cloudSearch multiplies it
     * by 4, so the default gives a 10000 m bound.
     */
    private static final int DEFAULT_SEARCH_RADIUS = 2500;
    /**
     * Page size for POI queries and the cloud public-service query.
     */
    private static final int PAGE_SIZE = 35;
    private ViewGroup mSearchLayout;
    private IndoorEditText mSearchEditText;
    private View mSearchEmptyView;
    private ImageButton mSearchClearBtn;
    private ListView mSearchListView;
    private OutDoorSearchListAdapter mSearchListViewAdapter;

    /**
     * Overwritten in handleIntent by getStringExtra, which yields null when the extra is absent;
     * null does not equal SEARCH_TYPE_KEYWORDS, so brands are then requested.
     */
    private String searchType = SEARCH_TYPE_KEYWORDS;
    private long mallId;
    private long mPoiId;
    private String mapId;
    private LatLonPoint searchCenterPoint;
    private int searchRadus = DEFAULT_SEARCH_RADIUS;
    /**
     * Replaced in handleIntent by the stored CITY_CODE_KEY preference, which falls back to this
     * same value.
     */
    private String searchCity = "0571";
    /**
     * Passed to PoiSearch.Query in amapSearch; handleIntent turns a missing extra into "" so it is
     * never null there.
     */
    private String deepType = "";

    private RecyclerView mRecycleView;

    private int currentPage = 0;// 当前页面，从0开始计数
    /**
     * Set before loadNextPage so one scroll to the end triggers one call; loadNextPage sets it
     * back to false.
     */
    private boolean isLoading = false;
    /**
     * Last POI query built by amapSearch; onPoiSearchCallback ignores any result whose b() is not
     * equal to this object, so replies to earlier keywords are dropped.
     */
    private PoiSearch.Query mQuery;

    /**
     * Grid header inflated in initRecycleView and filled with public-service entries in
     * showPublicBaseServiceView.
     */
    private MapPublicGridLayout header;

    /**
     * Set to true by onPoiSearchCallback on empty results or most errors; while true, onScroll no
     * longer calls loadNextPage.
     */
    private boolean isAllPageLoaded;

    /**
     * Backing list handed to HeaderRecycleViewAdapter and changed in place with clear/addAll, so
     * each change must be followed by notifyDataSetChanged on the grid adapter.
     */
    private ArrayList<OutdoorBrandsInfo> mSearchBrandListData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outdoor_search);
        // In immersive mode the placeholder view is shown and given the status bar height so
        // content starts below the bar.
        if (this.isImmersed()) {
            View statusLayout = findViewById(R.id.status_bar);
            statusLayout.setVisibility(View.VISIBLE);
            statusLayout.getLayoutParams().height = UIUtils.getStatusBarHeight((Context) this);
        }

        this.initSearchBar();

        // Must precede the queries below, which read mallId, searchType and mapId from the fields
        // it sets.
        this.handleIntent();

        this.initSearchResultView();

        this.initRecycleView();

        // Runs after initRecycleView because it touches mSearchBrandListData and mRecycleView,
        // both created there.
        this.queryBrands();

        // Its reply reaches handleMessage and fills header, so the grid must already exist.
        this.queryPubService();

    }

    private void initSearchBar() {
        findViewById(R.id.indoor_search_category_btn_back).setOnClickListener(this);
    }

    /**
     * Builds the brand grid: a header view from the public-service layout plus one cell per
     * OutdoorBrandsInfo, backed by mSearchBrandListData.
     */
    private void initRecycleView() {

        mSearchLayout = (ViewGroup) findViewById(R.id.seaarchLayout);

        mRecycleView = (RecyclerView) this.findViewById(R.id.recycler_view);
        mRecycleView.addItemDecoration(new MarginDecoration(this));
        mRecycleView.setHasFixedSize(true);

        // VERTICAL GridLayoutManager
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRecycleView.setLayoutManager(gridLayoutManager);

        header = (MapPublicGridLayout) getLayoutInflater().inflate(
                R.layout.outdoor_search_publicservice_view, mRecycleView, false);

        mSearchBrandListData = new ArrayList<OutdoorBrandsInfo>();

        final HeaderRecycleViewAdapter adapter = new HeaderRecycleViewAdapter(header, mSearchBrandListData);

        // The header takes all 4 spans and each brand takes 1, so brands fill rows of four under a
        // full-width header.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (adapter.isHeader(position)) ?
                        gridLayoutManager.getSpanCount() : 1;

            }
        });

        mRecycleView.setAdapter(adapter);

        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mSearchBrandListData directly, and the brand's storeId travels
                // to MapActivity as SHOP_ID.
                OutdoorBrandsInfo data = mSearchBrandListData.get(position);
                Intent mapIntent = new Intent(OutDoorSearchActivity.this, MapActivity.class);
                mapIntent.putExtra("SHOP_ID", data.storeId);
                mapIntent.putExtra("LOCATION_CENTER", searchCenterPoint);
                mapIntent.putExtra("MALL_ID", mallId);
                mapIntent.putExtra("MAP_ID", mapId);
                // With CLEAR_TOP, a MapActivity already in the task is brought forward and the
                // activities above it are closed, instead of stacking a second copy.
                mapIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                OutDoorSearchActivity.this.startActivity(mapIntent);
                // Tap tracking; the "" + prefix turns the ids into strings, and a null storeId
                // becomes the text null.
                Properties p = new Properties();
                p.put("mallId", "" + mallId);
                p.put("shopId", "" + data.storeId);

                sendUserTrack("ShopNav", p);
            }
        });

    }

    /**
     * Wires the keyword input, clear button and result list; the list is fed by cloudSearch and
     * onPoiSearchCallback through mSearchListViewAdapter.
     */
    private void initSearchResultView() {
        this.mSearchEmptyView = findViewById(R.id.empty_view);

        this.mSearchEditText = (IndoorEditText) findViewById(R.id.indoor_search_edittext);
        this.bindEditTextEventListener();

        this.mSearchClearBtn = (ImageButton) findViewById(R.id.indoor_search_edittext_clear_btn);
        this.mSearchClearBtn.setOnClickListener(this);

        this.mSearchListView = (ListView) findViewById(R.id.indoor_search_result_list);
        // onTouch hides the soft keyboard on touch-down in the list.
        this.mSearchListView.setOnTouchListener(this);
        this.mSearchListView.setOnItemClickListener(this.mSearchListItemClickListener);

        this.mSearchListViewAdapter = new OutDoorSearchListAdapter(this);
        this.mSearchListView.setAdapter(mSearchListViewAdapter);
        mSearchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {



            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Fires when the last row is visible: with 35 rows, first visible 28 and 7
                // visible, 28 + 7 = 35 equals the total, so it triggers unless a load is running
                // or all pages are loaded.
                if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount == totalItemCount)
                        && !isLoading && !isAllPageLoaded) {//加载更多功能的代码
                    isLoading = true;
                    loadNextPage();
                }
            }
        });
    }

    /**
     * Only clears isLoading, so the next scroll to the end can call it again.
     */
    private void loadNextPage() {
        isLoading = false;
    }

    /**
     * Hooks the input's text events so each edit caps the length, updates view visibility and
     * starts a cloud search.
     */
    private void bindEditTextEventListener() {
        this.mSearchEditText.setTextWatcherEventListener(new IndoorEditTextWatcherEventListener() {

            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(View view, CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(View view, CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(View view, Editable s) {
                selectionStart = mSearchEditText.getSelectionStart();
                selectionEnd = mSearchEditText.getSelectionEnd();
                // Caps input at 20 characters by deleting one character before the cursor through
                // the selection end; typing a 21st character at the end leaves the cursor at 21,
                // so the range 20..21 is removed.
                if (s.length() > 20) {
                    s.delete(selectionStart - 1, selectionEnd);
                    mSearchEditText.setText(s);
                    mSearchEditText.setSelection(mSearchEditText.getSelectionEnd());
                }
                // Trimmed, so text made only of spaces counts as empty: the clear button hides,
                // the grid returns and no search starts.
                String keyword = s.toString().trim();

                updateViewVisibilityState(keyword.length());

                // Every non-empty edit sends a new cloud search; nothing is sent while
                // searchCenterPoint is null, since cloudSearch checks it.
                if (!TextUtils.isEmpty(keyword)) {
                    cloudSearch(keyword, searchCenterPoint, OutDoorSearchActivity.this);
                }
            }
        });
    }

    /**
     * Sends a first-page POI keyword query limited to searchRadus meters around searchCenterPoint;
     * the reply goes to onPoiSearchCallback, and nothing is sent without a center.
     */
    private void amapSearch(String keyword) {
        if (searchCenterPoint != null) {
            // Each new keyword restarts from page 0.
            currentPage = 0;
            mQuery = new PoiSearch.Query(keyword.trim(), deepType, searchCity);
            mQuery.b(PAGE_SIZE);// 设置每页最多返回多少条poi

            mQuery.a(currentPage);// 设置查第一页

            // mQuery must be assigned before this search starts, because the callback compares its
            // result against the field.
            PoiSearch poiSearch = new PoiSearch(this, mQuery);
            poiSearch.a(new PoiSearch.SearchBound(searchCenterPoint, searchRadus, true));// 设置搜索区域为以searchCenterPoint为圆心，searchRadus米范围
            poiSearch.a(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int i) {
                    LogUtil.logWithCaller("onPoiSearched");
                    onPoiSearchCallback(poiResult, i);
                }

                @Override
                public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {
                    LogUtil.logWithCaller("onPoiItemDetailSearched");
                }
            });
            // 异步请求搜索
            poiSearch.c();
        }
    }

    /**
     * Searches the cloud map mapId for the keyword inside a circle of searchRadus * 4 meters
     * around centerPoint and replaces the result list with at most 10 items.
     */
    private void cloudSearch(String keyword, LatLonPoint centerPoint, Context context) {
        if (centerPoint != null) {
            LogUtil.logWithCaller("onPoiSearched");
            // The center is copied into the cloud API's own LatLonPoint type, since
            // CloudSearch.SearchBound takes that class and not the services one.
            CloudSearch.SearchBound bound = new CloudSearch.SearchBound(new com.amap.api.cloud.model.LatLonPoint(
                    centerPoint.getLatitude(), centerPoint.getLongitude()), searchRadus * 4);
            CloudSearch.Query query = null;
            try {
                query = new CloudSearch.Query(mapId, keyword, bound);
                query.b(10);
                query.a(new CloudSearch.Sortingrules(1));
                CloudSearch cloudSearch = new CloudSearch(context);
                // Captured so the callback can compare the result against the query that produced
                // it.
                final CloudSearch.Query finalQuery = query;
                cloudSearch.a(new CloudSearch.OnCloudSearchListener() {
                    @Override
                    public void onCloudSearched(CloudResult cloudResult, int resultCode) {
                        // Only result code 0 updates the list; any other code is logged and the
                        // list stays as it was.
                        if (resultCode == 0) {
                            if (cloudResult != null && cloudResult.b() != null) {
                                if (cloudResult.b().equals(finalQuery)) {
                                    ArrayList<CloudItem> result = cloudResult.d();
                                    ArrayList<OutDoorSearchListAdapter.OutDoorSearchResultItem> mNewItems = new ArrayList<OutDoorSearchListAdapter.OutDoorSearchResultItem>();
                                    if (result != null && result.size() > 0) {
                                        for (CloudItem item : result) {
                                            mNewItems.add(coventCloudData(item));
                                        }
                                        if (finalQuery.e().e().equals("Bound")) {
                                        }
                                    } else {
                                        LogUtil.logWithCaller("no_result");
                                    }
                                    // Called even when mNewItems is empty, so a keyword with no
                                    // hits still reaches the adapter through notifyListByKeywords
                                    // with finalQuery.a().
                                    mSearchListViewAdapter.notifyListByKeywords(finalQuery.a(), mNewItems);
                                }
                            } else {
                                LogUtil.logWithCaller("no_result");
                            }
                        } else {
                            LogUtil.logWithCaller("error_network " + resultCode);
                        }
                    }

                    @Override
                    public void onCloudItemDetailSearched(CloudItemDetail cloudItemDetail, int resultCode) {
                    }
                });
                cloudSearch.a(query);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Maps a PoiItem into a list row; posId is the POI id, and the distance goes into code.
     */
    private OutDoorSearchListAdapter.OutDoorSearchResultItem coventPoiData(PoiItem data) {
        OutDoorSearchListAdapter.OutDoorSearchResultItem sdata = new OutDoorSearchListAdapter.OutDoorSearchResultItem();
        sdata.posId = data.getPoiId();
        sdata.name = data.getTitle();
        sdata.address = data.getSnippet();
        sdata.code = data.getDistance();
        sdata.latitude = data.getLatLonPoint().getLatitude();
        sdata.longitude = data.getLatLonPoint().getLongitude();

        return sdata;
    }

    /**
     * Maps a cloud item into a list row; posId comes from the POIID custom field, which later
     * travels to MapActivity as SHOP_ID.
     */
    private OutDoorSearchListAdapter.OutDoorSearchResultItem coventCloudData(CloudItem data) {
        OutDoorSearchListAdapter.OutDoorSearchResultItem sdata = new OutDoorSearchListAdapter.OutDoorSearchResultItem();

        sdata.posId = data.getCustomfield().get("POIID");
        sdata.name = data.getTitle();
        sdata.address = data.getSnippet();
        sdata.code = data.getDistance();
        sdata.latitude = data.getLatLonPoint().getLatitude();
        sdata.longitude = data.getLatLonPoint().getLongitude();

        return sdata;
    }


    /**
     * Handles the reply to amapSearch: appends rows for a current non-empty result, otherwise
     * marks paging finished, then toggles between the list and the empty view.
     */
    private void onPoiSearchCallback(PoiResult poiResult, int rCode) {
        if (rCode == 0) {//搜索poi的结果
            if (poiResult != null && poiResult.b() != null) {
                // Results for an older mQuery are ignored here; the visibility update at the end
                // still runs.
                if (poiResult.b().equals(mQuery)) {//是否是同一条
                    ArrayList<PoiItem> poiItems = poiResult.d();
                    if (poiItems != null && poiItems.size() > 0) {
                        ArrayList<OutDoorSearchListAdapter.OutDoorSearchResultItem> mNewItems = new ArrayList<OutDoorSearchListAdapter.OutDoorSearchResultItem>();
                        for (PoiItem item : poiItems) {
                            mNewItems.add(coventPoiData(item));
                        }
                        // Appends, so later pages extend the rows already shown.
                        mSearchListViewAdapter.addItemsAndNotify(mQuery.a(), mNewItems);
                    } else {
                        if (poiResult.f() != null && poiResult.f().size() > 0) {
                            isAllPageLoaded = true;
                            // 搜索poi的结果
                            LogUtil.logWithCaller("no_result");
                        } else {
                            isAllPageLoaded = true;
                            // 搜索poi的结果
                            LogUtil.logWithCaller("no_result");
                        }
                    }
                }
            } else {
                isAllPageLoaded = true;
                // 搜索poi的结果
                LogUtil.logWithCaller("no_result");
            }
        } else if (rCode == 27) {
            LogUtil.logWithCaller("error_network");
        } else if (rCode == 32) {
            isAllPageLoaded = true;
            LogUtil.logWithCaller("error_key");
        } else {
            isAllPageLoaded = true;
            LogUtil.logWithCaller("error_other " + rCode);
        }

        // Runs for every outcome, so the empty view shows whenever the adapter holds no rows.
        if (mSearchListViewAdapter.getCount() > 0) {
            mSearchEmptyView.setVisibility(View.GONE);
            mSearchListView.setVisibility(View.VISIBLE);
        } else {
            mSearchEmptyView.setVisibility(View.VISIBLE);
            mSearchListView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens MapActivity for the tapped result, passing its name and coordinates as a Poi plus the
     * mall, map and shop ids.
     */
    private AdapterView.OnItemClickListener mSearchListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            OutDoorSearchListAdapter.OutDoorSearchResultItem data = (OutDoorSearchListAdapter.OutDoorSearchResultItem) parent.getAdapter().getItem(position);
            Intent mapIntent = new Intent(OutDoorSearchActivity.this, MapActivity.class);
            mapIntent.putExtra("POI_POINT", new Poi(data.name, new LatLng(data.latitude,
                    data.longitude)));
            mapIntent.putExtra("MALL_ID", mallId);
            mapIntent.putExtra("MAP_ID", mapId);
            // For cloud rows posId is the POIID custom field set in coventCloudData.
            mapIntent.putExtra("SHOP_ID", data.posId);

            mapIntent.putExtra("LOCATION_CENTER", searchCenterPoint);

            mapIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            OutDoorSearchActivity.this.startActivity(mapIntent);

            Properties p = new Properties();
            p.put("mallId", "" + mallId);
            p.put("shopId", "" + data.posId);

            sendUserTrack("ShopNavEnter", p);
        }
    };

    /**
     * Search mode (keyword present) shows the clear button and results and hides the grid; a
     * length of 0 does the reverse.
     */
    private void updateViewVisibilityState(int keywordLen) {
        if (keywordLen > 0) {
            this.mSearchClearBtn.setVisibility(View.VISIBLE);
            this.mRecycleView.setVisibility(View.GONE);
            this.mSearchLayout.setVisibility(View.VISIBLE);
        } else if (keywordLen == 0) {
            this.mSearchClearBtn.setVisibility(View.GONE);
            this.mRecycleView.setVisibility(View.VISIBLE);
            this.mSearchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the screen's inputs from the Intent: mallId falls back to 0, searchRadus to 2500 and
     * searchCity to the stored city code, while searchType, mapId and searchCenterPoint stay null
     * when absent.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        this.mallId = intent.getLongExtra(MALL_ID, 0);
        this.mPoiId = intent.getLongExtra(POI_ID, 0);
        this.searchType = intent.getStringExtra(SEARCH_TYPE);
        this.mapId = intent.getStringExtra(MAP_ID);
        // A null center disables keyword searches and leaves the public-service POI query
        // unbounded.
        this.searchCenterPoint = (LatLonPoint) intent.getParcelableExtra(LOCATION_POINT);
        this.searchRadus = intent.getIntExtra(SEARCH_RADUS, DEFAULT_SEARCH_RADIUS);
        this.searchCity = SharePreferenceHelper.getInstance().getPreferences().getString("CITY_CODE_KEY", "0571");
        this.deepType = intent.getStringExtra(SEARCH_DEEP);
        if (this.deepType == null) {
            this.deepType = "";
        }
    }

    /**
     * Sends a POI query with an empty keyword and the service name in the second argument, page 0
     * with up to 35 items, bounded around the center only when one is known; the reply goes to
     * onPublicGridViewClicked.
     */
    private void queryPublicService(String keyword) {
        PoiSearch.Query query = new PoiSearch.Query(
                "",
                keyword,
                searchCity);
        query.b(PAGE_SIZE);
        query.a(0);
        PoiSearch pSearch = new PoiSearch(this, query);
        if (searchCenterPoint != null) {
            pSearch.a(new PoiSearch.SearchBound(searchCenterPoint, searchRadus, true));
        }

        pSearch.a(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                onPublicGridViewClicked(poiResult, i);
            }

            @Override
            public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {

            }
        });

        pSearch.c();
    }

    /**
     * On code 0 with at least one POI, opens MapActivity with all POIs as PoiHolder entries,
     * centered on the first one; every other outcome shows a toast.
     */
    private void onPublicGridViewClicked(PoiResult poiResult, int i) {
        boolean hit = false;

        if (i == 0) {
            if (poiResult != null && poiResult.b() != null) {
                List<PoiItem> result = poiResult.d();
                if (result != null && result.size() > 0) {
                    hit = true;
                    ArrayList<MapActivity.PoiHolder> list = new ArrayList<MapActivity.PoiHolder>();
                    for (PoiItem poi : result) {
                        LogUtil.logWithCaller(poi.getTitle(), poi.getPoiId());

                        MapActivity.PoiHolder holder = new MapActivity.PoiHolder();
                        holder.poi = new Poi(poi.getTitle(), new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()));
                        list.add(holder);
                    }
                    Intent mapIntent = new Intent(OutDoorSearchActivity.this, MapActivity.class);
                    mapIntent.putParcelableArrayListExtra("POI_POINT_LIST", list);
                    // The map center is the first result's coordinate, not searchCenterPoint.
                    mapIntent.putExtra("LOCATION_CENTER", new LatLonPoint(list.get(0).poi.getCoordinate().latitude, list.get(0).poi.getCoordinate().longitude));
                    mapIntent.putExtra("MAP_ID", mapId);
                    mapIntent.putExtra("MALL_ID", mallId);
                    mapIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    OutDoorSearchActivity.this.startActivity(mapIntent);
                }
            }
        }

        if (!hit) {
            ViewUtil.showToast("暂无数据");
        }
    }

    /**
     * Shows the public-service header, or hides only the header when the list is null or empty;
     * tapping an entry runs a search chosen by its custom flag and records the tap.
     */
    private void showPublicBaseServiceView(List<OutdoorInfoPubServiceItem> list) {

        if (list == null || list.size() == 0) {
            header.setVisibility(View.GONE);
        } else {
            mRecycleView.setVisibility(View.VISIBLE);
            if (list != null && list.size() > 0) {
                header.setPubData(list);
                header.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        OutdoorInfoPubServiceItem data = (OutdoorInfoPubServiceItem) parent.getAdapter().getItem(position);
                        // custom 0 runs a POI search and custom 1 a cloud search by psName; any
                        // other value runs no search but is still tracked.
                        if (data.custom == 0) {
                            queryPublicService(data.psName);
                        } else if (data.custom == 1) {
                            queryPublicFromCloud(data.psName);
                        }

                        Properties p = new Properties();
                        p.put("mallId", "" + mallId);
                        p.put("cateId", "" + data.typeId);
                        p.put("cateName", "" + data.psName);
                        sendUserTrack("FacilityNavSearch", p);
                    }
                });
            }
        }
    }

    /**
     * Looks up the cloud item whose POIID field equals the brand's storeId, with no distance
     * limit, and opens MapActivity for it.
     */
    private void queryPoiDetailFromCloud(OutdoorBrandsInfo data) {
        try {
            CloudSearch.SearchBound bound = new CloudSearch.SearchBound("全国");
            final CloudSearch.Query query = new CloudSearch.Query(mapId, "", bound);
            query.a("POIID", data.storeId);
            query.b(1);
            query.a(0);

            CloudSearch cloudSearch = new CloudSearch(this);
            cloudSearch.a(new CloudSearch.OnCloudSearchListener() {
                @Override
                public void onCloudSearched(CloudResult cloudResult, int resultCode) {
                    boolean hit = false;

                    if (resultCode == 0) {
                        if (cloudResult != null && cloudResult.b() != null) {
                            if (cloudResult.b().equals(query)) {
                                ArrayList<CloudItem> result = cloudResult.d();
                                ArrayList<MapActivity.PoiHolder> list = new ArrayList<MapActivity.PoiHolder>();
                                // Requires exactly one match; zero or several matches fall through
                                // to the toast.
                                if (result != null && result.size() == 1) {
                                    hit = true;

                                    for (CloudItem item : result) {
                                        LogUtil.logWithCaller(item.getTitle(), item.getID(), item.getCustomfield().size());
                                        Poi poi = new Poi(item.getTitle(), new com.amap.api.maps.model.LatLng(
                                                item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()));

                                        MapActivity.PoiHolder holder = new MapActivity.PoiHolder();
                                        holder.poi = poi;
                                        HashMap<String, String> customField = item.getCustomfield();
                                        if (customField != null) {
                                            holder.id = customField.get("POIID");
                                        }

                                        list.add(holder);
                                    }
                                    LogUtil.logWithCaller(list.size());
                                    Intent mapIntent = new Intent(OutDoorSearchActivity.this, MapActivity.class);
                                    // Unlike queryPublicFromCloud, this centers the map on
                                    // searchCenterPoint and passes no MAP_ID or MALL_ID.
                                    mapIntent.putExtra("POI_POINT_LIST", list);
                                    mapIntent.putExtra("LOCATION_CENTER", searchCenterPoint);
                                    mapIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    OutDoorSearchActivity.this.startActivity(mapIntent);
                                } else {
                                    LogUtil.logWithCaller("no_result");
                                }
                                LogUtil.logWithCaller(list.size());
                            }
                        } else {
                            LogUtil.logWithCaller("no_result");
                        }
                    } else {
                        LogUtil.logWithCaller("error_network " + resultCode);
                    }

                    if (!hit) {
                        ViewUtil.showToast("暂无数据");
                    }
                }

                @Override
                public void onCloudItemDetailSearched(CloudItemDetail cloudItemDetail, int resultCode) {

                }
            });

            cloudSearch.a(query);

        } catch (AMapCloudException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cloud search for a public-service name across mapId with no distance limit, returning up to
     * 35 items; any hit opens MapActivity with every item as a PoiHolder, centered on the first
     * one.
     */
    private void queryPublicFromCloud(String keyword) {
        try {
            CloudSearch.SearchBound bound = new CloudSearch.SearchBound("全国");
            final CloudSearch.Query query = new CloudSearch.Query(mapId, keyword, bound);
            query.b(PAGE_SIZE);
            query.a(0);

            CloudSearch cloudSearch = new CloudSearch(this);
            cloudSearch.a(new CloudSearch.OnCloudSearchListener() {
                @Override
                public void onCloudSearched(CloudResult cloudResult, int resultCode) {
                    boolean hit = false;

                    if (resultCode == 0) {
                        if (cloudResult != null && cloudResult.b() != null) {
                            if (cloudResult.b().equals(query)) {
                                ArrayList<CloudItem> result = cloudResult.d();
                                ArrayList<MapActivity.PoiHolder> list = new ArrayList<MapActivity.PoiHolder>();
                                if (result != null && result.size() > 0) {
                                    hit = true;

                                    for (CloudItem item : result) {
                                        LogUtil.logWithCaller(item.getTitle(), item.getID(), item.getCustomfield().size());
                                        Poi poi = new Poi(item.getTitle(), new com.amap.api.maps.model.LatLng(
                                                item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()));

                                        MapActivity.PoiHolder holder = new MapActivity.PoiHolder();
                                        holder.poi = poi;
                                        HashMap<String, String> customField = item.getCustomfield();
                                        if (customField != null) {
                                            // The POIID custom field becomes the holder id;
                                            // holder.id stays unset when the item has no custom
                                            // fields.
                                            holder.id = customField.get("POIID");
                                        }

                                        list.add(holder);
                                    }
                                    LogUtil.logWithCaller(list.size());
                                    Intent mapIntent = new Intent(OutDoorSearchActivity.this, MapActivity.class);
                                    mapIntent.putParcelableArrayListExtra("POI_POINT_LIST", list);
                                    mapIntent.putExtra("LOCATION_CENTER",
                                            new LatLonPoint(list.get(0).poi.getCoordinate().latitude,
                                                    list.get(0).poi.getCoordinate().longitude));
                                    mapIntent.putExtra("MAP_ID", mapId);
                                    mapIntent.putExtra("MALL_ID", mallId);
                                    mapIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    OutDoorSearchActivity.this.startActivity(mapIntent);
                                } else {
                                    LogUtil.logWithCaller("no_result");
                                }
                                LogUtil.logWithCaller(list.size());
                            }
                        } else {
                            LogUtil.logWithCaller("no_result");
                        }
                    } else {
                        LogUtil.logWithCaller("error_network " + resultCode);
                    }

                    // Non-zero codes, mismatched queries and empty results all end here with the
                    // toast; a mismatched query also skips the list logging.
                    if (!hit) {
                        ViewUtil.showToast("暂无数据");
                    }
                }

                @Override
                public void onCloudItemDetailSearched(CloudItemDetail cloudItemDetail, int resultCode) {

                }
            });

            cloudSearch.a(query);

        } catch (AMapCloudException e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests outdoor info for mallId and the current user; the reply comes back through handler
     * to handleMessage.
     */
    private void queryPubService() {
        OutDoorInfoBusiness business = new OutDoorInfoBusiness(handler, this);
        business.requestOutdoorInfo(mallId, PersonalModel.getInstance().getCurrentUserId());
    }

    /**
     * In keyword mode the brand grid is emptied and refreshed with no request; otherwise the brand
     * stores request is sent and its reply is also handled in handleMessage.
     */
    private void queryBrands() {
        if (SEARCH_TYPE_KEYWORDS.equals(searchType)) {
            mSearchBrandListData.clear();
            mRecycleView.getAdapter().notifyDataSetChanged();
            return;
        }
        OutdoorBrandsBusiness business = new OutdoorBrandsBusiness(handler, this);
        business.requestMallStoresOutdoor(PersonalModel.getInstance().getCurrentUserId(), mallId);
    }

    /**
     * Dispatches the replies of the two business requests: brand success refills the grid, info
     * success fills the header, and the error and no-data cases only log.
     */
    @Override
    public void handleMessage(Message msg) {


        switch (msg.what) {
            case 90058:
                LogUtil.logAutoMessage("OUT_DOOR_BRANDS_GET_DATA_SUCCESS");
                MtopTaobaoTaojieShowMallStoresOutdoorResponseData data =
                        (MtopTaobaoTaojieShowMallStoresOutdoorResponseData) msg.obj;
                // A reply with null data leaves the previous brand list in place.
                if (data.data != null) {
                    mSearchBrandListData.clear();
                    mSearchBrandListData.addAll(data.data);
                    mRecycleView.getAdapter().notifyDataSetChanged();
                }

                break;
            case 90059:
                LogUtil.logAutoMessage("OUT_DOOR_BRANDS_GET_DATA_ERROR");
                break;
            case 90060:
                LogUtil.logAutoMessage("OUT_DOOR_BRANDS_GET_NOT_DATA");
                break;
            case 90061:
                LogUtil.logAutoMessage("OUT_DOOR_INFO_GET_DATA_SUCCESS");
                MtopTaobaoTaojieGetOutdoorInfoResponseData outData =
                        (MtopTaobaoTaojieGetOutdoorInfoResponseData) msg.obj;

                // A null outdoor_service list is handled by showPublicBaseServiceView, which hides
                // the header.
                this.showPublicBaseServiceView(outData.data.outdoor_service);
                break;
            case 90062:
                LogUtil.logAutoMessage("OUT_DOOR_INFO_GET_DATA_ERROR");
                break;
            case 90063:
                LogUtil.logAutoMessage("OUT_DOOR_INFO_GET_NOT_DATA");
                break;
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.indoor_search_category_btn_back) {
            this.finish();
        } else if (v.getId() == R.id.indoor_search_edittext_clear_btn) {
            // Clearing the text sends the input back to its empty state; the button is also hidden
            // here directly.
            this.mSearchEditText.setText("");
            this.mSearchClearBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.indoor_search_result_list) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Hides the keyboard when the user touches the result list, using
                // inputMethodManager from ScrollActivity.
                this.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        // Returns false so the list still gets the touch for scrolling and item clicks.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page properties carry mallId and are refreshed on every resume.
        Properties p = new Properties();
        p.put("mallId", "" + mallId);
        TBSUtil.updatePageProperties2(this, p);
    }

    /**
     * Sends a control-click event with the given properties.
     */
    protected void sendUserTrack(String key1, Properties properties) {
        TBSUtil.ctrlClickedWithLocation(this, key1, properties);
    }

    /**
     * Puts the same offset on all four sides of every grid cell.
     */
    public class MarginDecoration extends RecyclerView.ItemDecoration {
        private int margin = 1;

        public MarginDecoration(Context context) {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Offsets are in pixels: each cell gets 1 px per side, so neighboring cells end up 2
            // px apart.
            outRect.set(margin, margin, margin, margin);
        }
    }
}
