/*
 * Runs an indoor mall map screen that opens in one of five modes chosen from the launching intent:
 * plain browsing, one public-facility type, one store, a search result, or empty parking slots.
 * onCreate reads the extras, settles the mode, wires the views and starts two independent
 * asynchronous jobs. One is the building data load, started from onSurfaceCreated or, in parking
 * mode, after slot data arrives. The other is a category query for the search layer.
 * onMapLoadingEnd applies the mode once data is in, and the flags mMapLoadOk and mQueryCategoryOk
 * let whichever job finishes last apply the floor filter and map shift. POI taps, the floor and
 * facility panels, locating and routing all share mCurrentFloor and the saved POI object.
 */
package com.evtemex.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.sinan.locating.sdk.LocatingResult;
import com.autonavi.indoor2d.sdk.binary.v3.ClassfyInfo;
import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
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
import com.evtemex.business.MtopTaobaoTaojieQryPoiCategoriesResponseData;
import com.evtemex.business.QueryCategoryBusiness;
import com.evtemex.business.ShortStoreInfoBusiness;
import com.evtemex.business.datatype.EmptySlotInfo;
import com.evtemex.business.datatype.NewSearchTipParam;
import com.evtemex.business.datatype.ShortStoreInfo;
import com.evtemex.db.SharePreferenceHelper;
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
import com.evtemex.view.ShopSearchTopLayer;
import com.evtemex.widget.IndoorFloorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * setIndoorCallBack(this) in onCreate registers this activity with the map view, and it is also
 * handed to IndoorMapResult and IndoorMapPoiBubble as their bubble and detail listener, so those
 * helpers drive the bubble and detail panel through the methods below.
 */
public class IndoorMapAndShopActivity extends IndoorBaseActivity implements View.OnClickListener, IndoorMapInterfaces.PoiBubble, IndoorMapInterfaces.PoiDetail {


    private static final String TAG = IndoorMapAndShopActivity.class.getSimpleName();
    private ImageView mImgvFicilityUp;
    private ImageView mImgvFicilityDown;
    private ImageButton mIndoorLocationBtn;
    private LinearLayout routeLayout;
    private RelativeLayout mDetailLayout;
    private LinearLayout mDetailShopLayout;
    private RelativeLayout mSelectPointLayout;
    private TextView mShopNameText;
    private TextView mShopAddressText;
    private TextView mClassifyText;
    private TextView mPriceText;
    private LinearLayout mPriceLayout;
    private IndoorFloorView mFLoorExpand;
    private LinearLayout mFloorMin;
    private LinearLayout mFacilityLiearlayout;
    private LinearLayout mFacilityLiearlayoutMin;
    private ListView mFacilityListView;
    private ListView mFacilityListViewMin;
    private RectMJUrlImageView mMjUrlImageView;

    private RelativeLayout mShopSearchFilterTopbar;
    private LinearLayout mBizTagLayout;
    private ShopSearchTopLayer mShopSearchTopLayer;

    private LinearLayout mFeedbackBtnLayout;

    /**
     * Set only in DEFAULT mode once the map has loaded; onResume restarts locating only when it is
     * true.
     */
    private boolean mIsIndoorMapLoaded = false;
    /**
     * Whether the mall offers the navigation service; false keeps the route row and location
     * button hidden and makes doLocation do nothing.
     */
    private boolean mIsMallContainNaviService = false;
    /**
     * Mirrors whether the detail panel is shown, so the feedback menu can hide it while open and
     * restore it afterwards.
     */
    private boolean mIsPoiDetailVisible = false;
    /**
     * True while the feedback menu is open; onSingleClickTap ignores map taps then, so they don't
     * select POIs.
     */
    private boolean mIsSelectingPoint = false;
    /**
     * mMapLoadOk and mQueryCategoryOk record which of the two asynchronous jobs has finished; the
     * job finishing second sees the other flag already set and applies the map shift and floor
     * filter.
     */
    private boolean mMapLoadOk;
    private boolean mQueryCategoryOk;

    private GetEmptySlotsBusiness mGetEmptySlotsBusiness;
    private ShortStoreInfoBusiness mShortStoreInfoBusiness;
    private QueryCategoryBusiness mQueryCategoryBusiness;
    private String mapId = null;

    //室内地图的数据启动时间
    private long startLoadMapTime = -1;

    /**
     * Mall id from INDOOR_ALI_MALL_ID, 0 when absent; 0 hides the public filter button, and the id
     * is sent with the slot, category and shop detail requests.
     */
    private long mMallId;
    /**
     * Screen mode, settled in onCreate and read by onMapLoadingEnd, onSurfaceCreated, map taps and
     * locating to decide what to load and show.
     */
    enum IndoorMapType {
        DEFAULT, PUBLIC, FUNC, SEARCH, PARKING
    }

    /**
     * Last POI whose bubble was shown; routing uses its id as the destination, and a tap on empty
     * map clears it.
     */
    private TIndoorObject mSavedTIndoorObject = null;
    /**
     * POI currently bound to the detail panel; the route and shop-detail buttons read its id.
     */
    private TIndoorObject mDetailIndoorObject;
    private String mPublicType;
    private String mStoreFld;

    private IndoorCompassWidget mIndoorCompassWidget;
    private IndoorScaleWidget mIndoorScaleWidget;
    private IndoorMapResult mIndoorMapResult;

    private IndoorMapPoiBubble mIndoorMapPoiBubble;
    private IndoorMapType mIndoorMapType;
    /**
     * Set from FROM_MAIN_ENTRY; when true the search layer opens docked at the centre and
     * mIsMoveUpCase asks for the map to be shifted up once map and categories are both in.
     */
    private boolean mIsFromMainEntry;
    /**
     * True while moveViewCenterPointUp has shifted the map; pairs up and down shifts so repeated
     * dock events don't stack offsets.
     */
    private boolean mIsMapUpMoved;
    private boolean mIsMoveUpCase;

    /**
     * 停车场相关
     */
    public static final String AR_OBJECT = "AR_OBJECT";
    /**
     * Parking mode only: hint text naming the current floor and an LCD counter of its empty slots,
     * both refreshed on every floor switch.
     */
    private TextView mTvParkingSpotHint;
    private LcdNumberView mTvParkingSpotNum;

    /**
     * Main-thread handler that schedules hiding the floor label shown after a floor switch.
     */
    private Handler mDefaultHander = new Handler();
    private TextView mCtrlCurrentFloor;
    private TextView mShowCurrentFloor;

