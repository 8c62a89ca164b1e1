/*
 * Shows a map whose points come from the cloud table named by the MAP_ID extra, plus a bottom
 * panel that describes whichever point the user selects. onCreate reads the intent, initMap
 * registers the map listeners, and then the cloud search is paged, adding one marker per item to
 * mBottomMarkerHashMap. When that map holds as many 30-item pages as cloudResult.a() reports,
 * addMultiMarkerFromPublicServices either focuses one shop or redraws the intent's list points and
 * selects the one nearest a location fix. Each marker carries a PoiHolder whose MarkerType picks
 * its icon, and a change of state adds a replacement marker and calls c() and d() on the old one.
 * The panel is filled from a shop-list query answered in handleMessage, or from reverse geocoding.
 */
package com.evtemex.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.cloud.model.CloudItem;
import com.amap.api.cloud.model.CloudItemDetail;
import com.amap.api.cloud.search.CloudResult;
import com.amap.api.cloud.search.CloudSearch;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.evtemex.R;
import com.evtemex.business.MtopTaobaoTaojieSearchShopsResponseData;
import com.evtemex.business.QueryShopListBusiness;
import com.evtemex.business.datatype.NewShopListParam;
import com.evtemex.business.datatype.ShopListParam;
import com.evtemex.business.datatype.ShopListPoiInfo;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.model.PersonalModel;
import com.evtemex.nav.NavUrls;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.OutdoorLocationManager;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.gaode.AMapEx;
import com.evtemex.utils.gaode.LocationUtils;
import com.evtemex.utils.gaode.MapCompassWidget;
import com.evtemex.utils.gaode.MapPointWidget;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 室内地图（高德）
 *
 */
public class MapActivity extends BaseActivity {
    /**
     * Display state of one marker. performMarkerClick moves BASE to SELECTED, LIST to
     * LIST_SELECTED and ORIGIN_LIST to ORIGIN_LIST_SELECTED, and refreshLastSelectedMarker moves
     * them back. The ORIGIN values are given to holders whose id is empty, such as map POIs and
     * list entries without an id. addCustomMarker picks the icon from this value.
     */
    public enum MarkerType implements Parcelable {
        BASE,//基本点击
        LIST,//列表
        SELECTED,//选中的
        LIST_SELECTED,//列表选中的
        ORIGIN_LIST,
        ORIGIN_SELECTED,//原生选中的
        ORIGIN_LIST_SELECTED;//列表，和原生选中的

        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the ordinal is written, and readFromParcel indexes values() with it. Reordering
            // or inserting constants therefore changes what an existing parcel decodes to, and an
            // out-of-range int throws ArrayIndexOutOfBoundsException.
            dest.writeInt(this.ordinal());
        }

