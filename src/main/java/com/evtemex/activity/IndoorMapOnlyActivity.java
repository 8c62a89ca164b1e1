/*
 * Shows one mall's indoor map in one of five modes chosen from the launch intent: plain browsing,
 * a public-facility filter, a target store, a search result, or an empty-parking-slot view.
 * onCreate picks the mode and wires the views. Building data starts loading in onSurfaceCreated,
 * except in parking mode, where loading waits until the empty-slot reply arrives through mHandler
 * and handleSlotSData. When the data manager reports success, onMapLoadingEnd sets the starting
 * floor, builds the floor picker, fits the scale and applies the mode-specific content. Taps, the
 * bubble and detail panel, store info requests, locating and route starts then share the selected
 * object, the current floor and the locating mode fields.
 */
package com.evtemex.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.sinan.locating.sdk.LocatingResult;
import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.model.IndoorPub;
import com.autonavi.indoor2d.sdk.model.IndoorSearchResult;
import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.view.IndoorCompassWidget;
import com.autonavi.indoor2d.sdk.view.IndoorScaleWidget;
import com.taobao.indoor2d_mjex.util.ImageLoader;
import com.evtemex.R;
import com.evtemex.business.GetEmptySlotsBusiness;
import com.evtemex.business.ShortStoreInfoBusiness;
import com.evtemex.business.datatype.EmptySlotInfo;
import com.evtemex.business.datatype.ShortStoreInfo;
import com.evtemex.helper.SearchHelper;
import com.evtemex.model.PersonalModel;
import com.evtemex.nav.NavUrls;
import com.evtemex.ui.view.RectMJUrlImageView;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.IndoorDataManagerEx;
import com.evtemex.utils.IndoorMapInterfaces;
import com.evtemex.utils.IndoorMapPoiBubble;
import com.evtemex.utils.IndoorMapResult;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.NetworkUtil;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.gaode.GaodeUtils;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.IndoorFeedbackMenu;
import com.evtemex.view.LcdNumberView;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.evtemex.widget.IndoorFloorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * Acts as its own click listener and as the bubble and detail callback target of IndoorMapResult
 * and IndoorMapPoiBubble, so those helpers drive the bubble and the detail panel through the
 * methods below.
 */
public class IndoorMapOnlyActivity extends IndoorBaseActivity implements View.OnClickListener, IndoorMapInterfaces.PoiBubble, IndoorMapInterfaces.PoiDetail {

    private static final String TAG = IndoorMapOnlyActivity.class.getSimpleName();
    /**
     * Intent extra holding a store key whose part after the first underscore is parsed as a floor
     * id, e.g. "x_3" gives floor 3; the same key name carries the destination id to the route
     * screen.
     */
    public static final String GAODE_STORE_ID_KEY = "GAODE_STORE_ID_KEY";
    /**
     * Intent extra naming a public-facility type; when present the map opens in PUBLIC mode and
     * this value filters the facilities shown.
     */
    public static final String PUBLIC_DEVICES_TYPE = "PUBLIC_DEVICES_TYPE";

    /**
     * Search target coordinates; -1 in either one is read as absent, and the search is then
     * handled with no trigger point.
     */
    public static final String SEARCH_POI_LON = "SEARCH_POI_LON";
    public static final String SEARCH_POI_LAT = "SEARCH_POI_LAT";
    public static final String SEARCH_POI_FLOOR = "SEARCH_FLOOR";
    public static final String SELECT_LIST = "SELECT_LIST";
    public static final String AR_OBJECT = "AR_OBJECT";
    public static final String SEARCH_OBJ = "SEARCH_OBJ";

    /**
     * Launch modes; onCreate gives PARKING precedence over SEARCH, SEARCH over FUNC and PUBLIC,
     * and PUBLIC blocks FUNC.
     */
    enum IndoorMapType {
        DEFAULT, PUBLIC, FUNC, SEARCH, PARKING
    }

    /**
     * Chosen once in onCreate and read by the loading, tap, floor-switch and locating code to pick
     * mode-specific steps.
     */
    private IndoorMapType mIndoorMapType; // 类型
    private String mPublicType; // 服务信息
    private String mStoreFld; //  去店铺的Fld

    /**
     * Only the presence of this extra matters; it switches the screen to PARKING mode whatever its
     * value.
     */
    public static final String INDOORMAP_TYPE_EMPTY_SLOTS = "INDOORMAP_TYPE_EMPTY_SLOTS";
    /**
     * Numeric mall id from the intent, defaulting to 0; used for the slot request, tracking and
     * child screens, while the string POI id selects the building.
     */
    private long mMallId;

    // 当前的楼层和显示当前楼层
    private TextView mCtrlCurrentFloor;
    private TextView mShowCurrentFloor;
    private IndoorFloorView mFLoorExpand;
    private LinearLayout mFloorMin;

    /**
     * Shows facility and search results on the map; built in initIndoorView.
     */
    private IndoorMapResult mIndoorMapResult;
    private IndoorMapPoiBubble mIndoorMapPoiBubble;
    private ImageButton mIndoorLocationBtn;

    // 可购买商品，查看详情的对话框
    private RelativeLayout mDetailLayout;
    /**
     * Hidden when the mall has no navigation service and for extra objects in
     * updateDetailViewInfo.
     */
    private LinearLayout routeLayout;
    private LinearLayout mDetailShopLayout;
    private TextView mShopNameText;
    private TextView mShopAddressText;
    private RectMJUrlImageView mMjUrlImageView;
    /**
     * Object last shown in the detail panel; the detail and route buttons read its id.
     */
    private TIndoorObject mDetailIndoorObject;
    private TextView mClassifyText;
    private LinearLayout mPriceLayout;
    private TextView mPriceText;
    private LinearLayout mBizTagLayout;

    private IndoorCompassWidget mIndoorCompassWidget;
    private IndoorScaleWidget mIndoorScaleWidget;

    /**
     * Set true only in the DEFAULT branch of onMapLoadingEnd, so onResume resumes locating only in
     * that mode.
     */
    private boolean mIsIndoorMapLoaded = false; // 时机没有过来之前，不能执行定位等操作

    // 商场是否包含导航服务
    private boolean mIsMallContainNaviService = false;

    private boolean mIsPoiDetailVisible = false; // 标识宝贝详情的显示隐藏
    private boolean mIsSelectingPoint = false; // 标识是否处于选取坐标的状态(在Feedback菜单展示时不能做选中poi气泡)

    private RelativeLayout mSelectPointLayout; // 选点布局，当前未使用
    private LinearLayout mFeedbackBtnLayout; // 反馈按钮

    // 以下参数用于日志统计
    private int supportNewMap;
    /**
     * Start time of the building load, reported with the load result in onEnd and reset to -1
     * afterwards; parking mode never sets it, so -1 is reported there.
     */
    private long startLoadMapTime = -1;

