/*
 * Shows an indoor map of a mall, focuses it on the parking spot named in the intent and lets the
 * user start indoor navigation to that spot. onCreate reads the extras and wires the views, and
 * the building data is requested once the map surface exists. The load callback then either fits
 * and centres the spot's floor or closes the screen. Tapping the spot's bubble does one of three
 * things: it opens the route screen at once, waits for a location fix already running, or starts a
 * fix in routing mode. afterLocated completes whichever mode is set. mSavedTIndoorObject, the last
 * object given a bubble, is the shared route destination, and location results are reported to
 * tracking.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.sinan.locating.sdk.LocatingResult;
import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.evtemex.R;
import com.evtemex.overlayer.IndoorTakeMeGoOverLayer;
import com.evtemex.tlog.ParkingLog;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.IndoorDataManagerEx;
import com.evtemex.utils.IndoorMapInterfaces;
import com.evtemex.utils.NetworkUtil;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.gaode.GaodeUtils;
import com.evtemex.utils.ut.TBSUtil;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;

import java.util.Properties;

/**
 * 停车，寻找我的车
 */
public class ParkingAnchorOfCarActivity extends IndoorBaseActivity implements IndoorMapInterfaces.PoiBubble {
    private static final String TAG = ParkingAnchorOfCarActivity.class.getSimpleName();
    public static final String GAODE_STORE_ID_KEY = "GAODE_STORE_ID_KEY";
    public static final String CAR_NUMBER = "CAR_NUMBER";
    public static final String CAR_LOCATION = "CAR_LOCATION";

