/*
 * Drives a mall search screen. On start it reads the mall and map ids from the launching intent
 * and requests categories and hot-search stores. When no map id is given it also loads the indoor
 * building's public facilities and adds them to the same category grid. Typing in the header box
 * sends a keyword search, and the results, or a recommend banner with suggestions, fill one shared
 * list. Tapping the empty box shows stored history in that list instead, and a single Handler
 * takes every network reply by message code.
 */
package com.evtemex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.indoor2d.sdk.binary.v3.ClassfyInfo;
import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.evtemex.R;
import com.evtemex.application.CommonApplication;
import com.evtemex.business.MtopTaobaoTaojieQryPoiCategoriesResponseData;
import com.evtemex.business.MtopTaobaoTaojieSearchPoiAndBrandResponseData;
import com.evtemex.business.QueryCategoryBusiness;
import com.evtemex.business.SearchBusiness;
import com.evtemex.business.datatype.HotSearchStoreInfo;
import com.evtemex.business.datatype.MallCategoryAndClassfyInfo;
import com.evtemex.business.datatype.MallCategoryInfo;
import com.evtemex.business.datatype.NewSearchTipParam;
import com.evtemex.business.datatype.SearchByKeyInfo;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.etc.CacheData;
import com.evtemex.model.PersonalModel;
import com.evtemex.nav.NavUrls;
import com.evtemex.ui.view.InsideGridView;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.utils.IndoorDataManagerEx;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.gaode.LocationUtils;
import com.evtemex.utils.gaode.MapPublicGridLayout;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SearchTipsActivity extends ScrollActivity implements
        AdapterView.OnItemClickListener,
        MapPublicGridLayout.OnGridItemClickListener {

    /**
     * Draws serviceList; a tap comes back through onPublicItemClicked with a position that indexes
     * serviceList as last handed over in setCategoryAndPubData.
     */
    private MapPublicGridLayout mCategoryGridView;

    private RelativeLayout backLayout;

    private RelativeLayout deleteLayout;

    private EditText mHeaderCenterEdit;

    private RelativeLayout topTitleLayout;

    private TextView notDataView;

    private ListView searchResultListView;

    private ImageView deleteView;

    /**
     * One request object reused for every keystroke search; afterTextChanged overwrites its user,
     * keyword, mall, city and position fields before each send.
     */
    private NewSearchTipParam searchTipParam;

    private LinearLayout mainLayout; // 全局布局。

    private LinearLayout listMainView;

    /**
     * Stays 0 when the extra is absent. Zero makes hot-store taps type the name into the box, and
     * makes result rows show distance rather than address.
     */
    private long mallId; // 商场ID.

    private SearchMatchAdapter mSearchMatchAdapter;

    private TextView himTextView;

    private MtopTaobaoTaojieSearchPoiAndBrandResponseData searchByKeyResult = null;

    private List<ClassfyInfo> mPubCategory = null;

    /**
     * Filled from GD_MALL_ID_KEY and possibly null; queryIndoorPublicService tests it with
     * TextUtils.isEmpty, so null and empty both skip the indoor building load.
     */
    private String gdMallId = "";

    /**
     * Copied from the category reply and passed whole to ShoppingListActivity under
     * category_list_key when a server category is tapped.
     */
    private ArrayList<MallCategoryInfo> mMallCategoryInfoList;

    private View searchTitleLayout;

    /**
     * Tags stored in each serviceList entry so onPublicItemClicked can tell server categories (0)
     * from indoor public facilities (1).
     */
    public static int CATEGORY_NORMAL = 0;
    public static int CATEGORY_PUB = 1;

    /**
     * Single backing list for SearchMatchAdapter. The history view, search replies, the delete
     * button and the clear dialog all refill or empty it, and each entry's flags pick its row
     * kind.
     */
    private ArrayList<SearchByKeyInfo> searchResultList = new ArrayList<SearchByKeyInfo>();

    /**
     * Set only in queryCategory; afterTextChanged reads the city from it, so queryCategory has to
     * run before any text change, which onCreate's call order guarantees.
     */
    private SharedPreferences spf;

    private QueryCategoryBusiness mQueryCategoryBusiness;

    private SearchBusiness mSearchBusiness;

    public static final int PAGE_COUNT_ITME = 8;

    private NoticeDialog clearHistoryDialog;

    /**
     * Read only in the category-success branch: null, empty or the text "null" in any case selects
     * the indoor facility load, any other value the outdoor path.
     */
    private String mapId = null;

    /**
     * Grid entries in display order: server categories first as CATEGORY_NORMAL, then indoor
     * facilities appended as CATEGORY_PUB by the indoor load callback; grid positions map straight
     * onto these indices.
     */
    List<MallCategoryAndClassfyInfo> serviceList = new ArrayList<MallCategoryAndClassfyInfo>();

    /**
     * Backs HotSearchGridAdapter. It starts as an empty list and the category reply only ever
     * assigns a non-null list, so size checks on it need no null test.
     */
    private List<HotSearchStoreInfo> hotSearchStoreInfos = new ArrayList<HotSearchStoreInfo>();

    private InsideGridView hotSearchGridView;

    private HotSearchGridAdapter hotSearchGridAdapter;

    /**
     * Keywords suggested by the latest search reply, possibly null; a tap on the recommend banner
     * types its first word into the box.
     */
    private List<String> suggestList = new ArrayList<String>();

    private RelativeLayout hotSearchArea;

    private IndoorDataManagerEx mIndoorDataManager;

    /**
     * 输入关键词点击软键盘搜索按钮.
     */
    private boolean searchKey = false;

    /**
     * Order matters: views are looked up before listeners attach and before handleIntent sets the
     * hint, and queryCategory runs last because it sends the mallId that handleIntent reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavUrls.applyMallMapExtras(getIntent());
        setContentView(R.layout.activity_search_tips);
        setupViews();
        addListenerForViews();
        handleIntent();
        serviceList.clear();
        queryCategory();
    }

    /**
     * Receives every reply from QueryCategoryBusiness and SearchBusiness keyed by msg.what. It is
     * created during activity construction, so it runs on the main thread and may touch views
     * directly.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 类目查询成功
                case 61037: {
                    MtopTaobaoTaojieQryPoiCategoriesResponseData obj = (MtopTaobaoTaojieQryPoiCategoriesResponseData) msg.obj;
                    // 类目及设施
                    List<MallCategoryInfo> category = obj.category;

                    // 热销店铺
                    hotSearchStoreInfos = (obj.hotSearchStore != null) ? obj.hotSearchStore
                            : new ArrayList<HotSearchStoreInfo>();

                    mMallCategoryInfoList = new ArrayList<MallCategoryInfo>(category);

                    // Rebuilt from scratch so a repeated reply cannot duplicate grid entries;
                    // indoor facilities are appended afterwards, never before these server
                    // categories.
                    serviceList.clear();
                    if (category != null && category.size() > 0) {
                        for (int i = 0; i < category.size(); i++) {
                            MallCategoryAndClassfyInfo mallCategoryAndClassfyInfo = new MallCategoryAndClassfyInfo();
                            mallCategoryAndClassfyInfo.setMallCategoryInfo(category.get(i));
                            mallCategoryAndClassfyInfo.setCategoryPubType(CATEGORY_NORMAL);
                            serviceList.add(mallCategoryAndClassfyInfo);
                        }
                    }

                    // Example: mapId null, "" or "NULL" goes to the indoor load; "1001" goes to
                    // the outdoor path. The indoor load draws the grid and hot stores itself,
                    // possibly after an async building load, so this branch only draws for the
                    // outdoor path.
                    if (TextUtils.isEmpty(mapId) || !(mapId.length() > 0 && !mapId.equalsIgnoreCase("null"))) {
                        queryIndoorPublicService();

                    } else {
                        queryOutdoorPublicService();
                        if (serviceList.size() > 0) {
                            searchTitleLayout.setVisibility(View.VISIBLE);
                            mCategoryGridView.setVisibility(View.VISIBLE);
                            mCategoryGridView.setCategoryAndPubData(serviceList, PAGE_COUNT_ITME);
                        } else {
                            searchTitleLayout.setVisibility(View.GONE);
                            mCategoryGridView.setVisibility(View.GONE);
                        }

                        // 显示热搜索店铺
                        if (hotSearchStoreInfos.size() > 0) {
                            hotSearchArea.setVisibility(View.VISIBLE);
                            hotSearchGridAdapter.notifyDataSetChanged();
                        } else {
                            hotSearchArea.setVisibility(View.GONE);
                        }
                    }
                }
                    break;

                // 类目查询失败
                case 61038:
                    // Any failure hides the title, grid and hot-store sections together, so no
                    // grid from an earlier reply stays on screen.
                    searchTitleLayout.setVisibility(View.GONE);
                    mCategoryGridView.setVisibility(View.GONE);
                    hotSearchArea.setVisibility(View.GONE);
                    ViewUtil.showToast(getString(R.string.mall_get_select_category_list_failed));
                    break;

                // 没有类目数据
                case 61039:
                    searchTitleLayout.setVisibility(View.GONE);
                    mCategoryGridView.setVisibility(View.GONE);
                    hotSearchArea.setVisibility(View.GONE);
                    ViewUtil.showToast(getString(R.string.mall_not_category_list_failed));
                    break;

                // 网络错误
                case 39313:
                    // Only a toast; section visibility and lists are left as they were.
                    ViewUtil.showToast(getString(R.string.no_net));
                    break;

                // 搜索结果返回
                case 61027: {
                    // Three outcomes: real results replace the list; otherwise suggestions appear
                    // under one recommend banner row; with neither, only a banner row is added.
                    // Example: 0 results, 3 suggested hits and suggest ["coffee"] give 4 rows, the
                    // banner naming "coffee" and then the 3 hits.
                    searchByKeyResult = (MtopTaobaoTaojieSearchPoiAndBrandResponseData) msg.obj;

                    List<SearchByKeyInfo> queryResultList = searchByKeyResult.queryResult;

                    List<SearchByKeyInfo> suggestResultList = searchByKeyResult.suggestResult;

                    // Kept in the field because onItemClick later reads it when the recommend
                    // banner is tapped.
                    suggestList = searchByKeyResult.suggest;

                    // 显示查询结果
                    if (queryResultList != null && queryResultList.size() > 0) {
                        searchResultList.clear();
                        for (SearchByKeyInfo searchByKeyInfo : queryResultList) {
                            searchResultList.add(searchByKeyInfo);
                        }
                        mSearchMatchAdapter.notifyDataSetChanged();
                    } else {
                        // 推荐
                        if (suggestResultList != null && suggestResultList.size() > 0) {
                            searchResultList.clear();
                            if (suggestList != null && suggestList.size() > 0) {
                                SearchByKeyInfo keyInfo = new SearchByKeyInfo();
                                keyInfo.recommendWord = "没有找到相关商户,为您推荐:" + suggestList.get(0) + "";
                                keyInfo.isRecommend = true;
                                searchResultList.add(keyInfo);
                            } else {
                                SearchByKeyInfo keyInfo = new SearchByKeyInfo();
                                keyInfo.recommendWord = "没有找到相关商户哦,换个关键词试试";
                                keyInfo.isRecommend = true;
                                searchResultList.add(keyInfo);
                            }

                            for (SearchByKeyInfo searchByKeyInfo : suggestResultList) {
                                searchResultList.add(searchByKeyInfo);
                            }
                            mSearchMatchAdapter.notifyDataSetChanged();
                        } else {
                            // This branch adds without clearing first, relying on afterTextChanged
                            // having cleared searchResultList before the request was sent.
                            if (suggestList != null && suggestList.size() > 0) {
                                SearchByKeyInfo keyInfo = new SearchByKeyInfo();
                                keyInfo.recommendWord = "没有找到相关商户哦,换个关键词试试";
                                keyInfo.isRecommend = true;
                                searchResultList.add(keyInfo);
                            } else {
                                SearchByKeyInfo keyInfo = new SearchByKeyInfo();
                                keyInfo.recommendWord = "没有找到相关商户哦,换个关键词试试";
                                keyInfo.isRecommend = true;
                                searchResultList.add(keyInfo);
                            }
                            mSearchMatchAdapter.notifyDataSetChanged();
                        }
                    }
                }
                    break;

                // 搜索无结果
                case 61029: {
                    // No hits hides the list and shows the empty-result text; the next edit or
                    // history click sets the list visible again.
                    searchResultList.clear();
                    mSearchMatchAdapter.notifyDataSetChanged();
                    searchResultListView.setVisibility(View.GONE);
                    notDataView.setVisibility(View.VISIBLE);
                }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * 查询类目.
     */
    private void queryCategory() {
        // Builds the category request for the current mall and the stored city, falling back to
        // "0571" when none is stored.
        NewSearchTipParam param = new NewSearchTipParam();
        param.mallId = mallId;
        SharePreferenceHelper dbHelper = SharePreferenceHelper.getInstance();
        spf = dbHelper.getPreferences();
        String city = spf.getString("CITY_CODE_KEY", "0571");
        String userId = String.valueOf(PersonalModel.getInstance().getCurrentUserId());
        if (!TextUtils.isEmpty(userId)) {
            param.userId = userId;
        }

        param.cityCodeOrName = city;

        // Any earlier request is cancelled and dropped first, so only the newest one is held and
        // later reaches cancelAsyncTask.
        if (mQueryCategoryBusiness != null) {
            mQueryCategoryBusiness.cancelListener();
            mQueryCategoryBusiness = null;
        }
        mQueryCategoryBusiness = new QueryCategoryBusiness(handler, this);
        mQueryCategoryBusiness.queryCategory(param);
    }

    private void queryOutdoorPublicService() {
    }

    /**
     * 查询室内的公共设施。
     */
    private void queryIndoorPublicService() {
        // With an indoor id the grid is drawn in the async onEnd callback after facilities are
        // appended; without one it is drawn at once from the server categories alone.
        if (!TextUtils.isEmpty(gdMallId)) {
            mIndoorDataManager = IndoorDataManagerEx.create(gdMallId);
            mIndoorDataManager.setCallback(new IndoorDataManagerEx.MiaoIndoorDataCallback() {

                @Override
                public void onStarting() {
                }

                @Override
                public void onEnd(int errorCode) {
                    // Only errorCode 1 appends facilities; any other code still redraws the grid
                    // from the server categories. A null building returns early and leaves the
                    // title, grid and hot-store sections as they were.
                    if (errorCode == 1) {
                        IndoorBuilding building = mIndoorDataManager.getCurrentBuilding();
                        if (building == null) {
                            return;
                        }

                        mPubCategory = new ArrayList<ClassfyInfo>();
                        for (ClassfyInfo classfyInfo : building.mAllPubCategory) {
                            // Entries without a name or a type are skipped; the type is what a tap
                            // later sends as PUBLIC_DEVICES_TYPE.
                            if (classfyInfo == null || TextUtils.isEmpty(classfyInfo.getClassfyName())
                                    || TextUtils.isEmpty(classfyInfo.getClassfyType())) {
                                continue;
                            }

                            MallCategoryAndClassfyInfo mallCategoryAndClassfyInfo = new MallCategoryAndClassfyInfo();
                            mallCategoryAndClassfyInfo.setCategoryPubType(CATEGORY_PUB);
                            mallCategoryAndClassfyInfo.setClassfyInfo(classfyInfo);
                            serviceList.add(mallCategoryAndClassfyInfo);
                        }
                    }

                    if (serviceList.size() > 0) {
                        searchTitleLayout.setVisibility(View.VISIBLE);
                        mCategoryGridView.setVisibility(View.VISIBLE);
                        mCategoryGridView.setCategoryAndPubData(serviceList, PAGE_COUNT_ITME);
                    } else {
                        searchTitleLayout.setVisibility(View.GONE);
                        mCategoryGridView.setVisibility(View.GONE);
                    }

                    // 显示热搜索店铺
                    if (hotSearchStoreInfos.size() > 0) {
                        hotSearchArea.setVisibility(View.VISIBLE);
                        hotSearchGridAdapter.notifyDataSetChanged();
                    } else {
                        hotSearchArea.setVisibility(View.GONE);
                    }
                }
            });
            mIndoorDataManager.loadIndoorBuilding(CommonApplication.application, gdMallId);

        } else {

            if (serviceList.size() > 0) {
                searchTitleLayout.setVisibility(View.VISIBLE);
                mCategoryGridView.setVisibility(View.VISIBLE);
                mCategoryGridView.setCategoryAndPubData(serviceList, PAGE_COUNT_ITME);
            } else {
                searchTitleLayout.setVisibility(View.GONE);
                mCategoryGridView.setVisibility(View.GONE);
            }

            // 显示热搜索店铺
            if (hotSearchStoreInfos.size() > 0) {
                hotSearchArea.setVisibility(View.VISIBLE);
                hotSearchGridAdapter.notifyDataSetChanged();
            } else {
                hotSearchArea.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Server categories open ShoppingListActivity with the category id, name and full category
     * list; facilities open IndoorMapActivity with the indoor mall id and facility type. Each path
     * records its tracking event before starting the screen.
     */
    @Override
    public void onPublicItemClicked(AdapterView<?> parent, int postion) {
        if (serviceList.get(postion).getCategoryPubType() == CATEGORY_NORMAL) {
            if (serviceList.get(postion).getMallCategoryInfo() != null) {
                MallCategoryInfo categoryInfo = serviceList.get(postion).getMallCategoryInfo();
                if (categoryInfo != null) {
                    Properties properties = new Properties();
                    properties.put("mallId", "" + mallId);
                    properties.put("cateId", "" + categoryInfo.categoryId);
                    properties.put("cateName", "" + categoryInfo.categoryName);
                    sendUserTrack("ShopSearchCategory", properties);
                    Bundle arg = new Bundle();
                    arg.putLong("category_id_key", categoryInfo.categoryId);
                    arg.putLong("mall_id_key", mallId);
                    arg.putString("category_name_key", categoryInfo.categoryName);
                    arg.putSerializable("category_list_key", mMallCategoryInfoList);
                    arg.putBoolean("queue_shop_top", false);
                    arg.putBoolean("support_floor", false);
                    startActivity(ShoppingListActivity.class, arg, false);
                }
            }
        } else if (serviceList.get(postion).getCategoryPubType() == CATEGORY_PUB) {
            if (serviceList.get(postion).getClassfyInfo() != null) {
                ClassfyInfo classfyInfo = serviceList.get(postion).getClassfyInfo();
                Properties properties = new Properties();
                properties.put("mallId", "" + mallId);
                properties.put("cateId", "" + classfyInfo.getClassfyType());
                properties.put("cateName", "" + classfyInfo.getClassfyName());
                sendUserTrack("FacilityNavSearch", properties);
                Bundle arg = new Bundle();
                Intent currentIntent = getIntent();
                arg.putString("INDOOR_GAODE_MALL_ID", gdMallId);
                arg.putString("PUBLIC_DEVICES_TYPE", classfyInfo.getClassfyType());

                // 楼层处理
                if (currentIntent.hasExtra("GAODE_STORE_ID_KEY")) {
                    arg.putString("GAODE_STORE_ID_KEY",
                            currentIntent.getStringExtra("SEARCH_FLOOR"));
                }
                arg.putLong("INDOOR_ALI_MALL_ID", mallId);
                startActivity(IndoorMapActivity.class, arg, false);
            }
        }
    }

    /**
     * With no extras at all, mallId stays 0, gdMallId stays "" and mapId stays null, which selects
     * the no-mall and indoor branches elsewhere.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mallId = extras.getLong("mall_id_key", 0);
            gdMallId = extras.getString("GD_MALL_ID_KEY");

            // 地图ID
            mapId = extras.getString("MAP_ID");
            if (mallId <= 0) {
                himTextView.setHint(getString(R.string.home_hint_mall_search));
            } else {
                himTextView.setHint(getString(R.string.home_hint_mall_search));
            }
        }
    }

    private void setupViews() {
        searchTipParam = new NewSearchTipParam();
        backLayout = (RelativeLayout) findViewById(R.id.l_back_main_layout);
        deleteLayout = (RelativeLayout) findViewById(R.id.l_delete_input_text_layout);

        // 标题布局
        searchTitleLayout = findViewById(R.id.l_search_title_layout);

        // 主全局布局
        mainLayout = (LinearLayout) findViewById(R.id.l_category_all_tips_layout);
        listMainView = (LinearLayout) findViewById(R.id.l_list_main_layout);
        mCategoryGridView = (MapPublicGridLayout) findViewById(R.id.l_category_tips_gridview);
        mCategoryGridView.setOnGridItemClickListener(this);

        // 热销店铺
        hotSearchArea = (RelativeLayout) findViewById(R.id.hotsearch_area);
        hotSearchGridView = (InsideGridView) findViewById(R.id.hotsearch_gridview);
        hotSearchGridAdapter = new HotSearchGridAdapter(this);
        hotSearchGridView.setAdapter(hotSearchGridAdapter);
        hotSearchGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                // Positions beyond the current store list are ignored. Without a mall, the name is
                // typed into the box, which fires afterTextChanged and a keyword search. With a
                // mall, the store's detail page opens directly.
                if (hotSearchStoreInfos.size() > 0 && postion <= hotSearchStoreInfos.size() - 1) {

                    if (mallId == 0) {
                        mHeaderCenterEdit.setText(hotSearchStoreInfos.get(postion).name);
                        topTitleLayout.setVisibility(View.GONE);

                        Properties properties = new Properties();
                        properties.put("shopName", "" + hotSearchStoreInfos.get(postion).name);
                        sendUserTrack("SearchHotEnter", properties);

                    } else {
                        Properties properties = new Properties();
                        properties.put("mallId", "" + mallId);
                        properties.put("shopId", "" + hotSearchStoreInfos.get(postion).storeId);
                        properties.put("shopName", "" + hotSearchStoreInfos.get(postion).name);

                        properties.put("total", "" + hotSearchStoreInfos.size());
                        properties.put("pos", "" + postion);
                        sendUserTrack("SearchHotEnter", properties);

                        Bundle bundle = new Bundle();
                        bundle.putLong("mall_id_key", mallId);
                        bundle.putLong("shop_id_key",
                                Long.valueOf(hotSearchStoreInfos.get(postion).storeId));
                        startActivity(ShopDetailActivity.class, bundle, false);
                    }

                }
            }
        });

        // 头部搜索
        mHeaderCenterEdit = (EditText) findViewById(R.id.e_search_header_center_edit);
        topTitleLayout = (RelativeLayout) findViewById(R.id.l_show_search_hint_layout);

        // 没有找到相关项
        notDataView = (TextView) findViewById(R.id.t_list_not_data_txt);

        // 查询的各项集合
        searchResultListView = (ListView) findViewById(R.id.l_search_result_list_view);
        deleteView = (ImageView) findViewById(R.id.i_delete_image_view);

        // 默认提示
        himTextView = (TextView) findViewById(R.id.t_hint_text_view);

        mSearchMatchAdapter = new SearchMatchAdapter(this);
        searchResultListView.setAdapter(mSearchMatchAdapter);
        // Taps on result rows reach onItemClick, which decides what to do from the flags of the
        // tapped searchResultList entry.
        searchResultListView.setOnItemClickListener(this);
    }

    /**
     * Rebuilds the shared searchResultList as a history view: a header row, the stored keywords
     * newest first, then a clear-history row. History is appended oldest first, so it is walked
     * backwards; ["a","b","c"] gives header, c, b, a, clear. It returns the shared list itself and
     * always holds at least two rows, even for a null history.
     */
    private ArrayList<SearchByKeyInfo> reverseSearchInfoList(ArrayList<String> mHistorysList) {

        searchResultList.clear();
        SearchByKeyInfo historyKeyInfo = new SearchByKeyInfo();
        historyKeyInfo.historyKeyWord = "搜索历史";
        // Only the header is isHistory. Stored keywords get isHistory false with historyKeyWord
        // set, so getView draws them as plain result lines and onItemClick treats them as history
        // taps.
        historyKeyInfo.isHistory = true;
        searchResultList.add(historyKeyInfo);
        if (mHistorysList != null) {
            for (int i = mHistorysList.size() - 1; i >= 0; i--) {
                String history = mHistorysList.get(i);
                historyKeyInfo = new SearchByKeyInfo();
                historyKeyInfo.historyKeyWord = history;
                historyKeyInfo.isHistory = false;
                searchResultList.add(historyKeyInfo);
            }
        }

        // Always the last row, so a tap on it is recognised by its isClearHistory flag rather than
        // its position.
        SearchByKeyInfo clearHistoryInfo = new SearchByKeyInfo();
        clearHistoryInfo.clearHistoryWord = "清除搜索记录";
        clearHistoryInfo.isClearHistory = true;
        searchResultList.add(clearHistoryInfo);
        return searchResultList;
    }

    private void addListenerForViews() {
        // 点击返回布局
        backLayout.setOnClickListener(new BackClickListener());

        // 点击头部搜索
        mHeaderCenterEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A click shows history only when no keyboard search came just before it; after
                // one, the click only resets searchKey. When history is shown, the category area
                // is swapped for the list, which always holds at least the header and clear rows.
                ArrayList<String> mHistorysList = SharePreferenceHelper.getInstance().getHistorySearch();
                if (!searchKey) {
                    if (mHistorysList != null) {
                        reverseSearchInfoList(mHistorysList);
                        if (searchResultList.size() > 0) {
                            mainLayout.setVisibility(View.GONE);
                            listMainView.setVisibility(View.VISIBLE);
                            searchResultListView.setVisibility(View.VISIBLE);
                            notDataView.setVisibility(View.GONE);
                            mSearchMatchAdapter.notifyDataSetChanged();
                        }
                    }
                    topTitleLayout.setVisibility(View.GONE);
                } else {
                    searchKey = false;
                }
            }
        });

        // 点击软件盘上面的搜索按钮
        mHeaderCenterEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // actionId 0 is EditorInfo.IME_NULL, as sent for the Enter key. An empty box
                // consumes the event by returning true. Otherwise searchKey is raised so the next
                // click on the box will not open history, and false lets default handling go on.
                if (actionId == 0) {
                    String headerCenterEditStr = mHeaderCenterEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(headerCenterEditStr)) {
                        return true;
                    }
                    // 记录用户点击了呢软件盘上面的搜索按钮
                    searchKey = true;
                }

                return false;
            }
        });
        // Tapping the hint overlay only hides it and leaves the box and lists unchanged.
        topTitleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                topTitleLayout.setVisibility(View.GONE);
            }
        });

        // 为输入框设置TextChanged事件.
        mHeaderCenterEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on every edit, including setText from history, hot-store, recommend and delete
            // taps. It refreshes searchTipParam and swaps the category area for the result list.
            // Non-empty text replaces any pending search with a new one; empty text restores the
            // category area and hides the delete button.
            @Override
            public void afterTextChanged(Editable s) {

                String userId = String.valueOf(PersonalModel.getInstance().getCurrentUserId());

                searchTipParam.userId = userId;
                String keyWord = s.toString();
                searchTipParam.searchStr = s.toString();
                searchTipParam.mallId = mallId;
                searchTipParam.cityCodeOrName = spf.getString("CITY_CODE_KEY", "0571");

                searchTipParam.posX = LocationUtils.getLongitudeOrDefault("0");
                searchTipParam.posY = LocationUtils.getLatitudeOrDefault("0");

                mainLayout.setVisibility(View.GONE);
                listMainView.setVisibility(View.VISIBLE);
                searchResultListView.setVisibility(View.VISIBLE);
                notDataView.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(keyWord)) {

                    deleteLayout.setVisibility(View.VISIBLE);
                    // Both the delete layout and its icon get a new listener on every non-empty
                    // edit; either one clears the box.
                    deleteLayout.setOnClickListener(new DeleteInputTextListener());
                    deleteView.setOnClickListener(new DeleteInputTextListener());
                    searchResultList.clear();
                    mSearchMatchAdapter.notifyDataSetChanged();// 清理数据列表
                    if (mSearchBusiness != null) {
                        mSearchBusiness.cancelListener();
                        mSearchBusiness = null;
                    }

                    try {
                        Thread.currentThread();
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A new SearchBusiness is made for each edit; only the latest is kept, so
                    // onPause has exactly one search to cancel.
                    mSearchBusiness = new SearchBusiness(handler, SearchTipsActivity.this);
                    mSearchBusiness.search(searchTipParam);
                } else {
                    searchResultList.clear();
                    mSearchMatchAdapter.notifyDataSetChanged();

                    mainLayout.setVisibility(View.VISIBLE);
                    listMainView.setVisibility(View.GONE);
                    searchResultListView.setVisibility(View.GONE);
                    notDataView.setVisibility(View.GONE);
                    deleteLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Setting the text to "" fires afterTextChanged with an empty string, which shows the category
     * area again and hides this button.
     */
    class DeleteInputTextListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            listMainView.setVisibility(View.GONE);
            searchResultList.clear();
            mSearchMatchAdapter.notifyDataSetChanged();
            mHeaderCenterEdit.setText("");
        }
    }

    /**
     * Sends the current mall id as a page property each time the screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        TBSUtil.updatePageProperties2(this, properties);

    }

    /**
     * Dispatches on row kind. The clear row asks for confirmation. Rows with historyKeyWord are
     * history: the header at position 0 is ignored and the others are typed into the box, starting
     * a search. The recommend banner types the first suggestion, or toasts when there is none. Any
     * other row is a search hit.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
        if (!searchResultList.get(postion).isClearHistory) {
            if (!TextUtils.isEmpty(searchResultList.get(postion).historyKeyWord)
                    || !TextUtils.isEmpty(searchResultList.get(postion).recommendWord)) {
                if (!TextUtils.isEmpty(searchResultList.get(postion).historyKeyWord)) {
                    if (postion != 0) {
                        mHeaderCenterEdit.setText(searchResultList.get(postion).historyKeyWord);

                        Properties properties = new Properties();
                        properties.put("mallId", "" + mallId);
                        properties.put("total", "" + searchResultList.size());
                        properties.put("pos", "" + postion);
                        sendUserTrack("SearchHistoryEnter", properties);
                    }

                } else if (!TextUtils.isEmpty(searchResultList.get(postion).recommendWord)) {
                    if (suggestList != null && suggestList.size() > 0) {
                        mHeaderCenterEdit.setText(suggestList.get(0));
                    } else {
                        toast(getString(R.string.shopping_empty_show_message_txt));
                    }

                }
            } else {
                // 保存搜索历史
                String currentShowStr = mHeaderCenterEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(currentShowStr)) {
                    ArrayList<String> mHistorysList = SharePreferenceHelper.getInstance().getHistorySearch();
                    if (mHistorysList == null) {
                        mHistorysList = new ArrayList<String>();
                        mHistorysList.add(currentShowStr);
                    } else {
                        // Holds at most 20 terms once full. Example: 20 stored and a new term
                        // "tea" arrive, so the oldest at index 0 is removed, "tea" is appended and
                        // 20 remain. A term already present is neither added again nor moved.
                        if (mHistorysList.size() > 19) {
                            if (!mHistorysList.contains(currentShowStr)) {
                                mHistorysList.remove(0);// 从第一个开始移除
                                mHistorysList.add(currentShowStr);
                            }
                        } else {
                            if (!mHistorysList.contains(currentShowStr)) {
                                mHistorysList.add(currentShowStr);
                            }
                        }
                    }
                    if (mHistorysList != null) {
                        SharePreferenceHelper.getInstance().saveHistorySearch(mHistorysList);
                    }
                }

                RelativeLayout layout = (RelativeLayout) view
                        .findViewById(R.id.l_search_item_layout);
                TextView store = (TextView) view.findViewById(R.id.search_store);
                // getView sets this tag only on search-hit rows, and only those rows reach this
                // branch.
                SearchByKeyInfo searchInfo = (SearchByKeyInfo) store.getTag();
                CacheData.searchKeyInfo = searchInfo;
                Bundle bundle = new Bundle();
                bundle.putInt("shop_type", 3);

                Properties properties = new Properties();
                properties.put("mallId", "" + mallId);
                properties.put("shopId", "" + searchInfo.outId);
                properties.put("shopName", "" + searchInfo.tagName);
                sendUserTrack("ShopSearchName", properties);

                // 进入店铺
                if (searchInfo.tagType == 4) {
                    bundle.putLong("mall_id_key", mallId);
                    bundle.putLong("shop_id_key", Long.valueOf(searchInfo.outId));
                    startActivity(ShopDetailActivity.class, bundle, false);
                    // 进入品牌
                } else if (searchInfo.tagType == 2) {
                    bundle.putLong("shop_id_key", Long.valueOf(searchInfo.outId));
                    startActivity(BrandDetailActivity.class, bundle, false);
                }

            }
        } else {
            // Records the clear tap before the dialog appears, so cancelling still counts as an
            // event.
            Properties properties = new Properties();
            properties.put("mallId", "" + mallId);
            sendUserTrack("SearchHistoryClear", properties);
            clearHistory();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Draws searchResultList with one row layout that holds three sections, and each row shows
     * exactly one of them: the clear-history line, a note with an icon for the history header or
     * the recommend banner, or a result line with name and subtitle.
     */
    public class SearchMatchAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        private Context mContext;

        SearchMatchAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // Reads the outer list live, so notifyDataSetChanged after any refill is all a redraw
            // needs.
            return (searchResultList != null) ? searchResultList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderSearch holder;
            SearchByKeyInfo info = searchResultList.get(position);
            if (convertView == null) {
                holder = new HolderSearch();
                convertView = mInflater.inflate(R.layout.search_keyword_list, null);
                holder.noteLayout = (RelativeLayout) convertView.findViewById(R.id.search_note_layout);
                holder.icon = (MJUrlImageView) convertView.findViewById(R.id.search_icon);
                holder.note = (TextView) convertView.findViewById(R.id.search_note);
                holder.resultLayout = (RelativeLayout) convertView.findViewById(R.id.search_result_layout);
                holder.store = (TextView) convertView.findViewById(R.id.search_store);
                holder.address = (TextView) convertView.findViewById(R.id.t_search_address);

                holder.clearHistoryLayout = (RelativeLayout) convertView.findViewById(R.id.clear_search_history);
                holder.clearHistory = (TextView) convertView.findViewById(R.id.search_clear_history);
                // Recycled rows keep their last state, which is why every branch below sets all
                // three section visibilities.
                convertView.setTag(holder);
            } else {
                holder = (HolderSearch) convertView.getTag();
            }

            // 清除历史记录
            if (info.isClearHistory) {
                holder.noteLayout.setVisibility(View.GONE);
                holder.resultLayout.setVisibility(View.GONE);
                holder.clearHistoryLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.clearHistoryWord)) {
                    holder.clearHistory.setText(info.clearHistoryWord);
                } else {
                    holder.clearHistory.setText("清除搜索记录");
                }

                // 历史或推荐的提示条目
            } else if (info.isHistory || info.isRecommend) {
                holder.noteLayout.setVisibility(View.VISIBLE);
                holder.resultLayout.setVisibility(View.GONE);
                holder.clearHistoryLayout.setVisibility(View.GONE);
                if (info.isHistory) {
                    holder.icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.search_history));
                    holder.note.setText(info.historyKeyWord);

                } else if (info.isRecommend) {
                    holder.icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.recommond_icon));
                    holder.note.setText(info.recommendWord);
                }

                // 历史记录条目或者查询结果的条目
            } else {
                holder.noteLayout.setVisibility(View.GONE);
                holder.resultLayout.setVisibility(View.VISIBLE);
                holder.clearHistoryLayout.setVisibility(View.GONE);
                // Stored history terms show only the term. Search hits keep their info as the
                // store view's tag for onItemClick and show a subtitle.
                if (!TextUtils.isEmpty(info.historyKeyWord)) {
                    holder.store.setText(info.historyKeyWord);
                    holder.address.setVisibility(View.GONE);
                } else {
                    holder.store.setTag(info);
                    holder.store.setText(info.tagName);
                    holder.address.setVisibility(View.VISIBLE);
                    // With a distance, in-mall searches show the address and searches without a
                    // mall show the distance. Without one, the subtitle names the hit type: 1
                    // mall, 4 shop, 2 brand.
                    if (!TextUtils.isEmpty(info.distanceStr)) {
                        if (mallId != 0) {
                            holder.address.setText(info.address);
                        } else {
                            holder.address.setText(info.distanceStr);
                        }

                    } else {
                        if (info.tagType == 1) {
                            holder.address.setText(getString(R.string.mall_search_result_mall_txt));
                        } else if (info.tagType == 4) {
                            holder.address.setText(getString(R.string.mall_search_result_shop_txt));
                        } else if (info.tagType == 2) {
                            holder.address.setText(getString(R.string.mall_search_result_brand_txt));
                        }
                    }
                }
            }
            return convertView;
        }

    }

    /**
     * Child views of one search_keyword_list row, kept as the row's tag so recycled rows skip
     * findViewById.
     */
    static class HolderSearch {
        RelativeLayout noteLayout;

        MJUrlImageView icon;

        TextView note;

        RelativeLayout resultLayout;

        TextView store;

        TextView address;

        RelativeLayout clearHistoryLayout;

        TextView clearHistory;
    }

    static class HotSearchHolder {
        TextView name;
    }

    /**
     * Reads hotSearchStoreInfos straight from the activity, so after the field is replaced
     * notifyDataSetChanged alone shows the new list.
     */
    public class HotSearchGridAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        HotSearchGridAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            return (hotSearchStoreInfos != null) ? hotSearchStoreInfos.size() : 0;
        }

        @Override
        public Object getItem(int position) {

            return hotSearchStoreInfos.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            HotSearchStoreInfo hotStore = hotSearchStoreInfos.get(position);
            HotSearchHolder holder = null;
            if (convertView == null) {

                holder = new HotSearchHolder();
                convertView = mInflater.inflate(R.layout.hotsearch_grid_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.tv_item);

                convertView.setTag(holder);

            } else {
                holder = (HotSearchHolder) convertView.getTag();
            }
            // Each cell shows only the store name; the click handler in setupViews reads the id
            // and name from the same list by position.
            holder.name.setText(hotStore.name);

            return convertView;
        }
    }

    /**
     * Backlistener.
     * 
     */
    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * 清除历史记录.
     */
    private void clearHistory() {
        if (clearHistoryDialog != null) {
            clearHistoryDialog.cancel();
        }
        clearHistoryDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {

            @Override
            public void onClick(View v, int which) {
                switch (which) {
                    case 0: {
                        SharePreferenceHelper.getInstance().clearHistorySearch();
                        searchResultList.clear();
                        mSearchMatchAdapter.notifyDataSetChanged();
                    }
                        break;

                    default:
                        break;
                }
            }
        });
        clearHistoryDialog.setNoticeText("确认删除全部历史记录?");
        clearHistoryDialog.addNoticeButton("确认");
        clearHistoryDialog.addNoticeButton("取消");
        clearHistoryDialog.show();
    }

    /**
     * Cancels both pending requests and hides the keyboard; a search after resume builds a new
     * SearchBusiness, and the category query runs only from onCreate.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cancelAsyncTask();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mHeaderCenterEdit.getWindowToken(), 0);
    }

    /**
     * Null checks let this run with nothing pending, and the fields are nulled so the next query
     * starts from a new object.
     */
    private void cancelAsyncTask() {
        if (mQueryCategoryBusiness != null) {
            mQueryCategoryBusiness.cancelListener();
            mQueryCategoryBusiness = null;
        }

        if (mSearchBusiness != null) {
            mSearchBusiness.cancelListener();
            mSearchBusiness = null;
        }
    }

    /**
     * 发送统计.
     * 
     * @param eventId eventid
     * @param properties properties.
     */
    private void sendUserTrack(String eventId, Properties properties) {
        // Every tracking event on this screen passes through this one call with its event id and
        // properties.
        TBSUtil.ctrlClickedWithLocation(this, eventId, properties);
    }
}