    /**
     * Reads the launch extras, fixes the map mode, builds the views and starts the asynchronous
     * loads; when the mall id extra read into mPoiId is empty the activity finishes at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavUrls.applyGaodeExtras(getIntent());
        setContentView(R.layout.activity_indoor_map_and_shop);
        findViewById(R.id.indoor_map_search).setOnClickListener(this);
        mCtrlCurrentFloor = (TextView) findViewById(R.id.indoor_floor_current);
        mShowCurrentFloor = (TextView) findViewById(R.id.indoor_show_current_floor);

        mTvParkingSpotHint = (TextView) findViewById(R.id.tv_floor);
        mTvParkingSpotNum = (LcdNumberView) findViewById(R.id.tv_park_spot_num);

        mFeedbackBtnLayout = (LinearLayout) findViewById(R.id.feed_back_btn_layout);
        mFeedbackBtnLayout.setOnClickListener(this);

        earlyOnCreate();
        mIsMallContainNaviService = PersonalModel.isMallContainService(mPoiId, PersonalModel.MallServiceType.NAVIGATION);
        mIndoorMapType = IndoorMapType.DEFAULT;

        Intent intent = getIntent();
        IndoorSearchResult searchIntent = null;

        // Any exception while reading extras is only logged, leaving the remaining fields at their
        // defaults; the empty mPoiId check below then decides whether to continue.
        try {
            mPublicType = intent.getStringExtra(PUBLIC_DEVICES_TYPE);
            mStoreFld = intent.getStringExtra(GAODE_STORE_ID_KEY);
            mMallId = intent.getLongExtra("INDOOR_ALI_MALL_ID", 0);
            mPoiId = intent.getStringExtra("INDOOR_GAODE_MALL_ID");
            searchIntent = (IndoorSearchResult) intent.getSerializableExtra(SEARCH_OBJ);
            mapId = intent.getStringExtra("MAP_ID");
            mIsFromMainEntry = intent.getBooleanExtra(FROM_MAIN_ENTRY, false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Type precedence: PUBLIC beats FUNC, because FUNC is only set when the type is not
        // PUBLIC. A search object then overrides both, and the empty-slots extra at 211 overrides
        // everything to PARKING.
        if (null != mPublicType) {
            assert mIndoorMapType == IndoorMapType.DEFAULT : "室内地图类型已经被赋值";
            mIndoorMapType = IndoorMapType.PUBLIC;
        }

        if (null != mStoreFld && mIndoorMapType != IndoorMapType.PUBLIC) {
            mIndoorMapType = IndoorMapType.FUNC;
        }

        if (null != searchIntent) {
            mIndoorMapType = IndoorMapType.SEARCH;
        }

        // Checked after the mode is chosen but before any view wiring or request, so a missing
        // mall id finishes the activity before any load starts.
        if (TextUtils.isEmpty(mPoiId)) {
            ViewUtil.showToast(getString(R.string.indoor_no_mall));
            finish();
            return;
        }

        /*---------------空车位--------------------*/
        if (intent.hasExtra(INDOORMAP_TYPE_EMPTY_SLOTS)) {
            // Parking mode swaps the search top bar for a titled bar whose back arrow finishes the
            // activity, shows the slot counter and requests slot data; the building loads only
            // once that data arrives in handleSlotSData.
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
        /*---------------空车位 end----------------*/


        initIndoorTopBar();

        // Creates mIndoorView and its helpers, which are used right below, so this call has to
        // precede setSearchPoiId and setIndoorCallBack.
        initIndoorView();


        // Dismissed in onEnd of the data callback, or by the slot handler when the slot request
        // fails.
        showProgressDialog(getString(R.string.indoor_data_loading));
        mIndoorView.setSearchPoiId(mPoiId);
        mIndoorView.setIndoorCallBack(this);

        // onStarting and onEnd bracket each building load; onEnd reports load timing and then
        // either applies the data or closes the screen.
        mIndoorDataManager.setCallback(new IndoorDataManagerEx.MiaoIndoorDataCallback() {
            private boolean recentlyLoaded;

            // Captured before the load so the statistic can tell a recently loaded mall from a
            // fresh one.
            @Override
            public void onStarting() {
                // 检查是否mall最近加载过
                recentlyLoaded = mIndoorDataManager.isRecentlyLoaded(mPoiId);
            }

            @Override
            public void onEnd(int status) {

                // 计算统计时间
                doUTLoadMap(mMallId, startLoadMapTime, recentlyLoaded);
                // Reset after reporting. In parking mode onSurfaceCreated never sets the start
                // time, so doUTLoadMap receives -1 there.
                startLoadMapTime = -1;

                dismissProgressDialog();
                // Status 1 means the load succeeded; any other status shows a toast and finishes
                // the activity.
                if (status == 1) {
                    onMapLoadingEnd();
                } else {

                    ViewUtil.showToast(getString(R.string.indoor_load_error_try));
                    IndoorMapAndShopActivity.this.finish();
                }
            }
        });

        LogUtil.logInfo(TAG, "time end of onCreate:" + System.currentTimeMillis());


        // In immersed mode the floating top bar is pushed below the status bar plus 5 dp, and the
        // filter bar's filler strip is sized to the status bar height; otherwise the filler is
        // hidden.
        if (isImmersed()) {
            LinearLayout topbarLayout = (LinearLayout) findViewById(R.id.indoor_topbar_layout);
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) topbarLayout.getLayoutParams();
            layout.topMargin = UIUtils.getStatusBarHeight((Context) this) + UIUtils.dip2px(this, 5);

            setStatusBarDark(true);

            LinearLayout fillpart = (LinearLayout) findViewById(R.id.shop_search_filter_topbar_fillpart);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)fillpart.getLayoutParams();
            lp.height = UIUtils.getStatusBarHeight((Context) this);
        } else {
            findViewById(R.id.shop_search_filter_topbar_fillpart).setVisibility(View.GONE);
        }




        // The search layer posts its category results to queryHandler, which is why that handler
        // checks mMapLoadOk before touching map data.
        mShopSearchTopLayer = new ShopSearchTopLayer(this, queryHandler, mMallId, isImmersed());
        findViewById(R.id.shop_search_filter_topbar_total).setVisibility(View.GONE);

        // Runs in parallel with the building load; queryHandler case 61037 and the end of
        // onMapLoadingEnd join the two.
        queryCategory();

        // Only records the wish to shift the map; the shift itself waits until both the map and
        // the categories are in.
        if (mIsFromMainEntry) {
            mShopSearchTopLayer.requestCenterLayout();
            mIsMoveUpCase = true;
        }

        // Created here but filled only in onMapLoadingEnd after parseFacilityServiceInfo; -1 means
        // no facility row is selected.
        mFacilityAdapter = new myFacilityAdapter();

        mFacilitySeletedId = -1;

        // 监听半屏滑动，需要让地图同步移动
        mDockStateListener = new myDockStateListener();
        // onDockToCenter and onDockToBottom call moveViewCenterPointUp and
        // moveViewCenterPointDown, which are guarded by mIsMapUpMoved so repeated events of the
        // same kind shift the map only once.
        mShopSearchTopLayer.setDockStateListener(mDockStateListener);
    }

    /**
     * Shows a one-time overlay pointing at the list button. It returns without recording anything
     * when the anchor is absent or not visible, so the guide is tried again the next time a map
     * load completes.
     */
    private void showGuideIfNeeded() {
        final SharedPreferences pref = SharePreferenceHelper.getInstance().getPreferences();
        boolean hasShown = pref.getBoolean("is_indoor_guide_has_shown", false);
        if (!hasShown) {
            final ImageView anchorView = (ImageView) findViewById(R.id.indoor_list_round_iv);
            if (null == anchorView || !anchorView.isShown()) {
                return;
            }

            // View positions are only valid after layout, so the work runs on the next global
            // layout pass and the listener removes itself first so it runs once.
            anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    int[] posInScreen = new int[2];
                    anchorView.getLocationInWindow(posInScreen);

                    // When not immersed the window location includes the status bar, so its height
                    // is subtracted to express y relative to the content area the overlay is added
                    // to.
                    int offsetY = isImmersed() ? 0 : UIUtils.getStatusBarHeight((Context) IndoorMapAndShopActivity.this);
                    int y = posInScreen[1] - offsetY;
                    // x is measured from a fixed fraction of the screen width back to the anchor's
                    // left edge; negated, x and y become scroll offsets that move the guide image
                    // next to the anchor.
                    int x = posInScreen[0] - (int) (0.8639455782312925 * UIUtils.getScreenWidth((Context) IndoorMapAndShopActivity.this));

                    final ViewGroup group = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_indoor_brand_guide, null);
                    addContentView(group, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    ImageView guideIv = (ImageView) group.findViewById(R.id.guide_iv);
                    // The extra anchor height and 60 px place the guide image below the anchor.
                    // setScrollX and setScrollY need API 14, so older devices show it unshifted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        guideIv.setScrollX(-x);
                        guideIv.setScrollY(-y - anchorView.getHeight() - 60);
                    }
                    ImageView entityIv = (ImageView) group.findViewById(R.id.view_tobe_guide);
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) entityIv.getLayoutParams();
                    // The highlighted copy of the button is aligned to the anchor's right edge and
                    // top so it sits exactly over the real button.
                    lp.rightMargin = UIUtils.getScreenWidth((Context) IndoorMapAndShopActivity.this) - posInScreen[0] - anchorView.getWidth();
                    lp.topMargin = y;
                    // Tapping anywhere on the overlay removes it from its parent.
                    group.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewGroup parent = (ViewGroup) group.getParent();
                            if (parent != null) {
                                parent.removeView(group);
                            }
                            group.setVisibility(View.GONE);
                        }
                    });
                    // The flag is written as soon as the overlay is shown, not on dismissal, so
                    // the guide appears at most once even if the user leaves without tapping.
                    pref.edit().putBoolean("is_indoor_guide_has_shown", true).commit();
                }
            });
        }
    }

    /**
     * Starts locating in NORMAL mode only when the mall has navigation service and NetworkUtil
     * reports Bluetooth state 1; otherwise nothing happens and no message is shown.
     */
    private void doLocation() {
        if (mIsMallContainNaviService) {
            int state = NetworkUtil.getBluetoothState();
            if (state == 1) {
                mLocatingMode = LocatingMode.NORMAL;
                startLocation();
            }
        }
    }

    /**
     * Runs once the building data has loaded. The first switch picks the starting floor per mode;
     * then floors are listed, data is pushed to the view and fitted to it; a second switch applies
     * mode-specific selections before the facility panel and the deferred category work are set
     * up.
     */
    private void onMapLoadingEnd() {
        int floorId = 1;
        switch (mIndoorMapType) {
            case PUBLIC:
                mCurrentFloor = floorId;
                break;
            case FUNC:
                try {
                    // The store id's second underscore-separated field is taken as the floor id,
                    // e.g. "x_3" gives floor 3; a malformed id shows an error and ends setup here,
                    // before the floor list and map data are applied.
                    floorId = Integer.valueOf(mStoreFld.split("_")[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                    ViewUtil.showToast(getString(R.string.indoor_load_error_try));
                    return;
                }
                mCurrentFloor = floorId;
                mIndoorDataManager.setCurrentFloor(mCurrentFloor);
                break;
            // Only DEFAULT marks the map as loaded for onResume and starts locating right away.
            case DEFAULT:
                mCurrentFloor = floorId;
                mIsIndoorMapLoaded = true;
                doLocation();
                break;
            case SEARCH:
                // Floor from the SEARCH_FLOOR extra, defaulting to 1.
                mCurrentFloor = getIntent().getIntExtra(SEARCH_POI_FLOOR, 1);
                mIndoorDataManager.setCurrentFloor(mCurrentFloor);
                break;
            // mCurrentFloor was already set in handleSlotSData to the first floor in the slot
            // reply; the counter shows that floor's empty slot count.
            case PARKING:
                // 车位总数
                mIndoorDataManager.setCurrentFloor(mCurrentFloor);
                mTvParkingSpotHint.setText(mIndoorDataManager.getFloorNonaByFloorId(mCurrentFloor) + "空车位数");
                mTvParkingSpotNum.setNumberText(mSlotFloorInfo.floorSlotCounts.get(mCurrentFloor), LcdNumberView.AlignmentType.ALIGN_RIGHT, false);
                // 空车位颜色
                int slotColor = 0x7095FF21;
                int selectColor = 0xFF6ED200;
                // Slot areas are tinted with slotColor and the selected one with selectColor;
                // setSelectObjList marks every free slot source id collected in handleSlotSData.
                mIndoorView.setSelectColor(slotColor, selectColor);
                mIndoorView.setSelectObjList(mSlotFloorInfo.slotSourceIds);
                doLocation();
                break;
            default:
                break;
        }
        // Parking mode lists only the floors named in the slot data, translated to ids by name;
        // other modes list every building floor.
        if (mIndoorMapType == IndoorMapType.PARKING) {
            List<Integer> floorIdList = getFloorIdsByFloorNames(mSlotFloorInfo.floorNames);
            initFloor(floorIdList, mSlotFloorInfo.floorNames);
        }else {
            initFloor(mIndoorDataManager.getAllFloorIds(), mIndoorDataManager.getAllFloorNonas());
        }
        // Pushes the loaded building into the view; the scale fitting below reads the current
        // floor from the data manager.
        mIndoorView.fromCacheLoadData(mIndoorDataManager, false);

        int viewWidth = mIndoorView.getWidth();
        int viewHeight = mIndoorView.getHeight();
        // The view may not be laid out yet, and then no initial scale is set. Otherwise the
        // floor's bounding rectangle is fitted into the view less a 40 dp margin, e.g. a 1080 px
        // wide view at 3x density leaves 1080 - 120 = 960 px.
        if (viewWidth > 0 && viewHeight > 0) {
            int offset = UIUtils.dip2px(this, 40);
            IndoorFloor currentFloor = mIndoorDataManager.getCurrentFloor();
            if (null == currentFloor) {
                ViewUtil.showToast(getString(R.string.indoor_sax_data_error));
                return;
            }

            float scale = GaodeUtils.maxScale(currentFloor.mMinBoundRect.width(), currentFloor.mMinBoundRect.height(),
                    viewWidth - offset, viewHeight - offset);
            mIndoorView.setMapScale(scale);
        }

        mFLoorExpand.setVisibility(View.VISIBLE);
        mCtrlCurrentFloor.setText(mIndoorDataManager.getFloorNonaByFloorId(mCurrentFloor));
        mFLoorExpand.setSelectFloor(mCurrentFloor);

        mFeedbackBtnLayout.setVisibility(View.VISIBLE);
        if (mIsMallContainNaviService) mIndoorLocationBtn.setVisibility(View.VISIBLE);
        // From here on the base activity treats the indoor data as available.
        mIndoorDataLoaded = true;



        // Reset because the first switch may have changed floorId; in PUBLIC mode it stays 1 when
        // no store id was given.
        floorId = 1;
        switch (mIndoorMapType) {
            case PUBLIC:
                // Moves to the nearest floor carrying the requested public type before the
                // matching results are drawn.
                handlerPublicFromMall(mPublicType);
                List<IndoorSearchResult> pubResults = mIndoorDataManager.selectBySNDTType(mPoiId, mPublicType);
                if (null != mStoreFld) {
                    try {
                        floorId = Integer.valueOf(mStoreFld.split("_")[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // All results of this public type across the mall are handed over together with
                // the floor taken from the store id, or 1.
                mIndoorMapResult.showPubResults(mPublicType, (ArrayList<IndoorSearchResult>) pubResults, floorId, null);
                mIndoorView.getIndoorRenderer().setSelectedPubType(mPublicType);
                break;
            case DEFAULT:

                break;
            case FUNC:
                // Selects the store's floor and, if its object is found, marks it searched and
                // clicked and shows its bubble centred; any parse failure is only logged.
                try {
                    floorId = Integer.valueOf(mStoreFld.split("_")[1]);
                    mFLoorExpand.setSelectFloor(floorId);
                    TIndoorObject object = mIndoorView.getObjectByFindId(mStoreFld);
                    if (object != null) {
                        mIndoorView.setSearchPoiObj(object);
                        mIndoorView.setClickedPoiObj(object);
                        showPoiBubbleOnMap(object, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SEARCH:
                // Both coordinates default to -1; if either is missing the search result is shown
                // without a coordinate (null).
                double lon = getIntent().getDoubleExtra(SEARCH_POI_LON, -1d);
                double lat = getIntent().getDoubleExtra(SEARCH_POI_LAT, -1d);
                double[] lonlat = new double[2];
                lonlat[0] = lon;
                lonlat[1] = lat;
                if (lon == -1d || lat == -1d) {
                    lonlat = null;
                }
                mIndoorMapResult.handleSearchIntent(getIntent(), mCurrentFloor, lonlat);
                break;
            case PARKING:
                break;
            default:

                assert (false) : "错误的室内地图启动类型";
        }

        mIndoorView.refreshIndoorMap();
        showGuideIfNeeded();

        // Facility rows come from the building's public categories and updateFacilityInfo adds
        // their icon ids; the expanded list is shown and the compact one hidden.
        parseFacilityServiceInfo();
        mFacilityLiearlayout.setVisibility(View.VISIBLE);
        mFacilityLiearlayoutMin.setVisibility(View.GONE);
        mFacilityAdapter.updateFacilityInfo();
        mFacilityListView.setAdapter(mFacilityAdapter);
        // Tapping the selected row again clears the selection to -1; a change is applied only
        // while the expanded list is visible, so taps reaching the hidden list do nothing.
        mFacilityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mFacilitySeletedId == i) {
                    mFacilitySeletedId = -1;
                } else {
                    mFacilitySeletedId = i;
                }

                if (mFacilityLiearlayout.getVisibility() == View.VISIBLE) {
                    mFacilityAdapter.notifyDataSetChanged();
                    OnFacilitySelected(mFacilitySeletedId);
                }
            }
        });

        // The compact list shares the same adapter and selection index, so a choice made in one
        // list shows in the other.
        mFacilityListViewMin.setAdapter(mFacilityAdapter);
        mFacilityListViewMin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mFacilitySeletedId == i) {
                    mFacilitySeletedId = -1;
                } else {
                    mFacilitySeletedId = i;
                }

                if (mFacilityLiearlayoutMin.getVisibility() == View.VISIBLE) {
                    mFacilityAdapter.notifyDataSetChanged();
                    OnFacilitySelected(mFacilitySeletedId);
                }
            }
        });

        mFacilityListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // If categories already arrived, this is the second job to finish and applies the map
        // shift and floor filter now; otherwise setting mMapLoadOk lets queryHandler do it when
        // they arrive.
        if (!isFinishing()) {
            if (mQueryCategoryOk) {
                try {
                    if (mIsMoveUpCase) {
                        moveViewCenterPointUp();
                    }
                    mShopSearchTopLayer.setFilterData(mIndoorDataManager.getAllFloorNonas(), mIndoorDataManager
                            .getAllFloorIds());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            mMapLoadOk = true;
        }
    }

    /**
     * Sends page properties on every resume and restarts locating when the base class saved a
     * locating state and the map was loaded in DEFAULT mode.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Properties properties = new Properties();
        properties.put("mallId", "" + mMallId);
        properties.put("gaodeMallId", mPoiId);
        TBSUtil.updatePageProperties2(this, properties);
        if (mIsIndoorMapLoaded) {
            if (mSavedLocationState) {
                doLocation();
            }
        }
    }

    private void initIndoorTopBar() {
        findViewById(R.id.indoor_btn_back).setOnClickListener(this);
        RelativeLayout pubLayout = (RelativeLayout) findViewById(R.id.indoor_topbar_pub_filter);
        pubLayout.setOnClickListener(this);
        // With no mall id the public facility filter is hidden.
        if (0 == mMallId) {
            pubLayout.setVisibility(View.GONE);
        }

        //楼层相关
        findViewById(R.id.indoor_floor_min).setOnClickListener(this);
        findViewById(R.id.imgv_facility_up_min).setOnClickListener(this);
        findViewById(R.id.imgv_facility_up).setOnClickListener(this);
        findViewById(R.id.imgv_facility_down).setOnClickListener(this);

        mFLoorExpand = (IndoorFloorView) findViewById(R.id.indoor_floor_expand);
        mFloorMin = (LinearLayout) findViewById(R.id.indoor_floor_min);
        mFacilityLiearlayout = (LinearLayout) findViewById(R.id.l_facility_list);
        mFacilityLiearlayoutMin = (LinearLayout) findViewById(R.id.l_facility_list_min);
        mFacilityListView = (ListView) findViewById(R.id.facility_tool_list);
        mFacilityListViewMin = (ListView) findViewById(R.id.facility_tool_list_min);
        mImgvFicilityUp = (ImageView) findViewById(R.id.imgv_facility_up);
        mImgvFicilityDown = (ImageView) findViewById(R.id.imgv_facility_down);
    }

    /**
     * Assigns mIndoorView before calling the base setup, then builds the helpers that draw results
     * and bubbles, so they all share this view and the same data manager.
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

        Button btnRoute = (Button) findViewById(R.id.route_button);
        btnRoute.setOnClickListener(this);

        mBizTagLayout = (LinearLayout) findViewById(R.id.biztag_layout);

        routeLayout = (LinearLayout) findViewById(R.id.indoor_view_detail_route);

        // Without navigation service the route row and location button start hidden;
        // onMapLoadingEnd shows the button only when the service exists.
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
        mMjUrlImageView.setDefaultId(R.drawable.icon_brand_logo_red);
        mMjUrlImageView.setErrorId(R.drawable.icon_brand_logo_red);

        mDetailShopLayout = (LinearLayout) mDetailLayout.findViewById(R.id.indoor_view_detail_detail);
        findViewById(R.id.l_shopping_item_click_detail).setOnClickListener(
                this);

        // Scale and compass widgets are linked both ways: each widget gets the map view and the
        // map view gets the widget.
        mIndoorScaleWidget = (IndoorScaleWidget) findViewById(R.id.indoor_scale_widget);
        mIndoorScaleWidget.setIndoorMapView(mIndoorView);
        mIndoorView.setIndoorScaleWidget(mIndoorScaleWidget);

        mIndoorCompassWidget = (IndoorCompassWidget) findViewById(R.id.indoor_compass_widget);
        mIndoorCompassWidget.setIndoorCompassResource(R.drawable.indoor_compass_icon, mIndoorView);
        mIndoorView.setIndoorCompassWidget(mIndoorCompassWidget);
    }

    /**
     * When the current floor has no public facility of type pubCode, switches to the floor with
     * one that is nearest by list position. Example: ids [-1, 1, 2, 3] with current index 1 and
     * the type on indexes 0 and 3 gives distances 1 and 2, so index 0 wins; on equal distances the
     * lower index stays because only a strictly smaller distance replaces it.
     */
    private void handlerPublicFromMall(String pubCode) {
        IndoorFloor currentFloor = mIndoorDataManager.getCurrentFloor();
        if (null == currentFloor) {
            ViewUtil.showToast(getString(R.string.indoor_sax_data_error));
            return;
        }
        String pubKey = pubCode;
        boolean currentHasPub = false;
        for (IndoorPub pub : currentFloor.mIndoorPubList) {
            if (pub.mStrSNDTType.equals(pubKey)) {
                currentHasPub = true;
                break;
            }
        }
        // Nothing to do when the current floor already has this type.
        if (currentHasPub) return;

        List<Integer> allFloorIds = mIndoorDataManager.getAllFloorIds();
        int currentFloorIndex = -1;
        // 在floor数组中的位置
        int index = 0;
        for (Integer fid : allFloorIds) {
            if (mIndoorDataManager.getCurrentFloorId() == fid.intValue()) {
                currentFloorIndex = index;
                break;
            }
            index += 1;
        }
        // If the current floor id is not in the list, no switch is made.
        if (currentFloorIndex == -1) return;
        index = 0;
        int foundIndex = -1;
        // foundIndex最终是所有带有该pubkey的floor数组中的位置
        for (Integer fid : allFloorIds) {
            // A listed floor that cannot be fetched aborts the search with an error toast.
            IndoorFloor f = mIndoorDataManager.getFloor(fid);
            if (null == f) {
                ViewUtil.showToast(getString(R.string.indoor_sax_data_error));
                return;
            }

            boolean found = false;
            for (IndoorPub pub : f.mIndoorPubList) {
                if (pub.mStrSNDTType.equals(pubKey)) {
                    found = true;
                    break;
                }
            }
            if (found) {
                //确保第一个赋值用
                if (-1 == foundIndex) {
                    foundIndex = index;
                } else {
                    // foundIndex一直往currentFloorIndex靠
                    if (Math.abs(foundIndex - currentFloorIndex) > Math.abs(index - currentFloorIndex)) {
                        foundIndex = index;
                    }
                }
            }
            index += 1;
        }
        // No floor has this type, so the map stays on the current floor.
        if (-1 != foundIndex) {
            switchFloor(allFloorIds.get(foundIndex), false);
        }
    }

    /**
     * Remembers obj as the selected POI, then shows its bubble. When centring, the scale fits the
     * POI's bounds into an 80 dp square, capped at the floor's cached scale: a fit of 0.2 with a
     * cached 0.1 uses 0.1. Without centring, or with empty bounds, null is passed as the scale; if
     * the POI is not on the current floor nothing is shown.
     */
    @Override
    public void showPoiBubbleOnMap(TIndoorObject obj, boolean moveToCenter) {
        if (null != obj) {
            mSavedTIndoorObject = obj;
            Float usedScale;
            if (moveToCenter) {
                Float currentScale = mIndoorMapScale.getCachedScale(mCurrentFloor);
                IndoorObject object = GaodeUtils.findIndoorObject(mIndoorDataManager, mCurrentFloor, obj.mNaviID);
                if (null == object) {
                    return;
                }
                if (null != object.mMinBoundRect && object.mMinBoundRect.width() > 0 && object.mMinBoundRect.height() > 0) {
                    int viewWidth = UIUtils.dip2px(this, 80);
                    int viewHeight = viewWidth;
                    float fitScale = GaodeUtils.maxScale(object.mMinBoundRect.width(), object.mMinBoundRect.height(), viewWidth, viewHeight);
                    usedScale = fitScale;
                    if (null != currentScale && fitScale > currentScale) {
                        usedScale = currentScale;
                    }
                } else {
                    usedScale = null;
                }
            } else {
                usedScale = null;
            }

            mIndoorMapPoiBubble.selectPoi(obj, mCurrentFloor, usedScale);
            // Only ordinary shops fetch short store info; the reply fills the detail panel through
            // mHandler.
            if (isCommonShop(obj)) {
                getShortStoreInfo(obj.getStrFID());
            }
        }
    }

    @Override
    public void dismissPoiBubble() {
        mIndoorMapPoiBubble.clearSelection(mCurrentFloor);
    }

    /**
     * Marks obj as both the searched and the clicked object in the view before showing its bubble;
     * null is ignored.
     */
    @Override
    public void updatePopBubble(TIndoorObject obj, boolean moveTo) {
        if (obj != null) {
            mIndoorView.setSearchPoiObj(obj);
            mIndoorView.setClickedPoiObj(obj);
            showPoiBubbleOnMap(obj, moveTo);
        }
    }

    /**
     * mIsPoiDetailVisible follows these two calls so the feedback menu can hide and later restore
     * the panel.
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
    public void updatePoiDetail(TIndoorObject obj) {
        updateDetailViewInfo(obj);
    }

    /**
     * Fills the detail panel from the map object; for ordinary shops the reply in
     * handleShortStoreInfoData later overwrites name, address and logo. Price and category are
     * hidden and tags cleared first so values from the previous POI don't show while that reply is
     * pending.
     */
    private void updateDetailViewInfo(TIndoorObject obj) {
        mDetailIndoorObject = obj;
        String addr = getString(R.string.indoor_no_address);
        if (!TextUtils.isEmpty(obj.mAddress)) {
            addr = obj.mAddress;
        }

        String name = "";

        // Type 400 gets a fixed label instead of its own name.
        if (obj.mType == 400) {
            name = getString(R.string.indoor_no_func);
        } else {
            name = obj.mName;
        }

        mPriceLayout.setVisibility(View.GONE);
        mClassifyText.setVisibility(View.INVISIBLE);
        mBizTagLayout.removeAllViews();

        boolean isCommonPOI = isCommonShop(obj);
        if (isCommonPOI) {
            mDetailShopLayout.setVisibility(View.VISIBLE);
            mMjUrlImageView.needHolder();
        } else {
            mDetailShopLayout.setVisibility(View.GONE);
            // Non-shop POIs show a bundled icon named indoor_ plus the lower-cased type;
            // getIdentifier returns 0 when no such drawable exists.
            int id = getResources().getIdentifier("indoor_" + obj.mStrSNDTType.toLowerCase(), "drawable", getPackageName());
            mMjUrlImageView.setImageResource(id);
        }

        mShopNameText.setText(name);
        mShopAddressText.setText(addr);

        // Extra objects get no route row and show their own detail text; their image comes from
        // ImageLoader by type, or the default brand logo when no type is set.
        if (obj.mIsExtObj) {
            routeLayout.setVisibility(View.GONE);
            mShopAddressText.setText(obj.mExtObjDetail);
            if (!TextUtils.isEmpty(obj.mExtPubType)) {
                Bitmap bitmap = ImageLoader.getInstance().loadImageByType(obj.mExtPubType);
                mMjUrlImageView.setImageBitmap(bitmap);
            } else {
                mMjUrlImageView.setImageResource(R.drawable.icon_brand_logo_red);
            }
        } else {
            routeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A POI counts as an ordinary shop only when isFunc is set and its type is not one of the
     * listed codes; any object without isFunc returns false.
     */
    private boolean isCommonShop(TIndoorObject obj) {
        boolean result = false;
        int[] specialFuncTypes = {981209, 981210, 981211, 981212,
                150900, 150903, 150904, 150905, 150906, 901};
        if (obj.isFunc) {
            int len = specialFuncTypes.length;
            for (int i = 0; i < len; i++) {
                if (obj.mType == specialFuncTypes[i]) {
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        final Properties properties = new Properties();

        // The compact floor button and the compact facility arrow both restore the expanded floor
        // and facility panels and scroll the expanded list to the selected row.
        if (v.getId() == R.id.indoor_floor_min) {
                mFloorMin.setVisibility(View.GONE);
                mFLoorExpand.setVisibility(View.VISIBLE);
                mFacilityLiearlayoutMin.setVisibility(View.GONE);
                mFacilityLiearlayout.setVisibility(View.VISIBLE);
                mFacilityListView.setSelection(mFacilitySeletedId);
        }else if (v.getId() == R.id.imgv_facility_up_min) {
            mFloorMin.setVisibility(View.GONE);
            mFLoorExpand.setVisibility(View.VISIBLE);
            mFacilityLiearlayoutMin.setVisibility(View.GONE);
            mFacilityLiearlayout.setVisibility(View.VISIBLE);
            mFacilityListView.setSelection(mFacilitySeletedId);
        } else if (v.getId() == R.id.indoor_map_search) {
            // Opens store search; in SEARCH mode this screen closes after opening it.
            final Long mallId = mMallId;
            SearchHelper.openSearchWithFilters(this, mallId, mPoiId, null, null, "store", "搜索店铺");
            try {
                properties.put("mallId", "" + mallId);
                TBSUtil.ctrlClickedWithLocation(this, "SearchClick", properties);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mIndoorMapType == IndoorMapType.SEARCH) {
                finishWithDefaultAnim();
            }
        } else if (v.getId() == R.id.indoor_view_detail_detail) {
            // 详情区域本身的点击不做处理
        } else if (v.getId() == R.id.route_button) {

            // Route request, tracked as shop or car by isCommonShop. If located with a result and
            // a saved POI, the route screen opens now; if locating is in progress the mode becomes
            // ROUTING and afterLocated opens the route on the next result; otherwise locating
            // starts in ROUTING mode.
            final String poiEntityId = mDetailIndoorObject.getStrFID();
            properties.put("gaodeMallId", mPoiId);
            properties.put("gaodeShopId", poiEntityId);
            properties.put("type", isCommonShop(mDetailIndoorObject) ? "shop" : "car");

            sendUserTrack("Routing", properties);
            if (switchCheck()) {
                if (mIsIndoorLocating && mLocated && mLastLocatingResult != null && mSavedTIndoorObject != null) {
                    if (!NetworkUtil.isNetworkConnected()) {
                        ViewUtil.showToast(getString(R.string.no_net));
                    } else {
                        Intent routeIntent = new Intent(this, IndoorRouteNewActivity.class);
                        routeIntent.putExtra("INDOOR_ROUTE_START_POINT", mLastLocatingResult);
                        routeIntent.putExtra("INDOOR_GAODE_MALL_ID", mPoiId);
                        routeIntent.putExtra("GAODE_STORE_ID_KEY", mSavedTIndoorObject.getStrFID());
                        startActivity(routeIntent);
                    }
                } else if (mIsIndoorLocating) {
                    mLocatingMode = LocatingMode.ROUTING;
                    super.showLocatingProgressDialog();
                } else {
                    doLocationLogic(LocatingMode.ROUTING);
                }
            }
        } else if (v.getId() == R.id.indoor_btn_back) {

            TBSUtil.ctrlClickedWithLocation(this,"GoBack",properties);
            exitIndoorMap();
        } else if (v.getId() == R.id.indoor_btn_location) {
            doLocationLogic(LocatingMode.MANUAL);
        } else if (v.getId() == R.id.l_shopping_item_click_detail) {
            // Shop details open only while the shop block is visible, which updateDetailViewInfo
            // sets for ordinary shops alone.
            final String poiEntityId = mDetailIndoorObject.getStrFID();
            if (!TextUtils.isEmpty(poiEntityId)) {
                if (mDetailShopLayout.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(this, ShopDetailActivity.class);
                    intent.putExtra("shop_type", 1);
                    intent.putExtra("mall_id_key", mMallId);
                    intent.putExtra("gd_poi_id_key", poiEntityId);
                    startActivity(intent);
                    properties.put("gaodeMallId", mPoiId);
                    properties.put("gaodeShopId", poiEntityId);
                    sendUserTrack("ShopDetail", properties);
                }
            }
        } else if (v.getId() == R.id.feed_back_btn_layout) {
            // The listener hides the detail panel and bubble while the menu is open and restores
            // them on close; mIsSelectingPoint blocks map taps meanwhile.
            showFeedbackMenu();
            mFeedbackMenu.setFeedbackListener(new IndoorFeedbackMenu.FeedbackMenuInterface() {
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
                public void onSubmit(String label) {
                    Properties LocalPro = new Properties();
                    LocalPro.put("gaodeMallId", "" + mPoiId);

                    LocalPro.put("type", label);

                    TBSUtil.ctrlClickedWithLocation(IndoorMapAndShopActivity.this, "IssueReportSubmit", LocalPro);
                }
            });

            properties.put("gaodeMallId", "" + mPoiId);
            TBSUtil.ctrlClickedWithLocation(this, "IssueReport", properties);
        }
    }

    private void exitIndoorMap() {
        finish();
    }

    /**
     * In parking mode a location on a floor without slot data stops locating with a toast.
     * Otherwise the floor panel marks the located floor, and the mode decides what follows: NORMAL
     * switches floor; ROUTING reverts to NORMAL and opens the route to the saved POI; MANUAL
     * switches floor, zooms to 0.05 and centres the located point.
     */
    @Override
    protected void afterLocated(LocatingResult result, int state) {
        if (mIndoorMapType == IndoorMapType.PARKING && !isFloorContainSlots(result.z)) {
            ViewUtil.showToast(getString(R.string.park_no_park));
            stopLocation();
            return;
        }

        mFLoorExpand.setSelectFloor(mLocatedFloor);
        mFLoorExpand.setLocationFLoor(mLocatedFloor);

        switch (mLocatingMode) {
            case NORMAL:
                switchFloor(result.z, false);
                break;
            case ROUTING:
                mLocatingMode = LocatingMode.NORMAL;

                if (null != mSavedTIndoorObject) {
                    if (!NetworkUtil.isNetworkConnected()) {
                        ViewUtil.showToast(getString(R.string.no_net));
                    } else {
                        Intent routeIntent = new Intent(this, IndoorRouteNewActivity.class);
                        routeIntent.putExtra("INDOOR_ROUTE_START_POINT", mLastLocatingResult);
                        routeIntent.putExtra("INDOOR_GAODE_MALL_ID", mPoiId);
                        routeIntent.putExtra("GAODE_STORE_ID_KEY", mSavedTIndoorObject.getStrFID());
                        startActivity(routeIntent);
                    }
                }
                break;
            case MANUAL:
                switchFloor(result.z, false);
                mLocatingMode = LocatingMode.NORMAL;
                mIndoorView.setMapScale(0.05f);
                // The located lon/lat is converted to a screen point and then to a canvas point,
                // the form movePointToViewCenter takes.
                float[] screenCoord = mIndoorView.convertLonlatToScreenPt(new double[]{result.x, result.y});
                // 转换为cavas坐标点
                float[] canvaCoord = mIndoorView.convertScreenPtToCanvasPt(screenCoord);
                PointF mapCenterPt = new PointF(canvaCoord[0], canvaCoord[1]);
                mIndoorView.movePointToViewCenter(mapCenterPt, true);
                mIndoorView.refreshIndoorMap();
                break;
            default:
                break;
        }
    }

    /**
     * Only user-started modes report failure; NORMAL locating fails without a toast.
     */
    @Override
    protected void onBuildingLocateFailed() {
        if (mLocatingMode == LocatingMode.MANUAL || mLocatingMode == LocatingMode.ROUTING) {
            ViewUtil.showToast(getString(R.string.indoor_location_failed));
        }
    }

    /**
     * NORMAL locating runs without a progress dialog; only MANUAL and ROUTING show one.
     */
    @Override
    protected void showLocatingProgressDialog() {
        if (mLocatingMode == LocatingMode.MANUAL || mLocatingMode == LocatingMode.ROUTING) {
            super.showLocatingProgressDialog();
        }
    }

    /**
     * The location button icon follows locating state: blue while locating, gray otherwise.
     */
    @Override
    protected void onSetLocatingState(boolean isLocating) {
        if (isLocating) {
            mIndoorLocationBtn.setImageResource(R.drawable.locate_blue);
        } else {
            mIndoorLocationBtn.setImageResource(R.drawable.locate_gray);
        }
    }

    /**
     * Parking mode defers the building load until slot data is in, so only the other modes start
     * the timed load when the map surface appears.
     */
    @Override
    public void onSurfaceCreated() {
        if (mIndoorMapType != IndoorMapType.PARKING) {
            startLoadMapTime = System.currentTimeMillis();
            mIndoorDataManager.loadIndoorBuilding(this, mPoiId);
        }
    }


    /**
     * After any floor switch: hides the progress dialog, flashes the floor name for one second,
     * reshows the searched POI's bubble centred and syncs the floor controls; parking mode also
     * updates the slot counter for the new floor.
     */
    @Override
    public void switchFloorEnd(int floorId) {
        super.switchFloorEnd(floorId);

        dismissProgressDialog();
        mShowCurrentFloor.setText(mIndoorDataManager.getFloorNonaByFloorId(floorId));
        mShowCurrentFloor.setVisibility(View.VISIBLE);
        // Removing the pending hide first restarts the one-second timer when floors are switched
        // in quick succession.
        mDefaultHander.removeCallbacks(mDismissShowingFloor);
        mDefaultHander.postDelayed(mDismissShowingFloor, 1000);
        // When no POI was searched this passes null, and showPoiBubbleOnMap does nothing.
        showPoiBubbleOnMap(mIndoorView.getSearchPoiObj(), true);

        mCtrlCurrentFloor.setText(mIndoorDataManager.getFloorNonaByFloorId(floorId));
        mFLoorExpand.setSelectFloor(floorId);

        if (mIndoorMapType == IndoorMapType.PARKING) {
            mTvParkingSpotHint.setText(mIndoorDataManager.getFloorNonaByFloorId(floorId) + "空车位数");
            mTvParkingSpotNum.setNumberText(mSlotFloorInfo.floorSlotCounts.get(floorId), LcdNumberView.AlignmentType.ALIGN_RIGHT, false);
        }
    }

    private Runnable mDismissShowingFloor = new Runnable() {
        @Override
        public void run() {
            mShowCurrentFloor.setVisibility(View.GONE);
        }
    };


    /**
     * Ignored in parking mode and while a point is being chosen for feedback.
     */
    @Override
    public void onSingleClickTap(MotionEvent event) {
        if (!mIsSelectingPoint && mIndoorMapType != IndoorMapType.PARKING) {

            TIndoorObject obj = mIndoorView.getClickedPoiObj();
            if (obj == null) {
                // Tap on empty map with a bubble open: the bubble is dismissed and the compact
                // panels, if shown, expand again.
                if (mSavedTIndoorObject != null) {
                    dismissPoiBubble();
                    mSavedTIndoorObject = null;

                    if (mFloorMin.getVisibility() == View.VISIBLE) {
                        mFloorMin.setVisibility(View.GONE);
                        mFLoorExpand.setVisibility(View.VISIBLE);
                        mFacilityLiearlayoutMin.setVisibility(View.GONE);
                        mFacilityLiearlayout.setVisibility(View.VISIBLE);
                        mFacilityListView.setSelection(mFacilitySeletedId);
                    }
                }
            }

            // Tap on a POI with an id: shows its bubble without recentring and collapses the
            // expanded panels into the compact ones.
            if (obj != null && null != obj.getStrFID()) {//选中的是某一个poi
				showPoiBubbleOnMap(obj, false);

                if (mFLoorExpand.getVisibility() == View.VISIBLE) {
                    mFLoorExpand.setVisibility(View.GONE);
                    mFloorMin.setVisibility(View.VISIBLE);
                    mFloorMin.forceLayout();
                    mFacilityLiearlayout.setVisibility(View.GONE);
                    mFacilityLiearlayoutMin.setVisibility(View.VISIBLE);
                    mFacilityListViewMin.setSelection(mFacilitySeletedId);
                }

                final Properties properties = new Properties();
                properties.put("gaodeMallId", "" + mPoiId);
                properties.put("gaodePoiId", obj.getStrFID() + "\"");
                properties.put("shopName", "" + obj.mName);

                TBSUtil.ctrlClickedWithLocation(this, "POISelect", properties);
            }
        }

    }


    /**
     * Intent extra keys shared with callers; SELECT_LIST and SEARCH_OBJ are also used for the
     * intent built in OnFacilitySelected.
     */
    public static final String PUBLIC_DEVICES_TYPE = "PUBLIC_DEVICES_TYPE";
    public static final String GAODE_STORE_ID_KEY = "GAODE_STORE_ID_KEY";
    public static final String SEARCH_POI_LON = "SEARCH_POI_LON";
    public static final String SEARCH_POI_LAT = "SEARCH_POI_LAT";
    public static final String SEARCH_POI_FLOOR = "SEARCH_FLOOR";
    public static final String INDOORMAP_TYPE_EMPTY_SLOTS = "INDOORMAP_TYPE_EMPTY_SLOTS";
    public static final String SELECT_LIST = "SELECT_LIST";
    public static final String FROM_MAIN_ENTRY = "FROM_MAIN_ENTRY";
    public static final String SEARCH_OBJ = "SEARCH_OBJ";


    /*----------------------------空车位处理逻辑-------------------------------------*/
    class SlotFloorInfo {

        /**
         * Parking data filled by handleSlotSData: source ids of every free slot, floor numbers and
         * names in reverse order of the reply, and the free-slot count per floor number.
         */
        List<String> slotSourceIds;
        List<Integer> floorNums;
        List<String> floorNames;
        HashMap<Integer,Integer> floorSlotCounts;

        private SlotFloorInfo() {
            floorSlotCounts = new HashMap<Integer, Integer>();
        }
    }

    private SlotFloorInfo mSlotFloorInfo = new SlotFloorInfo();

    /*-----------------------获取空车位 end-----------------------------------*/
    private Handler mHandler = new Handler() {
        // Receives replies from the slot and short-store requests; a failed slot request closes
        // the screen, and a failed store request resets the logo to the default.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Slot data arrives; handleSlotSData stores it and starts the building load.
                case 90010:
                    EmptySlotInfo slotInfo = (EmptySlotInfo) msg.obj;
                    //保存车位信息
                    handleSlotSData(slotInfo);
                    break;
                case 90011:
                case 90012:
                    dismissProgressDialog();
                    ViewUtil.showToast(getString(R.string.indoor_no_slot_data));
                    finish();
                    break;
                case 90052:
                    ShortStoreInfo shortStoreInfo = (ShortStoreInfo) msg.obj;
                    handleShortStoreInfoData(shortStoreInfo);
                    break;
                case 90053:
                    mMjUrlImageView.setImageResource(R.drawable.icon_brand_logo_red);
                    break;
                default:
                    break;
            }
        }
    };

    /*-------------------------空车位 end-------------------------------*/


    /*
     * 分类查询回调
     */
    Handler queryHandler = new Handler() {
        // Receives category query results; messages arriving after finish() are dropped.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                // When the map already loaded, this is the later of the two jobs and applies the
                // pending shift and floor filter; the flag is set either way so onMapLoadingEnd
                // applies them if the map finishes later.
                case 61037:
                    MtopTaobaoTaojieQryPoiCategoriesResponseData data = (MtopTaobaoTaojieQryPoiCategoriesResponseData) msg.obj;
                    mShopSearchTopLayer.loadCategories(data);
                    if (mMapLoadOk) {
                        try {
                            if (mIsMoveUpCase) {
                                moveViewCenterPointUp();
                            }
                            mShopSearchTopLayer.setFilterData(mIndoorDataManager.getAllFloorNonas(), mIndoorDataManager
                                    .getAllFloorIds());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    mQueryCategoryOk = true;
                    break;
                case 61038:
                    ViewUtil.showToast(getString(R.string.mall_get_select_category_list_failed));
                    break;
                case 61039:
                    ViewUtil.showToast(getString(R.string.mall_not_category_list_failed));
                    break;
                case 39313:
                    ViewUtil.showToast(getString(R.string.no_net));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * One map per facility with keys type, name and, once resolved, iconId and iconIdSelected;
     * backing list for both facility lists.
     */
    private List<HashMap<String, Object>> mFacilityServiceList = new ArrayList<HashMap<String, Object>>();
    private myFacilityAdapter mFacilityAdapter;
    /**
     * Selected facility row shared by both lists, -1 for none.
     */
    private int mFacilitySeletedId;


    /**
     * Any earlier slot request is destroyed before a new one is made; the reply comes to mHandler.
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
     * Destroys the previous store query before starting one for this store id; the reply comes to
     * mHandler.
     */
    private void getShortStoreInfo(String gdStoreId) {
        if (mShortStoreInfoBusiness != null) {
            mShortStoreInfoBusiness.destroy();
            mShortStoreInfoBusiness = null;
        }
        mShortStoreInfoBusiness = new ShortStoreInfoBusiness(mHandler, this);
        mShortStoreInfoBusiness.queryShortStoreInfo(gdStoreId);
    }

    /**
     * Returns without loading the building when the reply is null or has no floor entries.
     */
    private void handleSlotSData(EmptySlotInfo data) {
        if (null == data || data.floorSubList.size() == 0) {
            return;
        }
        List<EmptySlotInfo.FloorSlots> slotsList = data.floorSubList;
        List<String> slots = new ArrayList<String>();
        for (int index = 0; index < slotsList.size(); index++) {
            List<EmptySlotInfo.Slot> slotList = slotsList.get(index).floorSlots;
            for (int j = 0; j < slotList.size(); j++) {
                slots.add(slotList.get(j).gdSourceId);
            }
            // Each floor's count is the size of its slot list, e.g. floor 2 with 15 slots maps 2
            // to 15.
            mSlotFloorInfo.floorSlotCounts.put(slotsList.get(index).floorNum,slotList.size());
        }

        List<EmptySlotInfo.Floor> floorsList = data.floorNums;
        List<Integer> floors = new ArrayList<Integer>();
        List<String> floorNums = new ArrayList<String>();
        // Walking backwards stores floors in reverse order of the reply, e.g. names [B1, B2]
        // become [B2, B1]; these names become the floor panel entries.
        for (int index = floorsList.size() - 1; index >= 0; index--) {
            floors.add(floorsList.get(index).num);
            floorNums.add(floorsList.get(index).name);
        }

        // The initial floor is the first floor in the slot list, which the PARKING branch of
        // onMapLoadingEnd then selects.
        mCurrentFloor = slotsList.get(0).floorNum;
        mSlotFloorInfo.slotSourceIds = slots;
        mSlotFloorInfo.floorNums = floors;
        mSlotFloorInfo.floorNames = floorNums;
        // Starts the building load that onSurfaceCreated skipped in parking mode.
        mIndoorDataManager.loadIndoorBuilding(this, mPoiId);
    }
    /**
     * Overwrites the detail panel with the store reply. The price shows with a ¥ sign, and the
     * category gets a " | " separator only when a price precedes it; tags are rebuilt from
     * getQuanView, skipping ids without an icon.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void handleShortStoreInfoData(ShortStoreInfo shortStoreInfo) {
        mShopNameText.setText(shortStoreInfo.name);
        mShopAddressText.setText(shortStoreInfo.address);
        mMjUrlImageView.setImageUrl(shortStoreInfo.logoUrl);

        if (shortStoreInfo.attributes.averagePrice != null) {
            mPriceLayout.setVisibility(View.VISIBLE);
            mPriceText.setText("\u00A5" + shortStoreInfo.attributes.averagePrice);
        }

        if (shortStoreInfo.attributes.classifyName != null) {
            mClassifyText.setVisibility(View.VISIBLE);
            if (shortStoreInfo.attributes.averagePrice != null) {
                mClassifyText.setText(" | " + shortStoreInfo.attributes.classifyName);
            } else {
                mClassifyText.setText(shortStoreInfo.attributes.classifyName);
            }
        }
        mBizTagLayout.removeAllViews();

        List<ShortStoreInfo.QuanBizTag> quanBizTags = shortStoreInfo.attributes.quanBizTags;
        if (quanBizTags != null) {
            for (ShortStoreInfo.QuanBizTag tag : quanBizTags) {
                View view = getQuanView(tag);
                if (view != null) {
                    mBizTagLayout.addView(view);
                }
            }
        }
        // After the tags are added, the shop name is capped to the row's measured width less the
        // tags' width and 10 px, so a long name leaves room for the tags; a negative result leaves
        // the cap unchanged.
        LinearLayout mLayout=(LinearLayout) findViewById(R.id.shop_name_layout);
        mBizTagLayout.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int w=mLayout.getMeasuredWidth()-mBizTagLayout.getMeasuredWidth()-10;
        if(w>=0){mShopNameText.setMaxWidth(w);}
    }

    /**
     * Returns an icon view for tag ids 13 and 9, and null for any other id, which the caller
     * skips.
     */
    public View getQuanView(ShortStoreInfo.QuanBizTag tag) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_quan_imageview, null);
        ImageView quanImageView = (ImageView) view.findViewById(R.id.quan_iv);

        int resourceId = 0;
        switch (tag.bizTagId) {
            case 13:
                resourceId = R.drawable.ic_quan_quan;
                break;
            case 9:
                resourceId = R.drawable.ic_quan_queue;
                break;
            default:
                break;
        }

        if (resourceId != 0) {
            quanImageView.setImageResource(resourceId);
        } else {
            return null;
        }
        return view;
    }
    /**
     * Destroys all three business requests that may still be pending and the search layer's
     * fragments.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGetEmptySlotsBusiness != null) {
            mGetEmptySlotsBusiness.destroy();
            mGetEmptySlotsBusiness = null;
        }
        if (mShortStoreInfoBusiness != null) {
            mShortStoreInfoBusiness.destroy();
            mShortStoreInfoBusiness = null;
        }
        if (mQueryCategoryBusiness != null) {
            mQueryCategoryBusiness.destroy();
            mQueryCategoryBusiness = null;
        }

        if (null != mShopSearchTopLayer) {
            mShopSearchTopLayer.destroyFragments();
        }
    }


    /**
     * False when no slot floors are known; otherwise checks the floor against the floor numbers
     * from the slot reply.
     */
    private boolean isFloorContainSlots(int floor) {
        return mSlotFloorInfo == null || mSlotFloorInfo.floorNums == null ? false : mSlotFloorInfo.floorNums.contains(floor);

    }

    /**
     * Both lists must be non-empty; otherwise an error toast is shown, false is returned and the
     * floor panel is not initialised.
     */
    private boolean initFloor(List<Integer> floorIds, List<String> floorNames) {
        if (null == floorIds || floorIds.size() < 1 || null == floorNames || floorNames.size() < 1) {
            ViewUtil.showToast(getString(R.string.indoor_load_error_try));
            return false;
        }
        mFLoorExpand.initFloors(this, floorIds, floorNames);
        return true;
    }

    /**
     * Translates floor names from the slot data into building floor ids via the manager's parallel
     * name and id lists. Example: names [B1, B2, 1F] with ids [-1, -2, 1] and input [B2, B1] give
     * [-2, -1]. Unknown names are skipped; null input or lists of different sizes return null,
     * which initFloor rejects.
     */
    private List<Integer> getFloorIdsByFloorNames(List<String> floorNums) {

        List<String> floorNames = mIndoorDataManager.getAllFloorNonas();
        List<Integer> fids = mIndoorDataManager.getAllFloorIds();
        List<Integer> allowedFloorIdList = new ArrayList<Integer>();
        if (floorNums == null || floorNames == null || fids == null || fids.size() != floorNames.size()) {
            allowedFloorIdList = null;
        } else {
            for (int index = 0; index < floorNums.size(); index++) {
                for (int j = 0; j < floorNames.size(); j++) {
                    if (floorNums.get(index).equals(floorNames.get(j))) {
                        allowedFloorIdList.add(fids.get(j));
                        break;
                    }
                }
            }
        }
        return allowedFloorIdList;
    }

    /**
     * Builds the category request from the mall id, the stored city code (a fixed default when
     * none is saved) and the current user id, replacing any earlier request; replies go to
     * queryHandler.
     */
    private void queryCategory() {
        NewSearchTipParam param = new NewSearchTipParam();
        param.mallId = mMallId;
        String cityCode = SharePreferenceHelper.getInstance().getPreferences().getString("CITY_CODE_KEY", "0571");
        String userId = String.valueOf(PersonalModel.getInstance().getCurrentUserId());
        if (!TextUtils.isEmpty(userId)) {
            param.userId = userId;
        }
        param.cityCodeOrName = cityCode;
        if (mQueryCategoryBusiness != null) {
            mQueryCategoryBusiness.destroy();
            mQueryCategoryBusiness = null;
        }
        mQueryCategoryBusiness = new QueryCategoryBusiness(queryHandler, this);
        mQueryCategoryBusiness.queryCategory(param);
    }

	private myDockStateListener mDockStateListener;
	class myDockStateListener implements ShopSearchTopLayer.DockStateListener {
		private myDockStateListener(){}

		@Override
		public void onDockToCenter() {
			moveViewCenterPointUp();
		}

		@Override
		public void onDockToBottom() {
			moveViewCenterPointDown();
		}
	}

	/**
	 * Adapter over mFacilityServiceList shared by the expanded and compact lists; the constructor
	 * maps facility type codes to icon base names from parallel comma-separated strings.
	 */
	class myFacilityAdapter extends BaseAdapter {
		private Map<String,String> mapFacilityTypeIcon;//图标资源
		public myFacilityAdapter(){
			String typeString = "am1002,am1010,am1011,am1005,am1009,am1004,am1013,am1012,am1015";
			String nameString = "问讯处,直梯,扶梯,ATM,收银台,卫生间,楼梯,出入口,服务中心";
			String iconString = "inquiry,elevator,escalator,atm,cashier,washroom,stair,gate,service";
			String []facilityTypes = typeString.split(",");
			String []facilityNames = nameString.split(",");
			String []facilityIconNames = iconString.split(",");

            //初始化facility类型匹配表
            mapFacilityTypeIcon = new HashMap<String, String>();
            int len = facilityTypes.length;
            // Entries are paired by position, so the type and icon strings must keep the same
            // order and count.
            for (int index = 0;index<len;index++){
                mapFacilityTypeIcon.put(facilityTypes[index],facilityIconNames[index]);
            }
		}

		//更新
		public void updateFacilityInfo(){
			// Adds iconId and iconIdSelected to each row whose type has a known icon and whose two
			// drawables both exist; other rows are left without icon ids.
			int count = mFacilityServiceList.size();
			for (int index = 0;index<count;index++){
				HashMap<String,Object> item = mFacilityServiceList.get(index);

				if (item.get("type") == null || item.get("name") == null ){
					continue;
				}

				try{
					String name = (String) item.get("type");
                    String iconName = mapFacilityTypeIcon.get(name);
                    if (TextUtils.isEmpty(iconName)){
                        //facility可能扩展
                        continue;
                    }

					int id = getResources().getIdentifier("indoor_" + iconName, "drawable", getPackageName());
					int id_selected = getResources().getIdentifier("indoor_" + iconName + "_selected", "drawable", getPackageName());
					// getIdentifier returns 0 for a missing drawable, so a row needs both the
					// normal and the _selected image.
					if ( id <= 0 || id_selected <= 0) continue;

					item.put("iconId",id);
					item.put("iconIdSelected",id_selected);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		@Override
		public int getCount() {
			return mFacilityServiceList.size();
		}

		@Override
		public Object getItem(int position) {
			return mFacilityServiceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses row views through a holder kept in the view tag; the selected row uses the
		 * selected icon and a blue label, the others the normal icon and a gray label.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			facilityHolder holder = null;
			if (convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.item_indoor_facility, null);
				holder = new facilityHolder();
				holder.facilityIcon = (ImageView) convertView.findViewById(R.id.imgv_facility);
				holder.facilityLabel = (TextView) convertView.findViewById(R.id.tv_facility);
				convertView.setTag(holder);
			} else {
				holder = (facilityHolder) convertView.getTag();
			}

			try{
				HashMap<String,Object> item = mFacilityServiceList.get(position);
				if ( position == mFacilitySeletedId){
					holder.facilityIcon.setImageResource((Integer)item.get("iconIdSelected"));
					holder.facilityLabel.setTextColor(Color.parseColor("#419BF9"));
				} else {
					holder.facilityIcon.setImageResource((Integer)item.get("iconId"));
					holder.facilityLabel.setTextColor(Color.parseColor("#666666"));
				}
				holder.facilityLabel.setText((String)item.get("name"));
			} catch (Exception e){
				e.printStackTrace();
			}

			return convertView;
		}

		class facilityHolder{
			ImageView facilityIcon;
			TextView facilityLabel;

			private facilityHolder(){}
		}
	}

    /**
     * Appends one row per building public category with non-empty type and name, the type
     * lower-cased to match the adapter's keys; returns false with nothing added when there is no
     * building or no category.
     */
    private boolean parseFacilityServiceInfo(){
        IndoorBuilding building = mIndoorDataManager.getCurrentBuilding();
        if (null == building){
            return false;
        }
        List<ClassfyInfo> list = building.mAllPubCategory;
        if (list == null || list.size()<=0){
            return false;
        }

        int count = list.size();
        for (int index = 0;index< count;index++){
            HashMap<String,Object> itemData = new HashMap<String, Object>();
            ClassfyInfo info = list.get(index);
            String type = info.getClassfyType().toLowerCase();
            String name = info.getClassfyName();
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(name)){
                continue;
            }
            itemData.put("type",type);
            itemData.put("name",name);

            mFacilityServiceList.add(itemData);
        }
        return true;
    }

	/* facility item clicked */
    public void OnFacilitySelected(int pos){
        // A negative position means the selection was cleared, so the facility overlays are
        // removed.
        if (pos<0){
            mIndoorMapResult.clearOverlayers();
        } else {
            HashMap<String,Object> itemInfo = mFacilityServiceList.get(pos);
            if (itemInfo == null){
                return;
            }
            IndoorSearchResult searchIntent = new IndoorSearchResult();
            // Types were lower-cased in parseFacilityServiceInfo, so they are upper-cased again
            // for the lookup by type.
            searchIntent.mSndtType = itemInfo.get("type").toString().toUpperCase();
            searchIntent.isFromSearchPubBack = true;
            List<IndoorSearchResult> pubResults = mIndoorDataManager.selectBySNDTType(mPoiId, searchIntent.mSndtType);
            Intent intent = new Intent();
            intent.putExtra(SELECT_LIST,(ArrayList) pubResults);
            intent.putExtra(SEARCH_OBJ,searchIntent);

            // The results travel in a fresh intent under the same SELECT_LIST and SEARCH_OBJ keys
            // a search result uses.
            mIndoorMapResult.handleSearchIntentBrief(intent, mCurrentFloor, null);
        }
    }

	/**
	 * Shifts the map content up by 108 dp by moving the canvas point 108 dp below screen centre
	 * into the centre, e.g. on a 1920 px high screen at 3x density that point is at y = 960 + 324
	 * = 1284. mIsMapUpMoved blocks a second shift until moveViewCenterPointDown undoes it.
	 */
	private void moveViewCenterPointUp(){

		if (!mIsMapUpMoved){
			int width = UIUtils.getScreenWidth((Context) this);
			int height = UIUtils.getScreenHeight((Context) this);
			int offset = UIUtils.dip2px(this,108);

			if(mIndoorView != null) {
				float[] center = {width/2,height/2+offset};
				float[] mapCenter = mIndoorView.convertScreenPtToCanvasPt(center);
				PointF mapCenterPt = new PointF(mapCenter[0], mapCenter[1]);
				mIndoorView.movePointToViewCenter(mapCenterPt, true);
				mIsMapUpMoved = true;
			}

		}

	}

	/**
	 * Reverses the upward shift by centring the point 108 dp above screen centre; does nothing
	 * unless the map is currently shifted up.
	 */
	private void moveViewCenterPointDown(){

		if (mIsMapUpMoved){
			int width = UIUtils.getScreenWidth((Context) this);
			int height = UIUtils.getScreenHeight((Context) this);
			int offset = UIUtils.dip2px(this,108);

			if(mIndoorView != null) {
				float[] center = {width/2,height/2-offset};
				float[] mapCenter = mIndoorView.convertScreenPtToCanvasPt(center);
				PointF mapCenterPt = new PointF(mapCenter[0], mapCenter[1]);
				mIndoorView.movePointToViewCenter(mapCenterPt, true);
				mIsMapUpMoved = false;
			}

		}
	}
}
