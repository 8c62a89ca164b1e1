/*
 * Shows a paged, sortable product list fetched through signed gateway requests, with a filter
 * popup, a single or double column toggle and a brand favourite button. process reads the launch
 * extras and picks one of three request kinds; requestNetData bumps pageNum and sends the request;
 * inflateContentViews takes every response type, appending product pages to allProductList,
 * rebuilding the filter groups and requesting channel prices that are then written into the
 * accumulated items. Sort taps and filter results reset pageNum to 0 and clear the list so the
 * next answer is treated as page 1, while more() asks for the next page quietly. isLoading,
 * pageNum and isMoreRequest are shared by the request, response and error paths and must change
 * together.
 */
package com.evtemex;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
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
import com.umeng.analytics.MobclickAgent;
import com.evtemex.adapter.ProductListAdapter;
import com.evtemex.module.limitbuy.LimitBuyProductListDoubleView;
import com.evtemex.bean.ChannelPriceRequest;
import com.evtemex.bean.ChannelPriceResponse;
import com.evtemex.bean.ProductListBean;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.BaseListActivity;
import com.evtemex.common.TitleLayout;
import com.evtemex.http.DataRequestConfig;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.module.product.request.BrandFavoriteStatusResponse;
import com.evtemex.module.product.request.CancelFavoriteBrandResponse;
import com.evtemex.module.product.request.FavoriteBrandResponse;
import com.evtemex.module.search.utils.SearchHistoryUtils;
import com.evtemex.parse.ProductListParser;
import com.evtemex.parse.PromotionListParser;
import com.evtemex.template.utils.LayoutUtils;
import com.evtemex.tools.CommonSettingUitl;
import com.evtemex.tools.DPUtil;
import com.evtemex.tools.SharedPreferencesTools;
import com.evtemex.tools.SignTool;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.ViewHelper;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.net.DataServer;
import com.evtemex.tools.net.facade.FacadeProxy;
import com.evtemex.tools.net.http.resp.GatewayBasicRequest;
import com.evtemex.tools.ui.autoscroll.ICallback;
import com.evtemex.tools.ui.listview.CXListView;
import com.evtemex.user.favorite.MyBrandFavoriteFacade;
import com.evtemex.view.GridViewAdapter;
import com.evtemex.view.MenuIntemClickListener;
import com.evtemex.view.ScreeningPopupWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The screening popup is created with this activity as its OnScreeningOver listener, and both list
 * adapters are given it as their callback, so filter results arrive in onScreeningOver and item
 * events in callback.
 */
