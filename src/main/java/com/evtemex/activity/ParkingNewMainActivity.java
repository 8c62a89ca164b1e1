/*
 * Drives the parking payment home screen for one mall. It reads the mall ids from the launching
 * intent, asks a ParkingChargeDetailPresenter for the charge detail, and redraws each page module
 * from the returned model: empty slots, bound cars, find-car map, member and coupon rows, pay
 * button, banner and cover popup. Every refresh calls getParkingChargeDetail with the car number,
 * discount strategy, member switch, member id, vouchers and total fee held in fields, so those
 * fields are the shared state that callbacks and activity results edit before the next request.
 * onResume registers a minute-tick receiver and requests data, onPause unregisters it, and every
 * second tick requests again. The indoor map downloads once its surface exists, and the find-car
 * module is drawn only after both the map data and a successful charge request arrive, whichever
 * comes last.
 */
package com.evtemex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.view.IndoorCallBack;
import com.evtemex.R;
import com.evtemex.adapter.ParkingBindedCarRecyclerAdapter;
import com.evtemex.adapter.ParkingEmptySlotRecyclerAdapter;
import com.evtemex.business.datamanager.ParkingGetParkingChargeDetailService;
import com.evtemex.business.datamanager.ParkingLocationService;
import com.evtemex.business.datamanager.ParkingSubmitQRCodeService;
import com.evtemex.business.datatype.ParkChargeParam;
import com.evtemex.business.datatype.ParkingCouponInfo;
import com.evtemex.business.datatype.PinnedPackLocation;
import com.evtemex.business.datatype.QueryParkLocusInfo;
import com.evtemex.business.datatype.ScanResultInfo;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.event.UnBindCarEvent;
import com.evtemex.eventbus.ParkingCouponPayedEvent;
import com.evtemex.nav.NavUrls;
import com.evtemex.nav.NavUtil;
import com.evtemex.overlayer.IndoorFindCarOverLayer;
import com.evtemex.overlayer.IndoorOverLayerBase;
import com.evtemex.presenter.ParkingChargeDetailPresenter;
import com.evtemex.presenter.ParkingChargeDetailPresenterImpl;
import com.evtemex.presenter.ParkingChargeDetailView;
import com.evtemex.tlog.ParkingLog;
import com.evtemex.ui.recyvlerview.VerticalDividerItemDecoration;
import com.evtemex.ui.view.H5OnClickListener;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.viewpager.AutoScrollViewPager;
import com.evtemex.ui.view.viewpager.CirclePageIndicator;
import com.evtemex.ui.view.viewpager.ImagePagerAdapter;
import com.evtemex.util.AnniCommonUtil;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.IndoorDataManagerEx;
import com.evtemex.utils.IndoorMapInterfaces;
import com.evtemex.utils.IndoorMapScale;
import com.evtemex.utils.IndoorScreenShot;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.ParkingUtils;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.gaode.GaodeUtils;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.FloorSelectDialog;
import com.evtemex.view.InputCarNoAndFindCarDialog;
import com.evtemex.view.InputCarParkingSpaceAndFindCarDialog;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.evtemex.view.ProvinceSelectDialog;
import com.kyleduo.switchbutton.SwitchButton;
import com.evtemex.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Acts as the indoor map callback, the overlay host, the presenter's view and the bubble and
 * floor-switch target at once, so the map, the find-car overlay and the presenter all call
 * straight back into this activity.
 */
public class ParkingNewMainActivity extends ScrollActivity implements IndoorCallBack, IndoorOverLayerBase.ManualOverlayer, ParkingChargeDetailView, IndoorMapInterfaces.PoiBubble, IndoorMapInterfaces.SwitchFloor {
    private static final String TAG = "ParkingNewMainActivity";
    /**
     * Values compared with ParkingDiscountDetail.discountType. addMemberDiscountInfo builds rows
     * only for types 1 and 3, and addShoppingReceiptInfo only for 6 and 7; entries of any other
     * type in the server list get no row.
     */
    public static final int DISCOUNT_TYPE_MIAOJIE_QUAN = 1;
    public static final int DISCOUNT_TYPE_OFFLINE_QUAN = 2;
    public static final int DISCOUNT_TYPE_MIAOJIE_MEMBER = 3;// 会员折扣-秒街
    public static final int DISCOUNT_TYPE_ZHEKOU_QUAN = 4;
    public static final int DISCOUNT_TYPE_ZHEKOU_CARD = 5;
    public static final int DISCOUNT_TYPE_MEMBER_CARD = 6;
    public static final int DISCOUNT_TYPE_SHOPPING_CODE = 7;
    public static final int DISCOUNT_TYPE_MIAOJIE_ACTIVITY = 8;
    /**
     * Extra key that processExtraData reads from the launching intent; GD_MALL_ID below is the
     * other one.
     */
    public static final String MALL_ID = "mallId";

    /**
     * Values compared with carParkingState. updatePaymentModule enables the pay button only for 1
     * and 3, while state 0 greys out the old receipt and member-card actions and selects the
     * not-parked find-car views.
     */
    private static final int PARKING_STATE_NO_FOUND = 0;
    private static final int PARKING_STATE_NEED_CHARGE = 1;
    private static final int PARKING_STATE_FREE_LEAVING = 2;
    private static final int PARKING_STATE_NEED_MORE_CHARGE = 3;
    private static final int PARKING_STATE_FREE_CHARGE = 4;

    /**
     * Sent as the discountStrategy argument of every charge-detail request. Picking a car, a
     * paid-coupon event, an accepted receipt QR code and the open-member result set 0; the member
     * switch sets 1; a coupon selection result sets 2; the minute-tick receiver sets 3. The value
     * then stays until one of these changes it.
     */
    public static final int DiscountStrategy_System = 0; // 系统默认策略
    public static final int DiscountStrategy_Member = 1; // 会员策略
    public static final int DiscountStrategy_Quan = 2; // 优惠券策略
    public static final int DiscountStrategy_Timeout = 3; // 定时刷新
    public static final String GD_MALL_ID = "gdMallId";

    TopBar topBar;
    ScrollView mainPage;
    RelativeLayout bannerLl;
    AutoScrollViewPager bannerViewPager;
    CirclePageIndicator indicator;
    LinearLayout totalEmptySlotsLl;
    TextView totalEmptySlotsTv;
    LinearLayout regionEmptySlotsLl;
    ImageView arrowIcon;
    RecyclerView regionEmptySlotsView;
    RelativeLayout noBindedCarLl;
    RecyclerView bindedCarInfoView;
    LinearLayout bindAndFindCarLl;
    FrameLayout findCarLl;
    RelativeLayout indoorMapViewRl;
    IndoorMapView indoorMapView;
    LinearLayout indoorMapViewImg;
    RelativeLayout mapImgFl;
    LinearLayout locationIconLl;
    ImageView locationCarIcon;
    TextView locationInfoTv;
    LinearLayout locationOperaLl;
    TextView locationCarOpeTv;
    LinearLayout locationCarLl;
    ImageView findcarParkingSpaceArrowTv;
    TextView fincarParkingSpaceHintTv;
    LinearLayout memAndCouponLl;
    LinearLayout memAndParkingCouponLl;
    LinearLayout memAndShoppingCodeLl;
    LinearLayout memberSysErrLl;
    LinearLayout notOpenMemberLl;
    View dividerLine;
    View dividerLine1;
    TextView memberBenefitsTv;
    ImageView scanImg;
    LinearLayout scanShoppingReceiptLl;
    TextView addOrScanReceiptTv;
    TextView hasAddedReceiptCountTv;
    TextView couponInfo;
    LinearLayout parkingTimeAndChargeLl;
    RelativeLayout parkingTimeLl;
    TextView timeTopNoticeTv;
    TextView timeSubNoticeTv;
    TextView topNoticeTv;
    TextView subNoticeTv;
    Button paymentBtn;
    TextView addCarIcon;
    LinearLayout loadFailedLl;

    private NoticeDialog bindTooMuchCarDialog;
    private NoticeDialog openMemberDialog;
    private InputCarNoAndFindCarDialog findCarDialog;// 车牌号找车
    private FloorSelectDialog floorSelectDialog;//选择楼层Dialog
    private Dialog provinceSelDialog;
    private InputCarParkingSpaceAndFindCarDialog findCarByParkingSpaceDialog;  //车位找车
    private InputCarNoAndFindCarDialog bindCarDialog;// 车辆绑定

    // 手动蒙层相关
    private IndoorFindCarOverLayer mPoiBubbleOverlayer;

    private PopupWindow popupWindow;
    private LinearLayout findCarLlInPop;
    private LinearLayout findCarByParkingSpaceLlInPop;  //车位找车
    PopupWindow parkingSpaceResultPopupWindow;  //车位找车的搜索结果

    private ParkingEmptySlotRecyclerAdapter emptySlotAdapter;
    private ParkingBindedCarRecyclerAdapter carInfoAdapter;//车牌的列表

    /**
     * Whether the per-region empty-slot strip is expanded. Only the click listener set in
     * updateEmptySlots flips it, and it decides whether the next click collapses or expands.
     */
    private boolean isEmptySlotsExpand = false;
    /**
     * True while the campaign cover popup is on screen. onWindowFocusChanged will not show the
     * add-car guide over it, and the cover's dismiss listener clears it before trying the guide.
     */
    private boolean isCoverShowed = false;
    boolean supportMulitShoppingCode;

    /**
     * This list instance and carInfo below are handed to their RecyclerView adapters in initView,
     * so refreshes clear and refill them in place; assigning a new list would leave the adapters
     * showing the old one.
     */
    private List<ParkingGetParkingChargeDetailService.NoticeVO> emptySlotsInfo = new ArrayList<>();
    private List<ParkingGetParkingChargeDetailService.CarItem> carInfo = new ArrayList<>();

    /**
     * Floor currently shown on the map. It starts at 0 and is updated by switchFloor and
     * pinCarLocationOnMap; refreshOverlayers ignores any floor other than this one.
     */
    private int mCurrentFloor;

    /**
     * Screen area of the find-car overlay, written by the overlay's location listener; touches on
     * the map reach the gesture detector only inside it.
     */
    private RectF overLayerRect = new RectF();
    /**
     * Set once onMapLoadingEnd runs. Together with hasRequestMtopSuccess it gates
     * updateFindCarModule, and switchFloor does nothing until it is true.
     */
    private boolean mIndoorDataLoaded = false;
    protected boolean mFloorInitial = false;  //是否设置过楼层
    private String currentCarLocationGdId = null;
    /**
     * Set by a successful charge-detail response. The map load and the request can finish in
     * either order, so updateFindCarModule is called from both onMapLoadingEnd and the success
     * callback and proceeds only when this flag and mIndoorDataLoaded are both set.
     */
    private boolean hasRequestMtopSuccess = false;
    private boolean isFirstPinCarOnMap = true;
    /**
     * Last successful charge-detail response. Payment, tracking and tap handlers read it without a
     * null check, so they rely on at least one successful load before the user can reach them.
     */
    private ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponseData model;  //停车缴费详情数据
    private ParkingChargeDetailPresenter presenter;

    private byte discountStrategy = DiscountStrategy_System;    //折扣策略
    private List<ParkingGetParkingChargeDetailService.Banner> bannerList = new ArrayList<>();

    private boolean hasBindCar; //是否绑定车牌
    private boolean memberChecked;  //会员可否使用开关状态
    private boolean hasBindMember;
    /**
     * Total fee from the last response, sent back with each request. Amounts are in hundredths of
     * a yuan: the page divides by 100 before display, so 1250 is tracked as 12.5.
     */
    private long totalFee;  //总停车费用
    private boolean isSupportMember;    //是否支持会员功能展示

    private boolean isMemberSysError;

    private String currentClickedCarNo; //当前车牌号，优先取接口返回的选中车牌，否则取车牌列表首车
    /**
     * Member identifier sent with each request. It is set to the phone number returned by the old
     * add-member result and cleared by the member-card delete icon.
     */
    private String memberId;

    boolean supportNavi;    //是否支持导航
    boolean supportMap; //是否支持地图功能
    /**
     * Comma-separated coupon or shopping-code ids sent with requests and payment. Coupon
     * selection, the add-shopping-code result and, in member mode, the server's checkedInstances
     * replace it. An accepted receipt, the shopping-code delete icon and the pay-success result
     * clear it.
     */
    private String vochers;
    private int carParkingState;    //停车状态码
    private PopupWindow guidePopWindow;
    /**
     * Serializable bundle of mall, car and code data passed to the add-member and
     * add-shopping-code screens; their results replace the whole object, not single fields.
     */
    private ParkChargeParam parkChargeParam = new ParkChargeParam();

    boolean supportPinParkLocation;
    boolean supportViedoParkLocation;

    private IndoorDataManagerEx mIndoorDataManager;
    private IndoorBuilding mIndoorBuilding;
    String gdMallId;
    long mallId;
    /**
     * Counts minute ticks since the receiver was last registered. onPause resets it, so each
     * resume starts a fresh two-tick cycle.
     */
    private int timeStamp = 0;
    private IntentFilter filter;
    /**
     * QR codes accepted in this session. submitQRcodeSuccess uses it to skip duplicates and to
     * show how many receipts were added.
     */
    private List<String> receiptList = new ArrayList<>();       //用户添加的小票的二维码

    /**
     * Highlight colours read once in onCreate and reused for every span and text colour on the
     * page.
     */
    private int highlightRed;
    private int highlightGreen;
    private int lightGray;
    private int highlightBlue;
    private int highlightBlack;
    private IndoorMapScale mIndoorMapScale;
    private IndoorScreenShot indoorScreenShot;
    /**
     * Results of the last all-floors parking-space search. The result popup's rows are built from
     * this list in the same order, so a row position indexes straight into it.
     */
    ArrayList<TIndoorObject> mParkingSpaceResultList;

    // 接收地图截图并设为背景
    private Handler handler = new Handler() {
        // Receives the map snapshot that IndoorScreenShot sends after a bubble is shown. The
        // no-argument Handler is tied to the looper of the thread that creates the activity, so
        // the background is set on the UI thread. msg.obj must be a Bitmap or the cast fails.
        @Override
        public void handleMessage(Message msg) {
            Bitmap bitmap = (Bitmap) msg.obj;
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            // The snapshot becomes the background of the static map image container, so that view
            // shows the pinned car without a live map.
            indoorMapViewImg.setBackground(drawable);
        }
    };

