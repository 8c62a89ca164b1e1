/*
 * Runs the launch screen. It clears stored wallet and address data, may let the user pick a server
 * environment, then starts the background service and requests the public key and any missing user
 * id or token. Responses arrive through basicHandler into inflateContentViews. A valid public key
 * stores the app key and secret key and then schedules the jump to the next screen, so the splash
 * stays up for at least two seconds. The next screen is the guide, an ad page or the home page. A
 * failed key request is retried with a growing timeout.
 */
package com.evtemex;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.bi.util.BIUtils;
import com.evtemex.tools.SharedPreferencesTools;
import com.evtemex.env.EnvHelper;
import com.evtemex.home.ui.HomeActivity;
import com.evtemex.html5.utils.H5ResourceCacheMananger;
import com.evtemex.http.DataRequestConfig;
import com.evtemex.module.ad.AdAppStartActivity;
import com.evtemex.module.ad.bean.AdBean;
import com.evtemex.module.ad.utils.AdUtils;
import com.evtemex.module.home.SchemeUtils;
import com.evtemex.module.login.AccountManager;
import com.evtemex.module.welcome.bean.PublicKeyRequest;
import com.evtemex.module.welcome.bean.PublicKeyResponse;
import com.evtemex.module.ytpassport.request.UserIDResponse;
import com.evtemex.module.ytpassport.request.UserTokenIDResponse;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.CommonSPFUtil;
import com.evtemex.tools.Constant;
import com.evtemex.tools.DevelopUtil;
import com.evtemex.tools.ExportPackageUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.ViewHelper;
import com.evtemex.tools.WebpUtils;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.net.DataServer;
import com.evtemex.tools.net.facade.FacadeProxy;
import com.evtemex.tools.net.http.resp.BasicResponse;
import com.evtemex.tools.ui.autoscroll.ICallback;
import com.evtemex.user.UserFacade;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Public-key retries share mPKRequestCurrentTime and mPKRequestRetryCount, and the splash timing
 * is measured from mComeTimes, which initialize sets before process runs.
 */
@SuppressWarnings("deprecation")
public class WelcomeActivity extends BaseActivity {
    /**
     * These are the message codes that mHandler understands; getHandler exposes that handler so
     * such messages can be sent to it.
     */
    public static final int GET_OAUTH_TOKEN_END = 260;
    public static final int RECEIVE_NOTIFY_CLICK_MSG = 258;
    public static final int RECEIVE_PUSH_MSG = 256;
    public static final int RECEIVE_TAG_LBS_MSG = 259;
    public static final int RECEIVE_TOKEN_MSG = 257;

    private Intent intent;
    /**
     * This is built by startEvtemexService to start EvteMexService, carrying the launch intent's
     * authorisation extras when an auth_code is present.
     */
    private Intent intents;
    private Intent alipyIntent;
    private RelativeLayout welcomeBody;
    /** 去首页 **/
    private final int MSG_GOTO_HOMEPAGE = 23423423;

    /**
     * Retry budget for the public-key request: with the counter starting at 1, at most three
     * retries follow the first failure.
     */
    private int mPKRequestRetryCount = 3;
    private int mPKRequestCurrentTime = 1;
    /**
     * Start time in ms, taken in initialize; goToNextRequest measures the elapsed splash time from
     * it.
     */
    private long mComeTimes = 0;
    private SharedPreferences alipyShared;
    
    private SharedPreferences alipayAddressShared;
    private DataRequestConfig dataRequestConfig;

    @Override
    protected void initialize() {
        mComeTimes = System.currentTimeMillis();
        mHideInfoBar = true;
        mHideTitleBar = true;
        mHasTitle = false;
        mHasNavigateBar = false;
        mShowBody = true;
        mIsConnectNet = false;
    }

    private void goToIndex() {
        goToIndex(null);
    }

