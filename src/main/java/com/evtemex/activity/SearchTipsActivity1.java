/*
 * Runs a search screen with two panes. While the input is empty it shows hot searches, loaded once
 * through QueryCategoryBusiness into a Handler, and search history, read from
 * SharePreferenceHelper. Each non-empty edit switches to a results pane and starts a shop search
 * and a fresh search through the presenter. The presenter calls back into searchShopSuccess and
 * searchFreshSuccess, which each draw up to three rows and decide which sections are visible. The
 * two canSearch flags let each callback see what the other one last found. Row taps, find-more
 * links and grid taps open other activities and send tracking events.
 */
package com.evtemex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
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
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.MtopTaobaoTaojieQryPoiCategoriesResponseData;
import com.evtemex.business.QueryCategoryBusiness;
import com.evtemex.business.datamanager.SearchFreshService;
import com.evtemex.business.datamanager.SearchShopService;
import com.evtemex.business.datatype.FreshInfo;
import com.evtemex.business.datatype.HotSearchStoreInfo;
import com.evtemex.business.datatype.NewSearchTipParam;
import com.evtemex.business.datatype.ShopInfo;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.listeners.FreshClickListener;
import com.evtemex.listeners.ShopClickListener;
import com.evtemex.listeners.ShopNaviListener;
import com.evtemex.model.PersonalModel;
import com.evtemex.presenter.SearchFreshPresenter;
import com.evtemex.presenter.SearchTipsActivityPresenterContract;
import com.evtemex.ui.common.HorizontalLineView;
import com.evtemex.ui.view.InsideGridView;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.Util;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.gaode.LocationUtils;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Serves as the presenter contract's View. setPresenter receives a SearchFreshPresenter in
 * initView, and the presenter reports results back through searchShopSuccess, searchFreshSuccess
 * and the failure callbacks.
 */
public class SearchTipsActivity1 extends ScrollActivity implements View.OnClickListener, SearchTipsActivityPresenterContract.View {
    private static final String TAG = SearchTipsActivity1.class.getSimpleName();
    /**
     * 展示智能指引个数
     */
    private static final int ITEM_COUNT_SHOPS = 3;
    /**
     * 展示妙步个数
     */
    private static final int ITEM_COUNT_FRESH = 3;

    /**
     * 顶部
     */
    private EditText searchEt;
    private TextView searchHintTv;
    private RelativeLayout delImgRl;
    private TextView cancelTv;
    /**
     * 初始界面
     */
    // 热门搜索
    private LinearLayout hotSearchLl;
    private InsideGridView hotSearchGv;
    private HotSearchGvAdapter hotSearchGvAdapter;
    // 搜索历史
    private LinearLayout historyLl;
    private InsideGridView historyGv;
    private HistoryGvAdapter historyGvAdapter;
    private TextView clearHistoryKeyword;
    /**
     * 结果展示界面
     */
    private ScrollView hotSearchAndHistorySclVi;
    private ScrollView shopsAndFeedSclVi;
    // 智能指引：title，list，查看更多，无智能指引
    private TextView shopLlTitle;
    private LinearLayout shopsLl;
    private LinearLayout shopsListLl;
    private LinearLayout findMoreShopsLl;
    private TextView noShopDescTv;
    // 妙步：title，feed列表，查看更多，无妙步
    private TextView feedLlTitle;
    private LinearLayout feedsLl;
    private LinearLayout feedsListLl;
    private LinearLayout findMoreFeedsLl;
    private TextView noFeedDescTv;
    // 什么都搜不到
    private TextView searchResultDesc;

    /**
     * Record whether the most recent shop or fresh callback produced rows. Each callback reads the
     * other flag to choose between the "nothing found" text and showing only its own empty
     * section.
     */
    private boolean canSearchShop = false;
    private boolean canSearchFresh = false;

    /**
     * Assigned inside queryCategory, which onCreate runs through initData before any listener
     * exists. The search methods read it for the city code, so it must be set before the first
     * text change.
     */
    private SharedPreferences spf;

    private NoticeDialog clearHistoryDialog;

    /**
     * Screen width in pixels, read once in initData. searchShopSuccess uses it as the base for the
     * width left over for each shop name.
     */
    private int screenWidth;

    private QueryCategoryBusiness mQueryCategoryBusiness;
    /**
     * Read directly by HotSearchGvAdapter and the hot-search click handler. Only mHandle refills
     * it, clearing it first, on a successful category response.
     */
    private List<HotSearchStoreInfo> hotSearchStoreInfos = new ArrayList<HotSearchStoreInfo>();
    /**
     * This same list object is handed to HistoryGvAdapter. refreshSearchHistoryGv therefore
     * refills it in place with clear and addAll instead of replacing it.
     */
    private List<String> historyInfos = new ArrayList<String>();