    // 每两分钟刷新一次缴费详情
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        // ACTION_TIME_TICK arrives once a minute and only to receivers registered in code, which
        // onResume does. Tick counts 2, 4 and 6 pass the parity test, so a refresh is requested
        // every second minute after resume.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                timeStamp++;
                if (timeStamp % 2 == 0) {
                    // The timeout strategy stays in place after this request until a user action
                    // or result sets another.
                    discountStrategy = DiscountStrategy_Timeout;
                    presenter.getParkingChargeDetail(mallId, currentClickedCarNo, discountStrategy, memberChecked, memberId, vochers, totalFee);
                }
            }
        }
    };

    /**
     * Reads the mall ids, prepares the tick filter and colours, and creates the indoor data
     * manager. View wiring and the presenter come later in initView, so nothing here touches
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before processExtraData, so the extras read below come from the intent after
        // NavUrls has handled it.
        NavUrls.applyMallGdExtras(this.getIntent());
        processExtraData();
        // Copies the mall id into the parameter object that is passed to the add-member and
        // add-shopping-code screens.
        parkChargeParam.mallId = mallId;
        //时间广播过滤器
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK); //每隔一分钟发送一次广播

        getHighlightColor();
        // Without a gd mall id no data manager is created and mIndoorDataManager stays null, so
        // initView skips the loading callback. onSurfaceCreated applies the same emptiness test
        // before loading.
        if (!TextUtils.isEmpty(gdMallId)) {
            mIndoorDataManager = IndoorDataManagerEx.create(gdMallId);
            mIndoorBuilding = mIndoorDataManager.getCurrentBuilding();
        }
    }

    private void getHighlightColor() {
        highlightRed = getResources().getColor(R.color.parking_common_highlight_color);
        highlightBlue = getResources().getColor(R.color.parking_common_highlight_blue);
        highlightBlack = getResources().getColor(R.color.parking_common_text_color);
        highlightGreen = getResources().getColor(R.color.parking_green);
        lightGray = getResources().getColor(R.color.parking_textlight_color);
    }

    /**
     * Missing extras leave mallId at 0 and gdMallId null; the open-member actions check mallId !=
     * 0 before navigating.
     */
    private void processExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(MALL_ID)) {
                mallId = bundle.getLong(MALL_ID);
            }

            if (bundle.containsKey(GD_MALL_ID)) {
                gdMallId = bundle.getString(GD_MALL_ID);
            }
        }
    }

    /**
     * Offers the add-car guide when the window gains focus, but only while the bound-car area is
     * visible and the cover popup is not showing. showGuideIfNeed itself stops after the first
     * display through a stored flag.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && bindAndFindCarLl.getVisibility() == View.VISIBLE && !isCoverShowed) {
            showGuideIfNeed();
        }
    }

    //初始化页面view
    void initView() {
        // Reads the view fields, so it must run after they are assigned. onResume uses popupWindow
        // and presenter, so this must also complete before the first onResume.
        initTopBar();
        initDialog();

        WrapContentLinearLayoutManager emptySlotsLayoutManager = new WrapContentLinearLayoutManager(this);
        emptySlotsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        regionEmptySlotsView.setLayoutManager(emptySlotsLayoutManager);
        // The adapter keeps the emptySlotsInfo list itself; updateEmptySlots refills that list and
        // calls notifyDataSetChanged.
        emptySlotAdapter = new ParkingEmptySlotRecyclerAdapter(this, emptySlotsInfo);
        regionEmptySlotsView.setAdapter(emptySlotAdapter);

        LinearLayoutManager carsInfoLayoutManager = new LinearLayoutManager(this);
        carsInfoLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bindedCarInfoView.setLayoutManager(carsInfoLayoutManager);
        bindedCarInfoView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .colorResId(R.color.parking_divider_color)
                .size(UIUtils.dip2px(this, 0.5f))
                .margin(UIUtils.dip2px(this, 13), UIUtils.dip2px(this, 13))
                .build());
        carInfoAdapter = new ParkingBindedCarRecyclerAdapter(this, carInfo);
        // Tapping a car requests fresh details for it with the system strategy.
        // currentClickedCarNo changes only when the response arrives, through selectedCarNo or the
        // first car in the list.
        carInfoAdapter.setOnItemClickListener(new ParkingBindedCarRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String carNo) {
                discountStrategy = DiscountStrategy_System;
                presenter.getParkingChargeDetail(mallId, carNo, discountStrategy, memberChecked, memberId, vochers, totalFee);

                Properties properties = getCommonProperties();
                properties.put("carId", "" + carNo);
                sendUserTrack("CarSelect", properties);
            }
        });
        bindedCarInfoView.setAdapter(carInfoAdapter);


        // Detects a confirmed single tap on the car overlay; the map's touch listener feeds it
        // only touches inside overLayerRect.
        final GestureDetector gestureDetector = new GestureDetector(this, myGestureListener);

        // Returning true consumes every touch, so the map view never handles panning or zooming
        // itself and stays a fixed preview. Touches reach the detector only when navigation is
        // supported and they fall inside the overlay rectangle.
        indoorMapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (supportNavi) {
                    if (overLayerRect.contains(event.getX(), event.getY())) {
                        gestureDetector.onTouchEvent(event);
                    }
                }
                return true;
            }
        });

        mIndoorMapScale = new IndoorMapScale();
        // mIndoorDataManager may still be null here when no gd mall id was given; the scale helper
        // receives it as is.
        mIndoorMapScale.bind(indoorMapView, mIndoorDataManager);

        indoorMapView.setSearchPoiId(gdMallId);
        // Registers this activity for the map callbacks; one of them, onSurfaceCreated, starts the
        // building download.
        indoorMapView.setIndoorCallBack(this);

        if (mIndoorDataManager != null) {
            // The data manager reports the start and end of loading. A progress dialog covers the
            // download. errorCode 1 counts as success and continues to onMapLoadingEnd; any other
            // code logs, shows a retry toast and closes the page.
            mIndoorDataManager.setCallback(new IndoorDataManagerEx.MiaoIndoorDataCallback() {
                @Override
                public void onStarting() {
                    showProgressDialog(getString(R.string.indoor_data_loading));
                }

                @Override
                public void onEnd(int errorCode) {
                    dismissProgressDialog();
                    if (errorCode == 1) {
                        onMapLoadingEnd();
                    } else {
                        ParkingLog.logError("ParkingNewMain，停车缴费，地图下载失败");
                        ViewUtil.showToast(ParkingNewMainActivity.this.getString(R.string.indoor_load_error_try));
                        finish();
                    }
                }
            });
        }

        mPoiBubbleOverlayer = new IndoorFindCarOverLayer(this, indoorMapView);
        // The four values are stored as left, top, right and bottom in the order received, and the
        // touch listener tests raw touch coordinates against them.
        mPoiBubbleOverlayer.setLocationListener(new IndoorFindCarOverLayer.OverLayerLocationListener() {
            @Override
            public void onLocation(float x, float y, float width, float height) {
                overLayerRect.left = x;
                overLayerRect.top = y;
                overLayerRect.right = width;
                overLayerRect.bottom = height;
            }
        });
        // Registers the bubble overlay in mOverLayers. It is drawn only after popPoiBubble makes
        // it visible and assigns its floor as priority.
        addOverlayer(mPoiBubbleOverlayer);

        indoorScreenShot = new IndoorScreenShot(indoorMapView);
        // The presenter field is assigned only through setPresenter, not by this statement.
        new ParkingChargeDetailPresenterImpl(this);
    }

    /**
     * onDown only logs. The tap that matters is onSingleTapConfirmed, which fires once the
     * detector knows no double tap follows.
     */
    private GestureDetector.SimpleOnGestureListener myGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            Log.d(TAG, "onDown: " + e.toString());
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onOverLayerSingTap();
            Properties properties = getCommonProperties();
            properties.put("carId", "" + currentClickedCarNo);
            final ParkingGetParkingChargeDetailService.ParkedLocationInfo locationInfo = model.parkedLocationInfo;
            if (locationInfo != null) {
                properties.put("spotId", locationInfo.gdId + "");
                properties.put("location", locationInfo.location + "");
            }
            sendUserTrack("CarFind", properties);
            return false;
        }
    };

    /**
     * Both support flags lead to the same anchor page; with neither flag set, the tap does
     * nothing.
     */
    private void onOverLayerSingTap() {
        if (supportViedoParkLocation) {
            goToAnchorCar();
        } else if (supportPinParkLocation) {
            goToAnchorCar();
        }
    }

    /**
     * Passes both mall ids, the spot id, the location text and the car number to
     * ParkingAnchorOfCarActivity. The parking-space search path uses the same keys, without the
     * car number.
     */
    private void goToAnchorCar() {
        ParkingGetParkingChargeDetailService.ParkedLocationInfo locationInfo = model.parkedLocationInfo;
        String gdId = locationInfo.gdId;
        String locationStr = locationInfo.location;
        String carNo = locationInfo.carNo;

        Bundle bundle = new Bundle();
        bundle.putLong("INDOOR_ALI_MALL_ID", mallId);
        bundle.putString("INDOOR_GAODE_MALL_ID", gdMallId);
        bundle.putString("GAODE_STORE_ID_KEY", gdId);
        bundle.putString("CAR_LOCATION", locationStr);
        bundle.putString("CAR_NUMBER", carNo);
        Intent intent = new Intent(ParkingNewMainActivity.this, ParkingAnchorOfCarActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Runs when the building download succeeds. It marks the data loaded, loads the cached data
     * into the map and fits the current floor to the view. It then draws the find-car module,
     * which may have been skipped earlier because the charge detail arrived first.
     */
    private void onMapLoadingEnd() {
        mIndoorDataLoaded = true;
        indoorMapView.fromCacheLoadData(mIndoorDataManager, false);
        int mapViewWidth = indoorMapView.getWidth();
        int mapViewHeight = indoorMapView.getHeight();
        // A view that has not been laid out reports 0 width or height, and then the scale step is
        // skipped and the map keeps its default scale.
        if (mapViewWidth > 0 && mapViewHeight > 0) {
            int padding = UIUtils.dip2px(ParkingNewMainActivity.this, 40);
            IndoorFloor cacheFloor = mIndoorDataManager.getCurrentFloor();
            // A missing current floor stops here with a toast, before the map refresh and the
            // find-car module are drawn.
            if (cacheFloor == null) {
                ViewUtil.showToast(getString(R.string.indoor_sax_data_error));
                return;
            }
            // The floor bounds are fitted into the view minus the padding in each direction. If
            // dip2px gives 120 px, a 1080 by 600 px view is fitted into 960 by 480 px.
            float scale = GaodeUtils.maxScale(cacheFloor.mMinBoundRect.width(), cacheFloor.mMinBoundRect.height(), mapViewWidth - padding, mapViewHeight - padding);
            indoorMapView.setMapScale(scale);
        }
        indoorMapView.refreshIndoorMap();

        updateFindCarModule(model);
    }

    private void initTopBar() {
        // The right item is shown as a text "more" button; its click opens the drop-down menu
        // built by initPopupWindow.
        topBar.setTopBarItemVisible(true, false, false, false, true);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.getIvRight().setText(R.string.topbar_more);
        topBar.setTitle(getString(R.string.parking_main_topBar_tittle));
        // Must run before the right-button listener below and before onResume, since both call
        // popupWindow methods.
        initPopupWindow();
        topBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu opens only when not already open, and item visibility is recomputed on
                // each opening. The find-by-id item keeps its previous visibility while no model
                // has loaded.
                if (!popupWindow.isShowing()) {
                    if (model != null) {
                        findCarLlInPop.setVisibility(model.supportViedoParkLocation ? View.VISIBLE : View.GONE);
                    }
                    // Find-by-parking-space is offered only for mall id 67576419;
                    // onNoCarLocationInfoView uses the same test.
                    findCarByParkingSpaceLlInPop.setVisibility(mallId == 67576419 ? View.VISIBLE : View.GONE);
                    int marginTop = UIUtils.dip2px(ParkingNewMainActivity.this, 9);
                    int marginRight = UIUtils.dip2px(ParkingNewMainActivity.this, 65);
                    // The negative offsets move the menu 65dp left and 9dp up from the right
                    // button's lower-left corner.
                    popupWindow.showAsDropDown(topBar.getIvRight(), -marginRight, -marginTop);

                    Properties properties = getCommonProperties();
                    sendUserTrack("More", properties);
                }
            }
        });
    }

    private void initPopupWindow() {
        // Inflated without a parent, so the popup's own 100dp width and wrap-content height decide
        // its size.
        View contentView = LayoutInflater.from(this).inflate(R.layout.parking_topbar_popup_window, null, false);
        LinearLayout rulesLl = (LinearLayout) contentView.findViewById(R.id.parking_rule_layout);
        LinearLayout manageLl = (LinearLayout) contentView.findViewById(R.id.manage_car_layout);
        findCarLlInPop = (LinearLayout) contentView.findViewById(R.id.find_car_layout);
        findCarByParkingSpaceLlInPop = (LinearLayout) contentView.findViewById(R.id.find_car_parking_space_layout);
        rulesLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ParkingNewMainActivity.this, ParkingChargeRuleActivity.class);
                intent.putExtra("mall_id", mallId);
                startActivity(intent);

                Properties properties = getCommonProperties();
                sendUserTrack("MoreParkRule", properties);
            }
        });
        manageLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParkingVehicleManagerActivity_.intent(ParkingNewMainActivity.this).mallId(mallId).startForResult(4);

                Properties properties = getCommonProperties();
                sendUserTrack("MoreCarManage", properties);
            }
        });
        findCarLlInPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (!findCarDialog.isShowing()) {
                    findCarDialog.show();
                }

                Properties properties = getCommonProperties();
                sendUserTrack("MoreCarFindById", properties);
            }
        });
        findCarByParkingSpaceLlInPop.setOnClickListener(new View.OnClickListener() {  //车位找车
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (!findCarByParkingSpaceDialog.isShowing()) {
                    findCarByParkingSpaceDialog.show();
                }

                Properties properties = getCommonProperties();
                sendUserTrack("MoreCarFindBySpotId", properties);
            }
        });
        int popupWidth = UIUtils.dip2px(this, 100);
        popupWindow = new PopupWindow(contentView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // On older platform versions a PopupWindow ignores outside touches and back presses unless
        // it has a background. Together with setOutsideTouchable, this lets a tap outside close
        // the menu.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
    }

    private void initDialog() {
        // Shown when a fourth car would be bound. Button index 1, the second button added, opens
        // vehicle management with request code 4; index 0 only closes the dialog.
        bindTooMuchCarDialog = new NoticeDialog(ParkingNewMainActivity.this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int which) {
                switch (which) {
                    case 1://管理车辆
                        ParkingVehicleManagerActivity_.intent(ParkingNewMainActivity.this).mallId(mallId).startForResult(4);
                        break;
                }
            }
        });
        bindTooMuchCarDialog.getNoticeText().setGravity(Gravity.CENTER_HORIZONTAL);
        bindTooMuchCarDialog.setNotice(null, "最多添加3辆车哦\n进入管理车辆先解绑其他车");
        bindTooMuchCarDialog.addNoticeButton("取消");
        bindTooMuchCarDialog.addNoticeButton("管理车辆");
        bindTooMuchCarDialog.getButton(1).setTextColor(getResources().getColor(R.color.parking_common_highlight_blue));

        // Shown before paying when the mall uses the new member view and the user has no member
        // binding. Index 0 pays without member benefits; index 1 opens the member-binding page for
        // this mall. Both track the current fee and state.
        openMemberDialog = new NoticeDialog(ParkingNewMainActivity.this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int which) {
                Properties properties = getCommonProperties();
                switch (which) {
                    case 0: // 继续缴费
                        // Same payment call as the pay button, using the fields of the last
                        // response. The outcome comes back through pay4ParkingSuccess,
                        // Pay4ParkingCanceled or pay4ParkingFailed.
                        presenter.pay4Parking(String.valueOf(mallId), currentClickedCarNo, memberChecked, isUseVoches(), vochers, memberId, model.actualFee);
                        properties.put("carId", "" + currentClickedCarNo);
                        properties.put("fee", "" + model.totalFee / 100D);
                        properties.put("carParkingState", "" + model.carParkingState);
                        sendUserTrack("ParkFeeGoContinue", properties);
                        break;
                    case 1://一分钟开通
                        if (mallId != 0) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("MALLID", mallId);
                            bundle.putBoolean("SHOWFIND", true);
                            // The member-binding URL from the environment has the mall id appended
                            // directly, so mall 123 gives the base URL followed by 123.
                            NavUtil.navigateWithFlags(ParkingNewMainActivity.this, CommonUtil.getEnvValueOrDefault(ApiEnvEnum.BIND_MEMBER_URL, null) + mallId, 2);
                        }

                        properties.put("carId", "" + currentClickedCarNo);
                        properties.put("fee", "" + model.totalFee / 100D);
                        properties.put("carParkingState", "" + model.carParkingState);
                        sendUserTrack("ParkFeeGoMbrCardGet", properties);
                        break;
                }
            }
        });
        bindTooMuchCarDialog.getNoticeText().setGravity(Gravity.CENTER_HORIZONTAL);
        openMemberDialog.setNotice(null, "您未开通会员，无法享受\n停车费减免哦");
        openMemberDialog.addNoticeButton("继续缴费");
        openMemberDialog.addNoticeButton("1分钟开通");
        openMemberDialog.getButton(1).setTextColor(getResources().getColor(R.color.red));


        // Find-by-plate dialog. Confirm (index 1) asks the presenter for the parked location of
        // the typed plate; getParkedLocationSuccess later reads the plate from this dialog again
        // for the anchor page.
        findCarDialog = new InputCarNoAndFindCarDialog(ParkingNewMainActivity.this, new InputCarNoAndFindCarDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int which) {
                switch (which) {
                    case 1:
                        String carNo = findCarDialog.getCarNumber();
                        presenter.getParkedLocation(mallId, carNo);
                        break;
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The province button opens a picker whose choice is written back into this
                // dialog.
                showProvinceSelDialog(findCarDialog);
            }
        });
        findCarDialog.setDialogItemVisible(true);
        findCarDialog.setNoticeButtonText(getResources().getString(R.string.parking_cancel), getResources().getString(R.string.parking_findCar));


        // Find-by-parking-space dialog. With the placeholder floor it searches every floor that
        // contains parking. No hit shows a failure toast and tracks it; one hit opens the anchor
        // page at once; several hits open a list popup. With a chosen floor it looks up one object
        // on that floor.
        findCarByParkingSpaceDialog = new InputCarParkingSpaceAndFindCarDialog(ParkingNewMainActivity.this, new InputCarParkingSpaceAndFindCarDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int which) {
                switch (which) {
                    case 1:
                        String floorName = findCarByParkingSpaceDialog.getFloorName();
                        String parkingNumber = findCarByParkingSpaceDialog.getParkingNumber();
                        // The building is re-read from the data manager on each search, so a load
                        // that finished after the dialog opened is used.
                        mIndoorBuilding = mIndoorDataManager.getCurrentBuilding();
                        if (mIndoorBuilding == null) {
                            toast("无法获取楼层信息");
                            return;
                        }
                        // The placeholder text doubles as the all-floors marker. It is set at
                        // start-up and again when option 0 is picked in showFloorSelectDialog.
                        if (floorName.equals("楼层")) {
                            ArrayList<String> floorNameArr = mIndoorBuilding.getFloorNameArrayContainPark();
                            ArrayList<TIndoorObject> tIndoorObjectArr = mIndoorBuilding.getParkingSpaceArrayByName(parkingNumber, floorNameArr);
                            // Kept so that a row tapped in the result popup can be mapped back to
                            // its object by position.
                            mParkingSpaceResultList = tIndoorObjectArr;
                            if (tIndoorObjectArr == null || tIndoorObjectArr.size() == 0) {
                                ViewUtil.showToast(getString(R.string.parking_space_find_car_failed));
                                Properties properties = getCommonProperties();
                                properties.put("result", "fail");
                                sendUserTrack("CarFindBySpotIdResult", properties);
                                return;
                            }
                            //整理成字符串列表
                            ArrayList<String> parkingAddressList = new ArrayList<String>();
                            for (int i = 0; i < tIndoorObjectArr.size(); i++) {
                                parkingAddressList.add(String.format(tIndoorObjectArr.get(i).mAddress + " " + tIndoorObjectArr.get(i).mName));
                            }
                            // The address list has one entry per result, so a size of one means
                            // exactly one matching space.
                            if (parkingAddressList.size() == 1) { //查询结果只有一个，直接跳到室内图
                                TIndoorObject indoorObject = tIndoorObjectArr.get(0);
                                goToAnchorCarByParkingSpace(indoorObject);
                            } else {//有多个查询结果，弹出选择框
                                initParkingSpaceResultPopupWindow(parkingAddressList);
                            }
                        } else {
                            TIndoorObject tIndoorObject = mIndoorBuilding.getParkingSpaceObjectsByName(parkingNumber, floorName);
                            if (tIndoorObject == null) {
                                ViewUtil.showToast(getString(R.string.parking_space_find_car_failed));
                                Properties properties = getCommonProperties();
                                properties.put("result", "fail");
                                sendUserTrack("CarFindBySpotIdResult", properties);
                                return;
                            }
                            //整理成字符串列表
                            ArrayList<String> parkingAddressList = new ArrayList<String>();
                            parkingAddressList.add(String.format(tIndoorObject.mAddress + " " + tIndoorObject.mName));
                            goToAnchorCarByParkingSpace(tIndoorObject);
                        }
                        break;
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFloorSelectDialog(findCarByParkingSpaceDialog);
            }
        });
        findCarByParkingSpaceDialog.setDialogItemVisible(true);
        findCarByParkingSpaceDialog.setFloorName("楼层");
        findCarByParkingSpaceDialog.setNoticeButtonText("取消", "去找车");


        // Bind-car dialog. Confirm sends the typed plate to the presenter with operation code 0,
        // and manageCarSuccess or manageCarFailed reports the outcome.
        bindCarDialog = new InputCarNoAndFindCarDialog(ParkingNewMainActivity.this, new InputCarNoAndFindCarDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int which) {
                switch (which) {
                    case 1:
                        presenter.manageCar(bindCarDialog.getCarNumber(), (byte) 0);
                        break;
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProvinceSelDialog(bindCarDialog);
            }
        });
        bindCarDialog.setNoticeTitle(getString(R.string.parking_vehicle_manager_bind_car_notice_title));
        bindCarDialog.setNoticeButtonText(getString(R.string.parking_cancel), getString(R.string.parking_confirm));
    }

    /**
     * Builds a new 225x150dp result popup for each multi-hit search and titles it with the hit
     * count, so three hits give "共找到3个车位". A tapped row opens its anchor page. The popup is
     * centred and focusable, and the window behind it is then dimmed.
     */
    public void initParkingSpaceResultPopupWindow(ArrayList<String> parkingSpaceList) {
        View popView = LayoutInflater.from(this).inflate(R.layout.parking_spcae_result_popup_window, null, false);
        int popupWidth = UIUtils.dip2px(this, 225);
        int popupHeight = UIUtils.dip2px(this, 150);
        parkingSpaceResultPopupWindow = new PopupWindow(popView, popupWidth, popupHeight);
        parkingSpaceResultPopupWindow.setOutsideTouchable(true);
        parkingSpaceResultPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        parkingSpaceResultPopupWindow.setTouchable(true);
        TextView popHint = (TextView) popView.findViewById(R.id.parking_space_result_popupwindow_title);
        ListView popList = (ListView) popView.findViewById(R.id.parking_space_result_popupwindow_listview);

        popHint.setText(String.format("共找到%d个车位", parkingSpaceList.size()));
        ParkingSpaceResultAdapter adapter = new ParkingSpaceResultAdapter(parkingSpaceList, this);
        popList.setAdapter(adapter);
        popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TIndoorObject indoorObject = mParkingSpaceResultList.get(position);
                goToAnchorCarByParkingSpace(indoorObject);
            }
        });
        parkingSpaceResultPopupWindow.setFocusable(true);
        parkingSpaceResultPopupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
        //设置背景变暗
        View container;
        // From API 23 the popup wraps its content in an extra container, so the view that carries
        // the window's WindowManager.LayoutParams is two parents up; on older versions it is the
        // direct parent.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            container = (View) parkingSpaceResultPopupWindow.getContentView().getParent().getParent();
        } else {
            container = (View) parkingSpaceResultPopupWindow.getContentView().getParent();
        }
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // 0.8 darkens the content behind the popup to 80 percent.
        p.dimAmount = 0.8f;
        wm.updateViewLayout(container, p);
    }

    /**
     * Opens the anchor page for a space found by search, using the object's id and name. Success
     * is tracked here, so both the single-hit and the list-pick paths log once.
     */
    private void goToAnchorCarByParkingSpace(TIndoorObject indoorObject) {
        String gdId = indoorObject.getStrFID();
        String location = indoorObject.mName;
        Bundle bundle = new Bundle();
        bundle.putLong("INDOOR_ALI_MALL_ID", mallId);
        bundle.putString("INDOOR_GAODE_MALL_ID", gdMallId);
        bundle.putString("GAODE_STORE_ID_KEY", gdId);
        bundle.putString("CAR_LOCATION", location);
        Intent intent = new Intent(ParkingNewMainActivity.this, ParkingAnchorOfCarActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);

        Properties properties = getCommonProperties();
        properties.put("floorID", indoorObject.mAddress + "");
        properties.put("spotID", indoorObject.mName + "");
        properties.put("result", "success");
        sendUserTrack("CarFindBySpotIdResult", properties);
    }

    /***************
     * presenter相应接口方法实现
     ******************/

    @Override
    public void getParkingChargeDetailSuccess(ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponseData model) {
        // Copies the response into fields before redrawing, because the update methods read those
        // fields. hasBindCar, isSupportMember and the support flags must be set before the modules
        // below, and currentClickedCarNo before updateBindCarModule picks the highlighted car.
        mainPage.setVisibility(View.VISIBLE);
        loadFailedLl.setVisibility(View.GONE);

        this.model = model;
        this.memberChecked = model.memberChecked;
        this.totalFee = model.totalFee;
        this.supportMap = model.supportParkingMap;
        this.supportNavi = model.supportParkingNav;
        this.hasBindCar = hasBindedCar(model);
        this.isSupportMember = model.useNewView;
        this.hasBindMember = model.bindMember;
        this.carParkingState = model.carParkingState;
        // Lets updateFindCarModule proceed from now on; if the map is still loading,
        // onMapLoadingEnd draws the module later.
        this.hasRequestMtopSuccess = true;
        this.isMemberSysError = model.memberSysError;

        // A missing config object counts as no multi-code support; the flag is passed to the
        // add-shopping-code screen.
        if (model.parkingConfigVO != null && model.parkingConfigVO.supportMulitShoppingCode) {
            this.supportMulitShoppingCode = true;
        } else {
            this.supportMulitShoppingCode = false;
        }

        this.supportViedoParkLocation = model.supportViedoParkLocation;
        this.supportPinParkLocation = model.supportPinParkLocation;

        // Selection rule: the server's selected car wins, otherwise the first listed car; with
        // neither, the previous selection is kept.
        if (model.selectedCarNo != null) {
            this.currentClickedCarNo = model.selectedCarNo;
        } else {
            if (model.carItemList != null && model.carItemList.size() > 0) {
                this.currentClickedCarNo = model.carItemList.get(0).carNo;
            }
        }

        // Must follow the isSupportMember assignment, since only member mode takes the vouchers
        // from the response.
        updateParamVochers();

        updateEmptySlots(model);
        updateBindCarModule(model.carItemList);
        updateFindCarModule(model);
        updateMemAndCouponModule(model);
        updatePaymentModule(model);
        updateBanner(model.banner);
        updateCover(model.cover);
    }

    @Override
    public void getParkingChargeDetailFailed() {
        mainPage.setVisibility(View.GONE);
        loadFailedLl.setVisibility(View.VISIBLE);

        ParkingLog.logError("ParkingNewMain，停车缴费主页接口拉取失败");
    }

    @Override
    public void pay4ParkingSuccess(long orderId) {
        Intent intent = new Intent(this, H5CommonActivity.class);
        Map<String, String> params = new HashMap<String, String>();
        params.put("__renderHtml", "1");
        params.put("__renderTitle", "交易结果");
        params.put("orderId", orderId + "");
        params.put("mallId", mallId + "");
        params.put("amount", model.actualFeeString);
        intent.putExtra("load_url_key", NavUtil.appendQuery(CommonUtil.getEnvValueOrDefault(ApiEnvEnum.CAR_ORDER_URL, null), params));
        startActivity(intent);

        Properties properties = getCommonProperties();
        properties.put("carId", "" + currentClickedCarNo);
        properties.put("fee", "" + model.totalFee / 100D);
        properties.put("carParkingState", "" + model.carParkingState);
        properties.put("result", "success");
        sendUserTrack("ParkFeeResult", properties);
    }

    @Override
    public void Pay4ParkingCanceled() {
        //用户手动离开支付页面，不提示
    }

    @Override
    public void pay4ParkingFailed(String errCode, String errMsg) {
        if (!TextUtils.isEmpty(errMsg)) {
            toast(errMsg);
        } else {
            toast("获取支付信息失败");
        }

        Properties properties = getCommonProperties();
        properties.put("carId", "" + currentClickedCarNo);
        properties.put("fee", "" + model.totalFee / 100D);
        properties.put("carParkingState", "" + model.carParkingState);
        properties.put("result", "fail");
        properties.put("errcode", errCode + "");
        sendUserTrack("ParkFeeResult", properties);

        ParkingLog.logError("ParkingNewMain，缴费失败，errMsg: " + errMsg);
    }

    @Override
    public void getParkedLocationSuccess(ParkingLocationService.ParkingLocationResponseData locationInfo) {
        Properties properties = getCommonProperties();
        properties.put("carId", "" + currentClickedCarNo);
        properties.put("result", "success");
        sendUserTrack("CarFindByIdResult", properties);

        String gdId = locationInfo.gdId;
        String location = locationInfo.location;

        Bundle bundle = new Bundle();
        bundle.putString("INDOOR_GAODE_MALL_ID", gdMallId);
        bundle.putString("GAODE_STORE_ID_KEY", gdId);
        bundle.putString("CAR_LOCATION", location);
        bundle.putString("CAR_NUMBER", findCarDialog.getCarNumber());
        Intent intent = new Intent(ParkingNewMainActivity.this, ParkingAnchorOfCarActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void getParkedLocationFailed() {
        Properties properties = getCommonProperties();
        properties.put("carId", "" + currentClickedCarNo);
        properties.put("result", "fail");
        sendUserTrack("CarFindByIdResult", properties);

        toast(getResources().getString(R.string.parking_findCar_failed));
        ParkingLog.logError("ParkingNewMain，视频寻车失败，车牌号为：" + currentClickedCarNo);
    }

    @Override
    public void submitQRcodeSuccess(ParkingSubmitQRCodeService.ParkingSubmitQRCodeResponseData qRcodeResult) {
        ParkingUtils.showParkingResult(ParkingNewMainActivity.this, qRcodeResult);

        boolean isSuccess = qRcodeResult.addTicketSuccess;
        final String QRCode = qRcodeResult.QRCode;
        if (isSuccess && !receiptList.contains(QRCode)) {
            vochers = null;
            discountStrategy = DiscountStrategy_System;
            presenter.getParkingChargeDetail(mallId, currentClickedCarNo, discountStrategy, memberChecked, memberId, vochers, totalFee);
            receiptList.add(QRCode);
            if (receiptList.size() > 0) {
                hasAddedReceiptCountTv.setVisibility(View.VISIBLE);
                hasAddedReceiptCountTv.setText("已添" + receiptList.size() + "张");
            } else {
                hasAddedReceiptCountTv.setVisibility(View.GONE);
            }
        }

        Properties properties = getCommonProperties();
        properties.put("codeId", "" + qRcodeResult.QRCode);
        properties.put("result", "success");
        sendUserTrack("ReceiptAddResult", properties);
    }

    @Override
    public void submitQRcodeFailed(String errMsg, String errCode, final String QRcode) {
        if (!TextUtils.isEmpty(errMsg)) {
            toast(errMsg);
        } else {
            toast("");
        }

        Properties properties = getCommonProperties();
        properties.put("codeId", "" + QRcode);
        properties.put("result", "fail");
        properties.put("errcode", "" + errCode);
        sendUserTrack("ReceiptAddResult", properties);

        ParkingLog.logError("ParkingNewMain，购物小票条形码失败，条形码为：" + QRcode);
    }

    /******************
     * 主页面模块更新方法
     **********************/

    //更新空缺车位模块
    private void updateEmptySlots(final ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponseData model) {
        // Fills the total line with its green highlight and refills the shared slot list from the
        // response. A null list leaves it empty, which hides the arrow and makes the total row
        // unclickable.
        setNoticeVoWithColor(model.slotRuleNoticeVO, totalEmptySlotsTv, highlightGreen);
        if (emptySlotsInfo.size() > 0) {
            emptySlotsInfo.clear();
        }
        if (model.emptySlotNoticeVO != null) {
            emptySlotsInfo.addAll(model.emptySlotNoticeVO);
        }
        arrowIcon.setVisibility(emptySlotsInfo.size() > 0 ? View.VISIBLE : View.GONE);
        emptySlotAdapter.notifyDataSetChanged();
        // Each refresh replaces the listener. The expansion state survives refreshes because it
        // lives in isEmptySlotsExpand, not in the listener.
        totalEmptySlotsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEmptySlotsExpand) { //空车位展开状态
                    ParkingUtils.collapseView(regionEmptySlotsLl, 20);
                    arrowIcon.setImageResource(R.drawable.arrow_down);
                    isEmptySlotsExpand = false;
                    Properties properties = getCommonProperties();
                    sendUserTrack("SpotsViewUp", properties);
                } else {  //折叠状态
                    ParkingUtils.expandView(regionEmptySlotsLl, 20);
                    arrowIcon.setImageResource(R.drawable.arrow_up);
                    isEmptySlotsExpand = true;
                    Properties properties = getCommonProperties();
                    sendUserTrack("SpotsViewDown", properties);
                }
            }
        });
        if (emptySlotsInfo.size() == 0) {//根据空车位是否有值来设置点击事件
            totalEmptySlotsLl.setClickable(false);
            arrowIcon.setVisibility(View.GONE);
        } else {
            totalEmptySlotsLl.setClickable(true);
            arrowIcon.setVisibility(View.VISIBLE);
        }
    }

    //更新车辆信息及绑定模块
    private void updateBindCarModule(List<ParkingGetParkingChargeDetailService.CarItem> carItemList) {
        // Shows the car list or the empty no-car block, then refills carInfo and highlights the
        // selected car. findCarLoc gives -1 when the selected plate is not in the new list.
        if (!hasBindCar) { //没绑定车
            bindAndFindCarLl.setVisibility(View.GONE);
            noBindedCarLl.setVisibility(View.VISIBLE);
        } else {
            bindAndFindCarLl.setVisibility(View.VISIBLE);
            noBindedCarLl.setVisibility(View.GONE);
        }

        if (carInfo.size() > 0) {
            carInfo.clear();
        }
        if (carItemList != null) {
            carInfo.addAll(carItemList);
        }
        carInfoAdapter.setCurrentClickPos(findCarLoc(currentClickedCarNo));
        carInfoAdapter.notifyDataSetChanged();
        // Three cars is the limit. From three on, the button reads "解绑", and the add-car ids in
        // setClickListener check the same limit to open vehicle management instead of the bind
        // dialog.
        if (carItemList != null && carItemList.size() >= 3) { //3个及以上车牌
            addCarIcon.setText("解绑");
            addCarIcon.invalidate();
        } else {  //小于3个车牌
            addCarIcon.setText("添加");
            addCarIcon.invalidate();
        }
    }

    //更新寻车模块
    private void updateFindCarModule(final ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponseData model) {
        // Chooses the find-car view. With map support, state 2, video locating and a parked
        // location present, it shows the live map with the car pinned; the same with no location
        // gives the no-spot-information view. State 0 with only pin locating gives the
        // mark-your-car prompt. Without map support, or without either locating mode, the module
        // is hidden.
        if (!mIndoorDataLoaded || !hasRequestMtopSuccess) {
            return;
        }
        if (supportMap) { //支持地图
            findCarLl.setVisibility(View.VISIBLE);

            if (carParkingState == PARKING_STATE_NO_FOUND) {//车未入场
                if (supportViedoParkLocation) {//支持视频车位
                    onCarNotInView();
                } else if (supportPinParkLocation) {
                    onMarkCarLocationView();
                } else {  //地图不支持上面标记车位 隐藏
                    findCarLl.setVisibility(View.GONE);
                }
            } else {    //车已入场
                if (supportViedoParkLocation) {//支持视频寻车
                    if (model.parkedLocationInfo != null) {
                        if (supportNavi) {
                            onFindCarWithCarInfoView();
                        } else {
                            onFindCarWithCarInfoView();
                        }
                    } else {
                        onNoCarLocationInfoView();
                    }
                } else if (supportPinParkLocation) {//支持地图打点寻车
                    if (model.parkedLocationInfo != null) {
                        onFindCarWithCarInfoView();
                    } else {
                        onMarkCarLocationView();
                    }
                } else {//不支持地图打点寻车
                    findCarLl.setVisibility(View.GONE);
                }
            }
        } else {
            findCarLl.setVisibility(View.GONE);
        }
    }

    //无车位信息时的寻车视图
    private void onNoCarLocationInfoView() {
        // Shows the static map image with a centred message. For mall 67576419 the message becomes
        // a blue button that opens the find-by-parking-space dialog; for other malls it is grey
        // text.
        indoorMapViewRl.setVisibility(View.GONE);
        mapImgFl.setVisibility(View.VISIBLE);

        locationIconLl.setVisibility(View.GONE);
        // The layout params are edited in place and picked up on the next layout pass. A left
        // margin of 0 and centre gravity centre the message without the location icon.
        LinearLayout.LayoutParams operaLl = (android.widget.LinearLayout.LayoutParams) locationOperaLl.getLayoutParams();
        operaLl.leftMargin = 0;
        operaLl.gravity = Gravity.CENTER;

        if (mallId != 67576419) {
            locationCarOpeTv.setText("无车位信息");
            locationCarOpeTv.setTextColor(getResources().getColor(R.color.parking_textlight_color));
            locationCarLl.setBackgroundResource(R.drawable.parking_location_white_no_corner_bg);
            locationCarLl.setGravity(Gravity.CENTER);
        } else {
            findcarParkingSpaceArrowTv.setVisibility(View.VISIBLE);
            fincarParkingSpaceHintTv.setVisibility(View.VISIBLE);
            locationCarOpeTv.setText("按车位编号找车");
            locationCarOpeTv.setTextColor(getResources().getColor(R.color.white));
            locationCarLl.setBackgroundResource(R.drawable.parking_location_blue_no_corner_bg);
            locationCarLl.setGravity(Gravity.CENTER);
            locationCarLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Properties properties = getCommonProperties();
                    sendUserTrack("CarFindBySpotId", properties);

                    popupWindow.dismiss();
                    if (!findCarByParkingSpaceDialog.isShowing()) {
                        findCarByParkingSpaceDialog.show();
                    }
                }
            });
        }

    }

    //在地图上车未进场
    private void onCarNotInView() {
        // Static map with a grey "car not parked" message. The hint views and the click listener
        // that other views may have set on the same layout are removed.
        indoorMapViewRl.setVisibility(View.GONE);
        mapImgFl.setVisibility(View.VISIBLE);

        locationIconLl.setVisibility(View.GONE);
        LinearLayout.LayoutParams operaLl = (android.widget.LinearLayout.LayoutParams) locationOperaLl.getLayoutParams();
        operaLl.leftMargin = 0;
        operaLl.gravity = Gravity.CENTER;
        findcarParkingSpaceArrowTv.setVisibility(View.GONE);
        fincarParkingSpaceHintTv.setVisibility(View.GONE);
        locationCarOpeTv.setText("车辆未停入");
        locationCarOpeTv.setTextColor(getResources().getColor(R.color.parking_textlight_color));
        locationCarLl.setBackgroundResource(R.drawable.parking_location_white_no_corner_bg);
        locationCarLl.setGravity(Gravity.CENTER);
        locationCarLl.setOnClickListener(null);
    }

    //让用户在地图上标记车位
    private void onMarkCarLocationView() {
        // Shows the map image with a blue prompt. Tapping it opens ParkActivity with both mall ids
        // and FORCE_NO_PARKFEE_SERVICE set to true, so the user can pin where the car stands.
        indoorMapViewRl.setVisibility(View.GONE);
        mapImgFl.setVisibility(View.VISIBLE);

        locationIconLl.setVisibility(View.VISIBLE);
        locationCarIcon.setImageDrawable(getResources().getDrawable(R.drawable.locate_small));
        LinearLayout.LayoutParams operaLl = (android.widget.LinearLayout.LayoutParams) locationOperaLl.getLayoutParams();
        operaLl.leftMargin = 0;
        operaLl.gravity = Gravity.CENTER;
        findcarParkingSpaceArrowTv.setVisibility(View.GONE);
        fincarParkingSpaceHintTv.setVisibility(View.GONE);
        locationCarOpeTv.setText(getString(R.string.parking_click_pin_car));
        locationCarOpeTv.setTextColor(getResources().getColor(R.color.white));
        locationInfoTv.setVisibility(View.GONE);
        locationCarLl.setBackground(getResources().getDrawable(R.drawable.parking_location_blue_no_corner_bg));
        locationCarLl.setGravity(Gravity.CENTER_VERTICAL);
        locationCarLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = getCommonProperties();
                properties.put("cardId", "" + currentClickedCarNo);
                sendUserTrack("CarMark", properties);

                Intent intent = new Intent(ParkingNewMainActivity.this, ParkActivity.class);
                intent.putExtra("INDOOR_ALI_MALL_ID", mallId);
                intent.putExtra("INDOOR_GAODE_MALL_ID", gdMallId);
                intent.putExtra("FORCE_NO_PARKFEE_SERVICE", true);
                startActivity(intent);
            }
        });
    }

    //地图上标记车位
    private void onFindCarWithCarInfoView() {
        // Switches to the live map and pins the car. It reads model.parkedLocationInfo.gdId
        // directly, so callers reach it only after checking that the location exists.
        indoorMapViewRl.setVisibility(View.VISIBLE);
        mapImgFl.setVisibility(View.GONE);

        mPoiBubbleOverlayer.updateParkingInfo(model);
        pinCarLocationOnMap(model.parkedLocationInfo.gdId);
    }

    /**
     * Takes the floor number from the second underscore-separated part of the spot id, so "B_3_17"
     * gives floor 3. It switches to that floor and shows the bubble on the matching map object. A
     * missing or non-numeric part falls back to floor 1 after a toast.
     */
    private void pinCarLocationOnMap(String gdId) {
        int floorNum = 1;

        try {
            String floorNumStr = gdId.split("_")[1];
            floorNum = Integer.valueOf(floorNumStr);
        } catch (Exception e) {
            e.printStackTrace();
            toast(getString(R.string.indoor_load_error_try));
        }

        // switchFloor only acts when the floor differs or none has been set yet. The bubble lookup
        // below then runs on whichever floor is current.
        switchFloor(floorNum, false);
        mCurrentFloor = floorNum;
        TIndoorObject poi = indoorMapView.getObjectByFindId(gdId);
        if (poi != null) {
            showPoiBubbleOnMap(poi, true);
        }
    }

    //更新会员及优惠券模块
    private void updateMemAndCouponModule(final ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponseData model) {
        // Chooses among four layouts. The new member view with a member-system error shows only
        // the error row. The new view with a bound member shows coupon and switch rows, and
        // without a member it shows the open-member prompt. The old view shows member-card and
        // shopping-code rows.
        dividerLine.setVisibility(supportMap ? View.GONE : View.VISIBLE);
        List<ParkingGetParkingChargeDetailService.ParkingDiscountDetail> discountDetailList = model.parkingDiscountDetailVOList;
        if (isSupportMember) {//新的会员功能
            if (isMemberSysError) {
                memberSysErrLl.setVisibility(View.VISIBLE);
                memAndCouponLl.setVisibility(View.GONE);
                notOpenMemberLl.setVisibility(View.GONE);
            } else {

                memberSysErrLl.setVisibility(View.GONE);
                memAndShoppingCodeLl.setVisibility(View.GONE);
                if (hasBindMember) { //绑定会员
                    memAndCouponLl.setVisibility(hasBindCar ? View.VISIBLE : View.GONE);
                    memAndParkingCouponLl.setVisibility(View.VISIBLE);
                    notOpenMemberLl.setVisibility(View.GONE);
                    addOrScanReceiptTv.setText("扫描小票停车券");
                    addMemberDiscountInfo(discountDetailList);
                } else { //没有绑定会员
                    memAndCouponLl.setVisibility(View.GONE);
                    notOpenMemberLl.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(model.bindMemberDesc)) {
                        memberBenefitsTv.setText(model.bindMemberDesc);
                    }

                    // Without a bound car, the banner sits directly under the prompt with no
                    // divider; with a car, it gets a 27dp top margin and the divider.
                    LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) bannerLl.getLayoutParams();
                    if (!hasBindCar) {
                        dividerLine1.setVisibility(View.GONE);
                        params.topMargin = 0;
                    } else {
                        dividerLine1.setVisibility(View.VISIBLE);
                        params.topMargin = UIUtils.dip2px(this, 27);
                    }
                    bannerLl.setLayoutParams(params);
                }
            }
        } else {//旧会员功能 优惠码功能
            memberSysErrLl.setVisibility(View.GONE);
            memAndCouponLl.setVisibility(hasBindCar ? View.VISIBLE : View.GONE);
            memAndParkingCouponLl.setVisibility(View.GONE);
            memAndShoppingCodeLl.setVisibility(View.VISIBLE);
            notOpenMemberLl.setVisibility(View.GONE);
            addOrScanReceiptTv.setText("添加购物小票");
            addShoppingReceiptInfo(model);
        }
        couponInfo.setText(model.bindMemberDesc);
    }

    //判断是否绑定车牌
    private boolean hasBindedCar(ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponseData model) {
        // A car counts as bound only when the response has a non-empty car list; a null model or a
        // null list both give false.
        return model != null && model.carItemList != null && model.carItemList.size() != 0;
    }

    /**
     * Rebuilds the new-view discount rows: a coupon row that opens coupon selection and a member
     * row with a switch. Dividers go only between rendered rows. For types [3, 5, 1] the count is
     * 2, so the member row gets a divider, type 5 gets no row, and the coupon row, being last,
     * gets none.
     */
    private void addMemberDiscountInfo(List<ParkingGetParkingChargeDetailService.ParkingDiscountDetail> infoList) {
        memAndParkingCouponLl.removeAllViews();
        if (infoList != null) {
            int infoListSize = infoList.size();
            List<Integer> discountTypeList = new ArrayList<>();
            discountTypeList.add(DISCOUNT_TYPE_MIAOJIE_MEMBER);
            discountTypeList.add(DISCOUNT_TYPE_MIAOJIE_QUAN);
            int realDiscountItemCount = getRealDiscountItemCount(infoList, discountTypeList);
            int showCount = 0;
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0; i < infoListSize; i++) {
                final ParkingGetParkingChargeDetailService.ParkingDiscountDetail discountInfo = infoList.get(i);
                // Inflated against the container for layout params but not attached; addView below
                // attaches it only for the two handled types.
                View itemDiscountView = inflater.inflate(R.layout.parking_activity_discount_info_list_item, memAndParkingCouponLl, false);
                TextView discountTypeTV = (TextView) itemDiscountView.findViewById(R.id.discount_kind_tv);
                TextView discountValueTV = (TextView) itemDiscountView.findViewById(R.id.discount_value_tv);
                LinearLayout iconLayout = (LinearLayout) itemDiscountView.findViewById(R.id.discount_icon_layout);

                int discountType = discountInfo.discountType;
                switch (discountType) {
                    case DISCOUNT_TYPE_MIAOJIE_QUAN: //秒街券
                        if (!TextUtils.isEmpty(discountInfo.discountName)) {
                            discountTypeTV.setText(discountInfo.discountName);
                        }
                        setDiscountValueInfo(discountInfo, discountValueTV, highlightRed);

                        ImageView circleTriangleImg = new ImageView(ParkingNewMainActivity.this);
                        circleTriangleImg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        circleTriangleImg.setImageResource(R.drawable.miaocard_left_arrow);
                        iconLayout.addView(circleTriangleImg);

                        itemDiscountView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Properties properties = getCommonProperties();
                                sendUserTrack("ParkCouponSelect", properties);

                                // The coupon list is converted to an array for the selection
                                // screen; with no coupons the screen receives null.
                                ParkingCouponInfo[] allCouponInfoArr = null;
                                if (model.allCoupons != null) {
                                    allCouponInfoArr = new ParkingCouponInfo[model.allCoupons.size()];
                                    allCouponInfoArr = model.allCoupons.toArray(allCouponInfoArr);
                                }
                                // Passes the current fee, member and voucher state to the coupon
                                // selection screen, started with request code 1.
                                ParkingCouponSelActivity_.intent(ParkingNewMainActivity.this).mallId(mallId)
                                        .carNo(currentClickedCarNo)
                                        .totalFee(totalFee)
                                        .memberDiscountFee(model.memberDiscountFee)
                                        .bindMemberDesc(model.bindMemberDesc)
                                        .memberChecked(memberChecked)
                                        .discountStrategy(discountStrategy)
                                        .rememberedPhoneNumber(model.remeberedPhoneNumber)
                                        .allCoupons(allCouponInfoArr)
                                        .vochers(vochers)
                                        .startForResult(1);
                            }
                        });
                        memAndParkingCouponLl.addView(itemDiscountView);
                        if (showCount < realDiscountItemCount - 1) {
                            addDividerLine(memAndParkingCouponLl);
                        }
                        showCount++;
                        break;
                    case DISCOUNT_TYPE_MIAOJIE_MEMBER:// 会员折扣
                        if (!TextUtils.isEmpty(discountInfo.discountName)) {
                            discountTypeTV.setText(discountInfo.discountName);
                        }
                        boolean isMemberBenefits = false;
                        // The switch exists only when the discount can be used; otherwise the icon
                        // area is hidden and the value is drawn grey.
                        if (discountInfo.canUse) {
                            SwitchButton sb = new SwitchButton(new ContextThemeWrapper(ParkingNewMainActivity.this, R.style.SwitchButtonStyle));
                            float factor = getResources().getDisplayMetrics().density;
                            // Margins and radius are given in pixels, so 2 is multiplied by the
                            // screen density to get 2dp; at density 3 the margin is 6 px.
                            sb.setThumbMargin(2f * factor, 2f * factor, 2f * factor, 2f * factor);
                            final float thumbRadius = sb.getThumbRadius();
                            // The track radius is the thumb radius plus the same 2dp margin used
                            // around the thumb.
                            sb.setBackRadius(thumbRadius + 2f * factor);
                            // The change listener is attached only after the initial state is set,
                            // so restoring memberChecked does not fire a request.
                            sb.setOnCheckedChangeListener(null);
                            sb.setCheckedImmediately(memberChecked);
                            sb.setEnabled(discountInfo.canUse);
                            sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    // Toggling records the member strategy and the new switch
                                    // state, then refetches so the new values go out with the
                                    // request.
                                    discountStrategy = DiscountStrategy_Member;
                                    memberChecked = isChecked;
                                    presenter.getParkingChargeDetail(mallId, currentClickedCarNo, discountStrategy, memberChecked, memberId, vochers, totalFee);

                                    Properties properties = getCommonProperties();
                                    properties.put("opened", "" + isChecked);
                                    properties.put("level", "" + discountInfo.discountName);
                                    sendUserTrack("ParkRightSwitch", properties);
                                }
                            });
                            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            sb.setLayoutParams(llp);
                            iconLayout.addView(sb);
                            // Reflects memberChecked, since the switch was just set to it; when
                            // false, the member value is drawn grey.
                            isMemberBenefits = sb.isChecked();
                        } else {
                            iconLayout.setVisibility(View.GONE);
                        }
                        setDiscountValueWithEnableInfo(discountInfo, discountValueTV, highlightRed, isMemberBenefits, lightGray);
                        memAndParkingCouponLl.addView(itemDiscountView);
                        if (showCount < realDiscountItemCount - 1) {
                            addDividerLine(memAndParkingCouponLl);
                        }
                        showCount++;
                        break;
                }
            }
        }
    }

    /**
     * Rebuilds the old-view rows for the member card and the shopping code, then enables or greys
     * the scan entry according to the parking state.
     */
    private void addShoppingReceiptInfo(final ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponseData model) {
        memAndShoppingCodeLl.removeAllViews();
        List<ParkingGetParkingChargeDetailService.ParkingDiscountDetail> infoList = model.parkingDiscountDetailVOList;
        if (infoList != null) {
            boolean isBySearchPhone = false;
            boolean isBySearchCardId = false;
            if (model.parkingConfigVO != null) {
                isBySearchPhone = model.parkingConfigVO.supportQueryMemberByPhoneNumber;
                isBySearchCardId = model.parkingConfigVO.supportQueryMemberByCardId;
            }
            // Tells the add-member screen which lookups to offer: phone only gives 2, card id only
            // gives 1, and both or neither give 3.
            int addMemberState = 3;
            if (isBySearchPhone && isBySearchCardId) {  //都支持
                addMemberState = 3;
            } else if (isBySearchPhone && !isBySearchCardId) {//只支持通过手机号查询
                addMemberState = 2;
            } else if (!isBySearchPhone && isBySearchCardId) {//只支持通过会员卡号查询
                addMemberState = 1;
            } else {//都不支持
                addMemberState = 3;
            }
            int size = infoList.size();
            List<Integer> discountTypeList = new ArrayList<>();
            discountTypeList.add(DISCOUNT_TYPE_MEMBER_CARD);
            discountTypeList.add(DISCOUNT_TYPE_SHOPPING_CODE);
            // Only member-card and shopping-code entries count toward dividers, as in
            // addMemberDiscountInfo.
            int realDiscountItemCount = getRealDiscountItemCount(infoList, discountTypeList);
            int count = 0;
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0; i < size; i++) {
                final ParkingGetParkingChargeDetailService.ParkingDiscountDetail discountInfo = infoList.get(i);
                View itemShoppingView = inflater.inflate(R.layout.parking_activity_discount_info_list_item, memAndParkingCouponLl, false);
                TextView shoppingTypeTv = (TextView) itemShoppingView.findViewById(R.id.discount_kind_tv);
                TextView shoppingValueTv = (TextView) itemShoppingView.findViewById(R.id.discount_value_tv);
                LinearLayout iconLayout = (LinearLayout) itemShoppingView.findViewById(R.id.discount_icon_layout);

                String shoppingValue = discountInfo.discountValueStr;
                int shoppingType = discountInfo.discountType;
                switch (shoppingType) {
                    case DISCOUNT_TYPE_MEMBER_CARD://老版本会员功能
                        if (!TextUtils.isEmpty(discountInfo.discountName)) {
                            shoppingTypeTv.setText(discountInfo.discountName);
                        }
                        if (!TextUtils.isEmpty(shoppingValue)) {
                            setDiscountValueInfo(discountInfo, shoppingValueTv, highlightRed);
                            ImageView denyImg = new ImageView(ParkingNewMainActivity.this);
                            denyImg.setImageResource(R.drawable.parking_close_icon);
                            denyImg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            iconLayout.addView(denyImg);

                            // Deleting the member card clears memberId and refetches with the
                            // other fields unchanged.
                            iconLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    memberId = null;
                                    presenter.getParkingChargeDetail(mallId, currentClickedCarNo, discountStrategy, memberChecked, memberId, vochers, totalFee);

                                    Properties properties = getCommonProperties();
                                    properties.put("operate", "delete");
                                    sendUserTrack("MbrCardOld", properties);
                                }
                            });
                        } else {
                            shoppingValueTv.setText("添加");
                            // With the car not in the lot, the add link is grey and gets no
                            // listener.
                            if (carParkingState == PARKING_STATE_NO_FOUND) {
                                shoppingValueTv.setTextColor(lightGray);
                                shoppingValueTv.setClickable(false);
                            } else {
                                shoppingValueTv.setTextColor(highlightBlue);
                                // addMemberState is reassigned above, so a final copy is needed
                                // for the anonymous listener.
                                final int myAddMemberState = addMemberState;
                                shoppingValueTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Properties properties = getCommonProperties();
                                        properties.put("operate", "add");
                                        sendUserTrack("MbrCardOld", properties);

                                        Intent intent = new Intent(ParkingNewMainActivity.this, ParkingAddMemberActivity.class);
                                        // The plate comes from the adapter's current selection;
                                        // the screen is started with request code 6.
                                        parkChargeParam.carNo = carInfoAdapter.getCurrentSelCarNo();
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("park_charge_param", parkChargeParam);
                                        intent.putExtras(bundle);
                                        intent.putExtra("add_member_state", myAddMemberState);
                                        intent.putExtra("add_member_phone", model.remeberedPhoneNumber);
                                        startActivityForResult(intent, 6);
                                    }
                                });
                            }
                            iconLayout.setVisibility(View.GONE);
                        }
                        memAndShoppingCodeLl.addView(itemShoppingView);
                        if (count < realDiscountItemCount - 1) {
                            addDividerLine(memAndShoppingCodeLl);
                        }
                        count++;
                        break;
                    case DISCOUNT_TYPE_SHOPPING_CODE: //购物小票优惠码
                        if (!TextUtils.isEmpty(discountInfo.discountName)) {
                            shoppingTypeTv.setText(discountInfo.discountName);
                        }
                        if (!TextUtils.isEmpty(shoppingValue)) { //老版本优惠码不为空
                            setDiscountValueInfo(discountInfo, shoppingValueTv, highlightRed);
                            ImageView denyImg = new ImageView(ParkingNewMainActivity.this);
                            denyImg.setImageResource(R.drawable.parking_close_icon);
                            denyImg.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.dip2px(this, 15), UIUtils.dip2px(this, 15)));
                            iconLayout.addView(denyImg);

                            // Deleting the shopping code clears vochers and refetches, so the
                            // server sees no codes.
                            iconLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    vochers = null;
                                    presenter.getParkingChargeDetail(mallId, currentClickedCarNo, discountStrategy, memberChecked, memberId, vochers, totalFee);

                                    Properties properties = getCommonProperties();
                                    sendUserTrack("ReceiptDeleteOld", properties);
                                }
                            });

                        } else {
                            shoppingValueTv.setVisibility(View.GONE);
                            iconLayout.setVisibility(View.GONE);
                        }
                        memAndShoppingCodeLl.addView(itemShoppingView);
                        if (count < realDiscountItemCount - 1) {
                            addDividerLine(memAndShoppingCodeLl);
                        }
                        count++;
                        break;
                }
            }

            // The scan entry follows the same parking-state rule as the add link.
            if (carParkingState == PARKING_STATE_NO_FOUND) {
                scanImg.setImageResource(R.drawable.parking_scan_gray);
                addOrScanReceiptTv.setTextColor(lightGray);
                scanShoppingReceiptLl.setClickable(false);
            } else {
                scanImg.setImageResource(R.drawable.parking_scan_blue);
                addOrScanReceiptTv.setTextColor(highlightBlue);
                scanShoppingReceiptLl.setClickable(true);
            }
        }
    }

    private void addDividerLine(ViewGroup parentLayout) {
        View dividerLine = new View(this);
        LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(this, 0.5f));
        dividerLine.setLayoutParams(dividerParam);
        dividerLine.setBackgroundColor(getResources().getColor(R.color.parking_divider_color));
        parentLayout.addView(dividerLine);
    }

    /**
     * Counts entries whose type is in the list; an empty or null type list counts all entries.
     * Types [6, 7, 7, 2] with list [6, 7] give 3, and a null infoList gives 0.
     */
    private int getRealDiscountItemCount(List<ParkingGetParkingChargeDetailService.ParkingDiscountDetail> infoList, List<Integer> discountTypeList) {
        if (discountTypeList == null || discountTypeList.size() == 0) {
            return infoList != null ? infoList.size() : 0;
        }
        int count = 0;
        if (infoList != null) {
            for (ParkingGetParkingChargeDetailService.ParkingDiscountDetail discountInfo : infoList) {
                if (discountTypeList.contains(discountInfo.discountType)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * @param type 1:秒街券 2:线下商户优惠券 3:秒街会员套餐折扣 6:会员卡 7:购物小票优惠卷
     */
    private String getCouponIdForType(ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponseData model, int type) {
        // Returns the coupon id of the first entry with the given type, or null when there is none
        // or the model or list is null.
        String couponID = null;
        if (model != null && model.parkingDiscountDetailVOList != null) {
            for (ParkingGetParkingChargeDetailService.ParkingDiscountDetail discountInfo : model.parkingDiscountDetailVOList) {
                if (discountInfo.discountType == type) {
                    couponID = discountInfo.couponId;
                    break;
                }
            }
        }
        return couponID;
    }

    private boolean isContainDiscountType(List<ParkingGetParkingChargeDetailService.ParkingDiscountDetail> infoList, int discountType) {
        // True at the first entry of the given type; a null list gives false.
        if (infoList != null) {
            for (ParkingGetParkingChargeDetailService.ParkingDiscountDetail discountInfo : infoList) {
                if (discountInfo.discountType == discountType) {
                    return true;
                }
            }
        }

        return false;
    }

    private ParkingGetParkingChargeDetailService.ParkingDiscountDetail getDiscountByType(List<ParkingGetParkingChargeDetailService.ParkingDiscountDetail> infoList, int discountType) {
        // Returns the first entry of the given type, or null.
        if (infoList != null) {
            for (ParkingGetParkingChargeDetailService.ParkingDiscountDetail discountInfo : infoList) {
                if (discountInfo.discountType == discountType) {
                    return discountInfo;
                }
            }
        }

        return null;
    }

    /**
     * Builds a query object from a pinned location, parsing the floor as a long and the
     * coordinates as doubles. Any failure, including a null argument or an unparsable number,
     * returns null rather than a partly filled object.
     */
    private QueryParkLocusInfo createParkLocus(PinnedPackLocation pinnedPackLocation) {
        QueryParkLocusInfo parkLocus = new QueryParkLocusInfo();
        try {
            parkLocus.poiId = pinnedPackLocation.poiId;
            parkLocus.positionFloor = Long.parseLong(pinnedPackLocation.positionFloor);
            parkLocus.latitude = Double.parseDouble(pinnedPackLocation.latitude);
            parkLocus.longitude = Double.parseDouble(pinnedPackLocation.longitude);
            parkLocus.location = pinnedPackLocation.location;
        } catch (Exception e) {
            e.printStackTrace();
            parkLocus = null;
        }
        return parkLocus;
    }

    //处理下文案里富文本
    private void setDiscountValueInfo(ParkingGetParkingChargeDetailService.ParkingDiscountDetail vo, TextView distountInfoTV, int colorRed) {
        // Writes discountValueStr and colours the part given by discountValueStrong. The span
        // covers index range1[0] up to but not including range1[1]. When the value text is empty
        // nothing is written, so the view keeps its old text.
        if (vo != null) {
            if (!TextUtils.isEmpty(vo.discountValueStr)) {
                if (!TextUtils.isEmpty(vo.discountValueStrong)) {
                    SpannableString notice = new SpannableString(vo.discountValueStr);
                    int[] range1 = ParkingUtils.findMatchRange(vo.discountValueStr, vo.discountValueStrong);
                    ForegroundColorSpan span = new ForegroundColorSpan(colorRed);
                    notice.setSpan(span, range1[0], range1[1],
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    distountInfoTV.setText(notice);
                } else {
                    distountInfoTV.setText(vo.discountValueStr);
                }
            }
        }
    }

    //可否使用 若可用则取值中红色部分
    private void setDiscountValueWithEnableInfo(ParkingGetParkingChargeDetailService.ParkingDiscountDetail vo, TextView distountInfoTV, int colorRed, boolean toggleOpen, int colorGray) {
        // Uses the highlight only when the discount is usable and the switch is on; otherwise the
        // whole text is drawn grey.
        if (vo != null) {
            if (vo.canUse && toggleOpen) {
                setDiscountValueInfo(vo, distountInfoTV, colorRed);
            } else {
                setDiscountValueWithColor(vo, distountInfoTV, colorGray);
            }
        }
    }

    /**
     * Sets the whole value text in one colour; an empty value leaves the view unchanged.
     */
    private void setDiscountValueWithColor(ParkingGetParkingChargeDetailService.ParkingDiscountDetail vo, TextView distountInfoTV, int color) {
        if (vo != null) {
            if (!TextUtils.isEmpty(vo.discountValueStr)) {
                distountInfoTV.setText(vo.discountValueStr);
                distountInfoTV.setTextColor(color);
            }
        }
    }

    //处理上下通知栏富文本 并设置相应颜色
    private void setNoticeVoWithColor(ParkingGetParkingChargeDetailService.NoticeVO vo, TextView distountInfoTV, int color) {
        // Writes topNotice with the topStrong part coloured. subNotice is not used here, and an
        // empty topNotice leaves the view as it was.
        if (vo != null) {
            if (!TextUtils.isEmpty(vo.topNotice)) {
                if (!TextUtils.isEmpty(vo.topStrong)) {
                    SpannableString notice = new SpannableString(vo.topNotice);
                    int[] range1 = ParkingUtils.findMatchRange(vo.topNotice, vo.topStrong);
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    notice.setSpan(span, range1[0], range1[1],
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    distountInfoTV.setText(notice);
                } else {
                    distountInfoTV.setText(vo.topNotice);
                }
            }
        }
    }

    //处理富文本 并设置相应颜色 字体
    private void setNoticeVoWithColor(ParkingGetParkingChargeDetailService.NoticeVO vo, TextView distountInfoTV, int color, int size) {
        // Same as above, but the strong part also gets an AbsoluteSizeSpan in dp, since the second
        // argument is true. The payment notice passes 19, so that part is 19dp.
        if (vo != null) {
            if (!TextUtils.isEmpty(vo.topNotice)) {
                if (!TextUtils.isEmpty(vo.topStrong)) {
                    SpannableString notice = new SpannableString(vo.topNotice);
                    int[] range1 = ParkingUtils.findMatchRange(vo.topNotice, vo.topStrong);
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    notice.setSpan(span, range1[0], range1[1],
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(size, true);
                    notice.setSpan(span2, range1[0], range1[1],
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    distountInfoTV.setText(notice);
                } else {
                    distountInfoTV.setText(vo.topNotice);
                }
            }
        }
    }

    //更新支付模块
    private void updatePaymentModule(ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponseData model) {
        // Hidden entirely without a bound car. Otherwise it fills the parked-time notice, the fee
        // notice and the pay button, then sets the bottom margin according to whether a banner
        // follows.
        if (!hasBindCar) { //没绑定车 隐藏
            parkingTimeAndChargeLl.setVisibility(View.GONE);
        } else {
            parkingTimeAndChargeLl.setVisibility(View.VISIBLE);
            final ParkingGetParkingChargeDetailService.NoticeVO parkedNoticeVO = model.parkedNoticeVO;
            if (parkedNoticeVO == null) {
                parkingTimeLl.setVisibility(View.GONE);
            } else {
                parkingTimeLl.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(parkedNoticeVO.topNotice)) {
                    timeTopNoticeTv.setVisibility(View.VISIBLE);
                    setNoticeVoWithColor(parkedNoticeVO, timeTopNoticeTv, highlightBlack);
                } else {
                    timeTopNoticeTv.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(parkedNoticeVO.subNotice)) {
                    timeSubNoticeTv.setText(parkedNoticeVO.subNotice);
                    timeSubNoticeTv.setVisibility(View.VISIBLE);
                } else {
                    timeSubNoticeTv.setVisibility(View.GONE);
                }
            }
            final ParkingGetParkingChargeDetailService.NoticeVO noticeVO = model.noticeVO;
            if (noticeVO == null || TextUtils.isEmpty(noticeVO.topNotice)) {
                topNoticeTv.setVisibility(View.GONE);
            } else {
                topNoticeTv.setVisibility(View.VISIBLE);
                setNoticeVoWithColor(noticeVO, topNoticeTv, highlightRed, 19);
                if (!TextUtils.isEmpty(noticeVO.subNotice)) {
                    // With a sub notice, the top notice is pinned to the bottom of its parent;
                    // without one it is centred. removeRule exists from API 17, and earlier
                    // versions clear a rule by adding it with 0.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topNoticeTv.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        params.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    } else {
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    }
                    topNoticeTv.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topNoticeTv.getLayoutParams();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    } else {
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    }
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    topNoticeTv.setLayoutParams(params);
                }
            }

            if (noticeVO == null || TextUtils.isEmpty(noticeVO.subNotice)) {
                subNoticeTv.setVisibility(View.GONE);
            } else {
                subNoticeTv.setVisibility(View.VISIBLE);
                subNoticeTv.setText(noticeVO.subNotice);
            }

            // Only states 1 and 3 enable paying. The button text shows actualFee divided by 100,
            // so 1250 is passed as 12.5 to formatDecimal.
            boolean enablePayment = model.carParkingState == PARKING_STATE_NEED_CHARGE || model.carParkingState == PARKING_STATE_NEED_MORE_CHARGE;
            if (enablePayment) { //需要缴费
                paymentBtn.setClickable(true);
                paymentBtn.setBackgroundResource(R.drawable.parking_button_blue_bg);
                paymentBtn.setText("需付" + AnniCommonUtil.formatDecimal(model.actualFee / 100D) + "元，去缴费");
            } else {//不需要缴费 或者不能缴费
                paymentBtn.setClickable(false);
                paymentBtn.setBackgroundResource(R.drawable.parking_button_gray_bg);
                paymentBtn.setText("无需缴费");
            }
            LinearLayout.LayoutParams layout = (android.widget.LinearLayout.LayoutParams) parkingTimeAndChargeLl.getLayoutParams();
            // A 20dp bottom margin when there is no banner below, and 0 when the banner follows.
            if (model.banner == null) {//没有banner
                layout.bottomMargin = UIUtils.dip2px(this, 20);
            } else {//有banner
                layout.bottomMargin = UIUtils.dip2px(this, 0);
            }
            parkingTimeAndChargeLl.setLayoutParams(layout);
        }
    }

    //更新banner图
    private void updateBanner(ParkingGetParkingChargeDetailService.Banner banner) {
        // The response carries one banner, so the list holds exactly one entry. Infinite looping
        // stays off and auto-scroll is not started here, while the indicator is still set up for
        // the single page.
        if (banner != null) {
            bannerLl.setVisibility(View.VISIBLE);
            if (bannerList.size() > 0) {
                bannerList.clear();
            }
            bannerList.add(banner);
            List<String> urls = new ArrayList<String>();
            List<String> urlsTo = new ArrayList<String>();
            for (ParkingGetParkingChargeDetailService.Banner bannerDel : bannerList) {
                urls.add(bannerDel.imgUrl);
                urlsTo.add(bannerDel.schema);
            }
            final ImagePagerAdapter adapter = new ImagePagerAdapter(this, urls, ImageView.ScaleType.FIT_XY);
            adapter.setUtTag("AdClick");
            adapter.setProperties(getCommonProperties());
            adapter.setInfiniteLoop(urls.size() > 1 ? true : false);
            adapter.setRedictUrl(urlsTo);
            adapter.setTbsContext(this);
            bannerViewPager.setAdapter(adapter);
            indicator.setViewPager(bannerViewPager);
            indicator.setRealCount(bannerList.size());
            bannerViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Stops the scroll-view parent from intercepting horizontal swipes; returning
                    // false leaves the event to the pager.
                    bannerViewPager.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            bannerViewPager.setCycle(true);
            bannerViewPager.setInterval(4000);
            bannerViewPager.setOffscreenPageLimit(2);//设置预加载页面的个数
            if (bannerList.size() > 1) {
                bannerViewPager.startAutoScroll();
            }


        } else {
            bannerLl.setVisibility(View.GONE);
        }
    }

    //弹框显示活动封面
    private void updateCover(final ParkingGetParkingChargeDetailService.Cover cover) {
        // Shows a cover popup only when it differs from the cached one, compared with
        // Cover.equals. The cache is fastjson JSON under "cached_cover"; with nothing stored,
        // parseObject returns null and the cover counts as new. A cover without an image URL is
        // neither shown nor cached.
        if (cover != null) {
            SharedPreferences sp = SharePreferenceHelper.getInstance().getPreferences();
            String coverStr = sp.getString("cached_cover", null);
            ParkingGetParkingChargeDetailService.Cover cachedCover = JSON.parseObject(coverStr,
                    ParkingGetParkingChargeDetailService.Cover.class);
            if (cachedCover == null || !cachedCover.equals(cover)) { //第一次或者不同封面
                if (!TextUtils.isEmpty(cover.imgUrl)) {
                    LinearLayout contentLl = new LinearLayout(this);
                    contentLl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    contentLl.setOrientation(LinearLayout.VERTICAL);

                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // The image is 80 percent of screen width and 60 percent of screen height, so
                    // a 1080x1920 px screen gives 864x1152 px.
                    int imageViewWidth = (int) (dm.widthPixels * 0.8f);
                    int imageViewHeight = (int) (dm.heightPixels * 0.6f);

                    MJUrlImageView contentImage = new MJUrlImageView(this);
                    contentImage.setLayoutParams(new LinearLayout.LayoutParams(imageViewWidth, imageViewHeight));
                    contentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    contentImage.setImageUrl(cover.imgUrl);
                    if (!TextUtils.isEmpty(cover.schema)) {
                        Properties prop = getCommonProperties();
                        contentImage.setOnClickListener(new H5OnClickListener(ParkingNewMainActivity.this, cover.schema, "CampaignPop", prop));
                    }
                    contentLl.addView(contentImage);

                    ImageView closeTv = new ImageView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    params.topMargin = UIUtils.dip2px(this, 10);
                    closeTv.setLayoutParams(params);
                    closeTv.setImageResource(R.drawable.parking_close_button);
                    contentLl.addView(closeTv);

                    final PopupWindow popupWindow = new PopupWindow(contentLl, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOutsideTouchable(true);
                    // On dismiss, the guide gets its chance to show, since it is held back while
                    // the cover is up.
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            isCoverShowed = false;
                            showGuideIfNeed();
                        }
                    });

                    int[] location = new int[2];
                    totalEmptySlotsLl.getLocationInWindow(location);
                    // Places the popup 15dp below the empty-slot row, subtracting the status bar
                    // height unless the page is immersive. A row top of 400 px, a 60 px status
                    // bar, a row height of 120 px and 15dp as 45 px give an offset of 505 px.
                    int statusBarHeight = isImmersed() ? 0 : UIUtils.getStatusBarHeight(ParkingNewMainActivity.this);
                    int verticalOffset = location[1] - statusBarHeight;
                    int specW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int specH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    // Measuring with UNSPECIFIED specs yields the row's natural height.
                    totalEmptySlotsLl.measure(specW, specH);
                    int height = totalEmptySlotsLl.getMeasuredHeight();
                    popupWindow.showAtLocation(totalEmptySlotsLl, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, verticalOffset + height + UIUtils.dip2px(this, 15));
                    isCoverShowed = true;
                    //设置背景变暗
                    View container;
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                        container = (View) popupWindow.getContentView().getParent().getParent();
                    } else {
                        container = (View) popupWindow.getContentView().getParent();
                    }
                    WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                    WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
                    p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    p.dimAmount = 0.8f;
                    wm.updateViewLayout(container, p);

                    closeTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            Properties properties = getCommonProperties();
                            properties.put("url", "" + cover.schema);
                            sendUserTrack("CampaignClose", properties);
                        }
                    });

                    //缓存这个cover
                    String coverJson = JSON.toJSONString(cover);
                    // Cached after showing, so the same cover is not shown again; commit writes
                    // synchronously.
                    sp.edit().putString("cached_cover", coverJson).commit();

                    Properties properties = getCommonProperties();
                    properties.put("url", "" + cover.imgUrl);
                    sendUserTrack("CampaignPop", properties);

                }
            }
        }
    }

    @Override
    public void showProgress() {
        // Presenter-driven loading uses the common progress dialog with empty text.
        showProgressDialog("");
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    @Override
    public void setPresenter(ParkingChargeDetailPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Central click dispatcher for the page's views, keyed by view id. Each branch reads the
     * current fields, and the payment branch dereferences model, so it relies on a loaded
     * response.
     */
    void setClickListener(View v) {
        Properties properties = getCommonProperties();
        switch (v.getId()) {
            case R.id.parking_rule_layout:
                Intent intent = new Intent(ParkingNewMainActivity.this, ParkingChargeRuleActivity.class);
                intent.putExtra("mall_id", mallId);
                startActivity(intent);
                break;
            case R.id.find_car_layout:
                if (!findCarDialog.isShowing()) {
                    findCarDialog.show();
                }
                break;
            case R.id.find_car_parking_space_layout:
                if (!findCarByParkingSpaceDialog.isShowing()) {
                    findCarByParkingSpaceDialog.show();
                }
                break;
            case R.id.add_car_icon:
            case R.id.add_car_button:
                // Three or more bound cars go straight to vehicle management; otherwise
                // onAddCarBtnClick applies the same limit again before showing the bind dialog.
                if (carInfo.size() >= 3) {
                    ParkingVehicleManagerActivity_.intent(ParkingNewMainActivity.this).mallId(mallId).startForResult(4);
                } else {
                    onAddCarBtnClick();
                }
                break;
            case R.id.payment_button: //缴费
                // The member prompt appears only in new member mode, for users without a member
                // binding, and only when the member system reported no error; otherwise payment
                // starts at once. The tap is tracked either way.
                if (isSupportMember && !hasBindMember && !isMemberSysError) {//使用新会员 并且是没有绑定会员，并且不是返回会员系统错误时，弹框提示
                    if (!openMemberDialog.isShowing()) {
                        openMemberDialog.show();
                    }
                } else {
                    presenter.pay4Parking(String.valueOf(mallId), currentClickedCarNo, memberChecked, isUseVoches(), vochers, memberId, model.actualFee);
                }
                properties.put("carId", "" + currentClickedCarNo);
                properties.put("fee", "" + model.totalFee / 100D);
                properties.put("carParkingState", "" + model.carParkingState);
                sendUserTrack("ParkFeeGo", properties);
                break;
            case R.id.scan_shopping_receipt_layout:
                // New member mode opens the receipt scanner with request code 3. The old mode
                // opens manual shopping-code entry with request code 5, passing the selected plate
                // and the multi-code flag.
                if (isSupportMember) {
                    Bundle paramBundle = new Bundle();
                    paramBundle.putString("NAV_TITLE", getString(R.string.parking_nav_title));
                    paramBundle.putString("TIP", getString(R.string.parking_tip));
                    paramBundle.putString("MANUAL_TIP", getString(R.string.parking_manual_tip));
                    paramBundle.putString("INPUT_TIP", getString(R.string.parking_input_tip));
                    paramBundle.putString("INPUT_PLACEHOLDER", getString(R.string.parking_input_placeholder));
                    Intent scanIntent = new Intent(ParkingNewMainActivity.this, ParkingScanReceiptActivity.class);
                    scanIntent.putExtras(paramBundle);
                    startActivityForResult(scanIntent, 3);

                    sendUserTrack("ReceiptScan", properties);
                } else {
                    sendUserTrack("ReceiptAddOld", properties);
                    parkChargeParam.carNo = carInfoAdapter.getCurrentSelCarNo();
                    Intent addShoppingCodeIntent = new Intent(ParkingNewMainActivity.this, ParkingAddShopCodeActivity.class);
                    addShoppingCodeIntent.putExtra("park_charge_param", parkChargeParam);
                    addShoppingCodeIntent.putExtra("IS_SUPPORTMULTISHOPPINGCODE", supportMulitShoppingCode);
                    startActivityForResult(addShoppingCodeIntent, 5);
                }
                break;
            case R.id.open_member_button:
                if (mallId != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("MALLID", mallId);
                    bundle.putBoolean("SHOWFIND", true);
                    NavUtil.navigateWithFlags(ParkingNewMainActivity.this, CommonUtil.getEnvValueOrDefault(ApiEnvEnum.BIND_MEMBER_URL, null) + mallId, 2);
                }

                sendUserTrack("MbrCardGet", properties);
                break;
            case R.id.error_text:
                // Retries with the current state after a failed load.
                presenter.getParkingChargeDetail(mallId, currentClickedCarNo, discountStrategy, memberChecked, memberId, vochers, totalFee);
                sendUserTrack("reload", getCommonProperties());
                break;
        }
    }

    //判断可用vochers
    private boolean isUseVoches() {
        // True only when vochers is non-empty and splitting on commas yields an element. "a,b"
        // gives 2 and true; "," gives 0 because String.split drops trailing empty strings, so it
        // is false.
        return !TextUtils.isEmpty(vochers) && vochers.split(",").length > 0;
    }

    //添加车辆 绑定
    private void onAddCarBtnClick() {
        // Shows the limit dialog at three cars, otherwise the bind dialog, and tracks whether any
        // car was already bound.
        if (carInfo.size() >= 3) {//绑定超过3辆车
            if (!bindTooMuchCarDialog.isShowing()) {
                bindTooMuchCarDialog.show();
            }
        } else {
            if (!bindCarDialog.isShowing()) {
                bindCarDialog.show();
            }
        }

        Properties properties = getCommonProperties();
        properties.put("hasCar", carInfo.size() > 0 ? "1" : "0");
        sendUserTrack("CarBind", properties);
    }

    private void showProvinceSelDialog(final InputCarNoAndFindCarDialog dialog) {
        // Any previous picker is cancelled so only one is open; the choice goes into whichever
        // dialog was passed in.
        if (provinceSelDialog != null) {
            provinceSelDialog.cancel();
        }
        provinceSelDialog = new ProvinceSelectDialog(ParkingNewMainActivity.this, new ProvinceSelectDialog.OnProvinceSelectedListener() {
            @Override
            public void provinceSelected(String result) {
                dialog.setProvinceName(result);
            }
        });
        provinceSelDialog.show();
    }

    private void showFloorSelectDialog(final InputCarParkingSpaceAndFindCarDialog dialog) {
        // Rebuilds the floor picker from the current building each time: option 0 is "全部",
        // followed by the floors with parking. Choosing 0 writes back the placeholder "楼层", which
        // the search treats as all floors; any other choice writes that floor's name. A current
        // index of -1 opens on option 0.
        mIndoorBuilding = mIndoorDataManager.getCurrentBuilding();
        if (mIndoorBuilding == null) {
            toast("无法获取楼层信息");
            return;
        }
        final ArrayList<String> floorNames = mIndoorBuilding.getFloorNameArrayContainPark();
        floorNames.add(0, "全部");
        floorSelectDialog = new FloorSelectDialog(ParkingNewMainActivity.this);
        floorSelectDialog.setPicker(floorNames);

        if (dialog.getCurFloorNumber() == -1) {
            floorSelectDialog.setSelectOptions(0);
        } else {
            floorSelectDialog.setSelectOptions(dialog.getCurFloorNumber());
        }

        //设置是否循环滚动
        floorSelectDialog.setCyclic(false);

        //设置选择监听
        floorSelectDialog.setOnoptionsSelectListener(new FloorSelectDialog.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                dialog.setCurFloorNumber(options1);
                if (options1 == 0) {
                    dialog.setFloorName("楼层");
                } else {
                    dialog.setFloorName(floorNames.get(options1));
                }
            }
        });

        floorSelectDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bannerViewPager != null && !bannerViewPager.isAutoScroll()) {
            bannerViewPager.startAutoScroll();
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (parkingSpaceResultPopupWindow != null && parkingSpaceResultPopupWindow.isShowing()) {
            parkingSpaceResultPopupWindow.dismiss();
        }
        registerReceiver(receiver, filter);
        presenter.getParkingChargeDetail(mallId, currentClickedCarNo, discountStrategy, memberChecked, memberId, vochers, totalFee);
        TBSUtil.updatePageProperties2(this, getCommonProperties());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bannerViewPager != null && bannerViewPager.isAutoScroll()) {
            bannerViewPager.stopAutoScroll();
        }
        unregisterReceiver(receiver);
        timeStamp = 0;
    }

    /**
     * Only an OK result with data changes the vouchers and switches to the coupon strategy; a
     * cancel leaves both unchanged.
     */
    void onResultCouponSel(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && intent != null) {
            vochers = intent.getStringExtra("SEL_COUPON_ID");
            discountStrategy = DiscountStrategy_Quan;
        }
    }

    /**
     * Resets the strategy whatever the result code.
     */
    void onResultOpenMem(int resultCode, Intent intent) {
        discountStrategy = DiscountStrategy_System;
    }

    /**
     * Submits a non-empty scanned code regardless of the result code; the outcome arrives in
     * submitQRcodeSuccess or submitQRcodeFailed.
     */
    void onResultScanReipt(int resultCode, Intent intent) {
        if (intent != null) {
            Bundle mbundle = intent.getExtras();
            ScanResultInfo mScanResultInfo = (ScanResultInfo) mbundle.getSerializable("scan_result");
            if (mScanResultInfo != null && !TextUtils.isEmpty(mScanResultInfo.codeString)) {
                presenter.submitQRcode(mScanResultInfo.codeString, mallId);
            }
        }
    }

    /**
     * A newly bound plate becomes the selection. If the selection is no longer in carInfo, which
     * onEvent(UnBindCarEvent) edits, it is cleared so the next request lets the server choose.
     */
    void onResultManageCar(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String newBindedCarNumber = intent.getStringExtra("NEW_BINDED_CAR_NO");
            if (!TextUtils.isEmpty(newBindedCarNumber)) {
                currentClickedCarNo = newBindedCarNumber;
            }
            if (findCarLoc(currentClickedCarNo) == -1) {//非绑定的车牌
                currentClickedCarNo = null;
            }
        }
    }

    /**
     * Result code 12 carries the updated parameter object. Its shoppingCode becomes vochers, and
     * the count label follows the split: "a,b" shows "已添2张", while an empty string or one that
     * yields no elements hides the label.
     */
    void onResultAddShoppingCode(int resultCode, Intent intent) {
        if (resultCode == 12 && intent != null) {
            Bundle mbundle = intent.getExtras();
            if (mbundle != null) {
                parkChargeParam = (ParkChargeParam) mbundle.getSerializable("park_charge_param");
                if (parkChargeParam != null) {
                    vochers = parkChargeParam.shoppingCode;
                    if (!TextUtils.isEmpty(vochers)) {
                        String[] voArr = vochers.split(",");
                        if (voArr.length == 0) {
                            hasAddedReceiptCountTv.setVisibility(View.GONE);
                        } else {
                            hasAddedReceiptCountTv.setVisibility(View.VISIBLE);
                            hasAddedReceiptCountTv.setText("已添" + voArr.length + "张");
                        }
                    } else {
                        hasAddedReceiptCountTv.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    /**
     * Result code 11 carries the parameter object; its phone number becomes memberId for later
     * requests.
     */
    void onResultOpenOldMember(int resultCode, Intent intent) {
        if (resultCode == 11 && intent != null) {
            Bundle mbundle = intent.getExtras();
            if (mbundle != null) {
                parkChargeParam = (ParkChargeParam) mbundle.getSerializable("park_charge_param");
                if (parkChargeParam != null) {
                    memberId = parkChargeParam.phoneNumber;
                }
            }
        }
    }

    /**
     * After paying, the codes are cleared and the count label is hidden, so later requests send no
     * vouchers until one is set again.
     */
    void onResultPaySuccess(int resultCode, Intent intent) {

        vochers = null;
        hasAddedReceiptCountTv.setVisibility(View.GONE);
    }

    @Override
    public void onSurfaceCreated() {
        if (!TextUtils.isEmpty(gdMallId)) {
            mIndoorDataManager.loadIndoorBuilding(this, gdMallId);
        }
    }

    @Override
    public void onSingleClickTap(MotionEvent motionEvent) {
    }

    @Override
    public void onActionUpEvent(MotionEvent event) {

    }

    @Override
    public void switchFloorEnd(int targetFloor) {
    }

    @Override
    public void onChangedZoomState(float scalePressure) {
    }

    @Override
    public void addOverlayer(IndoorOverLayerBase overLayer) {
        if (!mOverLayers.contains(overLayer)) {
            mOverLayers.add(overLayer);
        }

        refreshOverlayers(mCurrentFloor);
    }

    @Override
    public void removeOverlayer(IndoorOverLayerBase overLayer) {
        mOverLayers.remove(overLayer);
        indoorMapView.removeOverLayerImp(overLayer, false);

        refreshOverlayers(mCurrentFloor);
    }

    @Override
    public void refreshOverlayers(int floor) {
        if (mCurrentFloor == floor) {
            dismissOverLayers();
            showOverLayers(floor, false);
            indoorMapView.refreshIndoorMap();
        }
    }

    protected void showOverLayers(int floor, boolean isAdd) {
        // Adds overlays in ascending layer type from 0 to 5, so lower types are added first.
        // Layers of other types, hidden layers and layers whose priority differs from the floor
        // are skipped.
        for (int i = 0; i < 6; i++) {
            for (IndoorOverLayerBase layer : mOverLayers) {
                if (layer.isVisible() && layer.getPriority() == floor && layer.getLayerType() == i) {
                    indoorMapView.addOverLayerImp(layer, isAdd);
                }
            }
        }
    }

    private void dismissOverLayers() {
        indoorMapView.removeAllOverLayer();
    }

    @Override
    public void switchFloor(int targetFloor, boolean alignTopWithBottom) {
        if (mIndoorDataLoaded && (mCurrentFloor != targetFloor || !mFloorInitial)) {
            indoorMapView.switchFloor(targetFloor);
            mIndoorMapScale.applyFloorScale(this, targetFloor);
            mCurrentFloor = targetFloor;
            mFloorInitial = true;

            refreshOverlayers(targetFloor);
        }
    }

    /**
     * Declared here but initialised with the other fields when the activity is constructed, before
     * any method can use it.
     */
    private List<IndoorOverLayerBase> mOverLayers = new ArrayList<>();

    @Override
    public void showPoiBubbleOnMap(TIndoorObject indoorPoi, boolean needSwitchFloor) {
        if (indoorPoi != null) {


            Float scale = null;
            if (needSwitchFloor) {
                IndoorObject iObj = GaodeUtils.findIndoorObject(mIndoorDataManager, mCurrentFloor, indoorPoi.mNaviID);
                if (iObj == null) {
                    return;
                }
                if (iObj.mMinBoundRect != null && iObj.mMinBoundRect.width() > 0
                        && iObj.mMinBoundRect.height() > 0) {
                    // The icon is decoded only to read its pixel size for the scale calculation.
                    final Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.parking_car_icon);
                    final int bmpWidth = bmp.getWidth();
                    final int bmpHeight = bmp.getHeight();
                    final float scaleWidth = iObj.mMinBoundRect.width();
                    final float scaleHeight = iObj.mMinBoundRect.height();
                    scale = GaodeUtils.minScale(scaleWidth, scaleHeight, bmpWidth,
                            bmpHeight);
                }
            }
            showPoiBubbleOnMap(indoorPoi, mCurrentFloor, scale != null ? Float.valueOf(scale * 0.6f) : null);
            indoorMapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    indoorScreenShot.startScreenShot(indoorMapView, handler);
                }
            }, 500);
        }
    }

    public void showPoiBubbleOnMap(TIndoorObject indoorPoi, int floor, Float mapScaled) {
        // A null object removes the bubble instead of showing one.
        if (indoorPoi == null) {
            dismissPoiBubble();
            return;
        }

        popPoiBubble(indoorPoi, floor, mapScaled);
    }

    private void popPoiBubble(TIndoorObject indoorPoi, int floor, Float mapScaled) {
        // Sets the scale, assigns the overlay to this floor through its priority and redraws. It
        // then recentres so the object sits three quarters down the view: the canvas distance
        // between the screen points at half and at three quarters of the view height is subtracted
        // from the object's y, and that point is moved to the centre.
        if (mapScaled != null) {
            indoorMapView.setMapScale(mapScaled);
        }
        mPoiBubbleOverlayer.setIndoorObject(indoorPoi);
        mPoiBubbleOverlayer.setVisible(true);
        mPoiBubbleOverlayer.setPriority(floor);
        refreshOverlayers(floor);
        PointF indoorCenter = indoorPoi.mIndoorCenter;
        PointF centerPoint = new PointF();
        //计算蓝点在屏幕中位置
        int indoorViewHeight = indoorMapView.getMeasuredHeight();
        float[] topPointF = new float[]{UIUtils.getScreenWidth(this) / 2f, indoorViewHeight / 2};
        float[] bottomPointF = new float[]{UIUtils.getScreenWidth(this) / 2f, (indoorViewHeight * 3) / 4};
        topPointF = indoorMapView.getIndoorRenderer().convertScreenPtToCanvasPt(topPointF);
        bottomPointF = indoorMapView.getIndoorRenderer().convertScreenPtToCanvasPt(bottomPointF);
        centerPoint.x = indoorCenter.x;
        centerPoint.y = indoorCenter.y - (bottomPointF[1] - topPointF[1]);
        indoorMapView.movePointToViewCenter(centerPoint, false);
    }

    @Override
    public void dismissPoiBubble() {
        // Clears and hides the overlay, then redraws the current floor without it.
        mPoiBubbleOverlayer.setIndoorObject((TIndoorObject) null);
        mPoiBubbleOverlayer.setVisible(false);
        refreshOverlayers(mCurrentFloor);
    }

    @Override
    public void updatePopBubble(TIndoorObject indoorPoi, boolean needSwitchFloor) {
        if (indoorPoi != null) {
            indoorMapView.setSearchPoiObj(indoorPoi);
            indoorMapView.setClickedPoiObj(indoorPoi);
            showPoiBubbleOnMap(indoorPoi, needSwitchFloor);
        }

    }

    @Override
    public void manageCarSuccess(String carNumber) {
        carInfo.add(new ParkingGetParkingChargeDetailService.CarItem(carNumber, null));
        carInfoAdapter.clickCarItem(carInfo.size() - 1);
        if (carInfo != null && carInfo.size() >= 3) { //3个及以上车牌
            addCarIcon.setText("解绑");
            addCarIcon.invalidate();
        } else {  //小于3个车牌
            addCarIcon.setText("添加");
            addCarIcon.invalidate();
        }

        Properties properties = getCommonProperties();
        properties.put("carId", "" + carNumber);
        properties.put("result", "success");
        sendUserTrack("CarBindResult", properties);
    }

    @Override
    public void manageCarFailed(String errMsg, String carNumber) {
        if (!TextUtils.isEmpty(errMsg)) {
            toast(errMsg);
        } else {
            toast(getString(R.string.parking_vehicle_manager_binded_failed));
        }

        Properties properties = getCommonProperties();
        properties.put("carId", "" + carNumber);
        properties.put("result", "fail");
        sendUserTrack("CarBindResult", properties);

        ParkingLog.logError("ParkingNewMain，车辆管理操作失败，错误信息为：" + errMsg);
    }

    public void onEvent(UnBindCarEvent event) {
        //result:0绑定成功 其他表示解绑
        String carNumber = event.getCarNumber();
        if (event.getResult() == 0) {//绑定成功;
            carInfo.add(new ParkingGetParkingChargeDetailService.CarItem(carNumber, null));
        } else { //解绑后，修改下carInfo
            // Removal matches the plate case-insensitively through findCarLoc; an unknown plate
            // changes nothing.
            final int index = findCarLoc(carNumber);
            if (index != -1) {
                carInfo.remove(index);
            }
        }
    }

    /**
     * A paid coupon order resets the strategy and refetches the charge.
     */
    public void onEvent(ParkingCouponPayedEvent event) {
        discountStrategy = DiscountStrategy_System;
        presenter.getParkingChargeDetail(mallId, currentClickedCarNo, discountStrategy, memberChecked, memberId, vochers, totalFee);
    }

    private int findCarLoc(String carNumber) {
        // Returns the index of the first car whose plate equals the given one ignoring case, so
        // "abc123" matches "ABC123". A null plate or no match gives -1.
        if (carNumber == null || carInfo == null) {
            return -1;
        }
        int carIndex = -1;
        for (int i = 0; i < carInfo.size(); i++) {
            ParkingGetParkingChargeDetailService.CarItem item = carInfo.get(i);
            if (item != null && carNumber.equalsIgnoreCase(item.carNo)) {
                carIndex = i;
                break;
            }
        }
        return carIndex;
    }

    //更新购物小票或者会员的代金券
    private void updateParamVochers() {
        // In member mode the server's checked instances replace vochers; in the old mode the
        // locally added codes are kept.
        if (isSupportMember) { //支持会员
            this.vochers = model.checkedInstances;
        }
    }

    //显示主页面第一次车牌添加按钮展示
    private void showGuideIfNeed() {
        // Shows the add-car guide once per install, tracked by a stored flag written right after
        // showing. The guide box is placed 140dp left of the add-car icon, or at screen width
        // minus 190dp when that would fall off the left edge, and 25dp above the icon's top.
        // Dismissing it gives the cover popup its turn.
        SharedPreferences sp = SharePreferenceHelper.getInstance().getPreferences();
        boolean isNewParkingCarHasShown = sp.getBoolean("is_new_parkingcar_has_shown", false);
        if (!isNewParkingCarHasShown) {
            int[] location = new int[2];
            addCarIcon.getLocationInWindow(location);
            int statusBarHeight = isImmersed() ? 0 : UIUtils.getStatusBarHeight(ParkingNewMainActivity.this);
            int verticalOffset = location[1] - statusBarHeight;
            int specW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int specH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            topBar.measure(specW, specH);
            int headerHeight = topBar.getMeasuredHeight();
            ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.parking_add_car_guide, null);
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            containerParams.topMargin = headerHeight;
            contentView.setLayoutParams(containerParams);
            RelativeLayout guideLl = (RelativeLayout) contentView.findViewById(R.id.guide_layout);
            FrameLayout.LayoutParams gParams = (android.widget.FrameLayout.LayoutParams) guideLl.getLayoutParams();
            // With the icon at x 900 px and 140dp as 420 px, the left margin is 480 px; an icon at
            // x 300 px gives a negative value and switches to the screen-width rule.
            int rightOfGuide = location[0] - UIUtils.dip2px(guideLl.getContext(), 140);
            if (rightOfGuide > 0) {
                gParams.leftMargin = rightOfGuide;
            } else {//左侧空间不足时按屏幕宽度靠右放置
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                gParams.leftMargin = wm.getDefaultDisplay().getWidth() - UIUtils.dip2px(this, 190);
            }
            // With the icon at y 700 px, a 60 px status bar, a 150 px top bar and 25dp as 75 px,
            // the top margin is 415 px inside the content below the top bar.
            gParams.topMargin = verticalOffset - headerHeight - UIUtils.dip2px(guideLl.getContext(), 25);
            if (guidePopWindow == null) {
                guidePopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch closes the guide; returning false lets the touch continue.
                    guidePopWindow.dismiss();
                    return false;
                }
            });
            guidePopWindow.showAsDropDown(topBar);
            sp.edit().putBoolean("is_new_parkingcar_has_shown", true).commit();
            guidePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (model != null) {
                        ParkingGetParkingChargeDetailService.Cover cover = model.cover;
                        updateCover(cover);
                    }
                }
            });
        }
    }

    /**
     * Each call returns a new object holding only the mall id, so callers can add their own keys
     * without affecting other events.
     */
    private Properties getCommonProperties() {
        Properties prop = new Properties();
        prop.put("mallId", "" + mallId);
        return prop;
    }

    /**
     * Every tracked event goes through this one call with the event name and its properties.
     */
    private void sendUserTrack(String pageTrack, Properties prop) {
        TBSUtil.ctrlClickedWithLocation(this, pageTrack, prop);
    }

    /**************adapter类相关方法**************/

    class ParkingSpaceResultAdapter extends BaseAdapter {

        /**
         * Backs the parking-space result list with plain strings. Row positions match
         * mParkingSpaceResultList, which the list click indexes by position.
         */
        List<String> data;
        Context context;
        LayoutInflater inflater;

        public ParkingSpaceResultAdapter(List<String> data, Context context) {
            this.data = data;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (data.size() > 0) {
                return data.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles row views, storing the text view in a ViewHolder tag so that findViewById
            // runs only when a row is first inflated.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.parking_space_result_listview_item, null);
                holder.itemText = (TextView) convertView.findViewById(R.id.parking_space_result_listview_itemText);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.itemText.setText(data.get(position));
            return convertView;
        }

    }

    /**
     * Holds the text view of a result row so that recycled rows can reuse it.
     */
    class ViewHolder {
        TextView itemText;

        private ViewHolder() {
        }
    }

}
