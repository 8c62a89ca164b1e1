/*
 * Shows an indoor walking route to a store or a given end point. onCreate reads the destination
 * from the launching intent, as a serialized EndInfo or a store id string, then loads the building
 * through the shared data manager. Location starts once loading succeeds. The first fix starts one
 * route request from the located point, and later fixes follow floor changes and recenter the map.
 * The route loader's callbacks fill the segment pager or close the screen, and pause, segment
 * switches and guide taps send tracking events built from the first, last and end positions.
 */
package com.evtemex.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gallavik.sinan.locating.sdk.LocatingResult;
import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.util.IndoorUtility;
import com.autonavi.indoor2d.sdk.view.IndoorCallBack;
import com.evtemex.R;
import com.evtemex.framework.Keep;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.IndoorDataManagerEx;
import com.evtemex.utils.IndoorMapInterfaces;
import com.evtemex.utils.IndoorMapRoute;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.evtemex.view.SwitchRouteLayout;

import java.io.Serializable;
import java.util.Properties;

/**
 * The activity is the map view's callback, the route loader's result listener and the segment
 * pager's switch listener, so all three report back into this one object.
 */
public class IndoorRouteActivity extends IndoorBaseActivity implements IndoorCallBack, IndoorMapInterfaces.LoadRoutePath, IndoorMapInterfaces.SwitchRoute {

    private static final String TAG = IndoorRouteActivity.class.getSimpleName();

    public static final String INDOOR_ROUTE_ENDINFO = "INDOOR_ROUTE_ENDINFO";
    public static final String INDOOR_ROUTE_FIND_CAR = "INDOOR_ROUTE_FIND_CAR";

    private TextView mCtrlTitle;
    private Button mCtrlCurrentFloor;
    private IndoorMapRoute mIndoorMapRoute;
    protected ProgressDialog mRouteDialog;
    private SwitchRouteLayout mSwitchRouteLayout;
    /**
     * Set on the first location fix and never cleared here, so afterLocated starts at most one
     * route request per activity instance.
     */
    private boolean mHasPlanRequest = false;
    private EndInfo mEndInfo = null;
    /**
     * The code expects underscore-separated parts with the end floor number second, so "abc_3"
     * yields floor 3; the whole string is also the find id of the map object.
     */
    private String mStoreFld = "";
    /**
     * Starts as an empty result so onPause can read it before any fix arrives; the first fix
     * replaces it and it then serves as the route start in tracking.
     */
    private LocatingResult mFirstLocatingResult = new LocatingResult();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Created before the intent is read so requestRoutePlan and dismissRouteDialog always find
        // a dialog object.
        mRouteDialog = new ProgressDialog(this);
        Intent intent = getIntent();
        try {
            // When this extra is present, afterLocated uses it as the destination and ignores the
            // store id.
            if (intent.hasExtra(INDOOR_ROUTE_ENDINFO)) {
                mEndInfo = (EndInfo) intent.getSerializableExtra(INDOOR_ROUTE_ENDINFO);

            }
            // Null when the extra is missing; in afterLocated that makes split throw inside its
            // try, which ends in the no-route toast.
            mStoreFld = intent.getStringExtra("GAODE_STORE_ID_KEY");

        } catch (Exception e) {
            e.printStackTrace();
            ViewUtil.showToast(getString(R.string.indoor_load_error_try));
            finish();
        }