    /**
     * Stays 0 when the intent has no extras or no "mall_id_key". With 0, a hot-search tap fills
     * the input instead of opening a shop page.
     */
    private long mallId;
    private String gdMallId;

    private ShopClickListener shopClickListener;
    private FreshClickListener freshClickListener;
    private ShopNaviListener shopNaviListener;

    /**
     * Chooses whether shop rows show category or distance. It is also passed on to
     * ShopNaviListener and to the find-more-shops screen.
     */
    private SearchOrigin searchOrigin;

    private SearchTipsActivityPresenterContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tips1);
        // Keeps the soft keyboard open when the screen appears, so the user can type at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Must run before initData and initView, because the category query and the three click
        // listeners read mallId, gdMallId and searchOrigin when they are built.
        handleIntent();
        initData();
        initView();
        // In immersive mode the top bar would sit under the status bar. Its top margin becomes the
        // status bar height plus 5dp, and the status bar icons are switched to dark.
        if (isImmersed()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((LinearLayout) findViewById(R.id.top_bar))
                    .getLayoutParams();
            params.topMargin = UIUtils.getStatusBarHeight((Context) this) + UIUtils.dip2px(this, 5.0F);
            setStatusBarDark(true);
        }
        // Needs historyLl and historyGvAdapter, which initView creates. Called any earlier, it
        // would dereference null fields.
        refreshSearchHistoryGv();
        // Listeners go on last, after every view and adapter they touch exists.
        addListenerForViews();
    }

    private void handleIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Any of these three may stay at its default (null, 0, null) when the key is absent.
            searchOrigin = (SearchOrigin) bundle.getSerializable("search_origin");
            mallId = bundle.getLong("mall_id_key", 0);
            gdMallId = bundle.getString("GD_MALL_ID_KEY");
        }
    }

    private void initData() {
        // Besides starting the hot-search request, this call sets spf, which both search methods
        // later read.
        queryCategory();
        screenWidth = UIUtils.getScreenWidth((Context) SearchTipsActivity1.this);
    }

    private void refreshSearchHistoryGv() {
        List<String> historyList = SharePreferenceHelper.getInstance().getHistorySearch();
        // With a non-empty history, the stored list goes through CommonUtil.reverseList and is
        // copied into historyInfos. With null or empty history, the section is hidden and the
        // shared list is cleared, so the grid shows nothing.
        if (historyList != null && historyList.size() != 0) {
            historyList = CommonUtil.reverseList(historyList);
            historyInfos.clear();
            historyInfos.addAll(historyList);
            historyLl.setVisibility(View.VISIBLE);
            historyGvAdapter.notifyDataSetChanged();
        } else {
            historyLl.setVisibility(View.GONE);
            historyInfos.clear();
            historyGvAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        searchHintTv = (TextView) findViewById(R.id.search_hint_text_view);
        searchEt = (EditText) findViewById(R.id.e_search_header_center_edit);
        delImgRl = (RelativeLayout) findViewById(R.id.delete_input_text_layout);
        cancelTv = (TextView) findViewById(R.id.cancel_text_view);

        hotSearchLl = (LinearLayout) findViewById(R.id.hot_search_layout);
        hotSearchGv = (InsideGridView) findViewById(R.id.hot_search_grid_view);
        hotSearchGvAdapter = new HotSearchGvAdapter(SearchTipsActivity1.this);
        hotSearchGv.setAdapter(hotSearchGvAdapter);
        historyLl = (LinearLayout) findViewById(R.id.search_history_layout);
        historyGv = (InsideGridView) findViewById(R.id.search_history_grid_view);
        clearHistoryKeyword = (TextView) findViewById(R.id.clear_search_history);
        // The adapter keeps a reference to historyInfos rather than its own list. Every refresh
        // only needs notifyDataSetChanged.
        historyGvAdapter = new HistoryGvAdapter(SearchTipsActivity1.this, historyInfos);
        historyGv.setAdapter(historyGvAdapter);

        shopsLl = (LinearLayout) findViewById(R.id.shop_layout);
        shopsListLl = (LinearLayout) findViewById(R.id.shops_list_layout);
        findMoreShopsLl = (LinearLayout) findViewById(R.id.find_more_shops_layout);
        noShopDescTv = (TextView) findViewById(R.id.no_shop_des);
        shopLlTitle = (TextView) findViewById(R.id.shop_title);
        feedsLl = (LinearLayout) findViewById(R.id.miaobu_layout);
        feedsListLl = (LinearLayout) findViewById(R.id.miaobu_list_layout);
        findMoreFeedsLl = (LinearLayout) findViewById(R.id.find_more_miaobu_layout);
        noFeedDescTv = (TextView) findViewById(R.id.no_fresh_des);
        feedLlTitle = (TextView) findViewById(R.id.miaobu_titile);

        searchResultDesc = (TextView) findViewById(R.id.search_result_desc);

        hotSearchAndHistorySclVi = (ScrollView) findViewById(R.id.hot_search_and_history_layout);
        shopsAndFeedSclVi = (ScrollView) findViewById(R.id.shop_and_miaobu_list_layout);

        // Built after handleIntent, so each listener captures the mall ids and origin from the
        // launch intent. Rows later hand them their item through setTag.
        shopClickListener = new ShopClickListener(SearchTipsActivity1.this, mallId);
        shopNaviListener = new ShopNaviListener(SearchTipsActivity1.this, gdMallId, mallId, searchOrigin);
        freshClickListener = new FreshClickListener(SearchTipsActivity1.this, mallId);

        // Until this runs, mPresenter is null and both search methods skip their request.
        setPresenter(new SearchFreshPresenter(this));
    }

    private void addListenerForViews() {
        delImgRl.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        clearHistoryKeyword.setOnClickListener(this);
        findMoreShopsLl.setOnClickListener(this);
        findMoreFeedsLl.setOnClickListener(this);
        // Returns true for the IME search action so the keyboard action is consumed. No separate
        // search runs here, because searching already happens on every text change.
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, not only on submit. Typing "abc" one letter at a time
                // starts three shop searches, three fresh searches and three "Search" tracking
                // events, with keys "a", "ab" and "abc".
                String key = s.toString();
                if (!TextUtils.isEmpty(key)) {
                    delImgRl.setVisibility(View.VISIBLE);
                    searchHintTv.setVisibility(View.GONE);
                    // Hides every inner section first. Sections reappear only when a presenter
                    // callback decides, so rows from the previous keyword are not left on screen.
                    showShopsAndFeedSclVi();
                    initSearchShopsAsyncTask(key);
                    initSearchFeedsAsyncTask(key);

                    Properties properties = new Properties();
                    properties.put("mallId", "" + mallId);
                    properties.put("keyWord", key);
                    TBSUtil.ctrlClickedWithLocation(SearchTipsActivity1.this, "Search", properties);
                } else {
                    // Clearing the input returns to the hot-search and history pane, and that step
                    // reloads the history.
                    delImgRl.setVisibility(View.GONE);
                    searchHintTv.setVisibility(View.VISIBLE);
                    hideShopsAndFeedSclVi();
                }
            }
        });
        hotSearchGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards the position against the current size of the hot-search list before it is
                // used as an index.
                if (hotSearchStoreInfos.size() > 0 && position <= hotSearchStoreInfos.size() - 1) {
                    // Without a mall, the tapped name is written into the input. That triggers the
                    // TextWatcher search, and the cursor then moves to the end. With a mall, the
                    // tap opens that store's detail page instead.
                    if (mallId == 0) {
                        searchEt.setText(hotSearchStoreInfos.get(position).name);
                        searchEt.setSelection(searchEt.length());

                        Properties properties = new Properties();
                        properties.put("mallId", "" + mallId);
                        properties.put("shopName", "" + hotSearchStoreInfos.get(position).name);
                        properties.put("keyWord", getInputText());
                        properties.put("total", "" + hotSearchStoreInfos.size());
                        properties.put("pos", "" + position);
                        sendUserTrack("SearchHotEnter", properties);
                    } else {
                        // 热门搜索的点击跳转
                        Properties properties = new Properties();
                        properties.put("mallId", "" + mallId);
                        properties.put("shopId", "" + hotSearchStoreInfos.get(position).storeId);
                        properties.put("shopName", "" + hotSearchStoreInfos.get(position).name);
                        properties.put("total", "" + hotSearchStoreInfos.size());
                        properties.put("pos", "" + position);
                        sendUserTrack("SearchHotEnter", properties);
                        Bundle bundle = new Bundle();
                        bundle.putLong("mall_id_key", mallId);
                        // The storeId is converted with Long.valueOf before it goes into the
                        // bundle under "shop_id_key".
                        bundle.putLong("shop_id_key", Long.valueOf(hotSearchStoreInfos.get(position).storeId));
                        startActivity(ShopDetailActivity.class, bundle, true);
                    }

                }
            }
        });
        historyGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Writing the history word into the input starts a search through the TextWatcher,
                // the same way typing would.
                searchEt.setText((String) historyGvAdapter.getItem(position));
                searchEt.setSelection(searchEt.length());

                Properties properties = new Properties();
                properties.put("mallId", "" + mallId);
                properties.put("keyWord", "" + historyGvAdapter.getItem(position));
                properties.put("total", "" + historyGvAdapter.getCount());
                properties.put("pos", "" + position);
                TBSUtil.ctrlClickedWithLocation(SearchTipsActivity1.this, "SearchHistoryEnter", properties);
            }
        });
    }

    /**
     * Skips empty keys and a missing presenter. The city code defaults to "0571" when none is
     * stored, and longitude and latitude fall back to "0" when LocationUtils has none.
     */
    private void initSearchShopsAsyncTask(String key) {
        if (!TextUtils.isEmpty(key) && mPresenter != null) {
            String cityCode = spf.getString("CITY_CODE_KEY", "0571");
            String lng = LocationUtils.getLongitudeOrDefault("0");
            String lat = LocationUtils.getLatitudeOrDefault("0");

            mPresenter.searchShop(
                    PersonalModel.getInstance().getCurrentUserId(),
                    cityCode,
                    mallId,
                    key,
                    lng,
                    lat,
                    0,
                    4);
        }
    }

    /**
     * Same guards and city-code default as the shop search. This one sends no coordinates, and its
     * trailing arguments are 0, 4, 0.
     */
    private void initSearchFeedsAsyncTask(String key) {
        if (!TextUtils.isEmpty(key) && mPresenter != null) {
            String cityCode = spf.getString("CITY_CODE_KEY", "0571");
            mPresenter.searchFresh(
                    PersonalModel.getInstance().getCurrentUserId(),
                    cityCode,
                    mallId,
                    key,
                    0,
                    4,
                    0
            );
        }
    }

    /**
     * Resets every section and its title, list, find-more and empty text to GONE. Each callback
     * then turns on only what its result calls for.
     */
    private void showShopsAndFeedSclVi() {
        hotSearchAndHistorySclVi.setVisibility(View.GONE);
        shopsAndFeedSclVi.setVisibility(View.VISIBLE);
        shopsLl.setVisibility(View.GONE);
        feedsLl.setVisibility(View.GONE);
        shopsListLl.setVisibility(View.GONE);
        feedsListLl.setVisibility(View.GONE);
        findMoreShopsLl.setVisibility(View.GONE);
        findMoreFeedsLl.setVisibility(View.GONE);
        shopLlTitle.setVisibility(View.GONE);
        feedLlTitle.setVisibility(View.GONE);
        noShopDescTv.setVisibility(View.GONE);
        noFeedDescTv.setVisibility(View.GONE);
    }

    /**
     * Refreshes the history so the pane reflects whatever SharePreferenceHelper now holds.
     */
    private void hideShopsAndFeedSclVi() {
        hotSearchAndHistorySclVi.setVisibility(View.VISIBLE);
        shopsAndFeedSclVi.setVisibility(View.GONE);
        refreshSearchHistoryGv();
    }

    private void queryCategory() {
        // Builds the request from mallId and the stored city code, which defaults to "0571". The
        // userId is set only when its string form is non-empty.
        NewSearchTipParam SearchTipParam = new NewSearchTipParam();
        SearchTipParam.mallId = mallId;
        spf = SharePreferenceHelper.getInstance().getPreferences();
        String cityCode = spf.getString("CITY_CODE_KEY", "0571");
        String userId = String.valueOf(PersonalModel.getInstance().getCurrentUserId());
        if (!TextUtils.isEmpty(userId)) {
            SearchTipParam.userId = userId;
        }
        SearchTipParam.cityCodeOrName = cityCode;
        // Cancels the listener of any earlier request before starting a new one, so a late reply
        // from the old request does not reach mHandle.
        if (mQueryCategoryBusiness != null) {
            mQueryCategoryBusiness.cancelListener();
            mQueryCategoryBusiness = null;
        }
        mQueryCategoryBusiness = new QueryCategoryBusiness(mHandle, SearchTipsActivity1.this);
        mQueryCategoryBusiness.queryCategory(SearchTipParam);
    }

    /**
     * Receives the QueryCategoryBusiness results on the main thread. A 61037 message carries the
     * response in obj and fills the hot-search grid. 61038 and 61039 hide the hot-search section
     * and each show a different toast. 39313 shows only the no-network toast.
     */
    private Handler mHandle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 61037) {
                MtopTaobaoTaojieQryPoiCategoriesResponseData data = (MtopTaobaoTaojieQryPoiCategoriesResponseData) msg.obj;
                List<HotSearchStoreInfo> hotSearchStore = data.hotSearchStore;
                // Clears the list before adding, so a repeated response replaces the grid contents
                // instead of appending to them. An empty or null store list hides the section.
                hotSearchStoreInfos.clear();
                if (hotSearchStore != null && hotSearchStore.size() > 0) {
                    hotSearchLl.setVisibility(View.VISIBLE);
                    hotSearchStoreInfos.addAll(hotSearchStore);
                } else {
                    hotSearchLl.setVisibility(View.GONE);
                }
                hotSearchGvAdapter.notifyDataSetChanged();
            } else if (msg.what == 61038) {
                hotSearchLl.setVisibility(View.GONE);
                ViewUtil.showToast(getString(R.string.mall_get_select_category_list_failed));
            } else if (msg.what == 61039) {
                hotSearchLl.setVisibility(View.GONE);
                ViewUtil.showToast(getString(R.string.mall_not_category_list_failed));
            } else if (msg.what == 39313) {
                ViewUtil.showToast(getString(R.string.no_net));
            }

        }

    };

    @Override
    public void searchFreshSuccess(SearchFreshService.SearchFreshData results, String key) {
        // An empty result is applied without checking the key. If shops were found, the feed
        // section stays visible and shows its no-feed text. If shops were not found either, both
        // sections hide and only searchResultDesc shows.
        if (isFreshDataListEmpty(results)) {
            canSearchFresh = false;
            if (!canSearchShop) {
                searchResultDesc.setVisibility(View.VISIBLE);
                feedsLl.setVisibility(View.GONE);
                shopsLl.setVisibility(View.GONE);
            } else {
                searchResultDesc.setVisibility(View.GONE);
                feedsLl.setVisibility(View.VISIBLE);
            }
            feedLlTitle.setVisibility(View.VISIBLE);
            feedsListLl.setVisibility(View.GONE);
            findMoreFeedsLl.setVisibility(View.GONE);
            noFeedDescTv.setVisibility(View.VISIBLE);
        } else {
            // results for an outdated keyword are ignored
            if (getInputText().equals(key)) {
                canSearchFresh = true;
                feedsLl.setVisibility(View.VISIBLE);
                feedsListLl.setVisibility(View.VISIBLE);
                shopsLl.setVisibility(View.VISIBLE);
                feedLlTitle.setVisibility(View.VISIBLE);
                searchResultDesc.setVisibility(View.GONE);
                // With 4 feeds returned, 3 rows are drawn and find-more is shown. With 3 or fewer,
                // every one of them is drawn and find-more stays hidden.
                if (results.data.size() > ITEM_COUNT_FRESH) {
                    findMoreFeedsLl.setVisibility(View.VISIBLE);
                } else {
                    findMoreFeedsLl.setVisibility(View.GONE);
                }
                noFeedDescTv.setVisibility(View.GONE);
                // Drops the rows from the previous keyword before addFreshIntoLl appends the new
                // ones.
                if (feedsListLl.getChildCount() > 0) {
                    feedsListLl.removeAllViews();
                }
                addFreshIntoLl(results.data);
            }
        }
        LogUtil.logInfo(TAG, "Fresh...");
    }

    private boolean isFreshDataListEmpty(SearchFreshService.SearchFreshData data) {
        // Treats a null wrapper, a null list and a zero-size list all as empty, so callers never
        // dereference results.data unchecked.
        return data == null || data.data == null || data.data.size() <= 0;
    }

    /**
     * Appends up to ITEM_COUNT_FRESH inflated rows to feedsListLl. A divider inset by
     * common_search_item_margin_left follows each row, the last one included, so 3 feeds add 6
     * children. The caller empties the container first.
     */
    private void addFreshIntoLl(List<FreshInfo> freshInfos) {
        int freshSize = freshInfos.size();
        freshSize = Math.min(ITEM_COUNT_FRESH, freshSize);
        for (int i = 0; i < freshSize; i++) {
            final FreshInfo freshInfo = freshInfos.get(i);
            View itemView = LayoutInflater.from(SearchTipsActivity1.this).inflate(R.layout.item_search_fresh, feedsListLl, false);
            CircleImageView logoIv = (CircleImageView) itemView.findViewById(R.id.user_logo);
            TextView nickNameTv = (TextView) itemView.findViewById(R.id.user_name);
            LinearLayout shopNameLl = (LinearLayout) itemView.findViewById(R.id.shop_name_ll);
            TextView sourceShopTv = (TextView) itemView.findViewById(R.id.fresh_in_shop_name);
            final TextView freshContentTv = (TextView) itemView.findViewById(R.id.fresh_content);

            if (freshInfo.userDO != null && !TextUtils.isEmpty(freshInfo.userDO.avatarUrl)) {
                logoIv.setImageUrl(freshInfo.userDO.avatarUrl);
            }
            if (freshInfo.userDO != null && !TextUtils.isEmpty(freshInfo.userDO.userNick)) {
                nickNameTv.setText(freshInfo.userDO.userNick);
            }
            // Shows the shop line only when the POI name contains the current input, matched
            // case-insensitively. For input "tea", a POI named "Green Tea House" shows it, and
            // "Coffee Bar" hides it.
            if (freshInfo.poiInfo != null && !TextUtils.isEmpty(freshInfo.poiInfo.poiName) &&
                    Util.indexOfIgnoreCase(freshInfo.poiInfo.poiName, getInputText()) != -1) {
                shopNameLl.setVisibility(View.VISIBLE);
                sourceShopTv.setText(freshInfo.poiInfo.poiName);
            } else {
                shopNameLl.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(freshInfo.feedDesc)) {
                // The text view has no width until layout, so the highlighting waits for a global
                // layout pass. It then uses the measured width and the current input text.
                ViewTreeObserver vto = freshContentTv.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int lineWidth = freshContentTv.getWidth();
                        Util.setEllipsizedHighlight(freshContentTv, freshInfo.feedDesc, getInputText(),
                                lineWidth, getResources().getColor(R.color.red), 3);
                        // Removes itself after the first pass so it does not rerun on every later
                        // layout. The removeOnGlobalLayoutListener name exists only from Jelly
                        // Bean, and older devices use the deprecated one.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            freshContentTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            freshContentTv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
            }

            // FreshClickListener is shared by all rows, so the tapped FreshInfo travels on the
            // view's tag.
            itemView.setTag(freshInfo);
            itemView.setOnClickListener(freshClickListener);

            feedsListLl.addView(itemView);

            HorizontalLineView dividerView = new HorizontalLineView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins((int) getResources().getDimension(R.dimen.common_search_item_margin_left), 0, 0, 0);
            feedsListLl.addView(dividerView, layoutParams);
        }
    }

    @Override
    public void searchFreshFailed() {
        ViewUtil.showToast(getString(R.string.loading_failed));
    }

    @Override
    public void searchShopSuccess(SearchShopService.SearchShopData results, String key) {
        // A result for a key that no longer matches the input is handled exactly like an empty
        // one. Typing "ab" then "abc" makes a late "ab" reply show the empty-shop state, while the
        // "abc" reply draws rows.
        if (results.queryResult == null || results.queryResult.size() <= 0 || !getInputText().equals(key)) {
            canSearchShop = false;
            if (!canSearchFresh) {
                searchResultDesc.setVisibility(View.VISIBLE);
                feedsLl.setVisibility(View.GONE);
                shopsLl.setVisibility(View.GONE);
            } else {
                searchResultDesc.setVisibility(View.GONE);
                shopsLl.setVisibility(View.VISIBLE);
            }
            shopLlTitle.setVisibility(View.VISIBLE);
            shopsListLl.setVisibility(View.GONE);
            findMoreShopsLl.setVisibility(View.GONE);
            noShopDescTv.setVisibility(View.VISIBLE);
        } else {
            canSearchShop = true;
            shopsLl.setVisibility(View.VISIBLE);
            shopsListLl.setVisibility(View.VISIBLE);

            // Unless feed rows are already applied, a shop hit resets the feed section to just its
            // container. The feed title, list and find-more stay hidden until a fresh result
            // reveals them.
            if (!canSearchFresh) {
                feedLlTitle.setVisibility(View.GONE);
                feedsListLl.setVisibility(View.GONE);
                findMoreFeedsLl.setVisibility(View.GONE);
            }
            // The feed container itself is always shown on a shop hit. This lets a later or
            // earlier fresh result, or its no-feed text, appear inside it.
            feedsLl.setVisibility(View.VISIBLE);

            searchResultDesc.setVisibility(View.GONE);

            shopLlTitle.setVisibility(View.VISIBLE);
            // 4 shops returned gives 3 rows plus find-more. 2 shops gives 2 rows and no find-more.
            if (results.queryResult.size() > ITEM_COUNT_SHOPS) {
                findMoreShopsLl.setVisibility(View.VISIBLE);
            } else {
                findMoreShopsLl.setVisibility(View.GONE);
            }
            noShopDescTv.setVisibility(View.GONE);
            // Clears rows from the previous keyword before appending new ones.
            if (shopsListLl.getChildCount() > 0) {
                shopsListLl.removeAllViews();
            }
            int shopSize = results.queryResult.size();
            shopSize = Math.min(ITEM_COUNT_SHOPS, shopSize);
            for (int i = 0; i < shopSize; i++) {
                ShopInfo shopInfo = results.queryResult.get(i);

                View itemView = LayoutInflater.from(SearchTipsActivity1.this).inflate(R.layout.item_search_shop, shopsListLl, false);
                LinearLayout shopInLl = (LinearLayout) itemView.findViewById(R.id.left_part_shop_info);
                LinearLayout shopNameLl = (LinearLayout) itemView.findViewById(R.id.shop_name_layout);
                LinearLayout shopNaviButton = (LinearLayout) itemView.findViewById(R.id.right_part_shop_navi);
                ImageView shopNaviLogo = (ImageView) itemView.findViewById(R.id.shop_navi_logo);
                CircleImageView shopLogoIv = (CircleImageView) itemView.findViewById(R.id.shop_logo);
                TextView shopNameTv = (TextView) itemView.findViewById(R.id.shop_name);
                TextView shopCategoryTv = (TextView) itemView.findViewById(R.id.shop_tag);
                TextView distanceTv = (TextView) itemView.findViewById(R.id.distance);

                if (!TextUtils.isEmpty(shopInfo.logoUrl)) {
                    shopLogoIv.setImageUrl(shopInfo.logoUrl);
                }
                // Rows opened from the mall home show the category name when present and hide the
                // distance. Rows opened from the mall list show the distance text only when
                // distanceStr is non-empty.
                switch (searchOrigin) {
                    case FROM_MALL_HOME:
                        if (!TextUtils.isEmpty(shopInfo.categoryName)) {
                            shopCategoryTv.setVisibility(View.VISIBLE);
                            shopCategoryTv.setText(shopInfo.categoryName);
                        }
                        distanceTv.setVisibility(View.GONE);
                        break;
                    case FROM_MALL_LIST:
                        shopCategoryTv.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(shopInfo.distanceStr)) {
                            shopCategoryTv.setVisibility(View.VISIBLE);
                            distanceTv.setVisibility(View.VISIBLE);
                            distanceTv.setText(shopInfo.distanceStr);
                        }
                        break;
                }

                // The navigation icon shows when the shop has attributes or is a nav-out shop.
                // Only then does the button get its ShopInfo tag and the shared ShopNaviListener,
                // so otherwise tapping it does nothing.
                if (!Util.hasShopAttributes(shopInfo) && !Util.isNavOutShop(shopInfo)) {
                    shopNaviLogo.setVisibility(View.GONE);
                } else {
                    shopNaviLogo.setVisibility(View.VISIBLE);
                    shopNaviButton.setTag(shopInfo);
                    shopNaviButton.setOnClickListener(shopNaviListener);
                }
                // Util derives the width left for the name from screenWidth and the logo, name
                // layout and nav button views. The name is then ellipsized and highlighted to fit
                // that width.
                int remainingWidth = Util.computeRemainingWidth(screenWidth, shopLogoIv, shopNameLl, shopNaviButton);
                if (!TextUtils.isEmpty(shopInfo.name)) {
                    Util.setEllipsizedHighlight(shopNameTv, shopInfo.name, getInputText(), remainingWidth,
                            getResources().getColor(R.color.red), 3);
                }

                // ShopClickListener is shared by all rows and reads the tapped shop from this tag.
                shopInLl.setTag(shopInfo);
                shopInLl.setOnClickListener(shopClickListener);

                shopsListLl.addView(itemView);

                // A divider inset by common_search_item_margin_left follows every row, including
                // the last.
                HorizontalLineView dividerView = new HorizontalLineView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins((int) getResources().getDimension(R.dimen.common_search_item_margin_left), 0, 0, 0);
                shopsListLl.addView(dividerView, layoutParams);
            }
        }
        LogUtil.logInfo(TAG, "Shop...");
    }

    @Override
    public void searchShopFailed() {
        ViewUtil.showToast(getString(R.string.loading_failed));
    }

    /**
     * Returns null only before initView has assigned searchEt. Callbacks compare its result with
     * the key they were issued for.
     */
    @Override
    public String getInputText() {
        if (searchEt != null) {
            return searchEt.getText().toString();
        } else {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_input_text_layout:
                // Setting empty text also runs the TextWatcher's empty branch, which restores the
                // hot-search and history pane.
                searchEt.setText("");
                delImgRl.setVisibility(View.GONE);
                break;
            case R.id.cancel_text_view:
                finish();
                break;
            case R.id.clear_search_history:
                clearHistoryKeyword();
                break;
            case R.id.find_more_shops_layout:
                // Passes the current keyword, both mall ids, the SEARCH_SHOP type and the origin
                // to FindMoreShopOrFreshActivity. It then logs a "ShopsEnter" event with the same
                // keyword.
                Bundle bundle = new Bundle();
                String searchKeyword = getInputText();
                bundle.putString("KEYWORD", searchKeyword);
                bundle.putLong("mall_id_key", mallId);
                bundle.putString("GD_MALL_ID_KEY", gdMallId);
                bundle.putSerializable("SEARCH_TYPE", FindMoreShopOrFreshActivity.SearchType.SEARCH_SHOP);
                bundle.putSerializable("search_origin", searchOrigin);
                Intent intent = new Intent(SearchTipsActivity1.this, FindMoreShopOrFreshActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

                Properties properties = new Properties();
                properties.put("mallId", "" + mallId);
                properties.put("keyWord", searchKeyword);
                TBSUtil.ctrlClickedWithLocation(this, "ShopsEnter", properties);
                break;
            case R.id.find_more_miaobu_layout:
                // Same hand-off with the SEARCH_FRESH type. The bundle carries the keyword and
                // both mall ids, and a "FeedsEnter" event is logged.
                Bundle bundle2 = new Bundle();
                String searchKeyword2 = getInputText();
                bundle2.putString("KEYWORD", searchKeyword2);
                bundle2.putLong("mall_id_key", mallId);
                bundle2.putString("GD_MALL_ID_KEY", gdMallId);
                bundle2.putSerializable("SEARCH_TYPE", FindMoreShopOrFreshActivity.SearchType.SEARCH_FRESH);
                Intent intent2 = new Intent(SearchTipsActivity1.this, FindMoreShopOrFreshActivity.class);
                intent2.putExtras(bundle2);
                startActivity(intent2);

                Properties properties2 = new Properties();
                properties2.put("mallId", "" + mallId);
                properties2.put("keyWord", searchKeyword2);
                TBSUtil.ctrlClickedWithLocation(this, "FeedsEnter", properties2);
                break;
        }
    }

    private void clearHistoryKeyword() {
        // 清空搜索历史记录
        if (clearHistoryDialog != null) {
            clearHistoryDialog.cancel();
        }
        clearHistoryDialog = new NoticeDialog(SearchTipsActivity1.this, new NoticeDialog.NoticeDialogListener() {

            @Override
            public void onClick(View v, int ret) {
                // Only ret 0 acts. It clears the stored history, refreshes the grid, which then
                // hides the empty history section, and logs "SearchHistoryClear". The buttons are
                // added in the order "确认", "取消".
                switch (ret) {
                    case 0:
                        SharePreferenceHelper.getInstance().clearHistorySearch();
                        refreshSearchHistoryGv();
                        Properties properties = new Properties();
                        properties.put("mallId", "" + mallId);
                        TBSUtil.ctrlClickedWithLocation(SearchTipsActivity1.this, "SearchHistoryClear", properties);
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
     * Shared by both grid adapters. Both inflate hotsearch_grid_item and fill only its tv_item
     * text.
     */
    static class ViewHolder {
        TextView itemText;
    }

    /**
     * Reads the outer hotSearchStoreInfos directly instead of holding its own copy. mHandle's
     * notifyDataSetChanged is enough to redraw it.
     */
    public class HotSearchGvAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        HotSearchGvAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return (hotSearchStoreInfos != null) ? hotSearchStoreInfos.size() : 0;
        }

        public Object getItem(int position) {
            return hotSearchStoreInfos.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            HotSearchStoreInfo hotSearchStore = hotSearchStoreInfos.get(position);
            ViewHolder viewHolder;
            // Reuses convertView and its tagged holder when the grid recycles a cell, and inflates
            // a new cell only when there is none.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.hotsearch_grid_item, null);
                viewHolder.itemText = (TextView) convertView.findViewById(R.id.tv_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.itemText.setText(hotSearchStore.name);
            return convertView;
        }

    }

    /**
     * Holds a reference to the list it is given, which is historyInfos. Changes made by
     * refreshSearchHistoryGv show up after notifyDataSetChanged.
     */
    public class HistoryGvAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<String> data;

        HistoryGvAdapter(Context context, List<String> infos) {
            mInflater = LayoutInflater.from(context);
            data = infos;
        }

        public int getCount() {
            return (data != null) ? data.size() : 0;
        }

        public Object getItem(int position) {
            return data.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            String history = data.get(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.hotsearch_grid_item, null);
                viewHolder.itemText = (TextView) convertView.findViewById(R.id.tv_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.itemText.setText(history);
            return convertView;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored, but mallId, gdMallId and searchOrigin keep the values read in
        // onCreate, because handleIntent is not called again.
        setIntent(intent);
        hideShopsAndFeedSclVi();
        // Clearing the input also runs the TextWatcher's empty branch, which calls
        // hideShopsAndFeedSclVi a second time.
        searchEt.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tags the page's tracking properties with the current mallId each time the screen
        // resumes.
        Properties properties = new Properties();
        properties.setProperty("mallId", "" + mallId);
        TBSUtil.updatePageProperties2(this, properties);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops a pending hot-search request from delivering into mHandle while paused. The
        // reference is dropped as well.
        if (mQueryCategoryBusiness != null) {
            mQueryCategoryBusiness.cancelListener();
            mQueryCategoryBusiness = null;
        }
        // Closes the soft keyboard, using cancelTv's window token as the anchor.
        Util.hideKeyboardFromView(SearchTipsActivity1.this, cancelTv);
    }

    @Override
    public void NetWorkUnAvailable() {
        ViewUtil.showToast(this.getString(R.string.no_net));
    }

    @Override
    public void setPresenter(SearchTipsActivityPresenterContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Sends a click event under the given name with location attached. The hot-search handler uses
     * it for "SearchHotEnter".
     */
    private void sendUserTrack(String page, Properties properties) {
        TBSUtil.ctrlClickedWithLocation(this, page, properties);
    }

    /**
     * Passed in through "search_origin". It selects category or distance display in shop rows and
     * is forwarded to navigation and find-more.
     */
    public enum SearchOrigin {
        /**
         * 从场馆列表中过来
         */
        FROM_MALL_LIST,
        /**
         * 从场馆首页中过来
         */
        FROM_MALL_HOME
    }
}
