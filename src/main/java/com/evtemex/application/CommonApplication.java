/*
 * Application class that sets up Sophix hot patching in attachBaseContext and, when
 * isMainProcesses() holds, APM boot monitoring. onCreate fills the static context fields, then
 * does nothing more in the ":init" process, runs a long fixed sequence of CommonApplicationFake
 * initializers in the process named exactly like the package, and only disables TLog in any other
 * process. Database opens are routed through openOrCreateDatabase so that secondary processes get
 * a file name prefixed with their process suffix. onTerminate tears down part of what onCreate set
 * up, again only in the main process.
 */
package com.evtemex.application;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.accs.utl.ALog;
import com.taobao.android.task.Coordinator;
import com.taobao.apm.monitor.TaobaoApm;
import com.taobao.apm.monitor.TaobaoOnlineStatistics;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.evtemex.MutldexApplication;
import com.evtemex.atlas.AppForgroundObserver;
import com.evtemex.atlas.library.ILocalBundleActivator;
import com.evtemex.db.DaoSession;
import com.evtemex.utils.LaunchLog;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.MainProgressFileHelper;
import com.evtemex.utils.ProcessUtil;
import com.evtemex.utils.coupon.CouponNotificationUtil;

import java.util.List;
import java.util.Set;

public class CommonApplication extends MutldexApplication {
    /**
     * Static handles filled at the start of onCreate so other code can reach the context without
     * holding one.
     */
    public static Context application;
    public static Application sApp;
    public static boolean isForground = false;
    /**
     * Defaults of 480 by 800 pixels and zero density; nothing in this class changes them.
     */
    public static int ScreenWidth = 480;
    public static int maxPhenixMemCacheSize = 0;
    public static int ScreenHeight = 800;
    public static float ScreenDensity = 0f;
    private static final String TAG = CommonApplication.class.getSimpleName();

    public CommonApplicationFake mApplicationFake;
    /**
     * Set after the first attempt to restart coupon alarms, even when that attempt throws, so the
     * restart runs at most once per application instance.
     */
    private volatile boolean isRestartCouponAlarm = false;