        setContentView(R.layout.activity_indoor_route);
        earlyOnCreate();

        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                TBSUtil.ctrlClickedWithLocation(IndoorRouteActivity.this, "GoBack", properties);
                finish();
            }
        });
        mCtrlTitle = topBar.getTvTitle();
        mCtrlCurrentFloor = (Button) findViewById(R.id.indoor_btn_floornumber);

        // Registered before loadIndoorBuilding at the end of onCreate, because loading reports its
        // start and end through this callback.
        mIndoorDataManager.setCallback(new IndoorDataManagerEx.MiaoIndoorDataCallback() {

            @Override
            public void onStarting() {
                showProgressDialog(getString(R.string.indoor_data_loading));
            }

            @Override
            public void onEnd(int result) {
                // Only a result of 1 counts as success; any other value is shown as a network
                // error and closes the screen. Location starts after the data is cached into the
                // view, so object lookups by find id in afterLocated can succeed.
                if (result == 1) {
                    mCtrlTitle.setText(mIndoorDataManager.getCurrentBuilding().mStrNameZn);
                    mCtrlCurrentFloor.setText(mIndoorDataManager.getFloorNonaByFloorId(mIndoorDataManager.getCurrentFloorId()));
                    mIndoorView.fromCacheLoadData(mIndoorDataManager);
                    mCurrentFloor = 1;
                    mIndoorDataLoaded = true;
                    dismissProgressDialog();
                    startLocation();

                } else {
                    ViewUtil.showToast(getString(R.string.no_net));
                    finish();
                }
            }
        });
        initIndoorView();
        mIndoorMapRoute = new IndoorMapRoute(this, this);
        initRoutePagerView();

        mIndoorDataManager.loadIndoorBuilding(this, mPoiId);
    }

    @Override
    protected void afterLocated(LocatingResult locRet, int preFloor) {
        // Floor following waits until the base class reports mLocated; both the map and the
        // segment pager move to the new floor.
        if (mLocated) {
            if (preFloor != locRet.z) {
                // 楼层变化时自动切楼层
                int currentFloor = locRet.z;
                switchFloor(currentFloor, false);
                mSwitchRouteLayout.onSwitchFloor(currentFloor);
            }
        }

        // After the first request each fix only recenters. The point is converted from lon/lat to
        // screen and then to canvas coordinates, and it is moved to the view center only when it
        // is off screen and on the floor being shown.
        if (mHasPlanRequest) {
            if (!isPointInScreen(locRet) && mCurrentFloor == locRet.z) { // 如果当前视图无法显示定位点，则将定位点移动到屏幕
                float[] pt = mIndoorView.convertLonlatToScreenPt(new double[] {
                        locRet.x, locRet.y
                });
                float[] canvasCenter = mIndoorView.convertScreenPtToCanvasPt(pt);
                mIndoorView.movePointToViewCenter(new PointF(canvasCenter[0], canvasCenter[1]), true);
            }
        } else {
            // The flag is set before the destination checks, so a failed lookup below shows its
            // toast once and is not retried on later fixes.
            mHasPlanRequest = true;
            mFirstLocatingResult = locRet;
            if (mEndInfo == null) {
                int endFoor = 0;
                TIndoorObject endObject = null;
                try {
                    // Floor comes from the second underscore part; a missing part or a non-number
                    // throws here and ends in the no-route toast.
                    endFoor = Integer.valueOf(mStoreFld.split("_")[1]);
                    endObject = mIndoorView.getObjectByFindId(mStoreFld);
                } catch (Exception e) {
                    e.printStackTrace();
                    ViewUtil.showToast(getString(R.string.indoor_no_route));
                    return;
                }
                if (endObject == null) {
                    ViewUtil.showToast(getString(R.string.indoor_no_route));
                    return;
                }
                // The start floor and point come from the base class fields mLocatedFloor and
                // mLocPoint, and the end point comes from the map object's longitude and latitude.
                requestRoutePlan(mPoiId, mLocatedFloor, (float) mLocPoint[0], (float) mLocPoint[1], endFoor, endObject.mLongitude,
                        endObject.mLatitude);
            } else {
                requestRoutePlan(mPoiId, mLocatedFloor, (float) mLocPoint[0], (float) mLocPoint[1], mEndInfo.mFloor, mEndInfo.mX,
                        mEndInfo.mY);
            }
        }
    }

    @Override
    protected void onBuildingLocateFailed() {
        // Launches flagged for finding a car get the parking message and all others the
        // no-building message; both close the screen.
        if (getIntent().hasExtra(INDOOR_ROUTE_FIND_CAR)) {
            ViewUtil.showToast(getString(R.string.park_no_park));
        } else {
            ViewUtil.showToast(getString(R.string.indoor_no_building));
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The event is sent only when the store id resolves to an object on the map, so a launch
        // that carries only an EndInfo sends no RoutingOut event here.
        EndInfo endInfo = getEndInfoById(mStoreFld);
        if (endInfo != null) {
            Properties properties = new Properties();
            properties.put("gaodeMallId", "" + mPoiId);
            if (mStoreFld != null) {
                properties.put("gaodeShopId", "" + mStoreFld);
            }
            properties.put("lng", "" + mLastLocatingResult.x);
            properties.put("lat", "" + mLastLocatingResult.y);
            properties.put("lngStart", "" + mFirstLocatingResult.x);
            properties.put("lngEnd", "" + endInfo.mX);
            properties.put("latStart", "" + mFirstLocatingResult.y);
            properties.put("latEnd", "" + endInfo.mY);
            properties.put("floorId", "" + mLastLocatingResult.z);
            properties.put("floorIdStart", "" + mFirstLocatingResult.z);
            properties.put("floorIdEnd", "" + endInfo.mFloor);
            TBSUtil.ctrlClickedWithLocation(this, "RoutingOut", properties);
        }
    }

    /**
     * Floor comes from the second underscore part of the id, and x and y come from the map
     * object's longitude and latitude. The result is null for an empty id, an unknown object or a
     * parse failure, and mEndId is never filled.
     */
    private EndInfo getEndInfoById(String storeFld) {
        EndInfo endInfo = new EndInfo();
        if (!TextUtils.isEmpty(storeFld)) {
            int endFloor = 0;
            try {
                endFloor = Integer.valueOf(storeFld.split("_")[1]);
                TIndoorObject endObject = mIndoorView.getObjectByFindId(storeFld);
                if (endObject != null) {
                    endInfo.mFloor = endFloor;
                    endInfo.mX = endObject.mLongitude;
                    endInfo.mY = endObject.mLatitude;
                    return endInfo;
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The point counts as visible when its accuracy circle overlaps the view bounds. The bottom
     * limit is raised by the pager height, so with bottom 1000, pager 200, y 850 and radius 20 we
     * get 830 > 800 and the point counts as off screen.
     */
    private boolean isPointInScreen(LocatingResult locRet) {
        boolean ret = false;

        float[] pt = mIndoorView.convertLonlatToScreenPt(new double[] {
                locRet.x, locRet.y
        });
        // Converts the accuracy radius into pixels at the current scale. For example, accuracy 10
        // at a scale of 0.5 gives a radius of 20 px.
        float pixelRadius = locRet.accuracy / mIndoorView.getCurrentScaleAngle();
        if ((pt[0] + pixelRadius < mIndoorView.getLeft()) || (pt[0] - pixelRadius > mIndoorView.getRight())
                || (pt[1] + pixelRadius < mIndoorView.getTop())
                || (pt[1] - pixelRadius > mIndoorView.getBottom() - mSwitchRouteLayout.getHeight())) {
            ret = false;
        } else {
            ret = true;
        }

        return ret;
    }

    @Override
    protected void initIndoorView() {
        // mIndoorView is assigned and given this activity as its callback before the base
        // initialization and the overlay setup run on it.
        mIndoorView = (IndoorMapView) findViewById(R.id.indoor_mapview);
        mIndoorView.setIndoorCallBack(this);
        super.initIndoorView();
        initBaseOverlayer(mIndoorView);
    }

    @Override
    public void onSurfaceCreated() {

    }

    /**
     * Success callback of the route request; nSeg, the number of route segments, goes on to the
     * pager.
     */
    @Override
    public void pathLoaded(int nSeg) {
        dismissRouteDialog();
        handlerRoutePathLoaded(nSeg);
    }

    @Override
    public void pathLoadFailed(boolean isNetWorkProblem) {
        dismissRouteDialog();
        if (isNetWorkProblem) {
            toast("网络不给力哦……");
        }
        finish();
    }

    private void dismissRouteDialog() {
        if (mRouteDialog != null && mRouteDialog.isShowing()) {
            mRouteDialog.dismiss();
        }
    }

    private void showRouteDialog() {
        // Skips showing on a finishing or destroyed activity, where adding the dialog window can
        // fail; isDestroyed exists only from API 17, hence the version check.
        if (isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return;
        }
        if (mRouteDialog != null) {
            if (!mRouteDialog.isShowing()) {
                mRouteDialog.show();
            }
        }
    }

    private void handlerRoutePathLoaded(int nSeg) {
        // Old route overlays are cleared and the view is flagged as in route state before the
        // pager is refilled with the new segments.
        mSwitchRouteLayout.clearOverLayer();
        mIndoorView.isRoutePlanState = true;

        mSwitchRouteLayout.setVisibility(View.VISIBLE);
        mSwitchRouteLayout.resetAdapter(this, mIndoorMapRoute, nSeg);
    }

    /**
     * When the pager is past the first segment it returns to segment 0; when it is already there,
     * the route overlays are cleared.
     */
    private void doRouteStateBack() {
        if (mSwitchRouteLayout.getCurrentItem() != 0) {
            mSwitchRouteLayout.setCurrentItem(0);
        } else {
            mSwitchRouteLayout.clearOverLayer();
        }
    }

    private void initRoutePagerView() {
        mSwitchRouteLayout = (SwitchRouteLayout) findViewById(R.id.indoor_route_switch_layout);
        // Runs after initIndoorView in onCreate because it passes mIndoorView, which is assigned
        // there.
        mSwitchRouteLayout.initial(this, this, mIndoorView, this, mIndoorDataManager);
        mSwitchRouteLayout.setOnSwitchRoute(this);
    }

    private void requestRoutePlan(String buildingId, int nStartLayer, double startX, double startY, int nEndLayer,
            double endX, double endY) {
        // Returning without network leaves mHasPlanRequest set, so no later fix retries the
        // request.
        if (!IndoorUtility.isNetworkConnected(this)) {
            ViewUtil.showToast(getString(R.string.no_net));
            return;
        }
        mRouteDialog.setMessage(getString(R.string.indoor_route_getting));
        mRouteDialog.setCancelable(true);
        showRouteDialog();

        LogUtil.logInfo(
                TAG,
                new StringBuilder().append("from my position,").append(" PoiId: ").append(buildingId)
                        .append(" start floor: ").append(nStartLayer).append(" x: ").append(startX).append(" y: ")
                        .append(startY).append(" end floor: ").append(nEndLayer).append(" x: ").append(endX)
                        .append(" y: ").append(endY).toString());
        Point2dFloat startPoint = new Point2dFloat(startX, startY);
        Point2dFloat endPoint = new Point2dFloat(endX, endY);
        // The result comes back asynchronously through pathLoaded or pathLoadFailed, which dismiss
        // the dialog shown above.
        mIndoorMapRoute.requestRouteBetweenFloors(buildingId, nStartLayer, startPoint, nEndLayer, endPoint);

    }

    @Override
    public void onSingleClickTap(MotionEvent event) {

    }

    @Override
    public void onActionUpEvent(MotionEvent event) {
        LogUtil.logAuto(TAG, "onActionUpEvent");
    }

    @Override
    public void switchFloorEnd(int floor) {
        // Keeps the floor button label in step with the map after each floor switch.
        mCtrlCurrentFloor.setText(mIndoorDataManager.getFloorNonaByFloorId(floor));
    }

    @Override
    public void onChangedZoomState(float zoomScale) {

    }

    /**
     * Serializable so it can travel as an intent extra under INDOOR_ROUTE_ENDINFO. mX and mY are
     * filled from longitude and latitude in getEndInfoById and are read together with mFloor as
     * the route end.
     */
    public static class EndInfo implements Keep, Serializable {
        public int mFloor;
        public double mX;
        public double mY;
        public String mEndId;
    }

    @Override
    public void onSwitchRoute(int totalSegment, int curSegment) {

        // Reports paging between segments with the total and current indices plus the last known
        // location; the shop id is added only when one was given.
        Properties properties = new Properties();
        properties.put("gaodeMallId", "" + mPoiId);
        if (mStoreFld != null) {
            properties.put("gaodeShopId", "" + mStoreFld);
        }
        properties.put("totalSegment", "" + totalSegment);
        properties.put("curSegment", "" + curSegment);
        properties.put("lng", "" + mLastLocatingResult.x);
        properties.put("lat", "" + mLastLocatingResult.y);

        TBSUtil.ctrlClickedWithLocation(this, "RoutingGuideNav", properties);
    }

    @Override
    public void onRouteGuide() {
        // Uses the same mall, shop and last-location properties as onSwitchRoute, without segment
        // counts, under its own event name.
        Properties properties = new Properties();
        properties.put("gaodeMallId", "" + mPoiId);
        if (mStoreFld != null) {
            properties.put("gaodeShopId", "" + mStoreFld);
        }
        properties.put("lng", "" + mLastLocatingResult.x);
        properties.put("lat", "" + mLastLocatingResult.y);
        TBSUtil.ctrlClickedWithLocation(this, "RoutingGuide", properties);
    }
}