    private boolean isNeedToGuidPage() {

        // The guide is shown when its flag was never set, or when the stored version name differs
        // (ignoring case) from GUIDE_VERSION.
        return !SharedPreferencesTools.getInstance(this).getBoolean(Constant.GUIDE_PAGE) || !SharedPreferencesTools.getInstance(this).getString(Constant.VERSION_NAME).equalsIgnoreCase(Constant.GUIDE_VERSION);
    }

    private void goToIndex(String schemeStr) {

        
        intent = new Intent();
        // Priority order: guide page first, then a scheme bundle from the launch intent, then an
        // active ad, otherwise the home page.
        if (isNeedToGuidPage()) {
            intent.setClass(this, GuideActivity.class);
        } else {

            boolean isToHomePage = true;
            Bundle schemeBundle = SchemeUtils.initSchemeBundle(getIntent());
            // With a non-empty scheme bundle isToHomePage stays true, so HomeActivity opens
            // carrying the bundle's extras.
            if (schemeBundle != null && !schemeBundle.isEmpty()) {
                intent.putExtras(schemeBundle);
            } else {
                AdBean effectAd = AdUtils.haveEffectAd(this);
                if (effectAd != null) {
                    File imgFile = ImageLoader.getInstance().getDiscCache().get(StringUtil.nullToEmpty(effectAd.getAdimg()));
                    // The ad page is chosen only when the ad image is already in the image
                    // loader's disk cache; otherwise the home page is used.
                    if (imgFile != null) {
                        isToHomePage = false;
                        intent.setClass(this, AdAppStartActivity.class);
                    }
                }
            }
            if (isToHomePage) {
                intent.setClass(this, HomeActivity.class);
                intent.putExtra("INTENT_KEY_FROM", WelcomeActivity.class.getName());
            }
        }
        startActivity(intent);
        // finish removes the splash, so back navigation does not return to it.
        finish();
    }

    @Override
    protected View createLinearBody() {
        welcomeBody = (RelativeLayout) getLayoutInflater().inflate(R.layout.welcome_body, null);
        View rootView = welcomeBody.findViewById(R.id.rootView);
        WebpUtils.setWebPValue(R.mipmap.welcome, rootView, this);

        return welcomeBody;
    }
    
    @Override
    protected void process(Bundle savedInstanceState) {
        if(alipyShared == null){
        	alipyShared = getSharedPreferences("alipy_wallet_info", MODE_PRIVATE);
        }
        // The stored auth_code is read before alipyShared is cleared below; the other order would
        // lose it. When one is present, the saved user id is blanked.
        if(!StringUtil.isBlank(alipyShared.getString("auth_code", ""))){
    		pref.edit().putString(Constant.USER_USERID, "").commit();
    	}
        
        if(alipayAddressShared == null){
        	alipayAddressShared = getSharedPreferences(Constant.ALIPAY_ADDRESS, MODE_PRIVATE);
        }
        alipayAddressShared.edit().clear().commit();
        
        alipyShared.edit().clear().commit();
        
        DevelopUtil.resetByAppVersionChange();
        
        boolean isMutiEnv = false;
        // A changed environment that is not the online one asks the user to choose an environment
        // again; an unchanged one asks only when ExportPackageUtils.isDevMode is set.
        if (CommonSPFUtil.isEnvChanged()) {
            if (!CommonSPFUtil.isOnlineEnv()) {
                // 上次网络为非正式环境
                isMutiEnv = true;
            }
        } else {
            isMutiEnv = ExportPackageUtils.isDevMode;
        }
        
        if(isMutiEnv){
            EnvHelper.chooseAppEnv(this,new ICallback() {
                @Override
                public void callback(int callbackType, Object... params) {
                    // Only the callback type 60000 with exactly one Boolean parameter is handled;
                    // any other callback is ignored and startup does not continue.
                    if (60000 == callbackType && CListUtil.getSize(params) == 1 && params[0] instanceof Boolean) {
                        boolean isSuccess = (Boolean) params[0];
                        if (isSuccess) {
                            getPublicKeyAndStartService();
                        } else {//切换失败
                            ViewHelper.showToast(WelcomeActivity.this,R.string.env_load_error);
                        }
                        
                    }
                }
            });
        } else {
            getPublicKeyAndStartService();
        }
        // This runs right after the environment branch and does not wait for the environment
        // callback or the network requests.
        initAndClearInSubThread();
        
        EvtemexBiAgent.onEvent(this, "200006");
        BIUtils.checkCrashLogData();
    }

