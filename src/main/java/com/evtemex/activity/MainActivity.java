/*
 * Runs a five-tab bottom-navigation screen whose tab fragments sit in a view pager. Each tab index
 * is tied to a fragment field, a slot in mFragmentList and a statistics page name. onCreate first
 * restores saved state and intent extras in initData, then reuses or creates the fragments in
 * initBottomNavigateTab, and only then selects the starting tab. Tab taps, new intents and
 * restored state all set currentIndex, which decides which fragment gets back presses, activity
 * results and the H5 lookup. User-info responses reach handleMessage and are copied into
 * PersonalModel, while cart and unread counts drive the tab badges through EventBus and
 * setPointOrCount.
 */
package com.evtemex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.H5Container;
import com.evtemex.R;
import com.evtemex.aliweex.bundle.WXPageFragment;
import com.evtemex.atlas.bundle.IMBundle;
import com.evtemex.atlas.library.ApplicationBundleContext;
import com.evtemex.business.MtopTaobaoTaojieGetMyInfoResponseData;
import com.evtemex.business.QueryMyInfoBusiness;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.business.datatype.MyInfo;
import com.evtemex.business.datatype.UserLoginInfo;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.etc.GlobalVar;
import com.evtemex.eventbus.FinishActivityEvent;
import com.evtemex.eventbus.HasNewMsgStatusChangedEvent;
import com.evtemex.eventbus.IngotPointNewEvent;
import com.evtemex.eventbus.NaviTabEvent;
import com.evtemex.eventbus.UpdateNewPrivilegeEvent;
import com.evtemex.fragment.BaseContainerFragment;
import com.evtemex.fragment.H5CommonFragment;
import com.evtemex.fragment.MainTabH5Fragment;
import com.evtemex.fragment.MallContainerFragment;
import com.evtemex.helper.MainInitHelper;
import com.evtemex.manager.EvtemexPathManager;
import com.evtemex.menu.MainNavigateTab;
import com.evtemex.menu.MainNavigateTabFragmentAdapter;
import com.evtemex.menu.MainNavigateTabIndicator;
import com.evtemex.menu.MainNavigateTabViewPager;
import com.evtemex.model.MainMiaoTabPointManager;
import com.evtemex.model.PersonalModel;
import com.evtemex.nav.NavUtil;
import com.evtemex.util.CartItemCountManager;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.StatusBarUtil;
import com.evtemex.utils.ut.MiaojieStatistic;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.EnvSwitchDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Acts as the cart-count listener so cart changes refresh the tab badges. It is registered in
 * initBottomNavigateTab and unregistered in onDestroy.
 */
