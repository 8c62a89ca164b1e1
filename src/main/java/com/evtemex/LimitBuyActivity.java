/*
 * Shows a limited-time sale screen: a row of tabs above a pull-to-refresh list whose rows come
 * from one of two templates, chosen by the selected tab's type. requestData starts the tab
 * request; when tabs arrive, inflateContentViews selects the first tab and calls requestPageData,
 * which sends a template-one request for every type except TAB_LIMIT_TYPE_PRODUCT and a
 * template-two request for that type. Typed responses are merged into mTempOneData or mTempTwoData
 * by inflateContentViews, and failures go through doErrorhandle. Both paths clear isRequesting and
 * stamp lastRefreshTime, and these two values gate refresh, load-more and tab switching.
 * mCurrentPage, mPageCount, mTabCurrentType and mTabPreType are shared by the paging, tab-switch
 * and adapter-swap logic, and an empty view with a tap-to-retry tip replaces the list when nothing
 * can be shown.
 */
package com.evtemex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.common.HomeTab;
import com.evtemex.html5.ui.base.BaseWebviewActivity;
import com.evtemex.http.ErrorInfo;
import com.evtemex.module.limitbuy.LimitBuyTabView;
import com.evtemex.module.limitbuy.LimitBuyTempOneAdapter;
import com.evtemex.module.limitbuy.LimitBuyTempTwoAdapter;
import com.evtemex.module.limitbuy.bean.LimitBuyProductBean;
import com.evtemex.module.limitbuy.bean.LimitBuyTabBean;
import com.evtemex.module.limitbuy.bean.LimitBuyTabRequest;
import com.evtemex.module.limitbuy.bean.LimitBuyTabResponse;
import com.evtemex.module.limitbuy.bean.LimitBuyTempOneRequest;
import com.evtemex.module.limitbuy.bean.LimitBuyTempOneResponse;
import com.evtemex.module.limitbuy.bean.LimitBuyTempTwoRequest;
import com.evtemex.module.limitbuy.bean.LimitBuyTempTwoResponse;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.net.DataServer;
import com.evtemex.tools.ui.autoscroll.ICallback;
import com.evtemex.tools.ui.listview.CXListView;
import com.evtemex.view.GridViewAdapter;

import java.util.ArrayList;