    /**
     * 在子线程进行初始化和清除操作
     */
    private void initAndClearInSubThread() {
        final H5ResourceCacheMananger cacheManager =H5ResourceCacheMananger.getInstance(this);
        // Clearing the H5 temp directory is file work, so it runs on a plain thread to keep it off
        // the UI thread.
        new Thread(new Runnable(){

            @Override
            public void run() {
                cacheManager.clearTempDir();
            }
            
        }).start();
    }


    /**
     * 判断用户 是否登陆过,如果登陆过 用户uid还在
     */
    public final void isUserHadLogin() {

        // Without the "record" flag, the saved user id is blanked even though other login data
        // stays in pref.
        boolean record = pref.getBoolean("record", false);
        if (!record) {
            pref.edit().putString(Constant.USER_USERID, "").commit();
        }
    }

    /**
     * The service starts before the requests so that the launch intent's authorisation extras are
     * passed on right away.
     */
    private void getPublicKeyAndStartService() {
        startEvtemexService();
        getPublicKey();
        getUserIdOrToken();
    }

    private void getUserIdOrToken() {
    	
        String userId = getUserID();
        String userTokenId = getUserTokenID();
        // Only the missing value is fetched. A blank id with a token asks for the id, and an id
        // without a token asks for the token. When both are blank or both are present, no request
        // is sent.
        if (StringUtil.isBlank(userId)) {
            if (!StringUtil.isBlank(userTokenId)) {
            	
            	FacadeProxy facadeProxy = new FacadeProxy(UserFacade.class);
                facadeProxy.setRequestBasicParams(UserIDResponse.class, basicHandler);
                UserFacade service = (UserFacade) facadeProxy.getFacadeService();
                service.getEvteMexUserIdForMe();
            }
   
        } else {
        	
        	if (StringUtil.isBlank(userTokenId)) {
            	FacadeProxy facadeProxy = new FacadeProxy(UserFacade.class);
                facadeProxy.setRequestBasicParams(UserTokenIDResponse.class, basicHandler);
                UserFacade service = (UserFacade) facadeProxy.getFacadeService();
                service.getUserToken(userId);
        	}
        }
    }

    protected void getPublicKey() {
        // The first attempt uses a 1000 ms connect timeout and no error dialog; handleRequestError
        // raises both on retries.
        getPublicKey(false, 1000);
    }

    protected void getPublicKey(boolean isShowErrorDialog, int connectTimeOut) {
        PublicKeyRequest publicKeyRequest = new PublicKeyRequest();
        publicKeyRequest.setShowErrorDialog(isShowErrorDialog);
        publicKeyRequest.setConnectTimeOut(connectTimeOut);
        DataServer.asyncGetData(publicKeyRequest, PublicKeyResponse.class, this.basicHandler);
    }

    @Override
    public void handleRequestError(BasicResponse mErrorInfo) {
        super.handleRequestError(mErrorInfo);
        // The retry trace is as follows. The first failure sends a request with a 2000 ms timeout
        // and raises the counter to 2. The second sends 4000 ms and raises it to 3. The third
        // sends 8000 ms with the error dialog, because 3 >= 3, and raises it to 4. After a fourth
        // failure there are no more retries. Error code 32547 never retries.
        if (mErrorInfo instanceof PublicKeyResponse && 32547 != mErrorInfo.getErrCode() && mPKRequestCurrentTime <= mPKRequestRetryCount) {
            getPublicKey(mPKRequestCurrentTime >= mPKRequestRetryCount, (1 << mPKRequestCurrentTime) * 1000);
            mPKRequestCurrentTime++;
        }
    }