public class ProductListActivity extends BaseListActivity implements
        MenuIntemClickListener, ICallback, ScreeningPopupWindow.OnScreeningOver {
    public final int KEY_TYPE_DEFAULT = 0;
    private static final int LIST_VIEW_MARGIN_TOP = 18;
    private static final int LIST_VIEW_MARGIN_LEFT = 18;
    private static final int LIST_VIEW_MARGIN_RIGHT = 18;
    /**
     * Request code handed to checkLoginAndDo; onActivityResult matches it to reload page 1 and
     * re-query the brand favourite state after a login.
     */
    private final int CALLBACK_LOGIN = 55934;
    /**
     * 默认请求商品结果列表每页数量
     */
    private final int PAGE_COUNT = 30;
    /**
     * Preference key holding the last shown list style; showDoubleList and showSingleList write it
     * on each switch, and process reads it only when the launching intent carries no showtype.
     */
    private static final String SAVE_SHOW_STYLE = "SAVE_SHOW_STYLE";
    public static final String KEY_PROMOTION_PARAMS = "param";
    public static final String KEY_TITLE_CONTENT = "titleContent";
    /**
     * 是否是定制列表条件
     */
    public static final String KEY_PRODUCTLIST_FLAG = "productlist_flag";
    /**
     * 来自哪个页面
     */
    public static final String KEY_FROM = "from";
    /**
     * 传过来的 showtype
     */
    public static final String KEY_SHOWTYPE = "showtype";
    /**
     * The two accepted values of mCurrentShowStyle. Checks use equals, so any other string matches
     * neither branch: no layout is applied and page 1 installs no adapter.
     */
    public static final String SHOW_STYLE_DOUBLE = "double";
    public static final String SHOW_STYLE_SINGLE = "single";
    /**
     * 来自 搜索界面
     */
    public static final String KEY_FROM_SEARCH_PAGE = "searchPage";
    /**
     * 来自促销列表
     */
    public static final String KEY_FROM_PROMOTION_LIST = "promotionlist";
    /**
     * 来自商品 促销列表
     */
    public static final String KEY_FROM_PRODUCTDETAIL_PROMOTION = "productDetailPromotion";
    /**
     * 筛选条件
     */
    public static final String KEY_SEARCHCONDITION = "searchCondition";
    /**
     * 品牌id
     */
    public static final String KEY_FBRANDID = "fbrandId";

    public static final String KEY_CUSTOM_LISTID = "Customlistid";

    public static final String KEY_KEYWORD = "keyword";

    public static final String KEY_TITLE = "title";

    // 通过促销活动得到的商品信息 param
    private String mPromotionParams;
    /**
     * 标题内容
     */
    private String titleContent;
    private String from;
    /**
     * 请求类型: 1 商品列表, 2 促销活动列表
     */
    private int netStyle = 1;

    /**
     * Read from KEY_PRODUCTLIST_FLAG. When true, requests go to product.customtopiclist, the
     * keyword is always sent, no brand id is appended, and the date tab sorts by 1/2 instead of
     * the discount orders 7/8.
     */
    private boolean isCustomList = false; // 是否是定制列表条件
    private RelativeLayout productListHead;// 导航layout
    private RelativeLayout productListBody;// 正文layout
    private CXListView mCXListView;
    private RelativeLayout sortLinear;// 排序layout
    private View loadView;// 正在加载view

    private LinearLayout imageView1;// 信息栏
    private LinearLayout mLLBody;// listivew主布局
    private View mHead;// 标题栏
    private View mFoot;// 底部栏
    /**
     * Transparent list header created with height 0; once the head has been measured it is resized
     * to the head's height while the body loses its ABOVE/BELOW rules, so the first row starts
     * below the head.
     */
    private View suspendHeader;// listview 头部占位view

    private RelativeLayout.LayoutParams mLPmLLBody;
    protected static final int NOTIFY = 111114;
    /**
     * Holds only the items of the latest non-empty page; requestChannelPriceData builds its code
     * list from it.
     */
    private ArrayList<ProductListBean.ProductListItem> productList;// 接口返回收据列表
    /**
     * Every item since the last reset, in arrival order; both adapters are given this list. Sort
     * taps and initList clear it, and each non-empty page response appends to it. Null until the
     * first non-empty page.
     */
    private ArrayList<ProductListBean.ProductListItem> allProductList;// 服务器返回商品集合，包括分页前面商品
    /**
     * Sent as query_string; process sets it from the intent (null becomes ""), and onScreeningOver
     * replaces it with the popup's result.
     */
    private String searchCondition = "";// 筛选条件
    /**
     * Copied from searchCondition after an error or after a page that carried filter groups, and
     * handed to the screening popup as the last used conditions.
     */
    private String mLastTimeSearchConditions = "";
    /**
     * Set in process only for origins other than search, promotion list and product-detail
     * promotion; getPageId reports it, so for those origins it stays empty.
     */
    private String firstSearchCondition = "";

    private GridViewAdapter mDoubleListAdapter = null;
    private LimitBuyProductListDoubleView mProductListDoubleView = null;

    private String keyword = "";
    // keyword还原
    private String sourceKeyword = "";
    private RelativeLayout mRLListBg;// listview后面的背景view
    /**
     * Total count reported by the server; shown as that number followed by 款, e.g. 120 gives
     * "120款", and the label is hidden when it is 0.
     */
    int recodeCount;
    private TitleLayout titleLayout = null;// 自定义标题栏
    private ProductListAdapter productListAdapter;
    /**
     * True from the moment requestNetData dispatches a request until a ProductListBean response,
     * an error, or onScreeningOver clears it. Sort taps, the default tab and the style toggle do
     * nothing while it is set.
     */
    boolean isLoading = false;
    private String value;// 接口参数
    String style = null;
    private ProductListBean productListBean;
    private ProductListBean productGroup;// 接口返回productGroup销量排序对象
    private RelativeLayout changeButton;
    int errorState = 1;
    private ArrayList<ProductListBean.FilterList> filterGroupList;
    private ProductListBean.FilterList filterGroup;
    private ArrayList<ProductListBean.FilterListItem> filterItems;
    private ArrayList<ProductListBean.FilterListItem> filterItems_;
    private TextView categoryContent1;
    private List<ProductListBean.FilterList> filterList = new ArrayList<ProductListBean.FilterList>();
    String searchId = "";// 搜索id

    /**
     * 排序类型: 0 默认, 1/2 上架时间(定制列表), 3/4 价格, 5/6 销量, 7/8 折扣
     */
    private int mSortType = 5;

    /**
     * Only ever assigned 0 in this class, so the sale tap test reduces to whether mSortType is
     * already 5.
     */
    private int mSortTypeSale = 0; // 0:网络访问时按降序 反之按照升序访问
    /**
     * Records the last price direction: 1 after a switch to 3, 0 after a switch to 4. Because it
     * survives switching to other tabs, returning to the price tab resumes the order last used
     * there.
     */
    private int mSortTypePrice = 1; // 与上述规则相反
    /**
     * Same idea for the date tab: 0 after a switch to 2 or 7, 1 after a switch to 1 or 8, so the
     * first tap after other tabs restores the last direction.
     */
    private int mSortTypeTime = 0; // 时间/折扣排序方向，0 与 1 交替切换

    /**
     * 默认排序 mLLDefault.setOnClickListener(this);
     */
    private View mLLDefault;
    /**
     * 销量 mSaleBarBg.setOnClickListener(this);
     * */
    private View mSaleBarBg;
    /**
     * 价格 mPriceBarBg.setOnClickListener(this);
     * */
    private View mPriceBarBg;
    /**
     * 时间 mDateBarBg.setOnClickListener(this);
     * */
    private View mDateBarBg;
    /**
     * 切换显示 mRLShowSytle.setOnClickListener(this);
     */
    private View mRLShowSytle;

    /*
     * 默认排序 TextView
     */
    private TextView mTVDefault = null;
    /*
     * 销量 TextView
     */
    private TextView mTVSale = null;
    /*
     * 价格 TextView
     */
    private TextView mTVPrice = null;
    /*
     * 时间/折扣 TextView
     */
    private TextView mTVDate = null;
    /*
     * 切换显示
     */
    private ImageView mIVShowStyle = null;

    /**
     * 销量的状态 竖直角标的
     */
    private ImageView mIVSalebar = null;
    /**
     * 价格的状态 竖直角标的
     */
    private ImageView mIVPricebar = null;
    /**
     * 时间的状态 竖直角标的
     */
    private ImageView mIVDatebar = null;

    /**
     * 默认排序 下划线
     */
    private View mVDefaultBottomLine = null;
    /**
     * 销量 下划线
     */
    private View mVSaleBottomLine = null;
    /**
     * 价格 下划线
     */
    private View mVPricetBottomLine = null;
    /**
     * 时间 下划线
     */
    private View mVDatetBottomLine = null;
    /**
     * 显示换下划线
     */
    private View mVShowStyleBottomLine = null;

    private String mCurrentShowStyle = SHOW_STYLE_SINGLE;

    /**
     * Static, so all instances of this activity share one map; initialize replaces it with a new
     * map, the filter popup receives it, and onDestroy clears and nulls it.
     */
    public static HashMap<String, ArrayList<ProductListBean.FilterListItem>> mSelectedMap = null;

    /**
     * 是否为品牌
     */
    private boolean isBrand = false;
    /**
     * 是否为分类
     */
    private boolean isClassify = false;

    // 记录itemcode
    private String itemcodesss = "";

    /**
     * Page index of the request most recently sent. requestNetData increments it before building
     * the body, so resetting it to 0 makes the next request ask for page 1; an error or empty
     * answer to a load-more request decrements it again.
     */
    private int pageNum = 0;
    /**
     * pageCount and curPage are copied from each non-empty page response; more() stops paging when
     * pageCount is 0 or curPage has reached it.
     */
    private int pageCount = 0;
    /**
     * Set by more() just before requestNetData and cleared by the response and error paths; while
     * true the loading dialog is suppressed and a failed or empty answer rolls pageNum back by
     * one.
     */
    private boolean isMoreRequest = false;
    private DataRequestConfig mDataRequestConfig = null;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NOTIFY:
                    if (productListAdapter != null) {
                        productListAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    private int curPage = 0;

    @Override
    public String recordTarget() {
        // Returns whatever setRecordTarget last stored; onStop resets it, so after a stop it is ""
        // until set again.
        return itemcodesss;
    }

    public void setRecordTarget(String itemcodesss) {
        this.itemcodesss = itemcodesss;
    }

    @Override
    protected void onStop() {
        super.onStop();
        itemcodesss = "";
    }

    /**
     * Taken from each product page's isShowCollectIcon; while false, showSecRightBtn and
     * setSecRightBtnStatus force the favourite button hidden.
     */
    private boolean isNeedShowCollectedBtn = false;// 是否需要显示收藏按钮
    /**
     * Set only after a successful status answer, so a failed or missing answer lets the next page
     * response query again; onActivityResult clears it after a login.
     */
    private boolean haveQueryedFavoriteStatus = false;// 是否已查询过收藏状态
    private String fBrandId;
    /**
     * The search condition as passed in the intent extras; the filter popup gets it as the
     * original conditions, separate from the current searchCondition.
     */
    private String mYuanshiScreeningConditions = null;
    private ScreeningPopupWindow mScreeningPopupWindow = null;

    /*
     * 为空提示
     */
    private RelativeLayout mRLEmpty = null;
    private ImageView mIVEmptyTip = null;
    private TextView mTVEmptyTip = null;
    /**
     * Set for search and product-detail promotion origins; bfdBI consumes it on the first response
     * or error, so search statistics are sent once.
     */
    private boolean isFromSearchFirstRequest = false;
    /**
     * True whenever the latest popup result contains the substring "miao"; passed back to the next
     * popup.
     */
    private boolean isOnlyMiao = false;

    @Override
    protected void initialize() {
        mHideInfoBar = false;
        mHideTitleBar = true;
        mHasTitle = true;
        mHasNavigateBar = false;
        mShowBody = true;
        mIsConnectNet = true;
        mIsMoveHide = true;
        mHasGoodsNum = true;
        // Re-created on every initialize, dropping any selections an earlier instance left in the
        // shared static map.
        mSelectedMap = new HashMap<String, ArrayList<ProductListBean.FilterListItem>>();
    }

    /**
     * Builds the list body. It reads sortLinear, which createHead assigns, so createHead must have
     * run before this method. Two layout listeners finish the layout once real sizes are known:
     * one sizes the header spacer to the head and detaches the body from head and foot, the other
     * offsets the empty tip below the sort bar.
     */
    @SuppressLint("InflateParams")
    @Override
    protected View createLinearBody() {
        // 获得排序方式
        style = getString(R.string.product_default);

        // 正文layout
        productListBody = (RelativeLayout) getLayoutInflater().inflate(
                R.layout.productlist_body, null);
        // 头部布局完成后，按头部高度调整listview头部占位view，并取消body的上下依附规则
        productListBody.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every pass; the listener stays registered until the head
                // reports a non-zero height, so an unmeasured first pass simply waits for the
                // next.
                int headViewView = productListHead.getHeight();
                if (headViewView > 0) {
                    productListBody.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // 让代表头部的view高度fix住
                    LayoutUtils.setViewAdjust(suspendHeader, -5, headViewView);
                    // Must come before the two rule changes: initHeadFootAnim is where mLLBody and
                    // mLPmLLBody are first bound.
                    initHeadFootAnim();
                    // Anchor 0 removes the ABOVE and BELOW rules, letting the body fill the space
                    // under the head and foot; showHeadFoorAmim later adds ABOVE the foot back.
                    mLPmLLBody.addRule(RelativeLayout.ABOVE, 0);
                    mLPmLLBody.addRule(RelativeLayout.BELOW, 0);
                    mLLBody.setLayoutParams(mLPmLLBody);
                }
            }
        });

        // listview
        mCXListView = (CXListView) productListBody
                .findViewById(R.id.productList);
        // mListView belongs to the base class; assigning the same instance lets base class code
        // and this class drive one list.
        mListView = mCXListView;
        // Load-more starts enabled and pull-to-refresh stays off. more() disables load-more when
        // the last page is reached, and every requestNetData enables it again, for example after a
        // sort change.
        mCXListView.setPullLoadEnable(true);
        mCXListView.setPullRefreshEnable(false);
        setListViewCallback(this);

        // 添加header,防止第一项在listview中透明
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Height 0 at first; the head layout listener sets the real height.
        suspendHeader = getHeaderView(this, 0);
        mListView.addHeaderView(suspendHeader);
        loadView = getLayoutInflater().inflate(R.layout.loading, null);
        productList = new ArrayList<ProductListBean.ProductListItem>();

        // Looked up in the activity's whole view tree rather than the body, so it may be absent;
        // the listener is attached only when found.
        imageView1 = (LinearLayout) findViewById(R.id.right_bg);
        if (imageView1 != null) {
            imageView1.setOnClickListener(this);
        }

        // listview 背景layout
        mRLListBg = (RelativeLayout) productListBody.findViewById(R.id.product_bg);

        // listivew滑动时暂停异步加载图片线程
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        mRLEmpty = (RelativeLayout) productListBody.findViewById(R.id.empty_ll);
        mIVEmptyTip = (ImageView) productListBody.findViewById(R.id.empty_tip_iv);
        mTVEmptyTip = (TextView) productListBody.findViewById(R.id.empty_tip_tv);
        mIVEmptyTip.setImageResource(R.mipmap.content_empty);
        mTVEmptyTip.setText(R.string.product_list_content_empty_tip);

        // Removed on its first call whatever the height, so the top margin is applied only if the
        // sort bar already has a height on that pass; the margin keeps the empty tip from sitting
        // under the sort bar.
        sortLinear.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                sortLinear.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int nHeight = sortLinear.getHeight();
                if (nHeight > 0) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
                    lp.topMargin = nHeight;
                    mRLEmpty.setLayoutParams(lp);
                }
            }
        });

        // Called only to bind categoryContent1; the view it returns is not used here.
        createNumLayout();
        return productListBody;
    }

    @Override
    @SuppressLint("InflateParams")
    protected View createHead() {
        // 导航layout
        productListHead = (RelativeLayout) getLayoutInflater().inflate(R.layout.productlist_head, null);
        titleLayout = new TitleLayout(this, productListHead);
        titleLayout.setRightBtn(null, R.mipmap.productlist_choose_button);
        // Called while isNeedShowCollectedBtn is still false, so the favourite button starts
        // hidden whatever the arguments.
        setSecRightBtnStatus(false, true);
        sortLinear = (RelativeLayout) productListHead.findViewById(R.id.sort);
        mIVSalebar = (ImageView) productListHead.findViewById(R.id.salebar);
        mLLDefault = productListHead.findViewById(R.id.default_ll);
        mLLDefault.setOnClickListener(this);
        mSaleBarBg = productListHead.findViewById(R.id.salebarbg);
        mSaleBarBg.setOnClickListener(this);
        mIVPricebar = (ImageView) productListHead.findViewById(R.id.pricebar);
        mPriceBarBg = productListHead.findViewById(R.id.pricebarbg);
        mPriceBarBg.setOnClickListener(this);
        mIVDatebar = (ImageView) productListHead.findViewById(R.id.datebar);
        mDateBarBg = productListHead.findViewById(R.id.datebarbg);
        mVDefaultBottomLine = productListHead.findViewById(R.id.default_bottom_line_v);
        mVSaleBottomLine = productListHead.findViewById(R.id.sale_bottom_line_v);
        mVPricetBottomLine = productListHead.findViewById(R.id.price_bottom_line_v);
        mVDatetBottomLine = productListHead.findViewById(R.id.datet_bottom_line_v);
        mVShowStyleBottomLine = productListHead.findViewById(R.id.showstyle_bBottom_line_v);
        mRLShowSytle = productListHead.findViewById(R.id.show_style_rl);
        mIVShowStyle = (ImageView) productListHead.findViewById(R.id.show_style_iv);
        mRLShowSytle.setOnClickListener(this);
        // One-shot sizing of the show-style underline: 2dp high, as wide as the tab, aligned to
        // the tab's bottom. Like the sort bar listener it detaches on its first call, even if the
        // width is still 0.
        mRLShowSytle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRLShowSytle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int nWidth = mRLShowSytle.getWidth();
                if (nWidth > 0) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.height = DPUtil.dip2px(ProductListActivity.this, 2.0F);
                    lp.width = nWidth;
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    mVShowStyleBottomLine.setLayoutParams(lp);
                }
            }
        });
        mTVDefault = (TextView) productListHead.findViewById(R.id.default_tv);
        mTVSale = (TextView) productListHead.findViewById(R.id.sale_text);
        mTVPrice = (TextView) productListHead.findViewById(R.id.price_text);
        mTVDate = (TextView) productListHead.findViewById(R.id.date_text);
        mDateBarBg.setOnClickListener(this);
        return productListHead;
    }

    /**
     * Inflates the count label layout and binds categoryContent1, which page responses fill with
     * the total count.
     */
    @Override
    @SuppressLint("InflateParams")
    protected View createNumLayout() {
        // 信息提示layout
        View view = getLayoutInflater().inflate(R.layout.product_num, null);
        categoryContent1 = (TextView) view.findViewById(R.id.text_bottom);
        return view;
    }

    /**
     * Left empty, so plain AdapterView row clicks do nothing in this class.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Load-more handler. Example: pageCount 3 and curPage 3 shows the no-more toast and disables
     * load-more; pageCount 0, as before any non-empty page, does the same. Otherwise it logs the
     * page already shown (curPage, not the one about to load) and asks for the next page as a
     * load-more request.
     */
    @Override
    public void more(View v) {
        super.more(v);
        if (pageCount == 0 || curPage >= pageCount) {
            Toast.makeText(ProductListActivity.this,
                    R.string.product_has_no_more_data, Toast.LENGTH_SHORT).show();
            mCXListView.stopLoadMore();
            mCXListView.setPullLoadEnable(false);
        } else {
            HashMap<String, Object> biMap = new HashMap<String, Object>();
            biMap.put("page", "" + curPage);
            setBIValue(biMap);
            EvtemexBiAgent.onEvent(this, getPageType(), "210005", biMap);
            isMoreRequest = true;
            requestNetData();
        }
    }

    @Override
    public void toDown(View v) {
        super.toDown(v);
        hideHeadFoorAmim();
    }

    @Override
    public void toUp(View v) {
        super.toUp(v);
        showHeadFoorAmim();
    }

    private Animation mHeadAnimation;
    private Animation mHeadButtomAnimation;
    /**
     * Loads each of the four animations once and rebinds mLLBody, the body's grandparent, and its
     * layout params on every call, so hide and show work even before the head layout listener has
     * run.
     */
    private void initHeadFootAnim() {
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
        mLLBody = (LinearLayout) productListBody.getParent().getParent();
        mLPmLLBody = (RelativeLayout.LayoutParams) mLLBody.getLayoutParams();
    }

    private Animation mFootAnimation;
    private Animation mFootButtomAnimation;

    /**
     * The head slides out with mHeadAnimation and becomes GONE only when that animation ends,
     * while the foot becomes GONE right after its animation starts. The body's ABOVE/BELOW rules
     * are cleared so it can take the freed space.
     */
    private void hideHeadFoorAmim() {
        initHeadFootAnim();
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
            mFoot.startAnimation(mFootAnimation);
            mFoot.setVisibility(View.GONE);
        }
        // After the blocks above the head is usually still VISIBLE, waiting for its animation end,
        // while the foot is already GONE, so the first check hides the head at once; the second
        // hides a foot left visible beside a hidden head.
        if (mFoot != null && mHead != null) {
            if (mHead.getVisibility() == View.VISIBLE && mFoot.getVisibility() == View.GONE) {
                mHead.setVisibility(View.GONE);
            }
            if (mHead.getVisibility() == View.GONE && mFoot.getVisibility() == View.VISIBLE) {
                mFoot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 是否显示收藏按钮
     *
     * @param isShow 是否希望显示收藏按钮
     */
    private void showSecRightBtn(boolean isShow) {
        // isShow is overridden to false unless the last product page asked for the favourite
        // button.
        if (!isNeedShowCollectedBtn) {
            isShow = false;
        }
        titleLayout.visiableSecReightBtn(isShow);
    }

    /**
     * Shows or hides the favourite button and, when shown, picks the selected or normal icon and
     * mirrors isCollected into the button's selected state. onClickTitleBarSecRightBtn reads that
     * state: not selected adds the brand to favourites, selected removes it.
     */
    private void setSecRightBtnStatus(final boolean needShow, final boolean isCollected) {
        boolean _needShow = needShow;
        if (!isNeedShowCollectedBtn) {
            _needShow = false;
        }

        if (_needShow) {
            if (isCollected) {
                titleLayout.setSecRightBtn(null, R.mipmap.favority_selected_productdetail);
            } else {
                titleLayout.setSecRightBtn(null, R.mipmap.favority_normal_productdetail);
            }
            titleLayout.getSecRightBtnTv().setSelected(isCollected);
        }
        titleLayout.visiableSecReightBtn(_needShow);
    }

    /**
     * Reverse of hideHeadFoorAmim: the head becomes VISIBLE and slides in, and only when that
     * animation ends is the body placed ABOVE the foot again; the foot is shown at once. The final
     * block keeps either one from staying hidden while the other is shown.
     */
    private void showHeadFoorAmim() {
        initHeadFootAnim();
        if (mHead != null && mHead.getVisibility() == View.GONE) {
            mHead.setVisibility(View.VISIBLE);
            mHead.startAnimation(mHeadButtomAnimation);
            mHeadButtomAnimation
                    .setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mLPmLLBody
                                    .addRule(RelativeLayout.ABOVE, mFoot.getId());
                            mLLBody.setLayoutParams(mLPmLLBody);
                        }
                    });
        }

        if (mFoot != null && mFoot.getVisibility() == View.GONE) {
            mFoot.startAnimation(mFootButtomAnimation);
            mFoot.setVisibility(View.VISIBLE);
        }
        if (mFoot != null && mHead != null) {
            if (mHead.getVisibility() == View.VISIBLE && mFoot.getVisibility() == View.GONE) {
                mFoot.setVisibility(View.VISIBLE);
            }
            if (mHead.getVisibility() == View.GONE && mFoot.getVisibility() == View.VISIBLE) {
                mHead.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 请求数据
     */
    @Override
    protected void requestNetData() {
        // This guard drops overlapping requests. isLoading is cleared only by a ProductListBean
        // response, doErrorhandle or onScreeningOver, so a request that never returns blocks every
        // later one until the filter changes.
        if (!isLoading) {
            // Re-enabled on every request, undoing a stop made by more() on an earlier result set.
            mCXListView.setPullLoadEnable(true);
            // Incremented before the body is built: after a reset to 0 the request carries
            // page_index 1, and each more() adds one.
            pageNum++;
            isLoading = true;
            if (null == mDataRequestConfig) {
                mDataRequestConfig = new DataRequestConfig();
            }

            // Load-more requests load quietly; first-page requests, sort changes and filter
            // reloads show the loading dialog.
            mDataRequestConfig.isShowLoadingDialog = !isMoreRequest;

            if (isCustomList) {
                titleLayout.visiableBtns(true, false, false);
                // Custom lists send the raw searchCondition, so fBrandId is not appended. Example:
                // searchCondition "c=12", mSortType 0, pageNum 1, keyword "" give
                // {"query_string":"c=12","displaycount":"30","order_type":"0","page_index":"1","keyword":""}.
                HashMap<String, String> dataMap = (HashMap<String, String>) Tools
                        .getDefaultMap(ProductListActivity.this);
                // 构建参数字符串
                // 排序类型 排序分为从高到低 和 从低到高
                value = "{\"query_string\":\"" + searchCondition
                        + "\",\"displaycount\":\"30\",\"order_type\":\""
                        + mSortType + "\",\"page_index\":\"" + pageNum + "\",\"keyword\":\""+keyword+"\"}";
                YTLog.debugInfo("String", value);
                dataMap.put("method", "product.customtopiclist");
                dataMap.put("data", value);
                dataMap.put("ver", "3.0");
                // 获得签名参数，不包括常规参数
                HashMap<String, String> paramOther = new HashMap<String, String>();
                // paramOther repeats exactly the method and data placed in dataMap; getSign
                // receives both maps, and the sign is put into dataMap only after it is computed.
                paramOther.put("method", "product.customtopiclist");
                paramOther.put("data", value);
                String sign = SignTool.getSign(paramOther, dataMap,
                        ProductListActivity.this);
                YTLog.debugInfo("new sign", sign);
                dataMap.put("sign", sign);
                mRequestTask = new DataRequestTask(ProductListActivity.this, mDataRequestConfig);
                // The two Integer arguments are the same on all three request paths; only the
                // parser class changes.
                mRequestTask.execute(Integer.valueOf(4),
                        Integer.valueOf(2), ProductListParser.class, dataMap);
            } else {
                // Plain product list: keyword is added only when non-empty and query_string gets
                // the brand id through appendBrandIDQueryString.
                if (netStyle == 1) {
                    titleLayout.visiableBtns(true, true);
                    HashMap<String, String> dataMap = (HashMap<String, String>) Tools
                            .getDefaultMap(ProductListActivity.this);
                    // 构建参数字符串
                    if (!StringUtil.isEmpty(keyword)) {
                        // Example: searchCondition "c=12", fBrandId "88", mSortType 3, pageNum 2,
                        // keyword "shoe" give
                        // {"query_string":"c=12&fbrandId=88","displaycount":"30","order_type":"3","page_index":"2","keyword":"shoe"}.
                        value = "{\"query_string\":\""
                                + appendBrandIDQueryString(searchCondition)
                                + "\",\"displaycount\":\"30\",\"order_type\":\""
                                + mSortType + "\",\"page_index\":\"" + pageNum
                                + "\",\"keyword\":\"" + keyword + "\"}";
                    } else {
                        value = "{\"query_string\":\""
                                + appendBrandIDQueryString(searchCondition)
                                + "\",\"displaycount\":\"30\",\"order_type\":\""
                                + mSortType + "\",\"page_index\":\"" + pageNum
                                + "\"}";
                    }
                    YTLog.debugInfo("String", value);
                    // products.getlist at ver 2.1, against product.customtopiclist at ver 3.0 for
                    // custom lists and products.getcustomactivityitemlist at ver 2.0 for
                    // promotions.
                    dataMap.put("method", "products.getlist");
                    dataMap.put("data", value);
                    dataMap.put("ver", "2.1");
                    // 获得签名参数，不包括常规参数
                    HashMap<String, String> paramOther = new HashMap<String, String>();
                    paramOther.put("method", "products.getlist");
                    paramOther.put("data", value);
                    String sign = SignTool
                            .getSign(paramOther, dataMap, ProductListActivity.this);
                    YTLog.debugInfo("new sign", sign);
                    dataMap.put("sign", sign);
                    mRequestTask = new DataRequestTask(ProductListActivity.this, mDataRequestConfig);
                    mRequestTask.execute(Integer.valueOf(4),
                            Integer.valueOf(2), ProductListParser.class, dataMap);
                } else if (netStyle == 2) {
                    // Promotion lists hide the sort bar and send the promotion param instead of a
                    // data body; pageNum is still incremented but is not part of this request.
                    sortLinear.setVisibility(View.GONE);
                    titleLayout.visiableBtns(true, false);
                    HashMap<String, String> dataMap = (HashMap<String, String>) Tools
                            .getDefaultMap(ProductListActivity.this);
                    dataMap.put("method", "products.getcustomactivityitemlist");
                    dataMap.put("ver", "2.0");
                    dataMap.put("param", mPromotionParams);

                    // 获得签名参数，不包括常规参数
                    HashMap<String, String> paramOther = new HashMap<String, String>();
                    paramOther.put("method", "products.getcustomactivityitemlist");
                    paramOther.put("param", mPromotionParams);
                    String sign = SignTool
                            .getSign(paramOther, dataMap, ProductListActivity.this);
                    YTLog.debugInfo("new sign", sign);
                    dataMap.put("sign", sign);
                    mRequestTask = new DataRequestTask(ProductListActivity.this, mDataRequestConfig);
                    // Parsed with PromotionListParser instead of ProductListParser.
                    mRequestTask.execute(Integer.valueOf(4),
                                    Integer.valueOf(2), PromotionListParser.class, dataMap);

                }
                // Runs for both non-custom request kinds; the button still stays hidden unless the
                // last page set isNeedShowCollectedBtn.
                showSecRightBtn(true);// 搜索产品列表页面展示收藏按钮
            }

            // Called only after the request task is started, and only when the guard admitted a
            // new request.
            super.requestNetData();
        }
    }

    /**
     * Adds fbrandId to the filter query when a brand id was passed in. Examples with fBrandId
     * "88": "c=12" becomes "c=12&fbrandId=88", "" becomes "fbrandId=88"; an empty fBrandId returns
     * the input unchanged.
     */
    private String appendBrandIDQueryString(String queryString) {
        if (!StringUtil.isEmpty(fBrandId)) {
            if (!StringUtil.isEmpty(queryString)) {
                queryString = queryString + "&";
            }
            queryString = queryString + KEY_FBRANDID + "=" + fBrandId;
        }
        return queryString;
    }

    @Override
    public void dialogClick(ErrorInfo mErrorInfo) {
        doErrorhandle(mErrorInfo);
    }


    /**
     * Shared failure path. It always clears isLoading and stops the load-more spinner. The empty
     * tip with the server's message replaces the list only for a first-page failure with nothing
     * displayed and a non-blank method name. A failed load-more rolls pageNum back so the next
     * more() asks for the same page again; mErrorInfo must not be null.
     */
    @Override
    public void doErrorhandle(ErrorInfo mErrorInfo) {
        isLoading = false;
        mCXListView.stopLoadMore();
        if (!StringUtil.isBlank(mErrorInfo.method)
                && pageNum == 1
                && (null == allProductList || (null != allProductList && allProductList.size() == 0))) {
            findViewById(R.id.body_layout).setVisibility(View.VISIBLE);
            this.findViewById(R.id.load_faillayout)
                    .setVisibility(View.GONE);
            showOrHideEmptyView(true, mErrorInfo.errorMsg);
        }
        if (isMoreRequest) {
            isMoreRequest = false;
            pageNum--;
        }
        // Recorded even on failure, so the next filter popup starts from the conditions of the
        // failed request; bfdBI then reports the failure for a first search request.
        mLastTimeSearchConditions = searchCondition;
        bfdBI("1");
    }

    /**
     * When checkLoginAndDo returns false nothing is sent here; onActivityResult handles
     * CALLBACK_LOGIN by reloading page 1 and allowing a fresh status query.
     */
    private void doCollect(boolean isDoFavorite) {
        boolean islogined = checkLoginAndDo(CALLBACK_LOGIN);
        if (islogined) {// 已登陆
            if (isDoFavorite) {
                doFavorateBrand();
            } else {
                doCancelFavorateBrand();
            }
        }
    }

    /**
     * Silent status query with no error dialog and no loading indicator. It is skipped once a
     * status answer has succeeded; the reply is handled as BrandFavoriteStatusResponse in
     * inflateContentViews.
     */
    private void queryBrandCollectStatus() {
        if (!haveQueryedFavoriteStatus) {// 还未查询过，才发请求
            FacadeProxy gatewayProxy = new FacadeProxy(MyBrandFavoriteFacade.class);
            GatewayBasicRequest req = gatewayProxy.getDefaultGateWayRequest();
            req.setShowErrorDialog(false);
            req.setShowLoading(false);
            gatewayProxy.setRequestBasicParams(BrandFavoriteStatusResponse.class, basicHandler);

            MyBrandFavoriteFacade gatewayInterface = (MyBrandFavoriteFacade) gatewayProxy.getFacadeService();
            gatewayInterface.isFavorite(StringUtil.nullToEmpty(fBrandId));
        }
    }

    /**
     * Adds the brand ("" when no id) to favourites with a loading indicator; success turns the
     * button selected and shows a toast.
     */
    private void doFavorateBrand() {
        FacadeProxy gatewayProxy = new FacadeProxy(MyBrandFavoriteFacade.class);
        GatewayBasicRequest req = gatewayProxy.getDefaultGateWayRequest();
        req.setShowLoading(true);
        gatewayProxy.setRequestBasicParams(FavoriteBrandResponse.class, basicHandler);

        MyBrandFavoriteFacade gatewayInterface = (MyBrandFavoriteFacade) gatewayProxy.getFacadeService();
        gatewayInterface.addFavorite(StringUtil.nullToEmpty(fBrandId));
    }

    /**
     * Mirror of doFavorateBrand for removal; success turns the button unselected.
     */
    private void doCancelFavorateBrand() {
        FacadeProxy gatewayProxy = new FacadeProxy(MyBrandFavoriteFacade.class);
        GatewayBasicRequest req = gatewayProxy.getDefaultGateWayRequest();
        req.setShowLoading(true);
        gatewayProxy.setRequestBasicParams(CancelFavoriteBrandResponse.class, basicHandler);

        MyBrandFavoriteFacade gatewayInterface = (MyBrandFavoriteFacade) gatewayProxy.getFacadeService();
        gatewayInterface.removeFavorite(StringUtil.nullToEmpty(fBrandId));
    }

    /**
     * Runs on every product page response. The server flag decides whether the button may appear;
     * a logged-out user gets the unselected icon without a request, a logged-in one triggers
     * queryBrandCollectStatus. When the flag is false nothing changes here; showSecRightBtn hides
     * the button on the next non-custom request.
     */
    private void checkQueryFavorateStatus(ProductListBean productGroup) {
        isNeedShowCollectedBtn = productGroup.isShowCollectIcon();
        if (isNeedShowCollectedBtn) {// 需要显示收藏按钮
            if (StringUtil.isEmpty(getUserTokenID())) {// 未登陆不需要查询状态
                refreshFavorateStatus(false);
            } else {
                queryBrandCollectStatus();
            }
        }
    }

    /**
     * Single entry point for parsed responses, dispatched by type: product pages, channel prices,
     * favourite status, and favourite add or remove results.
     */
    @Override
    public void inflateContentViews(Object obj) {

        if (obj instanceof ProductListBean) {
            isLoading = false;
            mCXListView.stopLoadMore();
            ProductListBean myproductGroup = (ProductListBean) obj;

            // 控制收藏按钮是否出现
            checkQueryFavorateStatus(myproductGroup);

            // The empty tip is hidden first and shown again below only for an empty first page.
            showOrHideEmptyView(false, null);

            /**
             * 当服务器返回productList 列表对象为空，或者 productList 列表里面对象数量为0时
             */
            if (myproductGroup != null
                    && (myproductGroup.getProductList() == null || (myproductGroup
                    .getProductList() != null
                    && myproductGroup.getProductList().size() <= 0))) {
                // Empty page: on page 1 the empty tip appears; on a later page a load-more request
                // gives its page number back. Load-more stays enabled, so a later more() sends the
                // same page again.
                if (pageNum == 1) {
                    showOrHideEmptyView(true, getString(R.string.product_list_content_empty_tip));
                } else {
                    if (isMoreRequest) {
                        isMoreRequest = false;
                        pageNum--;
                    }
                }
                bfdBI("1");
            } else {
                bfdBI("0");
                isMoreRequest = false;
                // productGroup keeps the last non-empty page; its paging fields and filter groups
                // replace the previous ones.
                productGroup = myproductGroup;
                pageCount = productGroup.getPagecount();
                curPage = productGroup.getCurpage();
                filterGroupList = productGroup.filterList;
                productList = productGroup.getProductList();
                // Prices are requested for this page's codes only; the answer is applied to every
                // accumulated item with a matching code.
                requestChannelPriceData();

                mIsConnected = true;
                recodeCount = productGroup.getRecordcount();
                if (recodeCount == 0) {
                    categoryContent1.setVisibility(View.GONE);
                } else {
                    categoryContent1.setVisibility(View.VISIBLE);
                }
                categoryContent1.setText(recodeCount + "款");
                if (productList.size() == 0) {
                    YTLog.debugInfo("FAILURE", "productList.size==0,isListRefresh=true");
                } else {
                    // Created lazily on the first non-empty page; later pages append to the same
                    // list.
                    if (allProductList == null) {
                        allProductList = new ArrayList<ProductListBean.ProductListItem>();
                    }
                    for (int i = 0; i < productList.size(); i++) {

                        allProductList.add(productList.get(i));
                    }
                    // Page 1 builds or reuses the adapter for the current style and sets it on the
                    // list; later pages only hand the grown list to the adapter already shown.
                    if (pageNum == 1) { // 加载第一页
                        if (mCurrentShowStyle.equals(SHOW_STYLE_DOUBLE)) {
                            showDoubleList();
                        } else if (mCurrentShowStyle.equals(SHOW_STYLE_SINGLE)) {
                            showSingleList();
                        }
                    } else {
                        if (mCurrentShowStyle.equals(SHOW_STYLE_DOUBLE)) {
                            mDoubleListAdapter.changeData(allProductList);
                        } else if (mCurrentShowStyle.equals(SHOW_STYLE_SINGLE)) {
                            productListAdapter.changeData(allProductList);
                        }
                    }
                    // Filter groups are rebuilt only when the page carries them; otherwise
                    // filterList and mLastTimeSearchConditions keep their previous values.
                    if (filterGroupList != null
                            && filterGroupList.size() != 0) {
                        if (filterItems != null) {
                            filterItems.clear();
                        }
                        if (filterList != null) {
                            filterList.clear();
                        }
                        for (int i = 0; i < filterGroupList.size(); i++) {
                            // 创建对象是因为上一条数据被清空了
                            filterItems = new ArrayList<ProductListBean.FilterListItem>();
                            filterGroup = filterGroupList.get(i);
                            filterItems_ = filterGroup.getGroupList();
                            // A group is skipped when it has no items, or when it is titled with
                            // the brand string and the page was opened from "blandPage" or
                            // "category".
                            if ((filterItems_ == null || filterItems_.size() == 0)
                                    ||
                                    // 去掉品牌
                                    (("blandPage".equals(from) && getString(R.string.product_brand)
                                            .equals(filterGroup.getTitle()))
                                            || ("category".equals(from) && getString(
                                            R.string.product_brand)
                                            .equals(filterGroup.getTitle())))
                            // end去掉品牌
                            ) {
                                continue;
                            } else {
                                // Each kept group gets a leading no-limit item. Its id becomes the
                                // first character of the first real item's id and it copies that
                                // item's parent_id; for example a first id "b102" gives the
                                // no-limit item id "b".
                                ProductListBean.FilterListItem itemGroup = myproductGroup.new FilterListItem();
                                // 设置不限
                                itemGroup.setName(getString(R.string.limit_no_limt));
                                itemGroup.setId("0");
                                filterItems.add(itemGroup);
                                for (int j = 0; j < filterItems_.size(); j++) {
                                    if (j == 0 && filterItems != null && filterItems.size() > 0) {
                                        filterItems.get(0).setId(filterItems_.get(j).getId()
                                                .substring(0, 1));
                                        filterItems.get(0).setParent_id(filterItems_.get(j)
                                                .getParent_id());
                                    }
                                    filterItems.add(filterItems_.get(j));
                                }
                                // setGroupList changes the group object inside filterGroupList
                                // itself, so the popup, which is given filterGroupList, sees the
                                // no-limit entry in every kept group.
                                filterGroup.setGroupList(filterItems);
                                filterList.add(filterGroup);
                            }

                        }
                        mLastTimeSearchConditions = searchCondition;
                    }
                }
            }
        } else if (obj instanceof ChannelPriceResponse) {
            // Channel prices. For each accumulated item the first price entry with the same code
            // wins. Prices are formatted with two decimals, e.g. "5" becomes "5.00" and "12.5"
            // becomes "12.50". Every accumulated item is checked, not just the latest page.
            ChannelPriceResponse priceResponse = (ChannelPriceResponse) obj;
            ArrayList<ChannelPriceResponse.ChannelPrice> priceList = priceResponse.getData();
            if (priceList != null && priceList.size() > 0) {
                DecimalFormat df = new DecimalFormat("##0.00");
                for (int i = 0; i < allProductList.size(); i++) {
                    ProductListBean.ProductListItem productListItem = allProductList.get(i);
                    for (int j = 0; j < priceList.size(); j++) {
                        if (productListItem.getProductCode().equals(priceList.get(j).getItemCode())) {
                            productListItem.setEvtemexPrice(df.format(Double.parseDouble(priceList.get(j).getYtPrice())));
                            productListItem.setPrice(df.format(Double.parseDouble(priceList.get(j).getMarketPrice())));

                            if (productListItem.getPromotions() != null && productListItem.getPromotions().size() > 0) {
                                ProductListBean.PromotionTag promotionTag = productListItem.getPromotions().get(0);
                                if (promotionTag != null) {
                                    String tag = promotionTag.getPlabel();
                                    // Only a first promotion label that is a number plus 折 is
                                    // replaced by the server's discount text: "8.5折" leaves "8.5",
                                    // which parses, so it is replaced; "限时折扣" leaves "限时扣", which
                                    // fails to parse, so the label stays.
                                    if (tag != null && tag.contains("折")) {
                                        tag = tag.replace("折", "").trim();
                                        try {
                                            Double.parseDouble(tag);
                                            productListItem.getPromotions().get(0)
                                                    .setPlabel(priceList.get(j).getDiscountDesc());
                                        } catch (NumberFormatException e) {
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }

                // Every adapter that exists is refreshed, including the one not on screen, so a
                // later style switch shows the new prices.
                if (mDoubleListAdapter != null) {
                    mDoubleListAdapter.changeData(allProductList);
                }
                if (productListAdapter != null) {
                    productListAdapter.changeData(allProductList);
                }
            }
        } else if (obj instanceof BrandFavoriteStatusResponse) {
            BrandFavoriteStatusResponse statusResponse = (BrandFavoriteStatusResponse) obj;
            // Only a successful status answer marks the status as known.
            if (statusResponse.isAccessSuccessfull()) {
                haveQueryedFavoriteStatus = true;
                refreshFavorateStatus(statusResponse.isFavorited());
            }
        } else if (obj instanceof FavoriteBrandResponse) {
            FavoriteBrandResponse resp = (FavoriteBrandResponse) obj;
            if (resp.isAccessSuccessfull()) {
                refreshFavorateStatus(true);
                ViewHelper.showToast(this, R.string.productlist_favoritebrand_success);
            }

        } else if (obj instanceof CancelFavoriteBrandResponse) {
            CancelFavoriteBrandResponse resp = (CancelFavoriteBrandResponse) obj;
            if (resp.isAccessSuccessfull()) {
                refreshFavorateStatus(false);
                ViewHelper.showToast(this, R.string.productlist_cancel_favoritebrand_success);
            }
        }
    }

    /**
     * Ignored unless the last page allowed the favourite button.
     */
    private void refreshFavorateStatus(boolean isFavorited) {
        if (isNeedShowCollectedBtn) {
            setSecRightBtnStatus(true, isFavorited);
        }
    }

    /**
     * 请求获取渠道价格信息
     */
    private void requestChannelPriceData() {
        // Builds a JSON-style array of quoted codes, e.g. codes A1 and B2 give ["A1","B2"]; an
        // empty page would give [].
        String itemcode = "[";
        for (int i = 0; i < productList.size(); i++) {
            itemcode = itemcode + "\"" + productList.get(i).getProductCode() + "\"";
            if (i != (productList.size() - 1)) {
                itemcode = itemcode + ",";
            }
        }
        itemcode = itemcode + "]";

        // Sent with ver 1.0.0 through DataServer and basicHandler, the same handler the favourite
        // requests use.
        ChannelPriceRequest request = new ChannelPriceRequest();
        request.ver = "1.0.0";
        request.itemcodes = itemcode;
        DataServer.asyncGetData(request, ChannelPriceResponse.class,
                basicHandler);
    }

    /**
     * Get 筛选列表名称
     */
    public String getPosition(String itemcode, ArrayList<ProductListBean.FilterList> filterGroupList) {
        // Looks up an item name by id across all filter groups. There is no early exit, so when
        // several items share the id the last one found wins; no match returns "".
        String num = "";
        for (int i = 0; i < filterGroupList.size(); i++) {
            ProductListBean.FilterList filterGroup = filterGroupList.get(i);
            List<ProductListBean.FilterListItem> filterItems = filterGroup.getGroupList();
            for (int j = 0; j < filterItems.size(); j++) {
                if (itemcode.equals(filterItems.get(j).getId())) {
                    num = filterItems.get(j).getName();
                }
            }
        }
        return num;
    }

    /**
     * Runs after the head and body exist. It wires head and foot from the surrounding layout,
     * reads the intent extras, settles the show style, resets the sort bar to the default order,
     * and picks the request kind from the origin; super.process is called last, after all of this
     * state is set.
     */
    @TargetApi(16)
    @Override
    protected void process(Bundle savedInstanceState) {
        // Removes the bottom margin of the head's container.
        LinearLayout head_view = (LinearLayout) productListHead.getParent();
        RelativeLayout.LayoutParams head_lp = (RelativeLayout.LayoutParams) head_view.getLayoutParams();
        head_lp.bottomMargin = 0;
        // mHead and mFoot are found by id in the body's great-grandparent; hide and show
        // animations skip them if either is missing.
        mHead = (RelativeLayout) productListBody.getParent().getParent()
                .getParent();
        mHead = mHead.findViewById(R.id.titleBar);
        mFoot = (RelativeLayout) productListBody.getParent().getParent()
                .getParent();
        mFoot = mFoot.findViewById(R.id.footBar);
        // All fields below keep their defaults when the activity was started without extras.
        if (extras != null) {// 显示标题
            titleContent = extras.getString(KEY_TITLE_CONTENT);
            mPromotionParams = extras.getString(KEY_PROMOTION_PARAMS);
            // 获取listview布局显示方式 single/double, 不传参则读取保存的值，没有则默认single
            mCurrentShowStyle = extras.getString(KEY_SHOWTYPE);
            isCustomList = extras.getBoolean(KEY_PRODUCTLIST_FLAG);
            from = extras.getString(KEY_FROM);
            // KEY_SEARCHCONDITION is read twice: searchCondition changes with each filter result,
            // mYuanshiScreeningConditions keeps the original.
            searchCondition = extras.getString(KEY_SEARCHCONDITION);
            fBrandId = StringUtil.nullToEmpty(extras.getString(KEY_FBRANDID));
            mYuanshiScreeningConditions = extras.getString(KEY_SEARCHCONDITION);
        }
        titleLayout.setTitle(StringUtil.nullToEmpty(titleContent));
        mPromotionParams = StringUtil.nullToEmpty(mPromotionParams);

        // Resolution order: intent showtype (saved to preferences), then the saved preference,
        // then single.
        if (StringUtil.isBlank(mCurrentShowStyle)) {
            mCurrentShowStyle = SharedPreferencesTools.getInstance(this)
                    .getString(SAVE_SHOW_STYLE);
            if (StringUtil.isBlank(mCurrentShowStyle)) {
                mCurrentShowStyle = SHOW_STYLE_SINGLE;
            }
        } else {
            SharedPreferencesTools.getInstance(this).putString(SAVE_SHOW_STYLE,
                    mCurrentShowStyle);
        }
        // Applies the list margins and background for the chosen style before any data arrives.
        if (SHOW_STYLE_DOUBLE.equals(mCurrentShowStyle)) {
            changeListView2DoubleLayoutParams();
        } else if (SHOW_STYLE_SINGLE.equals(mCurrentShowStyle)) {
            changeListView2SingleLayoutParams();
        }

        // Every start uses the default order 0 with its tab highlighted; the date tab is labelled
        // as discount.
        setTabNormal();
        setTabSortIconNormal();
        mSortType = 0;
        mTVDefault.setTextColor(getResources().getColor(R.color.color_333333));
        mLLDefault.setVisibility(View.VISIBLE);
        mVDefaultBottomLine.setVisibility(View.VISIBLE);
        mTVDate.setText(R.string.product_discount);
        mIVDatebar.setVisibility(View.VISIBLE);
        // Custom lists always take their keyword from the intent.
        if (isCustomList) {
            keyword = getKeyWordFromIntent();
        }
        // A missing condition becomes "" here, so string methods below and in requestNetData never
        // see null.
        if (searchCondition == null) {
            searchCondition = "";
            mYuanshiScreeningConditions = "";
        }

        // A condition starting with P=, e.g. "P=123", forces the product-detail promotion origin
        // whatever from was passed.
        if (searchCondition.startsWith("P=")) {
            from = KEY_FROM_PRODUCTDETAIL_PROMOTION;
        }

        // Origin dispatch: search and product-detail promotion read the keyword and mark the first
        // request for search statistics, the promotion list switches requests to netStyle 2, and
        // every other origin records the condition as firstSearchCondition.
        if (KEY_FROM_SEARCH_PAGE.equals(from)) {
            // 表示首次请求来自于搜索
            isFromSearchFirstRequest = true;
            keyword = getKeyWordFromIntent();
        } else if (KEY_FROM_PROMOTION_LIST.equals(from)) {
            // 促销列表进入，按促销活动请求
            netStyle = 2;
        } else if (KEY_FROM_PRODUCTDETAIL_PROMOTION.equals(from)) {
            isFromSearchFirstRequest = true;
            keyword = getKeyWordFromIntent();
            if (keyword == null || "null".equals(keyword)) {
                keyword = "";
            }
        } else {
            firstSearchCondition = searchCondition;
        }

        super.process(savedInstanceState);
    }

    private void respClickBack() {
        // The back key and the title bar's left button both finish through here with the same
        // result code.
        setResult(666);
        finish();
    }

    private void respClickFilter() {
        // Logs the filter tap, then either explains that no filters exist or opens a fresh popup
        // seeded with the shared selections, original and last conditions, and the miao flag.
        // Nothing opens while a popup is already showing.
        HashMap<String, Object> biMap = new HashMap<String, Object>();
        setBIValue(biMap);
        EvtemexBiAgent.onEvent(this, getPageType(), "210003", biMap);

        if (filterGroupList == null || filterGroupList.size() == 0) {
            alertDialog(getString(R.string.product_dialog_tip),
                    getString(R.string.product_no_screening),
                    getString(R.string.product_know), new BaseActivity.DialogCallBack() {
                        @Override
                        public void negative() {
                        }

                        @Override
                        public void positive() {
                        }
                    });
        } else {
            if ((mScreeningPopupWindow == null)
                    || (mScreeningPopupWindow != null && !mScreeningPopupWindow.isShowing())) {// 当前没有筛选窗口
                mScreeningPopupWindow = new ScreeningPopupWindow(ProductListActivity.this, filterGroupList, this);
                mScreeningPopupWindow.setSelectedMap(mSelectedMap);
                mScreeningPopupWindow.setYuanshiScreeningConditions(mYuanshiScreeningConditions);
                mScreeningPopupWindow.setLastScreeningConditions(mLastTimeSearchConditions);
                mScreeningPopupWindow.setIsOnlyMiao(isOnlyMiao);
                mScreeningPopupWindow.makePopupWindow(ProductListActivity.this, mRootLayout);
            }
        }
    }

    /**
     * Returns the intent keyword after Tools.zhuanYingHao, with null or the text "null" turned
     * into "". sourceKeyword keeps the keyword as received, which bfdBI uses to remove search
     * history; without extras it keeps its previous value.
     */
    private String getKeyWordFromIntent() {
        String keyword = null;
        if (extras != null) {
            keyword = extras.getString(KEY_KEYWORD);
            if (keyword != null && !"null".equals(keyword)) {
                this.sourceKeyword = keyword;// keyword还原
            } else {
                this.sourceKeyword = "";// keyword还原
            }
        }
        keyword = Tools.zhuanYingHao(keyword);
        if (keyword == null || "null".equals(keyword)) {
            keyword = "";
        }
        return keyword;
    }

    @Override
    public void onClickTitleBarLeftBtn() {
        respClickBack();
    }

    @Override
    public void onClickTitleBarRightBtn(TextView rightBtnTv) {
        respClickFilter();
    }

    @Override
    public void onClickTitleBarSecRightBtn(TextView rightBtnTv) {
        // An unselected button means not yet a favourite, so the tap adds; a selected one removes.
        doCollect(!rightBtnTv.isSelected());
    }

    /**
     * 点击效果
     */
    @TargetApi(16)
    @Override
    protected void onClickClient(View v) {
        // Sort tabs share one pattern: ignore the tap while a request is loading, reset every tab,
        // highlight the tapped one, choose mSortType, reset pageNum to 0 and clear the accumulated
        // list so the answer is treated as page 1, request, then log the sort id. All but the
        // default tab first check the network and show a dialog when offline.
        switch (v.getId()) {
            case R.id.default_ll:
                // 标志默认排序变化 TextView 变黑
                if (mSortType != 0) {
                    // While loading the tap is dropped entirely, BI included; when the default
                    // order is already active only the BI event is logged.
                    if (isLoading) {
                        break;
                    }
                    setTabNormal();
                    setTabSortIconNormal();
                    mTVDefault.setTextColor(getResources().getColor(
                            R.color.color_333333));
                    mVDefaultBottomLine.setVisibility(View.VISIBLE);

                    mSortType = 0;
                    pageNum = 0;
                    if (allProductList != null) {
                        allProductList.clear();
                    }
                    requestNetData();
                }
                HashMap<String, Object> biMap1 = new HashMap<String, Object>();
                biMap1.put("sort_id", "" + mSortType);
                setBIValue(biMap1);
                EvtemexBiAgent.onEvent(this, getPageType(), "210002", biMap1);
                break;
            case R.id.salebarbg:
                if (!Tools.isAccessNetwork(this)) {
                    alertDialog(getString(R.string.product_dialog_tip),
                            getString(R.string.no_net_temp),
                            getString(R.string.product_know),
                            new BaseActivity.DialogCallBack() {

                                @Override
                                public void negative() {
                                }

                                @Override
                                public void positive() {
                                }
                            });
                    break;
                }
                if (!isLoading) {
                    HashMap<String, String> purchase = new HashMap<String, String>();
                    purchase.put("sort", getString(R.string.product_sell_count));
                    MobclickAgent.onEvent(ProductListActivity.this, "20024", purchase);

                    setTabNormal();
                    setTabSortIconNormal();
                    mTVSale.setTextColor(getResources().getColor(
                            R.color.color_333333));
                    mVSaleBottomLine.setVisibility(View.VISIBLE);

                    mIVSalebar
                            .setBackgroundResource(R.mipmap.product_blackbar_bottom);
                    // 当前不是销量降序时，切换为销量降序并重新请求
                    if ((mSortTypeSale != 0 || mSortType != 5)
                            && (mSortTypeSale != 1 || mSortType == 5 || mSortType == 6)) {
                        // Reached only when mSortType is not 5, since mSortTypeSale is always 0,
                        // e.g. coming from price order 3; a repeat tap on an active sale order
                        // only redraws the tab and logs.
                        errorState = 1;
                        if (allProductList != null) {
                            allProductList.clear();
                        }
                        // The two footer branches remove the same view; together they fire when
                        // pageCount is 0 or curPage is below pageCount, for either show style.
                        style = getString(R.string.product_sell_count);
                        // 排序后回到第一屏，移除底部的加载view
                        if (pageCount == 0
                                || (curPage < pageCount && mCurrentShowStyle
                                .equals(SHOW_STYLE_SINGLE))) {
                            mListView.removeFooterView(loadView);
                        } else if (pageCount == 0
                                || (curPage < pageCount && mCurrentShowStyle
                                .equals(SHOW_STYLE_DOUBLE))) {
                            mListView.removeFooterView(loadView);
                        }
                        mSortType = 5;
                        pageNum = 0;
                        mSortTypeSale = 0;
                        requestNetData();
                    }
                    HashMap<String, Object> biMap2 = new HashMap<String, Object>();
                    biMap2.put("sort_id", "" + mSortType);
                    setBIValue(biMap2);
                    EvtemexBiAgent.onEvent(this, getPageType(), "210002", biMap2);
                }
                break;
            case R.id.pricebarbg:
                if (!Tools.isAccessNetwork(this)) {
                    alertDialog(getString(R.string.product_dialog_tip),
                            getString(R.string.no_net_temp),
                            getString(R.string.product_know),
                            new BaseActivity.DialogCallBack() {

                                @Override
                                public void negative() {
                                }

                                @Override
                                public void positive() {
                                }
                            });
                    break;
                }
                if (!isLoading) {

                    HashMap<String, String> purchase1 = new HashMap<String, String>();
                    purchase1.put("sort", "价格");
                    MobclickAgent.onEvent(ProductListActivity.this, "20024",
                            purchase1);
                    // Unlike the sale tab, the list is cleared before the branch below, and every
                    // branch reloads, so each price tap fetches page 1.
                    errorState = 2;
                    if (allProductList != null) {
                        allProductList.clear();
                    }
                    style = "价格";
                    // 排序后回到第一屏，移除底部的加载view
                    if (pageCount == 0
                            || (curPage < pageCount && mCurrentShowStyle
                            .equals(SHOW_STYLE_SINGLE))) {
                        mListView.removeFooterView(loadView);
                    } else if (pageCount == 0
                            || (curPage < pageCount && mCurrentShowStyle
                            .equals(SHOW_STYLE_DOUBLE))) {
                        mListView.removeFooterView(loadView);
                    }
                    setTabNormal();
                    setTabSortIconNormal();
                    mTVPrice.setTextColor(getResources().getColor(
                            R.color.color_333333));
                    mVPricetBottomLine.setVisibility(View.VISIBLE);

                    // Example from (mSortTypePrice 1, mSortType 0): the else branch gives 3. Next
                    // tap, (1, 3): this branch gives 4. Next tap, (0, 4): neither test matches, so
                    // the else gives 3 again. Coming from another tab, (0, 5) gives 4 and (1, 5)
                    // gives 3, resuming the last price direction.
                    if (mSortTypePrice == 1
                            && mSortType == 3) {
                        mSortType = 4;
                        pageNum = 0;

                        mIVPricebar
                                .setBackgroundResource(R.mipmap.product_blackbar_bottom);
                        YTLog.debugInfo("productList", "价格download before===page"
                                + pageNum + "sort" + mSortType + "==" + productList
                                + "=succeed sendmessage");
                        requestNetData();
                        mSortTypePrice = 0; // 价格状态恢复
                    } else if (mSortTypePrice == 0
                            && mSortType != 3
                            && mSortType != 4) {
                        mSortType = 4;
                        pageNum = 0;

                        mIVPricebar
                                .setBackgroundResource(R.mipmap.product_blackbar_bottom);
                        YTLog.debugInfo("productList", "价格download before===page"
                                + pageNum + "sort" + mSortType + "==" + productList
                                + "=succeed sendmessage");
                        requestNetData();
                        mSortTypePrice = 0; // 价格状态恢复
                    } else {
                        mSortType = 3;
                        pageNum = 0;

                        mIVPricebar
                                .setBackgroundResource(R.mipmap.product_blackbar_top);
                        YTLog.debugInfo("productList", "价格download before===page"
                                + pageNum + "sort" + mSortType + "==" + productList
                                + "=succeed sendmessage");
                        requestNetData();
                        mSortTypePrice = 1; // 价格状态改变
                    }
                    HashMap<String, Object> biMap3 = new HashMap<String, Object>();
                    biMap3.put("sort_id", "" + mSortType);
                    setBIValue(biMap3);
                    EvtemexBiAgent.onEvent(this, getPageType(), "210002", biMap3);
                }
                break;
            case R.id.datebarbg:
                if (!Tools.isAccessNetwork(this)) {
                    alertDialog(getString(R.string.product_dialog_tip),
                            getString(R.string.no_net_temp),
                            getString(R.string.product_know),
                            new BaseActivity.DialogCallBack() {

                                @Override
                                public void negative() {
                                }

                                @Override
                                public void positive() {
                                }
                            });
                    break;
                }
                if (isLoading) {
                    break;
                }

                setTabNormal();
                setTabSortIconNormal();
                mTVDate.setTextColor(getResources().getColor(
                        R.color.color_333333));
                mVDatetBottomLine.setVisibility(View.VISIBLE);
                HashMap<String, String> purchase2 = new HashMap<String, String>();
                purchase2.put("sort", getString(R.string.product_online_time));
                MobclickAgent.onEvent(ProductListActivity.this, "20024", purchase2);
                // Custom lists alternate 2 and 1, starting at 2: from (mSortTypeTime 0, mSortType
                // 0) a tap gives 2, then (0, 2) gives 1, then (1, 1) gives 2.
                if (isCustomList) {
                    // 定制列表按上架时间排序，1/2 两个方向交替切换
                    if (!(mSortType == 1 || mSortType == 2)) {
                        if (mSortTypeTime == 0) {
                            mSortType = 2;
                            mIVDatebar
                                    .setBackgroundResource(R.mipmap.product_blackbar_top);
                        } else if (1 == mSortTypeTime) {
                            mSortType = 1;
                            mIVDatebar
                                    .setBackgroundResource(R.mipmap.product_blackbar_bottom);
                        }
                    } else {
                        if (mSortTypeTime == 1
                                && mSortType == 1) {
                            mSortTypeTime = 0;
                            mSortType = 2;
                            mIVDatebar
                                    .setBackgroundResource(R.mipmap.product_blackbar_top);
                        } else if (mSortTypeTime == 0
                                && mSortType == 2) {
                            mSortTypeTime = 1;
                            mSortType = 1;
                            mIVDatebar
                                    .setBackgroundResource(R.mipmap.product_blackbar_bottom);
                        }
                    }
                    if (allProductList != null) {
                        allProductList.clear();
                    }
                    errorState = 3;
                    style = getString(R.string.product_discount);
                    if (pageCount == 0
                            || (curPage < pageCount && mCurrentShowStyle
                            .equals(SHOW_STYLE_SINGLE))) {
                        mListView.removeFooterView(loadView);
                    } else if (pageCount == 0
                            || (curPage < pageCount && mCurrentShowStyle
                            .equals(SHOW_STYLE_DOUBLE))) {
                        mListView.removeFooterView(loadView);
                    }
                    pageNum = 0;
                    requestNetData();
                } else {
                    // 非定制列表按折扣排序，7/8 两个方向交替切换，排序方向由前端控制
                    if (!(mSortType == 7 || mSortType == 8)) {
                        // Other lists alternate 7 and 8 in the same way: first tap 7 with the up
                        // arrow, then 8, then 7; leaving and returning restores the last of the
                        // two.
                        if (mSortTypeTime == 0) {
                            mSortType = 7;
                            setImgUpArrow(mIVDatebar, true);

                        } else if (1 == mSortTypeTime) {
                            mSortType = 8;
                            setImgUpArrow(mIVDatebar, false);
                        }

                    } else {
                        if (mSortTypeTime == 0
                                && mSortType == 7) {
                            mSortTypeTime = 1;
                            mSortType = 8;

                            setImgUpArrow(mIVDatebar, false);
                        } else if (mSortTypeTime == 1
                                && mSortType == 8) {
                            mSortTypeTime = 0;
                            mSortType = 7;

                            setImgUpArrow(mIVDatebar, true);
                        }
                    }
                    if (allProductList != null) {
                        allProductList.clear();
                    }
                    errorState = 3;
                    style = getString(R.string.product_discount);
                    if (pageCount == 0
                            || (curPage < pageCount && mCurrentShowStyle
                            .equals(SHOW_STYLE_SINGLE))) {
                        mListView.removeFooterView(loadView);
                    } else if (pageCount == 0
                            || (curPage < pageCount && mCurrentShowStyle
                            .equals(SHOW_STYLE_DOUBLE))) {
                        mListView.removeFooterView(loadView);
                    }
                    pageNum = 0;
                    requestNetData();
                }
                // Logged for both branches with the order just chosen.
                HashMap<String, Object> biMap4 = new HashMap<String, Object>();
                biMap4.put("sort_id", "" + mSortType);
                setBIValue(biMap4);
                EvtemexBiAgent.onEvent(this, getPageType(), "210002", biMap4);
                break;
            case R.id.show_style_rl:
                // Switching style needs no request: the current accumulated list is handed to the
                // other adapter.
                if (!isLoading) {
                    setTabNormal();
                    // setTabNormal also clears the active sort tab's colour and underline;
                    // setTabSortIconNormalByType keeps the active order's arrow and resets only
                    // the others.
                    setTabSortIconNormalByType();
                    mVShowStyleBottomLine.setVisibility(View.VISIBLE);
                    HashMap<String, Object> biMap = new HashMap<String, Object>();
                    // BI value 1 records a switch to single, 2 a switch to double.
                    if (SHOW_STYLE_DOUBLE.equals(mCurrentShowStyle)) {
                        biMap.put("produce_display", "1");
                        mCurrentShowStyle = SHOW_STYLE_SINGLE;
                        showSingleList();
                    } else if (SHOW_STYLE_SINGLE.equals(mCurrentShowStyle)) {
                        biMap.put("produce_display", "2");
                        mCurrentShowStyle = SHOW_STYLE_DOUBLE;
                        showDoubleList();
                    }
                    setBIValue(biMap);
                    EvtemexBiAgent.onEvent(this, getPageType(), "210004", biMap);
                }
                break;
        }
    }

    /**
     * isUp picks the top bar icon, otherwise the bottom one; a null view is ignored.
     */
    private void setImgUpArrow(ImageView iv, boolean isUp) {
        if (iv != null) {
            iv.setBackgroundResource(isUp ? R.mipmap.product_blackbar_top : R.mipmap.product_blackbar_bottom);
        }
    }

    /* 重新设置恢复非点击状态 */
    private void setTabNormal() {
        // Greys every tab label and hides every underline, including the show-style one; callers
        // then highlight one.
        int normalColor = getResources().getColor(R.color.color_999999);
        mTVDefault.setTextColor(normalColor);
        mTVSale.setTextColor(normalColor);
        mTVPrice.setTextColor(normalColor);
        mTVDate.setTextColor(normalColor);
        mVDefaultBottomLine.setVisibility(View.INVISIBLE);
        mVSaleBottomLine.setVisibility(View.INVISIBLE);
        mVPricetBottomLine.setVisibility(View.INVISIBLE);
        mVDatetBottomLine.setVisibility(View.INVISIBLE);
        mVShowStyleBottomLine.setVisibility(View.INVISIBLE);
    }

    /**
     * 按当前排序类型，恢复其他排序项的角标
     */
    private void setTabSortIconNormalByType() {
        // Resets the arrows of the orders not in use: sale orders 5/6 reset price and date, price
        // orders 3/4 reset sale and date, date orders 1/2 reset sale and price. For 0, 7 and 8 no
        // arrow changes.
        if (5 == mSortType
                || 6 == mSortType) {
            mIVPricebar
                    .setBackgroundResource(R.mipmap.product_blackbar_unselected);
            mIVDatebar
                    .setBackgroundResource(R.mipmap.product_blackbar_unselected);
        } else if (3 == mSortType
                || 4 == mSortType) {
            mIVSalebar
                    .setBackgroundResource(R.mipmap.product_blackbar_unselected);
            mIVDatebar
                    .setBackgroundResource(R.mipmap.product_blackbar_unselected);
        } else if (1 == mSortType
                || 2 == mSortType) {
            mIVSalebar
                    .setBackgroundResource(R.mipmap.product_blackbar_unselected);
            mIVPricebar
                    .setBackgroundResource(R.mipmap.product_blackbar_unselected);
        }
    }

    /**
     * 重新设置恢复非点击状态角标
     */
    private void setTabSortIconNormal() {
        // 销量 价格 时间都要设置恢复
        mIVSalebar
                .setBackgroundResource(R.mipmap.product_blackbar_unselected);
        mIVPricebar
                .setBackgroundResource(R.mipmap.product_blackbar_unselected);
        mIVDatebar
                .setBackgroundResource(R.mipmap.product_blackbar_unselected);
    }

    @Override
    public String getPageType() {
        // Same two page type codes that setBIValue writes, chosen by isCustomList.
        return isCustomList ? "104101"
                : "104100";
    }

    @Override
    public String getPageId() {
        // firstSearchCondition stays empty for search and promotion origins.
        return StringUtil.stringFilter(firstSearchCondition);// 产品分类id或搜索条件
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Waits 500 ms on a background thread and posts NOTIFY to the main-thread handler, which
        // refreshes only the single-column adapter.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    YTLog.debugInfo("thread", "productList onRestart");
                    handler.sendMessage(handler.obtainMessage(NOTIFY));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void initList() {
        // Clears the accumulated items and refreshes the visible adapter so the old rows vanish
        // before the reload.
        if (allProductList != null) {
            allProductList.clear();
        }
        if (mCurrentShowStyle.equals(SHOW_STYLE_DOUBLE) && mDoubleListAdapter != null) {
            mDoubleListAdapter.notifyDataSetChanged();
        }
        if (mCurrentShowStyle.equals(SHOW_STYLE_SINGLE) && productListAdapter != null) {
            productListAdapter.notifyDataSetChanged();
        }
    }

    private void changeStatus(boolean status) {
        titleLayout.enableBtns(status, status);
        mLLDefault.setEnabled(status);
        mSaleBarBg.setEnabled(status);
        mPriceBarBg.setEnabled(status);
        mDateBarBg.setEnabled(status);
        mRLShowSytle.setEnabled(status);
        mListView.setEnabled(status);
    }

    @Override
    public void onChange(
            String searchCondition,
            boolean isClearSelect,
            HashMap<String, ProductListBean.FilterItem> selectObjMap,
            String firstSearchCondition) {
    }

    /** 填充BI统计数据 */
    private void setBIValue(HashMap<String, Object> biMap) {
        // Writes page_type and common_id into the caller's map. A null argument gets a local map
        // that no caller sees, so callers pass their own map.
        if (biMap == null) {
            biMap = new HashMap<String, Object>();
        }

        // Custom lists identify themselves by keyword, others by the current searchCondition.
        if (isCustomList) {
            biMap.put("page_type", "104101");
            biMap.put("common_id", keyword);
        } else {
            biMap.put("page_type", "104100");
            biMap.put("common_id", searchCondition);// 产品分类id或搜索条件
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Back is always consumed and routed to respClickBack; other keys go to the base class.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                respClickBack();
                consumed = true; // 表示事件已经被处理
                break;
            default:
                consumed = super.onKeyDown(keyCode, event);
                break;
        }
        return consumed;
    }

    private static View getHeaderView(Context con, int height) {
        // Full-width transparent spacer of the given height for use as a list header.
        View view = new View(con);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        view.setLayoutParams(params);
        view.setBackgroundResource(android.R.color.transparent);
        return view;
    }

    private void showDoubleList() {
        // Persists the choice, applies the double-column margins and background, creates the grid
        // adapter once with this activity as callback, fills it with the accumulated list and sets
        // it on the list.
        SharedPreferencesTools.getInstance(this).putString(SAVE_SHOW_STYLE,
                SHOW_STYLE_DOUBLE);
        changeListView2DoubleLayoutParams();
        if (mDoubleListAdapter == null) {
            mProductListDoubleView = new LimitBuyProductListDoubleView(this);
            mProductListDoubleView.setCallBack(this);
            mDoubleListAdapter = new GridViewAdapter(this, 2, 4, 4,
                    mProductListDoubleView);
            mDoubleListAdapter.setvSpacingByPX(8);
            mDoubleListAdapter.sethSpacingByPX(8);
            mDoubleListAdapter.changeData(allProductList);
        } else {
            mDoubleListAdapter.changeData(allProductList);
        }
        mListView.setAdapter(mDoubleListAdapter);
    }

    /**
     * Single-column counterpart of showDoubleList, with ProductListAdapter created once and this
     * activity as its callback.
     */
    private void showSingleList() {
        SharedPreferencesTools.getInstance(this).putString(SAVE_SHOW_STYLE,
                SHOW_STYLE_SINGLE);
        changeListView2SingleLayoutParams();
        if (productListAdapter == null) {
            productListAdapter = new ProductListAdapter(
                    ProductListActivity.this, mListView);
            productListAdapter.setCallBack(this);
            productListAdapter.changeData(allProductList);
        } else {
            productListAdapter.changeData(allProductList);
        }
        mListView.setAdapter(productListAdapter);
    }

    private void changeListView2DoubleLayoutParams() {
        // Margins are raw pixel values: 18 left, right and top, with a light grey background
        // behind the grid.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        layoutParams.leftMargin = LIST_VIEW_MARGIN_LEFT;
        layoutParams.rightMargin = LIST_VIEW_MARGIN_RIGHT;
        layoutParams.topMargin = LIST_VIEW_MARGIN_TOP;
        mListView.setLayoutParams(layoutParams);
        mRLListBg.setBackgroundColor(getResources().getColor(R.color.color_F1F1F1));
        mIVShowStyle.setBackgroundDrawable(getResources().getDrawable(
                R.mipmap.productlist_sort_showtype_single));
    }

    private void changeListView2SingleLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        // No side margins for the single column, the same top margin, and a white background.
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        layoutParams.topMargin = LIST_VIEW_MARGIN_TOP;
        mListView.setLayoutParams(layoutParams);
        mRLListBg.setBackgroundColor(getResources().getColor(R.color.white));
        mIVShowStyle.setBackgroundDrawable(getResources().getDrawable(
                R.mipmap.productlist_sort_showtype_double));
    }

    @Override
    public void callback(int callbackType, Object... params) {
        // Only type 99999 is handled: params[0] must be the Integer position and params[1] the
        // String sku, otherwise the casts throw ClassCastException. The tap is logged with the
        // page's BI values.
        if (callbackType == 99999) {
            String sku = (String) params[1];
            int position = (Integer) params[0];
            HashMap<String, Object> biMap = new HashMap<String, Object>();
            setBIValue(biMap);
            biMap.put("product_sort", position + "");
            biMap.put("product_id", sku);
            EvtemexBiAgent.onEvent(this, getPageType(), "210001", biMap);
        }
    }

    /**
     * 筛选完成，按新的筛选条件重新请求
     *
     * @param newReuestScreeningConditions 新的筛选条件
     */
    @Override
    public void onScreeningOver(String newReuestScreeningConditions) {
        // A null result becomes ""; a result containing "miao" anywhere sets isOnlyMiao for the
        // next popup.
        searchCondition = StringUtil.nullToEmpty(newReuestScreeningConditions);

        if (searchCondition.contains("miao")) {
            isOnlyMiao = true;
        }
        else {
            isOnlyMiao = false;
        }

        // Reset before the request so the reply is handled as page 1 and installs the list afresh.
        pageNum = 0;
        initList();
        // A page still loading belongs to the old conditions: it is dropped, so the new ones load.
        if (isLoading) {
            mRequestTask.cancel(true);
            isLoading = false;
            isMoreRequest = false;
        }
        requestNetData();
    }

    private void bfdBI(String isOk) {
        // Does its work once: the flag is cleared on the first response or error after a search
        // start. isOk "1" marks failure or no results and also drops the term from search history.
        if (isFromSearchFirstRequest) {
            isFromSearchFirstRequest = false;
            // 发送搜索统计
            CommonSettingUitl.onSearch(this, isOk, keyword);
            // 搜索失败或无结果时删除该搜索历史
            if ("1".equals(isOk)) {
                SearchHistoryUtils.removeHistory(this, sourceKeyword);// 得到原始keyword
            }
        }
    }

    private void showOrHideEmptyView(boolean isShow, String tip) {
        // Showing hides the list background layer and displays the tip, with null turned into "";
        // hiding reverses both.
        if (isShow) {
            mTVEmptyTip.setText(StringUtil.nullToEmpty(tip));
            mRLListBg.setVisibility(View.GONE);
            mRLEmpty.setVisibility(View.VISIBLE);
        } else {
            mRLListBg.setVisibility(View.VISIBLE);
            mRLEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the filter popup and empties the shared static selection map before the base
        // class tears down.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a login started by a favourite tap, reload from page 1 and allow the favourite
        // status to be queried again.
        if (requestCode == CALLBACK_LOGIN && !StringUtil.isEmpty(getUserID())) {
            pageNum = 0;
            haveQueryedFavoriteStatus = false;
            requestNetData();
        }
    }

}