public class LimitBuyActivity extends BaseActivity
        implements ICallback, CXListView.IXListViewListener {

    /**
     * Tab type that selects template two, the recommended product list. Every other tab type is
     * served by template one.
     */
    public static final int TAB_LIMIT_TYPE_PRODUCT = 3;
    public static final int TAB_LIMIT_TYPE_TRAILER = 2;

    public static final String KEY_SHOW_BACK = "iShowBack";

    public static final boolean JUST_FOR_DEMO = false;

    /**
     * Minimum gap in milliseconds between pull-down refreshes, measured from the last finished
     * request. For example, a response at t=100000 followed by a pull at t=110000 gives a gap of
     * 10000, which is not above 15000, so onRefresh just stops the header.
     */
    private final long MIN_REFRESH_TIME = 15000L;

    // 顶部 Tab 列表
    private ListView mLVTab = null;
    private View mBodyView = null;

    //滚动TAB
    private ArrayList<LimitBuyTabBean> mLimitBuyTabBeans = null;
    private LimitBuyTabView mLimitBuyTabView = null;

    // Tab 适配器
    private GridViewAdapter mTabAdapter = null;
    /**
     * Holds the bargaintagtype of the selected tab. It is -1 until refreshTabUI picks the first
     * tab.
     */
    private int mTabCurrentType = -1;//当前TYPE
    /**
     * Holds the tab type whose template was last rendered, and is -1 before the first render. The
     * refresh methods compare it to decide whether the list must switch adapters.
     */
    private int mTabPreType = -1;//上一个TYPE

    /**
     * Set before every request and cleared in both inflateContentViews and doErrorhandle. While it
     * is true, tab taps, refreshes and load-more requests are ignored.
     */
    private boolean isRequesting = false;//标识是否正在请求
    private CXListView mLVData = null;

    // 模板一
    private LimitBuyTempOneAdapter mLimitBuyTempOneAdapter = null;
    private ArrayList<LimitBuyTempOneResponse.ActivityBean> mTempOneData = null;
    // 模板二
    private LimitBuyTempTwoAdapter mLimitBuyTempTwoAdapter = null;
    private ArrayList<LimitBuyProductBean> mTempTwoData = null;

    // 加载失败/空数据展示
    private View mRLEmpty = null;
    private ImageView mIVEmptyTip = null;
    private TextView mTVEmptyTip = null;

    /**
     * True for the first load, tab switches and retry taps. Pull gestures set it to false, so only
     * the list's own header or footer indicator shows.
     */
    private boolean isShowFullScreenLoading = true;//是否是点击显示全屏Loading
    /**
     * One-based page index. A successful response overwrites it with the server's current_page,
     * and a failed load rolls it back by one so the next load-more asks for the same page again.
     */
    private int mCurrentPage = 1;

    /**
     * A value of -1 means no page response has arrived yet. more() compares mCurrentPage against
     * this to decide whether another page exists.
     */
    private int mPageCount = -1;//请求回来的总页数
    /**
     * Page size, sent as a string in both template requests.
     */
    private String mDisplayCount = "15";
    /**
     * Time of the last finished request, successful or failed, used with MIN_REFRESH_TIME.
     */
    private long lastRefreshTime = 0;

    /**
     * Sets base-class flags before the body is built and records which HomeTab this screen belongs
     * to.
     */
    @Override
    protected void initialize() {
        mHasTitle = true;
        mShowBody = true;
        mIsConnectNet = false;//不需要 连接网络
        mHasNavigateBar = true;

        //设置TAB状态栏
        this.homeTab = HomeTab.SALE;

    }

    /**
     * Inflates with no parent, which is why InflateParams is suppressed. initUI and initEmptyView
     * must run after the inflate because they look up views inside mBodyView.
     */
    @Override
    @SuppressLint("InflateParams")
    protected View createLinearBody() {

        mBodyView = LayoutInflater.from(this).inflate(
                R.layout.limit_buy_layout, null);
        initUI();
        initEmptyView();
        return mBodyView;
    }

    /**
     * 初始化界面
     */
    private void initUI() {
        mLVTab = (ListView) (mBodyView.findViewById(R.id.tab_lv));
        mLVData = (CXListView) mBodyView.findViewById(R.id.data_lv);
        // Enables both pull directions and routes them to this activity's onRefresh and more.
        mLVData.setPullLoadEnable(true);
        mLVData.setPullRefreshEnable(true);
        mLVData.setXListViewListener(this);
        mLVData.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * 初始化空视图
     */
    private void initEmptyView() {
        // Guard so the empty-view lookups and the default image and text are set up only once.
        if (mRLEmpty == null) {
            mRLEmpty = mBodyView.findViewById(R.id.empty_ll);
            mIVEmptyTip = (ImageView) mBodyView
                    .findViewById(R.id.empty_tip_iv);
            mTVEmptyTip = (TextView) mBodyView
                    .findViewById(R.id.empty_tip_tv);
            mIVEmptyTip.setImageResource(R.mipmap.content_empty);
            mTVEmptyTip
                    .setText(R.string.limit_buy_now_content_empty_tip);
        }
    }


    /**
     * Page data is not requested here. It is requested only after the tab response provides a tab
     * type to query.
     */
    @Override
    public void requestData() {
        super.requestData();
        requestTabData();
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        super.process(savedInstanceState);
        // Clears the title until the tab response supplies one through setPageTitle.
        this.getTitlelayout().setTitle("");
    }

    /**
     * 设置页面Title，为空时使用默认标题
     */
    private void setPageTitle(String strTitle) {
        // A null or empty server title falls back to a fixed default title.
        if (StringUtil.isEmpty(strTitle)) {
            strTitle = "特卖";
        }
        this.getTitlelayout().setTitle(strTitle);
    }

    /**
     * 请求tab的数据
     */
    private void requestTabData() {
        isRequesting = true;
        LimitBuyTabRequest mTabRequest = new LimitBuyTabRequest();
        mTabRequest.setShowLoading(true);
        DataServer.asyncGetData(mTabRequest, LimitBuyTabResponse.class, basicHandler);
    }

    /**
     * 请求页面数据
     */
    private void requestPageData() {
        isRequesting = true;
        // Template-one requests carry the tab type. Template-two requests, used only for
        // TAB_LIMIT_TYPE_PRODUCT, carry only paging fields.
        if (TAB_LIMIT_TYPE_PRODUCT != mTabCurrentType) {
            LimitBuyTempOneRequest mTempAcitivityReq = new LimitBuyTempOneRequest();
            mTempAcitivityReq.type = mTabCurrentType + "";
            mTempAcitivityReq.page_index = mCurrentPage + "";
            mTempAcitivityReq.displaycount = mDisplayCount;
            mTempAcitivityReq.setShowLoading(isShowFullScreenLoading);
            // Allows the error dialog only when rows are already shown. A failure on an empty list
            // is instead shown in the empty view by doErrorhandle.
            mTempAcitivityReq
                    .setShowErrorDialog(mTempOneData == null || mTempOneData.size() <= 0 ? false
                            : true);
            DataServer.asyncGetData(mTempAcitivityReq, LimitBuyTempOneResponse.class,
                    basicHandler);
        } else if (TAB_LIMIT_TYPE_PRODUCT == mTabCurrentType) {
            LimitBuyTempTwoRequest mTempRecommendReq = new LimitBuyTempTwoRequest();
            mTempRecommendReq.pageindex = mCurrentPage + "";
            mTempRecommendReq.pagesize = mDisplayCount;
            mTempRecommendReq.setShowLoading(isShowFullScreenLoading);
            // Same rule as for template one: no error dialog while mTempTwoData is null or empty.
            mTempRecommendReq
                    .setShowErrorDialog(mTempTwoData == null || mTempTwoData.size() <= 0 ? false
                            : true);
            DataServer.asyncGetData(mTempRecommendReq, LimitBuyTempTwoResponse.class,
                    basicHandler);
        }
    }


    /**
     * Pull-down always restarts at page 1, and the page-1 response replaces the list. If the
     * request is refused, stopRefresh is still called so the header indicator does not stay
     * visible.
     */
    @Override
    public void onRefresh(View refreshView) {//下拉 刷新
        if (!isRequesting
                && System.currentTimeMillis() - lastRefreshTime > MIN_REFRESH_TIME) {
            isShowFullScreenLoading = false;
            mCurrentPage = 1;
            requestPageData();
        } else {
            mLVData.stopRefresh();
        }
    }


    @Override
    public void more(View refreshView) {//上拉 加载更多
        // Refuses when no further page exists. For example, mPageCount 3 with mCurrentPage 3 stops
        // here. While mPageCount is still -1, any page of 1 or more also passes this test, so
        // load-more waits for a page response. Pull-load is disabled here and turned back on at
        // the end of the next inflateContentViews.
        if (mPageCount == 0 || mCurrentPage >= mPageCount) {
            Toast.makeText(this,
                    R.string.product_has_no_more_data, Toast.LENGTH_SHORT).show();
            this.mLVData.stopLoadMore();
            this.mLVData.setPullLoadEnable(false);
        } else if (!isRequesting) {
            isShowFullScreenLoading = false;
            // The page is advanced before the request. A failed request decrements it again.
            mCurrentPage++;
            requestPageData();
        }
    }

    @Override
    public void toUp(View refreshView) {

    }

    @Override
    public void toDown(View refreshView) {

    }

    /**
     * Error-dialog clicks reuse the same error handling.
     */
    @Override
    protected void dialogClick(ErrorInfo mErrorInfo) {
        doErrorhandle(mErrorInfo);
    }

    /**
     * Stops both indicators, clears isRequesting and stamps lastRefreshTime, so a failed request
     * also starts the refresh window. The first two branches match the template-one and
     * template-two methods and act only when that list is empty: they show the body, hide the base
     * failure layout, roll back the page and show the empty view. The third branch's retry
     * re-requests the tabs. When rows are already shown, nothing else happens.
     */
    @Override
    public void doErrorhandle(ErrorInfo mErrorInfo) {
        // data error
        this.mLVData.stopRefresh();
        this.mLVData.stopLoadMore();
        isRequesting = false;
        lastRefreshTime = System.currentTimeMillis();

        if (mErrorInfo != null
                && "products.limitbuy".equals(mErrorInfo.method)
                && (mTempOneData == null || mTempOneData.size() == 0)) {
            // 防止出异常，在有数据显示情况下不用异常处理的判断
            findViewById(R.id.body_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.load_faillayout).setVisibility(View.GONE);
            // Example: a failed first page takes mCurrentPage from 1 to 0. A retry tap resets it
            // to 1 before requesting.
            mCurrentPage--;
            showOrHideEmptyView(true, mErrorInfo.getErrorMsg());
        } else if (mErrorInfo != null
                && "products.getrecommendedproductlist".equals(mErrorInfo.method)
                && (mTempTwoData == null || mTempTwoData.size() == 0)) {// 防止出异常，在有数据显示情况下不用异常处理的判断
            findViewById(R.id.body_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.load_faillayout).setVisibility(View.GONE);
            mCurrentPage--;
            showOrHideEmptyView(true, mErrorInfo.getErrorMsg());
        } else if (mErrorInfo != null && mErrorInfo.method.equals("products.getbargainheader")) {
            showOrHideEmptyView(true, mErrorInfo.getErrorMsg(), true);
        }
    }

    /**
     * Dispatches on the response type; any other type goes to the base class. Every path ends by
     * stopping both indicators, re-enabling both pulls, clearing isRequesting and stamping
     * lastRefreshTime.
     */
    @Override
    public void inflateContentViews(Object result) {
        if (result instanceof LimitBuyTabResponse) {
            LimitBuyTabResponse response = (LimitBuyTabResponse) result;
            if (response != null && response.getStatusCode() == 200 && response.getData() != null) {
                mLimitBuyTabBeans = response.getData();
                // An empty tab list shows no tabs and requests no page, but the title is still set
                // below.
                if (mLimitBuyTabBeans.size() > 0) {
                    refreshTabUI();
                    // Must follow refreshTabUI, because that method sets mTabCurrentType, which
                    // requestPageData uses to pick the template.
                    requestPageData();
                }
            } else {
                // A failed tab response shows the empty view with a retry that re-requests the
                // tabs.
                showOrHideEmptyView(true, response.getErrMsg(), true);
            }
            setPageTitle(response != null ? response.getTitle() : null);
        } else if (result instanceof LimitBuyTempOneResponse) {
            LimitBuyTempOneResponse response = (LimitBuyTempOneResponse) result;
            if (response != null && response.getStatusCode() == 200 && response.getData() != null) {
                // The server's page count and current page replace the local values. Later
                // load-more checks rely on them.
                mPageCount = response.getData().getPage_count();
                mCurrentPage = response.getData().getCurrent_page();
                ArrayList<LimitBuyTempOneResponse.Activityinfo> mActivityInfos = response
                        .getData().getActivityinfo();
                if (mActivityInfos != null && mActivityInfos.size() > 0) {
                    // Flattens every group's activity list into one list, in order. For example,
                    // groups of 3 and 2 items give 5 rows.
                    ArrayList<LimitBuyTempOneResponse.ActivityBean> _tmpActivity = new ArrayList<LimitBuyTempOneResponse.ActivityBean>();
                    for (LimitBuyTempOneResponse.Activityinfo activityinfo : mActivityInfos) {
                        _tmpActivity.addAll(activityinfo.getActivitylist());
                    }
                    if (mTempOneData == null) {
                        mTempOneData = new ArrayList<LimitBuyTempOneResponse.ActivityBean>();
                    }
                    // Page 1, from a refresh, tab switch or retry, replaces the list; later pages
                    // append. A page of 0 or less leaves the list unchanged.
                    if (mCurrentPage == 1) {
                        mTempOneData = _tmpActivity;
                    } else if (mCurrentPage > 1) {
                        mTempOneData.addAll(_tmpActivity);
                    }
                }
                // Called even when no groups came back. refreshTempOneUI then shows the empty tip
                // if the list is still empty.
                refreshTempOneUI();
            } else {
                // A failed page rolls back the page index. The empty view appears only if nothing
                // is on screen.
                mCurrentPage--;
                if (mTempOneData == null || mTempOneData.size() == 0) {
                    showOrHideEmptyView(true, response.getErrMsg());
                }
            }
        } else if (result instanceof LimitBuyTempTwoResponse) {
            LimitBuyTempTwoResponse response = (LimitBuyTempTwoResponse) result;
            if (response != null && response.getStatusCode() == 200 && response.getData() != null) {
                mPageCount = response.getData().getPage_count();
                mCurrentPage = response.getData().getCurrent_page();
                if (response.getData().getProductlist() != null) {
                    if (mTempTwoData == null) {
                        mTempTwoData = new ArrayList<LimitBuyProductBean>();
                    }
                    // Same merge rule as template one: page 1 takes the server's list as it is,
                    // and later pages append to it.
                    if (mCurrentPage == 1) {
                        mTempTwoData = response.getData().getProductlist();
                    } else if (mCurrentPage > 1) {
                        mTempTwoData.addAll(response.getData().getProductlist());
                    }
                }
                refreshTempTwoUI();
            } else {
                // Rollback and empty-view rule mirror the template-one failure branch.
                mCurrentPage--;
                if (mTempTwoData == null || mTempTwoData.size() == 0) {
                    showOrHideEmptyView(true, response.getErrMsg());
                }
            }
        } else {
            super.inflateContentViews(result);
        }

        this.mLVData.stopRefresh();
        this.mLVData.stopLoadMore();
        // Re-enables pull-load after more() disabled it on the last page. A new response can
        // change mPageCount.
        this.mLVData.setPullRefreshEnable(true);
        this.mLVData.setPullLoadEnable(true);

        isRequesting = false;
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Selects the first tab, then builds a tab view and adapter sized to the tab count and hands
     * them the beans.
     */
    private void refreshTabUI() {
        if (mLimitBuyTabBeans == null || mLimitBuyTabBeans.size() <= 0) {
            return;
        }
        // 默认选中第一个Tab
        mTabCurrentType = mLimitBuyTabBeans.get(0).getBargaintagtype();
        mLimitBuyTabBeans.get(0).setSelected(true);
        mLimitBuyTabView = new LimitBuyTabView(LimitBuyActivity.this,
                mLimitBuyTabBeans.size());
        mTabAdapter = new GridViewAdapter(LimitBuyActivity.this,
                mLimitBuyTabBeans.size(), 0, 0, mLimitBuyTabView);
        if (mLVTab != null) {
            mLVTab.setAdapter(mTabAdapter);
        }

        mTabAdapter.changeData(mLimitBuyTabBeans);
    }

    /**
     * An empty list rolls back the page and shows the empty tip. Otherwise the adapter is created
     * once and reused. It is attached to the list only when the previous render was template two
     * or there was none. Example: moving from tab type 3 to type 1 attaches it, while moving from
     * type 1 to 2 keeps it and only swaps the data and tab type.
     */
    private void refreshTempOneUI() {
        if (mTempOneData == null || mTempOneData.size() == 0) {
            mCurrentPage--;
            showOrHideEmptyView(true, getString(R.string.limit_buy_coming_content_empty_tip));
            return;
        }
        showOrHideEmptyView(false, "");

        if (mLimitBuyTempOneAdapter == null) {
            mLimitBuyTempOneAdapter = new LimitBuyTempOneAdapter(this);
        }
        if (((TAB_LIMIT_TYPE_PRODUCT == mTabPreType) || (-1 == mTabPreType))
                && mLVData != null) {
            //适配器 类型是一种的，统一用一种
            mLVData.setAdapter(mLimitBuyTempOneAdapter);
        }

        mLimitBuyTempOneAdapter.changeData(mTempOneData);
        mLimitBuyTempOneAdapter.setmTabSelectedType(mTabCurrentType);
        mTabPreType = mTabCurrentType;
    }

    /**
     * Mirror of refreshTempOneUI for template two. It attaches its adapter whenever the previous
     * render was not type 3, which includes the first render at -1.
     */
    private void refreshTempTwoUI() {
        if (mTempTwoData == null || mTempTwoData.size() == 0) {
            mCurrentPage--;
            showOrHideEmptyView(true, getString(R.string.limit_buy_coming_content_empty_tip));
            return;
        }
        showOrHideEmptyView(false, "");
        if (mLimitBuyTempTwoAdapter == null) {
            mLimitBuyTempTwoAdapter = new LimitBuyTempTwoAdapter(this);
        }
        if ((TAB_LIMIT_TYPE_PRODUCT != mTabPreType) && mLVData != null) {
            //适配器 类型是一种的，统一用一种
            mLVData.setAdapter(mLimitBuyTempTwoAdapter);
        }
        mLimitBuyTempTwoAdapter.changeData(mTempTwoData);
        mTabPreType = mTabCurrentType;
    }


    /**
     * 控制 empty 的显示和隐藏
     *
     * @param isShow  是否显示
     * @param content 空时的提示
     */
    private void showOrHideEmptyView(boolean isShow, String content) {
        this.showOrHideEmptyView(isShow, content, false);
    }


    /**
     * 控制 empty 的显示和隐藏
     *
     * @param isShow       是否显示
     * @param content      空时的提示
     * @param isTabRequest 是否重新请求tab
     */
    private void showOrHideEmptyView(boolean isShow, String content, final boolean isTabRequest) {
        if (isFinishing()) {
            return;
        }
        if (isShow) {
            mTVEmptyTip.setText(StringUtil.nullToEmpty(content));
            mLVData.setVisibility(View.GONE);
            mRLEmpty.setVisibility(View.VISIBLE);
            mTVEmptyTip.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    isShowFullScreenLoading = true;
                    if (isTabRequest) {
                        requestTabData();
                    } else {
                        mCurrentPage = 1;
                        mPageCount = -1;
                        requestPageData();
                    }
                }
            });
        } else {
            mLVData.setVisibility(View.VISIBLE);
            mRLEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * 点击tab
     *
     * @param index 选中item的index
     */
    public void onTabState2SelectedChange(final int index) {
        if (isRequesting) {
            return;
        }
        if (index >= 0 && index < mLimitBuyTabBeans.size()) {
            if (mTabCurrentType == mLimitBuyTabBeans.get(index).getBargaintagtype()) {
                return;
            }
            isShowFullScreenLoading = true;
            mCurrentPage = 1;
            mPageCount = -1;
            mTabCurrentType = mLimitBuyTabBeans.get(index).getBargaintagtype();
            showOrHideEmptyView(false, null);
            changeAllTabState2Normal();
            mLimitBuyTabBeans.get(index).setSelected(true);
            mTabAdapter.changeData(mLimitBuyTabBeans);
            clearTempOneListData();
            clearTempTwoListData();
            requestPageData();
        }
    }

    /**
     * Clears every tab's selection flag so only the newly chosen tab ends up selected.
     */
    private void changeAllTabState2Normal() {
        for (int i = 0; i < mLimitBuyTabBeans.size(); i++) {
            mLimitBuyTabBeans.get(i).setSelected(false);
        }
    }

    /**
     * 清空模板一的列表数据
     */
    private void clearTempOneListData() {
        if (mTempOneData != null) {
            mTempOneData.clear();
        }
        if (mLimitBuyTempOneAdapter != null) {
            mLimitBuyTempOneAdapter.changeData(mTempOneData);
        }
    }


    /**
     * 清空模板二的列表数据
     */
    private void clearTempTwoListData() {
        if (mTempTwoData != null) {
            mTempTwoData.clear();
        }
        if (mLimitBuyTempTwoAdapter != null) {
            mLimitBuyTempTwoAdapter.changeData(mTempTwoData);
        }
    }

    /**
     * ICallback hook; callbacks are ignored.
     */
    @Override
    public void callback(int callBackType, Object... data) {
    }

    /**
     * Opens the web view activity with a rules-page title, no bottom bar and a fixed help page
     * address.
     */
    @Override
    public void onClickTitleBarRightBtn(TextView view) {
        super.onClickTitleBarRightBtn(view);
        Intent mIntent = new Intent(this, BaseWebviewActivity.class);
        mIntent.putExtra(BaseWebviewActivity.TITLECONTENT_INTENT_KEY,
                "特卖频道规则说明");
        mIntent.putExtra(BaseWebviewActivity.BOTTOMBAR_INTENT_KEY, false);
        mIntent.putExtra(BaseWebviewActivity.LOADURL_INTENT_KEY,
                "https://m.store.example/Help/Index?pageName=LimitedTimeSell");
        this.startActivity(mIntent);
    }

    @Override
    protected void onClickClient(View client) {
    }

    /**
     * Empties and drops the three data lists after the base teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLimitBuyTabBeans != null) {
            mLimitBuyTabBeans.clear();
            mLimitBuyTabBeans = null;
        }

        if (mTempOneData != null) {
            mTempOneData.clear();
            mTempOneData = null;
        }

        if (mTempTwoData != null) {
            mTempTwoData.clear();
            mTempTwoData = null;
        }
    }

    /**
     * Builds a tab response locally with errCode 200 and five tabs of types 1 to 5, the first one
     * marked selected.
     */
    private LimitBuyTabResponse getTabData() {
        LimitBuyTabResponse mTabResponse = new LimitBuyTabResponse();
        mTabResponse.setErrCode(200);
        ArrayList<LimitBuyTabBean> list = new ArrayList<LimitBuyTabBean>();

        LimitBuyTabBean mLimitBuyTabBean1 = new LimitBuyTabBean();
        mLimitBuyTabBean1.setSelected(true);
        mLimitBuyTabBean1.setBargaintagname("推荐");
        mLimitBuyTabBean1.setBargaintagtype(1);
        list.add(mLimitBuyTabBean1);

        LimitBuyTabBean mLimitBuyTabBean2 = new LimitBuyTabBean();
        mLimitBuyTabBean2.setBargaintagname("最新");
        mLimitBuyTabBean2.setBargaintagtype(2);
        list.add(mLimitBuyTabBean2);

        LimitBuyTabBean mLimitBuyTabBean3 = new LimitBuyTabBean();
        mLimitBuyTabBean3.setBargaintagname("特卖爆推");
        mLimitBuyTabBean3.setBargaintagtype(3);
        list.add(mLimitBuyTabBean3);

        LimitBuyTabBean mLimitBuyTabBean4 = new LimitBuyTabBean();
        mLimitBuyTabBean4.setBargaintagname("倒计时");
        mLimitBuyTabBean4.setBargaintagtype(4);
        list.add(mLimitBuyTabBean4);

        LimitBuyTabBean mLimitBuyTabBean5 = new LimitBuyTabBean();
        mLimitBuyTabBean5.setBargaintagname("预告");
        mLimitBuyTabBean5.setBargaintagtype(5);
        list.add(mLimitBuyTabBean5);

        mTabResponse.setData(list);
        return mTabResponse;
    }

    /**
     * Builds a template-one response with status 200, holding one group of five activities. Every
     * start time is the current time plus 172800000 ms, which is 48 hours ahead.
     */
    private LimitBuyTempOneResponse getTempOneData() {
        LimitBuyTempOneResponse tempOneResponse = new LimitBuyTempOneResponse();
        tempOneResponse.setStatusCode(200);
        LimitBuyTempOneResponse.LimitBuyTempOneData tempOneData = new LimitBuyTempOneResponse.LimitBuyTempOneData();
        ArrayList<LimitBuyTempOneResponse.Activityinfo> activityinfolist = new ArrayList<LimitBuyTempOneResponse.Activityinfo>();
        LimitBuyTempOneResponse.Activityinfo activityinfo = new LimitBuyTempOneResponse.Activityinfo();
        ArrayList<LimitBuyTempOneResponse.ActivityBean> acitityList = new ArrayList<LimitBuyTempOneResponse.ActivityBean>();

        LimitBuyTempOneResponse.ActivityBean activityBean = new LimitBuyTempOneResponse.ActivityBean();
        activityBean.setName("MLB 时尚休闲运动服装");
        activityBean.setDiscount("12");
        activityBean.setLeftsecond("59000");
        activityBean.setStarttime(System.currentTimeMillis() + 172800000 + "");
        activityBean.setImgurl("assets://test_limit_buy.png");
        acitityList.add(activityBean);

        LimitBuyTempOneResponse.ActivityBean activityBean1 = new LimitBuyTempOneResponse.ActivityBean();
        activityBean1.setName("MLB 时尚休闲运动服装");
        activityBean1.setDiscount("12");
        activityBean1.setSalelabelname("满减");
        activityBean1.setLeftsecond("1200000");
        activityBean1.setStarttime(System.currentTimeMillis() + 172800000 + "");
        activityBean1.setImgurl("assets://test_limit_buy.png");
        acitityList.add(activityBean1);

        LimitBuyTempOneResponse.ActivityBean activityBean2 = new LimitBuyTempOneResponse.ActivityBean();
        activityBean2.setName("MLB 时尚休闲运动服装");
        activityBean2.setDiscount("12");
        activityBean2.setLeftsecond("1200000");
        activityBean2.setStarttime(System.currentTimeMillis() + 172800000 + "");
        activityBean2.setImgurl("assets://test_limit_buy.png");
        acitityList.add(activityBean2);

        LimitBuyTempOneResponse.ActivityBean activityBean3 = new LimitBuyTempOneResponse.ActivityBean();
        activityBean3.setName("MLB 时尚休闲运动服装");
        activityBean3.setDiscount("12");
        activityBean3.setLeftsecond("86400000");
        activityBean3.setStarttime(System.currentTimeMillis() + 172800000 + "");
        activityBean3.setImgurl("assets://test_limit_buy.png");
        acitityList.add(activityBean3);

        LimitBuyTempOneResponse.ActivityBean activityBean4 = new LimitBuyTempOneResponse.ActivityBean();
        activityBean4.setName("MLB 时尚休闲运动服装");
        activityBean4.setDiscount("12");
        activityBean4.setSalelabelname("满减");
        activityBean4.setLeftsecond("172800000");
        activityBean4.setStarttime(System.currentTimeMillis() + 172800000 + "");
        activityBean4.setImgurl("assets://test_limit_buy.png");
        acitityList.add(activityBean4);
        activityinfo.setActivitylist(acitityList);
        activityinfolist.add(activityinfo);

        tempOneData.setActivityinfo(activityinfolist);
        tempOneResponse.setData(tempOneData);
        return tempOneResponse;
    }

    /**
     * Creates a response marked with errCode 200 and fills five product beans into a local list.
     * Each bean has a name, an end time, two prices and promotion labels added to one tag list
     * shared by all five.
     */
    private LimitBuyTempTwoResponse getTempTwoData() {
        LimitBuyTempTwoResponse tempTwoResponse = new LimitBuyTempTwoResponse();
        tempTwoResponse.setErrCode(200);

        ArrayList<LimitBuyProductBean.PromotionTag> tagsList = new ArrayList<LimitBuyProductBean.PromotionTag>();
        ArrayList<LimitBuyProductBean> list = new ArrayList<LimitBuyProductBean>();

        LimitBuyProductBean productBean1 = new LimitBuyProductBean();
        productBean1.setName("宝仕莱优雅十字纹女士手提包BSLX-10117");
        productBean1.setEndtimesecond("59000");
        productBean1.setPrice("1000.00");
        productBean1.setYt_price("800.00");
        LimitBuyProductBean.PromotionTag tag1_1 = productBean1.new PromotionTag();
        tag1_1.setPlabel("满减");
        tagsList.add(tag1_1);
        LimitBuyProductBean.PromotionTag tag1_2 = productBean1.new PromotionTag();
        tag1_2.setPlabel("多买多折");
        tagsList.add(tag1_2);
        productBean1.setPromotionlist(tagsList);
        list.add(productBean1);

        LimitBuyProductBean productBean2 = new LimitBuyProductBean();
        productBean2.setName("佐奈美（SNAMAI）双层两用锆石珍珠戒指8-9MM");
        productBean2.setEndtimesecond("1200000");
        productBean2.setPrice("2000.00");
        productBean2.setYt_price("1800.00");
        LimitBuyProductBean.PromotionTag tag2_1 = productBean2.new PromotionTag();
        tag2_1.setPlabel("满减");
        tagsList.add(tag2_1);
        productBean2.setPromotionlist(tagsList);
        list.add(productBean2);

        LimitBuyProductBean productBean3 = new LimitBuyProductBean();
        productBean3.setName("宝仕莱优雅十字纹女士手提包BSLX-10117");
        productBean3.setEndtimesecond("18000000");
        productBean3.setPrice("1000.00");
        productBean3.setYt_price("800.00");
        LimitBuyProductBean.PromotionTag tag3_1 = productBean3.new PromotionTag();
        tag3_1.setPlabel("满减");
        tagsList.add(tag3_1);
        LimitBuyProductBean.PromotionTag tag3_2 = productBean3.new PromotionTag();
        tag3_2.setPlabel("多买多折");
        tagsList.add(tag3_2);
        productBean3.setPromotionlist(tagsList);
        list.add(productBean3);

        LimitBuyProductBean productBean4 = new LimitBuyProductBean();
        productBean4.setName("佐奈美（SNAMAI）双层两用锆石珍珠戒指8-9MM");
        productBean4.setEndtimesecond("86400000");
        productBean4.setPrice("2000.00");
        productBean4.setYt_price("1800.00");
        LimitBuyProductBean.PromotionTag tag4_1 = productBean4.new PromotionTag();
        tag4_1.setPlabel("满减");
        tagsList.add(tag4_1);
        LimitBuyProductBean.PromotionTag tag4_2 = productBean4.new PromotionTag();
        tag4_2.setPlabel("多买多折");
        tagsList.add(tag4_2);
        productBean4.setPromotionlist(tagsList);
        list.add(productBean4);

        LimitBuyProductBean productBean5 = new LimitBuyProductBean();
        productBean5.setName("宝仕莱优雅十字纹女士手提包BSLX-10117");
        productBean5.setEndtimesecond("259200000");
        productBean5.setPrice("1000.00");
        productBean5.setYt_price("800.00");
        LimitBuyProductBean.PromotionTag tag5_1 = productBean5.new PromotionTag();
        tag5_1.setPlabel("满减");
        tagsList.add(tag5_1);
        productBean5.setPromotionlist(tagsList);
        list.add(productBean5);

        return tempTwoResponse;
    }
}
