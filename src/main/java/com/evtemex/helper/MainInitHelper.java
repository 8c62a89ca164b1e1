/*
 * Coordinates start-up work for the main screen through a lazily created singleton that holds the
 * screen's activity weakly. initForActivity stores that activity, registers deep-link
 * preprocessors with NavUtil, and follows any pending or launch-intent URL. It runs one-off setup
 * (app key, mall list refresh, resource service, Tangram) only while the initialized flag is
 * false; resetInitialized and exitApp clear that flag. The static pendingMallRefresh flag set by
 * decideWhereToGo ties the launch path to that setup. onActivityResume and onActivityStop track
 * foreground state in GlobalVar and send real-time message requests, so they need initForActivity
 * to have run first because they dereference the stored reference.
 */
package com.evtemex.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.taobao.windvane.config.WVConfigManager;
import android.text.TextUtils;

import com.alibaba.android.imagecompat.AliImageView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.lol.TBLol;
import com.taobao.weex.WXEnvironment;
import com.tmall.wireless.tangram.Tangram;
import com.tmall.wireless.tangram.util.IImageSetter;
import com.evtemex.activity.MainActivity;
import com.evtemex.aliweex.WXNavPreProcessor;
import com.evtemex.aliweex.cache.WeexManager;
import com.evtemex.application.CommonApplication;
import com.evtemex.business.QueryConfigBusiness;
import com.evtemex.business.datatype.GetConfigResult;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.business.datatype.UserLoginInfo;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.etc.GlobalVar;
import com.evtemex.eventbus.FangleNewMsgEvent;
import com.evtemex.model.PersonalModel;
import com.evtemex.nav.Nav;
import com.evtemex.nav.NavUtil;
import com.evtemex.presenter.CityAndMallSelectPresenter;
import com.evtemex.presenter.CityAndMallSelectPresenterContract;
import com.evtemex.service.FirstScreenDownloadService;
import com.evtemex.service.ResourceUpdateService;
import com.evtemex.service.accs.FangleInfoChangeRequest;
import com.evtemex.service.accs.LifeCircleInfoChangeRequest;
import com.evtemex.service.accs.init.AgooUserInfoInitConfig;
import com.evtemex.service.accs.taojieRealTimeMsgService;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.SystemUtil;
import com.evtemex.utils.component.SafeHandler;
import com.evtemex.utils.component.SafeHandlerCallBack;
import com.evtemex.utils.gaode.LocationUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class MainInitHelper {

    private static final String TAG = "MainInitHelper";
    private static MainInitHelper instance;

    /**
     * Static so the static decideWhereToGo can set it without the singleton; the one-off setup in
     * initForActivity reads it to decide whether to refresh the mall list.
     */
    private static boolean pendingMallRefresh = false;

    /**
     * Held weakly so this process-wide singleton does not keep the activity reachable; get() can
     * return null once the activity is collected, which is why most uses check it.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Guards the one-off block of initForActivity; set true at the end of every call and cleared
     * only by resetInitialized.
     */
    private boolean initialized = false;

    /**
     * Set by setHasNewFangleMsg or by a FangleNewMsgEvent; while true, sendTaojieRealTimeRequests
     * sends nothing.
     */
    private boolean hasNewFangleMsg = false;

    private QueryConfigBusiness configBusiness;

    private FirstScreenServiceConn firstScreenConn;

    /**
     * Runs through the SafeHandler below; msg.obj is cast to GetConfigResult, whose configValue is
     * parsed as a JSON array of strings.
     */
    private SafeHandlerCallBack configCallback = new SafeHandlerCallBack() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // result of the URL blacklist config query
                case 61078:
                    GetConfigResult result = (GetConfigResult) msg.obj;
                    // A null or empty array adds nothing, empty strings are skipped, and each
                    // element is cast to String, so a non-string element throws
                    // ClassCastException; for example ["a","","b"] adds a and b.
                    JSONArray array = JSON.parseArray(result.configValue);
                    String str;
                    if (array != null && array.size() > 0) {
                        for (int index = 0; index < array.size(); index++) {
                            str = (String) array.get(index);
                            if (!TextUtils.isEmpty(str)) {
                                GlobalVar.urlBlackList.add(str);
                            }
                        }
                    }

                    // Marked loaded even when no entry was added.
                    configLoaded = true;
                    LogUtil.logVerbose(TAG, GlobalVar.urlBlackList.toString());
                    break;
            }
        }
    };

    private SafeHandler handler = new SafeHandler(configCallback);

    private boolean configLoaded = false;

    /**
     * Handles the home and mall deep links by switching MainActivity to the linked mall, using
     * only the locally cached mall list.
     */
    private Nav.NavPreprocessor mallNavProcessor = new Nav.NavPreprocessor() {
        @Override
        public boolean beforeNavTo(Intent intentd) {
            if (NavUtil.getCurrentContext() == null || NavUtil.getCurrentContext().get() == null) {
                return false;
            }

            HashMap<String, String> params = NavUtil.getParamsFromIntent(intentd);
            long mallId = 0;
            try {
                // A missing or non-numeric mallId makes parseLong throw, so mallId=abc returns
                // false without starting anything.
                mallId = Long.parseLong(params.get("mallId"));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            MallListInfo.MallItemInfo mall = findCachedMall(mallId);
            // Unknown malls, ids of zero or below and malls whose open flag is false start
            // nothing.
            if (mall == null || !mall.open) {
                return false;
            }

            Bundle bundle = new Bundle();
            bundle.putInt("page", 0);
            bundle.putSerializable("mall",
                    mall);
            bundle.putBoolean("change", true);
            Intent intent = new Intent(NavUtil.getCurrentContext().get(), MainActivity.class);
            intent.putExtras(bundle);
            // Checked again because the context is weakly held and may have been cleared since the
            // first check.
            if (NavUtil.getCurrentContext() == null || NavUtil.getCurrentContext().get() == null) {
                return false;
            }
            NavUtil.getCurrentContext().get().startActivity(intent);
            // Returns false on every path, including after MainActivity has been started.
            return false;
        }
    };

    /**
     * Shared by the three card package routes: each opens the Weex page for mine-CardBag, whose
     * address is built from the WX_PAGE_URL environment value.
     */
    private Nav.NavPreprocessor cardBagNavProcessor = new Nav.NavPreprocessor() {
        @Override
        public boolean beforeNavTo(Intent intentd) {
            String weexUrl = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.WX_PAGE_URL, "") + "?pageName=mine-CardBag&wh_weex=true";

            if (NavUtil.getCurrentContext() == null || NavUtil.getCurrentContext().get() == null) {
                return false;
            }

            NavUtil.navigate(NavUtil.getCurrentContext().get(), weexUrl);
            return false;
        }
    };

    /**
     * Private so instances come only from getInstance; registering with the default EventBus is
     * what delivers FangleNewMsgEvent to onEvent, and the isRegistered check avoids registering
     * twice.
     */
    private MainInitHelper() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static MainInitHelper getInstance() {
        if (instance == null) {
            instance = new MainInitHelper();
        }
        return instance;
    }

    /**
     * Marks the mall list for refresh during the next one-off setup, then opens MainActivity with
     * the given extras and finishes the calling activity.
     */
    public static void decideWhereToGo(Activity activity, Bundle bundle) {
        LogUtil.logInfo(TAG, "decideWhereToGo");

    	pendingMallRefresh = true;

        startTargetActivity(activity, MainActivity.class, bundle, true);
    }

    /**
     * Does nothing for a null activity; the caller is finished only after startActivity has been
     * issued.
     */
    private static void startTargetActivity(Activity act, Class cls, Bundle bundle,
            boolean needFinishMySelf) {
        if (act != null) {
            Intent intent = new Intent();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            intent.setClass(
                    act,
                    cls);
            act.startActivity(intent);
            if (needFinishMySelf) {
                act.finish();
            }
        }
    }

    /**
     * Returns an empty string for a null bundle, otherwise whatever getString gives, which is null
     * when the key is absent, so callers test the result with TextUtils.isEmpty.
     */
    public static String extractDispatchUrl(Bundle bundle) {
        String dispatchUrl = "";
        if (bundle != null) {
            dispatchUrl = bundle.getString("dispatchUrl");
            LogUtil.logAutoMessage("dispatchIntent " + dispatchUrl);
        }

        return dispatchUrl;
    }

    public void initForActivity(Activity activity) {
        // Stored before anything else, because restorePendingNavigation and dispatchIntent
        // navigate from this activity.
        activityRef = new WeakReference<Activity>(activity);
        GlobalVar.mainDestroyed = false;
        registerNavRoutes();
        restorePendingNavigation();
        AgooUserInfoInitConfig.bindUserState(CommonApplication.application);
        WVConfigManager.getInstance().updateConfig(WVConfigManager.WVConfigUpdateFromType.WVConfigUpdateFromTypeActive);
        // Skipped on later calls, so the launch intent's dispatchUrl is followed only during this
        // first setup.
        if (!initialized) {
            initAppKey();

            if(pendingMallRefresh) {
            	refreshMallListData();
            }
        	
            ResourceUpdateService.startService(activity);

            dispatchIntent();
            initTangram();
        }
        
        // Runs on every call; bindFirstScreenService replaces any earlier connection.
        bindFirstScreenService(activity);

        WeexManager.getInstance().refresh();
        initialized = true;
    }

    public void setHasNewFangleMsg(boolean hasNewFangleMsg){
        this.hasNewFangleMsg = hasNewFangleMsg;
    }

    private void setWxRemoteDebug(boolean isRemoteDebug, String ambassador) {
        WXEnvironment.sRemoteDebugMode = isRemoteDebug;
        WXEnvironment.sRemoteDebugProxyUrl = "ws://" + ambassador + ":8088/debugProxy/native";
    }

    /**
     * Navigates to the URL cached for the push that started the app; NavUtil.navigate then drops
     * the key and its URL, so it happens once.
     */
    public void onActivityResume(Activity activity) {
        GlobalVar.mainInForeground = true;
        // Sends nothing unless a user is logged in and no new Fangle message has been flagged.
        sendTaojieRealTimeRequests();
        if(GlobalVar.pushTimestamp != null){
            String url = GlobalVar.navUrlCache.get(GlobalVar.pushTimestamp);
            if(!TextUtils.isEmpty(url)){
                NavUtil.navigate(activity, url);
            }
        }
    }

    /**
     * Clears the foreground flag only when the stopping activity is the stored one, so stopping
     * any other activity leaves it set.
     */
    public void onActivityStop(Activity activity) {
        if(activityRef.get() != null && activity.equals(activityRef.get())) {
            GlobalVar.mainInForeground = false;
        }
    }

    public void resetInitialized() {
        if (initialized) {
            initialized = false;
        }
    }

    /**
     * Ends the process once the double-back exit has finished every screen; the next start sets
     * the main screen up again.
     */
    public void exitApp() {
        resetInitialized();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Both requests need the stored activity, a logged-in user and no flagged Fangle message; they
     * are sent through the application context with the same taojieRealTimeMsg string.
     */
    private void sendTaojieRealTimeRequests(){
        if(activityRef.get() != null && !hasNewFangleMsg && UserLoginInfo.getInstance().isLogin()) {
            // Reports the user as online, in the foreground and wanting push, along with the
            // device IMEI.
            LifeCircleInfoChangeRequest request = new LifeCircleInfoChangeRequest(
                    UserLoginInfo.getInstance().getUserId(), "taojieRealTimeMsg");
            request.setImei(SystemUtil.getImei());
            request.setOnline(true);
            request.setBackground(false);
            request.setNeedPush(true);
            taojieRealTimeMsgService
                    .send(activityRef.get()
                            .getApplicationContext(), request);
        }

        if(activityRef.get() != null && !hasNewFangleMsg && UserLoginInfo.getInstance().isLogin()){
            FangleInfoChangeRequest request = new FangleInfoChangeRequest(UserLoginInfo.getInstance().getUserId(), "taojieRealTimeMsg");
            request.setLastMsgTime(0L);
            taojieRealTimeMsgService.send(activityRef.get().getApplicationContext(), request);
        }
    }

    /**
     * Follows the dispatchUrl extra of the activity's launching intent and returns NavUtil's
     * result, or false when there is no activity or no URL.
     */
    private boolean dispatchIntent() {
        LogUtil.logInfo(TAG, "dispatchIntent");
        if (activityRef.get() != null) {
            String dispatchUrl = extractDispatchUrl(activityRef.get().getIntent().getExtras());
            if (!TextUtils.isEmpty(dispatchUrl)) {
                return NavUtil.navigate(activityRef.get(), dispatchUrl);
            }
        }
        return false;
    }

    private void refreshMallListData() {
        LogUtil.logInfo(TAG, "refreshMallListData");
        CityAndMallSelectPresenterContract.Presenter mallSelectPresenter = new CityAndMallSelectPresenter(null);
        String cityCode = PersonalModel.getInstance().getLastSelectCityCode();
        String latitude = "";
        String longitude = "";
        latitude = LocationUtils.getLatitude();
        longitude = LocationUtils.getLongitude();
        // Coordinates are sent as a pair or not at all: a latitude of 30.2 with an empty longitude
        // becomes two empty strings.
        if(TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
        	latitude = "";
        	longitude = "";
        }
        
        // getMalls takes longitude before latitude.
        mallSelectPresenter.getMalls(false, true,
        		cityCode,
                PersonalModel.getInstance().getCurrentUserId(),
                longitude, 
                latitude);
    }

    private void loadBlackListConfig() {
        if (configBusiness != null) {
            configBusiness.destroy();
            configBusiness = null;
        }

        configBusiness = new QueryConfigBusiness(handler, activityRef.get());
        configBusiness.queryConfig("androidUrlBlackList");
    }

    /**
     * Each call registers the global Weex preprocessor and the per-URL handlers again; the home
     * and mall routes share mallNavProcessor, and the card package routes share
     * cardBagNavProcessor.
     */
    private void registerNavRoutes() {
        NavUtil.registerGlobalPreprocessor(new WXNavPreProcessor());
        NavUtil.registerPreprocessor("miaojie://fragment/home", mallNavProcessor);
        NavUtil.registerPreprocessor("miaojie://poi/mall", mallNavProcessor);
        // The feed list route switches MainActivity to page 2, stored as a long, and returns true.
        NavUtil.registerPreprocessor("miaojie://feed/list", new Nav.NavPreprocessor() {
            @Override
            public boolean beforeNavTo(Intent intentd) {
                if (NavUtil.getCurrentContext() != null && NavUtil.getCurrentContext().get() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("page", 2L);
                    Intent intent = new Intent(NavUtil.getCurrentContext().get(), MainActivity.class);
                    intent.putExtras(bundle);
                    if (NavUtil.getCurrentContext() != null && NavUtil.getCurrentContext().get() != null) {
                        NavUtil.getCurrentContext().get().startActivity(intent);
                    }
                }
                return true;
            }
        });

        NavUtil.registerPreprocessor("miaojie://cardPackage/newMain", cardBagNavProcessor);
        NavUtil.registerPreprocessor("miaojie://cardPackage/main", cardBagNavProcessor);
        NavUtil.registerPreprocessor("miaojie://cardPackage/mycard", cardBagNavProcessor);
    }

    /**
     * Scans the cached malls in order and returns the first with a matching id; a missing or empty
     * cache, or an id of zero or below, gives null.
     */
    private MallListInfo.MallItemInfo findCachedMall(long mallId) {
        List<MallListInfo.MallItemInfo> cachedMalls = PersonalModel.getInstance().getAllCachedMalls();
        if (cachedMalls == null || cachedMalls.size() == 0 || mallId <= 0) {
            return null;
        }

        for (MallListInfo.MallItemInfo item : cachedMalls) {
            if (item.id == mallId) {
                return item;
            }
        }
        return null;
    }

    /**
     * On connect it casts the binder to the download service's MyBinder and asks it for the first
     * screen; disconnection does nothing.
     */
    class FirstScreenServiceConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        	FirstScreenDownloadService.MyBinder binder = (FirstScreenDownloadService.MyBinder)service;
        	binder.getFirstScreen();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            
        }

    }
    
    /**
     * Each call creates a new connection on the application context and releases the previous
     * one; BIND_AUTO_CREATE starts the service if it is not running.
     */
    private void bindFirstScreenService(Activity activity){
    	// Binding the new connection before releasing the old one keeps the service bound
    	// throughout the swap.
    	FirstScreenServiceConn previousConn = firstScreenConn;
    	firstScreenConn = new FirstScreenServiceConn();
    	Intent intent = new Intent(activity, FirstScreenDownloadService.class);
    	CommonApplication.application.bindService(intent, firstScreenConn, Context.BIND_AUTO_CREATE);
    	if (previousConn != null) {
    	    CommonApplication.application.unbindService(previousConn);
    	}
    }

    private void startActivityForHolder(Class cls, Bundle bundle, boolean needFinish) {
        if (activityRef.get() != null) {
            Intent intent = new Intent();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            intent.setClass(
                    activityRef.get(),
                    cls);
            activityRef.get().startActivity(intent);
            if (needFinish) {
                activityRef.get().finish();
            }
        }
    }

    private void initAppKey() {
    	TBLol.sharedInstance().setAppKey("MJ");
    }

    private void restorePendingNavigation() {
    	
        // Follows a stored pending URL once, then clears it so a later call does not repeat it;
        // the foreground flag is set whether or not a URL was pending.
        if (activityRef.get() != null && !TextUtils.isEmpty(GlobalVar.pendingNavUrl)) {
            NavUtil.navigate(activityRef.get(), GlobalVar.pendingNavUrl);
            GlobalVar.pendingNavUrl = "";
        }
        
        GlobalVar.mainInForeground = true; 
    }

    /**
     * Called by greenrobot EventBus for FangleNewMsgEvent through the onEvent naming convention;
     * only setHasNewFangleMsg(false) clears the flag again.
     */
    public void onEvent(FangleNewMsgEvent event) {
        hasNewFangleMsg = true;
    }


    /**
     * Hands Tangram an image setter that loads each URL into its AliImageView with fade-in
     * enabled.
     */
    public void initTangram() {
        Tangram.a(CommonApplication.application, new IImageSetter() {
            @Override
            public void doLoadImageUrl(final AliImageView view, final String url) {
                view.setFadeIn(true);
                view.setImageUrl(url);

            }
        });
    }

}
