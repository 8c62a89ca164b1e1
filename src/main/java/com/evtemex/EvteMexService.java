/*
 * Background service that makes sure the device holds a server-issued uid and, when started with
 * wallet login extras, runs the wallet login. onCreate fetches an OAuth token on a plain thread
 * and starts listening for screen-off. Each onStart creates an install GUID once and reads the
 * stored uid. It then calls getUID when no uid is stored, or alipayRequest when a uid exists and
 * an auth_code was given. getUID's callback stores the uid and then chains into alipayRequest, so
 * the login only runs once a uid is stored. Both requests go through DataRequestTask, whose
 * callbacks write the "publicfile", "alipy_wallet_info" and address SharedPreferences.
 */
package com.evtemex;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.widget.Toast;

import com.evtemex.bean.AlipayLoginBean;
import com.evtemex.bean.WelcomeBean;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.http.DataRequestConfig;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.oauth.OAuthUtils;
import com.evtemex.parse.AlipayLoginParser;
import com.evtemex.parse.WelcomeParser;
import com.evtemex.tools.AppUtil;
import com.evtemex.tools.Constant;
import com.evtemex.tools.ScreenObserver;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 用来获取用户id(uid)
 */
public class EvteMexService extends Service {
    private static final String TAG = "EvteMexService";

    /**
     * The "publicfile" store, assigned in onStart; the request callbacks write through it, so no
     * request may be issued before onStart has run.
     */
    private SharedPreferences pref;
    /**
     * Wallet login parameters kept in fields so they survive across starts and reach the
     * callback-driven alipayRequest; source is reset to "alipay_wallet" on every start.
     */
    private String uid, alipay_user_id = "", auth_code = "", app_id = "",source="";

    private SharedPreferences alipyShared, alipayAddressShared;
  

    private AlipayLoginBean alipayBean;// 支付宝钱包传来的登录数据解析后的对象
    private ScreenObserver mScreenObserver = null;

    /**
     * Counts activation calls for the life of this service instance and is never reset. The first
     * call makes it 1, and retries go on while it is at most 3, so one start makes at most four
     * attempts (counts 1 to 4). After that, a later start gets a single attempt with no retry.
     */
    private int flag;// 标记主动获取uid

    @Override
    public void onCreate() {
        // Registered once per service creation; onDestroy stops the observer again.
        registerLisenterScreen();
        // 获取我们约定的oauth.accesstoken
        getOAuthAccessToken();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Alipay fields are only overwritten by non-blank extras. A start without auth_code clears
        // the earlier auth_code; other values from an earlier start stay when a later start omits them.
        super.onStart(intent, startId);
        /*
         * 没有auth_code时不走支付宝钱包登录，只做设备激活（获取uid）
         */
        if (intent == null || StringUtil.isBlank(intent.getStringExtra("auth_code"))) {
            // 不是调支付宝钱包登录，需要走设备激活接口
            auth_code = "";
        } else {
            // 调支付宝钱包登录，需要走auth_code登录接口，并且需要上传下面参数
            if (!StringUtil.isBlank(intent.getStringExtra("alipay_user_id"))) {
                alipay_user_id = intent.getStringExtra("alipay_user_id");
            }
            if (!StringUtil.isBlank(intent.getStringExtra("auth_code"))) {
                auth_code = intent.getStringExtra("auth_code");
            }
            if (!StringUtil.isBlank(intent.getStringExtra("app_id"))) {
                app_id = intent.getStringExtra("app_id");
            }
        }
        source = "alipay_wallet";
        pref = getSharedPreferences("publicfile", Context.MODE_PRIVATE);
        // 定义安装ID，首次启动时生成
        String appGUID = pref.getString("appguid", "");// 用来存储安装ID的SharedPreferences
        // The GUID is created and committed only when none is stored, so it stays fixed for as
        // long as the "publicfile" data exists.
        if (StringUtil.isEmpty(appGUID)) {
            appGUID = UUID.randomUUID().toString();
            pref.edit().putString("appguid", appGUID).commit();
        }

        // 获取存储在SharedPreferences中的uid
        uid = pref.getString(Constant.UID, "");
        // 先判断uid为空，若为空，则先获取uid；若不为空，则判断是不是支付宝钱包调用
        if ("".equals(uid)) {
            // When activation succeeds, its callback starts the wallet login, so an auth_code
            // passed on the very first start is still used.
            getUID();
        } else if (!"".equals(auth_code)) {
            // 支付宝钱包调用
            // 支付宝钱包登录接口
            alipayRequest();
        }

    }

