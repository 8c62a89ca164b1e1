/*
 * Runs the home screen of the app: a pull-to-refresh list of server-driven templates, loaded page
 * by page, with a pinned page-navigation (PN) header that follows the scroll. process fires the
 * first requests (tab bar, home page 1 plus the home ad, common settings, cart count), and every
 * answer comes back through basicHandler into inflateContentViews, which dispatches on the
 * response type. Home pages update pageIndex, templateList and mHomeData, then refreshTemplateList
 * rebuilds the adapter and the PN lookup maps. Scroll callbacks read those maps to show, hide and
 * scroll the PN header. A PN tap on a template not yet loaded keeps requesting pages until the
 * template appears or the pages run out.
 */
package com.evtemex.home.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.BaseActivity;
import com.evtemex.CaptureActivity;
import com.evtemex.GuideActivity;
import com.evtemex.MyApplication;
import com.evtemex.R;
import com.evtemex.WelcomeActivity;
import com.evtemex.YTLocationService;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.bi.util.BIPageType;
import com.evtemex.cms.publish.ApplicationDTO;
import com.evtemex.cms.publish.Upgrade;
import com.evtemex.common.BaseListActivity;
import com.evtemex.common.HomeTab;
import com.evtemex.common.ShopcartHelper;
import com.evtemex.common.bean.H5CacheResponse;
import com.evtemex.common.bean.HomeTabBarResponse;
import com.evtemex.common.bean.ShopcartQuantityResponse;
import com.evtemex.commonsetting.bean.HomeCommonRequest;
import com.evtemex.commonsetting.bean.HomeCommonResponse;
import com.evtemex.home.bean.HomeRequest;
import com.evtemex.home.bean.HomeResponse;
import com.evtemex.home.bean.TemplateBanner;
import com.evtemex.home.util.UpdateApkUtils;
import com.evtemex.html5.utils.H5HttpHijackUtils;
import com.evtemex.html5.utils.H5ResourceCacheMananger;
import com.evtemex.html5.utils.H5ResourceRequestIntercept;
import com.evtemex.html5.utils.H5ResourceUtils;
import com.evtemex.html5.utils.H5SaveNativeUtils;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.jump.JumpCtrler;
import com.evtemex.module.ad.AdAppStartActivity;
import com.evtemex.module.ad.AdHomePopupWindow;
import com.evtemex.module.ad.bean.AdHomeBean;
import com.evtemex.module.ad.bean.AdHomeRequest;
import com.evtemex.module.ad.bean.AdHomeResponse;
import com.evtemex.module.ad.utils.AdCacheBean;
import com.evtemex.module.ad.utils.AdUtils;
import com.evtemex.module.common.utils.ListUtils;
import com.evtemex.module.home.CommonConfigUtils;
import com.evtemex.module.home.SchemeUtils;
import com.evtemex.module.login.utils.LoginUtils;
import com.evtemex.module.search.ui.SearchActivity;
import com.evtemex.parse.MessageCountParser;
import com.evtemex.template.TemplateType;
import com.evtemex.template.bean.TemplateInfo;
import com.evtemex.template.interfaces.IDataPageNavigation;
import com.evtemex.template.utils.LayoutUtils;
import com.evtemex.template.utils.PNTemplateUtils;
import com.evtemex.template.view.PageNavigationControl;
import com.evtemex.template.view.PageNavigationHeaderControl;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.Constant;
import com.evtemex.tools.FileUtils;
import com.evtemex.tools.GsonUtil;
import com.evtemex.tools.IOUtils;
import com.evtemex.tools.SharedPreferencesTools;
import com.evtemex.tools.SingletonTopUtil;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.net.DataServer;
import com.evtemex.tools.net.facade.FacadeProxy;
import com.evtemex.tools.ui.listview.CXListView;
import com.evtemex.update.bean.UpdateRequest;
import com.evtemex.update.bean.UpdateResponse;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import welbetia.AppTabBarImageType;
import welbetia.AppTabBarSetDTO;
import welbetia.apptabbarv2;

/**
 * Implements the scroll listener itself so that onScroll and onScrollStateChanged can drive the PN
 * header and the pull-up load switch.
 */
public class HomeActivity extends BaseListActivity implements AbsListView.OnScrollListener {

    /**
     * Same object as mListView after createLinearBody, kept under its own type for the
     * pull-refresh and load-more controls.
     */
    private CXListView xListView;
    /**
     * Built in createLinearBody, so it is still null before that runs; onResume and onPause check
     * for that.
     */
    private HomeAdapter homeAdapter = null;

    /**
     * Static, so all instances of this activity share one last-refresh timestamp; onRefresh
     * compares the current time against it.
     */
    private static long currentTimeMillis;
    /**
     * Milliseconds, so a pull within 15 seconds of currentTimeMillis is stopped without a request.
     */
    private final long MIN_REFRESH_TIME = 15000;

    /**
     * Last successful page payload; its totalPageCount against currentPageIndex decides whether
     * more pages exist, in onScrollStateChanged and scrollToTemplate.
     */
    private HomeResponse.HomeData mHomeData;
    /**
     * Target template to scroll to; -1 means none. gotoSpecifyTemplate acts only on values above 0
     * and resets it to -1 once it finds a match.
     */
    private int templateID = -1;
    /**
     * Intent extra holding the target template id as a string; process and onNewIntent parse it
     * into templateID.
     */
    public static final String KEY_TEMPLATEID = "templateid";
    public static final String INTENT_KEY_APP_START_AD_JUMP_URL = "app_start_ad_jump_url"; //开机启动页广告跳转url，用于打开首页后再打开
    public static final String INTENT_KEY_FROM = "INTENT_KEY_FROM";                 //记录上一个Activity信息
    /**
     * Null until the first successful home response; a refresh replaces it and a load-more appends
     * to it.
     */
    private ArrayList<TemplateInfo> templateList = null;