    /**
     * At most one slot request object lives at a time: getEmptySlots replaces it and onDestroy
     * destroys it.
     */
    private GetEmptySlotsBusiness mGetEmptySlotsBusiness;
    /**
     * Cleared when a tap lands on empty map; the route button and ROUTING locating use it as the
     * destination.
     */
    private TIndoorObject mSavedTIndoorObject = null; // 当前选中的poi
    /**
     * Same single-instance rule as the slot request: getShortStoreInfo replaces it and onDestroy
     * destroys it.
     */
    private ShortStoreInfoBusiness mShortStoreInfoBusiness;

    // 显示当前所在楼层1秒钟
    private Handler mDefaultHander = new Handler();
    /**
     * Hides the floor label; switchFloorEnd reposts it 1000 ms after each floor switch.
     */
    private Runnable mDismissShowingFloor = new Runnable() {
        @Override
        public void run() {
            mShowCurrentFloor.setVisibility(View.GONE);
        }
    };

    /**
     * Parking-mode label and counter for the current floor's empty slots.
     */
    private TextView mTvParkingSpotHint;
    private LcdNumberView mTvParkingSpotNum;

    /**
     * Receives replies from the two request objects: what 90010 carries slot data, 90011 and 90012
     * close the screen after a toast, 90052 carries store info and 90053 resets the logo to the
     * default drawable.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 90010:
                    EmptySlotInfo emptySlotsInfo = (EmptySlotInfo) msg.obj;
                    handleSlotSData(emptySlotsInfo);
                    break;

                case 90011:
                    dismissProgressDialog();
                    ViewUtil.showToast(getString(R.string.indoor_no_slot_data));
                    finish();
                    break;
                case 90012:
                    dismissProgressDialog();
                    ViewUtil.showToast(getString(R.string.indoor_no_slot_data));
                    finish();
                    break;
                case 90053://设置默认头像
                    mMjUrlImageView.setImageResource(R.drawable.icon_brand_logo_red);
                    break;
                case 90052:
                    ShortStoreInfo info = (ShortStoreInfo) msg.obj;
                    handleShortStoreInfoData(info);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Filled by handleSlotSData before the building loads; onMapLoadingEnd, switchFloorEnd and
     * afterLocated read it in PARKING mode.
     */
    private SlotFloorInfo mSlotFloorInfo = new SlotFloorInfo(); // 车位数楼层信息

    /**
     * slotSourceIds lists every empty slot's source id across all floors, floorNums and floorNames
     * keep the reply's floor list in reversed order, and slotCountByFloor maps a floor number to
     * its empty slot count.
     */
    class SlotFloorInfo { //用于解析EmptySlotInfo数据的类
        List<String> slotSourceIds;
        List<Integer> floorNums;
        List<String> floorNames;
        HashMap<Integer, Integer> slotCountByFloor = new HashMap<Integer, Integer>();

        private SlotFloorInfo() {
        }
    }

    /**
     * Parses the launch extras into a mode, leaves early when the mall POI id is missing, and
     * registers the load callback that ends in onMapLoadingEnd. View lookups and
     * initIndoorTopBar/initIndoorView need setContentView first, and initIndoorView must follow
     * the navigation-service check because it hides the route and location controls from that
     * flag.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NavUrls.applyGaodeExtras(getIntent());

        setContentView(R.layout.activity_indoor_map);

        findViewById(R.id.indoor_map_search).setOnClickListener(this);
        mCtrlCurrentFloor = (TextView) findViewById(R.id.indoor_floor_current);
        mShowCurrentFloor = (TextView) findViewById(R.id.indoor_show_current_floor);
        mTvParkingSpotHint = (TextView) findViewById(R.id.tv_floor);
        mTvParkingSpotNum = (LcdNumberView) findViewById(R.id.tv_park_spot_num);

        mFeedbackBtnLayout = (LinearLayout) findViewById(R.id.feed_back_btn_layout);

        mFeedbackBtnLayout.setOnClickListener(this);
        earlyOnCreate();
        // Runs before mPoiId is read from the intent below, so the check uses whatever mPoiId
        // holds at this point.
        mIsMallContainNaviService = PersonalModel.isMallContainService(mPoiId, PersonalModel.MallServiceType.NAVIGATION);

        // 设置默认类型
        mIndoorMapType = IndoorMapType.DEFAULT;
        Intent intent = getIntent();
        IndoorSearchResult indoorSearchResult = null;

        // 获取参数
        try {
            // An exception here leaves the later fields at their earlier values, and the mode
            // checks below still run with the partial data.
            mPublicType = intent.getStringExtra(PUBLIC_DEVICES_TYPE);
            mStoreFld = intent.getStringExtra(GAODE_STORE_ID_KEY);
            mMallId = intent.getLongExtra("INDOOR_ALI_MALL_ID", 0);
            mPoiId = intent.getStringExtra("INDOOR_GAODE_MALL_ID");
            supportNewMap = intent.getIntExtra("SUPPORT_NEW_MAP", 2);
            indoorSearchResult = (IndoorSearchResult) intent.getSerializableExtra(SEARCH_OBJ);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 判断显示的类型
        if (mPublicType != null) {
            assert mIndoorMapType == IndoorMapType.DEFAULT : "室内地图类型已经被赋值";
            mIndoorMapType = IndoorMapType.PUBLIC;
        }
        // A store key only selects FUNC when no public type was given; a search object then
        // overrides either choice.
        if (mStoreFld != null && (mIndoorMapType != IndoorMapType.PUBLIC)) {
            mIndoorMapType = IndoorMapType.FUNC;
        }
        if (indoorSearchResult != null) {
            mIndoorMapType = IndoorMapType.SEARCH;
        }

        // Checked after mode selection but before any view setup, so a missing or empty id
        // finishes the screen without loading anything.
        if ((mPoiId == null || mPoiId.isEmpty())) {
            ViewUtil.showToast(getString(R.string.indoor_no_mall));
            finish();
            return;
        }
        // Parking mode hides the map top bar, shows a titled bar and the slot counter, and
        // requests slot data now; the map load waits for that reply.
        if (intent.hasExtra(INDOORMAP_TYPE_EMPTY_SLOTS)) {
            mIndoorMapType = IndoorMapType.PARKING;
            TopBar topBar = (TopBar) findViewById(R.id.top_bar);
            topBar.setTopBarItemVisible(true, false, false, false, false);
            topBar.setVisibility(View.VISIBLE);
            topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            topBar.setTitle("车位分布");
            findViewById(R.id.indoor_topbar_layout).setVisibility(View.GONE);
            findViewById(R.id.l_rest_park_spot).setVisibility(View.VISIBLE);
            getEmptySlots(mMallId);
        }
        initIndoorTopBar();
        initIndoorView();
        // Dismissed by the load callback's onEnd, by switchFloorEnd or by the slot error messages.
        showProgressDialog(getString(R.string.indoor_data_loading));
        // 设置目标场馆的poiId
        mIndoorView.setSearchPoiId(mPoiId);
        mIndoorView.setIndoorCallBack(this);
        mIndoorDataManager.setCallback(new IndoorDataManagerEx.MiaoIndoorDataCallback() {
            // Set in onStarting and logged in onEnd to record whether the building had been loaded
            // recently before this load.
            boolean dataReady = false;

            @Override
            public void onStarting() {
                dataReady = mIndoorDataManager.isRecentlyLoaded(mPoiId);
            }

            @Override
            public void onEnd(int result) {
                // The load time and the dataReady flag are logged before the start time is reset.
                doUTLoadMap(mMallId, startLoadMapTime, dataReady);
                startLoadMapTime = -1;
                dismissProgressDialog();
                // Any result other than 1 shows an error toast and closes the screen, so
                // onMapLoadingEnd runs only after a successful load.
                if (result == 1) {
                    onMapLoadingEnd();
                } else {
                    ViewUtil.showToast(getString(R.string.indoor_load_error_try));
                    finish();
                }
            }
        });

        LogUtil.logInfo(TAG, "time end of onCreate:" + System.currentTimeMillis());
        // In immersive mode the top bar is pushed below the status bar plus 5 dp, e.g. a 72 px
        // status bar and 15 px for 5 dp give an 87 px top margin.
        if (isImmersed()) {
            LinearLayout ll_topbar_layout = (LinearLayout) findViewById(R.id.indoor_topbar_layout);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ll_topbar_layout.getLayoutParams();
            lp.topMargin = UIUtils.getStatusBarHeight((Context) this) + UIUtils.dip2px(this, 5);
            setStatusBarDark(true);
        }
    }

    /**
     * Starts NORMAL-mode locating only when the mall offers navigation and NetworkUtil reports
     * Bluetooth state 1; otherwise it does nothing.
     */
    private void doLocation() {
        if (mIsMallContainNaviService) {
            if (NetworkUtil.getBluetoothState() == 1) {
                mLocatingMode = LocatingMode.NORMAL;
                startLocation();
            }
        }
    }