    private Set<ILocalBundleActivator> mLocalBundleActivator;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs straight after the base context is attached and before any other setup, so the
        // patch manager is configured before onCreate.
        initSOPhix();
        if (isMainProcesses()) {
            try {
                // Activity class names handed to TaobaoApm as the points where the boot path ends.
                String[] onCreateEndActivity = {"com.evtemex.activity.GuidePageActivity","com.evtemex.activity.WelcomeActivity","com.evtemex.activity.MainActivity"};
                TaobaoOnlineStatistics.sTestAppMonitorLog = true;
                TaobaoApm.setBootPath(onCreateEndActivity,0L);
                TaobaoApm.init(this, this);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reads versionName from the PackageManager and keeps "3.2.0" if the package lookup fails; the
     * chained builder then configures Sophix and ends with initialize().
     */
    public void initSOPhix(){
        String version ="3.2.0";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(),0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 保留默认版本号
        }
        SophixManager.getInstance().setContext(this)
                .setAppVersion(version)
                .setAesKey(null)
                .setSecretMetaData("YOUR_SOPHIX_APP_ID", "YOUR_SOPHIX_APP_SECRET", "YOUR_SOPHIX_RSA_PRIVATE_KEY")

                //关闭debug模式即可。
                .setEnableDebug(false)

                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        // 补丁加载回调通知
                        Log.d("Sophix", "mode: " + mode + " , code: " + code + " , info: " + info + " , handlePatchVersion: " + handlePatchVersion);
                        // The callback only logs: code 1, code 12 and every other code each get
                        // their own message, and nothing is restarted from here.
                        Log.d("Sophix", "补丁加载回调函数");
                        if (code == 1) {
                            // 表明补丁加载成功
                            Log.d("Sophix", "补丁加载成功");
                        } else if (code == 12) {
                            // 表明新补丁生效需要重启. 开发者可提示用户或者强制重启;
                            Log.d("Sophix", "新补丁需要重新启动才能生效");

                        } else {
                            // 其它错误信息, 查看PatchStatus类说明
                            Log.d("Sophix", "补丁加载异常，异常代码为：" + code);

                        }
                    }
                }).initialize();
    }
    @Override
    public void onCreate() {
        // Both static fields are assigned before super.onCreate(), so they are already set while
        // the parent class runs.
        application = getApplicationContext();
        sApp = CommonApplication.this;
        super.onCreate();
        // The ":init" process skips everything below, including the progress-file cleanup.
        String initProcessName = packageName + ":init";
        if (!initProcessName.equals(processName)) {

            mApplicationFake = new CommonApplicationFake(this, processName, packageName);
            // Full setup only happens in the process whose name equals packageName, compared
            // ignoring case.
            if (isApplicationProcess(application)) {
                LaunchLog.log("CommonApplication init start");
                try {
                    // 这里最好保证AsyncTask在主线程中加载。
                    Class.forName("android.os.AsyncTask");
                } catch (Throwable ignore) {
                }

                // Each call below runs synchronously on the main thread in exactly this order.
                AppForgroundObserver.registerCallbacks(this);
                mApplicationFake.initVersionInfo();     // 初始化版本号
                mApplicationFake.initAppLifecycle();    // 监听后台切换
                mApplicationFake.initMtop();            // 初始化Mtop
                mApplicationFake.initAnalytics();

                mApplicationFake.initWindVane();        // 初始化WindVane

                mApplicationFake.initLogin();           // 初始化登录
                mApplicationFake.initWeex();            // 初始化Weex
                mApplicationFake.registerWVPlugins();   // 注册扩展接口
                mApplicationFake.initScreenMetrics();
                mApplicationFake.initSecurity();        // 初始化静态加密组件
                mApplicationFake.initLoginAppearance(); // 登录UI
                mApplicationFake.registerMtopPlugin();  // MTOP定制PLUGIN

                // Image loader setup is handed to Coordinator instead of running inline with the
                // other initializers.
                Coordinator.execute(new Runnable() {

                    @Override
                    public void run() {
                        //在线程中初始化图片控件
                        mApplicationFake.initImageLoader();
                    }
                }, 10);

                //室内定位初始化,
                try{
                    // A failure here is logged and startup carries on with the remaining
                    // initializers.
                    mApplicationFake.initLocation();
                }catch(Exception e){
                    Log.e("TAG","室内定位初始化失败");
                }

                // 初始化数据库
                DaoSession.getInstance(this);

                //重启消费券提醒
                if (!isRestartCouponAlarm){
                    // Errors are logged, not rethrown, and the flag below is still set, so a
                    // failed restart is not retried.
                    try {
                        CouponNotificationUtil.restartAllAlarms();
                    } catch (Exception e) {
                        LogUtil.logError(TAG, e.toString());
                    }
                    isRestartCouponAlarm = true;
                }

                mApplicationFake.initOrangeConfig();    // ORANGE配置
                mApplicationFake.initPush(getApplicationContext());            // 通知推送

                // 统计初始化
                mApplicationFake.trackAppLaunch();

                mApplicationFake.initLogger();
                mApplicationFake.initShare();
                mApplicationFake.initPowerMsg();
                mApplicationFake.initUploader();        // 文件上传

                mApplicationFake.initTLog();
                // Asks Sophix to query and load a new patch now that the earlier components are
                // initialized.
                SophixManager.getInstance().queryAndLoadNewPatch();
                mApplicationFake.initImBundle();
                mApplicationFake.initDownloadManager();
                LaunchLog.log("CommonApplication init Finish");
                // Broadcasts packageName + ".action.finished" once every main-process initializer
                // has returned.
                sendBroadcast(new Intent(packageName + ".action.finished"));
            } else {
                // other process
                ALog.setUseTlog(false);
                // Other processes only switch both ALog classes off TLog and initialize nothing
                // else.
                anet.channel.util.ALog.setUseTlog(false);
            }

            // Runs in every process except ":init", both in the main process and in the others.
            MainProgressFileHelper.deleteProgressFile(this); // 删除上次运行是否正常退出的表示
        }
    }

    @Override
    public void onLowMemory() {
        Log.d(TAG, "onLowMemory called");
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        Log.d(TAG, "onTerminate called");
        super.onTerminate();
        // Android only calls onTerminate in emulated environments; teardown is limited to the main
        // process, where onCreate created mApplicationFake.
        if (isApplicationProcess(application)) {
            destroyComponents();
        }
    }

    /**
     * Undoes only tracking, TBS, Mtop, the login callback and Orange config; the other components
     * started in onCreate are left alone.
     */
    private void destroyComponents() {
        mApplicationFake.trackAppExit();

        mApplicationFake.uninitTbs();
        mApplicationFake.uninitMtop();
        mApplicationFake.unregisterLoginCallback();
        mApplicationFake.uninitOrangeConfig();
    }

    /**
     * 判断程序是否为后台
     */
    public static boolean isBackGround(Context context) {
        // Checks only the first running process whose name starts with packageName, so a secondary
        // process such as packageName + ":push" listed first decides the result. It returns true
        // when that process is neither foreground nor visible, or when the keyguard restricts
        // input. It returns false when there is no ActivityManager, no process list or no matching
        // process.
        boolean flag = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            if (runningProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                    if (processInfo.processName.startsWith(packageName)) {
                        // 判断程序是否在前台
                        if ((processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                                && (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)) {
                            flag = true;
                        }

                        // 如果屏幕锁住了，我们认为程序处于后台
                        if (km.inKeyguardRestrictedInputMode()) {
                            flag = true;
                        }
                        break;
                    }
                }
            }
        }

        return flag;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {

        // For process "pkg:push" and name "a.db", the database is opened as "push_a.db". The main
        // process, an empty process name and names without a colon keep the name unchanged.
        String processName = getProcessName(this);
        if (!TextUtils.isEmpty(processName)) {
            LogUtil.logInfo("SQLiteDatabase", processName);
            if (!processName.equals(packageName)) {

                String[] parts = processName.split(":");
                if (parts != null && parts.length > 1) {

                    String databaseName = parts[1] + "_" + name;
                    LogUtil.logInfo("SQLiteDatabase", "openOrCreateDatabase:" + databaseName);

                    return hookDatabase(databaseName, mode, factory);
                }
            }
        }

        return hookDatabase(name, mode, factory);
    }

    /**
     * Below Honeycomb an SQLiteException deletes the database and retries once, and null is
     * returned if the delete fails. On newer versions exceptions from the open propagate to the
     * caller.
     */
    public SQLiteDatabase hookDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        SQLiteDatabase ret = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            try {
                ret = super.openOrCreateDatabase(name, mode, factory);
            } catch (SQLiteException e) {
                LogUtil.logInfo("SQLiteDatabase", "fail to openOrCreateDatabase:" + name);

                if (deleteDatabase(name)) {
                    ret = super.openOrCreateDatabase(name, mode, factory);
                }
            }
        } else {
            ret = super.openOrCreateDatabase(name, mode, factory);
        }
        return ret;
    }

    /**
     * Matches the current pid against the running processes and returns an empty string when none
     * matches.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        return processName;
    }

    /**
     * Uses ProcessUtil rather than getProcessName above, and compares to packageName ignoring
     * case.
     */
    public boolean isApplicationProcess(Context context) {
        String processName = ProcessUtil.getProcessName(context);
        if (processName != null && processName.equalsIgnoreCase(packageName)) {
            return true;
        } else {
            return false;
        }
    }
}
