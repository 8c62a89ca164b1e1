/*
 * Lists the products of one limited-time sale session, identified by the bargainid extra, and
 * loads them 12 at a time through signed "products.getlimitlist" requests. The sort tabs, the
 * filter popup (onScreeningOver) and a returning child screen (onActivityResult) each reset the
 * list, set sortNum or searchCondition and call requestNetData, which sends the next page. Each
 * product page arrives in inflateContentViews and is appended to allProductList, which is shown
 * either as a single-column list or a two-column grid. A channel-price request for the page
 * follows, and its reply rewrites prices inside allProductList. isLoading lets only one page
 * request run at a time, and a handler-driven countdown refreshes the remaining session time each
 * second between onResume and onPause.
 */
package com.evtemex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.evtemex.adapter.LimitBuyListAdapter;
import com.evtemex.bean.ChannelPriceRequest;
import com.evtemex.bean.ChannelPriceResponse;
import com.evtemex.bean.ProductListBean;
import com.evtemex.bean.ProductListBean.FilterItem;
import com.evtemex.bean.ProductListBean.FilterList;
import com.evtemex.bean.ProductListBean.FilterListItem;
import com.evtemex.bean.ProductListBean.ProductListItem;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.BaseListActivity;
import com.evtemex.common.TitleLayout;
import com.evtemex.http.DataRequestConfig;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.module.common.utils.DataConvertUtils;
import com.evtemex.module.limitbuy.LimitBuyProductListDoubleView;
import com.evtemex.parse.LimitBuyProductListPraser;
import com.evtemex.template.utils.LayoutUtils;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.DateUtil;
import com.evtemex.tools.SignTool;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.net.DataServer;
import com.evtemex.tools.ui.autoscroll.ICallback;
import com.evtemex.tools.ui.dialog.YTDialog;
import com.evtemex.tools.ui.listview.CXListView;
import com.evtemex.view.GridViewAdapter;
import com.evtemex.view.ScreeningPopupWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @category 限时抢购商品列表
 */