    /**
     * 获取uid
     * 
     */
    protected void getUID() {
        // 记录获取uid的次数
        flag++;

        // Common parameters plus the activation method, carrier and device serial; no loading
        // dialog is shown for this background call.
        Map<String, String> dataMap = Tools.getDefaultMap(EvteMexService.this);

        dataMap.put("method", "customer.active");
        dataMap.put("switch", "1");
        dataMap.put("imsi", Tools.getCarrier(this));
        dataMap.put("deviceid", Tools.readTelephoneSerialNum(this));
        DataRequestConfig dataRequestConfig = new DataRequestConfig();
        dataRequestConfig.isShowLoadingDialog = false;
        dataRequestConfig.method = "customer.active";
        dataRequestConfig.from = 1;
        dataRequestConfig.handlerCB = new DataRequestConfig.MyHandlerCallBack() {
            @Override
            public void inflateContentViews(Object object) {
                // A result of any other type is ignored, and no retry happens for it.
                if (object instanceof WelcomeBean) {
                    WelcomeBean welcomeBean = (WelcomeBean) object;
                    uid = welcomeBean.wel_uid;
                    // Only a non-empty uid is persisted; a null or empty one is handled like a
                    // failed request and retried within the same limit.
                    if (uid != null && !"".equals(uid)) {
                        pref.edit().putString(Constant.UID, uid).commit();

                        // auth_code was set by the onStart that triggered activation, so the login
                        // runs with that start's wallet values.
                        if (!"".equals(auth_code)) {
                            // 支付宝钱包登录接口
                            alipayRequest();
                        }
                    } else {
                        if (EvteMexService.this.flag <= 3) {
                            getUID();
                        }
                    }
                }
            }

            @Override
            public void errorhandler(ErrorInfo errorInfo) {
                // Request errors share the same attempt counter as an empty uid, so both kinds of
                // failure together are limited to four attempts.
                if (EvteMexService.this.flag <= 3) {
                    getUID();
                }
            }

        };
        DataRequestTask mRequestTask = new DataRequestTask(this,dataRequestConfig);
        mRequestTask.execute(4, 2, WelcomeParser.class, dataMap);
    }

