/*
 * Shows a keyword search result list of either shops or fresh items, picked by a search type
 * passed in the launching intent, with pull-down refresh and paged load-more. onCreate reads the
 * extras, installs a SearchFreshPresenter, reads user, city and location values, builds the list
 * with the adapter for the search type, and finally puts the keyword into the edit text. That text
 * change starts refreshListView, which asks the presenter for page 0. The presenter answers
 * through searchShopSuccess or searchFreshSuccess, which drop stale results before
 * searchSuccessCallBack fills the list. Refresh, load-more and these callbacks share pageNo,
 * hasMore and onRefresh, so those three fields must stay in step.
 */
package com.evtemex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.ListViewAdapter;
import com.evtemex.business.datamanager.SearchFreshService;
import com.evtemex.business.datamanager.SearchShopService;
import com.evtemex.business.datatype.FreshInfo;
import com.evtemex.business.datatype.ShopInfo;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.listeners.FreshClickListener;
import com.evtemex.listeners.ShopClickListener;
import com.evtemex.listeners.ShopNaviListener;
import com.evtemex.model.PersonalModel;
import com.evtemex.presenter.SearchFreshPresenter;
import com.evtemex.presenter.SearchTipsActivityPresenterContract;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.Util;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.gaode.LocationUtils;
import com.evtemex.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

/**
 * Acts as the View side of the search presenter contract: the presenter reads the live query
 * through getInputText and reports results or failures through the callbacks at the end of the
 * class.
 */
public class FindMoreShopOrFreshActivity extends ScrollActivity implements View.OnClickListener, SearchTipsActivityPresenterContract.View {

    private static final String TAG = FindMoreShopOrFreshActivity.class.getSimpleName();
    /**
     * Extra key for the starting keyword; a non-empty value fills the edit text in otherInit and
     * so starts the first search.
     */
    public static final String KEYWORD = "KEYWORD";
    /**
     * Extra key for a serialized SearchType; its value picks the adapter, the hint text, the
     * header wording and which presenter call is made.
     */
    public static final String SEARCH_TYPE = "SEARCH_TYPE";

    private RelativeLayout delImgRl;//清空编辑框的图标

    private TextView cancelTv;//取消
    private TextView searchHintTv;//搜索提示
    private EditText searchEt;//搜索框

    private TextView headView;//搜索结果头部提示

    private PullToRefreshListView pullToRefreshListView;
    private ListView mListView;

    private ListViewAdapter mListAdap;

    public enum SearchType {
        SEARCH_SHOP, SEARCH_FRESH
    }

    private int screenWidth;
    private SharedPreferences spf;
    private long userId;
    private String cityCodeOrName;
    private String posX;
    private String posY;

    private long mallId;
    private String gdMallId;
    private SearchType searchType;
    /**
     * Mirrors the edit text; it is re-read before every request and on every edit, and it is the
     * keyword quoted in the result header.
     */
    private String inputText;
    /**
     * Also decides whether shop rows show the category tag or the distance.
     */
    private SearchTipsActivity1.SearchOrigin searchOrigin;//商铺来源

    /**
     * Cleared when a page comes back shorter than PAGE_SIZE and set again by refreshListView;
     * load-more sends no request while it is false.
     */
    private boolean hasMore = true;
    /**
     * True while a first-page request is pending, so searchSuccessCallBack replaces the rows and
     * rewrites the header instead of appending, and the failure handlers keep pageNo unchanged.
     */
    private boolean onRefresh = false;

    private static final int PAGE_SIZE = 10;
    /**
     * Zero-based page index: refresh asks for page 0 and each load-more raises it first, so after
     * a refresh and two load-mores it is 2.
     */
    private int pageNo = 0;

    private View.OnClickListener shopNaviListener;
    private View.OnClickListener itemClickListener;

    private SearchTipsActivityPresenterContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_more_shop_or_fresh);
        // Must run before initView, because initView switches on searchType and searchOrigin and
        // builds the click listeners from mallId and gdMallId.
        handleIntent();
        setPresenter(new SearchFreshPresenter(this));
        initData();
        initView();
        // In immersive mode the top bar is pushed down by the status bar height plus 5dp so it
        // does not sit under the status bar.
        if (isImmersed()) {
            LinearLayout topLl = (LinearLayout) findViewById(R.id.top_bar);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topLl.getLayoutParams();
            lp.topMargin = UIUtils.getStatusBarHeight(this) + UIUtils.dip2px(this, 5f);
            setStatusBarDark(true);
        }
        addListenerForViews();
        // Runs last so the text watcher is already attached; setting the text here triggers
        // afterTextChanged and the first page request.
        otherInit();
    }

    @Override
    public void NetWorkUnAvailable() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page properties for analytics: mall id, keyword and a page type string chosen by the
        // search type.
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        properties.put("keyWord", inputText);
        switch (searchType) {
            case SEARCH_FRESH:
                properties.put("type", "Page_SearchFeedsResult");
                break;
            case SEARCH_SHOP:
                properties.put("type", "Page_SearchShopsResult");
                break;
        }
        TBSUtil.updatePageProperties2(this, properties);
    }

    private void otherInit() {
        if (!TextUtils.isEmpty(inputText)) {
            searchEt.setText(inputText);
            // Puts the caret after the prefilled keyword.
            searchEt.setSelection(searchEt.length());
        }
    }

    private void handleIntent() {
        Intent lastIntent = getIntent();
        Bundle bundle = lastIntent.getExtras();
        // Without extras every field keeps its default: mallId 0, and the strings and enums null.
        if (bundle != null) {
            mallId = bundle.getLong("mall_id_key", 0);
            gdMallId = bundle.getString("GD_MALL_ID_KEY");
            inputText = bundle.getString(KEYWORD);
            searchType = (SearchType) bundle.getSerializable(SEARCH_TYPE);
            searchOrigin = (SearchTipsActivity1.SearchOrigin) bundle.getSerializable("search_origin");
        }
    }


    private void initData() {
        spf = SharePreferenceHelper.getInstance().getPreferences();
        userId = PersonalModel.getInstance().getCurrentUserId();
        // Uses the city code stored in preferences, or the built-in default when none is stored;
        // missing coordinates become the string "0".
        cityCodeOrName = spf.getString("CITY_CODE_KEY", "0571");
        posX = LocationUtils.getLongitudeOrDefault("0");
        posY = LocationUtils.getLatitudeOrDefault("0");
        screenWidth = UIUtils.getScreenWidth(this);
    }

    private void initView() {


        //隐藏软键盘
        View mainView = findViewById(R.id.main_layout);
        Util.bindHideKeyboardOnTouch(this, mainView);

        searchHintTv = (TextView) findViewById(R.id.search_hint_text_view);
        searchEt = (EditText) findViewById(R.id.e_search_header_center_edit);
        delImgRl = (RelativeLayout) findViewById(R.id.delete_input_text_layout);
        cancelTv = (TextView) findViewById(R.id.cancel_text_view);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_container);
        // Pull-down restarts at page 0; pulling up at the end asks for the next page.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshListView();
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                // Load-more results must be appended, so a pending refresh flag is cleared here.
                onRefresh = false;
                inputText = searchEt.getText().toString();
                // Needs a non-empty query and more pages; otherwise the footer spinner is only
                // stopped and no request is sent.
                if (!TextUtils.isEmpty(inputText) && hasMore) {
                    // Raised before the request; searchShopFailed and searchFreshFailed lower it
                    // again so a failed page can be retried.
                    pageNo++;
                    switch (searchType) {
                        case SEARCH_SHOP:
                            mPresenter.searchShop(userId, cityCodeOrName, mallId, inputText, posX, posY, pageNo, PAGE_SIZE);
                            break;
                        case SEARCH_FRESH:
                            mPresenter.searchFresh(userId, cityCodeOrName, mallId, inputText, pageNo, PAGE_SIZE, 0);
                            break;
                    }
                } else {
                    pullToRefreshListView.onRefreshComplete();
                }
            }
        });

        mListView = pullToRefreshListView.getRefreshableView();

        // One adapter is built for the life of the screen, so searchType cannot change once the
        // view is set up.
        switch (searchType) {
            case SEARCH_SHOP:
                itemClickListener = new ShopClickListener(this, mallId);
                shopNaviListener = new ShopNaviListener(this, gdMallId, mallId, searchOrigin);
                // Shop rows use the view holder pattern: views are looked up once when the row is
                // inflated and cached on the row's default tag.
                mListAdap = new ListViewAdapter<ShopInfo>() {
                    @Override
                    protected View initListCell(int mPosition, View convertView, ViewGroup parent) {
                        ShopViewHolder shopViewHolder;
                        if (convertView == null) {
                            shopViewHolder = new ShopViewHolder();
                            // Inflating against mListView with attachToRoot false gives the row
                            // proper list layout params while leaving it to the list to attach.
                            convertView = getLayoutInflater().inflate(R.layout.item_search_shop, mListView, false);
                            shopViewHolder.leftPartLayout = (LinearLayout) convertView.findViewById(R.id.left_part_shop_info);
                            shopViewHolder.shopNameLayout = (LinearLayout) convertView.findViewById(R.id.shop_name_layout);
                            shopViewHolder.rightPartLayout = (LinearLayout) convertView.findViewById(R.id.right_part_shop_navi);
                            shopViewHolder.naviLogo = (ImageView) convertView.findViewById(R.id.shop_navi_logo);
                            shopViewHolder.shopLogo = (CircleImageView) convertView.findViewById(R.id.shop_logo);
                            shopViewHolder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
                            shopViewHolder.shopTag = (TextView) convertView.findViewById(R.id.shop_tag);
                            shopViewHolder.distance = (TextView) convertView.findViewById(R.id.distance);
                            convertView.setTag(shopViewHolder);
                        } else {
                            shopViewHolder = (ShopViewHolder) convertView.getTag();
                        }
                        ShopInfo shopInfo = getItem(mPosition);

                        //商铺LOGO
                        if (!TextUtils.isEmpty(shopInfo.logoUrl)) {
                            shopViewHolder.shopLogo.setImageUrl(shopInfo.logoUrl);
                        } else {
                            shopViewHolder.shopLogo.setImageResource(R.drawable.icon_default_brand_logo);
                        }

                        // Rows opened from the mall home show the shop's category tag and hide
                        // distance; rows opened from the mall list hide the tag and show distance
                        // when a distance string exists.
                        switch (searchOrigin) {
                            case FROM_MALL_HOME:
                                //商铺tag,如男女鞋
                                if (!TextUtils.isEmpty(shopInfo.categoryName)) {
                                    shopViewHolder.shopTag.setVisibility(View.VISIBLE);
                                    shopViewHolder.shopTag.setText(shopInfo.categoryName);
                                }
                                shopViewHolder.distance.setVisibility(View.GONE);
                                break;
                            case FROM_MALL_LIST:
                                //距离 如300m
                                shopViewHolder.shopTag.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(shopInfo.distanceStr)) {
                                    shopViewHolder.distance.setVisibility(View.VISIBLE);
                                    shopViewHolder.distance.setText(shopInfo.distanceStr);
                                }
                                break;
                        }

                        //可导航时才显示导航入口
                        if (!Util.hasShopAttributes(shopInfo) && !Util.isNavOutShop(shopInfo)) {
                            shopViewHolder.naviLogo.setVisibility(View.GONE);
                        } else {
                            shopViewHolder.naviLogo.setVisibility(View.VISIBLE);
                            shopViewHolder.rightPartLayout.setTag(shopInfo);
                            shopViewHolder.rightPartLayout.setOnClickListener(shopNaviListener);
                        }

                        //计算商铺名称的TextView的最大宽度
                        int measuredWidth = screenWidth;
                        // Space left for the shop name once the logo, the name layout's other
                        // content and the navigation part are taken from the screen width.
                        int shopNameWidth = Util.computeRemainingWidth(measuredWidth, shopViewHolder.shopLogo, shopViewHolder.shopNameLayout, shopViewHolder.rightPartLayout);

                        //商铺名称
                        if (!TextUtils.isEmpty(shopInfo.name)) {
                            // Draws the name within that width with the current query highlighted
                            // in red.
                            Util.setEllipsizedHighlight(shopViewHolder.shopName, shopInfo.name, getInputText(), shopNameWidth, getResources().getColor(R.color.red), 3);
                        }

                        // The left part carries the ShopInfo as its tag so ShopClickListener can
                        // open that shop.
                        shopViewHolder.leftPartLayout.setTag(shopInfo);
                        shopViewHolder.leftPartLayout.setOnClickListener(itemClickListener);
                        return convertView;
                    }
                };
                break;
            case SEARCH_FRESH:
                itemClickListener = new FreshClickListener(this, mallId);
                mListAdap = new ListViewAdapter<FreshInfo>() {
                    @Override
                    protected View initListCell(int mPosition, View convertView, ViewGroup parent) {
                        FreshViewHolder freshViewHolder;
                        if (convertView == null) {
                            freshViewHolder = new FreshViewHolder();
                            convertView = getLayoutInflater().inflate(R.layout.item_search_fresh, mListView, false);
                            freshViewHolder.userLogo = (CircleImageView) convertView.findViewById(R.id.user_logo);
                            freshViewHolder.rightPart = (LinearLayout) convertView.findViewById(R.id.right_part);
                            freshViewHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
                            freshViewHolder.shopNameLayout = (LinearLayout) convertView.findViewById(R.id.shop_name_ll);
                            freshViewHolder.freshInShopName = (TextView) convertView.findViewById(R.id.fresh_in_shop_name);
                            freshViewHolder.freshContent = (TextView) convertView.findViewById(R.id.fresh_content);

                            // Fresh rows keep the holder under a keyed tag because the row's
                            // default tag is later set to the FreshInfo for the click listener.
                            convertView.setTag(R.id.viewHolder_tag, freshViewHolder);
                        } else {
                            freshViewHolder = (FreshViewHolder) convertView.getTag(R.id.viewHolder_tag);
                        }
                        FreshInfo freshInfo = getItem(mPosition);


                        //设置头像
                        if (freshInfo.userDO != null && !TextUtils.isEmpty(freshInfo.userDO.avatarUrl)) {
                            freshViewHolder.userLogo.setImageUrl(freshInfo.userDO.avatarUrl);
                        } else {
                            freshViewHolder.userLogo.setImageResource(R.drawable.icon_default_brand_logo);
                        }

                        //设置用户名
                        if (freshInfo.userDO != null && !TextUtils.isEmpty(freshInfo.userDO.userNick)) {
                            freshViewHolder.userName.setText(freshInfo.userDO.userNick);
                        }

                        //所在店铺名称
                        if (freshInfo.poiInfo == null || TextUtils.isEmpty(freshInfo.poiInfo.poiName) || Util.indexOfIgnoreCase(freshInfo.poiInfo.poiName, getInputText()) == -1) {
                            freshViewHolder.shopNameLayout.setVisibility(View.GONE);
                        } else {
                            freshViewHolder.shopNameLayout.setVisibility(View.VISIBLE);
                            freshViewHolder.freshInShopName.setText(freshInfo.poiInfo.poiName);

                        }

                        //计算以下View的宽度
                        //freshViewHolder.userLogo
                        freshViewHolder.userLogo.measure(0, 0);
                        int freeLogoWidth = freshViewHolder.userLogo.getMeasuredWidth();
                        LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) freshViewHolder.userLogo.getLayoutParams();
                        int freeLogoRightMargin = rl.leftMargin;
                        //freshViewHolder.rightPart
                        freshViewHolder.rightPart.measure(0, 0);
                        int rightPartLeftPadding = freshViewHolder.rightPart.getPaddingLeft();
                        int rightPartRightPadding = freshViewHolder.rightPart.getPaddingRight();
                        //freshViewHolder.shopNameLayout
                        freshViewHolder.shopNameLayout.measure(0, 0);
                        int measuredWidth = screenWidth;
                        int shopNameLayoutWidth = freshViewHolder.shopNameLayout.getMeasuredWidth();
                        //新鲜事内容最大的宽度
                        int freshContentMaxWidth = measuredWidth - freeLogoRightMargin - freeLogoWidth - shopNameLayoutWidth - rightPartLeftPadding - rightPartRightPadding;

                        LogUtil.logInfo(TAG, "头像MeasuredWidth: " + freeLogoWidth);
                        LogUtil.logInfo(TAG, "marginLeft: " + freeLogoRightMargin);
                        LogUtil.logInfo(TAG, "右边MeasuredWidth: " + freshViewHolder.rightPart.getMeasuredWidth());
                        LogUtil.logInfo(TAG, "leftPadding: " + rightPartLeftPadding);
                        LogUtil.logInfo(TAG, "店铺名MeasuredWidth: " + shopNameLayoutWidth);
                        LogUtil.logInfo(TAG, "新鲜事内容MeasuredWidth: " + freshContentMaxWidth);


                        //新鲜事内容
                        if (!TextUtils.isEmpty(freshInfo.feedDesc)) {
                            Util.setEllipsizedHighlight(freshViewHolder.freshContent, freshInfo.feedDesc, getInputText(), freshContentMaxWidth, getResources().getColor(R.color.red), 3);
                        }

                        // The whole row carries the FreshInfo as its default tag so
                        // FreshClickListener can open that item.
                        convertView.setTag(freshInfo);
                        convertView.setOnClickListener(itemClickListener);
                        return convertView;
                    }
                };
                break;
        }

        //设置头部
        headView = new TextView(FindMoreShopOrFreshActivity.this);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.common_search_item_height));
        headView.setLayoutParams(lp);
        headView.setPadding((int) getResources().getDimension(R.dimen.common_search_item_margin_left), 0,
                (int) getResources().getDimension(R.dimen.common_search_item_padding_right), 0);
        headView.setGravity(Gravity.CENTER_VERTICAL);
        headView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.top_bar_common_title_text_size));
        headView.setTextColor(getResources().getColor(R.color.top_bar_common_title_text_color));
        headView.setSingleLine(true);
        headView.setEllipsize(TextUtils.TruncateAt.END);
        // Added before setAdapter, which older platform versions require for header views; the
        // header then takes list position 0, ahead of the adapter's items.
        mListView.addHeaderView(headView);

        mListView.setAdapter(mListAdap);

    }

    //下拉刷新时调用
    private void refreshListView() {
        onRefresh = true;
        hasMore = true;
        pullToRefreshListView.setNoMoreData(false);
        pullToRefreshListView.setAutoLoad(true);
        inputText = searchEt.getText().toString();
        // Needs the presenter and a non-empty query; an empty query only writes a log line.
        if (mPresenter != null && !TextUtils.isEmpty(inputText)) {
            LogUtil.logInfo(TAG, "onRefresh is called...");
            pageNo = 0;
            switch (searchType) {
                case SEARCH_SHOP:
                    mPresenter.searchShop(userId, cityCodeOrName, mallId, inputText, posX, posY, pageNo, PAGE_SIZE);
                    break;
                case SEARCH_FRESH:
                    mPresenter.searchFresh(userId, cityCodeOrName, mallId, inputText, pageNo, PAGE_SIZE, 0);
                    break;
            }
        } else {
            LogUtil.logInfo(TAG, "inputText is empty or mPresenter is null");
        }
    }

    private void addListenerForViews() {

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key is consumed and does nothing more, because searching
                // already happens on every text change.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                }
                return false;
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit restarts the search from page 0; clearing the text instead shows the
                // hint, hides the delete icon and empties and hides the list.
                inputText = searchEt.getText().toString();
                if (TextUtils.isEmpty(inputText)) {
                    switch (searchType) {
                        case SEARCH_SHOP:
                            searchHintTv.setText("搜索店铺");
                            break;
                        case SEARCH_FRESH:
                            searchHintTv.setText("搜索帖子");
                            break;
                    }
                    searchHintTv.setVisibility(View.VISIBLE);
                    delImgRl.setVisibility(View.GONE);
                    mListAdap.clear();
                    mListAdap.notifyDataSetChanged();
                    mListView.setVisibility(View.GONE);
                } else {
                    searchHintTv.setVisibility(View.GONE);
                    delImgRl.setVisibility(View.VISIBLE);
                    refreshListView();
                }
            }
        });
        cancelTv.setOnClickListener(this);
        delImgRl.setOnClickListener(this);
    }

    /**
     * Inner view holder for fresh rows; the private constructor means only this activity creates
     * it.
     */
    class FreshViewHolder {
        public CircleImageView userLogo;
        public LinearLayout rightPart;
        public TextView userName;
        public LinearLayout shopNameLayout;
        public TextView freshInShopName;
        public TextView freshContent;

        private FreshViewHolder() {
        }
    }

    class ShopViewHolder {
        public LinearLayout leftPartLayout;
        public LinearLayout rightPartLayout;
        public ImageView naviLogo;
        public CircleImageView shopLogo;
        public TextView shopName;
        public TextView shopTag;
        public TextView distance;

        /**
         * Only read to work out how wide the shop name may be.
         */
        public LinearLayout shopNameLayout;

        private ShopViewHolder() {
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the screen; delete clears the text, and the watcher then empties the list.
        if (v.getId() == R.id.cancel_text_view) {
            finish();
        } else if (v.getId() == R.id.delete_input_text_layout) {
            searchEt.setText("");
            delImgRl.setVisibility(View.GONE);
        }
    }


    @Override
    public void searchFreshSuccess(SearchFreshService.SearchFreshData data, String keyWordAtSearching) {
        // Drops a response whose keyword no longer matches the box: if the user types "ab" and
        // then "abc", a late "ab" response is ignored.
        if (getInputText().equals(keyWordAtSearching)) {
            searchSuccessCallBack(data.data);
        }
    }


    @Override
    public void searchFreshFailed() {
        ViewUtil.showToast(getString(R.string.loading_failed));
        // Only a failed load-more rolls the page back; a failed refresh stays on page 0, and the
        // check keeps pageNo from going negative.
        if (!onRefresh && pageNo > 0) pageNo--;
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void searchShopSuccess(SearchShopService.SearchShopData searchShopData, String keyWordAtSearching) {
        if (getInputText().equals(keyWordAtSearching)) {
            searchSuccessCallBack(searchShopData.queryResult);
        }
    }


    /**
     * Shared success path for both search types: shows the list, replaces or appends rows, writes
     * the header on a first page and ends paging when a page is short.
     */
    private void searchSuccessCallBack(List returnedList) {

        // The list was hidden when the text was cleared, so the first results after that show it
        // again.
        if (mListView.getVisibility() == View.GONE) {
            mListView.setVisibility(View.VISIBLE);
        }

        // On a first page the old rows are dropped and the header is rewritten, quoting the
        // keyword when there are results and showing the type's no-result message when there are
        // none.
        if (onRefresh) {
            mListAdap.clear();
            String headline;
            if (returnedList.size() > 0) {

                switch (searchType) {
                    case SEARCH_SHOP:
                        headline = "搜索\"" + inputText + "\"的店铺";
                        break;
                    case SEARCH_FRESH:
                        headline = "搜索\"" + inputText + "\"的帖子";
                        break;
                    default:
                        headline = "搜索结果";
                        break;
                }

                int measuredWidth = screenWidth;
                // The header may use the whole screen width minus its own horizontal padding.
                int maxWidth = measuredWidth - headView.getPaddingLeft() - headView.getPaddingRight();
                Util.setEllipsizedHighlight(headView, headline, getInputText(), maxWidth, getResources().getColor(R.color.red), 3);


            } else {
                switch (searchType) {
                    case SEARCH_SHOP:
                        headView.setText(getResources().getString(R.string.only_no_shop_result));
                        break;
                    case SEARCH_FRESH:
                        headView.setText(getResources().getString(R.string.only_no_fresh_result));
                        break;

                }
            }

            // Cleared so the next success, from load-more, appends instead of replacing.
            onRefresh = false;
        }


        mListAdap.addAll(returnedList);
        mListAdap.notifyDataSetChanged();

        // A short page ends paging: with PAGE_SIZE 10, 7 rows stop auto load and show the no-more
        // state, while exactly 10 rows leave one more request possible.
        if (returnedList.size() < FindMoreShopOrFreshActivity.PAGE_SIZE) {
            pullToRefreshListView.setNoMoreData(true);
            pullToRefreshListView.setAutoLoad(false);
            hasMore = false;
        }
        // Ends the pull or load animation in every success case.
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void searchShopFailed() {
        ViewUtil.showToast(getString(R.string.loading_failed));
        if (!onRefresh && pageNo > 0) pageNo--;
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public String getInputText() {
        // Null until initView has found the edit text; afterwards it is the live text, which may
        // differ from the inputText field.
        return searchEt != null ? searchEt.getText().toString() : null;
    }

    @Override
    public void setPresenter(SearchTipsActivityPresenterContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