    /**
     * Last page received, starting at 1. A refresh resets it to 1, a load-more advances it to the
     * page it requests, and failures step it back.
     */
    private int pageIndex = 1;// 当前请求的页面，从1开始
    /**
     * Together with isLoadingMore, it is set in getData and cleared in inflateContentViews, and
     * getData sets exactly one of the two, so at most one load runs at a time.
     */
    private volatile boolean isLoadingNew = false;
    private volatile boolean isLoadingMore = false;
    /**
     * Reused for every page request; only the first one is created with the loading indicator on.
     */
    private HomeRequest homeRequest = null;

    // 首页广告弹出框相关变量
    private boolean isAdHomeRequesting = false;
    /**
     * Created lazily by the first ad response that carries an image; later responses reuse it.
     */
    private AdHomePopupWindow mAdHomePopupWindow = null;

    /**
     * Container pinned above the list that holds the PN header view; processPVScroll toggles its
     * visibility.
     */
    private LinearLayout layout_pagenavigation;
    private PageNavigationHeaderControl pnHeaderViewControl;
    //当前模板位置
    private int curPNTemplatePosition = -1;
    //数据源 key=所在位置(加上Header),value=templateId
    private HashMap<Integer, Integer> tmplateIdAllMap = new HashMap<Integer, Integer>();
    /**
     * Maps a child template id to its PN parent template id, as read by getPNParentTemplateId.
     */
    private HashMap<Integer, Integer> tmplatePNMap = new HashMap<Integer, Integer>();
    /**
     * Maps a PN template id to its TemplateInfo, read by getPNTemplate and refreshPNTemplate.
     */
    private HashMap<Integer, TemplateInfo> pageNavigationMap = new HashMap<Integer, TemplateInfo>();

    //PN继续加载更多
    boolean isPNContinueLoadMore = false;
    //第一个PN所在位置
    int firstPNPosition = -1;
    //当前滑动位置
    private int curScrollPosition = -1;
    /**
     * Set by checkPNHeaderData to the list position whose PN data the header last showed.
     */
    private int curScrollPnPosition = -1;
    //滑动方向
    boolean isUpSlide = false;

    /**
     * Sets the base-class display flags for this screen and marks it as the HOME tab.
     */
    @Override
    protected void initialize() {
        mHideInfoBar = false;
        mHideTitleBar = true;
        mHasTitle = true;
        mHasNavigateBar = true;
        mShowBody = true;
        mIsTop = true;
        mIsConnectNet = false;

        homeTab = HomeTab.HOME;
    }

    /**
     * Inflates the title bar; clicks on the search entry go to onClickClient, because this
     * activity is the listener.
     */
    @Override
    protected View createHead() {
        YTLog.debugInfo("createHead", "createHead");
        View view = getLayoutInflater().inflate(R.layout.home_titlelayout, null);
        home_new_search = (LinearLayout) view.findViewById(R.id.home_new_search);
        home_new_search.setOnClickListener(this);
        return view;
    }

    /**
     * Builds the list body. Pull-up loading starts off and is turned on only by
     * onScrollStateChanged when another page exists.
     */
    @Override
    protected View createLinearBody() {
        View view = getLayoutInflater().inflate(R.layout.home_majorlayout, null);
        xListView = (CXListView) view.findViewById(R.id.home_listview);
        layout_pagenavigation = (LinearLayout) view.findViewById(R.id.layout_pagenavigation);
        initPageNavigationUI();
        mListView = xListView;
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.setOnScrollListener(this);
        setListViewCallback(this);
        // 消除xlistview滚到尽头后因弹簧效果动到看不到背景
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Found through the activity's window rather than through the body view inflated just
        // above.
        home_scan = (ImageView) findViewById(R.id.home_scan);
        home_scan.setOnClickListener(this);
        //默认值使用 0 长整型不能用TRUE
        if (0 == getSharedPreferences("publicfile", MODE_PRIVATE).getLong("starts", 0)) {
            getSharedPreferences("publicfile", MODE_PRIVATE).edit().putBoolean("first_start", false)
                    .putLong("starts", System.currentTimeMillis()).commit();
        }
        // The adapter is set on the list before bindRecyclerListener attaches it to the list's
        // view recycling.
        homeAdapter = new HomeAdapter(this);
        mListView.setAdapter(homeAdapter);
        homeAdapter.bindRecyclerListener(mListView);
        return view;
    }

    /**
     * Order matters: the tab-bar redirect runs on the launch intent first, then the target
     * template id is read before the first page request, so refreshTemplateList can jump to it.
     * The requests that follow run in parallel, and each answer arrives in inflateContentViews.
     */
    @Override
    protected void process(final Bundle savedInstanceState) {
        super.process(savedInstanceState);
        handleTabBarData();
        String tempID = getIntent().getStringExtra(KEY_TEMPLATEID);
        templateID = StringUtil.parseInt(tempID);
        setStyleCustom();
        getHomeTabBarData();
        getData(false);
        getHomeCommonSettings();
        ShopcartHelper.getShopcartQuantity(HomeActivity.this, basicHandler, false);
        // With null data this applies the background colour cached from an earlier response before
        // any network answer.
        setListViewBgColor(null);
        SchemeUtils.jump2Uri(this, basicHandler);
    }

    /**
     * Throttles refreshes: if no more than MIN_REFRESH_TIME has passed since currentTimeMillis,
     * the spinner is stopped and no request is sent. Otherwise it logs an analytics event carrying
     * the target template id, or an empty string for -1, and reloads from page 1.
     */
    @Override
    public void onRefresh(View view) {
        // 防止首页重复刷新，规定间隔时间
        if ((System.currentTimeMillis() - currentTimeMillis) <= MIN_REFRESH_TIME) {
            ((CXListView) mListView).stopRefresh();
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("common_id", -1 == templateID ? "" : "" + templateID);
            EvtemexBiAgent.onEvent(this, BIPageType.getPageType(HomeActivity.class.getName()),
                    "300002", params);
            getData(false);
        }
    }

    /**
     * Pull-up handler; getData(true) asks for the page after pageIndex.
     */
    @Override
    public void more(View view) {
        getData(true);
    }

