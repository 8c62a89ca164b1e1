/*
 * Shows a route from the device's position to a target coordinate taken from the launching intent,
 * switching between walking, driving and bus plans. initMap starts a one-shot location request,
 * and its callback starts an asynchronous RouteSearch query for the current route type. The
 * onXxxRouteSearched callbacks then update the summary texts, replace the previous overlay and
 * fill mRouteDetail for the detail screen. Bus results are handed to a list helper instead of
 * drawn directly; a chosen BusPath with its start and end points arrives through onNewIntent and
 * is drawn by showBusPath. A separate persistent location callback keeps the heading marker up to
 * date, and the drawn overlay, connector polylines and current tab are shared state that each new
 * result replaces.
 */
package com.evtemex.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.overlay.RouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.evtemex.R;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.framework.Keep;
import com.evtemex.overlayer.OutDoorBusRouteOverlayer;
import com.evtemex.overlayer.OutDoorDrivingRouteOverlayer;
import com.evtemex.overlayer.OutDoorWalkRouteOverlayer;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.OutdoorLocationManager;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.gaode.AMapEx;
import com.evtemex.utils.gaode.LocationUtils;
import com.evtemex.utils.gaode.MapCompassWidget;
import com.evtemex.utils.gaode.MapPointWidget;
import com.evtemex.utils.gaode.MapRouteBusPathListHelper;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图路线规划页面
 *
 */
public class MapRouteActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {
    /**
     * Intent extra keys: the target latitude and longitude are read in handleIntent, and the start
     * and end LatLonPoints are read in onNewIntent together with a BusPath under the literal key
     * "FLAG_ROUTE_DETAIL_DATA".
     */
    public static final String FLAG_TARGET_LAT = "FLAG_TARGET_LAT";
    public static final String FLAG_TARGET_LNG = "FLAG_TARGET_LNG";
    public static final String FLAG_TARGET_START_POSITION = "FLAG_TARGET_START";
    public static final String FLAG_TARGET_END_POSITION = "FLAG_TARGET_END";

    private MapView mMapView;
    private AMap mAmap;
    private RouteSearch mRouteSearch;
    /**
     * The latest successful result for each route type; the bus result's taxi cost is reused later
     * when onNewIntent draws a selected bus path.
     */
    private BusRouteResult mBusRouteResult;
    private DriveRouteResult mDriveRouteResult;
    private WalkRouteResult mWalkRouteResult;
    /**
     * The overlay drawn most recently, of whatever route type; every new drawing first passes it
     * to c() and then replaces it.
     */
    private RouteOverlay lastOverLayer;

    /**
     * Mode values passed unchanged as the second argument of the bus, drive and walk queries;
     * nothing in this class changes them from 0.
     */
    private int busMode = 0;
    private int drivingMode = 0;
    private int walkMode = 0;

    /**
     * Starts as WALK to match the walk button that initViews selects; updateTab changes it only
     * after a search succeeds, so a failed search leaves the old tab selected.
     */
    private RouteType mCurRouteType = RouteType.WALK;

    private UiSettings mUiSettings;
    private MapCompassWidget mMapCompassWidget;
    private AMapLocation mAMapLocation;

    /**
     * A value of 0 means no target was supplied: the one-shot location callback skips the route
     * search when either coordinate is 0.
     */
    private double mTargetLat = 0;
    private double mTargetLng = 0;

    /**
     * Last position from the one-shot location callback; the tab buttons use it as the search
     * origin and it stays 0,0 until that callback has run.
     */
    private double mCurLat = 0;
    private double mCurLng = 0;

    private TextView mTvRouteDistance;
    private TextView mTvRouteFee;

    private View driveBtn, busBtn, walkBtn;

    /**
     * Holds the step list and summary strings of the latest drive or walk result, which is passed
     * to MapRouteDetailActivity when the summary bar is tapped.
     */
    private RouteDetail mRouteDetail = new RouteDetail();