    /**
     * 支付宝钱包登录接口
     */
    private void alipayRequest() {
        // The cast requires that getDefaultMap return a HashMap; any other Map type throws
        // ClassCastException here.
        HashMap<String, String> parameter = (HashMap<String, String>) Tools.getDefaultMap(this);

        parameter.put("method", "customer.alipay.login");
        parameter.put("ver", "2.1");
        // Wallet fields that no start has supplied are sent as empty strings, their initial
        // values.
        parameter.put("alipay_user_id", alipay_user_id);
        parameter.put("auth_code", auth_code);
        parameter.put("appid", app_id);
        parameter.put("source", source);
        DataRequestConfig drc = new DataRequestConfig();
        drc.from = 1;
        drc.handlerCB = new DataRequestConfig.MyHandlerCallBack() {

            @Override
            public void inflateContentViews(Object object) {
                if (object instanceof AlipayLoginBean) {
                    alipayBean = (AlipayLoginBean) object;
                    // Success is judged only by a non-empty userId; a bean without one changes
                    // nothing and shows no toast.
                    if (alipayBean != null && alipayBean.userId != null && !"".equals(alipayBean.userId)) {
                        // Each value is committed in its own edit. The stored auth_code later lets
                        // the error handler tell that a wallet login had once succeeded.
                        alipyShared = getSharedPreferences("alipy_wallet_info", Context.MODE_PRIVATE);
                        alipyShared.edit().putString("alipay_user_id", alipay_user_id).commit();
                        alipyShared.edit().putString("auth_code", auth_code).commit();
                        alipyShared.edit().putString("app_id", app_id).commit();
                        alipyShared.edit().putString("source", "alipay_wallet").commit();
                        // 将userid存入sp
                        pref.edit().putString(Constant.USER_USERID, alipayBean.userId).commit();

                        // 支付宝钱包登录接口成功后，需要存一下老的支付地址、电话等信息
                        alipayAddressShared = getSharedPreferences(Constant.ALIPAY_ADDRESS, Context.MODE_PRIVATE);
                        // Name and mobile are saved only when non-empty, so a blank value leaves
                        // any earlier saved one in place.
                        if (alipayBean.alipay_name != null 
                                && !"".equals(alipayBean.alipay_name)) {
                            alipayAddressShared.edit().putString("alipay_name", alipayBean.alipay_name).commit();
                        }
                        if (alipayBean.mobile != null 
                                && !"".equals(alipayBean.mobile)) {
                            alipayAddressShared.edit().putString("alipay_mobile", alipayBean.mobile).commit();
                        }
                        // 支付宝登录成功提示
                        if (alipayBean.message != null && !"".equals(alipayBean.message)) {
                            // The server message, when present, is shown in place of the built-in
                            // success text.
                            Toast.makeText(EvteMexService.this, alipayBean.message, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(EvteMexService.this, R.string.zhifubao_login_success, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void errorhandler(ErrorInfo errorInfo) {
                Toast.makeText(EvteMexService.this, R.string.login_failure_and_try_login_by_wallet, Toast.LENGTH_LONG).show();
                // 若存入sp的auth_code非空，则先清空登录状态再清空shared内所有数据
                if (alipyShared == null) {
                    // alipyShared is only assigned on success, so it is loaded here when this
                    // instance has never had a successful login.
                    alipyShared = getSharedPreferences("alipy_wallet_info", Context.MODE_PRIVATE);
                }
                // The saved userId is cleared only if an earlier successful login stored a
                // non-empty auth_code.
                if (!"".equals(alipyShared.getString("auth_code", ""))) {
                    pref.edit().putString(Constant.USER_USERID, "").commit();
                }

                // 清空存过的支付宝地址
                if (alipayAddressShared == null) {
                    alipayAddressShared = getSharedPreferences(Constant.ALIPAY_ADDRESS, Context.MODE_PRIVATE);

                }
                // Both stores are wiped on any failure, so one failed login removes wallet data
                // saved by an earlier successful one.
                alipayAddressShared.edit().clear().commit();
                // 清空所有数据，可能包括源钱包名
                alipyShared.edit().clear().commit();

            }
        };
        DataRequestTask mRequestTask = new DataRequestTask(this,drc);
        mRequestTask.execute(4, 2, AlipayLoginParser.class, parameter);
    }

    @Override
    public void onDestroy() {
        // mScreenObserver is created in onCreate, so this relies on onCreate having run first.
        mScreenObserver.stopScreenStateUpdate();
        super.onDestroy();
    }

    private void registerLisenterScreen() {
        if (null == mScreenObserver) {
            mScreenObserver = new ScreenObserver(this);
        }
        // Screen-on is ignored; only a screen-off while the app is in the foreground is recorded.
        mScreenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {
            
            @Override
            public void onScreenOn() {
            }
            
            @Override
            public void onScreenOff() {
                    // Logs the BI event and sets the static isLeave flag and leave time in
                    // MyApplication for other code to read.
                    if(AppUtil.isRunningFornt(EvteMexService.this)){
                        EvtemexBiAgent.onEvent("200003");
                        MyApplication.isLeave = true;
                        MyApplication.lastCurrentTimeMillis = System.currentTimeMillis();
                    }
            }
        });
    }
    private void getOAuthAccessToken(){
        // The token request runs on its own thread so onCreate does not block; nothing here waits
        // for it or reads its result.
        new Thread(new GetToken()).start();
    }
    
    /**
     * A non-static inner class, so each instance holds a reference to the service while the thread
     * runs.
     */
    public class  GetToken implements Runnable {

        @Override
        public void run() {
             OAuthUtils.getAccessToken();
        }
        
    }
    
}