    /**
     * Jumps within the already loaded list only when the intent carries a non-empty template id;
     * the scheme jump runs either way.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String tempID = getIntent().getStringExtra(KEY_TEMPLATEID);
        if (!StringUtil.isEmpty(tempID)) {
            templateID = StringUtil.parseInt(tempID);
            gotoSpecifyTemplate(templateList);
        }
        SchemeUtils.jump2Uri(this, basicHandler);
    }

    /**
     * Restarts the banner auto-scroll stopped in onPause and redraws the list. An existing ad
     * popup is told to resume against the root layout.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (homeAdapter != null) {
            homeAdapter.startAutoScrollBanner();
            homeAdapter.notifyDataSetChanged();
        }
        if (mAdHomePopupWindow != null) {
            mAdHomePopupWindow.onResume(mRootLayout);
        }
    }

    /**
     * Returns an empty string when no target template is set; otherwise the id as text.
     */
    @Override
    public String getPageId() {
        return (-1 == templateID ? "" : templateID + "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (homeAdapter != null) {
            homeAdapter.stopAutoScrollBanner();
        }
    }

    /**
     * 获取首页通用配置信息
     */
    private void getHomeCommonSettings() {
        // The answer is handled by the HomeCommonResponse branch of inflateContentViews.
        HomeCommonRequest params = new HomeCommonRequest();
        DataServer.asyncGetData(params, HomeCommonResponse.class, basicHandler);
    }

    //获取tabbar多套皮
    private void getHomeTabBarData() {
        // The version of the locally cached tab bar is sent with the request. When nothing is
        // cached, a fixed version string is sent instead.
        AppTabBarSetDTO iAppTabBarDTO = getHomeTabLayout().getLocalCacheTabBarData();
        FacadeProxy facadeProxy = new FacadeProxy(apptabbarv2.class);
        facadeProxy.setRequestBasicParams(HomeTabBarResponse.class, basicHandler);
        // This background request shows neither an error dialog nor a loading indicator.
        facadeProxy.getDefaultGateWayRequest().setShowErrorDialog(false);
        facadeProxy.getDefaultGateWayRequest().setShowLoading(false);
        apptabbarv2 iAppTabBarFacade = facadeProxy.getFacadeService();
        String version = iAppTabBarDTO == null ? "630822817000000000" : iAppTabBarDTO.version;
        // The HomeTabBarResponse goes to handleTabBarResponse only when its error code equals the
        // success code checked there.
        iAppTabBarFacade.getlastapptabbar(version, AppTabBarImageType.Triple);
    }

    /**
     * 获取h5缓存信息
     */
    private void getH5CacheData() {
        // A null list of cached H5 applications becomes an empty list, so the upgrade request is
        // still sent.
        List<ApplicationDTO> list = H5ResourceUtils.getH5CacheApplications4Request();
        if (list == null) {
            list = new ArrayList<ApplicationDTO>();
        }
        FacadeProxy facadeProxy = new FacadeProxy(Upgrade.class);
        facadeProxy.setRequestBasicParams(H5CacheResponse.class, basicHandler);
        facadeProxy.getDefaultGateWayRequest().setShowErrorDialog(false);
        facadeProxy.getDefaultGateWayRequest().setShowLoading(false);
        Upgrade upgrade = facadeProxy.getFacadeService();
        // The answer reaches the H5CacheResponse branch of inflateContentViews.
        upgrade.getUpgradeInfo(list);
    }

    /**
     * 获取版本信息,检测更新信息
     */
    private void updateVersion() {
        // UpdateResponse has no branch of its own in inflateContentViews, so it falls through to
        // the base class handler.
        UpdateRequest params = new UpdateRequest();
        DataServer.asyncGetData(params, UpdateResponse.class, basicHandler);
    }

    /**
     * 停止下拉刷新和加载
     *
     * @param stopRefresh
     * @param stopLoadMore
     */
    private void stopRefreshAndLoadMore(boolean stopRefresh, boolean stopLoadMore) {
        // The null check covers calls made before createLinearBody has built the list.
        if (xListView != null) {
            if (stopRefresh) {
                xListView.stopRefresh();
            }

            if (stopLoadMore) {
                xListView.stopLoadMore();
            }
        }
    }

    /**
     * 是否正在加载数据
     *
     * @return
     */
    private boolean isLoadding() {
        return isLoadingMore || isLoadingNew;
    }

    /**
     * @param isLoadMore 是否只是加载更多的数据
     */
    public void getData(boolean isLoadMore) {
        // While a load is in flight, nothing new is sent; only the indicator of the other gesture
        // is stopped. For example, a pull-to-refresh during a load-more stops the refresh spinner,
        // and a load-more during a refresh stops the load-more footer. A repeat of the same
        // gesture does nothing.
        if (isLoadding()) {
            if (isLoadingMore) {
                if (!isLoadMore) {
                    stopRefresh();
                }
            } else if (isLoadingNew) {
                if (isLoadMore) {
                    stopLoadMore();
                }
            }
        } else {
            // Exactly one flag becomes true, matching the kind of request about to be sent.
            isLoadingNew = !isLoadMore;
            isLoadingMore = isLoadMore;
            // Only the very first home request shows the loading indicator; refreshes rely on the
            // pull spinner instead.
            if (null == homeRequest) {
                homeRequest = new HomeRequest();
                homeRequest.setShowLoading(true);
            } else {
                homeRequest.setShowLoading(false);
            }
            // A refresh always restarts at page 1, so inflateContentViews will replace the list
            // rather than append to it.
            if (!isLoadMore) {
                pageIndex = 1;
                homeRequest.currentPageIndex = pageIndex;
            } else {
                // pageIndex is advanced to the page asked for, so that a failure steps it back to
                // the last page received. With pageIndex 2 this asks for page 3, and the response's
                // currentPageIndex then sets it.
                homeRequest.currentPageIndex = ++pageIndex;
            }
            DataServer.asyncGetData(homeRequest, HomeResponse.class, basicHandler);
            // 请求完主页模板数据，再请求广告数据
            if (!isLoadMore) {
                getAdData();
            }
        }

    }