        /**
         * createFromParcel and newArray only delegate to the two helpers above them.
         */
        public static final Creator<MarkerType> CREATOR = new Creator<MarkerType>() {
            public MarkerType readFromParcel(Parcel in) {
                int ord = in.readInt();
                return MarkerType.values()[ord];
            }

            public MarkerType[] newMarkerTypeArray(int size) {
                return new MarkerType[size];
            }

            public MarkerType createFromParcel(Parcel parcel) {
                return readFromParcel(parcel);
            }

            public MarkerType[] newArray(int size) {
                return newMarkerTypeArray(size);
            }
        };
    }
    /**
     * Intent extra keys read in handleIntent. An empty MAP_ID makes onCreate finish at once.
     */
    public static final String MALL_ID = "MALL_ID";
    public static final String MAP_ID = "MAP_ID";
    public static final String SHOP_ID = "SHOP_ID";
    public static final String LOCATION_CENTER = "LOCATION_CENTER";
    /**
     * Only tested for null: when a POI_POINT is present, POI_POINT_LIST is not read.
     */
    public static final String POI_POINT = "POI_POINT";
    public static final String POI_POINT_LIST = "POI_POINT_LIST";
    private AMap mAmap;
    private MapView mMapView;
    private GeocodeSearch mGeocoderSearch;
    private UiSettings mUiSettings;
    /**
     * Set by startLocation and cleared by stopLocation. It decides whether the location button
     * starts or stops locating, and whether onPause and onDestroy have to stop it.
     */
    private boolean mIsLocating = false;
    /**
     * Last fix delivered to mOutdoorLocatedCallback. It is null until the first fix, and
     * updatePointMarker returns early while it is null.
     */
    private AMapLocation mAMapLocation;
    /**
     * Calls updatePointMarker with an angle through the interface passed in initMap. Its sensor is
     * enabled only between onResume and onPause.
     */
    private AMapEx mapLocationPoint;
    private MapPointWidget pointView;
    /**
     * widget
     */
    private Marker mLocationMarker;
    /**
     * Hidden in initViews and shown again when shop details or an address are about to be
     * displayed.
     */
    private ViewGroup mPoiDetailLayout;
    private View mZoomSmall;
    private View mZoomLarge;
    private View mBackButton;
    private View mSearchButton;
    private View mPoiListButton;
    private ImageButton mLocationBtn;
    private Button mGoThereLBtn;

    private MapCompassWidget mMapCompassWidget;

    private ViewHolder holder;

    /**
     * At most one query is kept: searchPoiDetail destroys the previous one before creating the
     * next.
     */
    private QueryShopListBusiness mQueryShopListBusiness;
    private boolean mRouting = false;
    /**
     * Last angle given to updatePointMarker. The camera listener seeds it from the map bearing
     * only while it is exactly 0.
     */
    private float mAngle;
    /**
     * List points from POI_POINT_LIST. Values stay null until addMultiMarkerFromPublicServices
     * stores the marker drawn for each entry. PoiHolder does not override equals or hashCode, so
     * lookups need the very same instance.
     */
    private LinkedHashMap<PoiHolder, Marker> poiMarkerHashMap = new LinkedHashMap<>();
    /**
     * Holds the newest marker added for each Poi, because addCustomMarker puts every new marker
     * here and a put with an equal key replaces the earlier value. Click handling and
     * getMarkerById both read the current marker from it.
     */
    private LinkedHashMap<Poi, Marker> mBottomMarkerHashMap = new LinkedHashMap<>();
    /**
     * Name labels keyed by holder id. They are built only when the zoom rises above 19.5 and
     * removed when it drops below 19.0.
     */
    private LinkedHashMap<String, Text> mBottomTextHashMap = new LinkedHashMap<>();

    /**
     * The single selected marker. Its attached PoiHolder tells refreshLastSelectedMarker which
     * unselected state to restore.
     */
    private Marker mLastSelectedMarker;
    private long mallId;
    private String mapId;
    private String shopId;
    /**
     * Camera target when no shop or list point is focused. It is also passed on to the search
     * screens.
     */
    private LatLonPoint searchCenterPoint;
    /**
     * Poi of the shop query in flight, so that handleMessage can fall back to reverse geocoding
     * that point.
     */
    private Poi mQueryPoi;
    /**
     * Zoom used when centring on searchCenterPoint.
     */
    private float mDefaultMapScale = 15.5f;
    /**
     * Zoom used for the first location fix and when only one list point has to be shown.
     */
    private final float ZOOM_SCALE_AFTER_LOCATED = 17.5f;
    private float mZoomScaleAfterLocated = ZOOM_SCALE_AFTER_LOCATED;
    /**
     * Makes the camera jump to the user's position only on the first fix.
     */
    private boolean mHasLocated = false;
    /**
     * Current label visibility. Comparing against it keeps refreshPoiNameView from being called on
     * every camera change.
     */
    private boolean mPoiNameVisible = false;

    /**
     * Last shop returned by a successful query. Route tracking and the detail click read it.
     */
    private ShopListPoiInfo mCurrentSelectedShopInfo = null;

    /**
     * The steps must stay in this order. The map view gets the saved state before initMap calls
     * getMap. handleIntent fills poiMarkerHashMap before the map can finish loading. initViews
     * needs mUiSettings and mAmap from initMap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before handleIntent reads the intent extras.
        NavUrls.applyPoiPointExtras(getIntent());
        setContentView(R.layout.activity_map);
        mMapView = (MapView) findViewById(R.id.map);
        // The map view is told of each lifecycle step; onResume, onPause, onSaveInstanceState and
        // onDestroy below forward theirs the same way.
        mMapView.onCreate(savedInstanceState);

        // In immersive mode the top bar is pushed down by the status bar height plus 5 dp so it is
        // not drawn under the status bar.
        if (isImmersed()) {
            LinearLayout ll = (LinearLayout) findViewById(R.id.map_topbar_layout);
            ((RelativeLayout.LayoutParams) (ll.getLayoutParams())).topMargin = UIUtils.getStatusBarHeight((Context) this) + UIUtils.dip2px(this, 5);
            setStatusBarDark(true);
        }

        initMap();
        handleIntent();
        initViews();

        if (searchCenterPoint != null) {
            mAmap.a(CameraUpdateFactory.newLatLngZoom(new LatLng(searchCenterPoint.getLatitude(), searchCenterPoint.getLongitude()), mDefaultMapScale));
        }

        // Without a map id there is no cloud table to page through. Click listeners are bound only
        // in the else branch.
        if (TextUtils.isEmpty(mapId)) {
            finish();
        } else {
            addAllClouldPoi();
            bindOnclickEvent();
        }
    }

    /**
     * 获取云图上所有的点
     */
    private void addAllClouldPoi() {

        // Only page 0 is requested here. handleCloudSearchResult is called with page index 0,
        // which makes it request the remaining pages. A non-zero rCode drops the page silently.
        doCloudQuery(new CloudSearch.OnCloudSearchListener() {
            @Override
            public void onCloudSearched(CloudResult cloudResult, int rCode) {
                if (rCode == 0) {
                    handleCloudSearchResult(cloudResult, 0);
                }
            }

            @Override
            public void onCloudItemDetailSearched(CloudItemDetail cloudItemDetail, int i) {
            }
        }, 0);

    }


    /**
     * Queries the cloud table mapId with an empty keyword. The 30 passed to b() matches the
     * divisor in handleCloudSearchResult, so the two values must change together. Any exception
     * while building or sending is printed and swallowed, so the listener never hears about that
     * page.
     */
    private void doCloudQuery(final CloudSearch.OnCloudSearchListener onCloudSearchListener, int pageIndex) {
        // 第一个参数表示表名、第二个参数表示检索关键字，第三个参数表示城市

        try {
            CloudSearch.Query mQueryMap = new CloudSearch.Query(mapId, "", new CloudSearch.SearchBound("全国"));

            mQueryMap.b(30);
            mQueryMap.a(pageIndex);
            CloudSearch mCloudSearch = new CloudSearch(this);
            mCloudSearch.setOnCloudSearchListener(onCloudSearchListener);
            mCloudSearch.searchCloudAsyn(mQueryMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Synchronized so that pages answered on different threads add markers one at a time. Each
     * item becomes a BASE marker. The marker count is then tested, and page 0 alone fans out the
     * requests for later pages.
     */
    synchronized private void handleCloudSearchResult(CloudResult cloudResult, int pageIndex) {
        if (cloudResult == null || cloudResult.b() == null) {
            return;
        }

        ArrayList<CloudItem> clouditems = cloudResult.getClouds();
        if (clouditems != null && clouditems.size() > 0) {
            for (CloudItem cloudItem : clouditems) {
                Poi mapPoi = new Poi(cloudItem.getTitle(),
                        new LatLng(cloudItem.getLatLonPoint().getLatitude(),
                                cloudItem.getLatLonPoint().getLongitude()));
                // The POIID custom field becomes the holder id. That id is compared with shopId
                // and sent as the shop query tag.
                PoiHolder poiHolder = new PoiHolder(mapPoi, cloudItem.getCustomfield().get("POIID"));
                poiHolder.type = MarkerType.BASE;

                // addCustomMarker also stores the marker in mBottomMarkerHashMap, which is the
                // count tested below.
                Marker marker = addCustomMarker(poiHolder);

            }
        } else {
            LogUtil.logWithCaller(new Object[]{"no_result"});
        }


        // The test counts markers, not answered pages, so pages may arrive in any order. Example:
        // cloudResult.a() is 3 and the pages hold 30, 30 and 12 items. After all three, size is
        // 72, ceil(72 / 30.0) is 3, and the focusing step runs.
        if (Math.ceil(mBottomMarkerHashMap.size() / 30.0) == cloudResult.a()) {
            addMultiMarkerFromPublicServices();
        }

        if (pageIndex <= 0) {
            // Example: cloudResult.a() of 3 issues requests for pages 1 and 2. Each request's
            // listener passes its own index, so those answers never fan out again.
            for (int i = 1; i < cloudResult.a(); i++) {
                final int index = i;
                doCloudQuery(new CloudSearch.OnCloudSearchListener() {
                    @Override
                    public void onCloudSearched(CloudResult cloudResult, int rCode) {
                        if (rCode == 0) {
                            handleCloudSearchResult(cloudResult, index);
                        }
                    }

                    @Override
                    public void onCloudItemDetailSearched(CloudItemDetail cloudItemDetail, int i) {
                    }
                }, index);
            }
        }
    }


    /**
     * mallId defaults to 0, and updateBottomView uses 0 to show the shop title instead of its
     * name. List holders are stored with null markers until the cloud pages are loaded.
     */
    private void handleIntent() {
        mallId = getIntent().getLongExtra(MALL_ID, 0);
        mapId = getIntent().getStringExtra(MAP_ID);
        shopId = getIntent().getStringExtra(SHOP_ID);
        searchCenterPoint = getIntent().getParcelableExtra(LOCATION_CENTER);
        Poi poi = getIntent().getParcelableExtra(POI_POINT);
        if (poi == null) {
            List<PoiHolder> holders = getIntent().getParcelableArrayListExtra(POI_POINT_LIST);
            if (holders != null) {
                for (PoiHolder poiHolder : holders) {
                    poiMarkerHashMap.put(poiHolder, null);
                }
            }
        }

    }

    /**
     * Registers every map listener and the reverse-geocoding listener. It must run before any
     * cloud answer arrives, because addCustomMarker draws on mAmap.
     */
    private void initMap() {
        mAmap = mMapView.getMap();
        mUiSettings = mAmap.getUiSettings();


        // Sensor angles from AMapEx reach the location arrow through updatePointMarker.
        mapLocationPoint = new AMapEx(this, new AMapEx.LocationMarkerInterface() {
            @Override
            public void updateLocationMarker(float angle) {
                updatePointMarker(angle);
            }
        });

        // Three cases. With no selection, the POI becomes a new ORIGIN_SELECTED marker. If the
        // selected marker has an id, updateMarker restores it and adds the new one. If it has no
        // id, c() and d() are called on it, it is redrawn as ORIGIN_LIST only if it was
        // ORIGIN_LIST_SELECTED, and then the new marker is added. Either way the panel is filled
        // through reverse geocoding.
        mAmap.setOnPOIClickListener(new AMap.OnPOIClickListener() {
            @Override
            public void onPOIClick(Poi poi) {

                if (mLastSelectedMarker != null) {

                    PoiHolder lastbi = (PoiHolder) mLastSelectedMarker.getObject();
                    if (lastbi == null) {
                        // A selected marker without a holder ends the click without changing the
                        // selection or the panel.
                        return;
                    }
                    if (TextUtils.isEmpty(lastbi.id)) {
                        mLastSelectedMarker.c();
                        mLastSelectedMarker.d();
                        if (lastbi.type == MarkerType.ORIGIN_LIST_SELECTED) {
                            lastbi.type = MarkerType.ORIGIN_LIST;
                            addCustomMarker(lastbi);
                        }


                        mLastSelectedMarker = addCustomMarker(new PoiHolder(poi, "", MarkerType.ORIGIN_SELECTED));
                    } else {
                        updateMarker(new PoiHolder(poi, "", MarkerType.ORIGIN_SELECTED));
                    }
                } else {
                    mLastSelectedMarker = addCustomMarker(new PoiHolder(poi, "", MarkerType.ORIGIN_SELECTED));
                }

                updateBottomPoiInoLayout(poi, false);
            }
        });

        // Returns performMarkerClick's result, which is always true.
        mAmap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                return performMarkerClick(marker);
            }
        });


        // Refreshes the compass and the location arrow, and toggles the name labels. Example:
        // zooming from 20 down to 19.2 keeps the labels, and only a zoom below 19.0 removes them.
        mAmap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                mMapCompassWidget.validateCompass();
                mZoomScaleAfterLocated = cameraPosition.zoom;
                if (null != mAmap.getCameraPosition()) {
                    // mAngle is seeded from the negated bearing only while it is exactly 0.0; a
                    // bearing of 30 gives -30. After that, updatePointMarker calls from AMapEx
                    // supply it.
                    if (mAngle == 0.0f) {
                        mAngle = 0 - mAmap.getCameraPosition().bearing;
                    }
                    updatePointMarker(mAngle);
                }

                if (cameraPosition.zoom > 19.5f) {
                    if (mPoiNameVisible == false) {
                        mPoiNameVisible = true;
                        refreshPoiNameView(mPoiNameVisible);
                    }

                } else if (cameraPosition.zoom < 19.0f) {
                    if (mPoiNameVisible == true) {
                        mPoiNameVisible = false;
                        refreshPoiNameView(mPoiNameVisible);

                    }
                }

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

            }
        });

        mAmap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                LogUtil.logWithCaller(new Object[]{"onInfoWindowClick"});
            }
        });

        // Frames the intent's list points once the map has loaded. One point is centred at zoom
        // 17.5, and several are fitted into bounds with a padding of 60.
        mAmap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {

                LogUtil.logWithCaller(new Object[]{"onMapLoaded"});

                // With no list points there is nothing to frame, and the cloud results decide the
                // camera later.
                if (poiMarkerHashMap == null || poiMarkerHashMap.size() <= 0) {
                    return;
                }


                LatLngBounds.Builder latlngbuilder = new LatLngBounds.Builder();
                Iterator<Map.Entry<PoiHolder, Marker>> iterator = poiMarkerHashMap.entrySet().iterator();
                if (poiMarkerHashMap.size() == 1 && iterator.hasNext()) {
                    Map.Entry<PoiHolder, Marker> entry = iterator.next();
                    PoiHolder poiHolder = entry.getKey();
                    mAmap.a(CameraUpdateFactory.newLatLngZoom(poiHolder.poi.getCoordinate(), ZOOM_SCALE_AFTER_LOCATED));

                } else {
                    while (iterator.hasNext()) {
                        Map.Entry<PoiHolder, Marker> entry = iterator.next();
                        PoiHolder poiHolder = entry.getKey();
                        latlngbuilder.include(poiHolder.poi.getCoordinate());
                    }

                    mAmap.a(CameraUpdateFactory.newLatLngBounds(latlngbuilder.build(), 60));
                }


            }
        });

        mGeocoderSearch = new GeocodeSearch(this);
        // Only rCode 0 is handled. The formatted address is shortened by the length of the
        // province and then by the length of the city. Example: 12 characters with a 3-character
        // province and a 3-character city leaves the last 6 characters. An empty province or city
        // yields an empty string, and the address view is then left unchanged.
        mGeocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                String retAddress = "";
                if (i == 0) {
                    if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                        String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                        String province = regeocodeResult.getRegeocodeAddress().getProvince();

                        String processAddress = "";
                        if (TextUtils.isEmpty(province)) {
                            processAddress = "";
                        } else {
                            processAddress = address.substring(province.length(), address.length());
                        }
                        String city = regeocodeResult.getRegeocodeAddress().getCity();

                        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(processAddress)) {
                            processAddress = "";
                        } else {
                            processAddress = processAddress.substring(city.length(), processAddress.length());
                        }

                        retAddress = processAddress;
                    }

                    if (!TextUtils.isEmpty(retAddress)) {
                        holder.addressView.setText(retAddress);
                    }
                }

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }


    /**
     * Holders already in a selected state return at once, with no redraw and no new query. Any
     * other state is promoted to its selected variant, redrawn through updateMarker, and used to
     * fill the panel. A marker without a holder is ignored. The method always returns true.
     */
    private boolean performMarkerClick(Marker marker) {
        if (marker != null && marker.getObject() != null) {
            PoiHolder poiHolder = (PoiHolder) marker.getObject();
            if (poiHolder.type == MarkerType.SELECTED
                    || poiHolder.type == MarkerType.ORIGIN_SELECTED
                    || poiHolder.type == MarkerType.LIST_SELECTED
                    || poiHolder.type == MarkerType.ORIGIN_LIST_SELECTED) {
                return true;
            } else if (poiHolder.type == MarkerType.ORIGIN_LIST) {
                poiHolder.type = MarkerType.ORIGIN_LIST_SELECTED;
            } else if (poiHolder.type == MarkerType.LIST) {
                poiHolder.type = MarkerType.LIST_SELECTED;
            } else if (poiHolder.type == MarkerType.BASE) {
                poiHolder.type = MarkerType.SELECTED;
            }

            updateMarker(poiHolder);

            updateBottomPoiInoLayout(poiHolder.poi, true);
        }

        return true;
    }

    /**
     * Showing builds labels only when none exist yet, one for each current marker whose holder id
     * is non-empty. Hiding calls a() and b() on every label and empties the map, so the next show
     * builds them again.
     */
    private void refreshPoiNameView(boolean show) {
        if (show == true && mBottomTextHashMap.size() == 0) {
            Iterator<Map.Entry<Poi, Marker>> markerIterator = mBottomMarkerHashMap.entrySet().iterator();
            while (markerIterator.hasNext()) {
                Map.Entry<Poi, Marker> markerEntry = markerIterator.next();
                PoiHolder poiHolder = (PoiHolder) markerEntry.getValue().getObject();
                if (TextUtils.isEmpty(poiHolder.id) == false) {
                    TextOptions textOptions = new TextOptions();
                    textOptions.position(poiHolder.poi.getCoordinate());
                    textOptions.align(32, 8);
                    textOptions.fontColor(R.color.common_gray_color);
                    textOptions.backgroundColor(0);
                    textOptions.fontSize(UIUtils.sp2px(this, 11));
                    textOptions.text(poiHolder.poi.getName());

                    Text text = mAmap.addText(textOptions);
                    mBottomTextHashMap.put(poiHolder.id, text);
                }
            }
        } else if (show == false) {
            Iterator<Map.Entry<String, Text>> iterator = mBottomTextHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Text> entry = iterator.next();
                entry.getValue().a();
                entry.getValue().b();
            }
            mBottomTextHashMap.clear();
        }


    }

    /**
     * Every detail view is looked up once here. Most are searched inside mPoiDetailLayout, and the
     * last three are searched in the whole activity.
     */
    private void initViews() {
        mZoomLarge = findViewById(R.id.map_zoom_large);
        mZoomSmall = findViewById(R.id.map_zoom_small);

        mUiSettings.b(false);
        mUiSettings.a(true);

        mMapCompassWidget = (MapCompassWidget) findViewById(R.id.compassWidget);
        mMapCompassWidget.setCompassResource(R.drawable.indoor_compass_icon, mAmap);


        mPoiDetailLayout = (ViewGroup) findViewById(R.id.poi_detail_layout);
        mPoiDetailLayout.setVisibility(View.GONE);

        holder = new ViewHolder();
        holder.shopNameView = (TextView) mPoiDetailLayout.findViewById(R.id.l_shopping_item_name);
        holder.logoImageView = (MJUrlImageView) mPoiDetailLayout.findViewById(R.id.l_shopping_item_image);
        holder.addressView = (TextView) mPoiDetailLayout.findViewById(R.id.tv_poi_address);
        holder.priceDetailLayout = (LinearLayout) mPoiDetailLayout.findViewById(R.id.l_shopping_item_price_detail);
        holder.priceView = (TextView) mPoiDetailLayout.findViewById(R.id.l_shopping_item_price);
        holder.bizTagLayout = (LinearLayout) mPoiDetailLayout.findViewById(R.id.biztag_layout);
        holder.saleView = (TextView) mPoiDetailLayout.findViewById(R.id.l_shopping_item_sale);
        holder.indoorDetailLayout = (LinearLayout) findViewById(R.id.indoor_view_detail_detail);
        holder.clickDetailLayout = (RelativeLayout) findViewById(R.id.l_shopping_item_click_detail);
        holder.priceUnitView = findViewById(R.id.l_shopping_item_price_unit);

        mGoThereLBtn = (Button) findViewById(R.id.route_button);

        mBackButton = findViewById(R.id.btn_back);
        mSearchButton = findViewById(R.id.btn_map_search);
        mPoiListButton = findViewById(R.id.topbar_pub_filter);

        mLocationBtn = (ImageButton) findViewById(R.id.btn_location);
    }


    /**
     * Runs once the cloud markers are in place. With no list points, it looks for the cloud marker
     * whose id equals shopId, zooms to 20 on it and clicks it unless something is already
     * selected, and otherwise centres on searchCenterPoint. With list points, it redraws each one
     * and then requests a single location fix, used to select the nearest one.
     */
    private void addMultiMarkerFromPublicServices() {
        if (poiMarkerHashMap.size() <= 0) {
            Iterator<Map.Entry<Poi, Marker>> iterator = mBottomMarkerHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Poi, Marker> entry = iterator.next();

                PoiHolder poiHolder = (PoiHolder) entry.getValue().getObject();

                if (poiHolder.id != null && poiHolder.id.equals(shopId)) {
                    mAmap.a(CameraUpdateFactory.newLatLngZoom(new LatLng(poiHolder.poi.getCoordinate().latitude, poiHolder.poi.getCoordinate().longitude), 20));
                    if (mLastSelectedMarker == null) {
                        performMarkerClick(entry.getValue());
                    }

                    return;
                }

            }
            if (searchCenterPoint != null) {
                mAmap.a(CameraUpdateFactory.newLatLngZoom(new LatLng(searchCenterPoint.getLatitude(), searchCenterPoint.getLongitude()), mDefaultMapScale));
            }
            return;
        }

        int inListMarkCount = 0;
        Iterator<Map.Entry<PoiHolder, Marker>> iterator = poiMarkerHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            if (poiMarkerHashMap.size() > 1) {
                inListMarkCount += 1;
            }

            Marker marker = null;
            Map.Entry<PoiHolder, Marker> entry = iterator.next();
            PoiHolder poiHolder = entry.getKey();
            // An entry without an id gets a new red ORIGIN_LIST marker. An entry with an id
            // replaces the cloud marker that has the same id through updateMarker; if no cloud
            // marker has it, the result is null.
            if (TextUtils.isEmpty(poiHolder.id)) {
                poiHolder.type = MarkerType.ORIGIN_LIST;
                marker = addCustomMarker(poiHolder);
            } else {
                poiHolder.type = MarkerType.LIST;
                marker = updateMarker(poiHolder);
            }

            // Replacing the value of an existing key is not a structural change, so the
            // LinkedHashMap iterator stays valid.
            poiMarkerHashMap.put(entry.getKey(), marker);

        }

        // This callback returns false from isNeedCallMoreTimes, unlike mOutdoorLocatedCallback.
        OutdoorLocationManager.getInstance().startOutdoorLocating(new OutdoorLocationManager.OutdoorLocatedCallback() {
            @Override
            public void afterLocated(AMapLocation aMapLocation) {
                // progress keeps the smallest distance found so far. A NaN distance never replaces
                // it, so a point only wins with a real distance.
                double progress = Double.MAX_VALUE;
                double manualLatitude = aMapLocation.getLatitude();
                double manualLongitude = aMapLocation.getLongitude();
                double maxLat = 0, maxLog = 0, minLat = Double.MAX_VALUE, minLog = Double.MAX_VALUE;
                PoiHolder selectPoi = null;
                Iterator<Map.Entry<PoiHolder, Marker>> iterator = poiMarkerHashMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<PoiHolder, Marker> entry = iterator.next();
                    PoiHolder poiHolder = entry.getKey();
                    double tempLat = poiHolder.poi.getCoordinate().latitude;
                    double tempLonti = poiHolder.poi.getCoordinate().longitude;
                    maxLat = Math.max(maxLat, tempLat);
                    maxLog = Math.max(maxLog, tempLonti);
                    minLat = Math.min(minLat, tempLat);
                    minLog = Math.min(minLog, tempLonti);

                    double distance = LocationUtils.calcDistance(manualLatitude, manualLongitude, tempLat, tempLonti);
                    if (Double.isNaN(distance) == false && progress > distance) {
                        progress = distance;
                        selectPoi = poiHolder;
                    }
                }
                // selectPoi stays null when no distance was a number, and get(null) then finds no
                // marker, so nothing is clicked. A list entry whose id matched no cloud marker
                // also maps to null.
                Marker mMarker = poiMarkerHashMap.get(selectPoi);
                if (mMarker != null && mLastSelectedMarker == null) {
                    performMarkerClick(mMarker);
                }

            }

            @Override
            public boolean isNeedCallMoreTimes() {
                return false;
            }
        });

    }

    /**
     * The activity itself is the listener for every button, and onClick dispatches on the view id.
     * The route button is one of them.
     */
    private void bindOnclickEvent() {
        mZoomSmall.setOnClickListener(this);
        mZoomLarge.setOnClickListener(this);

        mBackButton.setOnClickListener(this);
        mSearchButton.setOnClickListener(this);
        mPoiListButton.setOnClickListener(this);

        mLocationBtn.setOnClickListener(this);
        mGoThereLBtn.setOnClickListener(this);
    }

    /**
     * A null poi hides the panel. From a marker, the current marker for that Poi is looked up, and
     * a holder with a non-null id starts a shop query and logs POISelect; the panel is shown later
     * by handleMessage. From a map POI, the panel is shown at once with its detail fields cleared,
     * and the address arrives through reverse geocoding.
     */
    private void updateBottomPoiInoLayout(Poi poi, boolean isFromMarker) {

        if (poi == null) {
            mPoiDetailLayout.setVisibility(View.GONE);
        } else {
            if (isFromMarker) {
                Marker marker = mBottomMarkerHashMap.get(poi);
                if (marker != null) {
                    PoiHolder myPoiHolder = (PoiHolder) marker.getObject();

                    if (myPoiHolder != null && myPoiHolder.id != null) {
                        holder.shopNameView.setText(poi.getName());
                        searchPoiDetail(myPoiHolder.id, poi);

                        Properties p = new Properties();
                        p.put("mallId", mallId + "");
                        p.put("shopId", myPoiHolder.id + "");

                        TBSUtil.ctrlClickedWithLocation(this, "POISelect", p);
                    }
                }
            } else {
                mPoiDetailLayout.setVisibility(View.VISIBLE);
                holder.shopNameView.setText(poi.getName());
                updateBottomView(null);
                getAddress(new LatLonPoint(poi.getCoordinate().latitude, poi.getCoordinate().longitude));
            }
        }

    }

    /**
     * Destroys any earlier query before storing the new Poi. A late answer to that query therefore
     * no longer drives the panel, and mQueryPoi always belongs to the newest query. The user id is
     * added only when it is above 0.
     */
    private void searchPoiDetail(String id, Poi poi) {
        NewShopListParam shopListParam = getShopListParam(id);
        if (PersonalModel.getInstance().getCurrentUserId() > 0) {
            shopListParam.userId = PersonalModel.getInstance().getCurrentUserId();
        }

        if (mQueryShopListBusiness != null) {
            mQueryShopListBusiness.destroy();
            mQueryShopListBusiness = null;
            mQueryPoi = null;
        }

        mQueryPoi = poi;

        mQueryShopListBusiness = new QueryShopListBusiness(handler, this);
        mQueryShopListBusiness.queryShopList(shopListParam);
    }


    /**
     * Builds a shop-list query whose single tag is the point's id, serialised to JSON with
     * fastjson. The city comes from shared preferences under CITY_CODE_KEY, with a fixed default.
     */
    private NewShopListParam getShopListParam(String id) {

        ShopListParam.ShopListQueryParam shopListQueryParam = new ShopListParam.ShopListQueryParam();
        ArrayList<String> tags = new ArrayList<String>();
        tags.add(id);
        shopListQueryParam.setTags(tags);

        NewShopListParam shopListParam = new NewShopListParam();
        shopListParam.cityCodeOrId = SharePreferenceHelper.getInstance().getPreferences().getString("CITY_CODE_KEY", "0571");

        shopListParam.paramStr = JSON.toJSONString(shopListQueryParam);

        return shopListParam;
    }

    /**
     * The progress dialog is dismissed for every message. On error or no data, the panel opens
     * with cleared details and the address of mQueryPoi. On success, only the first shop in the
     * list is shown, and an empty list leaves the panel as it was.
     */
    @Override
    public void handleMessage(Message msg) {
        dismissProgressDialog();
        switch (msg.what) {
            case 61031: // shop list data error
                LogUtil.logWithCaller(new Object[]{"SHOP_LIST_DATA_ERROR"});
                mPoiDetailLayout.setVisibility(View.VISIBLE);
                updateBottomView(null);
                if (mQueryPoi != null) {
                    getAddress(new LatLonPoint(mQueryPoi.getCoordinate().latitude, mQueryPoi.getCoordinate().longitude));
                }
                break;
            case 61032: // shop list has no data
                LogUtil.logWithCaller(new Object[]{"SHOP_LIST_NOT_DATA"});
                mPoiDetailLayout.setVisibility(View.VISIBLE);
                updateBottomView(null);
                if (mQueryPoi != null) {
                    getAddress(new LatLonPoint(mQueryPoi.getCoordinate().latitude, mQueryPoi.getCoordinate().longitude));
                }
                break;
            case 61030: // shop list data ok
                MtopTaobaoTaojieSearchShopsResponseData data = (MtopTaobaoTaojieSearchShopsResponseData) msg.obj;
                List<ShopListPoiInfo> list = data.data;
                int size = list.size();
                if (size > 0) {
                    ShopListPoiInfo info = list.get(0);
                    mPoiDetailLayout.setVisibility(View.VISIBLE);
                    updateBottomView(info);
                }
                break;
        }
    }

    /**
     * A non-null info fills every field and remembers the shop. A null info clears the logo,
     * address, price, tags and sale text, and detaches the detail click. The name view is set by
     * the callers instead.
     */
    private void updateBottomView(ShopListPoiInfo info) {
        if (info != null) {
            LogUtil.logWithCaller(new Object[]{JSON.toJSONString(info)});
            mCurrentSelectedShopInfo = info;
            // A mallId of 0 (no mall extra given) shows the shop title, and any other mallId shows
            // the shop name.
            if (mallId == 0) {
                holder.shopNameView.setText(info.title);
            } else {
                holder.shopNameView.setText(info.name);
            }
            holder.bizTagLayout.setVisibility(View.GONE);
            if (info != null && info.attributes != null) {
                ArrayList<ShopListPoiInfo.QuanInfo> quans = info.attributes.quanBizTags;
                if (quans != null && quans.size() > 0) {
                    holder.bizTagLayout.removeAllViews();
                    for (ShopListPoiInfo.QuanInfo quanInfo : quans) {
                        View view = getQuanView(quanInfo);
                        holder.bizTagLayout.addView(view);
                    }
                    holder.bizTagLayout.setVisibility(View.VISIBLE);
                }

            }
            LinearLayout titlell = (LinearLayout) findViewById(R.id.shop_name_layout);
            holder.bizTagLayout.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The name may use the title row's width minus the tag strip and 10 px. Example: a 600
            // px row and 150 px of tags allow 440 px. A negative result leaves the earlier maximum
            // in place.
            int justifyw = titlell.getMeasuredWidth() - holder.bizTagLayout.getMeasuredWidth() - 10;
            if (justifyw >= 0) {
                holder.shopNameView.setMaxWidth(justifyw);
            }

            if (!TextUtils.isEmpty(info.logoUrl)) {
                holder.logoImageView.setImageUrl(info.logoUrl);
            } else {
                holder.logoImageView.setImageResource(R.drawable.ic_app);
            }
            holder.addressView.setText(info.address);

            holder.priceDetailLayout.setVisibility(View.VISIBLE);
            // Only a food shop with an average price shows a price. Example: a price of 58 shows
            // ¥58, and a sale tag is then prefixed with " | " so both read as one line.
            if (info.isFoodShop && info.attributes != null && info.attributes.averagePrice != null) {
                holder.priceView.setText("¥" + info.attributes.averagePrice);
                holder.priceView.setVisibility(View.VISIBLE);
                holder.priceUnitView.setVisibility(View.VISIBLE);
            } else {
                holder.priceView.setVisibility(View.GONE);
                holder.priceView.setText("--");
                holder.priceUnitView.setVisibility(View.GONE);
            }
            if (info.attributes != null && info.attributes.tag != null) {
                holder.saleView.setVisibility(View.VISIBLE);
                if (info.isFoodShop && info.attributes.averagePrice != null) {
                    holder.saleView.setText(" | " + info.attributes.tag);
                } else {
                    holder.saleView.setText(info.attributes.tag);
                }
            } else {
                holder.saleView.setVisibility(View.GONE);
            }
            // Clicks on either detail area reach onClick, which opens the shop detail screen.
            holder.indoorDetailLayout.setVisibility(View.VISIBLE);
            holder.indoorDetailLayout.setOnClickListener(this);
            holder.clickDetailLayout.setOnClickListener(this);
        } else {
            holder.bizTagLayout.setVisibility(View.GONE);
            holder.bizTagLayout.removeAllViews();
            holder.logoImageView.setImageResource(R.drawable.ic_app);
            holder.addressView.setText("");
            holder.priceView.setVisibility(View.GONE);
            holder.saleView.setText("");
            holder.indoorDetailLayout.setVisibility(View.GONE);
            holder.priceDetailLayout.setVisibility(View.GONE);
            holder.clickDetailLayout.setOnClickListener(null);
            holder.saleView.setVisibility(View.GONE);
            holder.priceUnitView.setVisibility(View.GONE);
        }

    }

    /**
     * Inflates one tag icon. bizTag 1 to 6 choose the matching drawable, and any other value keeps
     * ic_quan_luxury, the same icon as 5.
     */
    public View getQuanView(ShopListPoiInfo.QuanInfo item) {
        View ll = getLayoutInflater().inflate(R.layout.item_quan_imageview, null);
        ImageView quaniv = (ImageView) ll.findViewById(R.id.quan_iv);
        int quanImage = R.drawable.ic_quan_luxury;

        int bizTag = item.bizTag;
        if (bizTag == 1) {
            quanImage = R.drawable.ic_quan_instantdiscount;
        } else if (bizTag == 2) {
            quanImage = R.drawable.ic_quan_normadiscount;
        } else if (bizTag == 3) {
            quanImage = R.drawable.ic_quan_discount;
        } else if (bizTag == 4) {
            quanImage = R.drawable.ic_quan_pay;
        } else if (bizTag == 5) {
            quanImage = R.drawable.ic_quan_luxury;
        } else if (bizTag == 6) {
            quanImage = R.drawable.ic_quan_promotion;
        }
        quaniv.setImageResource(quanImage);

        return ll;
    }


    /**
     * The ORIGIN_SELECTED branch runs only while something is selected, which is the one case
     * where the POI click listener passes that type. ORIGIN_LIST_SELECTED restores the previous
     * selection, calls c() and d() on the Poi's current marker and adds the selected icon. Every
     * other type is swapped by id in refreshCurrentCloudMarker, after first restoring the previous
     * selection when the new type is a selected one. The result is the new marker, or null.
     */
    private Marker updateMarker(PoiHolder poiHolder) {
        /** 更新Marker */
        Marker newMarker = null;
        if (poiHolder == null) {
            return null;
        }
        if (poiHolder.type == MarkerType.ORIGIN_SELECTED && mLastSelectedMarker != null) {
            refreshLastSelectedMarker(mLastSelectedMarker);
            mLastSelectedMarker = addCustomMarker(poiHolder);
            newMarker = mLastSelectedMarker;
        } else if (poiHolder.type == MarkerType.ORIGIN_LIST_SELECTED) {
            refreshLastSelectedMarker(mLastSelectedMarker);
            Marker selectedMarker = mBottomMarkerHashMap.get(poiHolder.poi);
            if (selectedMarker != null) {
                selectedMarker.c();

                selectedMarker.d();
            }

            mLastSelectedMarker = addCustomMarker(poiHolder);

            newMarker = mLastSelectedMarker;
        } else {

            if (poiHolder.type == MarkerType.SELECTED
                    || poiHolder.type == MarkerType.LIST_SELECTED) {
                refreshLastSelectedMarker(mLastSelectedMarker);
            }
            if (poiHolder.type == MarkerType.LIST) {

            }

            newMarker = refreshCurrentCloudMarker(poiHolder);
        }

        return newMarker;
    }

    /**
     * 刷新云的Marker
     */
    private Marker refreshCurrentCloudMarker(PoiHolder poiHolder) {
        Marker marker = null;
        if (poiHolder != null) {
            Marker oldSelectedMarker = getMarkerById(poiHolder.id);
            if (oldSelectedMarker != null) {
                PoiHolder holder = (PoiHolder) oldSelectedMarker.getObject();
                holder.type = poiHolder.type;

                marker = addCustomMarker(holder);
                if (poiHolder.type == MarkerType.SELECTED
                        || poiHolder.type == MarkerType.LIST_SELECTED) {
                    mLastSelectedMarker = marker;
                }
                oldSelectedMarker.c();
                oldSelectedMarker.d();
            }
        }

        return marker;

    }

    /**
     * Redraws the previous selection in its unselected state: LIST_SELECTED becomes LIST, SELECTED
     * becomes BASE and ORIGIN_LIST_SELECTED becomes ORIGIN_LIST. An ORIGIN_SELECTED marker from a
     * plain POI click is not redrawn, so that point leaves the map. c() and d() are then called on
     * the old marker in every case.
     */
    private void refreshLastSelectedMarker(Marker willHidemarker) {
        if (willHidemarker != null && willHidemarker.getObject() != null) {
            PoiHolder oldHolder = (PoiHolder) willHidemarker.getObject();
            if (oldHolder.type == MarkerType.LIST_SELECTED) {
                oldHolder.type = MarkerType.LIST;
                addCustomMarker(oldHolder);
            } else if (oldHolder.type == MarkerType.SELECTED) {
                oldHolder.type = MarkerType.BASE;
                addCustomMarker(oldHolder);
            } else if (oldHolder.type == MarkerType.ORIGIN_LIST_SELECTED) {
                oldHolder.type = MarkerType.ORIGIN_LIST;
                addCustomMarker(oldHolder);
            }
            willHidemarker.c();
            willHidemarker.d();
        }
    }


    /**
     * Linear scan in insertion order that returns the first marker whose holder id matches. A null
     * or empty id returns null without scanning.
     */
    private Marker getMarkerById(String id) {

        Marker marker = null;

        if (TextUtils.isEmpty(id) == false) {
            Iterator<Map.Entry<Poi, Marker>> iterator = mBottomMarkerHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Poi, Marker> entry = iterator.next();
                PoiHolder poiHolder = (PoiHolder) entry.getValue().getObject();
                if (id.equals(poiHolder.id)) {
                    marker = entry.getValue();
                    break;
                }
            }
        }
        return marker;

    }

    /**
     * Icons: ORIGIN_LIST is station_red, the other ORIGIN types are station_blue, LIST is
     * station_red_1, SELECTED and LIST_SELECTED are station_blue_1, and BASE is the cloud POI
     * icon. The anchor puts the icon's bottom centre on the coordinate. The holder is attached so
     * that every click handler can read it back. The marker replaced in mBottomMarkerHashMap is
     * not touched here, so callers call c() and d() on it themselves.
     */
    private Marker addCustomMarker(PoiHolder poiHolder) {
        Marker marker = null;
        MarkerOptions options = null;
        MarkerType markerType = poiHolder.type;
        int stygleId;
        if (markerType == MarkerType.ORIGIN_LIST || markerType == MarkerType.ORIGIN_SELECTED
                || markerType == MarkerType.ORIGIN_LIST_SELECTED) {
            stygleId = markerType == MarkerType.ORIGIN_LIST ? R.drawable.station_red : R.drawable.station_blue;
            options = new MarkerOptions()
                    .anchor(0.5f, 1)
                    .position(poiHolder.poi.getCoordinate())
                    .icon(BitmapDescriptorFactory.fromResource(stygleId)).draggable(true);

        } else {

            stygleId = R.drawable.amap_outdoor_cloud_poi_1;
            if (markerType == MarkerType.LIST) {
                stygleId = R.drawable.station_red_1;
            } else if (markerType == MarkerType.SELECTED || markerType == MarkerType.LIST_SELECTED) {
                stygleId = R.drawable.station_blue_1;
            }
            options = new MarkerOptions()
                    .anchor(0.5f, 1)
                    .position(poiHolder.poi.getCoordinate())
                    .icon(BitmapDescriptorFactory.fromResource(stygleId)).draggable(true);

        }
        marker = mAmap.addMarker(options);
        marker.setObject(poiHolder);

        if (markerType == MarkerType.SELECTED || markerType == MarkerType.LIST) {
            mBottomMarkerHashMap.put(poiHolder.poi, marker);
        } else {
            mBottomMarkerHashMap.put(poiHolder.poi, marker);
        }

        return marker;
    }

    /**
     * Dispatches on the view id. The search and brand buttons open OutDoorSearchActivity with the
     * mall, centre and map id, differing only in search type and tracking name. The location
     * button toggles locating. The route button sends the selected marker's coordinates to
     * MapRouteActivity. The zoom buttons animate over 100 ms. The detail areas open
     * ShopDetailActivity for the remembered shop.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_map_search) {
            Intent intent = new Intent(this, OutDoorSearchActivity.class);
            intent.putExtra("searchtype", "KEYWORDS");
            intent.putExtra("mj_mall_id", mallId);
            intent.putExtra("amap_location_point", searchCenterPoint);
            intent.putExtra("amap_map_id", mapId);
            startActivity(intent);

            Properties p = new Properties();
            p.put("mallId", mallId + "");
            sendUserTrack("ShopSearch", p);
        } else if (v.getId() == R.id.topbar_pub_filter) {
            Intent intent = new Intent(this, OutDoorSearchActivity.class);
            intent.putExtra("searchtype", "BRAND");
            intent.putExtra("mj_mall_id", mallId);
            intent.putExtra("amap_location_point", searchCenterPoint);
            intent.putExtra("amap_map_id", mapId);
            startActivity(intent);
            Properties p = new Properties();
            p.put("mallId", mallId + "");
            sendUserTrack("BrandWallEnter", p);
        } else if (v.getId() == R.id.btn_location) {
            if (mIsLocating) {
                stopLocation();
            } else {
                startLocation();
                // When locating starts, the camera moves to the previous fix, if there is one,
                // before the new fix arrives.
                mAmap.a(CameraUpdateFactory.c(0));
                if (mAMapLocation != null) {
                    mAmap.a(CameraUpdateFactory.b(new LatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude())));
                }
            }
        } else if (v.getId() == R.id.route_button) {
            if (mLastSelectedMarker != null) {
                Intent intent = new Intent(this, MapRouteActivity.class);
                intent.putExtra("FLAG_TARGET_LAT", ((PoiHolder) mLastSelectedMarker.getObject()).poi.getCoordinate().latitude);
                intent.putExtra("FLAG_TARGET_LNG", ((PoiHolder) mLastSelectedMarker.getObject()).poi.getCoordinate().longitude);
                startActivity(intent);
                if (mCurrentSelectedShopInfo != null) {
                    Properties p = new Properties();
                    p.put("mallId", mallId + "");
                    p.put("shopId", mCurrentSelectedShopInfo.id + "");
                    // The route is opened even without shop details; only the tracking event needs
                    // mCurrentSelectedShopInfo.
                    sendUserTrack("Routing", p);
                }
            }
        } else if (v.getId() == R.id.map_zoom_large) {
            mAmap.animateCamera(CameraUpdateFactory.a(), 100, null);
        } else if (v.getId() == R.id.map_zoom_small) {
            mAmap.animateCamera(CameraUpdateFactory.b(), 100, null);
        } else if (v.getId() == R.id.indoor_view_detail_detail || v.getId() == R.id.l_shopping_item_click_detail) {

            if (mCurrentSelectedShopInfo != null) {
                //next activity
                Bundle mBFLAG = new Bundle();
                mBFLAG.putInt("shop_type", 3);
                // The mall id comes from the shop's belong field, not from this screen's mallId.
                mBFLAG.putLong("mall_id_key", mCurrentSelectedShopInfo.belong);
                mBFLAG.putLong("shop_id_key", mCurrentSelectedShopInfo.id);
                startActivity(ShopDetailActivity.class, mBFLAG, false);

                Properties p = new Properties();
                p.put("mallId", mallId + "");
                p.put("shopId", "" + mCurrentSelectedShopInfo.id);
                sendUserTrack("ShopDetail", p);
            }
        }
    }


    /**
     * startLocation and stopLocation pass the same callback object, so stopping can name exactly
     * the callback that was started.
     */
    private void startLocation() {
        mIsLocating = true;
        mLocationBtn.setImageResource(R.drawable.locate_blue);
        OutdoorLocationManager.getInstance().startOutdoorLocating(mOutdoorLocatedCallback);
    }

    private void stopLocation() {
        mIsLocating = false;
        mLocationBtn.setImageResource(R.drawable.locate_gray);
        OutdoorLocationManager.getInstance().stopOutdoorLocating(mOutdoorLocatedCallback);
    }

    /**
     * Stores each fix and moves the arrow. Only the first fix moves the camera, at zoom 17.5.
     * Returning true from isNeedCallMoreTimes keeps fixes coming, unlike the one-shot callback in
     * addMultiMarkerFromPublicServices.
     */
    private OutdoorLocationManager.OutdoorLocatedCallback mOutdoorLocatedCallback = new OutdoorLocationManager.OutdoorLocatedCallback() {
        public void afterLocated(AMapLocation aMapLocation) {
            mAMapLocation = aMapLocation;
            updatePointMarker(mAngle);
            if (mHasLocated == false) {
                mHasLocated = true;
                mAmap.a(CameraUpdateFactory.newLatLngZoom(new LatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude()), ZOOM_SCALE_AFTER_LOCATED));
            }

        }

        public boolean isNeedCallMoreTimes() {
            return true;
        }
    };


    /**
     * The angle is stored even when there is no fix, so the arrow uses it once a fix exists. The
     * first call with a fix renders a MapPointWidget into a flat marker icon anchored at 0.5, 0.7.
     * Later calls pass the negated angle to a() and move the marker to the newest fix.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void updatePointMarker(float angle) {
        this.mAngle = angle;
        LogUtil.logWithCaller(new Object[]{"updatePointMarker"});
        if (mAMapLocation == null) {
            return;
        }
        if (mLocationMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude()));
            pointView = new MapPointWidget(getApplicationContext());
            pointView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            pointView.setImageResource(R.drawable.map_station_arrow);
            markerOptions.setFlat(true);
            markerOptions.anchor(0.5f, 0.7f);

            markerOptions.icon((BitmapDescriptorFactory.fromView(pointView)));
            mLocationMarker = mAmap.addMarker(markerOptions);
        } else {
            mLocationMarker.a(-mAngle);
            mLocationMarker.setPosition(new LatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude()));
        }

    }

    /**
     * The sensor and the map view resume together, and page properties are refreshed with the mall
     * id on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapLocationPoint.setSensorEnabled(true);
        mMapView.onResume();

        Properties p = new Properties();
        p.put("mallId", mallId + "");
        TBSUtil.updatePageProperties2(this, p);
    }

    /**
     * Locating is stopped so that fixes do not arrive while paused; nothing here restarts it on
     * resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapLocationPoint.setSensorEnabled(false);
        mMapView.onPause();
        if (mIsLocating) {
            stopLocation();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mIsLocating) {
            stopLocation();
        }
        mMapView.onDestroy();
    }

    /**
     * The answer arrives in the listener registered in initMap, which writes the shortened address
     * into the panel.
     */
    public void getAddress(final LatLonPoint point) {
        RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        mGeocoderSearch.b(query);
    }

    /**
     * Every tracking event in this screen is sent through TBSUtil with this activity.
     */
    protected void sendUserTrack(String action, Properties properties) {
        TBSUtil.ctrlClickedWithLocation(this, action, properties);
    }


    /**
     * Views of the bottom detail panel, looked up in initViews and written by updateBottomView and
     * the reverse-geocoding listener.
     */
    class ViewHolder {
        TextView shopNameView;
        MJUrlImageView logoImageView;
        TextView addressView;
        LinearLayout priceDetailLayout;
        TextView priceView;
        View priceUnitView;
        TextView saleView;
        LinearLayout indoorDetailLayout;
        RelativeLayout clickDetailLayout;
        LinearLayout bizTagLayout;
    }


    /**
     * Parcelable bundle of a Poi, its cloud id and its marker state. It is attached to markers and
     * passed in POI_POINT_LIST. The two-argument constructor leaves type null, so
     * handleCloudSearchResult sets BASE right after creating one.
     */
    public static class PoiHolder implements Parcelable {

        public PoiHolder() {

        }

        public PoiHolder(Poi _poi, String _id) {
            poi = _poi;
            id = _id;
        }

        public PoiHolder(Poi _poi, String _id, MarkerType _type) {
            poi = _poi;
            id = _id;
            type = _type;
        }

        public Poi poi;
        public String id = "";
        public MarkerType type;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (poi, id, type) must match the read order in readFromParcel.
            dest.writeParcelable(poi, flags);
            dest.writeString(id);
            dest.writeParcelable(type, flags);
        }

        /**
         * readFromParcel overwrites the id default with whatever string was written, including
         * null.
         */
        public static final Creator<PoiHolder> CREATOR = new Creator() {
            public PoiHolder readFromParcel(Parcel in) {
                PoiHolder holder = new PoiHolder();
                holder.poi = in.readParcelable(Poi.class.getClassLoader());
                holder.id = in.readString();
                holder.type = in.readParcelable(MarkerType.class.getClassLoader());
                return holder;
            }

            public PoiHolder[] newPoiHolderArray(int size) {
                return new PoiHolder[size];
            }

            public Object createFromParcel(Parcel in) {
                return readFromParcel(in);
            }

            public Object[] newArray(int size) {
                return newPoiHolderArray(size);
            }
        };
    }

}
