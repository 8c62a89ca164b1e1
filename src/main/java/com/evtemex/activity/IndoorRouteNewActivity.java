/*
 * Guides the user on an indoor map from a located position to a target store or parking slot,
 * using an XML route request whose JSON answer is drawn as a route overlay and as lift markers.
 * onCreate reads the target find id and an optional start fix, and initIndoorView loads the
 * building. onMapLoadingEnd then resolves the target, starts locating and requests a plan. A
 * worker thread posts the request and hands the body to the main thread, where
 * xmlResponseDataparse fills mMultiRoutePathList and starts a 5 s redraw loop. Fixes from
 * afterLocated are applied by a 100 ms refresh loop that updates the marker, distance and hint
 * labels, and starts a new plan after a floor change.
 */
package com.evtemex.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.sinan.locating.sdk.LocatingResult;
import com.autonavi.indoor2d.sdk.model.IndoorPoint;
import com.autonavi.indoor2d.sdk.model.IndoorSearchResult;
import com.autonavi.indoor2d.sdk.model.RoutePathFloor;
import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.request.IndoorServer;
import com.autonavi.indoor2d.sdk.util.IndoorUtility;
import com.autonavi.indoor2d.sdk.view.IndoorCallBack;
import com.autonavi.indoor2d.sdk.view.IndoorCompassWidget;
import com.evtemex.R;
import com.evtemex.business.ShortStoreInfoBusiness;
import com.evtemex.business.datatype.ShortStoreInfo;
import com.evtemex.model.MultiRoutePathData;
import com.evtemex.model.PathDataStartOrEnd;
import com.evtemex.overlayer.IndoorElevatorOverLayer;
import com.evtemex.overlayer.IndoorRouteMineOverLayer;
import com.evtemex.overlayer.IndoorRouteNewPathOverlayer;
import com.evtemex.tlog.LocationLog;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.IndoorDataManagerEx;
import com.evtemex.utils.IndoorMapInterfaces;
import com.evtemex.utils.IndoorNewMapRoute;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.PhenixUtils;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.component.SafeHandler;
import com.evtemex.utils.component.SafeHandlerCallBack;
import com.evtemex.utils.gaode.IndoorRouteTabLayout;
import com.evtemex.utils.gaode.LocationUtils;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.IndoorFeedbackMenu;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen that also acts as the map view callback, the route-load listener (pathLoaded and
 * pathLoadFailed) and the tab listener. Fields such as mIndoorView, mIndoorDataManager, mPoiId,
 * mCurrentFloor, mLastLocatingResult and mLocated are not declared here, so they come from
 * IndoorBaseActivity.
 */