    /**
     * Runs once the building data is loaded. The first switch sets mCurrentFloor per mode, the
     * middle part builds the floor picker, draws from cache and fits the scale, and the second
     * switch adds mode content such as facility results, the store bubble or search handling
     * before a final refresh. targetFloor stays 1 unless FUNC or PUBLIC parse a floor from the
     * store key.
     */
    @SuppressWarnings("unchecked")
    private void onMapLoadingEnd() {
        // 根据不同情况，确定参数
        int targetFloor = 1;
        switch (mIndoorMapType) {
            case DEFAULT:
                // Only DEFAULT marks the map as loaded for onResume; PARKING also starts locating
                // but leaves that flag false.
                mCurrentFloor = 1;
                mIsIndoorMapLoaded = true;
                doLocation();
                break;
            case PUBLIC:
                mCurrentFloor = 1;
                break;
            case FUNC:
                int targetFloorID;
                try {
                    // Takes the text after the first underscore, e.g. "store_2" gives floor 2; a
                    // missing part or non-number shows a toast and returns before the picker and
                    // map are set up.
                    targetFloorID = Integer.valueOf(mStoreFld.split("_")[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                    ViewUtil.showToast(getString(R.string.indoor_load_error_try));
                    return;
                }
                mCurrentFloor = targetFloorID;
                targetFloor = targetFloorID;
                mIndoorDataManager.setCurrentFloor(mCurrentFloor);
                break;
            case SEARCH:
                // Floor from the search extra, 1 when absent.
                mCurrentFloor = getIntent().getIntExtra(SEARCH_POI_FLOOR, 1);
                mIndoorDataManager.setCurrentFloor(mCurrentFloor);
                break;
            case PARKING:
                // mCurrentFloor was set by handleSlotSData to the first floor that has slot data;
                // the label, the counter and the highlighted slot objects follow that floor.
                mIndoorDataManager.setCurrentFloor(mCurrentFloor);
                mTvParkingSpotHint.setText(mIndoorDataManager.getFloorNonaByFloorId(mCurrentFloor) + "空车位数");
                int slotCount = mSlotFloorInfo.slotCountByFloor.get(mCurrentFloor);
                mTvParkingSpotNum.setNumberText(slotCount, LcdNumberView.AlignmentType.ALIGN_RIGHT, false);
                // Sets the selection colors and highlights every empty slot's map object.
                mIndoorView.setSelectColor(0x7095FF21, 0xFF6ED200);
                mIndoorView.setSelectObjList(mSlotFloorInfo.slotSourceIds);
                doLocation();
                break;
            default:
                break;
        }

        if (mIndoorMapType == IndoorMapType.PARKING) {
            // Parking lists only the slot floors, mapped from their names to building floor ids;
            // other modes list every floor.
            initFloor(getFloorIdsByFloorNames(mSlotFloorInfo.floorNames), mSlotFloorInfo.floorNames);
        } else {
            initFloor(mIndoorDataManager.getAllFloorIds(), mIndoorDataManager.getAllFloorNonas());
        }
        // Draws the loaded data from the data manager's cache after the floor has been set.
        mIndoorView.fromCacheLoadData(mIndoorDataManager, false);

        // Fitting is skipped while the view has no size yet. Otherwise the current floor's bounds
        // are fitted into the view minus 40 dp, e.g. a 1080x1920 px view with 120 px for 40 dp
        // fits into 960x1800.
        final int width = mIndoorView.getWidth();
        final int height = mIndoorView.getHeight();
        if (width > 0 && height > 0) {
            int gap = UIUtils.dip2px(this, 40);
            IndoorFloor indoorFloor = mIndoorDataManager.getCurrentFloor();
            if (indoorFloor == null) {
                ViewUtil.showToast(getString(R.string.indoor_sax_data_error));
                return;
            }
            float scaleMake = GaodeUtils.maxScale(
                    indoorFloor.mMinBoundRect.width(),
                    indoorFloor.mMinBoundRect.height(),
                    width - gap,
                    height - gap);
            mIndoorView.setMapScale(scaleMake);
        }
        // The expanded picker and the feedback button appear only after a successful load; the
        // location button also needs the navigation service.
        mFLoorExpand.setVisibility(View.VISIBLE);

        mCtrlCurrentFloor.setText(mIndoorDataManager.getFloorNonaByFloorId(mCurrentFloor));

        mFLoorExpand.setSelectFloor(mCurrentFloor);
        mFeedbackBtnLayout.setVisibility(View.VISIBLE);
        if (mIsMallContainNaviService) {
            mIndoorLocationBtn.setVisibility(View.VISIBLE);
        }
        mIndoorDataLoaded = true;

        switch (mIndoorMapType) {
            case DEFAULT:
            case PARKING:
                break;
            case PUBLIC:
                // May switch to the nearest floor that has this facility; the floor passed to
                // showPubResults comes from the store key when present, otherwise it stays 1.
                handlerPublicFromMall(mPublicType);
                ArrayList<IndoorSearchResult> resultList =
                        (ArrayList<IndoorSearchResult>) mIndoorDataManager.selectBySNDTType(mPoiId, mPublicType);
                if (mStoreFld != null) {
                    try {
                        targetFloor = Integer.valueOf(mStoreFld.split("_")[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mIndoorMapResult.showPubResults(mPublicType, resultList, targetFloor, null);
                // The renderer highlights facilities of the chosen type.
                mIndoorView.getIndoorRenderer().setSelectedPubType(mPublicType);
                break;

            case FUNC:
                try {
                    // Marks the store as both the search and the clicked object, so its bubble
                    // shows now and switchFloorEnd re-shows it after later floor switches.
                    mFLoorExpand.setSelectFloor(targetFloor);
                    TIndoorObject funcObj = mIndoorView.getObjectByFindId(mStoreFld);
                    if (funcObj != null) {
                        // 从这里跳入功能区，默认就是可以显示气泡信息的
                        mIndoorView.setSearchPoiObj(funcObj);
                        mIndoorView.setClickedPoiObj(funcObj);
                        this.showPoiBubbleOnMap(funcObj, true);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SEARCH:
                double[] triggerXY = null;

                // -1 in either coordinate means the extra is missing, and null is passed so the
                // search is handled without a trigger point.
                double x = getIntent().getDoubleExtra(SEARCH_POI_LON, -1);
                double y = getIntent().getDoubleExtra(SEARCH_POI_LAT, -1);
                triggerXY = new double[]{x, y};
                if (triggerXY[0] == -1 || triggerXY[1] == -1) {
                    triggerXY = null;
                }
                mIndoorMapResult.handleSearchIntent(this.getIntent(), mCurrentFloor, triggerXY);
                break;
            default:
                assert false : "错误的室内地图启动类型";
        }
        mIndoorView.refreshIndoorMap();
    }

    /**
     * Tags the page with both mall ids for tracking and resumes locating only after a DEFAULT-mode
     * load when the base class kept a saved locating state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Properties properties = new Properties();
        properties.put("mallId", "" + mMallId);
        properties.put("gaodeMallId", mPoiId);
        TBSUtil.updatePageProperties2(this, properties);

        if (mIsIndoorMapLoaded && mSavedLocationState) {
            doLocation();
        }
    }

    /**
     * Binds the top bar and the floor controls; mFLoorExpand and mFloorMin swap visibility when
     * the picker is collapsed or expanded.
     */
    private void initIndoorTopBar() {
        findViewById(R.id.indoor_btn_back).setOnClickListener(this);
        findViewById(R.id.indoor_topbar_pub_filter).setOnClickListener(this);
        findViewById(R.id.indoor_floor_min).setOnClickListener(this);
        mFLoorExpand = (IndoorFloorView) findViewById(R.id.indoor_floor_expand);
        mFloorMin = (LinearLayout) findViewById(R.id.indoor_floor_min);
    }

    /**
     * Assigns mIndoorView before calling the base initialization and initBaseOverlayer with it,
     * then builds the result and bubble helpers, passing this activity for every argument except
     * the map view and data manager. Route and location controls are hidden here when the mall has
     * no navigation service, so mIsMallContainNaviService must already be set.
     */
    @Override
    protected void initIndoorView() {
        mIndoorView = (IndoorMapView) findViewById(R.id.indoor_mapview);
        super.initIndoorView();
        initBaseOverlayer(mIndoorView);

        mIndoorMapResult = new IndoorMapResult(this, this, this, mIndoorView, this, this, mIndoorDataManager);
        mIndoorMapPoiBubble = new IndoorMapPoiBubble(this, this, mIndoorView, this);

        mIndoorLocationBtn = (ImageButton) findViewById(R.id.indoor_btn_location);
        mIndoorLocationBtn.setOnClickListener(this);
        mDetailLayout = (RelativeLayout) findViewById(R.id.indoor_detail_layout);
        mSelectPointLayout = (RelativeLayout) findViewById(R.id.indoor_select_point_layout);

        Button routeButton = (Button) findViewById(R.id.route_button);
        routeButton.setOnClickListener(this);

        mBizTagLayout = (LinearLayout) findViewById(R.id.biztag_layout);
        routeLayout = (LinearLayout) findViewById(R.id.indoor_view_detail_route);
        if (!mIsMallContainNaviService) {
            routeLayout.setVisibility(View.GONE);
            mIndoorLocationBtn.setVisibility(View.GONE);
        }
        mShopNameText = (TextView) mDetailLayout.findViewById(R.id.l_shopping_item_name);
        mShopAddressText = (TextView) mDetailLayout.findViewById(R.id.tv_poi_address);
        mClassifyText = (TextView) mDetailLayout.findViewById(R.id.l_shopping_item_sale);
        mPriceText = (TextView) mDetailLayout.findViewById(R.id.l_shopping_item_price);

        mPriceLayout = (LinearLayout) mDetailLayout.findViewById(R.id.l_shopping_item_price_detail);

        mMjUrlImageView = (RectMJUrlImageView) mDetailLayout.findViewById(R.id.l_shopping_item_image);
        // The red brand logo serves as placeholder and error image for the store logo.
        mMjUrlImageView.setDefaultId(R.drawable.icon_brand_logo_red);
        mMjUrlImageView.setErrorId(R.drawable.icon_brand_logo_red);

        mDetailShopLayout = (LinearLayout) mDetailLayout.findViewById(R.id.indoor_view_detail_detail);
        findViewById(R.id.l_shopping_item_click_detail).setOnClickListener(this);

        // Scale and compass widgets are linked both ways with the map view.
        mIndoorScaleWidget = (IndoorScaleWidget) findViewById(R.id.indoor_scale_widget);
        mIndoorScaleWidget.setIndoorMapView(mIndoorView);
        mIndoorView.setIndoorScaleWidget(mIndoorScaleWidget);

        mIndoorCompassWidget = (IndoorCompassWidget) findViewById(R.id.indoor_compass_widget);
        mIndoorCompassWidget.setIndoorCompassResource(R.drawable.indoor_compass_icon, mIndoorView);
        mIndoorView.setIndoorCompassWidget(mIndoorCompassWidget);
    }

    // 当前楼层没有该公共设施时，切换到最近的有该设施的楼层
    private void handlerPublicFromMall(String publicId) {
        // Stays on the current floor when it already has a facility of this type. Otherwise it
        // finds the current floor's index in the id list, scans every floor for the type and
        // switches to the one with the smallest index distance; on a tie the lower index wins
        // because only a strictly closer floor replaces the choice. E.g. current index 3 with the
        // facility at indexes 1 and 5 picks index 1. A floor missing from the data stops with a
        // toast.
        List<Integer> floor_id_list;
        int currentFloorIndex;
        IndoorFloor indoorFloor;
        indoorFloor = mIndoorDataManager.getCurrentFloor();
        if (indoorFloor != null) {
            for (IndoorPub indoorPub : indoorFloor.mIndoorPubList) {
                if (indoorPub.mStrSNDTType.equals(publicId)) { // 先判断一遍当前楼层是否有
                    return;
                }
            }
        } else {
            ViewUtil.showToast(getString(R.string.indoor_sax_data_error));
            return;
        }

        floor_id_list = mIndoorDataManager.getAllFloorIds();
        currentFloorIndex = -1;
        int index = 0;
        for (Integer floor : floor_id_list) {
            if (mIndoorDataManager.getCurrentFloorId() == floor.intValue()) {
                currentFloorIndex = index;
                break;
            }
            ++index;
        }

        // If the current floor id is not in the list, no switch happens.
        if (-1 != currentFloorIndex) {
            boolean haveFloor;
            int compareIndex = -1;
            index = 0;
            for (Integer floor : floor_id_list) {
                indoorFloor = mIndoorDataManager.getFloor(floor);
                if (indoorFloor == null) {
                    ViewUtil.showToast(getString(R.string.indoor_sax_data_error));
                    return;
                }
                haveFloor = false;
                for (IndoorPub indoorPub : indoorFloor.mIndoorPubList) {
                    if (indoorPub.mStrSNDTType.equals(publicId)) {
                        haveFloor = true;
                        break;
                    }
                }
                if (haveFloor) {
                    if (-1 == compareIndex) {
                        compareIndex = index;
                    } else if (Math.abs(compareIndex - currentFloorIndex) > Math.abs(index - currentFloorIndex)) {
                        compareIndex = index;
                    }
                }

                ++index;
            }

            if (-1 != compareIndex) {
                int targetFloor = floor_id_list.get(compareIndex);
                switchFloor(targetFloor, false);
            }
        }
    }

    /**
     * Saves the object as the current selection and selects it in the bubble helper, zooming only
     * when isToScale. The zoom is the smaller of the floor's cached scale and the scale that fits
     * the object's bounds into an 80 dp square; with no cached value the fit is used, and with
     * empty bounds no scale is passed. If the object is not found on the current floor, it returns
     * after saving but before selecting. Common shops also request store info that fills the
     * detail panel later.
     */
    @Override
    public void showPoiBubbleOnMap(TIndoorObject tobj, boolean isToScale) {
        if (tobj == null) {
            return;
        }
        mSavedTIndoorObject = tobj; // 每次搜索的目标都会保存起来
        Float scaleMax = null;

        //自动聚焦到合适的缩放级别
        if (isToScale) {
            scaleMax = mIndoorMapScale.getCachedScale(mCurrentFloor);
            IndoorObject mapobj = GaodeUtils.findIndoorObject(mIndoorDataManager, mCurrentFloor, tobj.mNaviID);
            if (mapobj == null) {
                return;
            }
            if (mapobj.mMinBoundRect != null && mapobj.mMinBoundRect.width() > 0 && mapobj.mMinBoundRect.height() > 0) {
                int gap = UIUtils.dip2px(this, 80);
                Float scale = GaodeUtils.maxScale(
                        mapobj.mMinBoundRect.width(),
                        mapobj.mMinBoundRect.height(),
                        gap,
                        gap);
                // Keeps the cached value only when the fit value is larger, e.g. cached 0.4 with
                // fit 0.6 keeps 0.4, while fit 0.3 replaces it.
                if (scaleMax == null || !(scale > scaleMax)) {
                    scaleMax = scale;
                }
            } else {
                scaleMax = null;
            }

        }
        mIndoorMapPoiBubble.selectPoi(tobj, mCurrentFloor, scaleMax);
        if (isCommonShop(tobj)) {
            getShortStoreInfo(tobj.getStrFID());
        }
    }

    /**
     * Clears the bubble on the current floor only; onSingleClickTap clears mSavedTIndoorObject
     * itself.
     */
    @Override
    public void dismissPoiBubble() {
        mIndoorMapPoiBubble.clearSelection(mCurrentFloor);
    }

    /**
     * Makes the object both the search and the clicked object, so switchFloorEnd will re-show its
     * bubble after a floor change.
     */
    @Override
    public void updatePopBubble(TIndoorObject tobj, boolean zoomToPoi) {
        if (tobj != null) {
            // 从这里跳入功能区，默认就是可以显示气泡信息的
            mIndoorView.setSearchPoiObj(tobj);
            mIndoorView.setClickedPoiObj(tobj);
            showPoiBubbleOnMap(tobj, zoomToPoi);
        }
    }

    /**
     * mIsPoiDetailVisible lets the feedback menu hide the panel and later restore it.
     */
    @Override
    public void showPoiDetail() {
        mDetailLayout.setVisibility(View.VISIBLE);
        mIsPoiDetailVisible = true;
    }

    @Override
    public void dismissPoiDetail() {
        mDetailLayout.setVisibility(View.GONE);
        mIsPoiDetailVisible = false;
    }

    @Override
    public void updatePoiDetail(TIndoorObject tobj) {
        updateDetailViewInfo(tobj);
    }

    /**
     * Resets price, category and tags, then fills name, address and image from the map object.
     * Common shops show the detail row with a placeholder until handleShortStoreInfoData arrives;
     * other objects load a local drawable named indoor_ plus the lower-cased type, e.g. type ABC
     * uses indoor_abc. Extra objects hide the route row and use their own detail text and type
     * image.
     */
    private void updateDetailViewInfo(TIndoorObject tobj) {
        mDetailIndoorObject = tobj;
        String address;
        int identifier;
        if (TextUtils.isEmpty(tobj.mAddress)) {
            address = getString(R.string.indoor_no_address);
        } else {
            address = tobj.mAddress;
        }
        String title;
        // Objects of type 400 get a fixed title instead of their name; every other type uses
        // mName.
        if (tobj.mType == 400) {
            title = getString(R.string.indoor_no_func);
        } else {
            if (tobj.mType != 400) {
                title = tobj.mName;
            } else {
                title = getString(R.string.indoor_no_detail);
            }
        }

        mPriceLayout.setVisibility(View.GONE);
        mClassifyText.setVisibility(View.INVISIBLE);
        mBizTagLayout.removeAllViews();

        if (isCommonShop(tobj)) {  //普通场馆
            mDetailShopLayout.setVisibility(View.VISIBLE);
            mMjUrlImageView.needHolder();
        } else { //图标资源换为本地
            mDetailShopLayout.setVisibility(View.GONE);
            identifier = getResources().getIdentifier("indoor_" + tobj.mStrSNDTType.toLowerCase(), "drawable", getPackageName());

            mMjUrlImageView.setImageResource(identifier);
        }

        mShopNameText.setText(title);
        mShopAddressText.setText(address);
        if (tobj.mIsExtObj) { //额外的poi
            routeLayout.setVisibility(View.GONE);
            mShopAddressText.setText(tobj.mExtObjDetail);
            if (!TextUtils.isEmpty(tobj.mExtPubType)) {
                Bitmap bitmap = ImageLoader.getInstance().loadImageByType(tobj.mExtPubType);
                mMjUrlImageView.setImageBitmap(bitmap);
            } else {
                mMjUrlImageView.setImageResource(R.drawable.icon_brand_logo_red);
            }
        } else { // 普通的目标点
            routeLayout.setVisibility(View.VISIBLE);
        }
    }

    /*是否为普通商店：isFunc 为真，并且类型不在排除列表中*/
    private boolean isCommonShop(TIndoorObject tobj) {
        int[] excluededIds = {981209, 981210, 981211, 981212,
                150900, 150903, 150904, 150905,
                150906, 901};
        boolean result = tobj.isFunc;
        if (result) {
            for (int excludedId : excluededIds) {
                if (tobj.mType == excludedId) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Dispatches by view id; properties collects the tracking values of whichever branch runs.
     */
    @Override
    public void onClick(View v) {
        Properties properties = new Properties();
        if (v.getId() == R.id.indoor_topbar_pub_filter) {
            // Opens the brand wall with both mall ids and the current floor.
            Intent tmpIntent = new Intent(this, IndoorBrandWallActivity.class);
            tmpIntent.putExtra("SEARCH_POIID", mPoiId);
            tmpIntent.putExtra("INDOOR_ALI_MALL_ID", mMallId);
            tmpIntent.putExtra(SEARCH_POI_FLOOR, mCurrentFloor);
            startActivity(tmpIntent);
            properties.put("mallId", "" + mMallId);
            sendUserTrack("BrandWallEnter", properties);
        } else if (v.getId() == R.id.indoor_floor_min) {
            mFloorMin.setVisibility(View.GONE);
            mFLoorExpand.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.indoor_map_search) {
            // In SEARCH mode this screen finishes after opening the new search.
            SearchHelper.openSearchWithFilters(IndoorMapOnlyActivity.this,
                    mMallId, mPoiId, null, null,
                    "store", "搜索店铺");
            if (mIndoorMapType == IndoorMapType.SEARCH) {
                finishWithDefaultAnim();
            }
        } else if (v.getId() == R.id.indoor_view_detail_detail) {
            // 点击详情区域不做处理
        } else if (v.getId() == R.id.route_button) {
            // The type sent for tracking comes from the detail object, while the route destination
            // is mSavedTIndoorObject.
            String glid = mDetailIndoorObject.getStrFID();
            properties.put("gaodeMallId", mPoiId);
            properties.put("gaodeShopId", glid);
            String type = isCommonShop(mDetailIndoorObject) ? "shop" : "car";
            properties.put("type", type);
            sendUserTrack("Routing", properties);
            // With a current fix the route screen opens at once; otherwise the locating mode
            // becomes ROUTING so afterLocated opens it when a fix arrives, either by waiting on
            // the running locate or by starting a new one.
            if (switchCheck()) {

                // All four must hold: locating running, a fix obtained, a stored result and a
                // selected destination.
                if (mIsIndoorLocating && mLocated && mLastLocatingResult != null && mSavedTIndoorObject != null) {
                    if (!NetworkUtil.isNetworkConnected()) {
                        ViewUtil.showToast(getString(R.string.no_net));
                        return;
                    }

                    Intent intent = new Intent(IndoorMapOnlyActivity.this, IndoorRouteNewActivity.class);
                    intent.putExtra("INDOOR_ROUTE_START_POINT", mLastLocatingResult);
                    intent.putExtra("INDOOR_GAODE_MALL_ID", mPoiId);
                    intent.putExtra(GAODE_STORE_ID_KEY, mSavedTIndoorObject.getStrFID());
                    startActivity(intent);

                } else {
                    if (mIsIndoorLocating) {
                        mLocatingMode = LocatingMode.ROUTING;
                        super.showLocatingProgressDialog();
                    } else {
                        doLocationLogic(LocatingMode.ROUTING);
                    }

                }
            }
        } else if (v.getId() == R.id.indoor_btn_back) {
            TBSUtil.ctrlClickedWithLocation(this, "GoBack", properties);
            // Back only logs the click and finishes the screen.
            exitIndoorMap();
        } else if (v.getId() == R.id.indoor_btn_location) {
            doLocationLogic(LocatingMode.MANUAL);
        } else if (v.getId() == R.id.l_shopping_item_click_detail) {
            String glid = mDetailIndoorObject.getStrFID();
            // Only common shops, whose detail row is visible, open the shop detail screen, and
            // only with a non-empty id.
            if (!TextUtils.isEmpty(glid) && mDetailShopLayout.getVisibility() == View.VISIBLE) {
                Intent shopDetailIntent = new Intent(this, ShopDetailActivity.class);
                shopDetailIntent.putExtra("shop_type", 1);
                shopDetailIntent.putExtra("mall_id_key", mMallId);
                shopDetailIntent.putExtra("gd_poi_id_key", glid);
                startActivity(shopDetailIntent);
                properties.put("gaodeMallId", mPoiId);
                properties.put("gaodeShopId", glid);
                sendUserTrack("ShopDetail", properties);
            }
        } else if (v.getId() == R.id.feed_back_btn_layout) {
            // The listener is set again on every click; while the menu shows, map taps are ignored
            // and an open detail panel and bubble are hidden, then restored when the menu hides.
            showFeedbackMenu();
            mFeedbackMenu.setFeedbackListener(new IndoorFeedbackMenu.FeedbackMenuInterface() { //设置反馈菜单的控制接口
                @Override
                public void onHiding() {
                    if (mIsPoiDetailVisible) {
                        mDetailLayout.setVisibility(View.VISIBLE);
                        mIndoorMapPoiBubble.setBubbleVisible(true, mCurrentFloor);
                    }
                    mIsSelectingPoint = false;
                    mFeedbackBtnLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onShowing() {
                    if (mIsPoiDetailVisible) {
                        mDetailLayout.setVisibility(View.GONE);
                        mIndoorMapPoiBubble.setBubbleVisible(false, mCurrentFloor);
                    }
                    mIsSelectingPoint = true;
                    mFeedbackBtnLayout.setVisibility(View.GONE);
                }

                @Override
                public void onSubmit(String arg) {
                    // Logs the chosen feedback type with the mall id.
                    Properties p = new Properties();
                    p.put("gaodeMallId", "" + mPoiId);
                    p.put("type", arg);
                    TBSUtil.ctrlClickedWithLocation(IndoorMapOnlyActivity.this, "IssueReportSubmit", p);
                }
            });
            properties.put("gaodeMallId", "" + mPoiId);
            TBSUtil.ctrlClickedWithLocation(this, "IssueReport", properties);
        }
    }

    private void exitIndoorMap() {
        finish();
    }

    //定位后，切换楼层到定位楼层，并定位到用户位置
    @Override
    protected void afterLocated(LocatingResult result, int resultCode) {
        // 如果是查车位，先判断所在楼层是否有空车位，没有就停止定位
        if (mIndoorMapType == IndoorMapType.PARKING && !isFloorContainSlots(result.z)) {
            // In parking mode a fix on a floor without slot data, or before slot data is parsed,
            // shows a toast and stops locating.
            ViewUtil.showToast(getString(R.string.park_no_park));
            stopLocation();
            return;
        }
        // Both picker marks use mLocatedFloor from the base class, while the map switches to
        // result.z.
        mFLoorExpand.setSelectFloor(mLocatedFloor);
        mFLoorExpand.setLocationFLoor(mLocatedFloor);
        switch (mLocatingMode) {
            case NORMAL:
                // NORMAL follows the user's floor without moving the view.
                switchFloor(result.z, false);
                break;
            case MANUAL:
                switchFloor(result.z, false);
                mLocatingMode = LocatingMode.NORMAL;
                // MANUAL resets the mode to NORMAL so later fixes only follow floors, zooms to
                // scale 0.05, and converts the fix from lon/lat to screen to canvas points to
                // center it with animation.
                mIndoorView.setMapScale(0.05f);
                float[] screen = mIndoorView.convertLonlatToScreenPt(
                        new double[]{
                                result.x, result.y
                        });
                float[] canvas = mIndoorView.convertScreenPtToCanvasPt(screen);

                mIndoorView.movePointToViewCenter(new PointF(canvas[0], canvas[1]), true); // 动画
                mIndoorView.refreshIndoorMap();
                break;
            case ROUTING:
                // Reset first so later fixes do not reopen the route screen; without network the
                // route is dropped and the mode stays NORMAL.
                mLocatingMode = LocatingMode.NORMAL;
                if (mSavedTIndoorObject != null) {
                    if (!NetworkUtil.isNetworkConnected()) {
                        ViewUtil.showToast(getString(R.string.no_net));
                        return;
                    }
                    Intent intent = new Intent(IndoorMapOnlyActivity.this, IndoorRouteNewActivity.class);
                    intent.putExtra("INDOOR_ROUTE_START_POINT", mLastLocatingResult);
                    intent.putExtra("INDOOR_GAODE_MALL_ID", mPoiId);
                    intent.putExtra(GAODE_STORE_ID_KEY, mSavedTIndoorObject.getStrFID());
                    startActivity(intent);
                }
            // ROUTING reaches default, which only breaks.
            default:
                break;
        }
    }

    @Override
    protected void onBuildingLocateFailed() {
        // Only user-requested locating, MANUAL or ROUTING, reports failure; NORMAL locating fails
        // without a toast.
        if (mLocatingMode == LocatingMode.MANUAL || mLocatingMode == LocatingMode.ROUTING) {
            ViewUtil.showToast(getString(R.string.indoor_location_failed));
        }
    }

    @Override
    protected void showLocatingProgressDialog() {
        // Suppresses the progress dialog for NORMAL locating.
        if (mLocatingMode == LocatingMode.MANUAL || mLocatingMode == LocatingMode.ROUTING) {
            super.showLocatingProgressDialog();
        }
    }

    @Override
    protected void onSetLocatingState(boolean isLocating) {
        // Blue icon while locating, gray otherwise.
        if (isLocating) {
            mIndoorLocationBtn.setImageResource(R.drawable.locate_blue);
        } else {
            mIndoorLocationBtn.setImageResource(R.drawable.locate_gray);
        }
    }

    @Override
    public void onSurfaceCreated() {
        // 非查车位模式在此开始加载地图数据
        if (mIndoorMapType != IndoorMapType.PARKING) {
            startLoadMapTime = System.currentTimeMillis();
            mIndoorDataManager.loadIndoorBuilding(this, mPoiId);
        }
    }

    // 主要是切换楼层之后的操作，还有就是底部小页面的文字
    @Override
    public void switchFloorEnd(int floor) {
        // Shows the floor name for one second, re-shows the search object's bubble with zoom
        // (nothing when there is none), and updates the picker and, in parking mode, the slot
        // counter for the new floor.
        super.switchFloorEnd(floor);
        dismissProgressDialog();
        mShowCurrentFloor.setText(mIndoorDataManager.getFloorNonaByFloorId(floor));
        mShowCurrentFloor.setVisibility(View.VISIBLE);
        // Removing the pending hide first keeps an older post from hiding the new label early
        // during quick switches.
        mDefaultHander.removeCallbacks(mDismissShowingFloor);
        mDefaultHander.postDelayed(mDismissShowingFloor, 1000);

        // 在发生定位、搜索等操作时，已经存在POI气泡，则需要如下操作。
        showPoiBubbleOnMap(mIndoorView.getSearchPoiObj(), true);

        // 设置楼层FLoor
        mCtrlCurrentFloor.setText(mIndoorDataManager.getFloorNonaByFloorId(floor));
        mFLoorExpand.setSelectFloor(floor);
        if (mIndoorMapType == IndoorMapType.PARKING) {
            mTvParkingSpotHint.setText(mIndoorDataManager.getFloorNonaByFloorId(floor) + "空车位数");
            int slotCount = mSlotFloorInfo.slotCountByFloor.get(floor);
            mTvParkingSpotNum.setNumberText(slotCount, LcdNumberView.AlignmentType.ALIGN_RIGHT, false);

        }

    }

    /**
     * Tap handling is skipped while the feedback menu is open and in parking mode. A tap on empty
     * map clears the saved selection and expands the floor picker; a tap on an object with an id
     * shows its bubble without zoom, collapses the picker and logs the selection.
     */
    @Override
    public void onSingleClickTap(MotionEvent e) {
        if (mIsSelectingPoint) { // 处于反馈菜单的显示中
            return;
        }

        if (mIndoorMapType == IndoorMapType.PARKING) { // 如果是查车位功能，不做图标刷新气泡等操作
            return;
        }
        TIndoorObject obj = mIndoorView.getClickedPoiObj();

        if (obj == null && mSavedTIndoorObject != null) {
            dismissPoiBubble();
            mSavedTIndoorObject = null;
            // After viewing a POI, the collapsed picker is swapped back to the expanded one.
            if (mFloorMin.getVisibility() == View.VISIBLE) { // 在查看POI的状态下点击了地图，则返回到楼层选择界面
                mFloorMin.setVisibility(View.GONE);
                mFLoorExpand.setVisibility(View.VISIBLE);
            }
        }
        // Objects without an id cannot be selected.
        if (obj == null || obj.getStrFID() == null) {
            return;
        } else {
            showPoiBubbleOnMap(obj, false);
            if (mFLoorExpand.getVisibility() == View.VISIBLE) {
                mFLoorExpand.setVisibility(View.GONE);
                mFloorMin.setVisibility(View.VISIBLE);
                mFloorMin.forceLayout();
            }
            Properties p = new Properties();
            p.put("gaodeMallId", "" + mPoiId);
            p.put("gaodePoiId", obj.getStrFID() + "\"");
            p.put("shopName", "" + obj.mName);
            TBSUtil.ctrlClickedWithLocation(IndoorMapOnlyActivity.this, "POISelect", p);
        }
    }

    /**
     * Destroys any earlier request first so only one slot request reports to mHandler; the user id
     * and mall id go out with an empty third argument.
     */
    private void getEmptySlots(long mallId) {
        long userId = PersonalModel.getInstance().getCurrentUserId();
        if (mGetEmptySlotsBusiness != null) {
            mGetEmptySlotsBusiness.destroy();
            mGetEmptySlotsBusiness = null;
        }
        mGetEmptySlotsBusiness = new GetEmptySlotsBusiness(mHandler, this);

        mGetEmptySlotsBusiness.requestEmptySlots(userId, mallId, "");
    }

    /**
     * Same replace pattern as getEmptySlots: the earlier store info request object is destroyed
     * before a new query, whose reply arrives as message 90052.
     */
    private void getShortStoreInfo(String seatId) {
        if (mShortStoreInfoBusiness != null) {
            mShortStoreInfoBusiness.destroy();
            mShortStoreInfoBusiness = null;
        }
        mShortStoreInfoBusiness = new ShortStoreInfoBusiness(mHandler, this);
        mShortStoreInfoBusiness.queryShortStoreInfo(seatId);
    }

    /**
     * Returns without loading when the reply has no floors. Collects every slot id from all
     * floors, counts slots per floor number, reverses the floor list, e.g. reply floors [B2, B1,
     * 1F] become [1F, B1, B2], and starts on the first floor with slot data before loading the
     * building.
     */
    private void handleSlotSData(EmptySlotInfo na) {
        if (na == null || na.floorSubList.size() == 0) {
            return;
        }

        // 1. 从bo中解析需要的数据
        List<EmptySlotInfo.FloorSlots> floorSubList = na.floorSubList;
        List<String> slotSourceIds = new ArrayList<String>();

        for (int i = 0; i < floorSubList.size(); ++i) {
            List<EmptySlotInfo.Slot> slots = floorSubList.get(i).floorSlots;
            for (int j = 0; j < slots.size(); ++j) {
                slotSourceIds.add(slots.get(j).gdSourceId);
            }
            // A floor number repeated in the reply keeps the count of its last entry.
            mSlotFloorInfo.slotCountByFloor.put(floorSubList.get(i).floorNum, slots.size());
        }

        List<EmptySlotInfo.Floor> floors = na.floorNums;
        List<Integer> floorNums = new ArrayList<Integer>();
        List<String> floorNames = new ArrayList<String>();

        for (int i = floors.size() - 1; i >= 0; --i) {
            floorNums.add(floors.get(i).num);
            floorNames.add(floors.get(i).name);
        }
        // 当前楼层设为第一个有车位数据的楼层
        mCurrentFloor = floorSubList.get(0).floorNum;

        // Assigned together just before loading, so onMapLoadingEnd sees complete slot data.
        mSlotFloorInfo.slotSourceIds = slotSourceIds;
        mSlotFloorInfo.floorNums = floorNums;
        mSlotFloorInfo.floorNames = floorNames;

        // 2. 开始真正的地图加载
        mIndoorDataManager.loadIndoorBuilding(this, mPoiId);
    }

    /**
     * Fills the detail panel from the store reply, replacing the map name and address. Price shows
     * as ¥ plus the value; the category gets a " | " prefix only after a price, e.g. price 50 and
     * category Food read ¥50 | Food. Tags with known ids become icons, and the name is capped at
     * the shop row width minus tag width minus 10 px, e.g. 700 - 150 - 10 = 540; a negative result
     * leaves the cap unchanged.
     */
    @TargetApi(11)
    private void handleShortStoreInfoData(ShortStoreInfo info) {
        mShopNameText.setText(info.name);
        mShopAddressText.setText(info.address);

        // Replaces the placeholder set in updateDetailViewInfo with the logo from the reply URL.
        mMjUrlImageView.setImageUrl(info.logoUrl);

        if (info.attributes.averagePrice != null) {
            mPriceLayout.setVisibility(View.VISIBLE);
            mPriceText.setText("¥" + info.attributes.averagePrice);
        }
        if (info.attributes.classifyName != null) {
            mClassifyText.setVisibility(View.VISIBLE);
            if (info.attributes.averagePrice != null) {
                mClassifyText.setText(" | " + info.attributes.classifyName);
            } else {
                mClassifyText.setText(info.attributes.classifyName);
            }
        }

        // Tags are rebuilt from scratch so a previous shop's icons do not remain.
        mBizTagLayout.removeAllViews();
        List<ShortStoreInfo.QuanBizTag> list = info.attributes.quanBizTags;
        if (list != null) {
            for (ShortStoreInfo.QuanBizTag tag : list) {
                View view = getQuanView(tag);
                if (view != null) {
                    mBizTagLayout.addView(view);
                }
            }
        }

        LinearLayout shoplayout = (LinearLayout) findViewById(R.id.shop_name_layout);
        mBizTagLayout.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int maxWidth = shoplayout.getMeasuredWidth() - mBizTagLayout.getMeasuredWidth() - 10; // 10 距离右边的
        if (maxWidth >= 0) {            // 数据可能有问题，屏幕过小。不予设置
            mShopNameText.setMaxWidth(maxWidth);
        }
    }


    /**
     * Maps tag ids 1 to 6 and 9 to icon drawables in an inflated item; any other id returns null,
     * which the caller skips.
     */
    public View getQuanView(ShortStoreInfo.QuanBizTag quanGroup) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_quan_imageview, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.quan_iv);
        switch (quanGroup.bizTagId) {
            case 1:
                imageView.setImageResource(R.drawable.ic_quan_instantdiscount);
                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_quan_normadiscount);
                break;
            case 3:
                imageView.setImageResource(R.drawable.ic_quan_discount);
                break;
            case 4:
                imageView.setImageResource(R.drawable.ic_quan_pay);
                break;
            case 5:
                imageView.setImageResource(R.drawable.ic_quan_luxury);
                break;
            case 6:
                imageView.setImageResource(R.drawable.ic_quan_promotion);
                break;
            case 9:
                imageView.setImageResource(R.drawable.ic_quan_queue);
                break;
            default:
                return null;
        }

        return view;
    }

    @Override
    protected void onDestroy() {
        // Destroys both request objects after the base teardown.
        super.onDestroy();
        if (mGetEmptySlotsBusiness != null) {
            mGetEmptySlotsBusiness.destroy();
            mGetEmptySlotsBusiness = null;
        }
        if (mShortStoreInfoBusiness != null) {
            mShortStoreInfoBusiness.destroy();
            mShortStoreInfoBusiness = null;
        }
    }

    private boolean isFloorContainSlots(int floorNum) {
        // False until slot data has been parsed; afterwards true only for floor numbers in the
        // reply's floor list.
        return (mSlotFloorInfo != null && mSlotFloorInfo.floorNums != null) && mSlotFloorInfo.floorNums.contains(floorNum);
    }

    // 初始化楼层控件，数据为空时提示加载错误
    private boolean initFloor(List<Integer> floorIds, List<String> floorTags) {
        // Both lists must be non-empty; they go to the picker as given, and an empty list only
        // shows a load error toast.
        boolean flag = true;
        if (floorIds == null || floorIds.size() < 1 || floorTags == null || floorTags.size() < 1) {
            ViewUtil.showToast(getString(R.string.indoor_load_error_try));
            flag = false;
        } else {
            mFLoorExpand.initFloors(this, floorIds, floorTags);
        }
        return flag;
    }


    /**
     * Looks up each name in the building's name list and takes the id at the same index, e.g.
     * names [B1, 1F, 2F] with ids [-1, 1, 2] turn [1F, B1] into [1, -1]. Names with no match add
     * nothing, and null input or differing list sizes return null, which initFloor reports as a
     * load error.
     */
    private List<Integer> getFloorIdsByFloorNames(List<String> floorNames) {
        List<String> allNames = mIndoorDataManager.getAllFloorNonas();
        List<Integer> allIds = mIndoorDataManager.getAllFloorIds();
        List<Integer> theFloorIds = new ArrayList<Integer>();
        if (floorNames == null || allNames == null || allIds == null || allIds.size() != allNames.size()) {
            theFloorIds = null;
        } else {
            for (int i = 0; i < floorNames.size(); i++) {
                for (int j = 0; j < allNames.size(); j++) {
                    if (floorNames.get(i).equals(allNames.get(j))) {
                        theFloorIds.add(allIds.get(j));
                        break;
                    }
                }
            }
        }
        return theFloorIds;
    }


}