    @Override
    public void handleClickRequestError(BasicResponse mErrorInfo) {
        super.handleRequestError(mErrorInfo);
        // A failed public-key request that surfaces through a click closes the app, since startup
        // cannot continue without the keys.
        if (mErrorInfo instanceof PublicKeyResponse) {
            exitApp();
        }
    }

    @Override
    public void inflateContentViews(Object obj) {
        if (obj == null) {
            mIsConnected = false;
        } else {
            if (obj instanceof PublicKeyResponse) {
                PublicKeyResponse publicKeyResponse = (PublicKeyResponse) obj;
                // Only a response with error code 32544 and non-null data and app_data is
                // processed. Any other public-key response is ignored here, so no next screen is
                // scheduled.
                if (publicKeyResponse != null && 32544 == publicKeyResponse.getErrCode() && publicKeyResponse.getData() != null && publicKeyResponse.getData().getApp_data() != null) {
                    String appKey = publicKeyResponse.getData().getApp_data().getAppkey();
                    String secretKey = publicKeyResponse.getData().getApp_data().getSecretkey();
                    // If either key is blank, the user can only exit. Both keys must be present
                    // before they are stored and startup moves on.
                    if (StringUtil.isBlank(appKey) || StringUtil.isBlank(secretKey)) {
                        showErrorDialog("网络异常，请退出休息一下再重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                exitApp();
                            }

                        });
                    } else {
                        pref.edit().putString("appkey", appKey).commit();
                        pref.edit().putString("secretkey", secretKey).commit();
                        goToNextRequest();
                    }
                }
            } else if (obj instanceof UserIDResponse) {
                UserIDResponse userIdResponse = (UserIDResponse) obj;
                String userId = userIdResponse.userId;
                // A blank id from the server clears the token and logs the account out; a
                // non-blank id is saved as the current user id.
                if (StringUtil.isBlank(userId)) {
                    pref.edit().putString("userTokenId", "").commit();
                    AccountManager.loginOut(this);
                } else {
                    pref.edit().putString(Constant.USER_USERID, userId).commit();
                }

            } else if (obj instanceof UserTokenIDResponse) {
                UserTokenIDResponse userTokenIdResponse = (UserTokenIDResponse) obj;
                String userTokenId = userTokenIdResponse.userTokenId;
                // This mirrors the id case: a blank token clears the user id and logs out, and a
                // non-blank token is saved.
                if (StringUtil.isBlank(userTokenId)) {
                    pref.edit().putString(Constant.USER_USERID, "").commit();
                    AccountManager.loginOut(this);
                } else {
                    pref.edit().putString("userTokenId", userTokenId).commit();
                }
            } else {
                super.inflateContentViews(obj);
            }
        }
    }

    private void goToNextRequest() {
        // Example: if 500 ms have passed since initialize, the home message is delayed by 1500 ms;
        // after 2500 ms it is sent at once.
        long afterRequestTimes = System.currentTimeMillis() - mComeTimes;
        final long twoSecondTimes = 2 * 1000;// 第一张2秒
        // The user id may be blanked here, before the next screen reads it.
        isUserHadLogin();
        if (afterRequestTimes > twoSecondTimes) {
            iniHandlers.sendEmptyMessage(MSG_GOTO_HOMEPAGE);
        } else {
            long waitTime = twoSecondTimes - afterRequestTimes;
            iniHandlers.sendEmptyMessageDelayed(MSG_GOTO_HOMEPAGE, waitTime);
        }
    }

    private Handler iniHandlers = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (MSG_GOTO_HOMEPAGE == msg.what) {

                String jumpString = null;
                // The launch URI is read as the jump string only when its scheme equals
                // BROWSER_URI_SCHEME; otherwise null is passed.
                if (getIntent() != null) {
                    String getScheme = getIntent().getScheme();
                    if (Constant.BROWSER_URI_SCHEME.equals(getScheme)) {
                        jumpString = getIntent().getDataString();
                    }
                }

                goToIndex(jumpString);
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 leads on to the next screen, whatever the result code.
        if (requestCode == 0) {
            goToIndex();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void startEvtemexService() {
        intents = new Intent();
        alipyIntent = getIntent();
        // The extras are copied only when auth_code is non-blank. Each other extra is copied only
        // if it is non-blank too. The service is started in every case.
        if(!StringUtil.isBlank(alipyIntent.getStringExtra("auth_code"))){
        	if(!StringUtil.isBlank(alipyIntent.getStringExtra("alipay_user_id"))){
        		intents.putExtra("alipay_user_id", alipyIntent.getStringExtra("alipay_user_id"));
            }
            if(!StringUtil.isBlank(alipyIntent.getStringExtra("auth_code"))){
            	intents.putExtra("auth_code", alipyIntent.getStringExtra("auth_code"));
            }
            if(!StringUtil.isBlank(alipyIntent.getStringExtra("app_id"))){
            	intents.putExtra("app_id", alipyIntent.getStringExtra("app_id"));
            }
            if(!StringUtil.isBlank(alipyIntent.getStringExtra("version"))){
            	intents.putExtra("version", alipyIntent.getStringExtra("version"));
            }
            if(!StringUtil.isBlank(alipyIntent.getStringExtra("alipay_client_version"))){
            	intents.putExtra("alipay_client_version", alipyIntent.getStringExtra("alipay_client_version"));
            }
            if(!StringUtil.isBlank(alipyIntent.getStringExtra("source"))){
            	intents.putExtra("source", alipyIntent.getStringExtra("source"));
            }
        }
        // 只记录是否收到授权码，不输出其内容
        YTLog.debugInfo("auth_code:"+(StringUtil.isBlank(alipyIntent.getStringExtra("auth_code")) ? "absent" : "present"));
        YTLog.debugInfo("userid:"+alipyIntent.getStringExtra("alipay_user_id"));
        intents.setClass(this, EvteMexService.class);
        startService(intents);
    }

    /**
     * The method walks every running service the ActivityManager reports and returns true on the
     * first one whose class name equals className. An empty list returns false.
     */
    public static boolean isServiceExisted(Context context, String className) {
        boolean isExisted = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);
        if (serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            ActivityManager.RunningServiceInfo serviceInfo = serviceList.get(i);
            ComponentName serviceName = serviceInfo.service;

            YTLog.debugInfo("service", serviceName.getClassName());

            if (serviceName.getClassName().equals(className)) {
                isExisted = true;
                break;
            }
        }
        return isExisted;
    }

    @Override
    protected void onClickClient(View v) {
    }

    private Handler mHandler;
    {
        // The handler is created in an instance initializer, so it exists before any lifecycle
        // method runs. GET_OAUTH_TOKEN_END leads into the same timed jump as a successful
        // public-key response.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case RECEIVE_PUSH_MSG: {

                    showMsg((String) msg.obj);
                    break;
                }
                case RECEIVE_TOKEN_MSG: {

                    showMsg((String) msg.obj);
                    break;
                }
                case RECEIVE_NOTIFY_CLICK_MSG: {

                    showMsg((String) msg.obj);
                    break;
                }
                case RECEIVE_TAG_LBS_MSG: {

                    showToast((String) msg.obj);
                    break;
                }
                case GET_OAUTH_TOKEN_END: {

                    // 进入首页，
                    // 在进行操作
                    goToNextRequest();
                    break;
                }
                }
            }
        };
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void showMsg(final String msg) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                    Date curDate = new Date(System.currentTimeMillis());
                    String timeStr = formatter.format(curDate);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        // This local pref hides the inherited field and writes to the separate "publicfile" store.
        // It records that a start has happened and the time of this stop.
        SharedPreferences pref = getSharedPreferences("publicfile", MODE_PRIVATE);

        pref.edit().putBoolean("first_start", false).putLong("starts", System.currentTimeMillis()).commit();
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
        // Drops pending posts and messages for mHandler and iniHandlers.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        iniHandlers.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