public class LimitBuyProdutListActivity extends com.evtemex.common.BaseListActivity implements ScreeningPopupWindow.OnScreeningOver,
        ICallback {

    /**
     * The values mCurrentShowStyle can take; changeListViewData and the show-style tab compare
     * against them to pick the grid adapter or the single-column list adapter.
     */
    final public static String SHOW_STYLE_DOUBLE = "double";// 双列显示
    final public static String SHOW_STYLE_SINGLE = "single";// 单列显示

    /**
     * sortNum is sent as order_type; besides these two, the tab handlers use 5 for the sale tab, 3
     * and 4 for the two price directions, and 1 and 2 for the two date directions.
     */
    final public int KEY_TYPE_DEFAULT = 0;// 默认排序分类类型
    final public int KEY_TYPE_SHOW_STYLE = -2;// 显示方式排序分类类型
    /**
     * Extra key for the session id; process reads the same literal "bargainid" directly.
     */
    public static final String KEY_SPECIFYID = "bargainid";// 专场Id

    /**
     * Sent as displaycount on every page request, so each page asks the server for 12 items.
     */
    private final int PAGE_ITEMCOUNT = 12;

    private View defaultbarbg, salebarbg, pricebarbg, datebarbg, brandshowtab;
    private LimitBuyListAdapter productListAdapter;
    private GridViewAdapter mGridViewAdapter = null;
    private LimitBuyProductListDoubleView mLimitBuyProductListDoubleView = null;
    /**
     * pageNum is the page index last requested and is incremented before each request, so setting
     * it to 0 makes the next request ask for page 1. pageCount and curPage come from the last
     * non-empty page and decide in more() whether another page exists. sorttype2 and sorttype3
     * remember the last price and date directions so a tab can restore them.
     */
    private int pageNum = 0, sortNum = 0, sorttype1 = 0, sorttype2 = 1,
            sorttype3 = 0, pageCount = 0, curPage = 0, displaycount = 9;
    /**
     * searchCondition is sent as query_string; it is never left null, because every assignment
     * replaces null with "".
     */
    private String searchCondition = "", firstSearchCondition = "", keyword = "";
    private ProductListBean productGroup;
    private String from, titleContent, categoryParentId, backContent;
    private String itemcodess;
    private int recodeCount;
    private HashMap<Integer, Integer> map;
    /**
     * Static, so it is shared by every instance of this activity; initialize replaces it, the
     * filter popup receives it, and onDestroy clears and nulls it.
     */
    public static HashMap<String, ArrayList<FilterListItem>> mSelectedMap = null;
    private boolean isListRefresh = true, isListFirstRun = true, first = true;
    /**
     * Records which tab last restarted the list: 0 default, 1 sale, 2 price, 3 date.
     */
    private int errorState = 0;
    private FilterList filterGroup;
    private ArrayList<FilterListItem> filterItems_;

    /**
     * 当前剩余时间的结束时间
     */
    private long countDownEndTime = -1;
    /**
     * Created on the first countdown start; onPause and onResume only act once it exists, so the
     * timer is restarted only after a page has been loaded.
     */
    private CountDownRunnable countDownRunnable = null;

    /**
     * 该专场的活动折扣
     */
    private String activitydiscount;

    /**
     * 该场的Id
     */
    private String bargainid;
    /**
     * Used only to post and remove the countdown runnable; messages are ignored. Created as a
     * field, it is bound to the main thread's looper, so the runnable updates views on that
     * thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

        }
    };

    /**
     * filterItems and filterList are rebuilt from the filter groups of each product page in
     * inflateContentViews.
     */
    private ArrayList<ProductListBean.FilterListItem> filterItems = null;
    private List<FilterList> filterList = new ArrayList<FilterList>();
    String searchId = "";// 实验室标签
    /**
     * 筛选请求不删除数据之前的筛选条件，不删除数据时的筛选使用
     */
    private String mLastTimeSearchConditions = "";

    /**
     * 左时间右排序项的各个底部直线
     */
    private View mVDefaultBottomLine = null, mVSaleBottomLine = null,
            mVPricetBottomLine = null, mVDatetBottomLine = null,
            mVShowStyleBottomLine = null;
    private TextView default_text, sale_text, price_text, date_text, timetext,
            brandshow;
    private ImageView pricebar, salebar, datebar, mIVShowStyle, directionShowIv;
    /**
     * 折扣
     */
    private TextView categoryContent1;
    private LinearLayout sortLayout;
    private RelativeLayout toptime;

    /**
     * Root of the list area, inflated in createLinearBody; process and initHeadFootAnim reach the
     * surrounding layout by walking up from it.
     */
    private RelativeLayout mBody;

    private CXListView mCXListView;

    private RelativeLayout mRLLeftTimeSort;

    private TitleLayout titleLayout = null;

    /**
     * Grandparent of mBody and its layout params, fetched in initHeadFootAnim; clearing or setting
     * its ABOVE/BELOW rules lets the body fill the screen while the bars are hidden and sit above
     * the foot bar when they return.
     */
    private RelativeLayout.LayoutParams mLPmLLBody;
    private LinearLayout mLLBody;
    /**
     * 原始筛选条件
     */
    private String mYuanshiScreeningConditions = null;

    /**
     * Transparent list header created with height 0 and resized once the head's real height is
     * known.
     */
    private View suspendHeader;// 悬停的头部
    private View loadView, mHead, mFoot;
    private Animation mHeadAnimation, mHeadButtomAnimation, mFootAnimation,
            mFootButtomAnimation;

    private ScreeningPopupWindow mScreeningPopupWindow = null;

    private RelativeLayout mRLEmpty = null;
    private ImageView mIVEmptyTip = null;
    private TextView mTVEmptyTip = null;
    /**
     * Filter groups from the latest non-empty page; while null or empty, the filter button shows a
     * dialog instead of the popup.
     */
    private ArrayList<ProductListBean.FilterList> filterGroupList;

    /**
     * Created once and reused; only isShowLoadingDialog changes between requests.
     */
    private DataRequestConfig mDataRequestConfig = null;

    /**
     * 是否在加载数据中
     */
    private boolean isLoading = false;

    /**
     * 是否是上拉加载
     */
    private boolean isMoreRequest = false;
    /**
     * All rows loaded so far under the current sort and filter; each new page is appended and the
     * channel-price reply edits these items in place.
     */
    private ArrayList<ProductListBean.ProductListItem> allProductList;

    private String mCurrentShowStyle = SHOW_STYLE_SINGLE;
    /**
     * 排序分类栏目的父布局
     */
    private RelativeLayout limitBuyProductListHead;
    /**
     * 排序分类栏里面的展示样式栏目
     */
    private View mRLShowStyle;
    private Bundle extras;
    private Intent intent;
    /**
     * 筛选限时抢购场次Id
     */
    private HashMap<String, ProductListBean.FilterItem> myMap;

    /**
     * itemcodess is emptied in onStop, so after stopping this reports "".
     */
    @Override
    public String recordTarget() {
        return itemcodess;
    }

    /**
     * Identifies this page by the session id read in process.
     */
    @Override
    public String getPageId() {
        return bargainid;
    }

    @Override
    protected void onStop() {
        super.onStop();
        itemcodess = "";
    }

    /**
     * @category 读取传入参数并初始化页面
     */
    @Override
    protected void process(Bundle savedInstanceState) {

        ((LinearLayout.LayoutParams) limitBuyProductListHead.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mHead = ((RelativeLayout) mBody.getParent().getParent().getParent())
                .findViewById(R.id.titleBar);
        mFoot = ((RelativeLayout) mBody.getParent().getParent().getParent())
                .findViewById(R.id.footBar);

        // bargainid is not yet read from the extras at this point, so setBargainid is called again
        // once it is.
        productListAdapter = new LimitBuyListAdapter(this);
        mCXListView.setAdapter(productListAdapter);
        productListAdapter.setBargainid(bargainid);

        // With no intent, extras stays null and every lookup below works on a null bundle.
        intent = getIntent();
        if (intent != null) {
            extras = intent.getExtras();
        }

        titleContent = DataConvertUtils.getBundleStr(extras, "titleContent");
        // A blank or missing title falls back to the sale string resource.
        if (StringUtil.isBlank(titleContent)) {
            titleContent = getString(R.string.toolsbuttons_sale);
        }

        searchCondition = DataConvertUtils.getBundleStr(extras,
                "searchCondition");
        // The same extra seeds both the live conditions and the original ones; filtering changes
        // only searchCondition, and the original is handed to each new filter popup.
        mYuanshiScreeningConditions = DataConvertUtils.getBundleStr(extras,
                "searchCondition");

        // A missing condition becomes "" for both fields, so query_string is never sent as null.
        if (searchCondition == null) {
            searchCondition = "";
            mYuanshiScreeningConditions = "";
        }
        bargainid = DataConvertUtils.getBundleStr(extras, "bargainid");
        productListAdapter.setBargainid(bargainid);

        firstSearchCondition = searchCondition;

        titleLayout.setTitle(StringUtil.nullToEmpty(titleContent));
        if (extras != null) {
            // Unchecked cast of the "map" extra; it stays null when the extra is absent.
            myMap = (HashMap<String, FilterItem>) extras.getSerializable("map");
        }

        isListRefresh = false;

        // Called after every field above is filled, so the base class continues with bargainid,
        // searchCondition and the adapter ready.
        super.process(savedInstanceState);
    }

    @Override
    protected void initialize() {
        // Layout flags read by the base class; mSelectedMap is replaced here, which also resets
        // the static map for any other instance.
        mHideInfoBar = false;
        mHideTitleBar = true;
        mHasTitle = true;
        mHasNavigateBar = false;
        mShowBody = true;
        mIsConnectNet = false;
        mHasGoodsNum = true;
        mSelectedMap = new HashMap<String, ArrayList<FilterListItem>>();
    }

    @Override
    protected View createLinearBody() {
        // createHead must already have run, because the layout listener below is attached to
        // limitBuyProductListHead.
        mBody = (RelativeLayout) getLayoutInflater().inflate(
                R.layout.limitbuyproductlist_body, null);

        // Waits for the first layout in which the head has a non-zero height, then removes itself
        // so this runs once: the spacer header is sized from that height, the bar animations load,
        // and passing 0 for ABOVE and BELOW removes those rules so the body spans its whole
        // parent.
        limitBuyProductListHead.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int headHeight = limitBuyProductListHead.getHeight();
                if (headHeight > 0) {
                    limitBuyProductListHead.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    LayoutUtils.setViewAdjust(suspendHeader, -5, headHeight);
                    /** 初始化头尾导航条动画 */
                    initHeadFootAnim();
                    mLPmLLBody.addRule(RelativeLayout.ABOVE, 0);
                    mLPmLLBody.addRule(RelativeLayout.BELOW, 0);
                    mLLBody.setLayoutParams(mLPmLLBody);
                }
            }
        });

        // Pull-to-load is on and pull-to-refresh is off, so new pages come only through more().
        mCXListView = (CXListView) mBody.findViewById(R.id.productList);
        mListView = mCXListView;
        mCXListView.setPullLoadEnable(true);
        mCXListView.setPullRefreshEnable(false);
        setListViewCallback(this);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The spacer starts at height 0; the head listener above gives it the head's height.
        suspendHeader = getHeaderView(this, 0);
        mListView.addHeaderView(suspendHeader);
        // Universal Image Loader's listener pauses image loading while the list scrolls and while
        // it flings.
        mListView
                .setOnScrollListener(new PauseOnScrollListener(ImageLoader
                        .getInstance(), true, true));
        loadView = getLayoutInflater().inflate(R.layout.loading, null);

        mRLEmpty = (RelativeLayout) mBody.findViewById(R.id.empty_ll);
        mIVEmptyTip = (ImageView) mBody.findViewById(R.id.empty_tip_iv);
        mTVEmptyTip = (TextView) mBody.findViewById(R.id.empty_tip_tv);
        // The empty-state image and the default tip are set once; showOrHideEmptyView later only
        // swaps the text.
        mIVEmptyTip.setImageResource(R.mipmap.content_empty);
        mTVEmptyTip
                .setText(R.string.limit_buy_productlist_content_empty_tip);

        // Pushes the empty view down by the height of the time-and-sort row so the tip appears
        // below it. The listener removes itself before checking the height, so a zero height on
        // the first layout leaves the margin unset.
        mRLLeftTimeSort.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mRLLeftTimeSort.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int leftTimeSortH = mRLLeftTimeSort.getHeight();
                if (leftTimeSortH > 0) {
                    RelativeLayout.LayoutParams mlpEmpty = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    mlpEmpty.topMargin = leftTimeSortH;
                    mRLEmpty.setLayoutParams(mlpEmpty);
                }
            }
        });
        return mBody;
    }

    /**
     * @category 查看产品清单
     */
    @Override
    protected View createNumLayout() {
        // The discount line is returned hidden; inflateContentViews still writes the discount text
        // into it.
        View view = getLayoutInflater().inflate(R.layout.product_num, null);
        categoryContent1 = (TextView) view.findViewById(R.id.text_bottom);
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected View createHead() {
        /*head*/
        limitBuyProductListHead = (RelativeLayout) getLayoutInflater()
                .inflate(R.layout.limit_productlist_head, null);

        // The right title button carries the filter icon and leads to respClickFilter through
        // onClickTitleBarRightBtn.
        titleLayout = new TitleLayout(this, limitBuyProductListHead);
        titleLayout.setRightBtn(null, R.mipmap.productlist_choose_button);
        titleLayout.visiableBtns(true, true);
        titleLayout.setBottomLineVisiable(false);

        mRLLeftTimeSort = (RelativeLayout) limitBuyProductListHead.findViewById(R.id.lefttime_sort_rl);
        defaultbarbg = limitBuyProductListHead.findViewById(R.id.default_ll);
        // Each tab registers this activity as its click listener; onClickClient tells them apart
        // by view id.
        defaultbarbg.setOnClickListener(this);
        default_text = (TextView) limitBuyProductListHead.findViewById(R.id.default_tv);
        mVDefaultBottomLine = limitBuyProductListHead.findViewById(R.id.default_bottom_line_v);

        salebar = (ImageView) limitBuyProductListHead.findViewById(R.id.salebar);
        salebarbg = limitBuyProductListHead.findViewById(R.id.salebarbg);
        salebarbg.setOnClickListener(this);
        sale_text = (TextView) limitBuyProductListHead.findViewById(R.id.sale_text);
        mVSaleBottomLine = limitBuyProductListHead.findViewById(R.id.sale_bottom_line_v);

        pricebar = (ImageView) limitBuyProductListHead.findViewById(R.id.pricebar);
        pricebarbg = limitBuyProductListHead.findViewById(R.id.pricebarbg);
        pricebarbg.setOnClickListener(this);
        price_text = (TextView) limitBuyProductListHead.findViewById(R.id.price_text);
        mVPricetBottomLine = limitBuyProductListHead.findViewById(R.id.price_bottom_line_v);

        datebar = (ImageView) limitBuyProductListHead.findViewById(R.id.datebar);
        datebarbg = limitBuyProductListHead.findViewById(R.id.datebarbg);
        datebarbg.setOnClickListener(this);
        date_text = (TextView) limitBuyProductListHead.findViewById(R.id.date_text);
        mVDatetBottomLine = limitBuyProductListHead.findViewById(R.id.datet_bottom_line_v);


        mIVShowStyle = (ImageView) limitBuyProductListHead.findViewById(R.id.show_style_iv);
        mRLShowStyle = limitBuyProductListHead.findViewById(R.id.show_style_rl);
        mRLShowStyle.setOnClickListener(this);
        mVShowStyleBottomLine = limitBuyProductListHead.findViewById(R.id.showstyle_bBottom_line_v);
        timetext = (TextView) limitBuyProductListHead.findViewById(R.id.timetext);
        brandshowtab = limitBuyProductListHead.findViewById(R.id.brandshowtab);
        brandshowtab.setOnClickListener(this);
        directionShowIv = (ImageView) limitBuyProductListHead.findViewById(R.id.directionShow);
        brandshow = (TextView) limitBuyProductListHead.findViewById(R.id.brandshow);
        sortLayout = (LinearLayout) limitBuyProductListHead.findViewById(R.id.sort);
        toptime = (RelativeLayout) limitBuyProductListHead.findViewById(R.id.toptime);


        // Only the price and date tabs have direction arrows, and both start with the unselected
        // image.
        pricebar.setBackgroundResource(R.mipmap.product_blackbar_unselected);
        datebar.setBackgroundResource(R.mipmap.product_blackbar_unselected);

        return limitBuyProductListHead;
    }



    /**
     * @category 限时抢购导航栏左侧按钮事件
     */
    @Override
    public void onClickTitleBarLeftBtn() {
        respClickBack();
    }

    /**
     * @category 限时抢购导航栏右侧按钮事件
     */
    @Override
    public void onClickTitleBarRightBtn(TextView rightBtnTv) {
        respClickFilter();
    }

    /**
     * @category 点击筛选
     */
    private void respClickFilter() {
        // Logs a filter-button event tagged with the session id before anything else, even when no
        // filters are available.
        HashMap<String, Object> biMap = new HashMap<>();
        biMap.put("common_id", bargainid);
        EvtemexBiAgent.onEvent(this, "210003", biMap);
        // With no filter groups yet, a dialog is shown and its positive button calls
        // requestNetData, which does nothing while a load is running.
        if (filterGroupList == null || filterGroupList.size() == 0) {
            alertDialog(getString(R.string.limit_dialog_tip),
                    getString(R.string.limit_no_screening),
                    getString(R.string.limit_know), new BaseActivity.DialogCallBack() {

                        @Override
                        public void positive() {
                            requestNetData();
                        }

                        @Override
                        public void negative() {
                        }
                    });
            return;
        } else {
            // A new popup is built only when none is showing, so repeated taps do not stack
            // popups. Each new one receives the shared selected map, the original conditions and
            // the last applied conditions, and reports back through onScreeningOver.
            if (mScreeningPopupWindow == null || (!mScreeningPopupWindow.isShowing())) {
                mScreeningPopupWindow = new ScreeningPopupWindow(this, filterGroupList, this);
                mScreeningPopupWindow.setSelectedMap(mSelectedMap);
                mScreeningPopupWindow.setYuanshiScreeningConditions(mYuanshiScreeningConditions);
                mScreeningPopupWindow.setLastScreeningConditions(mLastTimeSearchConditions);
                mScreeningPopupWindow.makePopupWindow(this, mRootLayout);
            }
        }
    }

    /**
     * @category 点击返回
     */
    private void respClickBack() {
        // "category".equals(from) is tested first, so categoryParentId is only read when from is
        // "category". Leaving the top category level stores isFirst=true in the preferences.
        if ("category".equals(from) && (categoryParentId.equals("0"))) {
            //  品类的第一级清空操作
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean("isFirst", true);
            edit.commit();
        }

        // The caller always receives result code 666 from this screen.
        setResult(666);
        finish();
    }

    /**
     * @category 收起或展开品牌故事
     */
    private void showOrHideBandStory() {
        // Toggles on whether the story text is currently shown and flips the arrow image; the
        // analytics event is sent only when expanding.
        if (brandshow.isShown()) {
            brandshow.setVisibility(View.GONE);
            directionShowIv
                    .setBackgroundResource(R.mipmap.bottom_arrow_icon_product_detail);
        } else {
            brandshow.setVisibility(View.VISIBLE);
            directionShowIv
                    .setBackgroundResource(R.mipmap.top_arrow_icon_product_detail);
            HashMap<String, Object> maps = new HashMap<String, Object>();
            maps.put("common_id", bargainid);
            EvtemexBiAgent.onEvent(this, "210006", maps);
        }
    }

    /**
     * @category 清空ListView以及ListView的SimpleAdapter或资源
     */
    private void clearListView() {
        // Pushes the cleared list to the current adapter at once, so old rows disappear before the
        // new request answers.
        allProductList = (ArrayList<ProductListItem>) CListUtil
                .clear(allProductList);
        changeListViewData(allProductList);
    }

    /**
     * @param productList
     * @category 切换展示方式改变数据
     */
    private void changeListViewData(
            ArrayList<ProductListItem> productList) {
        // In double style the grid adapter is rebuilt from the list; in single style the list
        // adapter is refreshed, but only if it already exists.
        if (mCurrentShowStyle.equals(LimitBuyProdutListActivity.SHOW_STYLE_DOUBLE)) {
            showDoubleStyle(productList);
        } else if (mCurrentShowStyle
                .equals(LimitBuyProdutListActivity.SHOW_STYLE_SINGLE) && productListAdapter != null) {
            productListAdapter.chageData(productList);
            productListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onClickClient(View v) {
        // Every click replaces intent and extras with empty objects, discarding those read in
        // process.
        intent = new Intent();
        extras = new Bundle();

        switch (v.getId()) {
            case R.id.brandshowtab:
                // 收起或展开品牌故事
                showOrHideBandStory();
                break;
            case R.id.default_ll://默认
                // Without a network connection a dialog is shown and nothing changes; while a page
                // is loading the tap is ignored.
                if (!checkNetWork() || isLoading) {
                    return;
                }
                // Tapping the default tab when it is already active and rows are present does
                // nothing.
                if (sortNum == KEY_TYPE_DEFAULT && allProductList != null
                        && allProductList.size() != 0) {
                    return;
                }
                errorState = 0;
                clearListView();
                setTabNormal();
                sortNum = KEY_TYPE_DEFAULT;
                pageNum = 0;
                mVDefaultBottomLine.setVisibility(View.VISIBLE);
                default_text.setTextColor(getResources().getColor(
                        R.color.color_333333));
                isListRefresh = false;
                requestNetData();
                break;
            case R.id.salebarbg:

                if (!checkNetWork() || isLoading) {
                    return;
                }
                // sorttype1 starts at 0 and is only ever set to 0, so this reduces to: reload
                // sorted by 5 unless sortNum is already 5. For example, from sortNum 0 the list
                // reloads; a second tap does not reload, but the analytics event is still sent.
                if (!(sorttype1 == 0 && sortNum == 5)) {
                    if (!(sorttype1 == 1 && (sortNum != 5 && sortNum != 6))) {
                        errorState = 1;
                        clearListView();
                        setTabNormal();
                        sortNum = 5;
                        pageNum = 0;
                        mVSaleBottomLine.setVisibility(View.VISIBLE);
                        sale_text.setTextColor(getResources().getColor(
                                R.color.color_333333));
                        isListRefresh = false;
                        requestNetData();
                        sorttype1 = 0;
                    }
                }
                HashMap<String, Object> maps = new HashMap<String, Object>();
                maps.put("sort_id", "" + sortNum);
                maps.put("common_id", bargainid);
                EvtemexBiAgent.onEvent(this, "210002", maps);
                break;
            case R.id.pricebarbg:

                if (!checkNetWork() || isLoading) {
                    return;
                }
                // The list is cleared and the tabs reset before the branch, so every price tap
                // reloads.
                errorState = 2;
                clearListView();
                setTabNormal();
                // Direction toggle: starting from sortNum 0 with sorttype2 1, the first tap falls
                // to the last branch and gives 3 with the up arrow, the next gives 4 with the down
                // arrow, then 3 again. Leaving the tab while at 4 leaves sorttype2 at 0, so
                // returning takes the middle branch and resumes at 4.
                if ((sorttype2 == 1 && sortNum == 3)) {
                    sortNum = 4;
                    pageNum = 0;
                    pricebar.setBackgroundResource(R.mipmap.product_blackbar_bottom);
                    isListRefresh = false;
                    requestNetData();
                    sorttype2 = 0;
                } else if ((sorttype2 == 0 && (sortNum != 3 && sortNum != 4))) {
                    sortNum = 4;
                    pageNum = 0;
                    pricebar.setBackgroundResource(R.mipmap.product_blackbar_bottom);
                    isListRefresh = false;
                    requestNetData();
                    sorttype2 = 0;
                } else {
                    sortNum = 3;
                    pageNum = 0;
                    pricebar.setBackgroundResource(R.mipmap.product_blackbar_top);
                    isListRefresh = false;
                    requestNetData();
                    sorttype2 = 1;
                }
                price_text.setTextColor(getResources().getColor(
                        R.color.color_333333));
                mVPricetBottomLine.setVisibility(View.VISIBLE);

                HashMap<String, Object> maps1 = new HashMap<String, Object>();
                maps1.put("sort_id", "" + sortNum);
                maps1.put("common_id", bargainid);
                EvtemexBiAgent.onEvent(this, "210002", maps1);
                break;
            case R.id.datebarbg:

                if (!checkNetWork() || isLoading) {
                    return;
                }
                errorState = 3;
                clearListView();
                setTabNormal();
                mVDatetBottomLine.setVisibility(View.VISIBLE);
                date_text.setTextColor(getResources().getColor(
                        R.color.color_333333));
                // Inside the date tab, taps alternate 1 and 2. Coming from another tab, sorttype3
                // restores the last direction: 0 gives 1 with the down arrow, and 1 gives 2 with
                // the up arrow.
                if (1 == sortNum || 2 == sortNum) {
                    if ((1 == sortNum && sorttype3 == 0)) {
                        sortNum = 2;
                        sorttype3 = 1;
                        datebar.setBackgroundResource(R.mipmap.product_blackbar_top);
                    } else if ((2 == sortNum && 1 == sorttype3)) {
                        sortNum = 1;
                        sorttype3 = 0;
                        datebar.setBackgroundResource(R.mipmap.product_blackbar_bottom);
                    }
                } else {
                    if (sorttype3 == 0) {
                        sortNum = 1;
                        datebar.setBackgroundResource(R.mipmap.product_blackbar_bottom);
                    } else {
                        sortNum = 2;
                        datebar.setBackgroundResource(R.mipmap.product_blackbar_top);
                    }
                }
                pageNum = 0;
                isListRefresh = false;
                requestNetData();

                maps = new HashMap<String, Object>();
                maps.put("sort_id", "" + sortNum);
                maps.put("common_id", bargainid);
                EvtemexBiAgent.onEvent(this, "210002", maps);
                break;
            case R.id.show_style_rl:
                // No network check here, because switching style only redraws rows already loaded.
                if (isLoading) {
                    return;
                }
                // After this, later page requests send -2 as order_type, and the "already
                // selected" checks of the default and sale tabs no longer match.
                sortNum = KEY_TYPE_SHOW_STYLE;
                setTabNormal();
                mVShowStyleBottomLine.setVisibility(View.VISIBLE);
                // Going back to single style reattaches the list adapter and refills it from
                // allProductList. Going to double style builds or reuses the grid through
                // showDoubleStyle, and the background colour changes with the style.
                if (mCurrentShowStyle
                        .equals(LimitBuyProdutListActivity.SHOW_STYLE_DOUBLE)) {
                    mBody.setBackgroundColor(getResources().getColor(
                            R.color.white));
                    mCurrentShowStyle = LimitBuyProdutListActivity.SHOW_STYLE_SINGLE;
                    mIVShowStyle.setBackgroundDrawable(getResources()
                            .getDrawable(
                                    R.mipmap.productlist_sort_showtype_double));
                    mListView.setAdapter(productListAdapter);
                    productListAdapter.setBargainid(bargainid);
                    productListAdapter.chageData(allProductList);
                    productListAdapter.notifyDataSetChanged();
                } else if (mCurrentShowStyle
                        .equals(LimitBuyProdutListActivity.SHOW_STYLE_SINGLE)) {
                    mBody.setBackgroundColor(getResources().getColor(
                            R.color.color_F1F1F1));
                    mCurrentShowStyle = LimitBuyProdutListActivity.SHOW_STYLE_DOUBLE;
                    mIVShowStyle
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.mipmap.productlist_sort_showtype_single));
                    showDoubleStyle(allProductList);
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param productList
     * @category 显示双列样式的数据
     */
    private void showDoubleStyle(
            ArrayList<ProductListItem> productList) {
        // The double-column view and grid adapter are built on first use and reused afterwards,
        // with 8 px spacing in both directions.
        if (mGridViewAdapter == null) {
            mLimitBuyProductListDoubleView = new LimitBuyProductListDoubleView(this);
            mLimitBuyProductListDoubleView.setBargainid(bargainid);
            mLimitBuyProductListDoubleView.setCallBack(this);// 请求专场中图片点击的位置
            mGridViewAdapter = new GridViewAdapter(this, 2, 4, 4,
                    mLimitBuyProductListDoubleView);
            mGridViewAdapter.setvSpacingByPX(8);
            mGridViewAdapter.sethSpacingByPX(8);
        }
        mListView.setAdapter(mGridViewAdapter);
        // A null list falls back to allProductList.
        if (productList != null) {
            mGridViewAdapter.changeData(productList);
        } else {
            mGridViewAdapter.changeData(allProductList);
        }
    }

    /**
     * @category 根据筛选条件，加载数据
     */
    @Override
    protected void requestNetData() {
        // Only one page request runs at a time; a second call while loading is dropped, not
        // queued.
        if (isLoading) {
            return;
        }

        // Pull-to-load is turned back on in case more() switched it off after the last page.
        mCXListView.setPullLoadEnable(true);
        // 正常加载
        pageNum++;

        isLoading = true;
        if (mDataRequestConfig == null) {
            mDataRequestConfig = new DataRequestConfig();
        }
        // 因为当是上拉加载的时候，已经在ListView的foot部分显示
        mDataRequestConfig.isShowLoadingDialog = !isMoreRequest;
        // param carries the default fields plus this request's fields and "ver". paramOther
        // repeats the request fields without "ver", and both maps go to SignTool.getSign. A field
        // added to param after the signature is computed is not part of what getSign saw.
        HashMap<String, String> param = (HashMap<String, String>) Tools
                .getDefaultMap(this);
        param.put("method", "products.getlimitlist");
        param.put("bargainid", "" + bargainid);
        param.put("query_string", searchCondition);
        param.put("order_type", "" + sortNum);
        param.put("page_index", "" + pageNum);
        param.put("displaycount", ""
                + PAGE_ITEMCOUNT);
        param.put("ver", "1.2");
        // 最新签名算法
        HashMap<String, String> paramOther = new HashMap<String, String>();
        paramOther.put("method",
                "products.getlimitlist");
        paramOther.put("bargainid", "" + bargainid);
        paramOther.put("query_string",
                searchCondition);
        paramOther
                .put("order_type", "" + sortNum);
        paramOther.put("page_index", "" + pageNum);
        paramOther.put("displaycount", ""
                + PAGE_ITEMCOUNT);
        String sign = SignTool.getSign(paramOther, param, this);
        param.put("sign", sign);
        YTLog.debugInfo("new sign", sign);
        mRequestTask = new DataRequestTask(this, mDataRequestConfig);
        // The reply is parsed with LimitBuyProductListPraser and comes back as a ProductListBean
        // to inflateContentViews, or as an error to doErrorhandle.
        mRequestTask.execute(Integer.valueOf(4), Integer.valueOf(2),
                LimitBuyProductListPraser.class, param);
        super.requestNetData();
    }

    /**
     * @category 下拉加载更多的数据
     */
    @Override
    public void more(View v) {
        super.more(v);
        // No further page exists when pageCount is 0 or the last page received was the final one;
        // for example, with pagecount 3 and curpage 3 a pull shows the toast, ends the footer and
        // disables pull-to-load until the next reload.
        if (pageCount == 0 || curPage == pageCount) {
            Toast.makeText(this,
                    R.string.product_has_no_more_data,
                    Toast.LENGTH_SHORT).show();
            mCXListView.stopLoadMore();
            mCXListView.setPullLoadEnable(false);
        } else {
            // Marks the request as load-more, so no dialog is shown and a failure rolls the page
            // index back.
            isMoreRequest = true;
            requestNetData();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public void toDown(View v) {
        super.toDown(v);
        // Scrolling down slides the title and foot bars away; toUp brings them back.
        hideHeadFoorAmim();
    }

    @Override
    public void toUp(View v) {
        super.toUp(v);
        showHeadFoorAmim();
    }

    @Override
    public void dialogClick(ErrorInfo mErrorInfo) {
        doErrorhandle(mErrorInfo);
    }

    @Override
    public void callback(int callbackType, Object... params) {

    }

    /**
     * @category 处理请求错误
     */
    @Override
    public void doErrorhandle(ErrorInfo mErrorInfo) {
        // Clears the loading state first so the tabs and more() work again.
        isLoading = false;
        mCXListView.stopLoadMore();
        // With nothing listed, the body is made visible, the failure layout hidden and the error
        // message shown in the empty view.
        if (allProductList == null || allProductList.size() == 0) {
            findViewById(R.id.body_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.load_faillayout).setVisibility(View.GONE);
            showOrHideEmptyView(true, mErrorInfo.getErrorMsg());
        }
        // With rows already shown, pageNum is rolled back so the next pull asks for the same page
        // again; for example, after pages 1 and 2, a failed page 3 returns pageNum to 2 and the
        // next more() sends 3.
        if (allProductList != null && allProductList.size() > 0) {
            // 已有数据时的请求出错，回退页码
            isMoreRequest = false;
            pageNum--;
        }

        mLastTimeSearchConditions = searchCondition;

    }

    @Override
    public void inflateContentViews(Object obj) {
        // Two replies arrive here: product pages from requestNetData and channel prices from
        // requestChannelPriceData. Only a product page clears isLoading.
        if (obj instanceof ProductListBean) {
            isLoading = false;
            mCXListView.stopLoadMore();
            mIsConnected = true;
            ProductListBean bean= (ProductListBean)obj;
            ProductListBean myproductGroup = (ProductListBean) obj;
            // A non-empty page: the empty view is hidden and paging, title, countdown and filters
            // are updated from it.
            if (myproductGroup != null
                    && !CListUtil.isEmpty(myproductGroup.getProductList())) {
                // 隐藏空页面
                isMoreRequest = false;
                showOrHideEmptyView(false, null);
                productGroup = myproductGroup;
                pageCount = productGroup.getPagecount();
                curPage = productGroup.getCurpage();
                // Filter groups are replaced with those of each new page, not merged.
                this.filterGroupList = productGroup.filterList;

                ArrayList<ProductListItem> productList = this.productGroup
                        .getProductList();

                // The session name from the server becomes the title, or a default string when it
                // is blank.
                String bangName = StringUtil.isBlank(productGroup.barginname) ? getResources().getString(R.string.limitbuy_productlist_title) : productGroup.barginname;
                titleLayout.setTitle(bangName);

                // Each page restarts the countdown from the server's latest remaining seconds.
                reCalCountDownEndTime(StringUtil.parseLong(productGroup.leftsecond));

                if (productGroup.historydesc != null
                        && !"".endsWith(productGroup.historydesc.trim())) {
                    brandshowtab.setVisibility(View.GONE);
                    brandshow.setText(productGroup.historydesc);
                } else {
                    brandshowtab.setVisibility(View.GONE);
                }
                recodeCount = productGroup.getRecordcount();
                activitydiscount = productGroup.activitydiscount;

                //来自与搜索页面时，关键词搜索到的商品为0时，需迭代x
                if ("searchPage".equals(from)) {
                    if (CListUtil.isEmpty(productList)) {
                        YTDialog.Builder adb = new YTDialog.Builder(this);
                        adb.setTitle(getString(R.string.limit_sorry));
                        adb.setMessage(getString(R.string.limit_no_screening_product_left)
                                + titleContent
                                + getString(R.string.limit_no_screening_product_right));
                        adb.setPositiveButton(getString(R.string.limit_sure),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        finish();
                                    }
                                });
                        adb.show();
                        return;
                    } else {
                        if (first) {
                            first = false;
                        }
                    }
                }
                // The discount text is written even though the line holding it stays hidden.
                categoryContent1.setText(activitydiscount
                        + getString(R.string.limit_discount));// 折扣

                if (CListUtil.isEmpty(productList)) {
                    isListRefresh = true;
                } else {

                    // The new page is appended to a shallow copy of the current rows, and the
                    // adapter is given that copy before the old list is cleared. The order
                    // matters: clearing first would empty the rows the adapter still shows. The
                    // items survive the clear because the copy holds the same objects.
                    allProductList = (ArrayList<ProductListItem>) CListUtil
                            .filter(allProductList);
                    // 实现散户Clone给自己保存在allProductList中
                    ArrayList<ProductListItem> tempList = (ArrayList<ProductListItem>) allProductList
                            .clone();
                    if (productList != null) {
                        tempList.addAll(productList);

                    }

                    // Channel prices are requested only for this page's codes; the reply is
                    // matched against allProductList, which by then holds the merged rows.
                    requestChannelPriceData(productList);// 请求渠道价

                    changeListViewData(tempList);
                    allProductList.clear();
                    allProductList = tempList;

                    isListRefresh = true;

                    // Rebuilds the filter groups: groups without items are skipped, as is the
                    // brand group when opened from the brand page and the category group when
                    // opened from the category page. Every other group gets a leading "no limit"
                    // item, and setGroupList changes the group objects inside filterGroupList, so
                    // the popup later shows that leading item.
                    if (filterGroupList != null && filterGroupList.size() != 0) {
                        // 当前有筛选条件
                        if (filterItems != null) {
                            filterItems.clear();
                        }

                        if (filterList != null) {
                            filterList.clear();
                        }

                        for (int i = 0; i < filterGroupList.size(); i++) {
                            // A fresh list per group, so clearing filterItems at the top only
                            // touches the previous page's last list.
                            filterItems = new ArrayList<ProductListBean.FilterListItem>();
                            filterGroup = filterGroupList.get(i);
                            // 获取当前组的子项目
                            filterItems_ = filterGroup.getGroupList();
                            if (filterItems_ == null
                                    || filterItems_.size() == 0) {
                                continue;
                            }
                            if ("blandPage".equals(from)
                                    && getString(R.string.limt_brand)
                                            .equals(filterGroup.getTitle())) {
                                continue;
                            }
                            if ("category".equals(from)
                                    && getString(R.string.limit_category)
                                            .equals(filterGroup.getTitle())) {
                                continue;
                            }
                            ProductListBean.FilterListItem itemGroup = myproductGroup.new FilterListItem();

                            itemGroup
                                    .setName(getString(R.string.limit_no_limt));

                            itemGroup.setId("0");
                            filterItems.add(itemGroup);
                            for (int j = 0; j < filterItems_.size(); j++) {
                                // The "no limit" item takes the first character of the first real
                                // item's id and copies its parent id; for example, a first item
                                // with id "B12" gives the leading item id "B".
                                if (j == 0) {
                                    if (filterItems != null
                                            && filterItems.size() > 0) {
                                        (filterItems.get(0)).setId(filterItems_
                                                .get(j).getId().substring(0, 1));
                                        (filterItems.get(0))
                                                .setParent_id(filterItems_
                                                        .get(j).getParent_id());
                                    }
                                }
                                filterItems.add(filterItems_.get(j));
                            }
                            filterGroup.setGroupList(filterItems);
                            filterList.add(filterGroup);
                        }
                        // Remembered as the last applied conditions and handed to the next popup.
                        mLastTimeSearchConditions = searchCondition;
                    }
                }

            } else {
                // Empty page: the discount text is cleared and the empty view is shown, hiding the
                // list, including when a load-more page comes back empty.
                categoryContent1.setText("");
                // 显示FullScreen的空页面
                showOrHideEmptyView(
                        true,
                        getString(R.string.limit_buy_productlist_content_empty_tip));
                // With pageNum at 0, the filter map is cleared and the generic empty tip replaces
                // the first one; an empty load-more page rolls pageNum back and leaves load-more
                // mode.
                if (pageNum == 0) {
                    if (myMap != null) {
                        myMap.clear();
                    }
                    showOrHideEmptyView(true,
                            getString(R.string.product_list_content_empty_tip));
                } else if (isMoreRequest) {
                    isMoreRequest = false;
                    pageNum--;
                }
            }
        } else if (obj instanceof ChannelPriceResponse) {
            // For each listed row, the first price entry with the same item code wins: both prices
            // are reformatted with "##0.00" (for example "12.5" becomes "12.50") and the loop
            // moves to the next row.
            ChannelPriceResponse priceResponse = (ChannelPriceResponse) obj;
            ArrayList<ChannelPriceResponse.ChannelPrice> priceList = priceResponse
                    .getData();
            if (priceList != null && priceList.size() > 0) {
                DecimalFormat df = new DecimalFormat("##0.00");
                for (int i = 0; i < allProductList.size(); i++) {
                    ProductListItem productListItem = allProductList.get(i);
                    for (int j = 0; j < priceList.size(); j++) {
                        if (productListItem.getProductCode().equals(priceList.get(j).getItemCode())) {
                            productListItem.setEvtemexPrice(df.format(Double.parseDouble(priceList.get(j).getYtPrice())));
                            productListItem.setPrice(df.format(Double.parseDouble(priceList.get(j).getMarketPrice())));
                            // The first promotion label is replaced with the server's discount
                            // text only when removing "折" leaves a number, as with "8.5折"; any
                            // other label containing "折" is kept.
                            if (productListItem.getPromotions() != null && productListItem.getPromotions().size() > 0) {
                                ProductListBean.PromotionTag promotionTag = productListItem.getPromotions().get(0);
                                if (promotionTag != null) {
                                    String tag = promotionTag.getPlabel();
                                    if (tag != null && tag.contains("折")) {
                                        String s = tag.replace("折", "").trim();
                                        try {
                                            Double.parseDouble(s);
                                            productListItem.getPromotions().get(0).setPlabel(priceList.get(j).getDiscountDesc());
                                        } catch (NumberFormatException e) {

                                        }
                                    }
                                }

                            }
                            break;
                        }
                    }
                }
                // Redraws once after all rows are updated, not once per match.
                changeListViewData(allProductList);
            }
        }
    }

    /**
     * @category 请求渠道价
     */
    private void requestChannelPriceData(ArrayList<ProductListBean.ProductListItem> productList) {
        // Builds a JSON-style array of quoted codes; for example, codes A1 and B2 give
        // ["A1","B2"]. The reply is delivered through basicHandler as a ChannelPriceResponse.
        String itemcode = "[";
        for (int i = 0; i < productList.size(); i++) {
            itemcode += "\"" + productList.get(i).getProductCode() + "\"";
            if (i != productList.size() - 1) {
                itemcode += ",";
            }
        }
        itemcode += "]";
        ChannelPriceRequest request = new ChannelPriceRequest();
        request.ver = "1.0.0";
        request.itemcodes = itemcode;
        DataServer.asyncGetData(request, ChannelPriceResponse.class,
                basicHandler);
    }

    /**
     * @param isShow
     * @param tip
     * @category 显示或隐藏空数据图
     */
    private void showOrHideEmptyView(boolean isShow, String tip) {
        // The list and the empty view are never visible together; a null tip shows as "".
        if (isShow) {
            mTVEmptyTip.setText(StringUtil.nullToEmpty(tip));
            mCXListView.setVisibility(View.GONE);
            mRLEmpty.setVisibility(View.VISIBLE);
        } else {
            mCXListView.setVisibility(View.VISIBLE);
            mRLEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听back键
        boolean result = true;
        // Back runs the same steps as the title-bar back button and is consumed; every other key
        // goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("category".equals(from) && (categoryParentId.equals("0"))) {
                // 品类的第一级清空操作
                SharedPreferences.Editor edit = pref.edit();
                edit.putBoolean("isFirst", true);
                edit.commit();
            }

            setResult(666);
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a child screen started with code 888 and finishing with 666 reloads the list: page
        // 1, sort code 5, plus keyword, conditions, title and filter map from its extras, with
        // missing strings becoming "".
        if (requestCode == 888 && resultCode == 666) {
            clearListView();
            pageNum = 0;
            sortNum = 5;
            extras = data.getExtras();
            keyword = extras.getString("keyword");
            if (keyword == null) {
                keyword = "";
            }
            searchCondition = extras.getString("searchCondition");
            if (searchCondition == null) {
                searchCondition = "";
            }
            firstSearchCondition = extras.getString("firstSearchCondition");
            if (firstSearchCondition == null) {
                firstSearchCondition = "";
            }
            titleContent = extras.getString("titleContent");

            myMap = (HashMap<String, ProductListBean.FilterItem>) extras
                    .getSerializable("map");
            isListRefresh = false;
            // If a page is still loading, this call returns without sending, although the list has
            // already been cleared.
            requestNetData();

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isListFirstRun = true;
    }

    public String getPosition(String itemcode,
                              ArrayList<ProductListBean.FilterList> filterGroupList) {
        String num = "";
        // Scans every group and returns the name of the last item whose id equals itemcode, or ""
        // when none matches; for example, ids "A" and "B" with itemcode "B" return the second
        // name.
        for (int i = 0; i < filterGroupList.size(); i++) {
            ProductListBean.FilterList filterGroup = filterGroupList.get(i);

            // 获取当前组的子项目
            List<ProductListBean.FilterListItem> filterItems_ = filterGroup.getGroupList();
            for (int j = 0; j < filterItems_.size(); j++) {
                if (itemcode.equals(filterItems_.get(j).getId())) {
                    num = filterItems_.get(j).getName();
                }
            }

        }

        return num;
    }

    @Override
    protected void onDestroy() {
        // The popup is released before the shared static map is cleared and nulled, which also
        // empties it for any other live instance.
        if (mScreeningPopupWindow != null) {
            mScreeningPopupWindow.release();
            mScreeningPopupWindow = null;
        }

        if (mSelectedMap != null) {
            mSelectedMap.clear();
            mSelectedMap = null;
        }
        super.onDestroy();
    }

    /**
     * @param newReuestScreeningConditions
     * @category 点击筛选完成筛选条件
     */
    @Override
    public void onScreeningOver(String newReuestScreeningConditions) {
        // A null result becomes "", and paging restarts at 1 with the list already cleared.
        searchCondition = StringUtil.nullToEmpty(newReuestScreeningConditions);
        pageNum = 0;
        clearListView();
        isListRefresh = false;
        // A page still loading belongs to the old conditions: it is dropped, so the new ones load.
        if (isLoading) {
            mRequestTask.cancel(true);
            isLoading = false;
            isMoreRequest = false;
        }
        requestNetData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 切换后台时关闭计时器，重新获得焦点时重新倒计时

        if (countDownRunnable != null) {
            // refreshCountDownView reposts itself, so one call restarts the per-second loop.
            refreshCountDownView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 切换后台时关闭计时器，重新获得焦点时重新倒计时

        if (countDownRunnable != null) {
            // Removes the pending post, which stops the loop until onResume.
            removeCountDownNow();
        }
    }

    /**
     * @category 倒计时的类
     */
    class CountDownRunnable implements Runnable {
        /**
         * Equals the literal 1000 ms delay that refreshCountDownView uses to reschedule.
         */
        public static final long WAIT_INTEVAL = 1000;

        @Override
        public void run() {

            // Each run refreshes the text and, while time remains, posts the runnable again.
            refreshCountDownView();

        }

    }

    // ////////////////////////////////////////////////////////////////////////////////////////
    // ================================ 一些计算方法 ==================================
    // ////////////////////////////////////////////////////////////////////////////////////////

    /**
     * @param remainTimeByS
     * @category 重新设置该频道结束的市场
     */
    private void reCalCountDownEndTime(long remainTimeByS) {
        // Converts the server's remaining seconds into an end time; for example, 90 seconds at
        // time T gives T + 90000 ms. Zero or negative gives -1, and the countdown still starts, so
        // its first run blanks the text and stops.
        long currentTime = System.currentTimeMillis();
        if (remainTimeByS > 0) {
            countDownEndTime = currentTime + remainTimeByS * 1000;
        } else {
            countDownEndTime = -1;
        }

        startCountDownNow();
    }

    /**
     * @category 开始倒计时
     */
    private void startCountDownNow() {
        startCountDownByDelay(0);
    }

    /**
     * @param delayedTime
     * @category 初始化倒计时
     */
    private void startCountDownByDelay(long delayedTime) {
        // Any pending post is removed before posting, so at most one countdown post is waiting at
        // any time.
        if (handler != null) {
            removeCountDownNow();
            if (countDownRunnable == null) {
                countDownRunnable = new CountDownRunnable();
            }

            if (delayedTime <= 0) {
                handler.post(countDownRunnable);
            } else {
                handler.postDelayed(countDownRunnable, delayedTime);
            }
        }
    }

    /**
     * @category 移除倒计时
     */
    private void removeCountDownNow() {
        if (handler != null && countDownRunnable != null) {
            handler.removeCallbacks(countDownRunnable);
        }
    }

    /**
     * @category 刷新显示剩余时间
     */
    private void refreshCountDownView() {
        long currentTime = System.currentTimeMillis();
        // When the end time is reached the text is cleared and the runnable is not posted again,
        // which ends the loop.
        if (currentTime >= countDownEndTime) {
            timetext.setText("");
        } else {
            String remainTime = DateUtil.paseRemainTime(countDownEndTime);
            // Less than 24 hours (86,400,000 ms) left shows in the alert colour; for example, 3
            // hours left is red and 2 days is grey.
            if (countDownEndTime - currentTime < 24 * 60 * 60 * 1000) {
                timetext.setTextColor(getResources().getColor(
                        R.color.color_e5004f));
            } else {
                timetext.setTextColor(getResources().getColor(
                        R.color.color_666666));
            }

            // The text is set only when the formatted value changes, which avoids a redraw on
            // ticks that format the same.
            if (!timetext.getText().toString().equals(remainTime)) {
                timetext.setText(remainTime);
            }
            startCountDownByDelay(1000);
        }
    }

    /**
     * @return
     * @category 检测网络连接
     */
    private boolean checkNetWork() {
        // When offline, shows an information dialog whose buttons do nothing and returns false, so
        // the calling tab handler stops.
        if (Tools.isAccessNetwork(this)) {
            return true;
        } else {
            alertDialog(getString(R.string.limit_dialog_tip),
                    getString(R.string.limit_no_net_tip),
                    getString(R.string.limit_know), new BaseActivity.DialogCallBack() {

                        @Override
                        public void positive() {
                        }

                        @Override
                        public void negative() {
                        }
                    });
            return false;
        }
    }

    /**
     * @category 适配字体颜色
     */
    private void setTabNormal() {
        // Puts every tab back to grey with its underline hidden and both arrows unselected; each
        // tab handler then highlights its own tab.
        int normalColor = getResources().getColor(R.color.color_999999);
        default_text.setTextColor(normalColor);
        sale_text.setTextColor(normalColor);
        price_text.setTextColor(normalColor);
        date_text.setTextColor(normalColor);
        mVDefaultBottomLine.setVisibility(View.INVISIBLE);
        mVSaleBottomLine.setVisibility(View.INVISIBLE);
        mVPricetBottomLine.setVisibility(View.INVISIBLE);
        mVDatetBottomLine.setVisibility(View.INVISIBLE);
        mVShowStyleBottomLine.setVisibility(View.INVISIBLE);
        pricebar.setBackgroundResource(R.mipmap.product_blackbar_unselected);
        datebar.setBackgroundResource(R.mipmap.product_blackbar_unselected);
    }

    /**
     * @category 初始化导航条动画
     */
    private void initHeadFootAnim() {
        // Each animation loads once; the body and its params are looked up again on every call.
        if (mHeadAnimation == null) {
            mHeadAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.push_top_in);
        }
        if (mHeadButtomAnimation == null) {
            mHeadButtomAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.push_top_out);
        }

        if (mFootAnimation == null) {
            mFootAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.push_buttom_in);
        }

        if (mFootButtomAnimation == null) {
            mFootButtomAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.push_buttom_out);
        }

        // Assumes mBody sits two levels below a LinearLayout whose params are RelativeLayout
        // params.
        mLLBody = (LinearLayout) mBody.getParent().getParent();
        mLPmLLBody = (RelativeLayout.LayoutParams) mLLBody.getLayoutParams();

    }

    /**
     * @category 隐藏头尾导航栏
     */
    private void hideHeadFoorAmim() {
        initHeadFootAnim();
        // The head plays push_top_in and becomes GONE when it ends; the body rules are cleared at
        // once so the list grows under it. A new listener replaces the old one on each call.
        if (mHead != null && mHead.getVisibility() == View.VISIBLE) {
            mHead.setVisibility(View.VISIBLE);
            mHead.startAnimation(mHeadAnimation);
            mLPmLLBody.addRule(RelativeLayout.ABOVE, 0);
            mLPmLLBody.addRule(RelativeLayout.BELOW, 0);
            mLLBody.setLayoutParams(mLPmLLBody);

            mHeadAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mHead.setVisibility(View.GONE);
                }
            });
        }
        if (mFoot != null && mFoot.getVisibility() == View.VISIBLE) {
            // The foot starts its animation and is set GONE in the same step.
            mFoot.startAnimation(mFootAnimation);
            mFoot.setVisibility(View.GONE);
        }
        // Keeps the two bars in one state: a visible head with a hidden foot gets hidden, and a
        // hidden head with a visible foot hides the foot.
        if (mFoot != null && mHead != null) {
            if (mHead.getVisibility() == View.VISIBLE
                    && mFoot.getVisibility() == View.GONE) {
                mHead.setVisibility(View.GONE);
            }
            if (mHead.getVisibility() == View.GONE
                    && mFoot.getVisibility() == View.VISIBLE) {
                mFoot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @category 显示头尾导航栏
     */
    private void showHeadFoorAmim() {
        initHeadFootAnim();
        // The head becomes visible and plays push_top_out; when that ends the body is placed above
        // the foot bar again.
        if (mHead != null && mHead.getVisibility() == View.GONE) {
            mHead.setVisibility(View.VISIBLE);
            mHead.startAnimation(mHeadButtomAnimation);
            mHeadButtomAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mLPmLLBody.addRule(RelativeLayout.ABOVE, mFoot.getId());
                    mLLBody.setLayoutParams(mLPmLLBody);
                }
            });
        }
        // The foot is shown at once while its animation plays.
        if (mFoot != null && mFoot.getVisibility() == View.GONE) {
            mFoot.startAnimation(mFootButtomAnimation);
            mFoot.setVisibility(View.VISIBLE);
        }
        // Reconciles the bars toward visible: a hidden bar beside a visible one is shown.
        if (mFoot != null && mHead != null) {
            if (mHead.getVisibility() == View.VISIBLE
                    && mFoot.getVisibility() == View.GONE) {
                mFoot.setVisibility(View.VISIBLE);
            }
            if (mHead.getVisibility() == View.GONE
                    && mFoot.getVisibility() == View.VISIBLE) {
                mHead.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取ListView的头部
     *
     * @return
     */
    private static View getHeaderView(Context con, int height) {
        // Builds a transparent spacer of the given height for use as a list header.
        View view = new View(con);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        view.setLayoutParams(layoutParams);
        view.setBackgroundResource(android.R.color.transparent);
        return view;
    }
}