public class MainActivity extends LocationPermissionActivity implements H5Container,
        CartItemCountManager.UpdateItemCountInCartListener {
    /**
     * Intent extra keys read in initData and onNewIntent: MALL_KEY carries the selected mall,
     * PAGE_KEY a tab index (missing reads as -1, which keeps the current tab), and MALL_CHANGE
     * marks a mall the user picked.
     */
    public static final String MALL_KEY = "mall";
    public static final String PAGE_KEY = "page";
    public static final String MALL_CHANGE = "change";
    /**
     * Tab indexes. Each must match the order in which initBottomNavigateTab adds fragments and the
     * order of TAB_CHANGED_EVENT_NAMES.
     */
    public static final int MALL_HOME_PAGE_INDEX = 0;
    public static final int MIAOBU_LIVE_PAGE_INDEX = 1;
    public static final int MY_ATTENTION_PAGE_INDEX = 2;
    public static final int CAR_PAGE_INDEX = 3;
    public static final int MY_INFO_PAGE_INDEX = 4;
    /**
     * Page names indexed by the tab constants. They serve both as statistics page names and as the
     * bundle keys under which tab fragments are saved and restored.
     */
    public final static String[] TAB_CHANGED_EVENT_NAMES = {"Page_Mall", "Page_MiaoBu", "Page_MTalks", "Page_ShoppingCart", "Page_Mine"};
    private static final String TAG = "MainActivity";
    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>(5);
    private MainNavigateTabViewPager mViewPager;
    private MainNavigateTabIndicator mIndicator;
    private MainNavigateTabFragmentAdapter mAdapter;
    /**
     * Index of the selected tab. It is set by tab taps, restored state and the PAGE_KEY extra, and
     * picks the fragment that receives back presses, H5 lookups and activity results.
     */
    private int currentIndex = 0;
    private Fragment mallFragment;
    private Fragment dongdongFragment;
    private Fragment classificationFragment;
    private Fragment carFragment;
    private Fragment myFragment;
    /**
     * Time of the last back press that showed the exit hint. A value of 0 makes the next press
     * show the hint again.
     */
    private long lastBackKeyPressedTime = 0;
    private Toast exitToast;
    private MallListInfo.MallItemInfo mLastSelectMall;
    /**
     * True when the launching or latest intent had MALL_CHANGE set; read through isManualChange().
     */
    private boolean isManualChange = false;
    private QueryMyInfoBusiness mQueryMyInfoBusiness;
    /**
     * BSSID of the last connected Wi-Fi network seen by WifiChangedReceiver. The first one is only
     * stored; later ones that differ are uploaded.
     */
    private String lastMacAddress = null;
    private WifiChangedReceiver wifiChangedReceiver = new WifiChangedReceiver();
    /**
     * Called by the indicator with the tapped position. It moves currentIndex to that position and
     * logs the click.
     */
    private MainNavigateTabIndicator.OnTabReselectedListener mTabReselectedListener = new MainNavigateTabIndicator.OnTabReselectedListener() {
        @Override
        public void onTabReselected(int position) {
            // fromPage comes from the tab that was current before the tap, so this switch must run
            // before currentIndex is overwritten.
            String fromPage = null;
            String tabKey = null;
            switch (currentIndex) {
                case MALL_HOME_PAGE_INDEX:
                    fromPage = TAB_CHANGED_EVENT_NAMES[MALL_HOME_PAGE_INDEX];
                    break;
                case MIAOBU_LIVE_PAGE_INDEX:
                    fromPage = TAB_CHANGED_EVENT_NAMES[MIAOBU_LIVE_PAGE_INDEX];
                    break;
                case MY_ATTENTION_PAGE_INDEX:
                    fromPage = TAB_CHANGED_EVENT_NAMES[MY_ATTENTION_PAGE_INDEX];
                    break;
                case CAR_PAGE_INDEX:
                    fromPage = TAB_CHANGED_EVENT_NAMES[CAR_PAGE_INDEX];
                    break;
                case MY_INFO_PAGE_INDEX:
                    fromPage = TAB_CHANGED_EVENT_NAMES[MY_INFO_PAGE_INDEX];
                    break;
            }
            // Switching resets the back-press timer, so a back press right after a tab change
            // shows the exit hint instead of exiting. requestMyInfo then replaces the user-info
            // business object.
            currentIndex = position;
            lastBackKeyPressedTime = 0;
            requestMyInfo();
            // tabKey labels the newly selected tab for the click statistic.
            switch (currentIndex) {
                case MALL_HOME_PAGE_INDEX:
                    tabKey = "mall";
                    break;
                case MIAOBU_LIVE_PAGE_INDEX:
                    tabKey = "miaobulive";
                    break;
                case MY_ATTENTION_PAGE_INDEX:
                    tabKey = "miaomiao";
                    break;
                case CAR_PAGE_INDEX:
                    tabKey = "car";
                    break;
                case MY_INFO_PAGE_INDEX:
                    tabKey = "my";
                    break;
            }
            Properties properties = new Properties();
            // mallId goes into the click properties only when a mall has been selected.
            if (getLastSelectMall() != null) {
                properties.put("mallId", "" + getLastSelectMall().id);
            }
            properties.put("tab", "" + tabKey);
            TBSUtil.ctrlClickedWithLocation(MainActivity.this, TAB_CHANGED_EVENT_NAMES[currentIndex], properties);
            // Tapping the cart tab also logs a click on the page the user came from. For example,
            // moving from tab 0 to tab 3 records TabShoppingCart on Page_Mall.
            if (position == CAR_PAGE_INDEX) {
                TBSUtil.ctrlClickedWithLocationByPage(fromPage, "TabShoppingCart", properties);
            }
        }

        @Override
        public boolean shouldIntercept(int position) {
            return false;
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_main);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.tool_bar_bg));
        // initData must run before initBottomNavigateTab so restored fragments are reused. Its tab
        // index is then applied by setCurrentViewPage, which needs the indicator built in
        // initBottomNavigateTab.
        initData(savedInstanceState);//数据初始化
        MainInitHelper.getInstance().initForActivity(this);
        initBottomNavigateTab();
        setCurrentViewPage(currentIndex);
        isTB = false;
        checkLocationPermission();
        // Paired with unregisterReceiver in onDestroy, so Wi-Fi network state changes reach
        // WifiChangedReceiver for the whole life of the activity.
        registerReceiver(wifiChangedReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.logAuto("switchFragment", "onNewIntent");
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, here and elsewhere, return the new extras instead
        // of the launching intent.
        setIntent(intent);

        // Unlike initData, the intent's mall is applied only when MALL_CHANGE is true. It goes
        // through setLastSelectMall, so the first two tab pages are rebuilt if the mall differs.
        isManualChange = getIntent().getBooleanExtra(MainActivity.MALL_CHANGE, false);
        if (isManualChange) {
            setLastSelectMall((MallListInfo.MallItemInfo) getIntent().getSerializableExtra(MainActivity.MALL_KEY));
        }

        // A missing PAGE_KEY gives -1 and keeps the current tab. setCurrentViewPage reselects the
        // tab in both cases.
        int pageIndex = getIntent().getIntExtra(MainActivity.PAGE_KEY, -1);
        if (pageIndex >= 0) {
            currentIndex = pageIndex;
        }

        setCurrentViewPage(currentIndex);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the unread listener that onResume adds, so unread updates stop while the
        // activity is paused.
        IMBundle imBundle = (IMBundle) ApplicationBundleContext.getInstance().getService(IMBundle.class);
        if (imBundle != null) {
            imBundle.removeUnReadListener(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys and the fragment keys below are read back by initData.
        outState.putInt("currentIndex", currentIndex);
        outState.putParcelable("mLastSelectMall", mLastSelectMall);

        saveFragment(outState, TAB_CHANGED_EVENT_NAMES[0], mallFragment);
        saveFragment(outState, TAB_CHANGED_EVENT_NAMES[1], dongdongFragment);
        saveFragment(outState, TAB_CHANGED_EVENT_NAMES[2], classificationFragment);
        saveFragment(outState, TAB_CHANGED_EVENT_NAMES[3], carFragment);
        saveFragment(outState, TAB_CHANGED_EVENT_NAMES[4], myFragment);
    }

    /**
     * Only fragments currently added to the fragment manager can be saved with putFragment. A null
     * fragment or an empty tag is skipped, and that tab is then created fresh by
     * initBottomNavigateTab after restore.
     */
    private void saveFragment(Bundle outState, String tag, Fragment fragment) {
        if (fragment != null && !TextUtils.isEmpty(tag)) {
            if (fragment.isAdded()) {
                getSupportFragmentManager().putFragment(outState, tag, fragment);
                LogUtil.logAuto("MainNavigateTabFragmentAdapter", "saveFragment :" + tag);
            }
        }
    }

    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Falls back to the home tab when no index was saved.
            currentIndex = savedInstanceState.getInt("currentIndex", MALL_HOME_PAGE_INDEX);
            mLastSelectMall = (MallListInfo.MallItemInfo) savedInstanceState.getSerializable("mLastSelectMall");
            // A restored mall is kept only when the home tab was selected; on any other tab it is
            // dropped.
            if (currentIndex != MALL_HOME_PAGE_INDEX) {
                mLastSelectMall = null;
            }
            // Saved fragments are looked up only when the fragment manager returns a fragment
            // list. Each lookup may return null for a tab that was not saved.
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if (fragmentList != null) {
                mallFragment = getSupportFragmentManager().getFragment(savedInstanceState, TAB_CHANGED_EVENT_NAMES[0]);
                LogUtil.logAuto("MainNavigateTabFragmentAdapter", "restoreFragment :" + TAB_CHANGED_EVENT_NAMES[0]);

                dongdongFragment = getSupportFragmentManager().getFragment(savedInstanceState, TAB_CHANGED_EVENT_NAMES[1]);
                LogUtil.logAuto("MainNavigateTabFragmentAdapter", "restoreFragment :" + TAB_CHANGED_EVENT_NAMES[1]);

                classificationFragment = getSupportFragmentManager().getFragment(savedInstanceState, TAB_CHANGED_EVENT_NAMES[2]);
                LogUtil.logAuto("MainNavigateTabFragmentAdapter", "restoreFragment :" + TAB_CHANGED_EVENT_NAMES[2]);

                carFragment = getSupportFragmentManager().getFragment(savedInstanceState, TAB_CHANGED_EVENT_NAMES[3]);
                LogUtil.logAuto("MainNavigateTabFragmentAdapter", "restoreFragment :" + TAB_CHANGED_EVENT_NAMES[3]);

                myFragment = getSupportFragmentManager().getFragment(savedInstanceState, TAB_CHANGED_EVENT_NAMES[4]);
                LogUtil.logAuto("MainNavigateTabFragmentAdapter", "restoreFragment :" + TAB_CHANGED_EVENT_NAMES[4]);
            }

        }
        // Intent extras are applied after restored state, so they override it. A MALL_KEY extra
        // replaces the mall, and a PAGE_KEY of 0 or more replaces the index; for example, restored
        // index 2 with PAGE_KEY 4 opens tab 4.
        isManualChange = getIntent().getBooleanExtra(MainActivity.MALL_CHANGE, false);
        if (getIntent().getSerializableExtra(MainActivity.MALL_KEY) != null) {
            mLastSelectMall = (MallListInfo.MallItemInfo) getIntent().getSerializableExtra(MainActivity.MALL_KEY);
        }
        int pageIndex = getIntent().getIntExtra(MainActivity.PAGE_KEY, -1);
        if (pageIndex >= 0) {
            currentIndex = pageIndex;
        }
    }


    /**
     * Each tab fragment restored by initData is reused; the others are created. They are added in
     * index order so that position i of mFragmentList matches the tab constants.
     */
    private void initBottomNavigateTab() {
        mFragmentList.clear();
        if (mallFragment == null) {
            mallFragment = new MallContainerFragment();
        }
        mFragmentList.add(mallFragment);

        if (dongdongFragment == null) {
            dongdongFragment = getDongDongFragment();
        }
        mFragmentList.add(dongdongFragment);

        if (classificationFragment == null) {
            classificationFragment = getClassificationFragment();
        }
        mFragmentList.add(classificationFragment);

        if (carFragment == null) {
            carFragment = getCarFragment();
        }
        mFragmentList.add(carFragment);

        if (myFragment == null) {
            myFragment = getMyFragment();
        }
        mFragmentList.add(myFragment);

        // The adapter, view pager and indicator are wired only after the list is complete, and the
        // view pager also receives the activity's handler.
        mIndicator = (MainNavigateTabIndicator) findViewById(R.id.id_indicator);
        mViewPager = (MainNavigateTabViewPager) findViewById(R.id.id_pager);
        mAdapter = new MainNavigateTabFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mAdapter);
        mIndicator.setNavigateTab(new MainNavigateTab(mViewPager).initDefaultTabs());
        mIndicator.setOnTabReselectedListener(mTabReselectedListener);
        mViewPager.setHandler(handler);
        CartItemCountManager.getInstance().registerListener(this);
    }

    /**
     * Builds the second tab from the path given by EvtemexPathManager, passing the same path for
     * both URL arguments.
     */
    private WXPageFragment getDongDongFragment() {
        String path = EvtemexPathManager.getDongdongPath();
        return (WXPageFragment) WXPageFragment.newInstanceWithRenderUrl(this, WXPageFragment.class, path, path, false, true);
    }


    /**
     * Builds the third tab as an H5 fragment. Render flags and a title are appended as query
     * parameters to the classification path, and the resulting URL is stored in the arguments
     * under load_url_key with the left top bar turned off.
     */
    private MainTabH5Fragment getClassificationFragment() {

        Map<String, String> params = new HashMap<>();
        params.put("__renderHtml", "1");
        params.put("__renderTitle", "商品分类");
        params.put("noNeedProgress", "true");

        String path = NavUtil.appendQuery(EvtemexPathManager.getClassificationPath(), params);

        MainTabH5Fragment fragment = new MainTabH5Fragment();

        Bundle bundle = new Bundle();
        bundle.putString("load_url_key", path);
        bundle.putBoolean("need_left_topbar", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the cart tab like the classification tab, from the environment's cart URL plus a
     * mallId query. The mall id is read once here, so the URL keeps the last visited mall from
     * when the fragment was created.
     */
    private MainTabH5Fragment getCarFragment() {
        Map<String,String> params = new HashMap<>();
        params.put("__renderHtml","1");
        params.put("__renderTitle","购物车");
        params.put("mallId", "" + PersonalModel.getInstance().getLastVisitMallId());
        params.put("noNeedProgress", "true");
        params.put("isIntime", "true");
        String path = NavUtil.appendQuery(
                CommonUtil.getEnvValueOrDefault(ApiEnvEnum.SHOPPING_CART_URL, null), params);

        MainTabH5Fragment mainTabH5Fragment = new MainTabH5Fragment();

        Bundle bundle = new Bundle();
        bundle.putString("load_url_key", path);
        bundle.putBoolean("need_left_topbar", false);
        mainTabH5Fragment.setArguments(bundle);

        return mainTabH5Fragment;
    }

    /**
     * Builds the last tab from the environment's page base URL (empty when unset) with a fixed
     * page suffix appended.
     */
    private WXPageFragment getMyFragment() {
        String path = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.JS_WEEX_PAGE_URL, "") + "intimeApp-mineMain&wh_weex=true";
        return (WXPageFragment) WXPageFragment.newInstanceWithRenderUrl(this, WXPageFragment.class, path, path, false, true);
    }

    /**
     * Returns the current tab's fragment only when it is an H5CommonFragment, otherwise null. The
     * cast requires every tab fragment to be a BaseContainerFragment.
     */
    @Override
    public H5CommonFragment getH5Fragment() {
        BaseContainerFragment fragment = (BaseContainerFragment) mFragmentList.get(currentIndex);
        if (fragment instanceof H5CommonFragment) {
            return (H5CommonFragment) fragment;
        }
        return null;
    }

    @Override
    public void updateItemCountInCart(int count) {
        EventBus.getDefault().post(new NaviTabEvent());
    }

    public boolean isManualChange() {
        return isManualChange;
    }

    public MallListInfo.MallItemInfo getLastSelectMall() {
        return mLastSelectMall;
    }

    /**
     * Destroys tab pages 0 and 1 in the view pager only when no mall was set or the new mall
     * differs, so setting the same mall twice keeps the pages. mViewPager must already exist,
     * which initBottomNavigateTab ensures.
     */
    public void setLastSelectMall(MallListInfo.MallItemInfo info) {
        if (mLastSelectMall == null || !mLastSelectMall.equals(info)) {
            mLastSelectMall = info;
            mViewPager.destroyItem(0);
            mViewPager.destroyItem(1);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Destroys the page at index in the view pager, as setLastSelectMall does for the first two
     * tabs.
     */
    public void refreshPage(int index) {
        mViewPager.destroyItem(index);
    }

    public Fragment getCurrentTabFragment() {
        return mViewPager.getCurrentPrimaryItem();
    }

    /**
     * Out-of-range indexes fall back to the home tab; with five tabs, both -1 and 7 select 0. The
     * upper-bound check applies only once the indicator has its tab set.
     */
    public void setCurrentViewPage(int index) {
        if (index < 0 || (mIndicator != null && mIndicator.getMainNavigateTab() != null && index >= mIndicator
                .getMainNavigateTab().getTabs().size())) {
            index = 0;
        }
        mIndicator.setCurrSelectedIndex(index);
    }

    /**
     * Commits a wifi_mac statistics event carrying the user id and the BSSID. Nothing is sent
     * unless both are non-empty, so a user without an id produces no event.
     */
    private void uploadMacAddress(String macAddress) {
        String userId = UserLoginInfo.getInstance().getUserId();
        if (TextUtils.isEmpty(macAddress) || TextUtils.isEmpty(userId)) {
            return;
        }
        Properties mac = new Properties();
        mac.setProperty("userid", userId);
        mac.setProperty("mac", macAddress);
        TBSUtil.commitEvent(null, MiaojieStatistic.Event.wifi_mac, mac);
        LogUtil.logAuto("wangzhi", "upload data " + macAddress + " <>" + userId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adds the unread listener on every resume; onPause removes it again.
        miaomiaoEventListener();
        MainInitHelper.getInstance().onActivityResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Properties properties = new Properties();
        // Records the exit timestamp as a life-cycle statistics event.
        properties.put("MainUIExitTs", System.currentTimeMillis());
        TBSUtil.commitEvent(null, MiaojieStatistic.Event.life_circle, properties);
        // Drops pending handler messages, then destroys the business object and releases the
        // listeners and receiver registered in onCreate, onResume and initBottomNavigateTab.
        handler.removeCallbacksAndMessages(null);
        if (null != mQueryMyInfoBusiness) {
            mQueryMyInfoBusiness.destroy();
        }

        IMBundle imBundle = (IMBundle) ApplicationBundleContext.getInstance().getService(IMBundle.class);
        if (imBundle != null) {
            imBundle.removeUnReadListener(this);
        }
        MainInitHelper.getInstance().onActivityStop(this);
        CartItemCountManager.getInstance().unregisterListener(this);
        unregisterReceiver(wifiChangedReceiver);
    }

    /**
     * Back, and volume up when configAuth is "1", are consumed here. Other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current tab's fragment gets the back press first, and a true result from
        // onBackPressed means it handled the press. The exit logic still runs when
        // getDoubleToQuite() is true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean topbarBackEnable = true;
            if (mFragmentList.get(currentIndex) instanceof BaseContainerFragment) {
                BaseContainerFragment fragment = (BaseContainerFragment) mFragmentList.get(currentIndex);
                topbarBackEnable = !(fragment.onBackPressed());
            }

            if (getDoubleToQuite() || topbarBackEnable) {
                long currentTime = System.currentTimeMillis();
                // Double-press exit: a press 2000 ms or more after the last hint shows the hint
                // and stores the time, and a press within 2000 ms exits. For example, presses at 0
                // and 1500 ms exit, while presses at 0 and 2500 ms show the hint twice.
                if (currentTime - lastBackKeyPressedTime >= 2000) {
                    exitToast = Toast.makeText(this, getString(R.string.exit_app_hint), Toast.LENGTH_SHORT);
                    exitToast.show();
                    lastBackKeyPressedTime = currentTime;
                } else {
                    if (exitToast != null) {
                        exitToast.cancel();
                    }
                    // A FinishActivityEvent is posted before finishing, so subscribers such as
                    // this activity's onEventMainThread can finish as well.
                    EventBus.getDefault().post(new FinishActivityEvent());
                    finishWithDefaultAnim();
                    MainInitHelper.getInstance().resetInitialized();
                }
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // The environment dialog opens only when configAuth is "1". It is created once and
            // reused.
            if (GlobalVar.configAuth.equals("1")) {
                if (envSwitchDialog == null) {
                    envSwitchDialog = new EnvSwitchDialog(this);
                }
                envSwitchDialog.showDialog();
            }
        }
        // Back is reported as consumed even when the fragment handled it or no exit happened, so
        // super never receives it.
        return keyCode == KeyEvent.KEYCODE_BACK
                || (keyCode == KeyEvent.KEYCODE_VOLUME_UP && GlobalVar.configAuth.equals("1"))
                || super.onKeyDown(keyCode, event);
    }

    /**
     * Uses the selected mall's id and falls back to the last visited mall id when there is no
     * selection or the id is 0 or below. For example, selected id 0 with last visited 12 gives
     * true, and 0 for both gives false.
     */
    private boolean hasTargetMall() {
        long mallId = -1;
        if (getLastSelectMall() != null) {
            mallId = getLastSelectMall().id;
        }

        if (mallId <= 0) {
            mallId = PersonalModel.getInstance().getLastVisitMallId();
        }

        return mallId > 0;
    }

    /**
     * Destroys any previous business object before replacing it, so at most one
     * QueryMyInfoBusiness is held. The new one is built with the activity's handler.
     */
    private void requestMyInfo() {
        LogUtil.logAutoMessage("MainActivity requestMyInfo");
        if (mQueryMyInfoBusiness != null) {
            mQueryMyInfoBusiness.destroy();
            mQueryMyInfoBusiness = null;
        }
        mQueryMyInfoBusiness = new QueryMyInfoBusiness(handler, this);
        mQueryMyInfoBusiness.cancelRemote();
    }

    /**
     * Copies the counts into PersonalModel, writing each only when it differs. A changed ingot
     * value also posts IngotPointNewEvent, while the privilege count is written and
     * UpdateNewPrivilegeEvent is posted on every call.
     */
    private void updateMyInfo(MyInfo myInfo) {
        int newFeedCount = myInfo.unreadFeedCount;
        int newPrivilegeCount = myInfo.newPrivilegeCount;
        int points = myInfo.points;
        int pageIndex = currentIndex;
        int sumLike = Integer.valueOf(myInfo.likeFeedCount);
        int countLike = Integer.valueOf(myInfo.countFollowed);
        int countFans = Integer.valueOf(myInfo.fansCount);
        int countCreatefeed = Integer.valueOf(myInfo.createFeedCount);
        // A feed-changed local broadcast goes out only when the attention tab is showing and there
        // are unread feeds.
        if (pageIndex == MY_ATTENTION_PAGE_INDEX && newFeedCount > 0) {
            Intent bcIntent = new Intent();
            bcIntent.setAction("com.evtemex.feed.changed");
            bcIntent.putExtra("feed_changed_type", 7);
            LocalBroadcastManager.getInstance(this).sendBroadcast(bcIntent);
        }
        LogUtil.logAutoMessage("MainActivity updateMyInfo " + pageIndex + " newFeedCount " + newFeedCount);
        if (PersonalModel.getInstance().getIngot() != points) {
            PersonalModel.getInstance().setIngot(points);
            EventBus.getDefault().post(new IngotPointNewEvent());
        }
        if (PersonalModel.getInstance().getCountLikeFeed() != sumLike) {
            PersonalModel.getInstance().setCountLikeFeed(sumLike);
        }
        if (PersonalModel.getInstance().getCountLike() != countLike) {
            PersonalModel.getInstance().setCountLike(countLike);
        }
        if (PersonalModel.getInstance().getCountFans() != countFans) {
            PersonalModel.getInstance().setCountFans(countFans);
        }
        if (PersonalModel.getInstance().getCountCreatefeed() != countCreatefeed) {
            PersonalModel.getInstance().setCountCreatefeed(countCreatefeed);
        }
        PersonalModel.getInstance().setNewPrivilegeCount(newPrivilegeCount);
        EventBus.getDefault().post(new UpdateNewPrivilegeEvent());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // my info request finished
            case 11070:
                // When the response's data is null, PersonalModel is left unchanged.
                MtopTaobaoTaojieGetMyInfoResponseData bizData = (MtopTaobaoTaojieGetMyInfoResponseData) msg.obj;
                MyInfo myInfo = bizData.data;
                if (myInfo != null) {
                    updateMyInfo(myInfo);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        // Activity results reach the cart fragment only while the cart tab is selected; on other
        // tabs they stop at super.
        if (currentIndex == CAR_PAGE_INDEX && mFragmentList.get(CAR_PAGE_INDEX) != null) {
            mFragmentList.get(CAR_PAGE_INDEX).onActivityResult(requestcode, resultcode, data);
        }
    }

    private void miaomiaoEventListener() {
        IMBundle imBundle = (IMBundle) ApplicationBundleContext.getInstance().getService(IMBundle.class);
        if (imBundle != null) {
            // The tab point update is posted to the handler rather than run inside the unread
            // callback.
            imBundle.addUnReadListener(this, new IMBundle.ConversationUnreadListener() {
                @Override
                public void onUnreadChange(final int unreadCount) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainMiaoTabPointManager.getInstance().setSecondTabPoint(unreadCount);
                        }
                    });

                }
            });
        }
    }

    /**
     * By the EventBus naming convention this runs on the posting thread, while onEventMainThread
     * below runs on the main thread. Both fire only while the activity is registered with the
     * default bus.
     */
    public void onEvent(NaviTabEvent event) {
        if (event != null) {
            updateTabNum();
        }
    }

    public void onEventMainThread(FinishActivityEvent event) {
        finish();
    }

    /**
     * A fourth-tab point above 0 marks unread messages and posts HasNewMsgStatusChangedEvent; this
     * method never clears that flag. The mine tab gets only a dot (count 0) when seller messages
     * exist, and the cart tab only a number, never a dot.
     */
    private void updateTabNum() {
        MainMiaoTabPointManager tabPointManager = MainMiaoTabPointManager.getInstance();
        if (tabPointManager.getFourthTabPoint() > 0) {
            PersonalModel.getInstance().setHasUnreadMsg(true);
            EventBus.getDefault().post(new HasNewMsgStatusChangedEvent());
        }
        setPointOrCount(MY_INFO_PAGE_INDEX, 0, tabPointManager.getSellerMsgCount() > 0);
        setPointOrCount(CAR_PAGE_INDEX, CartItemCountManager.getInstance().getItemCount(), false);
    }

    /**
     * Hides both views first, then a positive count wins over the dot. Count 3 with hasPoint true
     * shows "3" only, count 0 with hasPoint true shows the dot, and count 0 with hasPoint false
     * shows nothing. Returns early when the tab has no view yet.
     */
    private void setPointOrCount(int index, int count, boolean hasPoint) {
        TextView pointOrBum;
        View flagTipView;
        pointOrBum = getNumText(index);
        flagTipView = getFlagView(index);
        if (pointOrBum == null || flagTipView == null) {
            return;
        }
        pointOrBum.setVisibility(View.GONE);
        flagTipView.setVisibility(View.GONE);
        if (count > 0) {
            pointOrBum.setVisibility(View.VISIBLE);
            pointOrBum.setText(getNumTextString(count));
        } else if (hasPoint) {
            flagTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null when the indicator has no view for the tab index.
     */
    private TextView getNumText(int index) {
        return mIndicator.getTabViewMap().get(index) != null ?
                (TextView) mIndicator.getTabViewMap().get(index).findViewById(R.id.num_red_point)
                : null;
    }

    private View getFlagView(int index) {
        return mIndicator.getTabViewMap().get(index) != null ?
                mIndicator.getTabViewMap().get(index).findViewById(R.id.navi_tips)
                : null;
    }

    /**
     * Counts above 99 are shown as 99, so 150 becomes "99".
     */
    private String getNumTextString(int num) {
        return (num > 99 ? "99" : "" + num);
    }

    /**
     * Handles Wi-Fi network state broadcasts; only connected states with a non-empty BSSID are
     * used.
     */
    class WifiChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    State state = networkInfo.getState();
                    boolean isConnected = state == State.CONNECTED;
                    if (isConnected) {
                        String bssid = intent.getStringExtra(WifiManager.EXTRA_BSSID);
                        if (!TextUtils.isEmpty(bssid)) {
                            // The first BSSID after creation is stored without an upload. Later
                            // ones are uploaded only when they differ from the stored one, so the
                            // sequence A, A, B uploads B once.
                            if (lastMacAddress == null) {
                                lastMacAddress = bssid;
                            } else {
                                if (!lastMacAddress.equals(bssid)) {
                                    uploadMacAddress(bssid);
                                    lastMacAddress = bssid;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void requestPermission() {
    }

}