    private AMapEx mLocationPoint;
    /**
     * Created on the first updatePointMarker call that has a location, then only moved and turned.
     */
    private Marker mLocationMarker;

    private View mZoomLarge, mZoomSmall;
    private ImageButton mLocationBtn;
    private View mRouteDetailLayout;

    /**
     * Heading passed to the marker as -mAngle; set by the sensor callback, or from the camera
     * bearing while it is still 0.
     */
    private float mAngle;
    /**
     * True while the persistent location callback is registered; it drives the locate button's
     * icon and toggle behavior and whether onDestroy unregisters.
     */
    private boolean mIsLocating = false;
    private final float ZOOM_SCALE_AFTER_LOCATED = 17.5f;
    private float mZoomScaleAfterLocated = 17.5f;

    /**
     * Dashed connectors between the requested start or end point and the ends of a bus path; they
     * are kept so the next result of any type can pass them to a().
     */
    private Polyline startLine, endLine;

    /**
     * Created in initViews; shown only on the bus tab and hidden when another tab is chosen or a
     * bus path is drawn.
     */
    private MapRouteBusPathListHelper busPathListHelper;

    /**
     * The bus path and end points taken from the last complete onNewIntent; mTargetPath is also
     * what the summary bar opens on the bus tab.
     */
    private BusPath mTargetPath;
    private LatLonPoint mTargetStartPosition;
    private LatLonPoint mTargetEndPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: handleIntent must fill the target before initMap starts locating,
        // because the location callback reads it, and initViews uses mAmap and mUiSettings, which
        // initMap sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_route);

