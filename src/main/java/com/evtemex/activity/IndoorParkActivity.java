/*
 * Records where the user parked inside a mall building and later guides them back to the car.
 * onCreate reads the record, fee and version flags and the stored park locus from the Intent, then
 * waits for the data-manager callback, and onMapLoadingEnd places the park overlay and flags the
 * nearest matching facility. In parking mode, lifting a finger or a MANUAL locate result snaps the
 * flag to the nearest parking space. The park button sends a ParkRecordInfo through
 * AddParkLocusBusiness, and mParkHandler turns a successful reply into the parked state. Find-car
 * either opens IndoorRouteNewActivity at once or starts a ROUTING locate that afterLocated
 * finishes. mIsParking, mIndoorObject, mParkLocusInfo and mCurrentParkLocation are the state these
 * paths share and rewrite.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.graphics.PointF;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.sinan.locating.sdk.LocatingResult;
import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.model.IndoorFunc;
import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.model.IndoorPub;
import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.view.IndoorCallBack;
import com.autonavi.indoor2d.sdk.view.IndoorCompassWidget;
import com.evtemex.R;
import com.evtemex.business.AddParkLocusBusiness;
import com.evtemex.business.datatype.ParkRecordInfo;
import com.evtemex.business.datatype.QueryParkLocusInfo;
import com.evtemex.overlayer.IndoorParkOverLayer;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.IndoorDataManagerEx;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.NetworkUtil;
import com.evtemex.utils.ParkFee;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.MiaojieStatistic;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.IndoorFeedbackMenu;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.evtemex.widget.CarFlagLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 停车找车
 */
public class IndoorParkActivity extends IndoorBaseActivity implements View.OnClickListener, IndoorCallBack {

    private static final String TAG = IndoorParkActivity.class.getSimpleName();

    /**
     * Intent extra keys read in onCreate. The first three carry booleans, and PARK_LOCUS_INFO
     * carries a serializable QueryParkLocusInfo whose poiId must equal mPoiId or the activity
     * finishes.
     */
    public static final String PARK_HAS_FEE_SERVICE = "PARK_HAS_FEE_SERVICE";
    public static final String PARK_HAS_RECORD = "PARK_HAS_RECORD";
    public static final String PARK_NEW_VERSION = "PARK_NEW_VERSION";
    public static final String PARK_LOCUS_INFO = "PARK_LOCUS_INFO";
    private CarFlagLayout mCarFlagLayout;
    private TextView mCtrlDoPark;
    private TextView mCtrlParkBuilding;
    private TextView mCtrlParkLocation;
    private LinearLayout mCtrlParked;
    /**
     * 是否正在停车过程中
     */
    private boolean mIsParking = false;
    private IndoorParkOverLayer mIndoorParkOverLayer;
    /**
     * Object the car is flagged on. It is set from the stored locus in onMapLoadingEnd and
     * replaced by mSendingObject after a successful send. Find-car uses its mStrFindID as the
     * route target and will not route while it is null.
     */
    private IndoorObject mIndoorObject = null;
    private boolean mHasParkFeeService = false;

    private TextView mTvParkfee;
    private AddParkLocusBusiness mAddParkLocusBusiness;
    /**
     * 是否有停车记录
     */
    private boolean mHasRecord;
    // 是否是新接入的版本
    private boolean mIsNewParkingByIsv;
    private LinearLayout mParkRecordLayout;
    private QueryParkLocusInfo mParkLocusInfo;
    /**
     * Rendered counterpart of the car's object. onSingleClickTap selects it again after any tap
     * that selects a POI, so the highlight stays on the car.
     */
    private TIndoorObject mCurrentParkLocation = null;
    private TextView mTvFloorNumber;
    private IndoorCompassWidget mIndoorCompassWidget;
    private ParkFee mParkFee;
    /**
     * Built by doSendRecorded and read back, together with mSendingObject, by the handler on
     * success. A second send before the reply replaces what the first success will display.
     */
    ParkRecordInfo mRecordInfo;
    private IndoorObject mSendingObject;
    private NoticeDialog mNoticeDialog;
    private TextView mTvTipsMove;
    /**
     * 地图上反馈按钮的布局层
     */
    private LinearLayout mFeedbackBtnLayout;
    