    /**
     * Sends the unread-message request with the stored device guid and user id; the pref field is
     * reassigned here. The parsed result goes to the task's parser class, not to
     * inflateContentViews.
     */
    protected void getMessageNum() {
        Map<String, String> DataMap = Tools.getDefaultMap(this);
        pref = getSharedPreferences("publicfile", MODE_PRIVATE);
        String appuid = pref.getString("appguid", "");
        String userid = pref.getString(Constant.USER_USERID, "");
        DataMap.put("method", "customer.getnewmsgcount");
        DataMap.put("gId", appuid);
        DataMap.put("userId", userid);
        DataMap.put("ver", "3.0.0");
        mRequestTask = new DataRequestTask(this, true);
        mRequestTask.execute(Integer.valueOf(4), Integer.valueOf(2), MessageCountParser.class, DataMap);
    }

    /**
     * 请求广告信息
     */
    protected void getAdData() {
        // Sends at most one ad request at a time, and only when home ads are switched on. The flag
        // is cleared by the AdHomeResponse branch or by doErrorhandle for the ad method.
        if (AdUtils.isOpenAdHome(this) && !isAdHomeRequesting) {
            isAdHomeRequesting = true;
            AdHomeRequest adRequest = new AdHomeRequest();
            DataServer.asyncGetData(adRequest, AdHomeResponse.class, basicHandler);
        }
    }

    /**
     * 刷新消息数量
     *
     * @param msgCount
     */
    private void refreshMsgCount(String msgCount) {
        // A parsed count of -1 is ignored; any other value is stored under messagecount and then
        // the tip is redrawn.
        int count = StringUtil.parseInt(msgCount);
        if (count != -1) {
            SharedPreferencesTools.getInstance(HomeActivity.this).putInt(
                    "messagecount", count);
            refreshMyEvteMexMsgTip();
        }
    }

    /**
     * 在UI线程中刷新模块列表
     */

    private void refreshTemplateList(HomeResponse.HomeData homeData, boolean isLoadMore) {
        // Builds the new page's items: the banner list wrapped as a single TemplateBanner first,
        // then the templates. A load-more appends them to templateList as they are; a refresh
        // replaces templateList with the filtered result.
        if (homeData != null) {
            ArrayList<TemplateInfo> tempList = new ArrayList<TemplateInfo>();
            if (!CListUtil.isEmpty(homeData.getBannerList())) {
                // 添加模板
                tempList.add(new TemplateBanner(homeData.getBannerList()));
            }

            if (!CListUtil.isEmpty(homeData.getTemplateList())) {
                tempList.addAll(homeData.getTemplateList());
                // saveServerTime reads the first template, which is safe here because the list was
                // just checked to be non-empty.
                saveServerTime(homeData.getTemplateList());//保存服务器时间
            }
            //首页背景颜色
            setListViewBgColor(homeData);

            if (isLoadMore) {
                if (!CListUtil.isEmpty(tempList)) {
                    if (templateList == null) {
                        templateList = new ArrayList<TemplateInfo>();
                    }
                    templateList.addAll(tempList);
                }
            } else {
                templateList = (ArrayList<TemplateInfo>) CListUtil.filter(tempList);
            }
            // The adapter gets the full list before the PN maps are rebuilt from it.
            // gotoSpecifyTemplate runs last, so a selection uses the new positions.
            homeAdapter.setBannerListId(homeData.getBannerListId());
            homeAdapter.changeList(templateList);
            refreshPNTemplate();
            gotoSpecifyTemplate(templateList);
        }
    }

    /**
     * 保存服务器时间
     *
     * @param mlist
     */
    private void saveServerTime(ArrayList<TemplateInfo> mlist) {
        // Stores device time minus server time in whole seconds under "servertime". For example, a
        // device clock at 1,000,100 s and a server time of 1,000,000,000 ms (1,000,000 s) store
        // 100, which means the device is ahead. A null first template stores nothing.
        TemplateInfo templateInfo = mlist.get(0);
        if (templateInfo != null) {
            long serverTime = templateInfo.getServerTime();
            int difSeconds = (int) (System.currentTimeMillis() / 1000)
                    - (int) (serverTime / 1000);
            SharedPreferencesTools.getInstance(getApplicationContext()).putInt(
                    "servertime", difSeconds);

        }
    }

    /**
     * 设置首页背景颜色
     */
    @SuppressLint("ResourceAsColor")
    private void setListViewBgColor(HomeResponse.HomeData homeData) {
        // With null data it applies the saved colour. With data, it saves and applies the new
        // colour only when the new colour differs from the saved one. color_F1F1F1 is the fallback
        // passed to LayoutUtils.
        String saveBgColor = SharedPreferencesTools.getInstance(getApplicationContext()).getString(
                "homebgcolor");
        if (homeData != null) {
            // 保存新的首页背景颜色
            if (!saveBgColor.equals(homeData.getTemplateBgColor())) {
                saveHomeBGColor(homeData.getTemplateBgColor());
                LayoutUtils.setBGColor(xListView, homeData.getTemplateBgColor(), R.color.color_F1F1F1);
            }
        } else {
            LayoutUtils.setBGColor(xListView, saveBgColor, R.color.color_F1F1F1);
        }
    }

    /**
     * 保存首页背景颜色
     */
    private String saveHomeBGColor(String bgColor) {
        // A blank colour is not saved, so the previous saved value stays; the colour is returned
        // unchanged.
        if (!StringUtil.isBlank(bgColor)) {
            SharedPreferencesTools.getInstance(getApplicationContext())
                    .putString("homebgcolor", bgColor);
        }
        return bgColor;
    }

