/*
 * Lets the user pick a city and then an open mall in it, loading both lists through a presenter
 * and sending the choice to one of three places. handleIntent copies the launch extras into
 * fields, initViews and initList wire the top bar, the two ListViews and their adapters, and
 * initData asks the presenter for the malls of the city that getCityCode picks. The presenter
 * answers through the View callbacks, chiefly getMallResult, which stores citys, malls and
 * selectPos. clickCity and clickMall read those fields, so they depend on a result having arrived
 * first. The current location, when known, is sent with every request, and a new location fix
 * sends the request again.
 */
package com.evtemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.evtemex.R;
import com.evtemex.adapter.SelectMallAdapter;
import com.evtemex.adapter.SimpleSelectedAdapter;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.business.datatype.ScanResultInfo;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.helper.MainInitHelper;
import com.evtemex.manager.AppUpdateDialogManager;
import com.evtemex.model.H5MsgEvent;
import com.evtemex.model.PersonalModel;
import com.evtemex.model.SwitchMallMessage;
import com.evtemex.nav.NavUrls;
import com.evtemex.presenter.CityAndMallSelectPresenter;
import com.evtemex.presenter.CityAndMallSelectPresenterContract;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.MiaoScan;
import com.evtemex.utils.OutdoorLocationManager;
import com.evtemex.utils.SUtil;
import com.evtemex.utils.StatusBarUtil;
import com.evtemex.utils.gaode.LocationUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CityAndMallSelectActivity extends LocationPermissionActivity implements View.OnClickListener, CityAndMallSelectPresenterContract.View {
    private CityAndMallSelectPresenterContract.Presenter mPresenter;
    public final static String TARGET_CITY = "target_city";
    /**
     * Same text as the literal key that statCityActivity writes and handleIntent reads.
     */
    private static final String KEY_IS_SWITCH_MANNUAL = "is_switch_mannual";
    private ListView cityListView;
    private ListView mallListView;
    /**
     * True for a switch started inside the app. It shows the cancel item, picks the title, adds
     * the slide-out animation on exit, and makes getCityCode fall back to the last selected city
     * instead of the stored real city.
     */
    private boolean isMannaulSwitch;
    /**
     * When true, picking a mall restarts MainActivity with it and caches it; statCityActivity
     * always sets it.
     */
    private boolean isToHome;
    private View locationView;
    private TextView emptyText;
    private SelectMallAdapter mallAdapter;
    private SimpleSelectedAdapter cityAdapter;
    private List<MallListInfo.OpenCityInfo> citys;
    private List<MallListInfo.MallItemInfo> malls;
    private ViewGroup errorLayout;
    private ViewGroup blankLayout;

    /**
     * Index into citys of the highlighted city, -1 until getMallResult supplies the presenter's
     * position; toReturnData, toOther and cacheData index citys with it.
     */
    public int selectPos = -1;
    private TopBar topBar;
    /**
     * posX holds the latitude and posY the longitude as strings. They keep their last values while
     * no location is available and stay null until one is.
     */
    private String posX;
    private String posY;
    private AppUpdateDialogManager appUpdateDialogManager;
    private String defCityCode;

    /**
     * Set only by a city tap, and it takes priority over defCityCode in getCityCode.
     */
    private String currentCityCode;
    private String defMallID;
    private String jumpTargetClassName;
    /**
     * Cleared on the first city tap so that later results no longer scroll the city list.
     */
    private boolean isFirstGetData = true;
    /**
     * Makes the last argument of the presenter's getMalls 2 instead of 1.
     */
    private boolean isFilterMall = false;
    /**
     * Opens this screen with is_to_home forced true, so a pick always returns to MainActivity. A
     * caller's Bundle, when given, is changed in place, and the slide-in plays only for internal
     * switches, matching the slide-out in anmiateFinish.
     */
    public static void statCityActivity(Activity activity, Bundle extras, boolean isInternalSource) {
        Intent intent = new Intent();
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putBoolean("is_switch_mannual", isInternalSource);
        extras.putBoolean("is_to_home", true);
        intent.putExtras(extras);
        intent.setClass(activity, CityAndMallSelectActivity.class);
        activity.startActivity(intent);
        if (isInternalSource) {
            activity.overridePendingTransition(R.anim.city_slide_in, R.anim.stay_stable);
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_and_mall_select);
        // handleIntent must run before initViews because the top bar depends on isMannaulSwitch.
        // initList must run before initData because initData hands defMallID to mallAdapter.
        handleIntent();
        initViews();
        initList();
        initData();
        MainInitHelper.getInstance().initForActivity(this);
        appUpdateDialogManager = new AppUpdateDialogManager();
        appUpdateDialogManager.checkUpdate(CityAndMallSelectActivity.this,null);

        // Only adds the slide-out animation for manual switches; this listener does not finish the
        // activity itself.
        setOnBackPressedListener(new OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                if (isMannaulSwitch){
                    overridePendingTransition(0, R.anim.city_slide_out);
                }
            }
        });
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));


        // requestPermission, overridden below, starts locating and reloads the malls once a
        // position arrives.
        checkLocationPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainInitHelper.getInstance().onActivityResume(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainInitHelper.getInstance().onActivityStop(this);
        appUpdateDialogManager.dismissMenu();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that handleIntent reads the new extras before the lists are
        // reloaded.
        setIntent(intent);
        handleIntent();
        initData();
    }

    @Override
    public void setPresenter(CityAndMallSelectPresenterContract.Presenter presenter) {
        mPresenter = presenter;
    }

    private String requestFlag = "";

    /**
     * Missing keys become false or empty, and an empty mall id falls back to the last visited mall
     * so that the adapter can mark it. With no extras at all, every field keeps its current value.
     */
    private void handleIntent() {
        NavUrls.applyAllParamsExtras(getIntent());
        //获取跳到这个页面的原因，是切换商场，还是首次选择
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isMannaulSwitch = extras.getBoolean("is_switch_mannual", false);
            defCityCode = extras.getString("target_city", "");
            isToHome = extras.getBoolean("is_to_home", false);
            isFilterMall = extras.getBoolean("is_filtermall", false);
            defMallID = extras.getString("target_mall_id", "");
            jumpTargetClassName = extras.getString("key_jump_target_classname", "");
            requestFlag = extras.getString("request_flag","");
            if( SUtil.isEmpty(defMallID)){
                defMallID = ""+PersonalModel.getInstance().getLastVisitMallId();
            }
        }

    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setTopBarItemVisible(this.isMannaulSwitch, false, false, false, false);
        topBar.setTopbarLineVisibility(View.VISIBLE);
        topBar.getIvLeft().setText(R.string.topbar_cancel);
        topBar.setTitle(isMannaulSwitch ? getString(R.string.switch_city_mall_hint) : getString(R.string.select_city_mall_hint));
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anmiateFinish();
            }
        });
        topBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScan();
            }
        });
        // The hint is shown while no location is known (see getMalls), and tapping it opens this
        // app's system settings page.
        locationView = findViewById(R.id.location_view);
        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPage();
            }
        });
        cityListView = (ListView) findViewById(R.id.city_list);
        mallListView = (ListView) findViewById(R.id.mall_list);
        errorLayout = (ViewGroup) findViewById(R.id.lt_error);
        blankLayout = (ViewGroup) findViewById(R.id.lt_blank);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickCity(position);
            }
        });
        mallListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                clickMall(position);
            }
        });
        // Tapping the error layout retries the whole load.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    /**
     * 扫码回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101, the scan started by onScan, is handled. A result with a non-empty
        // code string is passed to MiaoScan.
        switch (requestCode) {
            case 101:
                if (data != null) {
                    ScanResultInfo scanResultInfo = (ScanResultInfo) data.getExtras().getSerializable("scan_result");

                    if (scanResultInfo != null && !TextUtils.isEmpty(scanResultInfo.codeString)) {
                        new MiaoScan().handleScanResult(this, scanResultInfo);
                    }
                }
                break;
        }
    }

    private void onScan() {
        Intent it = new Intent();
        it.setClass(this, HuoYanActivity.class);
        it.putExtra("scan_mode", 2);
        // Request code 101 pairs with the case in onActivityResult.
        startActivityForResult(it, 101);
    }

    /**
     * Ignores a tap on the city already selected. Otherwise it highlights that city, keeps its
     * code so later reloads use it, and requests its malls; the mall list changes only when
     * getMallResult arrives.
     */
    private void clickCity(int position) {
        if (position != selectPos) {
            selectPos = position;
            cityAdapter.setIndex(selectPos);
            currentCityCode = citys.get(position).cityCode;
            getMalls(currentCityCode);
            isFirstGetData = false;
        }
    }

    /**
     * The bound check stops taps on the footer row, which follows the malls, from indexing past
     * the list. Closed malls are ignored. An open mall goes home when isToHome is set, to the
     * named class when jumpTargetClassName is given, and otherwise back to the caller, and the
     * screen then closes in each branch.
     */
    private void clickMall(int position) {
        if (position < malls.size()) {
            MallListInfo.MallItemInfo item = malls.get(position);
            if (item.open) {
                if (isToHome) {
                    toHome(item);
                } else {
                    if(!TextUtils.isEmpty(jumpTargetClassName)){
                        toOther(item);
                    }else {
                        toReturnData(item);
                    }
                }
                anmiateFinish();
            }
        }
    }

    /**
     * Sets the caller's result to the selected city's code under TARGET_CITY and the mall id as a
     * string, so id 42 becomes "42".
     */
    private void toReturnData(MallListInfo.MallItemInfo item) {
        Intent intent = new Intent();
        MallListInfo.OpenCityInfo cityInfo = citys.get(selectPos);
        if (cityInfo != null) {
            intent.putExtra(TARGET_CITY, cityInfo.cityCode);
        }

        intent.putExtra("target_mall_id", "" + item.id);
        setResult(RESULT_OK, intent);
    }

    /**
     * Reuses the launch extras, so keys such as page pass through to MainActivity, with page
     * defaulting to 0. If MainActivity is already in the task, CLEAR_TOP with SINGLE_TOP clears
     * the activities above it and delivers this intent to it. The pick is then saved and posted.
     */
    private void toHome(MallListInfo.MallItemInfo item) {
        Intent intent = new Intent(CityAndMallSelectActivity.this, MainActivity.class);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            bundle = new Bundle();
        bundle.putSerializable("mall", item);
        bundle.putBoolean("change", true);
        if (!bundle.containsKey("page"))
            bundle.putInt("page",0);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        cacheData(item);
        switchMallMessage(item.id);
    }

    /**
     * Wraps the mall id as JSON in an H5MsgEvent and posts it on the default EventBus.
     */
    private void switchMallMessage(long mallId){
        SwitchMallMessage switchMallMessage = new SwitchMallMessage(mallId);
        H5MsgEvent h5MsgEvent = new H5MsgEvent(JSON.toJSONString(switchMallMessage));
        EventBus.getDefault().post(h5MsgEvent);
    }

    /**
     * setClassName replaces the MainActivity target, so the intent opens jumpTargetClassName in
     * this package with the city, the mall id and the request_flag received at launch.
     */
    private void toOther(MallListInfo.MallItemInfo item){
        Intent intent = new Intent(CityAndMallSelectActivity.this, MainActivity.class);
        intent.setClassName(this,jumpTargetClassName);
        MallListInfo.OpenCityInfo cityInfo = citys.get(selectPos);
        if(cityInfo!=null){
            intent.putExtra(TARGET_CITY, cityInfo.cityCode);
        }

        intent.putExtra("target_mall_id", "" + item.id);
        intent.putExtra("request_flag", requestFlag);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
    /**
     * Saves the mall and the selected city to PersonalModel, and the city to shared preferences
     * under CITY_CODE_KEY and CITY_NAME_KEY; apply writes in the background.
     */
    private void cacheData(MallListInfo.MallItemInfo item) {
        /**
         * 保存当前选择的item相关信息
         */
        PersonalModel.getInstance().saveLastVisitMallType(item.type);
        PersonalModel.getInstance().saveLastVisitMallId(item.id);

        MallListInfo.OpenCityInfo cityInfo = citys.get(selectPos);
        PersonalModel.getInstance().saveLastSelectCityCode(cityInfo.cityCode);
        PersonalModel.getInstance().saveLastSelectCityName(cityInfo.cityName);

        SharedPreferences.Editor editor = SharePreferenceHelper.getInstance().getEditor();
        editor.putString("CITY_CODE_KEY", cityInfo.cityCode);
        editor.putString("CITY_NAME_KEY", cityInfo.cityName);
        editor.apply();
    }

    private void anmiateFinish() {
        finish();
        // The transition call follows finish so the exit uses the slide-out.
        if (isMannaulSwitch)
            overridePendingTransition(0, R.anim.city_slide_out);
    }

    private void initList() {
        cityAdapter = new SimpleSelectedAdapter(this);
        cityListView.setAdapter(cityAdapter);
        // The footer is added before setAdapter, which older Android versions require. It is not
        // selectable and holds the text that showMallEmpty sets.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_malllist_blank, null);
        emptyText = (TextView) emptyView.findViewById(R.id.tv_text);
        mallListView.addFooterView(emptyView, null, false);
        mallAdapter = new SelectMallAdapter(this);
        mallListView.setAdapter(mallAdapter);
    }

    /**
     * Runs at start, on a new intent and on a tap of the error layout. mPresenter itself is
     * assigned only in setPresenter.
     */
    private void initData() {
        if (mallAdapter != null) {
            mallAdapter.setDefMaillID(defMallID);
        }
        CityAndMallSelectPresenter selectPresenter = new CityAndMallSelectPresenter(this);
        errorLayout.setVisibility(View.GONE);

        getMalls(getCityCode());

    }

    /**
     * Picks the first available value: the tapped city, then the target_city extra. After that it
     * uses the stored real city code (or a fixed default when none is stored) for a first choice,
     * and the last selected city for a manual switch.
     */
    private String getCityCode() {
        if (SUtil.isNotBlank(currentCityCode)) {
            return currentCityCode;
        }
        if (SUtil.isNotBlank(defCityCode)) {
            return defCityCode;
        }
        if (!isMannaulSwitch) {
            SharedPreferences sp = SharePreferenceHelper.getInstance().getPreferences();
            return sp.getString("REAL_CITY_CODE_KEY", "0571");
        }
        return PersonalModel.getInstance().getLastSelectCityCode();
    }
    /**
     * posX and posY are refreshed only when both strings are non-empty. With no location, the hint
     * is shown and the previous coordinates, or null, are sent.
     */
    private void getMalls(String cityCode) {
        LocationUtils.MLocation mLocation=LocationUtils.getCurrentLocation();
        if(mLocation!=null){
            String posx=mLocation.getLatitude().toString();
            String posy=mLocation.getLongitude().toString();
            if(!TextUtils.isEmpty(posx)&&!TextUtils.isEmpty(posy)){
                posX =mLocation.getLatitude().toString();
                posY =mLocation.getLongitude().toString();
            }
            locationView.setVisibility(View.GONE);
        }else {
            locationView.setVisibility(View.VISIBLE);
        }

        mPresenter.getMalls(true, isToHome, cityCode, PersonalModel.getInstance().getCurrentUserId(), posX, posY,isFilterMall?2:1);
    }

    @Override
    public void showProgress() {
        blankLayout.setVisibility(View.VISIBLE);
        showProgressDialog("");
    }

    @Override
    public void dismissProgress() {
        blankLayout.setVisibility(View.GONE);
        dismissProgressDialog();
    }

    /**
     * The error layout replaces the city list only when loading failed with no cached data.
     */
    @Override
    public void showError(boolean show, boolean haveCache) {
        if (show && !haveCache) {
            cityListView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            cityListView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the mall list and puts the city-empty text in the footer; showBlank below does the
     * same.
     */
    @Override
    public void showMallEmpty() {
        cityListView.setVisibility(View.VISIBLE);
        mallListView.setVisibility(View.VISIBLE);
        mallAdapter.refreshData(null);
        showMallEmpty(true);
    }

    @Override
    public void showBlank(){
        cityListView.setVisibility(View.VISIBLE);
        mallListView.setVisibility(View.VISIBLE);
        mallAdapter.refreshData(null);
        showMallEmpty(true);
    }
    @Override
    public void getMallResult(String currentCityCode, List<MallListInfo.OpenCityInfo> citys, List<MallListInfo.MallItemInfo> malls, int pos) {
        this.citys = citys;
        this.malls = malls;
        selectPos = pos;
        cityListView.setVisibility(View.VISIBLE);
        mallListView.setVisibility(View.VISIBLE);
        cityAdapter.refreshData(citys, pos);
        mallAdapter.refreshData(malls);
        showMallEmpty(false);
        if (isFirstGetData) {
            scrollToCenter(pos);
        }
    }

    private void showMallEmpty(boolean isCityEmpty) {
        // true shows the city-empty text and false the select-empty text.
        if (isCityEmpty) {
            emptyText.setText(getString(R.string.city_empty_txt));
        } else {
            emptyText.setText(getString(R.string.city_select_empty_txt));
        }

    }

    /**
     * Opens this app's details page in system settings, found through the package: URI.
     */
    private void gotoPage() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, REQUEST_APP_SETTINGS);
    }

    private void scrollToCenter(final int position) {
        // Goes through runOnUiThread so that the call is safe from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cityListView.setSelection(position);
            }
        });
    }

    private static final int REQUEST_APP_SETTINGS = 0x00a8;

    @Override
    public void requestPermission() {
        // Starts outdoor locating and, when a fix arrives, reloads the malls so the request
        // carries the new coordinates.
        OutdoorLocationManager.getInstance().startOutdoorLocating(new OutdoorLocationManager.OutdoorLocatedCallback() {
            @Override
            public boolean isNeedCallMoreTimes() {
                return false;
            }

            @Override
            public void afterLocated(AMapLocation amapLocation) {
                getMalls(getCityCode());
            }
        });
    }
}