    /**
     * Receives the reply posted by AddParkLocusBusiness. Only the two codes below are handled; any
     * other message is ignored.
     */
    private Handler mParkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 70010: {
                    // 停车成功
                    ViewUtil.showToast(getString(R.string.indoor_parked));
                    mIsParking = false;
                    mCarFlagLayout.setVisibility(View.GONE);
                    mCtrlParked.setVisibility(View.VISIBLE);
                    mCtrlDoPark.setVisibility(View.GONE);
                    mTvParkfee.setVisibility(mHasParkFeeService?View.VISIBLE:View.INVISIBLE);
                    mTvTipsMove.setVisibility(View.GONE);

                    // The stored location is the space's address plus its name, and
                    // trimLocationString strips the building-name prefix for display.
                    String location = mRecordInfo.location;
                    mCtrlParkLocation.setText(trimLocationString(location));
                    mIndoorParkOverLayer.setPriority(mRecordInfo.positionFloor);
                    // Geo centers are offsets from the building origin scaled by one million, so x
                    // = 1500 adds 0.0015 to mLon. The overlay needs absolute lon/lat.
                    Point2dFloat centerPoint = mSendingObject.getGeoCenter();
                    double[] pos = new double[]{centerPoint.x/1000000f + mIndoorDataManager.getCurrentBuilding().mLon,
                            centerPoint.y/1000000f + mIndoorDataManager.getCurrentBuilding().mLat};
                    mIndoorParkOverLayer.setPosition(pos[0], pos[1], (float) mRecordInfo.accuracy);
                    mIndoorParkOverLayer.setVisible(true);
                    TIndoorObject tPoint = mIndoorView.getClickObject(mSendingObject);
                    mIndoorView.setSearchPoiObj(tPoint);
                    mCurrentParkLocation = tPoint;
                    // Replacing mParkLocusInfo makes later find-car taps report the newly recorded
                    // spot instead of the one passed in the Intent.
                    refreshOverlayers(mCurrentFloor);
                    createLocalLocusInfo(mRecordInfo);
                    mIndoorObject = mSendingObject;
                    break;
                }
                case 70011: {
                    // 停车失败
                    ViewUtil.showToast(getString(R.string.indoor_failed_park));
                    break;
                }
            }
        }
    };


    @Override
    protected void initBaseOverlayer(IndoorMapView mapView) {
        super.initBaseOverlayer(mapView);
        // Creates the park overlay and registers it with the base class so refreshOverlayers
        // includes it. initIndoorView calls this method, so the instance created here replaces the
        // one assigned just before that call.
        mIndoorParkOverLayer = new IndoorParkOverLayer(mapView);
        addOverlayer(mIndoorParkOverLayer);
    }

    @Override
    protected void showOverLayers(int floorId, boolean showOrig) {
        super.showOverLayers(floorId, showOrig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_indoor_park);
        mCarFlagLayout = (CarFlagLayout) findViewById(R.id.park_car_flag_container);
        mParkRecordLayout = (LinearLayout) findViewById(R.id.indoor_park_record_layout);
        mFeedbackBtnLayout = (LinearLayout) findViewById(R.id.feed_back_btn_layout);
        mFeedbackBtnLayout.setOnClickListener(this);
        earlyOnCreate();

        // Without a mall id or a data manager the map cannot load, so the activity closes before
        // any of the views below are bound.
        if (TextUtils.isEmpty(mPoiId) || this.mIndoorDataManager == null) {
            ViewUtil.showToast(getString(R.string.indoor_load_error_try));
            finish();
            return;
        }

        Intent intent = getIntent();
        mHasRecord = intent.getBooleanExtra(PARK_HAS_RECORD, false);
        mHasParkFeeService = intent.getBooleanExtra(PARK_HAS_FEE_SERVICE, false);
        mIsNewParkingByIsv = intent.getBooleanExtra(PARK_NEW_VERSION, false);
        // With no saved record the screen opens directly in parking mode. afterLocated and
        // onBuildingLocateFailed both branch on this flag.
        mIsParking = !mHasRecord;
        // A missing mall id extra defaults to 0 and is passed unchanged to the fee screens and
        // tracking.
        final long mallId = intent.getLongExtra("INDOOR_ALI_MALL_ID", 0L);

        TopBar mTopBar = (TopBar) findViewById(R.id.top_bar);
        mTopBar.setTopBarItemVisible(true, false, true, false, false);
        mTopBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                TBSUtil.ctrlClickedWithLocation(IndoorParkActivity.this, "GoBack", properties);
                finish();
            }
        });
        mTopBar.setTitle("停车找车");
        mTvParkfee = mTopBar.getTvRight();
        mTvParkfee.setText("去缴费");
        // The pay button shows only when a record exists and the mall has fee service. INVISIBLE,
        // rather than GONE, keeps its space in the top bar.
        mTvParkfee.setVisibility(mHasRecord && mHasParkFeeService ? View.VISIBLE : View.INVISIBLE);
        mTopBar.getTvRightParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // New-version malls open ParkingMainActivity with both ids. Otherwise a ParkFee
                // flow is started, and onDestroy releases it.
                if (mIsNewParkingByIsv) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("mall_id", mallId);
                    bundle.putString("GD_MALL_ID_KEY", mPoiId);
                    startActivity(ParkingMainActivity.class, bundle, true);
                } else {
                    mParkFee = new ParkFee();
                    mParkFee.start(IndoorParkActivity.this, mallId);
                }

                Properties properties = new Properties();
                properties.put("mallId", "" + mallId);

                TBSUtil.ctrlClickedWithLocation(IndoorParkActivity.this, "ParkFee", properties);
            }
        });
        // A missing or wrong-type extra leaves mParkLocusInfo null, and the check below then
        // closes the screen.
        try {
            mParkLocusInfo = (QueryParkLocusInfo) intent.getSerializableExtra(PARK_LOCUS_INFO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The locus must belong to this mall. A record for a different poiId would place the car
        // on the wrong building map.
        if (mParkLocusInfo == null
                || TextUtils.isEmpty(mParkLocusInfo.poiId)
                || !mParkLocusInfo.poiId.equals(mPoiId)) {
            ViewUtil.showToast(getString(R.string.indoor_load_error_try));
            finish();
            return;
        }
        mCtrlDoPark = (TextView) findViewById(R.id.indoor_do_park);
        mCtrlDoPark.setOnClickListener(this);
        findViewById(R.id.indoor_repark).setOnClickListener(this);
        findViewById(R.id.indoor_find_car).setOnClickListener(this);
        mCtrlParked = (LinearLayout) findViewById(R.id.indoor_parked);
        mCtrlParkBuilding = (TextView) findViewById(R.id.indoor_park_building);
        mCtrlParkLocation = (TextView) findViewById(R.id.indoor_park_location);
        mTvFloorNumber = (TextView) findViewById(R.id.tv_floor_number);
        mTvTipsMove = (TextView) findViewById(R.id.tv_tips_move);
        // The drag-to-choose hint is shown only in parking mode, that is, when there is no saved
        // record.
        mTvTipsMove.setVisibility(mHasRecord ? View.GONE : View.VISIBLE);

        // The data manager reports load progress here once onSurfaceCreated has started the
        // building load. An errorno of 1 is handled as success; any other value shows a no-network
        // toast and closes the screen.
        mIndoorDataManager.setCallback(new IndoorDataManagerEx.MiaoIndoorDataCallback() {
            @Override
            public void onStarting() {
                showProgressDialog(getString(R.string.indoor_data_loading));
            }

            @Override
            public void onEnd(int errorno) {
                if (errorno == 1) {
                    onMapLoadingEnd();
                    dismissProgressDialog();
                } else {
                    ViewUtil.showToast(getString(R.string.no_net));
                    finish();
                }
            }
        });

        // Must run before the block below, because the overlay used there is created during view
        // initialization.
        initIndoorView();

        // The initial layout depends on the record flag: the parked panel and the car overlay for
        // a saved record, or the flag layout and the park button when parking.
        if (mHasRecord) {
            mCtrlParked.setVisibility(View.VISIBLE);
            mCtrlDoPark.setVisibility(View.GONE);
            mCarFlagLayout.setVisibility(View.GONE);
            mIndoorParkOverLayer.setVisible(true);
        } else {
            mCarFlagLayout.setVisibility(View.VISIBLE);
            mCtrlParked.setVisibility(View.GONE);
            mCtrlDoPark.setVisibility(View.VISIBLE);
            mIndoorParkOverLayer.setVisible(false);
        }
        refreshOverlayers(mCurrentFloor);
    }

    /**
     * 室内图数据加载完成
     */
    private void onMapLoadingEnd() {
        // The floor is taken from the stored locus, so the map opens on the floor where the car
        // was recorded.
        mCurrentFloor = (int) mParkLocusInfo.positionFloor;
        mIndoorDataManager.setCurrentFloor(mCurrentFloor);
        mFloorInitial = true;
        mIndoorView.fromCacheLoadData(mIndoorDataManager, false);
        mIndoorDataLoaded = true;

        IndoorBuilding building = mIndoorDataManager.getCurrentBuilding();
        if(building==null){
            ViewUtil.showToast(getString(R.string.indoor_load_error_try));
            finish();
            return;
        }
        String buildingName = building.mStrNameZn;
        mCtrlParkBuilding.setText(buildingName + " ");
        String location = mParkLocusInfo.location;
        mCtrlParkLocation.setText(trimLocationString(location));
        mIndoorParkOverLayer.setPriority(mCurrentFloor);
        // The locus already holds absolute lon/lat, so no building-origin offset is added here,
        // unlike when geo centers are used.
        mIndoorParkOverLayer.setPosition(mParkLocusInfo.longitude, mParkLocusInfo.latitude, mParkLocusInfo.accuracy);
        mFeedbackBtnLayout.setVisibility(View.VISIBLE);
        mTvFloorNumber.setVisibility(View.VISIBLE);
        mTvFloorNumber.setText(mIndoorDataManager.getFloorNonaByFloorId(mCurrentFloor));
        // The nearest flaggable facility within 50 metres of the stored point becomes the car's
        // object. It can be null; flagObject then does nothing and find-car will not route.
        mIndoorObject =
                getIndoorParkObject(building, (int) mParkLocusInfo.positionFloor,
                                    mParkLocusInfo.longitude,
                                    mParkLocusInfo.latitude, 50);
        // The car object is scaled to an 80 dp square, converted to pixels for the current screen
        // density.
        int size = UIUtils.dip2px(this, 80.0F);
        setScale(mIndoorObject, size, size);
        flagObject(mIndoorObject);
        mCarFlagLayout.addFlagView();
    }

    /**
     * Removes everything up to and including the first occurrence of the building name, then
     * trims. With building name "Mall" and location "Mall B2 P-015", the result is "B2 P-015". If
     * the name does not occur, the text is only trimmed.
     */
    private String trimLocationString(String location) {
        String buildingName =mIndoorDataManager.getCurrentBuilding().mStrNameZn ;
        int idx = location.indexOf(buildingName);
        if (idx != -1) {
            location = location.substring(idx + buildingName.length());
        }
        return location.trim();
    }

    /**
     * Copies a just-sent record into a fresh QueryParkLocusInfo, narrowing accuracy from double to
     * float, so later code that reads mParkLocusInfo sees the new spot.
     */
    private void createLocalLocusInfo(ParkRecordInfo parkRecordInfo) {
        mParkLocusInfo = new QueryParkLocusInfo();
        mParkLocusInfo.longitude = parkRecordInfo.longitude;
        mParkLocusInfo.latitude = parkRecordInfo.latitude;
        mParkLocusInfo.location = parkRecordInfo.location;
        mParkLocusInfo.floorName = parkRecordInfo.floorName;
        mParkLocusInfo.accuracy = (float) parkRecordInfo.accuracy;
        mParkLocusInfo.poiId = parkRecordInfo.poiId;
        mParkLocusInfo.positionFloor = parkRecordInfo.positionFloor;
    }

    /**
     * Looks up the rendered TIndoorObject for a data object, selects it as both the clicked and
     * the search POI, remembers it for onSingleClickTap, and centers the map on it. A null object,
     * or one with no rendered counterpart, changes nothing.
     */
    private void flagObject(IndoorObject parkLocation) {
        if (parkLocation != null) {
            TIndoorObject tPoint = mIndoorView.getClickObject(parkLocation);
            if (tPoint != null) {
                mIndoorView.setClickedPoiObj(tPoint);
                mIndoorView.setSearchPoiObj(tPoint);
                mCurrentParkLocation = tPoint;
                mIndoorView.movePointToViewCenter(tPoint.mIndoorCenter, false);
            }
        }
    }

    /**
     * 查找距离点最近的可标记的对象
     *
     * @param currentBuilding
     * @param currentFloor
     * @param lng
     * @param lat
     * @param radius
     * @return
     */
    private IndoorObject getIndoorParkObject(IndoorBuilding currentBuilding,
                                             int currentFloor, double lng, double lat, int radius) {
        // Facility type codes accepted as a car flag. A facility is a candidate only if its
        // mTypeCode equals one of these.
        int[] types = new int[]{981209,
                981210,
                981211,
                981212,
                150900,
                150903,
                150904,
                150905,
                150906};
        Point2dFloat targetPoint = new Point2dFloat(lng, lat);
        IndoorFloor floor = mIndoorDataManager.getFloor(currentFloor);
        IndoorObject retObj = null;
        // A missing building or floor yields null, which callers treat as "no car object".
        if (currentBuilding == null || floor == null) {
            return retObj;
        }
        // 在半径范围内查找类型匹配且距离最近的设施
        ArrayList<IndoorFunc> funclist = floor.mIndoorfuncList;
        // Location.distanceBetween writes the distance in metres to results[0]; the other slots
        // receive bearings that are not used here.
        float[] results = new float[3];
        for (IndoorFunc func : funclist) {
            Point2dFloat oCenter = func.getGeoCenter();
            double centerLng = currentBuilding.mLon + (oCenter.x / 1e6f);
            double centerLat = currentBuilding.mLat + (oCenter.y / 1e6f);
            // distanceBetween takes latitude first, so the target's y (lat) comes before its x
            // (lng), and the center's lat before its lng.
            Location.distanceBetween(targetPoint.y, targetPoint.x, centerLat, centerLng, results);
            // A radius of 0 turns off the distance limit; otherwise facilities farther than radius
            // metres are skipped.
            if (results[0] > radius && radius != 0.0f) {
                continue;
            }
            int i = 0;
            for (i = 0; i < types.length; ++i) {
                if (types[i] == func.mTypeCode) {
                    // The distance is stored on the facility so candidates can be compared through
                    // mDistance. The closest match wins, and on a tie the first one seen is kept.
                    // For example, matches at 32 m and then 18 m leave the 18 m facility.
                    func.mDistance = results[0];
                    if (retObj == null) {
                        retObj = func;
                    } else if (retObj.mDistance > func.mDistance) {
                        retObj = func;
                    }
                    break;
                }
            }
        }
        ArrayList<IndoorPub> pubList = floor.mIndoorPubList;
        for (IndoorPub pub : pubList) {
            Point2dFloat oCenter = pub.getGeoCenter();
            double centerLng = currentBuilding.mLon + (oCenter.x / 1e6f);
            double centerLat = currentBuilding.mLat + (oCenter.y / 1e6f);
            Location.distanceBetween(targetPoint.y, targetPoint.x, centerLat, centerLng, results);
            if (results[0] < radius || radius == 0.0f) {
            }
        }
        return retObj;
    }

    /**
     * 停车找车地图加载
     */
    @Override
    protected void initIndoorView() {
        mIndoorView = (IndoorMapView) this.findViewById(R.id.indoor_mapview);
        // Registering this activity as IndoorCallBack is what makes onSurfaceCreated start the
        // building load and switchFloorEnd update the floor label.
        mIndoorView.setIndoorCallBack(this);
        super.initIndoorView();
        mIndoorParkOverLayer = new IndoorParkOverLayer(mIndoorView);

        initBaseOverlayer(mIndoorView);

        // 设定陀螺仪图标资源
        mIndoorCompassWidget = (IndoorCompassWidget) this
                .findViewById(R.id.indoor_compass_widget);

        // The compass icon is bound to this map view, and the widget is handed back to the view so
        // the two stay linked.
        mIndoorCompassWidget.setIndoorCompassResource(
                R.drawable.indoor_compass_icon, mIndoorView);
        mIndoorView.setIndoorCompassWidget(mIndoorCompassWidget);

    }

    @Override
    public void onClick(View v) {
        // Tracking properties shared by the repark, find-car and feedback branches, each tagged
        // with the mall id.
        Properties properties = new Properties();
        properties.put("gaodeMallId", "" + mPoiId);

        if (v.getId() == R.id.indoor_repark) {
            sendUserTrack("CarRepark", properties);

            refreshOverlayers(mCurrentFloor);
            // A MANUAL locate with mIsParking set makes afterLocated snap to the nearest space and
            // put the UI back into parking mode.
            mLocatingMode = LocatingMode.MANUAL;
            mIsParking = true;
            startLocation();
        } else if (v.getId() == R.id.indoor_find_car) {

            String carObjId = "";
            String parkingSpaceName = "";

            // Without a car object, the tracked space id and name are sent as empty strings.
            if (mIndoorObject != null) {
                carObjId = mIndoorObject.mStrSourceID;
                parkingSpaceName = mIndoorObject.mStrNameZn;
            }

            properties.put("lng", "" + mParkLocusInfo.longitude);
            properties.put("lat", "" + mParkLocusInfo.latitude);
            properties.put("floorId", "" + mParkLocusInfo.positionFloor);
            properties.put("parkId", "" + carObjId);
            properties.put("parkName", "" + parkingSpaceName);

            TBSUtil.ctrlClicked(this, "CarFind", TBSUtil.toPropertyString(properties));

            if (switchCheck()) {
                // Routing starts at once only when indoor locating has a fix, a last result and a
                // car object. If locating is on but these are not all in place, the mode becomes
                // ROUTING so afterLocated opens the route when a fix arrives. Otherwise a ROUTING
                // locate is started.
                if (mIsIndoorLocating && mLocated && mLastLocatingResult != null && mIndoorObject != null) {
                    if (!NetworkUtil.isNetworkConnected()) {
                        ViewUtil.showToast(getString(R.string.no_net));
                        return;
                    }
                    Intent intent = new Intent(IndoorParkActivity.this, IndoorRouteNewActivity.class);
                    intent.putExtra("INDOOR_ROUTE_START_POINT", mLastLocatingResult);
                    intent.putExtra("INDOOR_GAODE_MALL_ID", mPoiId);
                    intent.putExtra("GAODE_STORE_ID_KEY", mIndoorObject.mStrFindID);
                    startActivity(intent);
                } else if (mIsIndoorLocating) {
                    mLocatingMode = LocatingMode.ROUTING;
                    super.showLocatingProgressDialog();
                } else {
                    doLocationLogic(LocatingMode.ROUTING);
                }
            }
        } else if (v.getId() == R.id.indoor_do_park) {
            doSendRecord();
        } else if (v.getId() == R.id.indoor_btn_location) {
            doLocationLogic(LocatingMode.MANUAL);
        } else if (v.getId() == R.id.feed_back_btn_layout) {
            // While the feedback menu shows, the park panel and the feedback button are hidden.
            // The zero-delay post redraws the map after those visibility changes have been
            // processed.
            this.showFeedbackMenu();
            mFeedbackMenu.setFeedbackListener(new IndoorFeedbackMenu.FeedbackMenuInterface() {
                @Override
                public void onShowing() {
                    mParkRecordLayout.setVisibility(View.GONE);
                    mFeedbackBtnLayout.setVisibility(View.GONE);
                    mIndoorView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIndoorView.invalidate();
                            mIndoorView.refreshIndoorMap();
                        }
                    }, 0L);
                }

                @Override
                public void onSubmit(String issue) {
                    Properties properties = new Properties();
                    properties.put("gaodeMallId", "" + mPoiId);
                    properties.put("type", issue);
                    TBSUtil.ctrlClickedWithLocation(IndoorParkActivity.this, "IssueReportSubmit", properties);
                }

                @Override
                public void onHiding() {
                    // Hiding the menu restores the two layouts that onShowing hid.
                    mParkRecordLayout.setVisibility(View.VISIBLE);
                    mFeedbackBtnLayout.setVisibility(View.VISIBLE);
                }
            });

            TBSUtil.ctrlClickedWithLocation(this, "IssueReport", properties);
        }
    }

    private void doLocation() {
        // A NORMAL locate is started only when NetworkUtil.getBluetoothState() returns 1.
        if (NetworkUtil.getBluetoothState() == 1) {
            mLocatingMode = LocatingMode.NORMAL;
            startLocation();
        }
    }

    private void doSendRecord() {
        Point2dFloat pf = null;
        // Uses the POI currently selected on the map, which doMoveNearStation flagged, converting
        // its canvas center to screen coordinates and then to lon/lat. Any failure in this chain,
        // including having no selected POI, ends in the catch with an error toast.
        try {
            TIndoorObject clickObject = mIndoorView.getClickedPoiObj();
            PointF pd = clickObject.mIndoorCenter;
            float[] xy = mIndoorView.convertCanvasPtToScreenPt(new float[]{pd.x, pd.y});
            double[] lonlat = mIndoorView.convertScreenPtToLonlat(xy);
            pf = new Point2dFloat(lonlat[0], lonlat[1]);
        } catch (Exception e) {
            e.printStackTrace();
            ViewUtil.showToast(getString(R.string.indoor_sax_json_error));
            return;
        }
        if (pf == null) {
            ViewUtil.showToast(getString(R.string.indoor_sax_json_error));
            return;
        }
        // Looks up parking spaces within 50 metres of that point on the current floor, and the
        // first result is taken as the target.
        List<IndoorObject> objects = mIndoorDataManager.getIndoorParkingSpaceList(pf, mPoiId, mCurrentFloor, 50.0f);
        if (objects.isEmpty()) {
            ViewUtil.showToast(getString(R.string.park_no_park));
            return;
        }
        final IndoorObject parkingSpace = objects.get(0);
        // A space with no geometry, or with an empty first geometry, is rejected the same way as
        // an empty result.
        if (parkingSpace.mGeometryList.isEmpty() ||
            parkingSpace.mGeometryList.get(0).isEmpty()
        ){
            ViewUtil.showToast(getString(R.string.park_no_park));
            return;
        }
        // With an existing record the user must confirm the overwrite. The first button sends the
        // record; the second only closes the dialog.
        if (mHasRecord) {
            mNoticeDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onClick(View v, int buttonIndex) {
                    switch (buttonIndex) {
                        case 0: {
                            mNoticeDialog.cancel();
                            doSendRecorded(parkingSpace);
                            break;
                        }
                        case 1: {
                            mNoticeDialog.cancel();
                            break;
                        }
                    }
                }
            });
            mNoticeDialog.setNoticeTitle(null);
            mNoticeDialog.setNoticeText("是否重新定位并记录停车位置，将覆盖上次车位记录？");
            mNoticeDialog.addNoticeButton("确认");
            mNoticeDialog.addNoticeButton("取消");
            mNoticeDialog.show();
        } else {
            doSendRecorded(parkingSpace);
        }
    }

    private void doSendRecorded(IndoorObject parkingSpace) {
        // Kept so the success handler can position the overlay and set the car object from the
        // same space that was sent.
        mSendingObject = parkingSpace;
        ViewUtil.showToast("正在发送停车数据");
        String location = parkingSpace.mAddressInfo + " ";
        location += parkingSpace.mStrNameZn;
        mRecordInfo = new ParkRecordInfo();
        mRecordInfo.floorName = parkingSpace.mAddressInfo;
        mRecordInfo.location = location;
        // Absolute coordinates are the building origin plus the space's geo center divided by 1e6.
        // Orientation and accuracy come from the inherited locating fields.
        Point2dFloat centerPoint = parkingSpace.getGeoCenter();
        IndoorBuilding building = mIndoorDataManager.getCurrentBuilding();
        double lng = building.mLon + (centerPoint.x / 1e6f);
        double lat = building.mLat + (centerPoint.y / 1e6f);
        Properties properties = new Properties();
        properties.put("gaodeMallId", "" + mPoiId);
        properties.put("lat", "" + lat);
        properties.put("lng", "" + lng);
        properties.put("floorId", "" + mCurrentFloor);
        properties.put("parkId", "" + parkingSpace.mStrSourceID);
        properties.put("parkName", "" + parkingSpace.mStrNameZn);

        TBSUtil.ctrlClicked(this, "CarRecord", TBSUtil.toPropertyString(properties));

        mRecordInfo.longitude = lng;
        mRecordInfo.latitude = lat;
        mRecordInfo.positionFloor = mCurrentFloor;
        mRecordInfo.orientation = mOrientation;
        mRecordInfo.accuracy = mAccuracy;
        mRecordInfo.poiId = mPoiId;
        mRecordInfo.objStrId = parkingSpace.mStrSourceID;
        sendParkInfo(mRecordInfo);
    }

    private void sendParkInfo(ParkRecordInfo recordInfo) {
        // Any earlier business object is destroyed and replaced, so at most one is held and
        // onDestroy can release it.
        if (mAddParkLocusBusiness != null) {
            mAddParkLocusBusiness.destroy();
            mAddParkLocusBusiness = null;
        }
        mAddParkLocusBusiness = new AddParkLocusBusiness(mParkHandler, this);
        mAddParkLocusBusiness.addParkLocus(recordInfo);
    }

    /**
     * Picks the point to search from: the last located point when aidLocate is set and a fix
     * exists, otherwise the lon/lat under the map view's center. For a 1080x1920 view that center
     * is (540, 960). Before layout the view has zero size, and the method returns without doing
     * anything.
     */
    private void doMoveNearStation(boolean aidLocate) {

        double[] mapPt = null;
        if (aidLocate && mLocated) {
            mapPt = mLocPoint;
        } else {
            int width = mIndoorView.getWidth();
            int height = mIndoorView.getHeight();
            if (width <= 0 || height <= 0) {
                return;
            } else {
                int x = width / 2;
                int y = height / 2;
                mapPt = mIndoorView.convertScreenPtToLonlat(new float[]{x, y});
            }
        }
        doMoveNearStation(mapPt);
    }

    /**
     * Flags the nearest parking space within 50 metres of mapPt on the current floor and shows its
     * address and name. It only moves the selection that doSendRecord later reads; mIndoorObject
     * is not changed.
     */
    private void doMoveNearStation(double[] mapPt) {
        Point2dFloat pf = new Point2dFloat(mapPt[0], mapPt[1]);
        List<IndoorObject> objects =
        mIndoorDataManager.getIndoorParkingSpaceList(pf, mPoiId, mCurrentFloor, 50.0f);
        if(objects != null && objects.size() != 0){
            IndoorObject p1 = objects.get(0);
            if (p1.mGeometryList.isEmpty() || p1.mGeometryList.get(0).isEmpty()) {
                ViewUtil.showToast(getString(R.string.park_no_park));
            } else {
                int size = UIUtils.dip2px(this, 80.0F);
                setScale(p1, size, size);
                flagObject(p1);
                mCtrlParkLocation.setText(p1.mAddressInfo + " " + p1.mStrNameZn);
            }
        } else {
            ViewUtil.showToast(getString(R.string.park_no_park));
        }
    }

    @Override
    protected void onSetLocatingState(boolean isIndoorLocating) {

    }

    /*
     * IndoorCallBack callBack
     */
    @Override
    public void onSurfaceCreated() {
        // The building load starts only once the map surface exists. The data-manager callback set
        // in onCreate then leads to onMapLoadingEnd.
        this.mIndoorDataManager.loadIndoorBuilding(this,
                                                  mPoiId);
    }

    @Override
    public void switchFloorEnd(int mCurrentFloor) {
        dismissProgressDialog();
        // The parameter hides the field of the same name, so the label shows the floor that was
        // just switched to.
        mTvFloorNumber.setText(mIndoorDataManager.getFloorNonaByFloorId(mCurrentFloor));
    }

    @Override
    public void onChangedZoomState(float mapscale) {
    }

    @Override
    public void onSingleClickTap(MotionEvent event) {
        // A tap that selects any POI is redirected back to the car's spot. A tap that selects
        // nothing is left alone.
        if (mIndoorView.getClickedPoiObj() == null) {
        } else if (mCurrentParkLocation != null) {
            mIndoorView.setClickedPoiObj(mCurrentParkLocation);
            mIndoorView.setSearchPoiObj(mCurrentParkLocation);
        }
    }

    @Override
    public void onActionUpEvent(MotionEvent ev) {
        super.onActionUpEvent(ev);
        LogUtil.logVerbose(TAG, "onActionUpEvent");
        // The park button is visible only in parking mode. In that mode, lifting a finger re-snaps
        // the flag to the space nearest the map center, so dragging the map chooses the spot, and
        // the move hint is then hidden.
        if (ev.getAction() == MotionEvent.ACTION_UP && mCtrlDoPark.getVisibility() == View.VISIBLE) {
            doMoveNearStation(false);
            mTvTipsMove.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-level tracking properties are updated only when a mall id is known.
        if( !TextUtils.isEmpty( mPoiId ) ) {
            Properties p = new Properties();
            p.put("gaodeMallId", "" + mPoiId);
            TBSUtil.updatePageProperties2(IndoorParkActivity.this, p);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the pending park request and the fee flow, if either was created.
        if (mAddParkLocusBusiness != null) {
            mAddParkLocusBusiness.destroy();
            mAddParkLocusBusiness = null;
        }
        if (mParkFee != null) {
            mParkFee.release();
        }
    }

    @Override
    protected void afterLocated(LocatingResult r, int level) {
        // MANUAL fixes come from repark or the location button. Resetting the mode to NORMAL first
        // means later fixes do not repeat this handling.
        if (mLocatingMode == LocatingMode.MANUAL) {
            mLocatingMode = LocatingMode.NORMAL;
            if (mIsParking) {
                // r.x and r.y are used as lon/lat and r.z as the floor id for the 50 m
                // parking-space lookup.
                Point2dFloat point2dFloat = new Point2dFloat(r.x, r.y);
                List<IndoorObject> objects =
                        mIndoorDataManager.getIndoorParkingSpaceList(point2dFloat, mPoiId, r.z, 50.0f);
                // If no usable space is found, parking mode ends and locating stops, so the user
                // has to repark again.
                if(objects == null || objects.isEmpty()){
                    ViewUtil.showToast(getString(R.string.park_no_park));
                    mIsParking = false;
                    stopLocation();
                    return;
                }
                final IndoorObject parkingSpace = objects.get(0);
                if (parkingSpace.mGeometryList.isEmpty() || parkingSpace.mGeometryList.get(0).isEmpty()) {
                    ViewUtil.showToast(getString(R.string.park_no_park));
                    mIsParking = false;
                    stopLocation();
                    return;
                }
                // Switches the map to the floor where the fix landed before the view is centered
                // on it.
                switchFloor(r.z, true);

                Properties properties = new Properties();
                properties.put("gaodeMallId", "" + mPoiId);
                properties.put("lng", "" + r.x);
                properties.put("lat", "" + r.y);
                properties.put("floorId", "" + r.z);
                properties.put("parkId", "" + parkingSpace.mStrSourceID);
                properties.put("parkName", "" + parkingSpace.mStrNameZn);

                TBSUtil.commitEvent(IndoorParkActivity.this, MiaojieStatistic.Event.CarLocateSuccess, properties);
            }
            // The fix is converted from lon/lat to screen coordinates and then to canvas
            // coordinates, because movePointToViewCenter works in canvas space.
            float[] screen = mIndoorView.convertLonlatToScreenPt(new double[]{r.x, r.y});
            float[] canvas = mIndoorView.convertScreenPtToCanvasPt(screen);
            int size = UIUtils.dip2px(this, 80.0F);
            setScale(mIndoorObject, size, size);
            mIndoorView.movePointToViewCenter(new PointF(canvas[0], canvas[1]), true);
            // In parking mode the parked panel is swapped back for the park button, the car
            // overlay is hidden, and the flag jumps to the space nearest the fix.
            if (mIsParking) {
                mCtrlDoPark.setVisibility(View.VISIBLE);
                mCtrlParked.setVisibility(View.GONE);
                mIndoorParkOverLayer.setVisible(false);
                mCarFlagLayout.setVisibility(View.VISIBLE);
                refreshOverlayers(mCurrentFloor);
                doMoveNearStation(true);

                mTvTipsMove.setVisibility(View.VISIBLE);
            }
        } else if (mLocatingMode == LocatingMode.ROUTING) {
            // Completes a find-car tap that was waiting for a fix, using the same route extras as
            // the immediate path in onClick.
            mLocatingMode = LocatingMode.NORMAL;
            if (!NetworkUtil.isNetworkConnected()) {
                ViewUtil.showToast(getString(R.string.no_net));
                return;
            }
            if (mIndoorObject == null) {
                ViewUtil.showToast(getString(R.string.park_no_park));
                return;
            }
            Intent intent = new Intent(IndoorParkActivity.this, IndoorRouteNewActivity.class);
            intent.putExtra("INDOOR_ROUTE_START_POINT", mLastLocatingResult);
            intent.putExtra("INDOOR_GAODE_MALL_ID", mPoiId);
            intent.putExtra("GAODE_STORE_ID_KEY", mIndoorObject.mStrFindID);
            startActivity(intent);
        }
    }

    @Override
    protected void onBuildingLocateFailed() {
        // A failed building locate is reported to the user only while parking, since only that
        // flow depends on the fix.
        if (mIsParking) {
            ViewUtil.showToast(getString(R.string.park_no_park));
        }
    }


}