    /**
     * 跳转到指定的模块listID
     *
     * @param templateList
     */
    private void gotoSpecifyTemplate(ArrayList<TemplateInfo> templateList) {
        // Finds the first non-banner template whose id equals templateID. If there is no match,
        // templateID stays set, so checkPNScroll can keep searching across later pages.
        if (templateList != null && templateID > 0) {
            int index = -1;
            boolean isPN = false;
            for (int i = 0; i < templateList.size(); i++) {
                TemplateInfo tempInfo = templateList.get(i);
                if (tempInfo instanceof TemplateBanner) {
                    continue;
                } else if (templateID == tempInfo.getTemplateID()) {
                    if (tempInfo.getTemplateTypeEnum() == TemplateType.PageNavigation) {
                        isPN = true;
                    } else {
                        isPN = false;
                    }
                    index = i;
                    // 调用完要清空
                    templateID = -1;
                    break;
                }
            }
            if (index > -1 && mListView != null) {
                // List positions count the refresh header above the templates.
                index += mListView.getHeaderViewsCount();
                if (isPN) {
                    // A PN template is selected one row further down, so the example above selects
                    // 5.
                    mListView.setSelection(index + 1);
                } else {
                    mListView.setSelection(index);
                }

            }
            //如果有PN,要进行特殊处理
            checkPNScroll();
        }
    }

    /**
     * Keeps pageIndex at 1 or more. A failed refresh steps it from 1 to 0, and this raises it back
     * to 1.
     */
    private void checkPageIndex() {
        if (pageIndex < 1) {
            pageIndex = 1;
        }
    }

    @Override
    public void doErrorhandle(ErrorInfo mErrorInfo) {
        super.doErrorhandle(mErrorInfo);
        // 如果是首页请求广告数据，失败时也做相应处理
        if (mErrorInfo != null && "home.gethomeads".equals(mErrorInfo.method)) {
            isAdHomeRequesting = false;
        }
    }

