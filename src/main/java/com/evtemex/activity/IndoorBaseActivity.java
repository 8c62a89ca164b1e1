/*
 * Drives an indoor map screen that shows a building's floors, tracks the user's indoor position
 * and manages drawable overlays; concrete screens subclass it. earlyOnCreate must run first,
 * because it reads the mall id and creates the data manager that floor checks and lookups depend
 * on. startLocation registers mLocationClient with the shared LocationPool. Its callbacks check
 * each fix against the floor list and the floor bounds, then store it and pass it to the locating
 * overlay and afterLocated. Overlays live in one list and are pushed again to the map view for the
 * current floor on each add, remove, floor switch or first fix.
 */
package com.evtemex.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.gallavik.sinan.locating.sdk.LocatingResult;
import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.rendergeodef.Rect2dDouble;
import com.autonavi.indoor2d.sdk.rendergeodef.Rect2dFloat;
import com.autonavi.indoor2d.sdk.view.IndoorCallBack;
import com.evtemex.R;
import com.evtemex.overlayer.IndoorOverLayerBase;
import com.evtemex.overlayer.IndoorOverLayerLocating;
import com.evtemex.utils.ImageUtils;
import com.evtemex.utils.IndoorDataManagerEx;
import com.evtemex.utils.IndoorMapInterfaces;
import com.evtemex.utils.IndoorMapScale;
import com.evtemex.utils.IndoorScreenShot;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.SwitchUtil;
import com.evtemex.utils.UIHelper;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.gaode.GaodeUtils;
import com.evtemex.utils.gaode.LocationPool;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.IndoorFeedbackMenu;
import com.evtemex.view.IndoorSelectPointLayout;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class IndoorBaseActivity extends BaseActivity implements IndoorCallBack,
        IndoorOverLayerBase.ManualOverlayer, IndoorMapInterfaces.LocationControl, IndoorMapInterfaces.SwitchFloor,
        UIHelper.onDialogCancelListener {

    private static final String TAG = IndoorBaseActivity.class.getSimpleName();
    public static final String INDOOR_ALI_MALL_ID = "INDOOR_ALI_MALL_ID";
    public static final String INDOOR_GAODE_MALL_ID = "INDOOR_GAODE_MALL_ID";
    public static final int INDOOR_ITEM_BOUND = 150;
    public static final int INDOOR_MAP_RECT = 80;
    public static final int INDOOR_PARK_RECT = 80;
    public static final int INDOOR_PUBLIC_BOUND = 50;

    protected int mCurrentFloor;
    protected IndoorMapView mIndoorView;
    /**
     * Holds x and y of the latest accepted fix; isPointValid compares x against longitude bounds
     * and y against latitude bounds.
     */
    protected double[] mLocPoint = new double[2];
    // 是否正在室内定位
    protected volatile boolean mIsIndoorLocating = false;
    protected IndoorMapScale mIndoorMapScale;
    protected int mLocatedFloor;
    protected float mOrientation;
    protected float mAccuracy;
    /**
     * Cleared by startLocation, so the next valid fix after a start takes the first-fix path in
     * Locating.
     */
    protected boolean mLocated = false;

    protected IndoorDataManagerEx mIndoorDataManager;
    protected boolean mIndoorDataLoaded = false;
    protected IndoorOverLayerLocating mIndoorOverLayerLocating;
    /**
     * Starts as an empty result and is replaced only by fixes that pass both floor and point
     * validation.
     */
    protected LocatingResult mLastLocatingResult = new LocatingResult();
    /**
     * Only NORMAL starts locating without a progress dialog; doLocationLogic sets this before
     * starting.
     */
    protected LocatingMode mLocatingMode = LocatingMode.NORMAL;

    protected Bitmap mScreenShotBitmap;

    protected ProgressDialog mLoadingDialog;

    public enum LocatingMode {
        NORMAL,
        MANUAL,
        ROUTING
    }

    private PowerManager.WakeLock mWakeLock;

    /**
     * Lets switchFloor apply the very first floor even when mCurrentFloor already holds that id.
     */
    protected boolean mFloorInitial = false;

    protected String mPoiId;

    @Override
    public void onDialogCancel() {
        // Cancelling the progress dialog also ends the locating session.
        stopLocation();
    }


    /**
     * Start marks in epoch milliseconds; -1 means no measurement is pending, and each is reset to
     * -1 once reported, so one start yields at most one event.
     */
    private long switchFloorStartTime = -1;
    private long startLocationTime = -1;

    /**
     * Reports how long the first location callback took after startLocation, only for the three
     * listed screen types; synchronized because it reads and resets startLocationTime.
     * relocateType is 2 when the first argument is true and 1 otherwise; callers pass whether the
     * pool is using Sinan.
     */
    private synchronized void doUTLocation(boolean isOfflineLocation, boolean isSuccess) {
        if (startLocationTime > 0) {
            long ctime = System.currentTimeMillis() - startLocationTime;
            startLocationTime = -1;
            if (this instanceof IndoorMapOnlyActivity || this instanceof IndoorMapAndShopActivity
                    || this instanceof IndoorParkActivity) {
                Properties pp = new Properties();
                pp.put("gaodeMallId", "" + mPoiId);
                pp.put("timeConsuming", "" + ctime);
                int relocateType = isOfflineLocation ? 2 : 1;
                pp.put("is_success", isSuccess ? "1" : "0");
                pp.put("relocateType", "" + relocateType);
                sendUserTrack("Relocate",
                        pp);
            }
        }
    }

    /**
     * Callback object registered with LocationPool under mPoiId; the same instance must be passed
     * to unregisterClient.
     */
    protected LocationPool.LocationClient mLocationClient = new LocationPool.LocationClient() {

        @Override
        public void onBuildingLocated(boolean bLocated, String buildingId) {
            // A failed locate or a building id other than mPoiId ends locating; mPoiId must
            // already be set here or equals throws.
            if (!bLocated || !mPoiId.equals(buildingId)) {
                doUTLocation(
                        LocationPool.getInstance().isUsingSinan(), false);
                dismissProgressDialog();
                stopLocation();
                onBuildingLocateFailed();
            }
        }

        @Override
        public void Locating(LocatingResult obj) {
            // Timing is reported before validation, so even a fix that is then rejected counts as
            // a successful first response.
            doUTLocation(
                    LocationPool.getInstance().isUsingSinan(), true);
            // isPointValid also needs the map view and its building, and returns false while they
            // are missing.
            if (!isFloorValid(obj) || !isPointValid(obj)) {
                return;
            }

            mLastLocatingResult = obj;

            // When the flag is false, the fix is still stored in mLastLocatingResult but the
            // marker and fields below stay unchanged.
            if (mIsIndoorLocating) {
                if (!mLocated) {
                    // 第一次定位完成。
                    if (mIndoorOverLayerLocating != null) {
                        mIndoorOverLayerLocating.updateLocation(obj);
                    }
                    refreshOverlayers(obj.z);
                    // 执行定位完成后处理
                    mLocated = true;
                    dismissProgressDialog();
                }
                mLocPoint[0] = obj.x;
                mLocPoint[1] = obj.y;
                mLocatedFloor = obj.z;
                mOrientation = obj.orientation;
                mAccuracy = obj.accuracy;
                if (mIndoorOverLayerLocating != null) {
                    mIndoorOverLayerLocating.updateLocation(obj);
                }
                // Passes the displayed floor, not obj.z, so subclasses can compare the two.
                afterLocated(obj, mCurrentFloor);

            }
        }
    };

    protected void afterLocated(LocatingResult result, int mCurrentFloor2) {
    }

    /**
     * Turns the floor's bounding box, held as offsets scaled by one million from the building
     * origin, into a lon/lat rectangle and tests the fix against it, edges included. Example: xmin
     * 2500 with building mLon 120.0 gives 120.0025, so a fix x of 120.001 falls outside.
     */
    private boolean isPointValid(LocatingResult obj) {
        if (mIndoorView == null || mIndoorView.getIndoorBuilding() == null) {
            return false;
        }
        IndoorBuilding building = mIndoorDataManager.getCurrentBuilding();
        IndoorFloor floor = mIndoorDataManager.getFloor(obj.z);
        if (building == null || floor == null) {
            return false;
        }
        Rect2dFloat floorRect = getFloorRect(floor);
        double xmin = floorRect.xmin / 1000000f + building.mLon;
        double ymin = floorRect.ymin / 1000000f + building.mLat;
        double xmax = floorRect.xmax / 1000000f + building.mLon;
        double ymax = floorRect.ymax / 1000000f + building.mLat;
        Rect2dDouble rd = new Rect2dDouble(xmin, ymin, xmax, ymax);
        return !(rd.xmin > obj.x || rd.xmax < obj.x || rd.ymin > obj.y || rd.ymax < obj.y);
    }

    /**
     * Linear search of the data manager's floor ids; an empty id list rejects every fix.
     */
    private boolean isFloorValid(LocatingResult obj) {
        boolean bflag = false;
        for (Integer floorid : mIndoorDataManager.getAllFloorIds()) {
            if (floorid.intValue() == obj.z) {
                bflag = true;
                break;
            }
        }
        return bflag;
    }

    /**
     * Computes the axis-aligned bounding box over every point of every geometry ring of the floor.
     * The floor needs at least one ring with at least one point, since the seed comes from
     * get(0).get(0). Example: points (1,5), (4,2) and (3,7) give xmin 1, ymin 2, xmax 4, ymax 7.
     */
    public Rect2dFloat getFloorRect(IndoorFloor indoorFloor) {
        Rect2dFloat rf = new Rect2dFloat();
        float xmin = 0;
        float ymin = 0;
        float xmax = 0;
        float ymax = 0;

        float x = indoorFloor.mGeometryList.get(0).get(0).x;
        float y = indoorFloor.mGeometryList.get(0).get(0).y;
        xmin = x;
        xmax = x;
        ymin = y;
        ymax = y;
        for (int i = 0, isize = indoorFloor.mGeometryList.size(); i < isize; ++i) {
            int pcount = indoorFloor.mGeometryList.get(i).size();
            // The inner loop checks this first point again, so the result is the same either way.
            x = indoorFloor.mGeometryList.get(i).get(0).x;
            y = indoorFloor.mGeometryList.get(i).get(0).y;

            if (x < xmin) {
                xmin = x;
            }
            if (x > xmax) {
                xmax = x;
            }
            if (y < ymin) {
                ymin = y;
            }
            if (y > ymax) {
                ymax = y;
            }
            for (int j = 0; j < pcount; ++j) {
                x = indoorFloor.mGeometryList.get(i).get(j).x;
                y = indoorFloor.mGeometryList.get(i).get(j).y;
                if (x < xmin) {
                    xmin = x;
                }
                if (x > xmax) {
                    xmax = x;
                }
                if (y < ymin) {
                    ymin = y;
                }
                if (y > ymax) {
                    ymax = y;
                }

            }
        }
        rf.xmin = xmin;
        rf.ymin = ymin;
        rf.xmax = xmax;
        rf.ymax = ymax;
        return rf;
    }

    protected void onBuildingLocateFailed() {
        ViewUtil.showToast(getString(R.string.park_locate_failed));
    }

    protected void showLocatingProgressDialog() {
        // isDestroyed does not exist before API 17, so on those devices the dialog is shown
        // without that check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()) {
            showProgressDialog("正在定位中");
        }
    }

    @Override
    public void startLocation() {
        // Ignored while already locating or when the Bluetooth check fails.
        if (!mIsIndoorLocating && switchCheck()) {
            mLocated = false;

            // Only MANUAL and ROUTING modes show the blocking progress dialog.
            if (mLocatingMode != LocatingMode.NORMAL) {
                showLocatingProgressDialog();
            }
            // Set before registering so that doUTLocation can time the pool's first callback.
            startLocationTime = System.currentTimeMillis();
            setLocatingState(true);

            LocationPool pool = LocationPool.getInstance();
            pool.registerClient(mLocationClient, mPoiId);
        }
    }

    @Override
    public void stopLocation() {
        LogUtil.logInfo(TAG, getString(R.string.indoor_stop_location));
        // The dialog is dismissed even when no session is active, for example after a failed
        // start.
        dismissProgressDialog();

        if (mIsIndoorLocating) {
            setLocatingState(false);
            LocationPool pool = LocationPool.getInstance();
            pool.unregisterClient(mLocationClient);
        }
    }

    /**
     * Creates the locating marker overlay; mIndoorView must already exist, since addOverlayer
     * redraws through it.
     */
    protected void initBaseOverlayer(IndoorMapView motionEventIndoorMapView) {
        mIndoorOverLayerLocating = new IndoorOverLayerLocating(this, motionEventIndoorMapView);
        addOverlayer(mIndoorOverLayerLocating);
    }

    // 覆盖物列表
    private List<IndoorOverLayerBase> mOverLayers = new ArrayList<IndoorOverLayerBase>();

    @Override
    public void addOverlayer(IndoorOverLayerBase overlayer) {
        // Duplicates are ignored, so adding the same overlay twice draws it once.
        if (!mOverLayers.contains(overlayer)) {
            mOverLayers.add(overlayer);
        }
        refreshOverlayers(mCurrentFloor);
    }

    @Override
    public void removeOverlayer(IndoorOverLayerBase overlayer) {
        mOverLayers.remove(overlayer);
        // Removed from the view at once, because refreshOverlayers does nothing while another
        // floor is current.
        mIndoorView.removeOverLayerImp(overlayer, false);
        refreshOverlayers(mCurrentFloor);
    }

    @Override
    public void refreshOverlayers(int floorId) {
        // Requests for floors other than the displayed one are ignored; their overlays are drawn
        // when that floor is switched to.
        if (mCurrentFloor == floorId) {
            dismissOverLayers();
            showOverLayers(floorId, false);
            mIndoorView.refreshIndoorMap();
        }
    }

    @Override
    public void switchFloor(int floorId, boolean isAutoLocated) {
        // Ignored until floor data has loaded; once the first floor is set, requests for the
        // current floor are ignored.
        if (!mIndoorDataLoaded) {
            return;
        }
        if (mCurrentFloor == floorId && mFloorInitial) {
            return;
        }

        // An automatic switch made while locating stops the session.
        if (isAutoLocated && mIsIndoorLocating) {
            stopLocation();
        }
        // Read and cleared by doUTSwitchFloor when the view reports switchFloorEnd.
        switchFloorStartTime = System.currentTimeMillis();

        mIndoorView.switchFloor(floorId);
        mIndoorMapScale.applyFloorScale(this, floorId);
        // mCurrentFloor changes only after the view and scale have switched, and overlays are then
        // redrawn for the new floor.
        mCurrentFloor = floorId;
        mFloorInitial = true;

        refreshOverlayers(floorId);

    }

    /**
     * Every change to the locating flag goes through here so that subclasses can react in
     * onSetLocatingState.
     */
    private void setLocatingState(boolean flag) {
        mIsIndoorLocating = flag;
        onSetLocatingState(flag);
    }

    protected void onSetLocatingState(boolean flag) {
    }

    private void dismissOverLayers() {
        mIndoorView.removeAllOverLayer();
    }

    /**
     * Adds visible overlays whose getPriority equals floorId, grouped by layer type 0 to 5 in
     * ascending order, so lower types go in first; overlays of any other type are never added.
     */
    protected void showOverLayers(int floorId, boolean bMerge) {
        for (int layerType = 0; layerType < 6; layerType++) {
            for (IndoorOverLayerBase overlay : mOverLayers) {
                if (overlay.isVisible() && overlay.getPriority() == floorId
                        && overlay.getLayerType() == layerType) {
                    mIndoorView.addOverLayerImp(overlay, bMerge);
                }
            }
        }
    }

    /**
     * mIndoorView and mIndoorDataManager must be set beforehand, since both are bound here.
     */
    protected void initIndoorView() {
        mIndoorMapScale = new IndoorMapScale();
        mIndoorMapScale.bind(mIndoorView, mIndoorDataManager);

        mIndoorScreenShot = new IndoorScreenShot(mIndoorView);
    }

    SwitchUtil mSwitchUtil;

    /**
     * Creates the switch helper and registers its receiver on first use; stopSwitchCheck undoes
     * both, so the next check creates them again.
     */
    protected boolean switchCheck() {
        if (mSwitchUtil == null) {
            mSwitchUtil = new SwitchUtil(this, mPoiId);
            mSwitchUtil.registerReceiver(this);
        }
        return mSwitchUtil.checkBluetooth();
    }

    protected void stopSwitchCheck() {
        if (mSwitchUtil != null) {
            mSwitchUtil.unregisterReceiver(this);
            mSwitchUtil = null;
        }
    }

    /**
     * Toggles locating: stops a running session or starts one in the given mode; the mode is
     * stored even when stopping.
     */
    protected void doLocationLogic(LocatingMode locatingMode) {

        mLocatingMode = locatingMode;

        if (!mIsIndoorLocating) {
            if (switchCheck()) {
                startLocation();
            }
        } else {
            stopLocation();
        }
    }

    /**
     * Reads the mall id from the intent; when it is missing or empty, mIndoorDataManager and
     * mLoadingDialog stay null and later calls that use them fail.
     */
    protected void earlyOnCreate() {
        Intent intent = getIntent();
        try {
            mPoiId = intent.getStringExtra(INDOOR_GAODE_MALL_ID);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (!TextUtils.isEmpty(mPoiId)) {
            mIndoorDataManager = IndoorDataManagerEx.create(mPoiId);
            mLoadingDialog = new ProgressDialog(this);
        }
    }

    @Override
    public void onChangedZoomState(float zoomLevel) {

    }

    @Override
    public void onSingleClickTap(MotionEvent event) {

    }

    @Override
    public void onSurfaceCreated() {

    }

    @Override
    public void onActionUpEvent(MotionEvent event) {
        // After each touch release, the feedback address follows the new map centre.
        setNearestShopName();
        if (mFeedbackMenu != null) {
            mFeedbackMenu.hideTips();
        }
    }

    private IndoorScreenShot mIndoorScreenShot;

    protected IndoorFeedbackMenu mFeedbackMenu;

    /**
     * Looks up objects within INDOOR_PUBLIC_BOUND of the lon/lat under the screen centre on the
     * current floor and takes the first one's name. It falls back to "未知区域" when the list is empty
     * or the name is blank; the floor label is the floor name plus "层".
     */
    public void setNearestShopName() {
        if (mFeedbackMenu != null) {
            String floor = mIndoorDataManager.getFloorNonaByFloorId(mCurrentFloor) + "层";
            double[] lnglat = mIndoorView.convertScreenPtToLonlat(new float[]{
                    UIUtils.getScreenWidth(this) / 2.0f,
                    UIUtils.getScreenHeight(this) / 2.0f});
            List<IndoorObject> poilist = mIndoorDataManager
                    .objectAt(new Point2dFloat(lnglat[0], lnglat[1]), mPoiId,
                            mCurrentFloor, INDOOR_PUBLIC_BOUND,
                            "");
            String nameZn = poilist != null && poilist.size() != 0 ? poilist.get(
                    0).mStrNameZn : "";
            if (TextUtils.isEmpty(nameZn)) {
                nameZn = "未知区域";
            }
            mFeedbackMenu.setAddressAndLngLat(floor, nameZn, lnglat);
        }
    }

    @Override
    public void switchFloorEnd(int floorId) {
        doUTSwitchFloor(floorId);
    }

    /**
     * Selects the object on the map and zooms to fit its minimum bounding rectangle, capped at the
     * floor's cached scale. Example: a fit scale of 3.0 with a cached 2.0 uses 2.0; with no cached
     * value the fit scale is used. An object with no rectangle, or zero width or height, is only
     * selected.
     */
    protected void setScale(IndoorObject obj, int displayWidth, int displayHeight) {
        if (obj != null) {
            TIndoorObject mClkObj = mIndoorView.getClickObject(obj);
            mIndoorView.setClickedPoiObj(mClkObj);

            Float scale = mIndoorMapScale.getCachedScale(mCurrentFloor);
            if (obj.mMinBoundRect != null && obj.mMinBoundRect.width() > 0
                    && obj.mMinBoundRect.height() > 0) {
                float fs = GaodeUtils.maxScale(obj.mMinBoundRect.width(),
                        obj.mMinBoundRect.height(), displayWidth, displayHeight);
                float mapscale = 0;
                if (scale != null && fs > scale) {
                    mapscale = scale;
                } else {
                    mapscale = fs;
                }
                mIndoorView.setMapScale(mapscale);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Keeps the screen bright; acquired in onResume and released in onPause so the two calls
        // stay paired.
        mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                "indoor base view");
        setDialogCancelListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // False on the first resume, so locating is not started automatically; after a pause the
        // earlier state is restored.
        if (mHasSavedLoaction) {
            if (mSavedLocationState) {
                startLocation();
            } else {
                stopLocation();
            }
        }
        mWakeLock.acquire();
    }

    private boolean mHasSavedLoaction = false;
    protected boolean mSavedLocationState;

    @Override
    protected void onPause() {
        super.onPause();
        // Saved before stopLocation, which clears mIsIndoorLocating.
        mSavedLocationState = mIsIndoorLocating;
        mHasSavedLoaction = true;
        stopLocation();
        mWakeLock.release();
        // Unregisters the switch receiver while paused; the next switchCheck registers it again.
        stopSwitchCheck();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mIndoorView != null) {
            mIndoorView.destroyIndoorResource();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press first closes the point picker, then steps up from a submenu, and only
        // otherwise reaches the back handling below.
        if (mFeedbackMenu != null) {
            if (mFeedbackMenu.isSelectPointShowing()) {
                mFeedbackMenu.onSelectPointDone();
                return true;
            } else if (mFeedbackMenu.isMenuShowing()) {
                mFeedbackMenu.showParentMenu();
                return true;
            }
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            IndoorBaseActivity.this.finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Picks the menu type from the concrete subclass, creates the menu once and fills in building
     * and floor names when data exists. It then takes a map screenshot 300 ms later and delivers
     * it to mHandler.
     */
    protected void showFeedbackMenu() {
        IndoorFeedbackMenu.MenuType type = IndoorFeedbackMenu.MenuType.MAP;
        if (this instanceof IndoorRouteNewActivity) {
            type = IndoorFeedbackMenu.MenuType.ROUTE;
        } else if (this instanceof IndoorParkActivity) {
            type = IndoorFeedbackMenu.MenuType.PARK;
        }

        IndoorSelectPointLayout pointLayout = (IndoorSelectPointLayout) findViewById(R.id.indoor_select_point_layout);
        if (mFeedbackMenu == null) {
            mFeedbackMenu = new IndoorFeedbackMenu(this, type, pointLayout);
        }
        if (mIndoorDataManager != null) {
            String address = mIndoorDataManager.getCurrentBuilding().mStrNameZn;
            String floor = mIndoorDataManager.getFloorNonaByFloorId(mCurrentFloor);
            mFeedbackMenu.setRouteNames(address, floor);
        }

        mFeedbackMenu.showMenu(true);

        mIndoorView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mIndoorScreenShot.startScreenShot(mIndoorView, mHandler);

            }
        }, 300);
    }

    /**
     * Reports the time from switchFloor to switchFloorEnd; a switchFloorEnd with no pending start
     * gives ctime 0 and sends nothing.
     */
    protected void doUTSwitchFloor(int floorId) {
        long ctime = 0;
        if (switchFloorStartTime > 0) {
            ctime = System.currentTimeMillis() - switchFloorStartTime;
            switchFloorStartTime = -1;
        }
        if (!TextUtils.isEmpty(mPoiId) && ctime > 0
                && (this instanceof IndoorMapOnlyActivity || this instanceof IndoorMapAndShopActivity)) {
            Properties pp = new Properties();
            pp.put("gaodeMallId", "" + mPoiId);
            pp.put("floorId", "" + floorId);
            pp.put("timeConsuming", "" + ctime);
            sendUserTrack("FloorSwitch", pp);
        }
    }

    /**
     * Sends nothing unless loadMapTime is positive; type is "1" when the map was loaded from
     * storage and "2" otherwise.
     */
    protected void doUTLoadMap(long beginTime, long loadMapTime, boolean bLoadFromSdcard) {
        if (loadMapTime > 0) {
            long ctime = System.currentTimeMillis() - loadMapTime;
            String loadtype = bLoadFromSdcard ? "1" : "2";
            Properties pp = new Properties();
            pp.put("mallId", "" + beginTime);
            pp.put("timeConsuming", "" + ctime);
            pp.put("type", loadtype);
            sendUserTrack("MapLoading", pp);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 with RESULT_OK goes to the feedback menu, which must already exist.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            mFeedbackMenu.onPhotoTaken();
        }
    }

    protected void sendUserTrack(String eventName, Properties pp) {
        TBSUtil.ctrlClickedWithLocation(this, eventName, pp);
    }

    /**
     * Receives the screenshot bitmap and keeps it. It saves a compressed JPEG, with 100 * 1024 as
     * the size argument, under the app files directory and gives the path to the feedback menu;
     * messages with no object are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.obj != null) {
                mScreenShotBitmap = (Bitmap) msg.obj;
                String path = getFilesDir() + "/indoor_feedback_screen_shot.jpg";
                ImageUtils.compressAndSave(mScreenShotBitmap, Bitmap.CompressFormat.JPEG, 100 * 1024, path);
                mFeedbackMenu.setScreenShotPath(path);
            }
        }
    };
}
