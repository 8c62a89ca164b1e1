/*
 * Decides whether to show the user's existing parking record for the mall in the intent or to
 * locate the user's current parking space. onCreate checks the two mall ids, starts loading indoor
 * building data and sends the park-locus query, whose reply reaches mParkHandler and then
 * handlerQueryParkTask. A record for this mall is forwarded to IndoorParkActivity; with no such
 * record, switchCheck begins indoor locating through LocationPool. Two state ints, one for
 * locating and one for building data, gate checkLocated, which looks up parking spaces only when
 * the data is loaded and the building is located. A matched space becomes a ParkRecordInfo and a
 * local QueryParkLocusInfo, and the map opens; the failure paths here show a toast and finish.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.sinan.locating.sdk.LocatingResult;
import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.evtemex.R;
import com.evtemex.business.AddParkLocusBusiness;
import com.evtemex.business.MtopTaobaoTaojieQueryParkLocusResponseData;
import com.evtemex.business.QueryParkLocusBusiness;
import com.evtemex.business.datatype.ParkRecordInfo;
import com.evtemex.business.datatype.QueryParkLocusInfo;
import com.evtemex.model.PersonalModel;
import com.evtemex.nav.NavUrls;
import com.evtemex.tlog.ParkingLog;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.ImageUtils;
import com.evtemex.utils.IndoorDataManagerEx;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.NetworkUtil;
import com.evtemex.utils.SwitchUtil;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.gaode.LocationPool;
import com.evtemex.utils.ut.MiaojieStatistic;
import com.evtemex.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

/**
 * 停车页（定位页）
 */