    private TextView mCtrlCurrentFloor;
    private LinearLayout carportInfoLayout;
    private TextView carLocationTv;
    private TextView carNumberTv;
    /**
     * Id of the target object in the map data; its second underscore-separated part is read as the
     * floor number in onMapLoadingEnd.
     */
    private String gdFid;
    private String carNumber;
    private String carLocation;
    /**
     * Last object passed to the boolean showPoiBubbleOnMap; it is the route destination, so
     * routing cannot start until a bubble has been shown.
     */
    private TIndoorObject mSavedTIndoorObject = null;
    private IndoorTakeMeGoOverLayer mPoiBubbleOverlayer;
    /**
     * Read from the intent, 0 when the extra is absent, and used only in tracking properties.
     */
    private long mallId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_anchor_of_car);
        earlyOnCreate();
        // handleIntent must run before initView, which reads carNumber, carLocation and mPoiId.
        handleIntent();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TBSUtil.updatePageProperties2(this, getCommonProperties());
    }

    private void handleIntent() {
        Intent intent = getIntent();
        mPoiId = intent.getStringExtra("INDOOR_GAODE_MALL_ID");
        mallId = intent.getLongExtra("INDOOR_ALI_MALL_ID", 0l);
        gdFid = intent.getStringExtra(GAODE_STORE_ID_KEY);
        carNumber = intent.getStringExtra(CAR_NUMBER);
        carLocation = intent.getStringExtra(CAR_LOCATION);
    }

    private void initView() {
        topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.setTitle(getString(R.string.parking_findCar_title));

        mCtrlCurrentFloor = (TextView) findViewById(R.id.indoor_floor_current);
        carportInfoLayout = (LinearLayout) findViewById(R.id.carport_info_layout);
        // Returning true consumes every touch on the car-port panel, so touches on it stop here
        // instead of being passed on.
        carportInfoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        carLocationTv = (TextView) findViewById(R.id.carport_location);
        carNumberTv = (TextView) findViewById(R.id.car_number);

        if (!TextUtils.isEmpty(carNumber)) {
            // Only the displayed text is upper-cased; carNumber itself keeps its original case for
            // tracking.
            carNumberTv.setText(carNumber.toUpperCase());
        }
        if (!TextUtils.isEmpty(carLocation)) {
            carLocationTv.setText(carLocation);
        }

        mIndoorView = (IndoorMapView) findViewById(R.id.indoor_mapView);
        super.initIndoorView();
        mIndoorView.setSearchPoiId(mPoiId);
        mIndoorView.setIndoorCallBack(this);
        // Reports the building load started in onSurfaceCreated: a result of 1 continues to
        // onMapLoadingEnd, and any other value logs, shows a toast and closes the screen.
        mIndoorDataManager.setCallback(new IndoorDataManagerEx.MiaoIndoorDataCallback() {
            @Override
            public void onStarting() {
                showProgressDialog(ParkingAnchorOfCarActivity.this.getString(R.string.indoor_data_loading));
            }

            @Override
            public void onEnd(int result) {
                // 关闭加载的提示框
                dismissProgressDialog();

                if (result == 1) {
                    onMapLoadingEnd();
                } else {
                    ParkingLog.log("ParkingNewMain，停车缴费，地图下载失败");
                    ViewUtil.showToast(getString(R.string.indoor_load_error_try));
                    ParkingAnchorOfCarActivity.this.finish();
                }
            }
        });
        mPoiBubbleOverlayer = new IndoorTakeMeGoOverLayer(mIndoorView, new IndoorTakeMeGoOverLayer.BubbleSingleTapListener() {
            @Override
            public void onBubbleSingleTap(TIndoorObject indoorObject) {
                String shopId = indoorObject.getStrFID();
                // When switchCheck fails, only a log line is written and no tracking event is
                // sent.
                if (!switchCheck()) {
                    ParkingLog.log("ParkingNewMain，蓝牙没有打开，无法定位");
                } else {
                    // Routing needs a finished fix, a last result and a shown bubble. Otherwise it
                    // is deferred: if a fix is running, ROUTING mode makes afterLocated open the
                    // route when the fix arrives, else a new fix is started in that mode.
                    if (mIsIndoorLocating && mLocated && mLastLocatingResult != null && mSavedTIndoorObject != null) {

                        if (!NetworkUtil.isNetworkConnected()) {
                            ViewUtil.showToast(getString(R.string.no_net));
                            return;
                        }

                        Intent intent = new Intent(ParkingAnchorOfCarActivity.this, IndoorRouteNewActivity.class);
                        intent.putExtra("INDOOR_ROUTE_START_POINT", mLastLocatingResult);
                        intent.putExtra("INDOOR_GAODE_MALL_ID", mPoiId);
                        intent.putExtra(GAODE_STORE_ID_KEY, mSavedTIndoorObject.getStrFID());
                        startActivity(intent);
                    } else if (mIsIndoorLocating) {
                        // 提示用户定位中
                        mLocatingMode = LocatingMode.ROUTING;
                        showLocatingProgressDialog();
                    } else {
                        doLocationLogic(LocatingMode.ROUTING);
                    }
                    // Reached on every branch after a passed switch check except the no-network
                    // return, so a tap is tracked even when routing is only deferred.
                    Properties properties = getCommonProperties();
                    properties.put("carId", "" + carNumber);
                    properties.put("spotId", "" + shopId);
                    sendUserTrack("CarNav", properties);

                }

            }
        });
        addOverlayer(mPoiBubbleOverlayer);
    }

    /**
     * Runs after a successful building load. It picks the floor, loads it from cache, fits it to
     * the view, labels the floor and shows the target's bubble.
     */
    private void onMapLoadingEnd() {
        mIndoorDataLoaded = true;

        try {
            // For an id such as abc_3_7 the second part gives floor 3. A null id, an id without an
            // underscore, or a non-numeric part throws, and the catch shows a toast and falls back
            // to floor 1.
            String[] ary = gdFid.split("_");
            int i = 1;
            mCurrentFloor = Integer.valueOf(ary[i]);
        } catch (Exception e) {
            e.printStackTrace();
            toast(getString(R.string.indoor_load_error_try));
            mCurrentFloor = 1;
        }
        mIndoorDataManager.setCurrentFloor(mCurrentFloor);
        mIndoorView.fromCacheLoadData(mIndoorDataManager, false);

        // 将地图显示在屏幕中央
        int width = mIndoorView.getWidth();
        int height = mIndoorView.getHeight();
        // Width and height are 0 before the view has been laid out; in that case scaling is
        // skipped and the map keeps its current scale.
        if (width > 0 && height > 0) {
            // 40dp is taken off each dimension so the floor's bounding box fits with a margin.
            int padding = UIUtils.dip2px(this, 40);
            IndoorFloor indoorFloor = mIndoorDataManager.getCurrentFloor();
            if (indoorFloor != null) {
                float scale = GaodeUtils.maxScale(indoorFloor.mMinBoundRect.width(), indoorFloor.mMinBoundRect.height(), width - padding, height - padding);
                mIndoorView.setMapScale(scale);
            } else {
                ViewUtil.showToast(getString(R.string.indoor_sax_data_error));
                // Returning here also skips the floor label, the bubble and the map refresh below.
                return;
            }
        }
        mCtrlCurrentFloor.setText(mIndoorDataManager.getFloorNonaByFloorId(mCurrentFloor));

        if (mIndoorView.getDataManager() != null) {
            // If no object matches gdFid, no bubble is shown and only the refresh runs.
            TIndoorObject find = mIndoorView.getObjectByFindId(gdFid);
            if (find != null) {
                mIndoorView.setSearchPoiObj(find);
                mIndoorView.setClickedPoiObj(find);
                showPoiBubbleOnMap(find, true);
            }
        }
        mIndoorView.refreshIndoorMap();

    }

    /**
     * A null object dismisses the bubble; otherwise the bubble pops at the given floor, and
     * newScale is applied only when it is not null.
     */
    public void showPoiBubbleOnMap(TIndoorObject indoorObject, int oldFloor, Float newScale) {
        if (indoorObject == null) {
            dismissPoiBubble();
        } else {
            popPoiBubble(indoorObject, oldFloor, newScale);
        }
    }

    private void popPoiBubble(TIndoorObject indoorObject, int oldFloor, Float newScale) {
        if (newScale != null) {
            mIndoorView.setMapScale(newScale);
        }
        mPoiBubbleOverlayer.setIndoorObject(indoorObject);
        mPoiBubbleOverlayer.setVisible(true);
        mPoiBubbleOverlayer.setPriority(oldFloor);

        refreshOverlayers(oldFloor);
        mIndoorView.movePointToViewCenter(indoorObject.mIndoorCenter, true);
    }

    @Override
    public void showPoiBubbleOnMap(TIndoorObject indoorObject, boolean autoScale) {
        // A null object is ignored, leaving any current bubble as it is.
        if (indoorObject != null) {
            mSavedTIndoorObject = indoorObject;
            Float newScale = null;
            if (autoScale) {
                // The final scale is the smaller of the floor's cached scale and the scale that
                // fits the object into an 80dp square. With a cached 0.5 and a fit of 0.8, 0.5 is
                // kept; a fit of 0.3 gives 0.3. With no cached scale the fit is used.
                newScale = mIndoorMapScale.getCachedScale(mCurrentFloor);
                IndoorObject o = GaodeUtils.findIndoorObject(mIndoorDataManager, mCurrentFloor, indoorObject.mNaviID);
                if (o == null) {
                    // If the object is not found on the current floor, no bubble is shown,
                    // although mSavedTIndoorObject already points at it.
                    return;
                }
                if (o.mMinBoundRect != null && o.mMinBoundRect.width() > 0 && o.mMinBoundRect.height() > 0) {
                    int padding = UIUtils.dip2px(this, 80);
                    float scale = GaodeUtils.maxScale(o.mMinBoundRect.width(), o.mMinBoundRect.height(), padding, padding);
                    if (newScale == null || !(scale > newScale)) {
                        newScale = scale;
                    }
                } else {
                    // Without a usable bounding box the map scale is left unchanged.
                    newScale = null;
                }
            }

            showPoiBubbleOnMap(indoorObject, mCurrentFloor, newScale);
        }
    }

    @Override
    public void dismissPoiBubble() {
        // Overlayers of the current floor are refreshed so the hidden bubble disappears from the
        // map.
        mPoiBubbleOverlayer.setIndoorObject(null);
        mPoiBubbleOverlayer.setVisible(false);
        refreshOverlayers(mCurrentFloor);
    }

    @Override
    public void updatePopBubble(TIndoorObject indoorObject, boolean autoScale) {
        if (indoorObject != null) {
            // Marks the object as both the search and the clicked object before showing its
            // bubble, as onMapLoadingEnd does for the target.
            mIndoorView.setSearchPoiObj(indoorObject);
            mIndoorView.setClickedPoiObj(indoorObject);
            showPoiBubbleOnMap(indoorObject, autoScale);
        }
    }

    @Override
    protected void onSetLocatingState(boolean isLocating) {

    }

    @Override
    public void onSurfaceCreated() {
        // Starts the building load; progress and result come back through the callback set in
        // initView.
        mIndoorDataManager.loadIndoorBuilding(ParkingAnchorOfCarActivity.this, mPoiId);
    }

    @Override
    public void switchFloorEnd(int targetFloor) {
        dismissProgressDialog();
        // Re-shows the search object's bubble so it is placed and scaled for the floor now shown;
        // a null search object leaves the bubble untouched.
        showPoiBubbleOnMap(mIndoorView.getSearchPoiObj(), true);
        mCtrlCurrentFloor.setText(mIndoorDataManager.getFloorNonaByFloorId(targetFloor));
    }

    @Override
    protected void afterLocated(LocatingResult locatingResult, int failStatus) {
        // NORMAL only follows the fix to its floor. MANUAL also zooms to 0.05 and centres the fix,
        // and ROUTING opens the route screen to mSavedTIndoorObject. Both MANUAL and ROUTING reset
        // the mode to NORMAL, so later fixes only follow floors.
        switch (mLocatingMode) {
            case NORMAL:
                switchFloor(locatingResult.z, false);
                break;
            case MANUAL:    // 需要跳转到定位的地方，并放大地图显示位置
                switchFloor(locatingResult.z, false);
                mLocatingMode = LocatingMode.NORMAL;
                mIndoorView.setMapScale(0.05f);
                // The fix's longitude and latitude are converted to screen and then to canvas
                // coordinates before centring.
                float[] screen = mIndoorView.convertLonlatToScreenPt(new double[]{locatingResult.x, locatingResult.y});
                screen = mIndoorView.convertScreenPtToCanvasPt(screen);
                mIndoorView.movePointToViewCenter(new PointF(screen[0], screen[1]), true);
                mIndoorView.refreshIndoorMap();
                break;
            case ROUTING:
                mLocatingMode = LocatingMode.NORMAL;
                if (mSavedTIndoorObject != null) {

                    if (!NetworkUtil.isNetworkConnected()) {
                        ViewUtil.showToast(getString(R.string.no_net));
                        break;
                    }

                    Intent intent = new Intent(ParkingAnchorOfCarActivity.this, IndoorRouteNewActivity.class);
                    intent.putExtra("INDOOR_ROUTE_START_POINT", mLastLocatingResult);
                    intent.putExtra("INDOOR_GAODE_MALL_ID", mPoiId);
                    intent.putExtra(GAODE_STORE_ID_KEY, mSavedTIndoorObject.getStrFID());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
        // A success event is sent after every fix in any mode, including a routing attempt stopped
        // by the network check.
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        properties.put("carId", "" + carNumber);
        properties.put("spotId", "" + gdFid);
        properties.put("result", "success");
        TBSUtil.ctrlClickedWithLocation(this, "CarNavResult", properties);

    }

    @Override
    protected void onBuildingLocateFailed() {
        // Only user-started modes show a failure toast, so a failed background fix in NORMAL mode
        // stays silent; a fail event is tracked in every case.
        if (mLocatingMode == LocatingMode.MANUAL || mLocatingMode == LocatingMode.ROUTING) {
            ViewUtil.showToast(getString(R.string.indoor_location_failed));
        }
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        properties.put("carId", "" + carNumber);
        properties.put("spotId", "" + gdFid);
        properties.put("result", "fail");
        TBSUtil.ctrlClickedWithLocation(this, "CarNavResult", properties);

    }

    @Override
    protected void showLocatingProgressDialog() {
        // Background fixes in NORMAL mode run without a progress dialog.
        if (mLocatingMode == LocatingMode.MANUAL || mLocatingMode == LocatingMode.ROUTING) {
            super.showLocatingProgressDialog();
        }
    }

    /**
     * Builds a new Properties holding mallId as text on each call, so callers can add keys without
     * affecting other events.
     */
    private Properties getCommonProperties() {
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        return properties;
    }

}