    @Override
    public void inflateContentViews(Object obj) {
        if (obj instanceof HomeResponse) {
            boolean isLoadMore = false;
            HomeResponse resp = (HomeResponse) obj;
            // 32544 is the code this file treats as success, here and for the tab-bar and H5 cache
            // answers; any other code counts as a failed page.
            if (resp.getErrCode() == 32544 && resp.getHomeData() != null) {
                HomeResponse.HomeData homeData = resp.getHomeData();
                // Any page after the first is appended; page 1 replaces the list.
                if (homeData.getCurrentPageIndex() > 1) {
                    isLoadMore = true;
                }
                mHomeData = homeData;
                pageIndex = homeData.getCurrentPageIndex();
                // Clamps to the server's page count. With current 5 and total 4, pageIndex becomes
                // 4. With total 0 it becomes 0, and checkPageIndex raises it to 1.
                if (pageIndex > homeData.getTotalPageCount()) {
                    pageIndex = homeData.getTotalPageCount();
                }
                refreshTemplateList(homeData, isLoadMore);
            } else {
                // 如果请求失败，页数更新成上一次（成功）的位置
                pageIndex--;
            }
            // Runs for success and failure alike, so the loading flags are always released and the
            // next getData can proceed.
            checkPageIndex();
            stopRefreshAndLoadMore(true, true);
            isLoadingNew = false;
            isLoadingMore = false;
        } else if (obj instanceof ShopcartQuantityResponse) {
            //购物车商品数量
            ShopcartHelper.handleShopcartQuantity((ShopcartQuantityResponse) obj, HomeActivity.this);
        } else if (obj instanceof AdHomeResponse) {

            // Cleared before any checks, so an ad response with no usable image still allows a
            // later ad request.
            isAdHomeRequesting = false;
            AdHomeResponse resp = (AdHomeResponse) obj;
            // The popup is shown only when the payload has a non-blank image; the spacing time is
            // saved before the popup is built or refreshed.
            if (resp != null && resp.isVisitSuccess() && resp.getData() != null
                    && !StringUtil.isBlank(resp.getData().getAdimg())) {
                // start 保存时间间隔
                AdUtils.saveAdHomeSpaceTime(this, resp.getData().getSpacetime());
                // end
                if (mAdHomePopupWindow == null) {
                    mAdHomePopupWindow = new AdHomePopupWindow(this);
                    mAdHomePopupWindow.refreshData(resp.getData());
                    mAdHomePopupWindow.makePopupWindow(this, mRootLayout);
                } else if (mAdHomePopupWindow != null) {
                    mAdHomePopupWindow.refreshData(resp.getData());
                    mAdHomePopupWindow.refreshAdImage();
                    if (!mAdHomePopupWindow.isShowing()) {
                        mAdHomePopupWindow.showPopupWindow(mRootLayout);
                    }
                }
            }
        } else if (obj instanceof HomeCommonResponse) {
            HomeCommonResponse resp = (HomeCommonResponse) obj;
            // Successful common settings update shared flags that this screen and other screens
            // read from shared preferences.
            if (resp != null && resp.isVisitSuccess() && resp.getData() != null) {
                HomeCommonResponse.HomeCommonData data = resp.getData();
                if (data.getConfiguration() != null) {
                    //本地资源开关打开时，拉取资源列表
                    if (data.isLocalresourceenable()) {
                        String applicationNames[] = data.getApplicationnames();
                        if (!CListUtil.isEmptyArray(applicationNames)) {//添加applicationName
                            H5ResourceUtils.replaceApplicationList(applicationNames);
                            getH5CacheData();
                        }
                        //设置资源类型
                        H5ResourceRequestIntercept.setResourcemimetypes(data.getResourcemimetypes());
                        //开启本地资源拦截
                        H5ResourceRequestIntercept.isLocalresourceenable = true;
                    }
                    // A ticket-scan value of 1 stores true and any other value stores false.
                    SharedPreferencesTools.getInstance(this).putBoolean("isShowElectronic",
                            data.getConfiguration().getIsOpenTicketScan() == 1 ? true : false);
                    SharedPreferencesTools.getInstance(this).putBoolean("isShowEvtemexVip",
                            data.getIsOpenEvtemexVip());
                    SharedPreferencesTools.getInstance(this).putString("NETURL_EVTEMEX_VIP_LOGIN",
                            data.getGroupmemberloginurl());
                    SharedPreferencesTools.getInstance(this).putString("NETURL_EVTEMEX_VIP_CENTER",
                            data.getGroupmembercenterurl());
                    SharedPreferencesTools.getInstance(this).putBoolean("evtemex_integral",
                            data.getConfiguration().getDisplaymypoint());
                    SharedPreferencesTools.getInstance(this).putBoolean("evtemex_yinyuan",
                            data.getConfiguration().getDisplaymycoin());
                    SharedPreferencesTools.getInstance(this).putBoolean("evtemex_balance",
                            data.getConfiguration().getDisplaymybalance());
                    SharedPreferencesTools.getInstance(this).putBoolean("evtemex_rma",
                            data.getConfiguration().getDisplayrma());
                    SharedPreferencesTools.getInstance(this).putBoolean("evtemex_hitao",
                            data.isopenwesthtorder());
                    SharedPreferencesTools.getInstance(this).putString("evtemex_sweepcode",
                            data.getSweepcodecollarurl());
                    Constant.isOpenBfd = data.getConfiguration().isIsOpenPercentagePoint();
                    int getCPSCleanTime = data.getConfiguration().getGetCPSCleanTime();
                    // Only a positive clean time changes the stored CPS storage cycle.
                    if (getCPSCleanTime > 0) {
                        H5SaveNativeUtils.setCpsStorageCycle(this, getCPSCleanTime);
                    }
                    // The GPS wait time is set before the location service is started.
                    MyApplication.setGetGPSWaitTime(data.getConfiguration().getGetGPSWaitTime());
                    Intent localintent = new Intent();
                    localintent.setClass(this, YTLocationService.class);
                    startService(localintent);
                } else {
                    // Without a configuration block, only these two switches are turned off; the
                    // other stored switches keep their previous values.
                    SharedPreferencesTools.getInstance(this).putBoolean("isShowElectronic", false);
                    SharedPreferencesTools.getInstance(this).putBoolean("isShowEvtemexVip", false);
                }
                if (data != null) {
                    // A non-empty white list replaces the stored rules; an empty or missing list
                    // clears them.
                    if (ListUtils.isNotEmptyList(data.getWhitelistrule())) {
                        CommonConfigUtils.saveWhiteListRules(this,
                                data.getWhitelistrule());
                    } else {
                        CommonConfigUtils.clearWhiteListRules(this);
                    }
                }


                // 检测更新
                UpdateApkUtils.getInstance().respUpdate(data.getVersioninfo(), this);
                // The message tip is refreshed only when the server sent a non-blank count.
                if (!StringUtil.isBlank(data.getNewmsgcount())) {
                    refreshMsgCount(data.getNewmsgcount());
                }

                // 开机启动广告
                AdCacheBean bean = new AdCacheBean();
                // The start-screen ad list from this response is wrapped in an AdCacheBean and
                // passed to AdUtils.
                bean.setData(data.getAppstartadlist());
                AdUtils.handleAdAppStartResponse(this, bean);
                //h5 请求url过滤规则
                if (data != null && data.getUrlFilterRule() != null) {
                    HomeCommonResponse.UrlFilterRule urlFilterRule = data.getUrlFilterRule();
                    // A present URL filter rule turns on H5 request checks with its action and
                    // regex list.
                    H5HttpHijackUtils.setResponse(true, urlFilterRule.action, urlFilterRule.regexlist);
                }

                //保存显示登录tabbar
                if (data != null && CListUtil.isNotEmpty(data.getLogintab())) {
                    // Login tab settings are stored only when the server sent at least one.
                    LoginUtils.setLoginTabbar(data.getLogintab());
                }
            }

        } else
            // 获取tabbar多通道资源
            if (obj instanceof HomeTabBarResponse) {
                // Tab bar data is applied only on the success code; other codes leave the cached
                // tab bar unchanged.
                HomeTabBarResponse response = (HomeTabBarResponse) obj;
                if (response != null && 32544 == response.getErrCode()) {
                    handleTabBarResponse(response);
                }
            } else if (obj instanceof H5CacheResponse) {
                H5CacheResponse response = (H5CacheResponse) obj;
                // H5 cache info is handed to the cache manager only on the success code with a
                // non-null value.
                if (response != null && 32544 == response.getErrCode() && response.getVal() != null) {
                    H5ResourceCacheMananger.getInstance(this).handleH5CacheReponse(response.getVal());
                }
            } else {
                super.inflateContentViews(obj);
            }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        userid = pref.getString(Constant.USER_USERID, "");
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String scanResult = bundle.getString("result");
                    showToast(scanResult);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Request code shared by startActivityForResult in onClickClient and the switch in
     * onActivityResult.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1221;
    private LinearLayout home_new_search;
    private ImageView home_scan;

    @Override
    protected void onClickClient(View v) {
        switch (v.getId()) {
            case R.id.home_new_search:
                MobclickAgent.onEvent(HomeActivity.this, "20001");
                EvtemexBiAgent.onEvent(HomeActivity.this, "200101");
                pageEnd = "001";
                Intent intent = new Intent();
                intent.setClass(HomeActivity.this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.home_scan:
                EvtemexBiAgent.onEvent(HomeActivity.this, "200102");
                Intent it = new Intent();
                it.setClass(HomeActivity.this, CaptureActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(it, SCANNIN_GREQUEST_CODE);
                break;
            default:
                break;
        }

    }

    /**
     * 自定义样式设置
     */
    private void setStyleCustom() {
        // Registers a custom notification layout with the push library under builder id 2, using
        // the app icon and this layout's icon, title and text views.
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(HomeActivity.this,
                R.layout.customer_notitfication_layout, R.id.icon, R.id.title, R.id.text);
        builder.layoutIconDrawable = R.mipmap.icon;
        builder.developerArg0 = "developerArg2";
        JPushInterface.setPushNotificationBuilder(2, builder);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @SuppressWarnings("unused")
    private void write(String data, Context context) {
        File file = FileUtils.getDiskCacheDir(context, "yintaicache");
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(file, "homedata.txt");
        IOUtils.writeFile(file.getAbsolutePath(), data);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 是否还有更多的数据
        boolean canloadmore = false;
        if (mHomeData != null) {
            canloadmore = mHomeData.getTotalPageCount() > mHomeData.getCurrentPageIndex();
            xListView.setPullLoadEnable(canloadmore);
        }
        //PN滑动刷新
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (layout_pagenavigation != null && layout_pagenavigation.getVisibility() == View.VISIBLE) {
                //当前位置PN处在第一个位置之后
                if (curScrollPosition > firstPNPosition) {
                    //查询下一个切有PN的模板
                    Integer pnChildTemplateId = targetPnTemplateId(curScrollPosition, isUpSlide);
                    if (pnChildTemplateId != null && pnChildTemplateId != -1 && curScrollPnPosition != pnChildTemplateId) {
                        setPNHeaderViewScroll(pnChildTemplateId);
                    }
                }
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //设置PN锚点
        if (curScrollPosition != firstVisibleItem) {
            isUpSlide = (curScrollPosition != -1 && firstVisibleItem < curScrollPosition);
            curScrollPosition = firstVisibleItem;
            processPVScroll(firstVisibleItem, visibleItemCount);
        }
    }

    /**
     * 处置首页Tab返回Response，保存数据
     *
     * @param response
     */
    private void handleTabBarResponse(HomeTabBarResponse response) {
        // The response is cached as JSON and reapplied only when it holds at least one tab; an
        // empty answer keeps the old cache.
        if (response.getVal() != null
                && response.getVal().tabBars != null
                && response.getVal().tabBars.size() > 0) {
            SharedPreferencesTools.getInstance(HomeActivity.this).putString("HOME_TAB_BAR_DATA", GsonUtil.toJson(response.getVal()));
            handleTabBarData();
        }
    }

    /**
     * 处置首页Tab数据
     */
    private void handleTabBarData() {
        // Acts only when the intent says it came from the welcome, guide or start-ad screen. It
        // records the class of the first cached tab as the exit-allowed class. If the top tracked
        // activity is already that class, that activity's tab layout is refreshed; otherwise the
        // app jumps to the first tab's URL and then to any start-ad URL, in that order.
        String from = getIntent().getStringExtra(INTENT_KEY_FROM);
        if (WelcomeActivity.class.getName().equals(from) ||
                GuideActivity.class.getName().equals(from) ||
                AdAppStartActivity.class.getName().equals(from)) {
            AppTabBarSetDTO tabBarSetDTO = getHomeTabLayout().getLocalCacheTabBarData();
            String jumpUrl = tabBarSetDTO.tabBars.get(0).jumpUrl;
            Class temp = JumpCtrler.getJumpUrlHostClass(jumpUrl);
            if (temp != null) {
                SharedPreferencesTools.getInstance(this).putString(IS_CAN_EXIT_APP_CLASS_NAME, temp.getName());
            }
            ArrayList<SoftReference<Activity>> list = SingletonTopUtil.getInstance().getActivityList();
            if (list != null && list.size() > 0) {
                SoftReference<Activity> sA = list.get(list.size() - 1);
                if (sA.get() != null && sA.get() instanceof BaseActivity) {
                    if (sA.get().getClass().equals(temp)) {
                        ((BaseActivity) sA.get()).getHomeTabLayout().refreshData();
                    } else {
                        JumpCtrler.doJump(this, jumpUrl);
                        if (!StringUtil.isBlank(getIntent().getStringExtra(INTENT_KEY_APP_START_AD_JUMP_URL))) {
                            JumpCtrler.doJump(this, getIntent().getStringExtra(INTENT_KEY_APP_START_AD_JUMP_URL));
                        }
                    }
                }
            }

        }
    }

    /**
     * A tap on the PN header passes a floor id, which is parsed as a template id and scrolled to;
     * an empty id does nothing and returns false.
     */
    private void initPageNavigationUI() {
        if (layout_pagenavigation != null) {
            pnHeaderViewControl = new PageNavigationHeaderControl(this, new PageNavigationControl.PNCallback() {
                @Override
                public boolean callBack(String floorID) {
                    return StringUtil.isNotEmpty(floorID) ? scrollToTemplate(StringUtil.parseInt(floorID)) : false;
                }
            }, true);

            layout_pagenavigation.addView(pnHeaderViewControl.getView());
        }
    }

    /**
     * Rebuilds the three lookup maps from the whole templateList after each page. firstPNPosition
     * becomes the list position of the first PN template, and the header is preloaded with that
     * PN's parent data.
     */
    private void refreshPNTemplate() {
        pageNavigationMap = PNTemplateUtils.getPNMap(templateList);
        tmplateIdAllMap = PNTemplateUtils.getTemplateIdMap(templateList);
        tmplatePNMap = PNTemplateUtils.getPNChildMap(pageNavigationMap);
        if (!CListUtil.isEmptyMap(pageNavigationMap)) {
            Map.Entry<Integer, TemplateInfo> entry = PNTemplateUtils.getFirst(pageNavigationMap);
            //获取第一个PN的位置
            firstPNPosition = (Integer) PNTemplateUtils.getKeyByValue(tmplateIdAllMap, entry.getKey());
            IDataPageNavigation data = PNTemplateUtils.getPNParentData(pageNavigationMap.get(entry.getKey()));
            if (data != null) {
                pnHeaderViewControl.refresh(data);
            }
        }
    }

    /**
     * 查找PN Id,查找模板数据
     *
     * @param position
     * @return
     */
    private boolean checkPNHeaderData(int position) {
        // Follows the chain from list position to template id, to PN parent id, to PN template,
        // and refreshes the header with that template's data. It returns true whenever the
        // position belongs to a PN child, even if the header data turns out null.
        boolean isValid = false;
        Integer pnChildTemplateId = getTemplateId(position);
        if (pnChildTemplateId != null && pnChildTemplateId != -1) {
            Integer pnParentTemplateId = getPNParentTemplateId(pnChildTemplateId);
            if (pnParentTemplateId != null && pnParentTemplateId != -1) {
                TemplateInfo pnItem = getPNTemplate(pnParentTemplateId);
                curScrollPnPosition = position;
                if (pnItem != null && pnHeaderViewControl != null) {
                    IDataPageNavigation data = PNTemplateUtils.getPNParentData(pnItem);
                    if (data != null) {
                        pnHeaderViewControl.refresh(data);
                    }
                }
                isValid = true;
            }
        }
        return isValid;
    }

    private Integer getTemplateId(int position) {
        // Returns -1 when the map is empty but null for a position missing from a non-empty map,
        // so callers test for both.
        return !CListUtil.isEmptyMap(tmplateIdAllMap) ? tmplateIdAllMap.get(position) : Integer.valueOf(-1);
    }

    private Integer getPNParentTemplateId(int childTemplateId) {
        return !CListUtil.isEmptyMap(tmplatePNMap) ? tmplatePNMap.get(childTemplateId) : Integer.valueOf(-1);
    }

    private TemplateInfo getPNTemplate(int templateId) {
        return !CListUtil.isEmptyMap(pageNavigationMap) ? pageNavigationMap.get(templateId) : null;
    }

    /**
     * 设置PNHeader是否可见
     *
     * @param isVisiable
     */
    private void setVisiablePNHeaderView(boolean isVisiable) {
        if (layout_pagenavigation != null) {
            layout_pagenavigation.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * 滚动处理
     */
    private void processPVScroll(int firstVisibleItem, int visibleItemCount) {
        //Banner布局位置
        if (firstVisibleItem == 0) {
            setVisiablePNHeaderView(false);
            if (pnHeaderViewControl != null) {
                pnHeaderViewControl.refresh(null);
            }
        } else {
            //查找PN数据区域
            boolean isVisible = checkPNHeaderData(firstVisibleItem);
            if (isVisible) {
                setVisiablePNHeaderView(true);
                setPNHeaderViewScroll(getTemplateId(firstVisibleItem));
            } else {
                //处理数据区域无PN区间
                if (firstPNPosition != -1 && (firstVisibleItem - 1) >= firstPNPosition) {
                    //控制PN显示
                    setVisiablePNHeaderView(true);
                } else {
                    setVisiablePNHeaderView(false);
                    if (pnHeaderViewControl != null) {
                        pnHeaderViewControl.refresh(null);
                    }
                }
            }
        }
    }

    /**
     * 设置锚点滚动
     *
     * @param pnTemplateId
     */
    private void setPNHeaderViewScroll(int pnTemplateId) {
        // Scrolls only a visible header, and only for a real id; -1 is ignored.
        if (layout_pagenavigation != null && layout_pagenavigation.getVisibility() == View.VISIBLE) {
            if (pnHeaderViewControl != null && pnTemplateId != -1) {
                pnHeaderViewControl.smoothScrollToPositionByTemplateId(pnTemplateId);
            }
        }
    }


    /**
     * PN继续加载更多时，滚动到目标模板
     */
    private void checkPNScroll() {
        // Continues a PN jump across pages: each page that arrives calls this through
        // gotoSpecifyTemplate, which retries scrollToTemplate with the still-unmatched templateID.
        if (isPNContinueLoadMore) {
            scrollToTemplate(templateID);
        }
    }


    /**
     * 根据位置查找PN对应位置模板Id
     *
     * @param position
     * @param isPrevious
     * @return
     */
    private Integer targetPnTemplateId(int position, boolean isPrevious) {
        // Steps one row at a time from position, toward the top when isPrevious is true and toward
        // the end otherwise, and returns the first template id that has a PN parent. For example,
        // from row 6 going up, if row 6 has no PN parent and row 5 does, it returns row 5's id. It
        // returns -1 on reaching row 0, on reaching templateList.size(), or when the list is
        // empty.
        Integer templateId = -1;
        int temp = position;
        while (temp > 0 && CListUtil.isNotEmpty(templateList)) {
            if (temp < templateList.size()) {
                templateId = getTemplateId(temp);
                if (templateId != null && templateId != -1) {
                    Integer pnParentTemplateId = getPNParentTemplateId(templateId);
                    if (pnParentTemplateId != null && pnParentTemplateId != -1) {
                        return templateId;
                    }
                }
                if (isPrevious)
                    temp--;
                else
                    ++temp;
            } else {
                return -1;
            }
        }
        return -1;
    }


    /**
     * 模板跳转
     *
     * @param scrollTemplateID
     * @return true 当前 Pn ;false 其他
     */
    public boolean scrollToTemplate(int scrollTemplateID) {
        // Returns true when the template is already loaded and has been selected. If it is not
        // loaded and pages remain, it sets isPNContinueLoadMore and asks for the next page, so
        // checkPNScroll retries after that page arrives. With no pages left it clears the target
        // and returns false.
        if (scrollTemplateID > -1 && CListUtil.isNotEmpty(templateList)) {
            //模板在底层页面是否显示（如商铺列表中的内容）
            templateID = scrollTemplateID;
            boolean isExist = PNTemplateUtils.isContainTemplateId(templateList, templateID);
            if (isExist) {
                isPNContinueLoadMore = false;
                //根据TemplateId查找位置
                gotoSpecifyTemplate(templateList);
                return true;
            } else {
                boolean isCanLoadMore = (mHomeData != null && mHomeData.getTotalPageCount() > mHomeData.getCurrentPageIndex());
                if (isCanLoadMore) {
                    //因为只有下面列表才有PN,所以只需要继续加载更多
                    isPNContinueLoadMore = true;
                    if (mListView != null) {
                        mListView.setSelection(xListView.getBottom());
                    }
                    getData(true);
                } else {
                    isPNContinueLoadMore = false;
                    templateID = -1;
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 测试数据
     * @return
     */
    private AdHomeResponse initDemoData() {
        // Builds a fixed AdHomeResponse with an asset image, an empty jump URL and a space time of
        // 30,000 ms, in the shape the ad branch of inflateContentViews reads.
        AdHomeResponse addResponse = new AdHomeResponse();
        addResponse.setErrCode(200);
        addResponse.setErrMsg("");
        AdHomeBean addBean = new AdHomeBean();
        addBean.setAdid("1111");
        addBean.setAdimg("assets://img0_768x1024.jpg");
        addBean.setAdgotourl("");
        addBean.setSpacetime(30 * 1000L);
        addResponse.setData(addBean);
        return addResponse;
    }
}