public class ParkActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = ParkActivity.class.getSimpleName();
    /**
     * Set only after the query found no record for this mall; onResume uses it to choose between
     * restarting locating and sending the query again.
     */
    private boolean mHasParkInfoLoaded = false;
    /**传入的关联数据mallId**/
    private long mMallId;

    /**mallId为高德对应的poiId**/
    private String mPoiId;

    /**最近一次停车信息*/
    private QueryParkLocusInfo mParkLocusInfo;

    /**是否有缴费入口*/
    private boolean mIsEnablePay=false;

    /**是否是新版地图*/
    private boolean mIsNewVersion=false;

    /**品牌或者商家是否不接入停车缴费服务*/
    private boolean mForceNoParkFeeService = false;

    private View mRecordCtrl;
    private LinearLayout mRecording;
    private AddParkLocusBusiness mAddParkLocusBusiness;
    private QueryParkLocusBusiness mQueryParkLocusBusiness;
    private TextView mParkComment;
    private View alphaCicle;
    private View cicle;
    private Animation alphaCicleAnim;
    private Animation cicleAnim;

    /**
     * Filled by doSendRecorded from a matched space; createLocalLocusInfo copies it into
     * mParkLocusInfo before the map opens.
     */
    ParkRecordInfo mRecordInfo;
    /**
     * Created lazily in switchCheck and cleared in onPause, so each resume registers its receiver
     * again.
     */
    SwitchUtil mSwitchUtil;

    /**
     * Registered with LocationPool in parkRecord and removed by stopLocating; both callbacks close
     * the page when the building or the parking space cannot be confirmed.
     */
    private LocationPool.LocationClient mLocationClient = new LocationPool.LocationClient() {
        @Override
        public void onBuildingLocated(boolean b, String poiId) {
            LogUtil.logAuto(TAG,"onBuildingLocated:" +b);
            // The located building counts only if its poiId equals the one from the intent.
            // Marking the data LOADING before the reload lets Locating tolerate a null result
            // until the data callback sets LOADED.
            if(b && !TextUtils.isEmpty(poiId) && poiId.equals(mPoiId)) {
                mIndoorLocateState = INDOOR_LOCATED;
                mIndoorDataState = INDOOR_DATA_LOADING;
                mIndoorDataManager.loadIndoorBuilding(ParkActivity.this, mPoiId);
            }else{
                ViewUtil.showToast(getString(R.string.park_no_park));
                stopLocating();
                stopAnim();
                finish();
                ParkingLog.log("ParkingNewMain，当前位置不在停车场内");
            }
        }
        @Override
        public void Locating(LocatingResult locatingResult) {
            // Each fix is stored first, so checkLocated reads the newest point; a null result
            // keeps the previous one.
            setResult(locatingResult);
            IndoorObject current = checkLocated();
            if(current != null) {
                doSendRecorded(current);
                // Order matters: createLocalLocusInfo reads mRecordInfo set just above, and
                // openParkingMap reads mParkLocusInfo.poiId set here.
                createLocalLocusInfo(mRecordInfo);
                Properties properties = new Properties();
                properties.put("gaodeMallId", "" + mPoiId);
                properties.put("lng", "" + locatingResult.x);
                properties.put("lat", "" + locatingResult.y);
                properties.put("floorId", "" + locatingResult.z);
                properties.put("parkId", "" + current.mStrSourceID);
                properties.put("parkName", "" + current.mStrNameZn);
                TBSUtil.commitEvent(ParkActivity.this, MiaojieStatistic.Event.CarLocateSuccess, properties);
                openParkingMap();
            }else if(mIndoorDataState != INDOOR_DATA_LOADING){
                ParkingLog.log("ParkingNewMain，当前位置不在停车场内");
                ViewUtil.showToast(getString(R.string.park_no_park));
                stopLocating();
                stopAnim();
                finish();
            }
        }
    };

    private float mOrientation;
    private float mAccuracy;
    private int mCurrentFloor;
    private IndoorDataManagerEx mIndoorDataManager;

    /**
     * x and y of the last fix; mHasLocPoint turns true on the first non-null result and is never
     * reset.
     */
    private double[] mLocPoint = new double[2];
    private boolean mHasLocPoint = false;
    /**
     * Locating progress: INITIAL until parkRecord sets LOCATING, then LOCATED once
     * onBuildingLocated matches the poiId; onResume restarts the animation only in LOCATING.
     */
    private static final int INDOOR_LOCATING_INITIAL = 0;
    private static final int INDOOR_LOCATING        = 1;
    private static final int INDOOR_LOCATED         = 2;
    private static final int INDOOR_LOCATE_FAILED   = 3;
    private int mIndoorLocateState = INDOOR_LOCATING_INITIAL;

    /**
     * Building data progress; the data callback sets LOADED whatever retCode it receives.
     */
    private static final int INDOOR_DATA_INITIAL        = 0;
    private static final int INDOOR_DATA_LOADING        = 1;
    private static final int INDOOR_DATA_LOADED         = 2;
    private static final int INDOOR_DATA_LOAD_FAILED    = 3;
    private int mIndoorDataState = INDOOR_DATA_INITIAL;
    /**Intent参数：是否强制不接入停车缴费服务*/
    public static final String FORCE_NO_PARKFEE_SERVICE = "FORCE_NO_PARKFEE_SERVICE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.logAuto(TAG,"onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park);
        NavUrls.applyIndoorMallIds(getIntent());
        Intent intent = getIntent();
        mPoiId = intent.getStringExtra("INDOOR_GAODE_MALL_ID");
        mMallId = intent.getLongExtra("INDOOR_ALI_MALL_ID", 0);
        mForceNoParkFeeService = intent.getBooleanExtra(FORCE_NO_PARKFEE_SERVICE,false);
        // Both ids are required; a missing long extra reads as 0, so an absent mall id ends the
        // page before any view, data load or query starts.
        if(TextUtils.isEmpty(mPoiId) || mMallId == 0){
            LogUtil.logError(TAG,"error poiId or mallId");
            finish();
            return ;
        }
        TopBar topBar = (TopBar)findViewById(R.id.top_bar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TBSUtil.ctrlClickedWithLocation(ParkActivity.this, "GoBack", new Properties());
                finish();
            }
        });
        topBar.setTitle("停车找车");

        findViewById(R.id.locating_bg).setBackgroundDrawable(new BitmapDrawable(
                ImageUtils.loadRawBitmap(this, R.drawable.bg_locating)));

        mRecordCtrl = findViewById(R.id.activity_park_record);
        alphaCicle  = findViewById(R.id.cicle_alpha);
        cicle       = findViewById(R.id.cicle);
        mRecording = (LinearLayout)findViewById(R.id.activity_park_recording);

        // Building data starts loading at once, alongside the record query; onBuildingLocated
        // loads it again once the building is matched.
        mIndoorDataManager = IndoorDataManagerEx.create(mPoiId);
        mIndoorDataManager.setCallback(new IndoorDataManagerEx.MiaoIndoorDataCallback() {
            @Override
            public void onStarting() {
            }

            @Override
            public void onEnd(int retCode) {
                mIndoorDataState = INDOOR_DATA_LOADED;
            }
        });
        mIndoorDataManager.loadIndoorBuilding(this, mPoiId);
        // The reply arrives on mParkHandler.
        startQueryParkTask();
    }

    /**
     * Animations are loaded once and reused; they play while locating runs.
     */
    public void startAnim(){
        if(alphaCicleAnim == null){
            alphaCicleAnim = AnimationUtils.loadAnimation(ParkActivity.this, R.anim.park_cicle_alpha);
        }
        if(cicleAnim == null){
            cicleAnim = AnimationUtils.loadAnimation(ParkActivity.this, R.anim.park_cicle);
        }
        alphaCicle.startAnimation(alphaCicleAnim);
        cicle.startAnimation(cicleAnim);
    }

    /**
     * The null checks let this run before startAnim ever did; the two circle views must already be
     * bound.
     */
    public void stopAnim(){
        if(alphaCicleAnim != null){
            alphaCicleAnim.cancel();
        }
        if(cicleAnim != null){
            cicleAnim.cancel();
        }
        alphaCicle.clearAnimation();
        cicle.clearAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Properties properties = new Properties();
        properties.put("mallId","" + mMallId);
        TBSUtil.updatePageProperties2(this, properties);
        // With Bluetooth off the page closes with a toast.
        if (!NetworkUtil.isBluetoothEnabled()) {
            ViewUtil.showToast(getString(R.string.indoor_no_bluetooth));
            finish();
        }else{
            // After onPause stopped locating and dropped the query, this either restarts locating
            // when the query already finished, or sends it again when it was cancelled.
            if(mHasParkInfoLoaded){
                switchCheck();
            }else if(mQueryParkLocusBusiness == null){
                startQueryParkTask();
            }

            // The location client itself is registered again only through switchCheck and
            // parkRecord.
            if(mIndoorLocateState == INDOOR_LOCATING) {
                startAnim();
            }
        }
    }

    /**
     * Search range handed to getIndoorParkingSpaceList, in whatever unit that manager uses.
     */
    private static final float MIN_RANGE = 50.0f;
    /**
     * Returns null while data is loading or the building is not located, on failure, with no
     * stored point, or when no usable space lies within MIN_RANGE of the last point on the current
     * floor.
     */
    private IndoorObject checkLocated(){
        IndoorObject currentParkPlace = null;
        if(mIndoorDataState == INDOOR_DATA_LOAD_FAILED || mIndoorLocateState == INDOOR_LOCATE_FAILED) {
            ParkingLog.log("ParkingNewMain，当前车所在位置定位失败");
            ViewUtil.showToast(getString(R.string.park_locate_failed));
        }else if(mIndoorDataState != INDOOR_DATA_LOADED || mIndoorLocateState != INDOOR_LOCATED) {
            LogUtil.logAuto(TAG, "Loading data or Locating");
        }else {
            if (!mHasLocPoint) {
                LogUtil.logAuto(TAG, "Don't has located data");
            } else {
                // Locating and the animation stop before the lookup, so one fix decides the
                // outcome whether or not a space is found.
                stopLocating();
                stopAnim();
                Point2dFloat point = new Point2dFloat(mLocPoint[0], mLocPoint[1]);
                List<IndoorObject> indoorObjectList = mIndoorDataManager.getIndoorParkingSpaceList(point,
                        mPoiId, mCurrentFloor,
                        MIN_RANGE);
                if (indoorObjectList == null || indoorObjectList.isEmpty()) {
                    ParkingLog.log("ParkingNewMain，当前位置不在停车场内");
                    ViewUtil.showToast(getString(R.string.park_no_park));
                }else{
                    // The first entry returned is taken; a space whose geometry list or first
                    // geometry is empty is rejected.
                    currentParkPlace = indoorObjectList.get(0);

                    if (currentParkPlace.mGeometryList.isEmpty()
                            || currentParkPlace.mGeometryList.get(0).isEmpty()) {
                        ParkingLog.log("ParkingNewMain，当前位置不在停车场内");
                        ViewUtil.showToast(getString(R.string.park_no_park));
                        currentParkPlace = null;
                    }
                }
            }
        }
        return currentParkPlace;
    }

    /**
     * Only fills mRecordInfo. The location text joins building name, address and space name with
     * spaces. Coordinates are the building origin plus the space's geometric center divided by
     * 1,000,000: mLon 120.0 with geo.x 1500 gives 120.0015.
     */
    private void doSendRecorded(IndoorObject current){
        StringBuffer sbLoc = new StringBuffer();
        IndoorBuilding indoorBuilding = mIndoorDataManager.getCurrentBuilding();
        sbLoc.append(indoorBuilding.mStrNameZn).append(" ");
        sbLoc.append(current.mAddressInfo).append(" ");
        sbLoc.append(current.mStrNameZn);
        String location = sbLoc.toString();

        mRecordInfo = new ParkRecordInfo();
        mRecordInfo.floorName = current.mAddressInfo;
        mRecordInfo.location = location;
        Point2dFloat geo = current.getGeoCenter();
        mRecordInfo.longitude = indoorBuilding.mLon + geo.x / (1000*1000f);
        mRecordInfo.latitude = indoorBuilding.mLat + geo.y/(1000*1000f);
        mRecordInfo.positionFloor = mCurrentFloor;
        mRecordInfo.orientation = mOrientation;
        mRecordInfo.accuracy = mAccuracy;
        mRecordInfo.poiId = mPoiId;
        mRecordInfo.objStrId = current.mStrSourceID;
    }

    /**
     * Needs mParkLocusInfo set by createLocalLocusInfo, since its poiId is read here;
     * PARK_HAS_RECORD false marks a fresh fix rather than a stored record.
     */
    private void openParkingMap(){
        Intent intent = new Intent(this, IndoorParkActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("PARK_LOCUS_INFO", mParkLocusInfo);
        extras.putString("INDOOR_GAODE_MALL_ID",mParkLocusInfo.poiId);
        extras.putBoolean("PARK_HAS_RECORD",false);
        extras.putLong("INDOOR_ALI_MALL_ID",mMallId);
        extras.putBoolean("PARK_HAS_FEE_SERVICE", mIsEnablePay);
        extras.putBoolean("PARK_NEW_VERSION", mIsNewVersion);
        intent.putExtras(extras);
        startActivity(intent);
        finish();
    }

    private void stopLocating(){
        LocationPool.getInstance().unregisterClient(mLocationClient);
    }

    /**
     * Overloads Activity.setResult by parameter type and only stores the fix; it sets no activity
     * result.
     */
    public void setResult(LocatingResult result){
        if(result != null){
            mHasLocPoint = true;
            mLocPoint[0] = result.x;
            mLocPoint[1] = result.y;
            mCurrentFloor = result.z;
            mOrientation = result.orientation;
            mAccuracy = result.accuracy;
        }
    }

    /**
     * State becomes LOCATING before the client registers, so an onResume in between restarts the
     * animation.
     */
    private void parkRecord(){
        mIndoorLocateState = INDOOR_LOCATING;
        startAnim();
        LocationPool.getInstance().registerClient(mLocationClient,mPoiId);
    }

    /**
     * The receiver is registered once per SwitchUtil; locating starts only when checkBluetooth
     * returns true, otherwise nothing starts here.
     */
    private void switchCheck(){
        if(mSwitchUtil == null){
            mSwitchUtil = new SwitchUtil(this,mPoiId);
            mSwitchUtil.registerReceiver(this);
        }
        if(mSwitchUtil.checkBluetooth()){
            parkRecord();
        }
    }

    private void stopSwitchCheck(){
        if(mSwitchUtil != null) {
            mSwitchUtil.unregisterReceiver(this);
            mSwitchUtil = null;
        }
    }

    /**
     * Stops animation, location callbacks, the pending query and the switch receiver, so no reply
     * or fix reaches a paused page.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopAnim ();
        stopLocating();

        if(mQueryParkLocusBusiness != null){
            mQueryParkLocusBusiness.cancelListener();
            mQueryParkLocusBusiness = null;
        }
        stopSwitchCheck();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mAddParkLocusBusiness != null){
            mAddParkLocusBusiness.cancelListener();
            mAddParkLocusBusiness = null;
        }
        if(mQueryParkLocusBusiness != null){
            mQueryParkLocusBusiness.cancelListener();
            mQueryParkLocusBusiness = null;
        }
    }

    /**
     * Copies the fields the map page needs; accuracy is narrowed to float.
     */
    private void createLocalLocusInfo(ParkRecordInfo recordInfo) {
        mParkLocusInfo = new QueryParkLocusInfo();
        mParkLocusInfo.longitude = recordInfo.longitude;
        mParkLocusInfo.latitude = recordInfo.latitude;
        mParkLocusInfo.location = recordInfo.location;
        mParkLocusInfo.floorName =recordInfo.floorName;
        mParkLocusInfo.accuracy = (float)recordInfo.accuracy;
        mParkLocusInfo.poiId = recordInfo.poiId;
        mParkLocusInfo.positionFloor = recordInfo.positionFloor;
    }

    /**
     * Any pending query is cancelled first, so only one listener posts to mParkHandler at a time.
     */
    private void  startQueryParkTask(){
        if(mQueryParkLocusBusiness != null){
            mQueryParkLocusBusiness.cancelListener();
            mQueryParkLocusBusiness = null;
        }
        mQueryParkLocusBusiness       = new QueryParkLocusBusiness(mParkHandler,this);
        mQueryParkLocusBusiness.queryParkLocus (mMallId,PersonalModel.getInstance().getCurrentUserId());
    }

    /**
     * 70006 carries the response in msg.obj; 70007 (query failed) and 39313 (no network) both end
     * the page. The progress dialog is dismissed on every message.
     */
    private Handler mParkHandler = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            dismissProgressDialog();
            switch (msg.what) {
                case 70006:
                    MtopTaobaoTaojieQueryParkLocusResponseData data = (MtopTaobaoTaojieQueryParkLocusResponseData) msg.obj;
                    handlerQueryParkTask(data);
                    break;

                case 70007:
                    ViewUtil.showToast(getString(R.string.indoor_park_query_failed));
                    stopAnim();
                    finish();
                    break;
                case 39313:
                    toast(getString(R.string.no_net));
                    stopAnim();
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only the first returned record is checked, and it matches only when both mall id and poiId
     * equal the intent's: a record with mallId 5 and poiId "A" against an intent of 5 and "B"
     * leads to locating.
     */
    private void handlerQueryParkTask(MtopTaobaoTaojieQueryParkLocusResponseData data){
        mIsEnablePay = mForceNoParkFeeService ? false : data.enablePay;
        mIsNewVersion = data.newParkingByIsv;
        boolean inCurrentMall = false;
        if(data.data == null || data.data.size() == 0){
            mParkLocusInfo = null;
        }else{
            mParkLocusInfo = data.data.get(0);
            inCurrentMall = mParkLocusInfo.mallId  == mMallId && mParkLocusInfo.poiId.equals(mPoiId);
        }
        if(inCurrentMall){ //在此商场有停车记录
            Bundle bundle=new Bundle();
            bundle.putSerializable("PARK_LOCUS_INFO",mParkLocusInfo);
            bundle.putString("INDOOR_GAODE_MALL_ID", mPoiId);
            bundle.putLong("INDOOR_ALI_MALL_ID", mMallId);
            bundle.putBoolean("PARK_HAS_RECORD", true);
            bundle.putBoolean("PARK_HAS_FEE_SERVICE",mIsEnablePay);
            bundle.putBoolean("PARK_NEW_VERSION",mIsNewVersion);
            // The existing record opens with PARK_HAS_RECORD true, and this page closes.
            startActivity(IndoorParkActivity.class, bundle, false);
            finish();
        }else{ //没有此商场的停车记录
            // The flag is set so a later onResume restarts locating instead of querying again.
            switchCheck();
            mHasParkInfoLoaded = true;
        }
    }
}