public class IndoorRouteNewActivity extends IndoorBaseActivity implements
        View.OnClickListener, IndoorCallBack, IndoorMapInterfaces.LoadRoutePath, IndoorRouteTabLayout.TabSelectChanged {
    private static final String TAG = IndoorRouteNewActivity.class.getSimpleName();

    /**
     * Intent extra key for a LocatingResult to route from; without it the first fix from the
     * locator becomes the start.
     */
    public static final String INDOOR_ROUTE_START_POINT = "INDOOR_ROUTE_START_POINT";
    /**
     * Only the presence of this extra is checked, in onBuildingLocateFailed, to pick which failure
     * toast is shown.
     */
    public static final String INDOOR_ROUTE_FIND_CAR = "INDOOR_ROUTE_FIND_CAR";

    private LinearLayout mBottomFloorLayout;

    private RelativeLayout mRouteLayout;
    private LinearLayout mCampusLayout;

    private ImageView mBackImageView;
    private ImageButton mBtnRouteModeSwitch;

    private TextView mCtrlCurrentFloor;
    private TextView mTvCurrentFloor;
    private TextView mTvNextFloor;
    private TextView mTvCampusCurrentFloor;
    private LinearLayout mCampusDistanceLayout;
    private LinearLayout mIvCampusDirectionLayout;
    private TextView mTvCampusDistance;
    private CircleImageView mIvCampusBrandLogo;
    private TextView mTvCampusShopName;
    private LinearLayout mFeedbackBtnLayout;

    private IndoorRouteTabLayout mIndoorRouteTabLayout;

    /**
     * True once a plan has been requested for the current start; doAfterLocated refreshes the
     * route UI while it is set and requests a new plan while it is clear.
     */
    private boolean mHasPlanRequest = false;

    /**
     * Target find id with underscore-separated parts, the second of which is the target floor; for
     * example "abc_3_1" gives floor 3.
     */
    private String mStoreFld = "";

    /**
     * Current route start, replaced by every applied fix and read by getXmlRequestString on the
     * worker thread.
     */
    private LocatingResult mStartPt = null;

    private IndoorNewMapRoute mIndoorMapRoute;
    private IndoorRouteNewPathOverlayer mIndoorRouteNewPathOverlayer;
    private MultiRoutePathData mRouteData = new MultiRoutePathData();
    private IndoorCompassWidget mIndoorCompassWidget;
    private IndoorElevatorOverLayer mIndoorElevatorOverLayer;
    private IndoorRouteMineOverLayer mIndoorRouteMineOverLayer;
    /**
     * Gates showLocatingProgressDialog: the base dialog is shown only after onMapLoadingEnd has
     * started a plan from the intent start point.
     */
    private boolean mIsDisableProgressDialog = false;

    /**
     * Follow mode toggled by the route switch button; while false, setMapRotateAngle does nothing
     * and the map stays north-up.
     */
    private boolean mIsRouteModeRotating = false;

    /**
     * Set from isParkSlot and used to report "car" or "shop" in every analytics event.
     */
    private boolean mIsTargetParkSlot = false;

    /**
     * Only the outcome of the first load is kept in pathPlanSuccess and reported as pathPlanResult
     * in onDestroy.
     */
    private boolean isFirstPathPlan = true;
    private boolean pathPlanSuccess = false;
    private ShortStoreInfoBusiness mShortStoreInfoBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        try {
            // Any failure here ends the screen with a toast: a missing store id (null split), an
            // id without an underscore (index out of range) or a non-numeric floor part.
            if (intent.hasExtra(INDOOR_ROUTE_START_POINT)) {
                mStartPt = (LocatingResult) intent.getParcelableExtra(INDOOR_ROUTE_START_POINT);
            }

            mStoreFld = intent.getStringExtra("GAODE_STORE_ID_KEY");
            // The floor part of the find id is the destination floor sent as end.z in every plan
            // request; "abc_3_1" yields 3.
            mTargetFloorId = Integer.valueOf(mStoreFld.split("_")[1]);
        } catch (Exception e) {
            e.printStackTrace();
            ViewUtil.showToast(getString(R.string.indoor_load_error_try));
            finish();
        }

        setContentView(R.layout.activity_indoor_route_new);

        earlyOnCreate();

        mCtrlCurrentFloor = (TextView) findViewById(R.id.tv_floor_number);
        mTvCurrentFloor = (TextView) findViewById(R.id.tv_current_floor);
        mTvNextFloor = (TextView) findViewById(R.id.tv_next_floor);
        mTvNextFloor.setOnClickListener(this);
        mTvCampusCurrentFloor = (TextView) findViewById(R.id.tv_campus_current_floor);

        mBottomFloorLayout = (LinearLayout) findViewById(R.id.bottom_floor_layout);

        mRouteLayout = (RelativeLayout) findViewById(R.id.route_layout);
        mCampusLayout = (LinearLayout) findViewById(R.id.campus_layout);

        mIvCampusDirectionLayout = (LinearLayout) findViewById(R.id.campus_direction_layout);
        mCampusDistanceLayout = (LinearLayout) findViewById(R.id.campus_distance_layout);
        mTvCampusDistance = (TextView) findViewById(R.id.tv_distance);
        mIvCampusBrandLogo = (CircleImageView) findViewById(R.id.iv_brand_logo);
        mTvCampusShopName = (TextView) findViewById(R.id.tv_campus_shop_name);

        mIndoorRouteTabLayout = (IndoorRouteTabLayout) findViewById(R.id.route_tab);
        // Tab index 1 is the one onTabSelectChanged maps to route mode.
        mIndoorRouteTabLayout.setCurrentDrayTab(1);

        mBackImageView = (ImageView) findViewById(R.id.iv_left);
        findViewById(R.id.iv_left_parent).setOnClickListener(this);

        mBtnRouteModeSwitch = (ImageButton) findViewById(R.id.btn_route_switch);
        mBtnRouteModeSwitch.setOnClickListener(this);
        mFeedbackBtnLayout = (LinearLayout) findViewById(R.id.feed_back_btn_layout);
        mFeedbackBtnLayout.setOnClickListener(this);
        // Runs after the views are bound, because it hands mBottomFloorLayout to the position
        // overlay and starts loading the building.
        initIndoorView();

        // In immersive mode the top bar is pushed below the status bar by its height plus 5 dp.
        if (isImmersed()) {
            RelativeLayout topbarLayout = (RelativeLayout) findViewById(R.id.topbar_layout);
            ((FrameLayout.LayoutParams) topbarLayout.getLayoutParams()).topMargin = UIUtils.getStatusBarHeight((Context) this) + UIUtils.dip2px(this, 5f);
            setStatusBarDark(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping the pending fix as well as the loop stops a stale location from being applied
        // when the screen resumes.
        stopRefreshIndoorMap();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!TextUtils.isEmpty(mPoiId)) {
            Properties properties = new Properties();
            properties.put("gaodeMallId", mPoiId);
            TBSUtil.updatePageProperties2(this, properties);
        }
        // The refresh loop needs the building data, so it is restarted only once onMapLoadingEnd
        // has marked the data as loaded.
        if (mIndoorDataLoaded) {
            startRefreshIndoorMap();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShortStoreInfoBusiness != null) {
            mShortStoreInfoBusiness.destroy();
            mShortStoreInfoBusiness = null;
        }
        // Clears the refresh loop, the request timeout and the 5 s redraw loop, so none of them
        // run against the finished screen.
        mHandler.removeCallbacksAndMessages(null);
        mXmlPostHandler.removeCallbacksAndMessages(null);
        Properties properties = new Properties();
        // Session summary: mDistance is the last metre figure from refreshRouteUI, and
        // locateResult reports whether any start point was ever set.
        properties.put("gaodeMallId", "" + mPoiId);
        properties.put("type", mIsTargetParkSlot ? "car" : "shop");
        properties.put("startTime", "" + mStartRoutingTime);
        properties.put("endTime", "" + System.currentTimeMillis());
        properties.put("gaodeShopId", "" + mStoreFld);
        properties.put("curFloor", "" + mCurrentFloor);
        properties.put("targetFloor", "" + mTargetFloorId);
        properties.put("distance", mDistance);
        properties.put("pathPlanResult", pathPlanSuccess ? "success" : "fail");
        properties.put("locateResult", mStartPt != null ? "success" : "fail");
        TBSUtil.commitEvent(this, "RoutingOut", properties);
    }

    @Override
    public void switchFloorEnd(int floorId) {
        // Called by the map after a floor switch; the label shows the floor name looked up from
        // the floor id.
        mCtrlCurrentFloor.setText(mIndoorDataManager.getFloorNonaByFloorId(floorId));
    }

    /**
     * 操作点击监听回调
     */
    @Override
    public void onClick(View v) {
        Properties properties = new Properties();
        properties.put("gaodeMallId", "" + mPoiId);
        int i = v.getId();
        // Turning follow mode off resets the rotation to 0 and reruns handlerRoutePathLoaded so
        // the route and markers are redrawn for the north-up map.
        if (i == R.id.btn_route_switch) {
            mIsRouteModeRotating = !mIsRouteModeRotating;
            if (mIsRouteModeRotating) {
                mBtnRouteModeSwitch.setImageResource(R.drawable.ic_route_switch_blue);
            } else {
                mIndoorView.setMapRotateAngle(0);
                handlerRoutePathLoaded(0);
                mBtnRouteModeSwitch.setImageResource(R.drawable.ic_route_switch_gray);
            }
            properties.put("mode", mIsRouteModeRotating ? "followed" : "fixed");
            TBSUtil.commitEvent(this, "ViewModeSwitch", properties);
        } else if (i == R.id.iv_left_parent) {
            finish();
        } else if (i == R.id.tv_next_floor) {
            // Replanning is offered only while the hint label shows the "tap to replan" text set
            // by the failure paths; the last fix becomes the new start.
            if ("点击重新规划路线".equals(mTvNextFloor.getText().toString())) {
                final LocatingResult end = new LocatingResult();
                end.x = mTargetObject.mLongitude;
                end.y = mTargetObject.mLatitude;
                end.z = mTargetFloorId;
                mStartPt = mLastLocatingResult;
                requestRoutePlan(mPoiId, mStartPt, end, true);
                properties.put("type", mIsTargetParkSlot ? "car" : "shop");
                properties.put("lngStart", "" + mLastLocatingResult.x);
                properties.put("latStart", "" + mLastLocatingResult.y);
                properties.put("lngEnd", "" + mTargetObject.mLongitude);
                properties.put("latEnd", "" + mTargetObject.mLatitude);
                properties.put("floorIdStart", "" + mLastLocatingResult.z);
                properties.put("floorIdEnd", "" + mTargetFloorId);
                TBSUtil.commitEvent(this, "PathPlanRedo", properties);
            }
        } else if (i == R.id.feed_back_btn_layout) {
            showFeedbackMenu();
            // mCurrentStart and mCurrentEnd are set only when a request was actually sent, so the
            // coordinates are attached only after a plan attempt.
            if (mCurrentStart != null && mCurrentEnd != null) {
                mFeedbackMenu.setStartEndLngLat(new double[]{mCurrentStart.x, mCurrentStart.y}, new double[]{mCurrentEnd.x, mCurrentEnd.y});
            }
            // While the feedback menu is open, the floor bar and feedback button are hidden so
            // they do not overlap it.
            mFeedbackMenu.setFeedbackListener(new IndoorFeedbackMenu.FeedbackMenuInterface() {
                @Override
                public void onShowing() {
                    mBottomFloorLayout.setVisibility(View.INVISIBLE);
                    mFeedbackBtnLayout.setVisibility(View.INVISIBLE);

                }

                @Override
                public void onSubmit(String feedbackType) {
                    if (!TextUtils.isEmpty(feedbackType)) {
                        Properties properties = new Properties();
                        properties.put("gaodeMallId", "" + mPoiId);
                        properties.put("type", feedbackType);
                        TBSUtil.commitEvent(IndoorRouteNewActivity.this, "IssueReportSubmit", properties);
                    }
                }

                @Override
                public void onHiding() {
                    mBottomFloorLayout.setVisibility(View.VISIBLE);
                    mFeedbackBtnLayout.setVisibility(View.VISIBLE);
                }
            });
            TBSUtil.commitEvent(this, "IssueReport", properties);
        }
    }

    @Override
    protected void initIndoorView() {
        // mIndoorView must be assigned and its callback set before the base initialisation runs.
        mIndoorView = (IndoorMapView) findViewById(R.id.indoor_mapview);
        mIndoorView.setIndoorCallBack(this);

        super.initIndoorView();

        // Lift markers and the user position overlay are added now; the route line overlay is
        // added later by handlerRoutePathLoaded.
        mIndoorElevatorOverLayer = new IndoorElevatorOverLayer(mIndoorView, null, false);
        mIndoorRouteMineOverLayer = new IndoorRouteMineOverLayer(mIndoorView, mBottomFloorLayout);
        addOverlayer(mIndoorElevatorOverLayer);
        addOverlayer(mIndoorRouteMineOverLayer);

        mIndoorCompassWidget = (IndoorCompassWidget) findViewById(R.id.indoor_compass_widget);
        mIndoorCompassWidget.setIndoorCompassResource(R.drawable.indoor_compass_icon, mIndoorView);
        mIndoorView.setIndoorCompassWidget(mIndoorCompassWidget);

        // Code 1 from the building load means success; any other code ends the screen with a
        // no-network toast.
        mIndoorDataManager.setCallback(new IndoorDataManagerEx.MiaoIndoorDataCallback() {
            @Override
            public void onStarting() {
                showProgressDialog(getString(R.string.indoor_data_loading));
            }

            @Override
            public void onEnd(int code) {
                if (code == 1) {
                    onMapLoadingEnd();
                } else {
                    ViewUtil.showToast(getString(R.string.no_net));
                    finish();
                }
            }
        });
        // Created before the load starts, so it exists when onMapLoadingEnd triggers the first
        // route request and the parsed route is handed to it.
        this.mIndoorMapRoute = new IndoorNewMapRoute(this, this);
        mIndoorDataManager.loadIndoorBuilding(this, mPoiId);
    }

    private void showRouteMode() {
        mRouteLayout.setVisibility(View.VISIBLE);
        mCampusLayout.setVisibility(View.GONE);
        mBackImageView.setImageDrawable(getResources().getDrawable(
                R.drawable.ic_back_gray));
    }

    private void showCampusMode() {
        mRouteLayout.setVisibility(View.GONE);
        mCampusLayout.setVisibility(View.VISIBLE);
        mBackImageView.setImageDrawable(getResources().getDrawable(
                R.drawable.ic_back_white));
    }

    /**
     * Forwards to the base dialog only while mIsDisableProgressDialog is true.
     */
    @Override
    protected void showLocatingProgressDialog() {
        if(mIsDisableProgressDialog) {
            super.showLocatingProgressDialog();
        }
    }

    private void onMapLoadingEnd() {
        // With a start point the map opens on its floor and, in follow mode, is turned by the
        // negated heading; without one, floor 1 is assumed until the first fix arrives.
        if (mStartPt != null) {
            mIndoorDataManager.setCurrentFloor(mStartPt.z);
            setMapRotateAngle(-mStartPt.orientation);
            mCurrentFloor = mStartPt.z;
            mLocatedFloor = mStartPt.z;
        } else {
            mCurrentFloor = 1;
        }

        mCtrlCurrentFloor.setText(mIndoorDataManager.getFloorNonaByFloorId(mIndoorDataManager.getCurrentFloorId()));
        mIndoorView.fromCacheLoadData(mIndoorDataManager, false);

        // The target is resolved from the loaded map by find id; if it is not in the building the
        // screen ends, because every request needs its coordinates and id.
        mTargetObject = mIndoorView.getObjectByFindId(mStoreFld);
        if (mTargetObject == null) {
            ViewUtil.showToast(getString(R.string.indoor_request_end_address_failed));
            finish();
        } else {
            mIsTargetParkSlot = isParkSlot(mTargetObject);
            mIndoorDataLoaded = true;
            dismissProgressDialog();
            startLocation();
            // A known start is planned at once; otherwise the label shows "locating" and
            // doAfterLocated requests the plan from the first fix, because mHasPlanRequest is
            // still false.
            if (mStartPt != null) {
                mHasPlanRequest = true;
                mIsDisableProgressDialog = true;
                final LocatingResult end = new LocatingResult();
                end.x = mTargetObject.mLongitude;
                end.y = mTargetObject.mLatitude;
                end.z = mTargetFloorId;
                mIndoorRouteMineOverLayer.updateLocation(mStartPt, mIsRouteModeRotating);
                requestRoutePlan(mPoiId, mStartPt, end, false);
                mStartRoutingTime = System.currentTimeMillis();
                Properties properties = new Properties();
                properties.put("gaodeMallId", "" + mPoiId);
                properties.put("type", mIsTargetParkSlot ? "car" : "shop");
                properties.put("lngStart", "" + mLastLocatingResult.x);
                properties.put("latStart", "" + mLastLocatingResult.y);
                properties.put("lngEnd", "" + mTargetObject.mLongitude);
                properties.put("latEnd", "" + mTargetObject.mLatitude);
                properties.put("floorIdStart", "" + mLastLocatingResult.z);
                properties.put("floorIdEnd", "" + mTargetFloorId);
                TBSUtil.commitEvent(this, "PathPlan", properties);
                // Already on the target floor at start, so the arrival-on-floor event is sent
                // immediately.
                if(mTargetFloorId == mCurrentFloor) {
                    properties.clear();
                    properties.put("gaodeMallId", "" + mPoiId);
                    properties.put("type", mIsTargetParkSlot ? "car" : "shop");
                    TBSUtil.commitEvent(this, "ArriveAtTargetFloor", properties);
                }
            } else {
                mTvNextFloor.setText("正在定位中...");
            }

            mTvCurrentFloor.setVisibility(View.GONE);
            // 只要处理三种类型，1，公共标，2，停车位，3，电梯和扶梯
            if (isPublic(mTargetObject)) {
                int resId = getResources().getIdentifier("indoor_"
                        + mTargetObject.mStrSNDTType.toLowerCase(), "drawable", getPackageName());
                mLogoBitmap = BitmapFactory.decodeResource(getResources(), resId);
                mLogoBitmap = IndoorRouteNewPathOverlayer.createRoundBitmap(mLogoBitmap, mLogoBitmap.getWidth() / 2, 8);
                mIvCampusBrandLogo.setImageBitmap(mLogoBitmap);
            } else if(isParkSlot(mTargetObject)) {
                mLogoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.indoor_am0022);
                mLogoBitmap = IndoorRouteNewPathOverlayer.createRoundBitmap(mLogoBitmap, mLogoBitmap.getWidth() / 2, 8);
                mIvCampusBrandLogo.setImageBitmap(mLogoBitmap);
            }
            startRefreshIndoorMap();
        }
    }

    private void startRefreshIndoorMap() {
        // Schedules a single tick 100 ms later; the runnable reschedules itself, so the loop runs
        // until stopRefreshIndoorMap removes it.
        mHandler.postDelayed(mRefreshIndoorMapRunnable, 100);
    }

    private void stopRefreshIndoorMap() {
        mLocatingResultToBeRefresh = null;
        mHandler.removeCallbacks(mRefreshIndoorMapRunnable);
    }

    private Runnable mRefreshIndoorMapRunnable = new Runnable() {
        @Override
        public void run() {
            // At most one fix is applied per tick; fixes arriving less than 100 ms apart overwrite
            // each other, and only the newest is applied.
            if(mLocatingResultToBeRefresh != null) {
                doAfterLocated(mLocatingResultToBeRefresh.locatingResult, mLocatingResultToBeRefresh.floor);
                mLocatingResultToBeRefresh = null;
            } else {
                mIndoorView.refreshIndoorMap();
            }
            startRefreshIndoorMap();
        }
    };

    @Override
    protected void afterLocated(LocatingResult locatingResult, int floor) {
        // Only records the fix; doAfterLocated applies it on the next refresh tick on the main
        // thread.
        mLocatingResultToBeRefresh = new CustomLocatingResult(locatingResult, floor);
    }

    /**
     * Last heading applied to the map, compared with each new fix so that small jitter does not
     * rotate the map.
     */
    private float mLastSavedAngle = 0;
    /**
     * Despite its name this holds a timestamp in ms of when a floor mismatch was first seen, with
     * 0 meaning no mismatch is being timed.
     */
    private long mFloorSwitchCount = 0;
    private final int FLOOR_SWITCH_LIMIT = 3000;

    private void doAfterLocated(LocatingResult lr, int floor) {
        // Floor debounce: while a plan exists and the fix floor differs from the shown floor,
        // fixes are ignored for 3 s. For example, a mismatch first seen at t=10000 ignores fixes
        // at 11000 and 12900, and at 13000 the 3000 ms gap is not below the limit, so the switch
        // goes ahead.
        if(mHasPlanRequest && floor != lr.z) {
            if(mFloorSwitchCount == 0) {
                mFloorSwitchCount = System.currentTimeMillis();
            }
            if(System.currentTimeMillis() - mFloorSwitchCount < FLOOR_SWITCH_LIMIT) {
                LogUtil.logInfo(TAG, "mFloorSwitchCount < FLOOR_SWITCH_LIMIT");
                return;
            } else {
                mFloorSwitchCount = 0;
            }
        }
        // Switching floors clears mHasPlanRequest, so the code below requests a new plan from this
        // fix.
        if(mLocated && floor != lr.z) {
            switchFloor(lr.z, false);
            mHasPlanRequest = false;
        }
        // Only changes above 1 degree rotate the map; 90.4 followed by 91.2 differs by 0.8 and is
        // skipped.
        if(Math.abs(lr.orientation - mLastSavedAngle) > 1.0f) {
            setMapRotateAngle(-lr.orientation);
            mLastSavedAngle = lr.orientation;
        }
        mIndoorRouteMineOverLayer.updateLocation(lr, mIsRouteModeRotating);
        mStartPt = lr;
        // With a plan in place only the UI is updated; otherwise a plan is requested from this fix
        // toward the target on mTargetFloorId.
        if (mHasPlanRequest) {
            refreshRouteUI(lr);
        } else {
            mHasPlanRequest = true;
            mStartPt = lr;
            final LocatingResult end = new LocatingResult();
            end.x = mTargetObject.mLongitude;
            end.y = mTargetObject.mLatitude;
            end.z = mTargetFloorId;
            requestRoutePlan(mPoiId, mStartPt, end, false);
            if(mTargetFloorId == mCurrentFloor) {
                Properties properties = new Properties();
                properties.put("gaodeMallId", "" + mPoiId);
                properties.put("type", mIsTargetParkSlot ? "car" : "shop");
                TBSUtil.commitEvent(this, "ArriveAtTargetFloor", properties);
            }
        }
    }

    /**
     * Metres from the latest fix to the end of the current floor segment, written by
     * refreshRouteUI.
     */
    private int mDistance;
    @TargetApi(16)
    private void refreshRouteUI(LocatingResult lr) {
        // Only runs once the route overlay exists for the shown floor and a response has been
        // parsed.
        if (mIndoorRouteNewPathOverlayer != null
                && mIndoorRouteNewPathOverlayer.getFloor() == mCurrentFloor
                && isElevatorRequestFinish) {
            // The last point of the current floor segment is the distance goal: the lift on a
            // multi-floor route, or the destination end on the last floor.
            RoutePathFloor curFloorPathFloor = getPathFormRoute(mIndoorMapRoute, mCurrentFloor + "", false);
            IndoorPoint curFloorPoint = curFloorPathFloor.mPathPointLst.get(curFloorPathFloor.mPathPointLst.size() - 1);
            RoutePathFloor nextFloorPathFloor = getPathFormRoute(mIndoorMapRoute, mCurrentFloor + "", true);

            mIndoorRouteNewPathOverlayer.updateLocation(lr, mLogoBitmap, mIsRouteModeRotating);
            float[] direction = mIndoorRouteNewPathOverlayer.getDirection();
            if (direction != null) {
                mIvCampusDirectionLayout.setRotation(direction[2]);
            }
            // The distance is scaled by 1000 into the metre figure shown, so 0.045 becomes 45,
            // giving "about 45 m". 30 or less shows the "nearby" text instead.
            int distance = (int) (1000 * LocationUtils.calcDistance(lr.y, lr.x, curFloorPoint.y, curFloorPoint.x));
            if (distance > 30) {
                mTvCampusDistance.setText("约" + distance + "米");
            } else {
                mTvCampusDistance.setText("到达附近");
            }
            mDistance = distance;
            // Colours: green when under 30 m on the last floor, red when the third overlay
            // direction value is within ±15, and blue otherwise. At exactly 30 m the "nearby" text
            // appears, but the colour follows the red or blue branch.
            if(distance < 30) {
                if(nextFloorPathFloor == null) {
                    mCampusDistanceLayout.setBackground(getResources().getDrawable(R.drawable.bg_campus_distance_green));
                    mIvCampusBrandLogo.setBorderColor(Color.parseColor("#36d739"));
                }
            } else if(direction != null && Math.abs(direction[2]) < 15){
                mCampusDistanceLayout.setBackground(getResources().getDrawable(R.drawable.bg_campus_distance_red));
                mIvCampusBrandLogo.setBorderColor(Color.parseColor("#fb6363"));
            } else {
                mCampusDistanceLayout.setBackground(getResources().getDrawable(R.drawable.bg_campus_distance_blue));
                mIvCampusBrandLogo.setBorderColor(Color.parseColor("#ffffff"));
            }

            if (nextFloorPathFloor == null) {
                if(distance > 30) {
                    mTvCurrentFloor.setVisibility(View.VISIBLE);
                    mTvCurrentFloor.setText("您当前在" + curFloorPathFloor.mFloorName + "层,距离目标" + distance + "米");
                    mTvNextFloor.setText("顺着路线方向走");
                } else {
                    CharSequence text = mTvNextFloor.getText();
                    // The arrival event is sent only on the change into the "nearby" text, because
                    // the label is checked before it is set.
                    if(text != null && !"抵达目的地附近".equals(text.toString())) {
                        Properties properties = new Properties();
                        properties.put("gaodeMallId", "" + mPoiId);
                        properties.put("startTime", "" + mStartRoutingTime);
                        properties.put("endTime", "" + System.currentTimeMillis());
                        properties.put("type", mIsTargetParkSlot ? "car" : "shop");
                        TBSUtil.commitEvent(this, "ArriveAtTargetNearby", properties);
                    }
                    mTvCurrentFloor.setVisibility(View.GONE);
                    mTvNextFloor.setText("抵达目的地附近");
                    mTvCampusCurrentFloor.setText("");
                }
            }
        }
    }

    private void setMapRotateAngle(float angle) {
        // Rotation is applied only in follow mode; in fixed mode this call does nothing.
        if(mIsRouteModeRotating) {
            mIndoorView.setMapRotateAngle(angle);
        }
    }

    @Override
    protected void onBuildingLocateFailed(){
        // The find-car extra only changes which toast explains the failure.
        if(getIntent().hasExtra(INDOOR_ROUTE_FIND_CAR)) {
            ViewUtil.showToast(getString(R.string.park_no_park));
        } else {
            ViewUtil.showToast(getString(R.string.indoor_no_building));
        }
        finish();
    }

    @Override
    public void pathLoaded(int flag) {
        // Cancels the 10 s timeout; only the first load's success is recorded for the exit event.
        mHandler.removeCallbacks(mRequestOvertimeRunnable);
        handlerRoutePathLoaded(flag);
        if(isFirstPathPlan) {
            pathPlanSuccess = true;
        }
        isFirstPathPlan = false;
    }

    @Override
    public void pathLoadFailed(boolean isHttpFailed) {
        mHandler.removeCallbacks(mRequestOvertimeRunnable);
        // After an HTTP failure, whatever route is still held is reused where possible. A failure
        // that is not an HTTP one prompts the user to replan.
        if (isHttpFailed) {
            ViewUtil.showToast(getString(R.string.no_net));
            doCachePathLogic();
        } else {
            mTvCurrentFloor.setVisibility(View.GONE);
            mTvNextFloor.setText("点击重新规划路线");
        }
        if(isFirstPathPlan) {
            pathPlanSuccess = false;
        }
        isFirstPathPlan = false;
    }

    private void handlerRoutePathLoaded(int flag) {
        // Runs after a parse, on each 5 s tick (message 998), on a mode switch and from the cached
        // fallback. It does nothing without a segment for the shown floor or while
        // isNeedUpdateFlag is clear.
        RoutePathFloor curFloorPathFloor = getPathFormRoute(mIndoorMapRoute, mCurrentFloor + "", false);
        RoutePathFloor nextFloorPathFloor = getPathFormRoute(mIndoorMapRoute, mCurrentFloor + "", true);
        if (null == curFloorPathFloor || !isNeedUpdateFlag) {
            return;
        }
        IndoorPoint curFloorPoint = curFloorPathFloor.mPathPointLst.get(curFloorPathFloor.mPathPointLst.size() - 1);

        mTargetObject = mIndoorView.getObjectByFindId(mStoreFld);
        if (mTargetObject != null && mTargetObject.mName != null) {
            mTvCampusShopName.setText(isParkSlot(mTargetObject)?"停车位":mTargetObject.mName);
        }
        // A following segment means the user must change floors, so lift guidance is shown instead
        // of the route line.
        if (nextFloorPathFloor != null) {
            doElevatorUIRefreshLogic(curFloorPoint);
        } else {
            // The same-floor overlay is built once per request, since isFirstCurRefresh is set
            // again only by requestRoutePlan; later ticks leave it to refreshRouteUI.
            if (!isFirstCurRefresh || isFinishing()) {
                return;
            }
            if (isFirstCurRefresh) {
                isFirstCurRefresh = false;
            }
            // mDistance comes from the latest refreshRouteUI pass, using the same 30 m threshold
            // as there.
            if(mDistance > 30) {
                mTvCurrentFloor.setVisibility(View.VISIBLE);
                mTvCurrentFloor.setText("您当前在" + curFloorPathFloor.mFloorName + "层,距离目标" + mDistance + "米");
                mTvNextFloor.setText("顺着路线方向走");
                mTvCampusCurrentFloor.setText("");
            } else {
                mTvCurrentFloor.setVisibility(View.GONE);
                mTvNextFloor.setText("抵达目的地附近");
                mTvCampusCurrentFloor.setText("");
            }

            if (mTargetObject != null) {
                // 添加路线
                mIndoorRouteNewPathOverlayer = initRoutePath(curFloorPathFloor);
                mIndoorRouteNewPathOverlayer.updateLocation(mStartPt, mLogoBitmap, mIsRouteModeRotating);
                addOverlayer(mIndoorRouteNewPathOverlayer);
                refreshOverlayers(mCurrentFloor);
            }
        }
    }

    /**
     * 判断路线经过的楼层是否一直向上或一直向下
     */
    private boolean isRoutePathSequential(IndoorNewMapRoute indoorMapRoute) {
        // Null or empty routes count as sequential. Equal neighbouring floors fall into the down
        // branch, so [1,2,3] is true, [1,3,2] is false, and [2,2,3] is also false because 2→2
        // counts as down and then 2→3 goes up.
        boolean isSequential = true;
        if (indoorMapRoute != null && indoorMapRoute.getPathFloorCount() != 0) {
            List<RoutePathFloor> routeList = indoorMapRoute.getRoutePaths();
            int preFloor = Integer.parseInt(routeList.get(0).mFloorNumber);
            Sequential se = Sequential.UNKNOWN;
            for (int i = 1; i < routeList.size(); i++) {
                int currFloor = Integer.parseInt(routeList.get(i).mFloorNumber);
                if (currFloor > preFloor) {
                    if (se == Sequential.DOWN) {
                        isSequential = false;
                        break;
                    }
                    se = Sequential.UP;
                } else {
                    if (se == Sequential.UP) {
                        isSequential = false;
                        break;
                    }
                    se = Sequential.DOWN;
                }
                preFloor = currFloor;
            }
        }
        return isSequential;
    }

    /**
     * 在同层的两段路线中选出起点离当前位置较近的一段
     */
    private int getTargetPathIndex(List<Integer> sameFloorList, IndoorPoint currPoint) {
        // Handles exactly two indices and returns the one whose segment starts closer to
        // currPoint, with ties going to the second; any other list size yields index 0.
        if(sameFloorList != null && sameFloorList.size() == 2) {
            RoutePathFloor routePathFloor1 = mIndoorMapRoute.getPathFloor(sameFloorList.get(0));
            IndoorPoint routePoint1 = routePathFloor1.mPathPointLst.get(0);
            RoutePathFloor routePathFloor2 = mIndoorMapRoute.getPathFloor(sameFloorList.get(1));
            IndoorPoint routePoint2 = routePathFloor2.mPathPointLst.get(0);

            double distance1 = 1000 * LocationUtils
                    .calcDistance(routePoint1.y, routePoint1.x, currPoint.y, currPoint.x);
            double distance2 = 1000 * LocationUtils
                    .calcDistance(routePoint2.y, routePoint2.x, currPoint.y, currPoint.x);
            return distance1 < distance2 ? sameFloorList.get(0) : sameFloorList.get(1);
        }
        return 0;
    }

    /**
     * 获取同层的路线集合
     */
    private List<Integer> getPathIndexsOfSameFloor(List<RoutePathFloor> routePathFloors) {
        // Returns the indices of segments whose floor number appears more than once, [0] for a
        // single segment and null for null or empty input. For example floors ["1","2","1"] give
        // [0,2]; the check compares every pair.
        List<Integer> routeList = null;
        if(routePathFloors != null && routePathFloors.size() != 0) {
            routeList = new ArrayList<Integer>();
            if(routePathFloors.size() == 1) {
                routeList.add(0);
            } else {
                for (int i = 0; i < routePathFloors.size(); i++) {
                    int count = 0;
                    for (int j = 0; j < routePathFloors.size(); j++) {
                        if(routePathFloors.get(i).mFloorNumber.equals(
                                routePathFloors.get(j).mFloorNumber)) {
                            count++;
                        }
                    }
                    if(count > 1) {
                        routeList.add(i);
                    }
                }
            }
        }
        return routeList;
    }

    private void doElevatorUIRefreshLogic(IndoorPoint curFloorPoint) {
        RoutePathFloor nextFloorPathFloor = getPathFormRoute(mIndoorMapRoute, mCurrentFloor + "", true);
        RoutePathFloor targetPathFloor = mIndoorMapRoute.getPathFloor(mIndoorMapRoute.getPathFloorCount() - 1);
        if(nextFloorPathFloor != null && targetPathFloor != null) {
            int targetLevel = 0;
            // A route that only rises or only falls names its final floor as the goal; otherwise
            // the next segment's floor is named. If the current floor is below the goal the text
            // says go up, otherwise go down, so an equal floor also says down.
            if(isRoutePathSequential(mIndoorMapRoute)) {
                targetLevel =  Integer.parseInt(targetPathFloor.mFloorNumber);
            } else {
                targetLevel = Integer.parseInt(nextFloorPathFloor.mFloorNumber);
            }
            mCampusDistanceLayout.setVisibility(View.GONE);
            mTvCurrentFloor.setVisibility(View.VISIBLE);
            mTvCurrentFloor.setText("您当前在" + mIndoorDataManager.getFloorNonaByFloorId(mCurrentFloor)
                    + "层");
            String hintText = "请先到";
            try {
                if(mCurrentFloor < targetLevel) {
                    hintText = "请先上到";
                } else {
                    hintText = "请先下到";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mTvNextFloor.setText(hintText
                    + mIndoorDataManager.getFloorNonaByFloorId(targetLevel) + "层");
            mTvCampusCurrentFloor.setText("您当前在" + mIndoorDataManager.getFloorNonaByFloorId(mCurrentFloor)
                    + "层，" + hintText
                    + mIndoorDataManager.getFloorNonaByFloorId(targetLevel) + "层");
            showNewElevatorOverLayer(curFloorPoint);
        }
    }

    private void showNewElevatorOverLayer(IndoorPoint curFloorPoint) {
        // Both type lists from the data manager are merged into one candidate list by appending
        // the second into the first.
        final ArrayList<IndoorSearchResult> elevatorList = (ArrayList<IndoorSearchResult>) mIndoorDataManager.selectBySNDTType(mPoiId, "AM1010");
        final ArrayList<IndoorSearchResult> escalatorList = (ArrayList<IndoorSearchResult>) mIndoorDataManager.selectBySNDTType(mPoiId, "AM1011");
        ArrayList<IndoorSearchResult> tempAheadList = elevatorList;
        if (tempAheadList == null) {
            tempAheadList = escalatorList;
        } else if (escalatorList != null) {
            for (IndoorSearchResult res : escalatorList) {
                tempAheadList.add(res);
            }
        }
        // Lifts confirmed usable by the alternative routes; without any, only the overlays are
        // refreshed, and the toast appears only once a response has been parsed.
        ArrayList<IndoorSearchResult> busyInfos = getReachableLiftArray();
        if(busyInfos == null || busyInfos.size() == 0) {
            refreshOverlayers(mCurrentFloor);
            if(isElevatorRequestFinish) {
                ViewUtil.showToast("当前楼层没有电梯");
            }
            return;
        }
        final ArrayList<IndoorSearchResult> elevatorSearchResults = filterPubResultByFloorId(tempAheadList, mCurrentFloor);
        final ArrayList<IndoorSearchResult> busyPubInfos =  filterPubResultByFloorId(busyInfos, mCurrentFloor);
        if(elevatorSearchResults == null) {
            ViewUtil.showToast("当前楼层没有电梯");
        } else {
            if (curFloorPoint != null) {
                // The lift nearest the end of the current floor segment is listed first, followed
                // by up to three others chosen by sortPubResultByDistance from the user's
                // position.
                ArrayList<IndoorSearchResult> currentLiftList = sortResult(new double[]{curFloorPoint.x, curFloorPoint.y}, elevatorSearchResults);
                if (currentLiftList.size() == 0) {
                    return;
                }
                final ArrayList<IndoorSearchResult> sortLift = sortPubResultByDistance(new double[]{mStartPt.x, mStartPt.y}, busyPubInfos, currentLiftList.get(0));
                if(sortLift == null) {
                    return;
                }
                sortLift.add(0, currentLiftList.get(0));
                mIndoorElevatorOverLayer.updateResults(sortLift, true, mCurrentFloor);
                mIndoorView.setSelectObjList(getFloorList(sortLift));
                // The camera is fitted to the markers once per request; requestRoutePlan sets the
                // flag again.
                if (isFirstMoveToFitPosition && !isFinishing()) {
                    moveToFitPosition(sortLift);
                    isFirstMoveToFitPosition = false;
                }
            } else {
                ArrayList<IndoorSearchResult> result2 = sortPubResultByDistance(new double[]{mStartPt.x, mStartPt.y}, busyPubInfos);
                if(result2 != null) {
                    mIndoorElevatorOverLayer.updateResults(result2, true, mCurrentFloor);
                    mIndoorView.setSelectObjList(getFloorList(result2));
                    if (isFirstMoveToFitPosition && !isFinishing()) {
                        moveToFitPosition(result2);
                        isFirstMoveToFitPosition = false;
                    }
                } else {
                    return;
                }
            }
            refreshOverlayers(mCurrentFloor);
        }
    }

    private void showElevatorOverLayer(IndoorPoint curFloorPoint) {
        final ArrayList<IndoorSearchResult> elevatorList = (ArrayList<IndoorSearchResult>) mIndoorDataManager.selectBySNDTType(mPoiId, "AM1010");
        final ArrayList<IndoorSearchResult> escalatorList = (ArrayList<IndoorSearchResult>) mIndoorDataManager.selectBySNDTType(mPoiId, "AM1011");
        ArrayList<IndoorSearchResult> tempAheadList = elevatorList;
        ArrayList<IndoorSearchResult> result;
        if (tempAheadList == null) {
            tempAheadList = escalatorList;
        } else if (escalatorList != null) {
            for (IndoorSearchResult res : escalatorList) {
                tempAheadList.add(res);
            }
        }
        if(tempAheadList == null || tempAheadList.size() == 0) {
            refreshOverlayers(mCurrentFloor);
            ViewUtil.showToast("当前楼层没有电梯");
            return;
        }
        final ArrayList<IndoorSearchResult> elevatorSearchResults = filterPubResultByFloorId(tempAheadList, mCurrentFloor);
        if (curFloorPoint != null) {
            ArrayList<IndoorSearchResult> result0 = sortResult(new double[]{curFloorPoint.x, curFloorPoint.y}, elevatorSearchResults);
            result = sortPubResultByDistance(new double[]{mStartPt.x, mStartPt.y}, elevatorSearchResults, result0.get(0));
            result.add(0, result0.get(0));
        } else {
            result = sortPubResultByDistance(new double[]{mStartPt.x, mStartPt.y}, elevatorSearchResults);
        }
        mIndoorElevatorOverLayer.updateResults(result, true, mCurrentFloor);
        mIndoorView.setSelectObjList(getFloorList(result));
        moveToFitPosition(result);
        refreshOverlayers(mCurrentFloor);
    }

    /**
     * Returns the segment for the given floor, or the one after it when isNext is set; null when
     * there is no route, the floor is not on it, or the floor's segment is the last.
     */
    private RoutePathFloor getPathFormRoute(IndoorNewMapRoute indoorMapRoute, String floor, boolean isNext) {
        RoutePathFloor path = null;
        if (indoorMapRoute != null && indoorMapRoute.getPathFloorCount() != 0) {
            if(floor == null || TextUtils.isEmpty(floor)) {
                return null;
            }

            List<RoutePathFloor> routePathFloors = indoorMapRoute.getRoutePaths();
            int curIdx = -1;
            for (int i = 0; i < routePathFloors.size(); i++) {
                if(floor.equals(routePathFloors.get(i).mFloorNumber)) {
                    curIdx = i;
                    break;
                }
            }

            if (curIdx == -1) {
                return null;
            }
            List<Integer> sameFloorList = getPathIndexsOfSameFloor(indoorMapRoute.getRoutePaths());
            // When the route revisits a floor, the copy whose start is nearer the last fix is
            // chosen. With floors ["1","2","1"] and the user near the start of segment 2, floor
            // "1" resolves to index 2, and its next segment is null, so it is handled as the final
            // floor.
            if(sameFloorList != null && sameFloorList.size() > 1) {
                IndoorPoint currPoint = new IndoorPoint();
                currPoint.x = mLastLocatingResult.x;
                currPoint.y = mLastLocatingResult.y;
                int targetIndex = getTargetPathIndex(sameFloorList, currPoint);
                if(floor.equals(routePathFloors.get(targetIndex).mFloorNumber)) {
                    curIdx = targetIndex;
                }
            }
            if (!isNext) {
                path = routePathFloors.get(curIdx);
            } else {
                if (curIdx < (routePathFloors.size() - 1)) {
                    curIdx++;
                    path = routePathFloors.get(curIdx);
                } else {
                    path = null;
                }
            }
        }
        return path;
    }

    /**
     * Default route endpoint, used unless the server system property supplies a base address.
     */
    private static final String REQUEST_PATH = "https://m5.amap.com/ws/transfer/navigation/indoor";

    /**
     * Cleared at the start of each request and set by xmlResponseDataparse once a response parses;
     * it stops the worker's retries and gates refreshRouteUI.
     */
    private boolean isElevatorRequestFinish;

    private JSONObject mJsonObject;
    /**
     * Last error code handed to mIndoorMapRoute: 10012 for a non-200 reply, 10016 for a request
     * exception and 10011 for a parse failure.
     */
    private int mErrorCode = 1;

    /**
     * Routes of the latest response in order: index 0 is the user-to-target route, followed by a
     * pair for each lift on the current floor, as built by getXmlRequestString.
     */
    private ArrayList<MultiRoutePathData> mMultiRoutePathList = new ArrayList<>();

    /**
     * Scratch object filled by parseRouteInfo and parsePath; replaced by a fresh instance for each
     * route in xmlResponseDataparse.
     */
    private MultiRoutePathData mMultiRoutePathData = new MultiRoutePathData();

    class mXmlPostRunnable implements Runnable {
        @Override
        public void run() {
            // Calls execXmlRequestTask at most twice while no response has parsed: i becomes 1 and
            // 2 for the calls, and 3 breaks. If it is still unfinished, a failure is posted to the
            // main thread, which checks the flag again there because a parse may have finished in
            // the meantime.
            int i = 0;
            try {
                while (!isElevatorRequestFinish) {
                    if (++i < 3) {
                        execXmlRequestTask();
                    } else {
                        break;
                    }
                }
                if (!isElevatorRequestFinish && i >= 3) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isElevatorRequestFinish) {
                                pathLoadFailed(false);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Start and end coordinates of the last request sent, passed to the feedback menu.
     */
    private Point2dFloat mCurrentStart;
    private Point2dFloat mCurrentEnd;
    /**
     * Enables handlerRoutePathLoaded and the 5 s redraw loop; cleared by each request and set
     * after a parse or a cached-route reuse.
     */
    private boolean isNeedUpdateFlag;

    private boolean isFirstCurRefresh;

    private boolean isFirstMoveToFitPosition;

    /**
     * Floor value returned by getFloorIdByFID for an id without an underscore.
     */
    private static final int INVALID_FLOOR = -100;

    /**
     * 记录当前建筑物 寻路的楼层
     */
    private int mNextRouteFloor = INVALID_FLOOR;

    private void requestRoutePlan(String bid, LocatingResult start, LocatingResult end, boolean isFirstRequest) {
        // Without a network no request is sent: the position overlay stays on the map and the
        // label offers a replan.
        if(!IndoorUtility.isNetworkConnected(this)) {
            ViewUtil.showToast(getString(R.string.no_net));
            isNeedUpdateFlag = false;
            addOverlayer(mIndoorRouteMineOverLayer);
            refreshOverlayers(mCurrentFloor);
            mTvCurrentFloor.setVisibility(View.GONE);
            mTvNextFloor.setText("点击重新规划路线");
            mTvCurrentFloor.setText("");
        } else {
            mTvCurrentFloor.setVisibility(View.GONE);
            mTvNextFloor.setText("正在规划线路...");
            Point2dFloat startPointF = new Point2dFloat(start.x, start.y);
            Point2dFloat endPointF = new Point2dFloat(end.x, end.y);
            mCurrentStart = startPointF;
            mCurrentEnd = endPointF;
            // Per-request flags are reset before the worker starts, so the one-time overlay build
            // and camera fit happen again for the new route.
            isElevatorRequestFinish = false;
            isFirstMoveToFitPosition = true;
            isFirstCurRefresh = true;
            isNeedUpdateFlag = false;
            new Thread(new mXmlPostRunnable()).start();
            // If neither pathLoaded nor pathLoadFailed cancels it within 10 s, the timeout shows a
            // failure toast and the replan prompt; the worker thread keeps running.
            mHandler.postDelayed(mRequestOvertimeRunnable, 10000);
        }
    }

    private Runnable mRequestOvertimeRunnable = new Runnable() {

        @Override
        public void run() {
            ViewUtil.showToast("规划路线失败，请重试");
            mTvCurrentFloor.setVisibility(View.GONE);
            mTvNextFloor.setText("点击重新规划路线");
        }
    };

    private void doCachePathLogic() {
        // Fallback after an HTTP failure, using the route still held by mIndoorMapRoute. If the
        // shown floor has a segment and the user is under 30 m from its first point (for example
        // 0.012 scaled to 12 m), the route is reused; otherwise a replan is offered.
        RoutePathFloor curFloorPathFloor = getPathFormRoute(mIndoorMapRoute, mCurrentFloor + "", false);
        if (null == curFloorPathFloor) {
            IndoorPoint curFloorPoint = new IndoorPoint();
            curFloorPoint.x = mLastLocatingResult.x;
            curFloorPoint.y = mLastLocatingResult.y;
            RoutePathFloor nextFloorPathFloor = getPathFormRoute(mIndoorMapRoute, mCurrentFloor + "", true);
            if (nextFloorPathFloor != null) {
                doElevatorUIRefreshLogic(curFloorPoint);
            } else {
                mTvCurrentFloor.setVisibility(View.GONE);
                mTvNextFloor.setText("点击重新规划路线");
            }
        } else {
            IndoorPoint curFloorPoint = curFloorPathFloor.mPathPointLst.get(0);
            int distance = (int) (1000 * LocationUtils.calcDistance(mLastLocatingResult.y, mLastLocatingResult.x, curFloorPoint.y,
                    curFloorPoint.x));
            if (distance < 30) {
                isNeedUpdateFlag = true;
                handlerRoutePathLoaded(0);
            } else {
                mTvCurrentFloor.setVisibility(View.GONE);
                mTvNextFloor.setText("点击重新规划路线");
            }
        }
    }

    private ArrayList<IndoorSearchResult> sortPubResultByDistance(final double[] origin,
                                                                 final ArrayList<IndoorSearchResult> searchResults,
                                                                 final IndoorSearchResult currentFloorRes) {
        ArrayList<IndoorSearchResult> result = new ArrayList<IndoorSearchResult>();
        // Candidates are sorted by distance from origin, and the already chosen lift is skipped by
        // find id. A candidate is kept only if it is more than 0.01 (10 m after the class's ×1000
        // scaling) from both the chosen lift and the previously kept candidate, and at most three
        // are kept.
        ArrayList<IndoorSearchResult> sortResult = sortResult(origin, searchResults);
        if(searchResults != null && !(searchResults.size() == 0)) {
            IndoorSearchResult preInfo = currentFloorRes;
            for(int i = 0; i < sortResult.size(); i++) {
                TIndoorObject curInfo;
                IndoorSearchResult currentPubInfo = sortResult.get(i);
                // 跳过已选中的同一个电梯
                if(currentPubInfo.mFindId.equals(currentFloorRes.mFindId)) {
                    continue;
                }
                TIndoorObject currInfo = mIndoorView.getObjectByFindId(currentFloorRes.mFindId);
                if(i == 0) {
                    curInfo = currInfo;
                } else {
                    curInfo = mIndoorView.getObjectByFindId(preInfo.mFindId);
                }
                TIndoorObject nextInfo = mIndoorView.getObjectByFindId(currentPubInfo.mFindId);
                if(currInfo != null && curInfo != null && nextInfo != null) {
                    double distance = LocationUtils.calcDistance(currInfo.mLatitude, currInfo.mLongitude, nextInfo.mLatitude, nextInfo.mLongitude);
                    double distance2 = LocationUtils.calcDistance(curInfo.mLatitude, curInfo.mLongitude, nextInfo.mLatitude, nextInfo.mLongitude);
                    if(distance > 0.01 && distance2 > 0.01) {
                        result.add(sortResult.get(i));
                        preInfo = currentPubInfo;
                    }
                }
                if(result.size() >= 3) {
                    break;
                }
            }
        } else {
            result = null;
        }
        return result;
    }

    private ArrayList<IndoorSearchResult> sortPubResultByDistance(final double[] origin,
                                                                 final ArrayList<IndoorSearchResult> searchResults) {
        ArrayList<IndoorSearchResult> result = new ArrayList<IndoorSearchResult>();
        ArrayList<IndoorSearchResult> sortResult = sortResult(origin, searchResults);
        if(searchResults != null && !(searchResults.size() == 0)) {
            if(searchResults.size() == 1) {
                result = searchResults;
            } else {
                // The nearest candidate serves only as the first spacing reference; kept entries
                // start from the second, need more than 0.015 (15 m) from the previous kept one,
                // and stop at two. A single candidate list is returned as it is.
                IndoorSearchResult preInfo = sortResult.get(0);
                for(int i = 1; i < sortResult.size(); i++) {
                    IndoorSearchResult currentPubInfo = sortResult.get(i);
                    TIndoorObject currInfo = mIndoorView.getObjectByFindId(preInfo.mFindId);
                    TIndoorObject nextInfo = mIndoorView.getObjectByFindId(currentPubInfo.mFindId);
                    double distance = LocationUtils.calcDistance(currInfo.mLatitude, currInfo.mLongitude, nextInfo.mLatitude, nextInfo.mLongitude);
                    if(distance > 0.015) {
                        result.add(sortResult.get(i));
                        preInfo = currentPubInfo;
                    }
                    if(result.size() >= 2) {
                        break;
                    }
                }
            }
        } else {
            result = null;
        }
        return result;
    }

    private ArrayList<IndoorSearchResult> sortResult(final double[] origin,
                                                  final ArrayList<IndoorSearchResult> searchResults) {
        // Sorts a copy, leaving the caller's list unchanged. origin holds x then y, so index 1 is
        // passed as latitude; entries whose object cannot be found are ordered before the entry
        // they are compared with.
        ArrayList<IndoorSearchResult> sortResult = new ArrayList<IndoorSearchResult>(searchResults);
        if(sortResult.size() > 0) {
            Collections.sort(sortResult, new Comparator<IndoorSearchResult>() {
                @Override
                public int compare(IndoorSearchResult lhs, IndoorSearchResult rhs) {
                    return compareByDistance(lhs, rhs);
                }
                public int compareByDistance(IndoorSearchResult lhs, IndoorSearchResult rhs) {
                    final TIndoorObject target1 = mIndoorView.getObjectByFindId(lhs.mFindId);
                    if(target1 == null) {
                        return -1;
                    }
                    final double distance1 = LocationUtils.calcDistance(origin[1], origin[0],
                            target1.mLatitude, target1.mLongitude);
                    final TIndoorObject target2 = mIndoorView.getObjectByFindId(rhs.mFindId);
                    if(target2 == null) {
                        return 1;
                    }
                    final double distance2 = LocationUtils.calcDistance(origin[1], origin[0],
                            target2.mLatitude, target2.mLongitude);
                    return distance1 > distance2? 1 : -1;
                }
            });
        }
        return sortResult;
    }

    /**
     * 公共标,电梯，扶梯按楼层过滤
     */
    private ArrayList<IndoorSearchResult> filterPubResultByFloorId(final ArrayList<IndoorSearchResult> searchResults,
                                                                  final int curFloorId) {
        // Keeps entries whose find id carries curFloorId as its second part; the input must be
        // non-null, which is why callers substitute empty lists.
        ArrayList<IndoorSearchResult> result = new ArrayList<IndoorSearchResult>();
        for (IndoorSearchResult searchResult : searchResults) {
            if (getFloorIdByFID(searchResult.mFindId) == curFloorId) {
                result.add(searchResult);
            }
        }
        return result;
    }

    /**
     * stroeId_floorId_type
     *
     * @return floorId
     */
    private int getFloorIdByFID(String fID) {
        // "abc_3_2" yields 3, and "abc" yields INVALID_FLOOR; a non-numeric second part throws
        // NumberFormatException.
        int floorid = INVALID_FLOOR;
        String[] arr = fID.split("_");
        if(arr.length > 1) {
            return Integer.valueOf(arr[1]);
        }
        return floorid;
    }

    /**
     * 获取选中电梯的FindId列表
     *
     * @param list 选中的电梯的信息
     */
    private ArrayList<String> getFloorList(final ArrayList<IndoorSearchResult> list) {
        // The find ids of the chosen lifts are passed to setSelectObjList to highlight them on the
        // map.
        ArrayList<String> floorlist = new ArrayList<String>();
        for (IndoorSearchResult indoorGaodeSearchResult : list) {
            floorlist.add(indoorGaodeSearchResult.mFindId);
        }
        return floorlist;
    }

    private IndoorRouteNewPathOverlayer initRoutePath(RoutePathFloor path) {
        // The overlay takes the top of the floor bar as a layout value.
        IndoorRouteNewPathOverlayer indoorRouteNewPathOverlayer = new IndoorRouteNewPathOverlayer(mIndoorView, mBottomFloorLayout.getTop());
        List<IndoorPoint> routelist = path.mPathPointLst;
        int size = routelist.size();
        double[] longitude = new double[size];
        double[] latitude = new double[size];
        if (mIndoorRouteNewPathOverlayer != null) {
            removeOverlayer(mIndoorRouteNewPathOverlayer);
        }
        // Coordinates are scaled by 1e6 for the overlay, so 120.123456 becomes 120123456.0.
        for (int i = 0; i < size; i++) {
            IndoorPoint p = routelist.get(i);
            longitude[i] = p.x * 1e6;
            latitude[i] = p.y * 1e6;
        }
        indoorRouteNewPathOverlayer.setVisible(true);
        // The overlay is tied to the segment's floor, which refreshRouteUI compares with
        // mCurrentFloor before updating it.
        indoorRouteNewPathOverlayer.setFloor(Integer.valueOf(path.mFloorNumber));

        if (mTargetObject != null) {
            double[] endlonlat = new double[]{mTargetObject.mLongitude, mTargetObject.mLatitude};
            indoorRouteNewPathOverlayer.setRoutePoints(longitude, latitude, endlonlat);
        }
        indoorRouteNewPathOverlayer.renderReady();
        return indoorRouteNewPathOverlayer;
    }

    private long mStartRoutingTime;

    private TIndoorObject mTargetObject;

    private Bitmap mLogoBitmap;

    private int mTargetFloorId;

    private void getShortStoreInfo(String sid) {
        if (mShortStoreInfoBusiness != null) {
            mShortStoreInfoBusiness.destroy();
            mShortStoreInfoBusiness = null;
        }
        mShortStoreInfoBusiness = new ShortStoreInfoBusiness(mHandler, this);
        mShortStoreInfoBusiness.queryShortStoreInfo(sid);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Store info reply: the logo view loads the URL, and once the bitmap arrives it
                // replaces mLogoBitmap, which the route overlay uses as its marker.
                case 90052: {
                    ShortStoreInfo shortStoreInfo = (ShortStoreInfo) msg.obj;
                    mIvCampusBrandLogo.setImageUrl(shortStoreInfo.logoUrl);
                    PhenixUtils.fetchBitmap(shortStoreInfo.logoUrl, new PhenixUtils.BitmapSuccessListsener() {
                        @Override
                        public void onFinish(Bitmap bitmap) {
                            mLogoBitmap = bitmap;
                        }
                    });
                }
                break;
            }
        }
    };

    private SafeHandlerCallBack mXmlPostHandlerCallBack = new SafeHandlerCallBack() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 999 is sent by the worker after the response body is read; parsing runs
                // here on the main thread unless the screen is finishing.
                case 999:// 在XmlRequest结束后给定
                    if (!isFinishing()) {
                        xmlResponseDataparse();
                    }
                    break;
                // Message 998 comes from the 5 s loop in mUpdateElevatorShowRunnable and triggers
                // a redraw.
                case 998:
                    handlerRoutePathLoaded(0);
                    break;
                default:
                    break;
            }
        }
    };
    private Handler mXmlPostHandler = new SafeHandler(mXmlPostHandlerCallBack);

    @Override
    public void onTabSelectChanged(int tabIndex) {
        // Tab 1 shows the route layout and tab 2 the campus (compass-style) layout; any other
        // index is ignored.
        if (tabIndex == 1) {
            showRouteMode();
        } else if (tabIndex == 2) {
            showCampusMode();
        }
    }

    private void moveToFitPosition(ArrayList<IndoorSearchResult> searchResults) {
        // Fits the camera to the given lifts plus the user's position; lifts whose map object is
        // missing are skipped.
        ArrayList<Point2dFloat> points = null;
        points = new ArrayList<Point2dFloat>();
        for (IndoorSearchResult result : searchResults) {
            TIndoorObject targetObject = mIndoorView.getObjectByFindId(result.mFindId);
            if (targetObject == null) {
                continue;
            }
            float x = targetObject.mLongitude;
            float y = targetObject.mLatitude;
            points.add(new Point2dFloat(x, y));
        }
        points.add(new Point2dFloat(mStartPt.x, mStartPt.y));
        if (points != null && points.size() != 0) {
            RectF rectF = mIndoorView.convertLonLatCoordinate(points);
            Float w = rectF.width();
            Float h = rectF.height();
            float scale = 0;
            // Since scale starts at 0, both steps reduce to the larger of the width and height
            // ratios of the points' box to the view, times 1.8. A 540×300 box in a 1080×1920 view
            // gives 0.5, so the map scale is set to 0.9; a box with zero width or height keeps the
            // scale and is only centred.
            if (w != 0 && h != 0) {
                // 地图缩放
                float offsetWidth = Math.max(((rectF.width() + scale) / mIndoorView.getWidth()),
                        ((rectF.height() + scale) / mIndoorView.getHeight()));
                scale = Math.max(((rectF.width() + offsetWidth * scale) / mIndoorView.getWidth()),
                        ((rectF.height() + offsetWidth * scale) / mIndoorView.getHeight()));
                mIndoorView.setMapScale(scale * 1.8f);
            }
            // 地图移动中心点
            PointF center = new PointF(rectF.left + rectF.width() * 0.5f, rectF.top + rectF.height() * 0.5f);
            mIndoorView.movePointToViewCenter(center, false);
            // Centring can reset the view, so the last heading is applied again (this does nothing
            // in fixed mode).
            setMapRotateAngle(-mLastSavedAngle);
        }
    }

    private boolean isParkSlot(TIndoorObject target) {
        // True when the object's type equals one of the listed type codes; a null target gives
        // false.
        boolean isSlot = false;
        int[] park_type = {981209,981210,981211,981212,150900,150903,150904,150905,150906};
        for (int aPark_type : park_type) {
            if (target != null && target.mType == aPark_type) {
                isSlot = true;
                break;
            }
        }
        return isSlot;
    }

    private boolean isPublic(TIndoorObject target) {
        // True when the SNDT type string matches one of the sixteen listed codes; the target must
        // not be null.
        boolean isPublic = false;
        String[] public_type = {"AM1000", "AM1001", "AM1002", "AM1003", "AM1004", "AM1005", "AM1006", "AM1007", "AM1008", "AM1009", "AM1010", "AM1011", "AM1012", "AM1013", "AM1014", "AM1015"};
        for (String aPublic_type : public_type) {
            if (aPublic_type.equals(target.mStrSNDTType)) {
                isPublic = true;
                break;
            }
        }
        return isPublic;
    }

    /**
     * 获取路线的起点楼层、上下方向转换处的楼层和终点楼层
     * @param searchResults
     * @return
     */
    private ArrayList<String> getPassingLifts(ArrayList<RoutePathFloor> searchResults) {
        // Returns the start floor, every floor where the direction turns, and the end floor. For
        // [1,2,3,2] the result is ["1","3","2"], a single segment gives ["1"], and equal
        // neighbouring floors count as down.
        ArrayList<String> reachableLifts = null;
        if (searchResults != null && searchResults.size() != 0) {
            reachableLifts = new ArrayList<>();
            int preFloor = Integer.parseInt(searchResults.get(0).mFloorNumber);
            reachableLifts.add(String.format("%d", preFloor));
            if(searchResults.size() != 1) {
                Sequential se = Sequential.UNKNOWN;
                for (int i = 1; i < searchResults.size(); i++) {
                    int currFloor = Integer.parseInt(searchResults.get(i).mFloorNumber);
                    if (currFloor > preFloor) {
                        if (se == Sequential.DOWN) {
                            reachableLifts.add(String.format("%d", preFloor));
                        }
                        if (i == searchResults.size() - 1) {
                            reachableLifts.add(String.format("%d", currFloor));
                        }
                        se = Sequential.UP;
                    } else {
                        if (se == Sequential.UP) {
                            reachableLifts.add(String.format("%d", preFloor));
                        }
                        if (i == searchResults.size() - 1) {
                            reachableLifts.add(String.format("%d", currFloor));
                        }
                        se = Sequential.DOWN;
                    }
                    preFloor = currFloor;
                }
            }
        }
        return reachableLifts;
    }

    private ArrayList<IndoorSearchResult> getReachableLiftArray() {
        // A lift counts as reachable when its lift-to-target route (odd index) turns at the same
        // floors as the direct route, and its user-to-lift route (the next index) stays on one
        // floor. This relies on the response keeping request order: with 7 routes, (7-1)/2 = 3
        // pairs are checked at indices 1–2, 3–4 and 5–6.
        ArrayList<IndoorSearchResult> reachableLifts = new ArrayList<>();
        if(mMultiRoutePathList != null && mMultiRoutePathList.size() != 0) {
            ArrayList<MultiRoutePathData> multiDataList = mMultiRoutePathList;
            ArrayList<String> multiFloorList = getPassingLifts(multiDataList.get(0).mFullPath);
            if(multiFloorList != null && multiFloorList.size() != 0) {
                for(int i = 0; i < (multiDataList.size() - 1)/2; i++) {
                    MultiRoutePathData multiRoutePathData = multiDataList.get(i*2 + 1);
                    ArrayList<String> tempList = getPassingLifts(multiRoutePathData.mFullPath);
                    if(tempList == null || tempList.size() == 0) {
                        continue;
                    }
                    if(multiFloorList.size() != tempList.size()) {
                        continue;
                    } else {
                        int j;
                        for(j = 0; j < tempList.size(); j++) {
                            if(!multiFloorList.get(j).equals(tempList.get(j))) {
                                break;
                            }
                        }
                        if(j < tempList.size()) {
                            continue;
                        }
                    }
                    MultiRoutePathData reachMultiRoutePathData = multiDataList.get(i*2 + 2);
                    if (reachMultiRoutePathData.mFullPath.size() != 1) {
                        continue;
                    }
                    RoutePathFloor pathFloor = multiRoutePathData.mFullPath.get(0);
                    if(multiRoutePathData.mPathDataStart.mID != null && pathFloor.mFloorNumber != null) {
                        // The lift's find id is rebuilt from the route start id and its first
                        // floor, in the same underscore form that getFloorIdByFID reads.
                        String resValue = String.format("%s_%d_2",
                                multiRoutePathData.mPathDataStart.mID,
                                Integer.parseInt(pathFloor.mFloorNumber));
                        IndoorSearchResult tempResult = new IndoorSearchResult();
                        tempResult.mFindId = resValue;
                        reachableLifts.add(tempResult);
                    }
                }
            }
        }
        return reachableLifts;
    }

    /**
     * Pairs a fix with the floor value that came with it, so the refresh tick can compare the two.
     */
    class CustomLocatingResult {
        LocatingResult locatingResult;
        int floor;
        public CustomLocatingResult(LocatingResult l, int f) {
            locatingResult = l;
            floor = f;
        }
    }

    private CustomLocatingResult mLocatingResultToBeRefresh;

    /**
     * UNKNOWN means no floor step has been seen yet.
     */
    enum Sequential {
        UNKNOWN, UP, DOWN
    }

    private void doUTNavRequest(long spendTime) {
        // Reports how long one request attempt took, including non-200 replies, since it is called
        // from the finally block.
        Properties properties = new Properties();
        properties.put("gaodeMallId", "" + mPoiId);
        properties.put("timeConsuming", "" + spendTime);
        TBSUtil.commitEvent(this, "NavigationInterfaceRequest", properties);
    }

    private void execXmlRequestTask() {
        String xmlString = getXmlRequestString();
        // With no request text nothing is sent and the flag stays clear, so the worker's loop may
        // try once more.
        if (null == xmlString) {
            return;
        }
        long startTime = System.currentTimeMillis();
        try {
            byte[] content = xmlString.getBytes("UTF-8");
            String server = System.getProperty(IndoorServer.SERVER_PROPERTY);
            // A server set in the system property overrides the default endpoint, with the SDK
            // route path appended.
            URL url = new URL(server == null ? REQUEST_PATH : server + IndoorServer.INDOORMAP_ROUTE_REQPATH);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setConnectTimeout(10000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Length",
                    String.valueOf(content.length));
            connection.setRequestProperty("Content-Type",
                    "text/xml; charset=UTF-8");
            connection.setRequestProperty("X-ClientType", "2");
            connection.getOutputStream().write(content);
            connection.getOutputStream().flush();
            connection.getOutputStream().close();
            int responseCode = connection.getResponseCode();
            // Any status other than 200 is reported as 10012 to mIndoorMapRoute, and this attempt
            // stops without a body.
            if (responseCode != 200) {
                mErrorCode = 10012;
                mIndoorMapRoute.onRetRouteErrorCode(mErrorCode);
                LocationLog.log("route planning failed, errorCode is " + mErrorCode);
                return;
            }
            // 得到输入流
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                data.write(buffer, 0, len);
            }
            data.flush();
            data.close();
            // The JSON is stored for the main thread, which parses it when message 999 arrives.
            mJsonObject = new JSONObject(new String(data.toByteArray(),
                    "UTF-8"));
            Message msg = Message.obtain();
            msg.what = 999;
            mXmlPostHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            mErrorCode = 10016;
            mIndoorMapRoute.onRetRouteErrorCode(mErrorCode);
            LocationLog.log("route planning failed, errorCode is " + mErrorCode + " , exception info is " + e);
        } finally {
            long timeConsuming = System.currentTimeMillis() - startTime;
            doUTNavRequest(timeConsuming);
        }
    }

    private String getXmlRequestString() {
        IndoorPoint startPt = new IndoorPoint();
        startPt.x = mStartPt.x;
        startPt.y = mStartPt.y;
        // A start at 0,0 or an unresolved target or building yields no request.
        if (startPt.x == 0 && startPt.y == 0) {
            return null;
        }
        String bid = mPoiId;
        mTargetObject = mIndoorView.getObjectByFindId(mStoreFld);
        if (mTargetObject == null || bid == null) {
            return null;
        }
        String startString = "<?xml version=\"1.0\"?>\n"
                + "<request uuid=\" \" vers=\"1\" restype=\"1\" reqsrc=\"indoorrouteservice\" TestMode=\"2\" charset=\"utf8\">\n"
                + "<route flag=\"0\">\n"
                + "<building id = '%s'/>\n"
                + "<start type=\"3\" y=\"%f\" x=\"%f\" floor=\"%d\"/>\n"// 用户当前的楼层
                + "<end type=\"1\" id=\"%s\"/>\n"
                + "</route>\n";
        String algorithmRoute = "<route flag=\"0\" algorithmtype = '%d'>\n"
                + "<building id = '%s'/>\n"
                + "<start type=\"1\" id=\"%s\"/>\n"
                + "<end type=\"1\" id=\"%s\"/>\n</route>\n";
        String liftRoute = "<route flag=\"0\">\n"
                + "<building id = '%s'/>\n"
                + "<start type=\"3\" y=\"%f\" x=\"%f\" floor=\"%d\"/>\n"
                + "<end type=\"1\" id=\"%s\"/>\n"
                + "</route>\n";
        // The first route goes from the user's point to the target. The format puts y before x,
        // matching the attribute order in the template.
        String startBegin = String.format(startString, bid, startPt.y,
                startPt.x, mCurrentFloor, mTargetObject.mStrID);
        ArrayList<IndoorSearchResult> elevatorList = (ArrayList<IndoorSearchResult>) mIndoorDataManager.selectBySNDTType(mPoiId, "AM1010");
        ArrayList<IndoorSearchResult> escalatorList = (ArrayList<IndoorSearchResult>) mIndoorDataManager.selectBySNDTType(mPoiId, "AM1011");
        ArrayList<IndoorSearchResult> elevatorCurrentSearchResults = filterPubResultByFloorId(elevatorList != null ? elevatorList : new ArrayList<IndoorSearchResult>(), mCurrentFloor);
        ArrayList<IndoorSearchResult> escalatorCurrentSearchResults = filterPubResultByFloorId(escalatorList != null ? escalatorList : new ArrayList<IndoorSearchResult>(), mCurrentFloor);

        // Each lift on the current floor adds two routes: lift to target (algorithm type 3 for the
        // first list, 4 for the second) and user to lift. For one of each the order is
        // [user→target, L1→target, user→L1, L2→target, user→L2], which getReachableLiftArray
        // depends on.
        for (IndoorSearchResult currentGaodeSearchResult : escalatorCurrentSearchResults) {
            TIndoorObject closeTarget = mIndoorView.getObjectByFindId(currentGaodeSearchResult.mFindId);
            String algorithmStr = String.format(algorithmRoute, 3, bid, closeTarget.mStrID, mTargetObject.mStrID);
            startBegin = startBegin + algorithmStr;
            String tempStr = String.format(liftRoute, bid, startPt.y,
                    startPt.x, mCurrentFloor, closeTarget.mStrID);
            startBegin = startBegin + tempStr;
        }

        for (IndoorSearchResult currentGaodeSearchResult : elevatorCurrentSearchResults) {
            TIndoorObject closeTarget = mIndoorView.getObjectByFindId(currentGaodeSearchResult.mFindId);
            String algorithmStr = String.format(algorithmRoute, 4, bid, closeTarget.mStrID, mTargetObject.mStrID);
            startBegin = startBegin + algorithmStr;
            String tempStr = String.format(liftRoute, bid, startPt.y,
                    startPt.x, mCurrentFloor, closeTarget.mStrID);
            startBegin = startBegin + tempStr;
        }

        startBegin += "</request>";
        return startBegin;
    }

    private int xmlResponseDataparse() {
        // 解析路线规划接口返回的数据
        JSONObject jo = mJsonObject;
        try {
            // A missing "route" array throws here, is reported as 10011, and leaves the finish
            // flag clear so the worker can retry. Null entries are skipped, which shifts the
            // indexes of later routes.
            JSONArray ja = jo.optJSONArray("route");
            int length = ja.length();
            mMultiRoutePathList.clear();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = ja.optJSONObject(i);
                mMultiRoutePathData = new MultiRoutePathData();
                if (jsonObject != null) {
                    parseRouteInfo(jsonObject);
                    mMultiRoutePathList.add(mMultiRoutePathData);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            mErrorCode = 10011;
            mIndoorMapRoute.onRetRouteErrorCode(mErrorCode);
            LocationLog.log("route data parse failed, errorCode is " + mErrorCode + " , exception info is " + e);
            return mErrorCode;
        }
        // Marked finished even when no route parsed; only the first route is handed to
        // mIndoorMapRoute, and the 5 s redraw loop then starts.
        isElevatorRequestFinish = true;
        if(mMultiRoutePathList == null || mMultiRoutePathList.size() == 0) {
            return mErrorCode;
        }
        mRouteData = mMultiRoutePathList.get(0);
        mIndoorMapRoute.onFinishParseRouteData(mRouteData);
        isNeedUpdateFlag = true;
        mXmlPostHandler.post(new mUpdateElevatorShowRunnable());
        return mErrorCode;
    }

    class mUpdateElevatorShowRunnable implements Runnable {

        @Override
        public void run() {
            // Sends a redraw and reschedules itself every 5 s until isNeedUpdateFlag is cleared by
            // a new request or a lost network.
            if (isNeedUpdateFlag) {
                Message msg = Message.obtain();
                msg.what = 998;
                mXmlPostHandler.sendMessage(msg);
                mXmlPostHandler.postDelayed(this, 5000);// 5s刷新一次页面
            }
        }
    }

    private int parseRouteInfo(JSONObject jsonObject) {

        try {
            // Missing fields take the defaults given, and the path, when present, fills mFullPath
            // of the current scratch object.
            mMultiRoutePathData.mResponseStatus = jsonObject.optString("status", "");
            mMultiRoutePathData.mBuildingName = jsonObject.optString("building", "");
            mMultiRoutePathData.mBuildingId = jsonObject.optString("buildingId", "");
            mMultiRoutePathData.mDistance = jsonObject.optInt("distance", 0);
            JSONObject pathJo = jsonObject.optJSONObject("path");
            if (pathJo != null) {
                parsePath(pathJo);
            }

        } catch (Exception e) {
            e.printStackTrace();
            mErrorCode = 10011;
        }
        return mErrorCode;
    }

    private int parsePath(JSONObject pathJo) {

        try {
            JSONArray naviInfoArray = pathJo.optJSONArray("naviInfoList");
            JSONObject startJo = pathJo.optJSONObject("start");
            JSONObject endJo = pathJo.optJSONObject("end");
            if (naviInfoArray != null) {
                // Floor segments are appended in response order, which is the order the route is
                // travelled and that getPathFormRoute walks.
                for (int i = 0, length = naviInfoArray.length(); i < length; i++) {
                    JSONObject navinfoJo = naviInfoArray.optJSONObject(i);
                    if (navinfoJo != null) {
                        RoutePathFloor baseNavInfo = parseFloorRoutePathList(navinfoJo);
                        mMultiRoutePathData.mFullPath.add(baseNavInfo);
                    }
                }
            }

            if (startJo != null) {
                PathDataStartOrEnd pathDataStart = parsePathDataStartOrEnd(startJo);
                if (pathDataStart != null) {
                    mMultiRoutePathData.mPathDataStart = pathDataStart;
                }
            }

            if (endJo != null) {
                PathDataStartOrEnd pathDataEnd = parsePathDataStartOrEnd(endJo);
                if (pathDataEnd != null) {
                    mMultiRoutePathData.mPathDataEnd = pathDataEnd;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            mErrorCode = 10011;
        }
        return mErrorCode;
    }

    private PathDataStartOrEnd parsePathDataStartOrEnd(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                PathDataStartOrEnd result = new PathDataStartOrEnd();
                // Missing fields become empty strings or 0; mID of a lift-to-target route's start
                // is what getReachableLiftArray builds find ids from.
                result.mDsp = jsonObject.optString("dsp", "");
                result.mID = jsonObject.optString("id", "");
                result.mIdType = jsonObject.optInt("id_ty", 0);
                result.mTime = jsonObject.optString("time", "");
                result.mX = jsonObject.optDouble("x", 0);
                result.mY = jsonObject.optDouble("y", 0);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                mErrorCode = 10011;
            }
        }
        return null;
    }

    private RoutePathFloor parseFloorRoutePathList(JSONObject jsonObject) {
        RoutePathFloor baseNavPath = null;
        try {
            baseNavPath = new RoutePathFloor();
            baseNavPath.mAction = jsonObject.optString("action", "");
            baseNavPath.mBuildingId = jsonObject.optString("buildingId", "");
            // "floor" holds the floor number matched against mCurrentFloor as text, and "fn" the
            // display name shown in the hint labels.
            baseNavPath.mFloorNumber = jsonObject.optString("floor", "");
            baseNavPath.mFloorName = jsonObject.optString("fn", "");
            baseNavPath.mSegDistance = jsonObject.optInt("segDistance", 0);
            JSONArray ja = jsonObject.optJSONArray("geometry");
            if (ja != null) {
                // Points keep their order: the first point serves as the segment start in
                // doCachePathLogic and getTargetPathIndex, and the last as its end in
                // refreshRouteUI.
                for (int i = 0, length = ja.length(); i < length; i++) {
                    JSONObject pointsJo = ja.optJSONObject(i);
                    IndoorPoint pathPoint = parsePathPointList(pointsJo);
                    if (pathPoint != null) {
                        baseNavPath.mPathPointLst.add(pathPoint);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mErrorCode = 10011;
            baseNavPath = null;
        }
        return baseNavPath;
    }

    private IndoorPoint parsePathPointList(JSONObject jsonObject) {

        if (jsonObject != null) {
            try {
                IndoorPoint result = new IndoorPoint();
                // Missing coordinates default to 0.
                result.x = jsonObject.optDouble("x", 0);
                result.y = jsonObject.optDouble("y", 0);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                mErrorCode = 10011;
            }
        }
        return null;
    }
}