        mMapView = (MapView) findViewById(R.id.map);
        // The MapView receives the saved state here, and the matching onResume, onPause,
        // onSaveInstanceState and onDestroy calls are forwarded further down.
        mMapView.onCreate(savedInstanceState);
        // In immersive mode the top bar is pushed down by the status bar height plus 5 dp so it is
        // not drawn under the status bar.
        if (isImmersed()) {
            RelativeLayout routingTopBar = (RelativeLayout) findViewById(R.id.routing_top_bar);
            ((LinearLayout.LayoutParams) routingTopBar.getLayoutParams()).topMargin = UIUtils.getStatusBarHeight((Context) this) + UIUtils.dip2px(this, 5F);
            setStatusBarDark(true);
        }
        handleIntent();
        initMap();
        initViews();
    }

    private void handleIntent() {
        mTargetLat = getIntent().getDoubleExtra(FLAG_TARGET_LAT, 0);
        mTargetLng = getIntent().getDoubleExtra(FLAG_TARGET_LNG, 0);
    }

    /**
     * Receives a selected bus path for an activity that is already running; setIntent makes later
     * getIntent calls return this intent rather than the original one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        mTargetPath = (BusPath) getIntent().getParcelableExtra("FLAG_ROUTE_DETAIL_DATA");
        mTargetStartPosition = (LatLonPoint)getIntent().getParcelableExtra(FLAG_TARGET_START_POSITION);
        mTargetEndPosition = (LatLonPoint)getIntent().getParcelableExtra(FLAG_TARGET_END_POSITION);

        // All three extras are needed to draw a bus path, so an intent that is missing any of them
        // changes nothing.
        if (mTargetPath == null || mTargetStartPosition == null || mTargetEndPosition == null) {
            return;
        }

        busPathListHelper.hide();
        // Drawing is posted to the handler with a 10 ms delay rather than run inline; the taxi
        // cost is 0 when no bus result is stored, which makes showBusPath hide the fee text.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showBusPath(mTargetPath, mTargetStartPosition, mTargetEndPosition, (int) (mBusRouteResult == null ? 0 : mBusRouteResult.getTaxiCost()));
            }
        }, 10);
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        mAmap = mMapView.getMap();
        // The activity itself is the listener, so each calculate…Asyn call in searchRouteResult
        // ends in one of the onXxxRouteSearched methods below.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        mUiSettings = mAmap.getUiSettings();

        // The callback passes the heading from AMapEx to updatePointMarker; setSensorEnabled in
        // onResume and onPause switches AMapEx on and off.
        mLocationPoint = new AMapEx(this, new AMapEx.LocationMarkerInterface() {
            @Override
            public void updateLocationMarker(float angle) {
                updatePointMarker(angle);
            }
        });

        mAmap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // 地图变化监听事件，用于更新指南针朝向
                mMapCompassWidget.validateCompass();
                // Records the zoom of every camera move in mZoomScaleAfterLocated.
                mZoomScaleAfterLocated = cameraPosition.zoom;
                if (mAmap.getCameraPosition() != null) {
                    // The camera bearing seeds mAngle only while it is exactly 0; once the sensor
                    // callback has set a heading, camera moves keep it and only redraw the marker.
                    if (mAngle == 0) {
                        mAngle = 0 - mAmap.getCameraPosition().bearing;
                    }
                    updatePointMarker(mAngle);
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
            }
        });
        // Persistent location tracking starts after the map has loaded, while the one-shot request
        // below starts immediately.
        mAmap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                startPersistentLocation();
            }
        });
        // This one-shot callback supplies the search origin and starts the first route search for
        // mCurRouteType.
        OutdoorLocationManager.getInstance().startOutdoorLocating(mOutdoorLocatedCallback);
    }

    /**
     * 初始化相关控件
     */
    private void initViews() {
        mZoomLarge = findViewById(R.id.map_zoom_large);
        mZoomSmall = findViewById(R.id.map_zoom_small);
        mLocationBtn = (ImageButton) findViewById(R.id.btn_location);
        // The activity is the click listener for every control, and onClick dispatches on the view
        // id.
        mZoomSmall.setOnClickListener(this);
        mZoomLarge.setOnClickListener(this);
        mLocationBtn.setOnClickListener(this);

        //地图放大缩小控件
        mUiSettings.b(false);

        // 地图旋转控件
        mUiSettings.a(true);

        // 指南针
        mMapCompassWidget = (MapCompassWidget) findViewById(R.id.compassWidget);
        mMapCompassWidget.setCompassResource(R.drawable.indoor_compass_icon, mAmap);

        mRouteDetailLayout = findViewById(R.id.route_detail);
        mRouteDetailLayout.setOnClickListener(this);
        mTvRouteDistance = (TextView) findViewById(R.id.tv_route_distance);
        mTvRouteFee = (TextView) findViewById(R.id.tv_route_fee);

        findViewById(R.id.left).setOnClickListener(this);

        driveBtn = findViewById(R.id.iv_car);
        busBtn = findViewById(R.id.iv_bus);
        walkBtn = findViewById(R.id.iv_walk);
        driveBtn.setOnClickListener(this);
        busBtn.setOnClickListener(this);
        walkBtn.setOnClickListener(this);
        //默认选中步行
        busBtn.setSelected(false);
        driveBtn.setSelected(false);
        walkBtn.setSelected(true);

        // The helper owns the bus path list inside bus_path_layout; onBusRouteSearched fills it
        // and updateTab shows or hides it.
        busPathListHelper = new MapRouteBusPathListHelper((ViewGroup) findViewById(R.id.bus_path_layout));
    }

    /**
     * Records the type and makes exactly one of the three buttons selected; the bus list is
     * visible only for BUS.
     */
    private void updateTab(RouteType type) {
        mCurRouteType = type;

        switch (type) {
            case BUS:
                busPathListHelper.show();
                busBtn.setSelected(true);
                driveBtn.setSelected(false);
                walkBtn.setSelected(false);
                break;
            case CAR:
                busPathListHelper.hide();
                busBtn.setSelected(false);
                driveBtn.setSelected(true);
                walkBtn.setSelected(false);
                break;
            case WALK:
                busPathListHelper.hide();
                busBtn.setSelected(false);
                driveBtn.setSelected(false);
                walkBtn.setSelected(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left) {
            finish();
        } else if (v.getId() == R.id.iv_car) {
            // Tapping the tab that is already current does nothing; otherwise a new search runs
            // from the last one-shot position to the target, and the tab changes only if it
            // succeeds.
            if (mCurRouteType != RouteType.CAR) {
                searchRouteResult(new LatLonPoint(mCurLat, mCurLng), new LatLonPoint(mTargetLat, mTargetLng),
                        RouteType.CAR);
            }

        } else if (v.getId() == R.id.iv_bus) {
            if (mCurRouteType != RouteType.BUS) {
                searchRouteResult(new LatLonPoint(mCurLat, mCurLng), new LatLonPoint(mTargetLat, mTargetLng),
                        RouteType.BUS);
            }

        } else if (v.getId() == R.id.iv_walk) {
            if (mCurRouteType != RouteType.WALK) {
                searchRouteResult(new LatLonPoint(mCurLat, mCurLng), new LatLonPoint(mTargetLat, mTargetLng),
                        RouteType.WALK);
            }

        } else if (v.getId() == R.id.route_detail) {
            // On the bus tab the detail screen receives the chosen BusPath, which is null until
            // onNewIntent has supplied one; on the other tabs it receives the serializable
            // mRouteDetail.
            if (mCurRouteType == RouteType.BUS) {
                Intent it = new Intent(this, MapRouteBusPathDetailActivity.class);
                it.putExtra("FLAG_ROUTE_DETAIL_DATA", mTargetPath);
                startActivity(it);
            } else {
                Intent it = new Intent(this, MapRouteDetailActivity.class);
                it.putExtra("FLAG_ROUTE_DETAIL_DATA", mRouteDetail);
                startActivity(it);
            }
        } else if (v.getId() == R.id.map_zoom_large) {
            mAmap.animateCamera(CameraUpdateFactory.a(), 100, null);

        } else if (v.getId() == R.id.map_zoom_small) {
            mAmap.animateCamera(CameraUpdateFactory.b(), 100, null);

        } else if (v.getId() == R.id.btn_location) {
            // The locate button is a toggle: it stops tracking if it is on, and otherwise starts
            // tracking and recenters the camera.
            if (mIsLocating) {
                stopPersistentLocation();
            } else {
                startPersistentLocation();
                //更新地图视角
                mAmap.a(CameraUpdateFactory.c(0));
                // The camera is moved to the last persistent fix only if one has arrived;
                // otherwise only the c(0) update is applied.
                if (mAMapLocation != null) {
                    mAmap.a(CameraUpdateFactory.b(new LatLng(
                            mAMapLocation.getLatitude(),
                            mAMapLocation.getLongitude())));
                }
            }
        }
    }

    /**
     * 持续定位
     */
    private void startPersistentLocation() {
        // Sets the flag and icon before registering, so the button reflects tracking even before
        // the first fix arrives.
        mIsLocating = true;
        mLocationBtn.setImageResource(R.drawable.locate_blue);
        OutdoorLocationManager.getInstance().startOutdoorLocating(mOutdoorPersistentLocatedCallback);
    }

    /**
     * 取消持续定位
     */
    private void stopPersistentLocation() {
        mIsLocating = false;
        mLocationBtn.setImageResource(R.drawable.locate_gray);
        OutdoorLocationManager.getInstance().stopOutdoorLocating(mOutdoorPersistentLocatedCallback);
    }

    @TargetApi(11)
    public void updatePointMarker(float angle) {
        // Stores the angle even when there is no location yet, so the first marker drawn later
        // still uses the latest heading.
        mAngle = angle;

        LogUtil.logWithCaller("updatePointMarker");

        if (mAMapLocation != null) {
            // On the first call the marker is built from a MapPointWidget view; it is flat, drawn
            // at z-index 3, and anchored at 0.5 horizontally and 0.7 vertically of the icon.
            if (mLocationMarker == null) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(
                    mAMapLocation.getLatitude(),
                    mAMapLocation.getLongitude()));

                final MapPointWidget bluePointer = new MapPointWidget(getApplicationContext());
                bluePointer.setLayoutParams(
                        new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT));
                bluePointer.setImageResource(R.drawable.map_station_arrow);
                markerOptions.setFlat(true);
                markerOptions.zIndex(3);
                markerOptions.anchor(0.5f, 0.7f);
                markerOptions.icon(BitmapDescriptorFactory
                    .fromView(bluePointer));

                mLocationMarker = mAmap.addMarker(markerOptions);
            } else {
                // Later calls pass the negated heading to the marker and move it to the latest
                // fix.
                mLocationMarker.a(-mAngle);
                mLocationMarker.setPosition(new LatLng(
                    mAMapLocation.getLatitude(),
                    mAMapLocation.getLongitude()));
            }
        }
    }

    /**
     * Persistent callback: each fix replaces mAMapLocation and redraws the marker with the current
     * heading; it is registered and unregistered by the start and stop methods and by onDestroy.
     */
    private OutdoorLocationManager.OutdoorLocatedCallback mOutdoorPersistentLocatedCallback =
            new OutdoorLocationManager.OutdoorLocatedCallback() {
                @Override
                public void afterLocated(AMapLocation amapLocation) {
                    mAMapLocation = amapLocation;
                    updatePointMarker(mAngle);
                }

                @Override
                public boolean isNeedCallMoreTimes() {
                    // Returns true, while mOutdoorLocatedCallback returns false.
                    return true;
                }
            };

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint,
                                  RouteType type) {
        // Shows a progress dialog that each of the three search callbacks dismisses, whatever the
        // result code.
        showProgressDialog("");

        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);
        if (type == RouteType.BUS) {// 公交路径规划
            // The bus query needs a city code, read from shared preferences with "0571" as the
            // default when none is stored.
            String cityCode = SharePreferenceHelper.getInstance().getPreferences().getString("CITY_CODE_KEY", "0571");
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busMode,
                    cityCode, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
            mRouteSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
        } else if (type == RouteType.CAR) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, drivingMode, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        } else if (type == RouteType.WALK) {// 步行路径规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);
            mRouteSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }
    }


    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        // Only a result code of 0 with at least one path counts as success; codes 27 and 32 get
        // their own messages, and any other code, like an empty result, shows the no-result
        // message.
        dismissProgressDialog();
        if (rCode == 0) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                mBusRouteResult = result;

                // Every bus path is copied into the list, and nothing is drawn on the map here;
                // drawing waits until a path comes back through onNewIntent.
                ArrayList<BusPath> datas = new ArrayList<>();
                datas.addAll(mBusRouteResult.getPaths());

                if (busPathListHelper != null) {
                    busPathListHelper.showRoutes(datas, mBusRouteResult.getStartPos(), mBusRouteResult.getTargetPos());
                }

                updateTab(RouteType.BUS);

            } else {
                toast("没有查询到结果");
            }
        } else if (rCode == 27) {
            toast("路径搜索失败，请检查网络");
        } else if (rCode == 32) {
            toast("key验证无效！");
        } else {
            toast("没有查询到结果");
        }
    }

    /**
     * Draws one bus path: it updates the summary texts, removes the previous connectors and
     * overlay, adds dashed connectors where the path's ends lie away from the requested points,
     * and then builds the new overlay.
     */
    private void showBusPath(BusPath busPath, LatLonPoint startPoint, LatLonPoint endPoint, int taxiCost) {

        mTvRouteDistance.setText(getDuration(busPath.getDuration()) + "(" + getDistance(busPath
                .getDistance()) + ")");

        // A taxi cost of 0 hides the fee text; for example, a cost of 23 shows "打车约23元".
        if (taxiCost != 0) {
            mTvRouteFee.setText("打车约" + taxiCost + "元");
            mTvRouteFee.setVisibility(View.VISIBLE);
        } else {
            mTvRouteFee.setVisibility(View.GONE);
        }

        // The previous drawing is cleared first, so only one route shows at a time, whatever type
        // it was.
        if(startLine != null) {
            startLine.a();
        }

        if(endLine != null) {
            endLine.a();
        }

        if (lastOverLayer != null) {
            lastOverLayer.c();
        }

        LatLonPoint startedPosition = getPathStartedPosition(busPath);
        // A connector is drawn only when LocationUtils.calcDistance between the requested start
        // and the path's first point is above 0.002; a null first point, from a path with no
        // steps, draws none.
        if (startedPosition != null && LocationUtils.calcDistance(startPoint.getLatitude(), startPoint.getLongitude(),
                startedPosition.getLatitude(), startedPosition.getLongitude()) > 0.002) {
            startLine = mAmap.addPolyline(new PolylineOptions()
                    .add(new LatLng(startPoint.getLatitude(), startPoint.getLongitude()),
                            new LatLng(startedPosition.getLatitude(), startedPosition.getLongitude()))
                    .width(10)
                    .setDottedLine(true)
                    .geodesic(true).color(Color.parseColor("#6db74d")));
        }

        // The end connector is the same check applied to the path's last point and the requested
        // end.
        LatLonPoint endedPosition = getPathEndedPosition(busPath);
        if (endedPosition != null && LocationUtils.calcDistance(endedPosition.getLatitude(), endedPosition.getLongitude(),
                endPoint.getLatitude(), endPoint.getLongitude()) > 0.002) {
            endLine =  mAmap.addPolyline(new PolylineOptions()
                    .add(new LatLng(endedPosition.getLatitude(), endedPosition.getLongitude()),
                            new LatLng(endPoint.getLatitude(), endPoint.getLongitude()))
                    .width(10)
                    .setDottedLine(true)
                    .geodesic(true).color(Color.parseColor("#6db74d")));
        }

        // The overlay calls run in the same order, c(), a() and then j(), as for the drive and
        // walk overlays, and the new overlay becomes lastOverLayer so the next result can clear
        // it.
        OutDoorBusRouteOverlayer busRouteOverlay = new OutDoorBusRouteOverlayer(
                this, mAmap, busPath,
                startPoint, endPoint);
        busRouteOverlay.c();
        busRouteOverlay.a();
        busRouteOverlay.j();

        lastOverLayer = busRouteOverlay;
    }

    /**
     * Finds where the path begins: the walk origin of the first step if that step has a walk,
     * otherwise the departure station of its bus line, or null when there are no steps or the
     * first step has neither.
     */
    private LatLonPoint getPathStartedPosition(BusPath busPath) {
        List<BusStep> busSteps = busPath.getSteps();
        if (busSteps.size() > 0) {
            BusStep busStep = busSteps.get(0);
            if (busStep.getWalk() != null) {
                return busStep.getWalk().getOrigin();
            } else if (busStep.getBusLine() != null) {
                return busStep.getBusLine().getDepartureBusStation().getLatLonPoint();
            }
        }
        return null;
    }

    /**
     * Finds where the path ends, in the opposite preference order: the arrival station of the last
     * step's bus line if it has one, otherwise that step's walk destination, or null.
     */
    private LatLonPoint getPathEndedPosition(BusPath busPath) {
        List<BusStep> busSteps = busPath.getSteps();
        if (busSteps.size() > 0) {
            BusStep busStep = busSteps.get(busSteps.size() - 1);
            if (busStep.getBusLine() != null) {
                return busStep.getBusLine().getArrivalBusStation().getLatLonPoint();
            } else if (busStep.getWalk() != null) {
                return busStep.getWalk().getDestination();
            }

        }
        return null;
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        dismissProgressDialog();
        if (rCode == 0) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                mDriveRouteResult = result;

                // Only the first returned driving path is used; its steps become RouteStep entries
                // built from each step's action and instruction.
                DrivePath drivePath = mDriveRouteResult.getPaths()
                        .get(0);

                ArrayList<MapRouteDetailActivity.RouteStep> steps = new ArrayList<>();
                for (DriveStep driveStep : drivePath.getSteps()) {
                    steps.add(new MapRouteDetailActivity.RouteStep(driveStep.getAction(),
                            driveStep.getInstruction()));
                }

                // mRouteDetail is filled before the UI is updated, because the fee text is read
                // back from its taxiCostStr.
                mRouteDetail.setType(RouteType.CAR);
                mRouteDetail.setRouteSteps(steps);
                mRouteDetail.setDurationAndDistance(getDuration(drivePath.getDuration()) + "(" + getDistance(drivePath.getDistance()) + ")");
                mRouteDetail.setTaxiCostStr("打车约" + ((int) mDriveRouteResult.getTaxiCost()) + "元");

                mTvRouteDistance.setText(getDuration(drivePath.getDuration()) + "(" + getDistance(drivePath.getDistance()) + ")");
                mTvRouteFee.setText(mRouteDetail.getTaxiCostStr());
                mTvRouteFee.setVisibility(View.VISIBLE);

                // As in showBusPath, the connectors and previous overlay are cleared before the
                // new overlay is drawn.
                if(startLine != null) {
                    startLine.a();
                }

                if(endLine != null) {
                    endLine.a();
                }

                if (lastOverLayer != null) {
                    lastOverLayer.c();
                }

                OutDoorDrivingRouteOverlayer drivingRouteOverlay = new OutDoorDrivingRouteOverlayer(
                        this, mAmap, drivePath,
                        mDriveRouteResult.getStartPos(),
                        mDriveRouteResult.getTargetPos());
                drivingRouteOverlay.c();
                drivingRouteOverlay.a();
                drivingRouteOverlay.j();
                lastOverLayer = drivingRouteOverlay;

                updateTab(RouteType.CAR);

            } else {
                toast("没有查询到结果");
            }
        } else if (rCode == 27) {
            toast("路径搜索失败，请检查网络");
        } else if (rCode == 32) {
            toast("key验证无效！");
        } else {
            toast("没有查询到结果");
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        dismissProgressDialog();
        if (rCode == 0) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                // Only the first walking path is used, and the fee text is hidden because this
                // branch sets no fee.
                mWalkRouteResult = result;
                WalkPath walkPath = mWalkRouteResult.getPaths()
                        .get(0);

                ArrayList<MapRouteDetailActivity.RouteStep> steps = new ArrayList<>();
                for (WalkStep walkStep : walkPath.getSteps()) {
                    steps.add(new MapRouteDetailActivity.RouteStep(walkStep.getAction(),
                            walkStep.getInstruction()));
                }

                mRouteDetail.setType(RouteType.WALK);
                mRouteDetail.setRouteSteps(steps);
                mRouteDetail.setDurationAndDistance(getDuration(walkPath.getDuration()) + "(" + getDistance(walkPath.getDistance()) + ")");

                // mRouteDetail's taxi cost string is not set for walking, so it keeps whatever
                // value it had before.
                mTvRouteFee.setVisibility(View.GONE);
                mTvRouteDistance.setText(getDuration(walkPath.getDuration()) + "(" + getDistance(walkPath.getDistance()) + ")");

                if(startLine != null) {
                    startLine.a();
                }

                if(endLine != null) {
                    endLine.a();
                }

                if (lastOverLayer != null) {
                    lastOverLayer.c();
                }

                OutDoorWalkRouteOverlayer walkRouteOverlay = new OutDoorWalkRouteOverlayer(
                        this, mAmap, walkPath,
                        mWalkRouteResult.getStartPos(),
                        mWalkRouteResult.getTargetPos());
                walkRouteOverlay.c();
                walkRouteOverlay.a();
                walkRouteOverlay.j();
                lastOverLayer = walkRouteOverlay;

                updateTab(RouteType.WALK);

            } else {
                toast("没有查询到结果");
            }
        } else if (rCode == 27) {
            toast("路径搜索失败，请检查网络");
        } else if (rCode == 32) {
            toast("key验证无效！");
        } else {
            toast("没有查询到结果");
        }
    }

    /**
     * Formats a duration in seconds. For 3725 s, hourc = 1 and minc = (3725 % 3600) / 60 = 2,
     * which gives "约1小时2分钟"; under an hour the hour part is empty, so 59 s gives "约0分钟".
     */
    public static String getDuration(long duration) {
        long hourc = duration / 3600;// 小时
        long minc = duration % 3600 / 60;// 分钟
        String hour = hourc > 0 ? hourc + "小时" : "";
        String min = minc + "分钟";
        return "约" + hour + min;
    }

    /**
     * Formats meters: below 1000 it shows the whole meters, so 850.7 gives "850米"; otherwise
     * kilometers with at most one decimal, so 1530 gives "1.5公里".
     */
    public static String getDistance(float distance) {
        // The float is cast to int before the division, so dis is the whole number of kilometers
        // and dis1 the remaining whole meters.
        int dis = (int) distance / 1000;
        int dis1 = (int) distance % 1000;
        String distanceStr = "";
        if (dis > 0) {
            // NumberFormat.getInstance uses the default locale, so the decimal separator follows
            // the device settings.
            DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
            formatter.setMaximumFractionDigits(1);
            distanceStr = formatter.format(distance / 1000F) + "公里";
        } else {
            distanceStr = dis1 + "米";
        }

        return distanceStr;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The heading sensor runs only while the activity is in the foreground.
        mLocationPoint.setSensorEnabled(true);
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLocationPoint.setSensorEnabled(false);
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The persistent callback is unregistered before the activity is torn down, so later fixes
        // no longer reach it.
        if (mIsLocating) {
            mIsLocating = false;
            OutdoorLocationManager.getInstance().stopOutdoorLocating(mOutdoorPersistentLocatedCallback);
        }
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * One-shot callback: it returns false for isNeedCallMoreTimes, records the position used as
     * the search origin, and starts a search only when both target coordinates are nonzero.
     */
    private OutdoorLocationManager.OutdoorLocatedCallback mOutdoorLocatedCallback =
            new OutdoorLocationManager.OutdoorLocatedCallback() {

                @Override
                public boolean isNeedCallMoreTimes() {
                    return false;
                }

                @Override
                public void afterLocated(final AMapLocation amapLocation) {
                    mCurLat = amapLocation.getLatitude();
                    mCurLng = amapLocation.getLongitude();

                    if (mTargetLat == 0 || mTargetLng == 0) {
                        return;
                    }

                    // The search uses mCurRouteType, which is WALK unless a tab search has already
                    // succeeded.
                    searchRouteResult(new LatLonPoint(mCurLat, mCurLng), new LatLonPoint(mTargetLat, mTargetLng),
                            mCurRouteType);
                }
            };

    /**
     * A serializable holder for the latest drive or walk result, so it can be passed as an Intent
     * extra to MapRouteDetailActivity; setType records which route type it describes.
     */
    public static class RouteDetail implements Keep, Serializable {
        private ArrayList<MapRouteDetailActivity.RouteStep> routeSteps;
        private String durationAndDistance;
        private String taxiCostStr;
        private RouteType type;

        public ArrayList<MapRouteDetailActivity.RouteStep> getRouteSteps() {
            return routeSteps;
        }

        public void setRouteSteps(ArrayList<MapRouteDetailActivity.RouteStep> routeSteps) {
            this.routeSteps = routeSteps;
        }

        public String getDurationAndDistance() {
            return durationAndDistance;
        }

        public void setDurationAndDistance(String durationAndDistance) {
            this.durationAndDistance = durationAndDistance;
        }

        public String getTaxiCostStr() {
            return taxiCostStr;
        }

        public void setTaxiCostStr(String taxiCostStr) {
            this.taxiCostStr = taxiCostStr;
        }

        public RouteType getType() {
            return type;
        }

        public void setType(RouteType type) {
            this.type = type;
        }
    }

    /**
     * The route types used for tabs, searches and mRouteDetail.
     */
    public enum RouteType {
        CAR,
        BUS,
        WALK,
    }
}
