/*
 * Runs the app's startup steps, one SDK or feature per method, and a few matching teardown and
 * lifetime-tracking steps. The steps share state through static globals rather than return values.
 * initVersionInfo fills the version fields and rebuilds Constant.evtemexAndroidPrefix, and
 * initAppLifecycle sets GlobalVar.env. Most later steps read both: env picks prod, dev or a
 * test/daily default, and the prefix serves as ttid, channel or instance key. The ACCS receiver
 * and the login-info adapter answer push callbacks from UserLoginInfo. The crash listener writes a
 * local log file and can relaunch the welcome screen.
 */
package com.evtemex.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.debug.WVDebug;
import android.taobao.windvane.extra.config.TBConfigManager;
import android.taobao.windvane.extra.jsbridge.TBJsApiManager;
import android.taobao.windvane.jsbridge.WVJsbridgeService;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.packageapp.WVPackageAppConfig;
import android.taobao.windvane.packageapp.WVPackageAppManager;
import android.taobao.windvane.packageapp.WVPackageAppService;
import android.taobao.windvane.util.PhoneInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import anet.channel.util.ALog;

import anetwork.channel.config.NetworkConfigCenter;
import anetwork.channel.monitor.Monitor;
import anetwork.channel.monitor.speed.NetworkSpeed;

import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.alibaba.aliweex.AliWeex;
import com.evtemex.aliweex.adapter.adapter.WXHttpAdapter;
import com.evtemex.aliweex.adapter.adapter.WXImgLoaderAdapter;
import com.alibaba.motu.crashreportadapterLoader.AdapterLoader;
import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.ILoginInfo;
import com.taobao.login4android.login.LoginController;
import com.taobao.mtop.MtopWVPluginRegister;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.util.OLog;
import com.taobao.pexode.Pexode;
import com.taobao.pexode.mimetype.DefaultMimeTypes;
import com.taobao.phenix.common.UnitedLog;
import com.taobao.phenix.compat.Alivfs4Phenix;
import com.taobao.phenix.compat.StatMonitor4Phenix;
import com.taobao.phenix.compat.TBNetwork4Phenix;
import com.taobao.phenix.compat.TBScheduler4Phenix;
import com.taobao.phenix.intf.Phenix;
import com.taobao.statistic.TBS;
import com.taobao.tao.image.IImageStrategySupport;
import com.taobao.tao.image.ImageInitBusinss;
import com.taobao.tao.log.TLogController;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;
import com.evtemex.EnvironmentSwitcher;
import com.evtemex.EnvironmentSwitcherLifecycle;
import com.evtemex.R;
import com.evtemex.ShareInit;
import com.evtemex.activity.LogViewActivity;
import com.evtemex.activity.WelcomeActivity;
import com.evtemex.agoo.PushMainServiceManager;
import com.evtemex.aliweex.AliWXSDKEngine;
import com.evtemex.aliweex.adapter.adapter.EventModuleAdapter;
import com.evtemex.atlas.bundle.IMBundle;
import com.evtemex.atlas.library.ApplicationBundleContext;
import com.evtemex.business.datamanager.remoteobject.easy.EasyContext;
import com.evtemex.business.datamanager.remoteobject.easy.JustEasy;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopEnv;
import com.evtemex.business.datamanager.remoteobject.mtopsdk.MtopSDKInitConfig;
import com.evtemex.business.datamanager.remoteobject.mtopsdk.ext.EasyMtopExtSDK;
import com.evtemex.business.datamanager.remoteobject.mtopsdk.ext.MtopExtSDKHandler;
import com.evtemex.business.datatype.UserLoginInfo;
import com.evtemex.business.utils.CustomAliUserLogin;
import com.evtemex.download.DownloadManager;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.etc.Constant;
import com.evtemex.etc.GlobalVar;
import com.evtemex.eventbus.FinishLogEvent;
import com.evtemex.fragment.ManualLoginFragment;
import com.evtemex.logger.AndroidLogTool;
import com.evtemex.logger.LogLevel;
import com.evtemex.logger.Logger;
import com.evtemex.manager.JSBridgeAuthAop;
import com.evtemex.manager.WVOrderJs;
import com.evtemex.overlayer.IndoorBuddle;
import com.evtemex.powermsg.MKTHandler;
import com.evtemex.service.KinetonemaService;
import com.evtemex.service.LoginConfig;
import com.evtemex.service.TaobaoLogin;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.InitializationSecurity;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.OrangeConfigUtil;
import com.evtemex.utils.OutdoorLocationManager;
import com.evtemex.utils.PhenixUtils;
import com.evtemex.utils.ShakeDetector;
import com.evtemex.utils.StorageUtil;
import com.evtemex.utils.SystemUtil;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.WVUserTrack;
import com.evtemex.utils.gaode.LocationPool;
import com.evtemex.utils.ut.MiaojieStatistic;
import com.evtemex.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKUtils;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * Startup steps for the app, one SDK per method. Most steps branch on GlobalVar.env and read
 * Constant.evtemexAndroidPrefix, so initVersionInfo and initAppLifecycle must run before the
 * others. GlobalVar.env is read with equalsIgnoreCase/equals on the value, so a null env throws.
 */
public class CommonApplicationFake {
    private static final String logTag = CommonApplicationFake.class.getSimpleName();
    private ILoginInfo loginInfo;
    /**
     * Declared but not read by any method shown here.
     */
    String[] appTags = new String[]{
        "evtemex_android",
    };

    /**
     * Maps ACCS service ids to the class names of the services that handle them. The anonymous
     * HashMap subclass fills itself in an instance initializer. Several ids share one handler
     * class: three go to the Agoo service and two to the powermsg receiver.
     */
    private final Map<String, String> serviceMap = new HashMap<String, String>() {
        // HashMap is Serializable, so the anonymous subclass declares its own serial id.
        private static final long serialVersionUID = 2527336442338823324L;

        {
            put("taojieRealTimeMsg", "com.evtemex.service.accs.taojieRealTimeMsgService");
            put("agooSend", "org.android.agoo.accs.AgooService");
            put("agooAck", "org.android.agoo.accs.AgooService");
            put("agooTokenReport", "org.android.agoo.accs.AgooService");
            put("motu-remote", "com.evtemex.tlog.AccsTlogService");
            put("powermsg", "com.evtemex.powermsg.AccsReceiverService");
            put("pmmonitor", "com.evtemex.powermsg.AccsReceiverService");
        }
    };

    /**
     * Push binding callback passed to ACCSManager.bindApp in initPush. Most callbacks only log.
     * Two of them drive the bind sequence: a successful app bind leads to a user bind, and error
     * 300 on a user bind leads to a new app bind.
     */
    private IAppReceiver appReceiver = new IAppReceiver() {

        @Override
        public void onUnbindUser(int errorCode) {
            LogUtil.logAuto("TaobaoIntentService", "onUnbindUser, errorCode:" + errorCode);
        }

        @Override
        public void onUnbindApp(int errorCode) {
            LogUtil.logAuto("TaobaoIntentService", "onUnbindApp,  errorCode:" + errorCode);
        }

        @Override
        public void onSendData(String dataId, int errorCode) {
            LogUtil.logAuto(logTag, "onSendData,  dataId:" + dataId + " errorCode:" + errorCode);
        }

        @Override
        public void onData(String userId, String dataId, byte[] data) {
            LogUtil.logAuto("TaobaoIntentService", "onData,  userId:" + userId + "dataId:" + dataId + " dataLen:" + (data == null ? 0 : data.length));
        }

        @Override
        public void onBindUser(String userId, int errorCode) {
            LogUtil.logAuto("TaobaoIntentService", "onBindUser, userId:" + userId + " errorCode:" + errorCode);
            // On error 300 the app is bound again with the same key and prefix as initPush. This
            // receiver is not passed again, so that second bind reports to no receiver.
            if (errorCode == 300) {
                // 错误码300时重新绑定应用
                ACCSManager.bindApp(CommonApplication.application, CommonUtil.getEnvValueOrDefault(ApiEnvEnum.APPKEY, null), Constant.evtemexAndroidPrefix, null);
            }
        }

        @Override
        public void onBindApp(int errorCode) {
            LogUtil.logAuto("TaobaoIntentService", "onBindApp,  errorCode:" + errorCode);
            // Only code 200 moves on to binding the user. The user is taken from the current login
            // state, so a bind that finishes before login only logs the empty id.
            if (errorCode == 200) {
                String userid = UserLoginInfo.getInstance().getUserId();
                if (!TextUtils.isEmpty(userid)) {
                    ACCSManager.bindUser(CommonApplication.application, userid, true);
                } else {
                    LogUtil.logAuto("TaobaoIntentService", "onBindApp,  bindUser userid :" + userid);
                }
            }
        }

        @Override
        public String getService(String serviceId) {
            // Looks the id up in serviceMap at call time. An unknown id gives "" instead of null;
            // for example "agooAck" gives the Agoo service class and "foo" gives "".
            String ret = serviceMap.get(serviceId);
            return TextUtils.isEmpty(ret) ? "" : ret;
        }

        @Override
        public Map<String, String> getAllServices() {
            // Returns the live map rather than a copy, so a caller that changes it changes the
            // lookups above too.
            return serviceMap;
        }
    };
    private String appTtid;
    private String appKey;
    private Application application;
    public Context appContext;
    private static final String tagName = CommonApplicationFake.class.getSimpleName();

    /**
     * Only keeps references. appContext is the application context, which later steps use for SDKs
     * that take a Context rather than the Application.
     */
    public CommonApplicationFake(Application application, String appKey, String appTtid) {
        this.application = application;
        this.appKey = appKey;
        this.appTtid = appTtid;
        this.appContext = application.getApplicationContext();
    }

    public void initAppLifecycle() {
        // Loads the asset config first, then fixes GlobalVar.env, which the environment switches
        // in initMtop, initWindVane, initPush, initUploader and buildLoginConfig all read.
        GlobalVar.configProperties = StorageUtil.loadAssetProperties("properties/config.properties");
        GlobalVar.configAuth = "0";
        if ("0".equals("1")) {
            EnvironmentSwitcher.resetEnvironment();
            GlobalVar.env = EnvironmentSwitcher.getEnvironment();
        } else {
            GlobalVar.env = "prod";
        }
        // Both callbacks are registered on the Application, so they fire for every activity for
        // the life of the process.
        application.registerActivityLifecycleCallbacks(new EnvironmentSwitcherLifecycle());
        application.registerActivityLifecycleCallbacks(new PrettyLogLifeCycle());
        //调试模式下监听手机摇动事件
        if (GlobalVar.isDebug) {
            ShakeDetector sd = new ShakeDetector(application, new ShakeDetector.Listener() {
                @Override
                public void hearShake() {
                    // If the top activity is the log viewer, the H5 page or the Weex page, a
                    // FinishLogEvent is posted instead of stacking another log screen. Any other
                    // top activity opens LogViewActivity.
                    if (UIUtils.getTopActivityName(application).equalsIgnoreCase("com.evtemex.activity.LogViewActivity")
                        || UIUtils.getTopActivityName(application).equalsIgnoreCase("com.evtemex.activity.H5CommonActivity")
                        || UIUtils.getTopActivityName(application).equalsIgnoreCase("com.evtemex.aliweex.activity.WXPageActivity")) {
                        EventBus.getDefault().post(new FinishLogEvent());
                    } else {
                        Intent intent = new Intent(application, LogViewActivity.class);
                        // NEW_TASK is needed because the activity is started from the Application
                        // context, not from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        application.startActivity(intent);
                    }
                }
            });
            sd.start();
        }
    }

    public void initVersionInfo() {
        // Sets the globals from the package: isDebug comes from SystemUtil.isDebuggable, and
        // versionName and versionCode from SystemUtil.
        GlobalVar.cloudingSwitch = "enable";
        GlobalVar.isDebug = SystemUtil.isDebuggable();
        GlobalVar.versionName = SystemUtil.getVersionName();
        GlobalVar.versionCode = SystemUtil.getVersionCode();

        GlobalVar.versionFlag = false;
        // Rebuilt from its own current value, so each call wraps it again. With ttid "A", a
        // starting prefix "B" and version "C", one call gives "ABC" and a second gives "AABCC".
        // Every later use of the prefix as ttid, channel or Mtop instance key sees the result.
        Constant.evtemexAndroidPrefix = application.getResources().getString(R.string.ttid) + Constant.evtemexAndroidPrefix + SystemUtil.getVersionName();
        // baseTtid keeps the bare ttid resource, without the prefix and version.
        Constant.baseTtid = application.getResources().getString(R.string.ttid);
    }

    public void initMtop() {

        // Indices 0 and 2 are the same pair passed to the MtopSDKInitConfig builder below as first
        // and second app key index.
        Mtop.setAppKeyIndex(0, 2);
        MtopSetting.setAppVersion(GlobalVar.versionName);

        // The Mtop instance is keyed by the prefix. uninitMtop looks it up with the same key, so
        // the prefix must not change between the two calls.
        Mtop mtop = Mtop.instance(appContext, Constant.evtemexAndroidPrefix);
        SDKUtils.registerTtid(Constant.evtemexAndroidPrefix);

        // Env mapping: prod goes to ONLINE, dev to PREPARE, and any other value to TEST. For
        // example "Prod" also gives ONLINE, because case is ignored.
        mtop.switchEnvMode(GlobalVar.env.equalsIgnoreCase("prod") ? EnvModeEnum.ONLINE : (GlobalVar.env.equalsIgnoreCase("dev") ? EnvModeEnum.PREPARE : EnvModeEnum.TEST));


        // Only test and prod change the logging flags. dev matches neither branch, so it keeps
        // whatever the SDK defaults are.
        if (GlobalVar.env.equalsIgnoreCase("test")) {
            LogUtil.logAuto(logTag, "This is daily environment");
            NetworkConfigCenter.setHttpsValidationEnabled(false);
            GlobalVar.cloudingSwitch = "enable";

            LogUtil.setForceEnabled(true);
            Debuggable.setDebug(true);

            TBSdkLog.setTLogEnabled(true);
            TBSdkLog.setPrintLog(true);
            TBSdkLog.setLogEnable(TBSdkLog.LogEnable.DebugEnable);
        } else if (GlobalVar.env.equalsIgnoreCase("prod")) {
            //release环境关闭TBsdk的日志
            TBSdkLog.setPrintLog(false);
            TBSdkLog.setTLogEnabled(false);
            ALog.setPrintLog(false);
            ALog.setUseTlog(false);
        }

        // A second Mtop setup through the app's own wrapper, using the same env mapping: prod
        // gives Release, dev gives PreRelease, and others give Daily. Logging is on for every env
        // except prod.
        MtopSDKInitConfig.Builder builder = MtopSDKInitConfig.builder();
        builder.setContext(application)
            .setFirstAppKeyIndex(0)
            .setSecondAppKeyIndex(2)
            .setEnv(GlobalVar.env.equalsIgnoreCase("prod") ? MtopEnv.Release : (GlobalVar.env.equalsIgnoreCase("dev") ? MtopEnv.PreRelease : MtopEnv.Daily))
            .setLogEnabled(GlobalVar.env.equalsIgnoreCase("prod") ? false : (GlobalVar.env.equalsIgnoreCase("dev") ? true : true))
            .setSpdyEnabled(true).setUsePost(true);

        MtopSDKInitConfig config = builder.build();
        MtopExtSDKHandler.getMtop().init(config);
        // The factory makes JustEasy hand out the default context of the Mtop wrapper set up just
        // above, so it needs that init to run first.
        JustEasy.setFactory(new JustEasy.EasyContextFactory() {
            @Override
            public EasyContext create() {
                return EasyMtopExtSDK.getDefaultContext();
            }
        });
    }

    public void initAnalytics() {
        // Read from the manifest debuggable flag, separately from GlobalVar.isDebug. It only
        // controls the crash reporter's debug mode.
        boolean isDebug = ((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        UTAnalytics.getInstance().setAppApplicationInstance(application, new IUTApplication() {
            @Override
            public String getUTAppVersion() {
                return GlobalVar.versionName;
            }

            @Override
            public String getUTChannel() {
                return Constant.evtemexAndroidPrefix;
            }

            @Override
            public IUTRequestAuthentication getUTRequestAuthInstance() {
                return new UTSecuritySDKRequestAuthentication(CommonUtil.getEnvValueOrDefault(ApiEnvEnum.APPKEY, null));
            }

            @Override
            public boolean isUTLogEnable() {
                return true;
            }

            @Override
            public boolean isAliyunOsSystem() {
                return false;
            }

            @Override
            public IUTCrashCaughtListner getUTCrashCraughtListener() {
                return null;
            }

            @Override
            public boolean isUTCrashHandlerDisable() {
                // Returning true turns off UT's own crash handling, so crashes reach the
                // MotuCrashReporter listener set up below, and no UT listener is needed.
                return true;
            }
        });
        // With auto page tracking off, only explicitly sent UT events are recorded.
        UTAnalytics.getInstance().turnOffAutoPageTrack();
        // 异常监控
        ReporterConfigure reporterConfigure = new ReporterConfigure();
        reporterConfigure.setEnableDebug(isDebug);
        // 增加crash log相关信息
        reporterConfigure.setEnableDumpSysLog(true);
        reporterConfigure.setEnableDumpRadioLog(true);
        reporterConfigure.setEnableDumpEventsLog(true);
        // 增加用户自定义ANR异常监控
        reporterConfigure.setEnableCatchANRException(true);
        reporterConfigure.setEnableANRMainThreadOnly(true);
        reporterConfigure.setEnableDumpAllThread(true);
        // 增加重复提交检测
        reporterConfigure.enableDeduplication = true;

        String envAppKey = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.APPKEY, null);

        // The first argument is built as "<appKey>@android". The same env app key, version name
        // and prefix also feed UT and WindVane.
        MotuCrashReporter.getInstance().enable(application, envAppKey + "@android", envAppKey, GlobalVar.versionName, Constant.evtemexAndroidPrefix, null, reporterConfigure);
        MotuCrashReporter.getInstance().setUserNick(null);
        // Runs when Motu catches a crash. It writes the stack trace to a local file and, if
        // GlobalVar.restartAfterCrash is set, relaunches the welcome screen. Returning null adds
        // no extra fields to the report.
        MotuCrashReporter.getInstance().setCrashCaughtListener(new IUTCrashCaughtListener() {

            @Override
            public Map<String, Object> onCrashCaught(Thread thread, Throwable throwable) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                // A null throwable writes no file, but the restart check below still runs.
                if (throwable != null) {
                    throwable.printStackTrace(pw);
                    writeCrashLog(sw.toString());
                }
                // crash 之后根据标志位重新启动欢迎页
                if (GlobalVar.restartAfterCrash) {
                    restartToWelcome();
                }
                return null;
            }
        });
    }

    /**
     * Writes one file per call, named with the epoch millis, e.g. crash-1700000000000.log under
     * <external storage>/evtemex. A null report is written as "未知". Any IOException is only
     * printed, so a failed write never throws out of the crash path.
     */
    public void writeCrashLog(String reportContent) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("************ CAUSE OF ERROR ************\n");
        stringBuilder.append(reportContent == null ? "未知" : reportContent);

        stringBuilder.append("\n************ DEVICE INFORMATION ***********\n");
        stringBuilder.append("品牌: ");
        stringBuilder.append(android.os.Build.BRAND);
        stringBuilder.append("\n");
        stringBuilder.append("-----------------------\n");
        stringBuilder.append("设备: ");
        stringBuilder.append(android.os.Build.DEVICE);
        stringBuilder.append("\n");
        stringBuilder.append("-----------------------\n");
        stringBuilder.append("型号: ");
        stringBuilder.append(android.os.Build.MODEL);
        stringBuilder.append("\n");
        stringBuilder.append("-----------------------\n");

        File sdcard = Environment.getExternalStorageDirectory();
        // The human-readable date goes inside the file, while the file name uses epoch millis. Two
        // calls in the same millisecond share a name, and the append-mode writer then adds the
        // second report to the first.
        final String timestamp = DateFormat.getDateTimeInstance().format(new Date());
        final File dir = new File(sdcard.getAbsolutePath() + "/evtemex");
        // If the directory cannot be created, createNewFile below throws an IOException, which the
        // catch block prints.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            File reportFile = new File(dir, "crash-" + System.currentTimeMillis() + ".log");
            if (!reportFile.exists()) {
                reportFile.createNewFile();
            }
            BufferedWriter bufWriter = new BufferedWriter(new FileWriter(reportFile, true));
            bufWriter.append(timestamp + ":" + stringBuilder.toString());
            bufWriter.newLine();
            bufWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void restartToWelcome() {
        Intent mStartActivity = new Intent(appContext, WelcomeActivity.class);
        // CLEAR_TASK with NEW_TASK makes the welcome screen the root of a fresh task, removing the
        // activities that were on the crashed task.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(mStartActivity);
    }

    public void initWindVane() {
        WindVaneSDK.openLog(GlobalVar.isDebug);
        // The match is case-sensitive here, while initMtop ignores case. test gives DAILY, dev
        // gives PRE, and anything else gives ONLINE.
        if (GlobalVar.env.equals("test")) {
            WindVaneSDK.setEnvMode(EnvEnum.DAILY);
        } else if (GlobalVar.env.equals("dev")) {
            WindVaneSDK.setEnvMode(EnvEnum.PRE);
        } else {
            WindVaneSDK.setEnvMode(EnvEnum.ONLINE);
        }

        WVAppParams wvAppParams = new WVAppParams();
        // If either device id lookup throws, both ids fall back to empty strings so that WindVane
        // init still goes ahead.
        try {
            wvAppParams.imei = PhoneInfo.getImei(application);
            wvAppParams.imsi = PhoneInfo.getImsi(application);
        } catch (Exception e) {
            wvAppParams.imei = "";
            wvAppParams.imsi = "";
        }
        wvAppParams.appKey = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.APPKEY, null);
        wvAppParams.ttid = Constant.evtemexAndroidPrefix;
        wvAppParams.appTag = "evtemex";
        wvAppParams.appVersion = GlobalVar.versionName;
        // The plugin system, debug hooks, package-app manager, JS API and config manager below are
        // set up only after WindVaneSDK.init.
        WindVaneSDK.init(application, wvAppParams);
        // 初始化wv插件系统
        WVAPI.setup();

        WVDebug.init();

        WVPackageAppService.registerWvPackageAppConfig(new WVPackageAppConfig());
        WVPackageAppManager.getInstance().init(appContext, true);
        // 初始化TaoApi
        TBJsApiManager.initJsApi();
        // 初始化 WindVane 扩展配置
        TBConfigManager.getInstance().init(appContext);
    }

    /**
     * Binds JS bridge names to handler classes and adds a preprocessor that sees bridge calls. It
     * depends on the bridge set up in initWindVane.
     */
    public void registerWVPlugins() {

        WVPluginManager.registerPlugin("TBMiaojie", WVOrderJs.class);
        WVPluginManager.registerPlugin("WVTBUserTrack", WVUserTrack.class);
        WVJsbridgeService.registerJsbridgePreprocessor(new JSBridgeAuthAop());

    }

    /**
     * Stores the portrait size: width is always the shorter side. A 1920x1080 landscape display
     * gives width 1080 and height 1920, and a 1080x1920 portrait display gives the same.
     */
    public void initScreenMetrics() {
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        CommonApplication.ScreenDensity = metrics.density;
        if (metrics.widthPixels > metrics.heightPixels) {
            CommonApplication.ScreenWidth = metrics.heightPixels;
            CommonApplication.ScreenHeight = metrics.widthPixels;
        } else {
            CommonApplication.ScreenWidth = metrics.widthPixels;
            CommonApplication.ScreenHeight = metrics.heightPixels;
        }
    }

    public void initSecurity() {
        InitializationSecurity.initialize2(application);
    }

    public void registerMtopPlugin() {
        MtopWVPluginRegister.register();
    }

    /**
     * Phenix is configured between with() and build(): HTTP loader, disk cache and scheduler.
     * Pexode's bytes pool comes from the built instance, so it follows build().
     */
    public void initImageLoader() {
        UnitedLog.setMinLevel(Log.VERBOSE);

        Phenix.instance().with(application);
        TBNetwork4Phenix.setupHttpLoader(application);
        Alivfs4Phenix.setupDiskCache();
        TBScheduler4Phenix.setupScheduler(true, true);
        Phenix.instance().build();
        Pexode.setBytesPool(Phenix.instance().bytesPoolBuilder().build());
        Pexode.prepare(application);
        // Sets up Phenix's flow statistics with the application; the null argument and 20 are
        // passed as they stand.
        StatMonitor4Phenix.setupFlowMonitor(application, null, 20);
        initImageStrategy();
        // 设置activity生命周期监听
        TUrlImageView.registerActivityCallback(application);
        PhenixUtils.init(application);
    }

    private void initImageStrategy() {
        // WebP support needs both the plain and the alpha WebP types. It is computed once and
        // captured, so isSupportWebP keeps this value for the life of the process.
        final boolean canSupportWebP = Pexode.canSupport(DefaultMimeTypes.WEBP) && Pexode.canSupport(DefaultMimeTypes.WEBP_A);
        ImageInitBusinss.newInstance(application, new IImageStrategySupport() {
            @Override
            public String getConfigString(String group, String key, String defaultValue) {
                // The group argument is ignored: every key is read from the single Orange
                // namespace android_evtemex_cdn_image_config.
                String config = OrangeConfig.getInstance().getConfig("android_evtemex_cdn_image_config", key, defaultValue);
                LogUtil.logAuto(logTag, "The image group:android_evtemex_cdn_image_config key:" + key + " config:" + config);
                return config;
            }

            @Override
            public boolean isSupportWebP() {
                return canSupportWebP;
            }

            @Override
            public boolean isNetworkSlow() {
                // Read on each call, so the answer follows the live network speed measure.
                return Monitor.getNetworkSpeed() == NetworkSpeed.Slow;
            }
        });

        // Pushes the current config to the image strategy once, right after it is created.
        ImageInitBusinss.getInstance().notifyConfigsChange();
    }

    public void initLocation() {
        LocationPool.init(application);
        IndoorBuddle.init(application);
        OutdoorLocationManager.getInstance().setContext(application);
    }

    public void initOrangeConfig() {
        // The Orange SDK is started before the lifecycle callback and the config listeners are
        // attached to it.
        OrangeConfig.getInstance().init(application);
        OLog.setUseTlog(false);
        application.registerActivityLifecycleCallbacks(new OrangeConfigUtil.OrangeLifeCycle());
        OrangeConfigUtil.registerConfigListeners();
    }

    public void initLogger() {
        Logger.init("PRETTY")
            .init()
            .setMethodCount(0)      // 显示的内容行数
            .setLogTool(new AndroidLogTool())
            .setLogLevel(LogLevel.FULL);
    }

    /**
     * setAccsMode runs first so the ACCS mode is fixed before bindApp. The login-info adapter is
     * created once and kept, so repeated calls reuse it.
     */
    public void initPush(Context context) {
        setAccsMode(context);
        if (loginInfo == null) {
            loginInfo = new AccsLoginInfo();
        }
        com.taobao.accs.utl.ALog.setUseTlog(false);
        LogUtil.logAuto("TaobaoIntentService", "ACCSManager.bindApp");
        ALog.setUseTlog(false);
        // 设置获取登录信息的实现
        ACCSManager.setLoginInfoImpl(context, loginInfo);
        ACCSManager.bindApp(context, CommonUtil.getEnvValueOrDefault(ApiEnvEnum.APPKEY, null), Constant.evtemexAndroidPrefix, appReceiver);
        MiPushRegistar.register(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        HuaWeiRegister.register(context);

        PushMainServiceManager.getInstance();
    }

    private void setAccsMode(Context context) {

        // Written as a literal compared to env, so a null env changes nothing here instead of
        // throwing. test gives mode 2, dev gives 1 and prod gives 0. Any other value leaves the
        // mode unset.
        if ("test".equals(GlobalVar.env)) {
            ACCSManager.setMode(context, 2);
        } else if ("dev".equals(GlobalVar.env)) {
            ACCSManager.setMode(context, 1);
        } else if ("prod".equals(GlobalVar.env)) {
            ACCSManager.setMode(context, 0);
        }
    }

    /**
     * Login info for ACCS. Each getter reads the UserLoginInfo singleton at call time, so ACCS
     * always sees the current login, or its empty state after logout.
     */
    static class AccsLoginInfo implements ILoginInfo {
        @Override
        public String getSid() {
            return UserLoginInfo.getInstance().getSid();
        }

        @Override
        public String getUserId() {
            return UserLoginInfo.getInstance().getUserId();
        }

        @Override
        public String getNick() {
            return UserLoginInfo.getInstance().getNick();
        }

        @Override
        public String getEcode() {
            return UserLoginInfo.getInstance().getEcode();
        }

        @Override
        public String getHeadPicLink() {
            return UserLoginInfo.getInstance().getHeadPicLink();
        }

        @Override
        public String getSsoToken() {
            return UserLoginInfo.getInstance().getSsoToken();
        }

        @Override
        public boolean getCommentUsed() {
            return UserLoginInfo.getInstance().getCommentUsed();
        }
    }

    /**
     * Tlog, 开关功能
     */
    public void initTLog() {
        TLogController.getInstance().openLog(true);
        // Any exception from the TLog builder is swallowed, leaving TLog uninitialized with no log
        // entry. The log switch above is still turned on.
        try {
            TLogInitializer.getInstance().builder(application,
                com.taobao.tao.log.LogLevel.I, "miaojieLog", "MIAOJIE",
                    CommonUtil.getEnvValue(ApiEnvEnum.APPKEY), GlobalVar.versionName).init();
        } catch (Exception e) {
        }
    }

    public void initImBundle() {
        try {
            // The implementation is loaded by name, so this class needs no compile-time link to
            // it. If it is missing or fails to construct, the error is logged and no IMBundle
            // service is registered.
            Class<?> cls = Class.forName("com.evtemex.im.IMBundleImpl");
            IMBundle imBundle = (IMBundle) cls.getConstructor().newInstance();
            ApplicationBundleContext.getInstance().addService(IMBundle.class, imBundle);
        } catch (Exception e) {
            LogUtil.logError("IMBundleImpl", "initIm e :" + e);
        }
    }

    public void initWeex() {
        // Both the app's own AliWeex wrapper and the library AliWeex get CommonApplication.sApp
        // before the Weex engine starts.
        com.evtemex.aliweex.AliWeex.getInstance().setApplication(CommonApplication.sApp);
        AliWeex.getInstance().initWithConfig(CommonApplication.sApp, new AliWeex.Config.Builder()
                .setImgLoaderAdapter(new WXImgLoaderAdapter())
                .setHttpAdapter(new WXHttpAdapter())
                .setEventModuleAdapter(new EventModuleAdapter())
                .build()
        );
        AliWXSDKEngine.init();
        AdapterLoader.getInstance().loaderStart(CommonApplication.sApp);
    }


    public void initDownloadManager() {
        DownloadManager.initDownloader();
    }

    public void initPowerMsg() {
        MKTHandler.getInstance().init(application);
    }

    /**
     * Logs each activity's class name as it is created. The other lifecycle callbacks do nothing.
     */
    public static final class PrettyLogLifeCycle implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LogUtil.logAuto("PagePath", "activity: " + activity.getLocalClassName());
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public void initShare() {
        ShareInit.init(application);
    }

    public void initUploader() {
        UploaderGlobal.a(application);
        // Env code: prod gives 0, dev gives 1 and any other value gives 2. The next three calls
        // pair the same codes with the prod, dev and test app keys.
        int env = GlobalVar.env.equalsIgnoreCase("prod") ? 0
            : (GlobalVar.env.equalsIgnoreCase("dev") ? 1
                : 2);
        UploaderGlobal.a(0, ApiEnvEnum.APPKEY.prodValue());
        UploaderGlobal.a(2, ApiEnvEnum.APPKEY.testValue());
        UploaderGlobal.a(1, ApiEnvEnum.APPKEY.devValue());
        UploaderEnvironmentImpl2 impl = new UploaderEnvironmentImpl2(application);
        impl.a(env);
        UploaderGlobal.a(new UploaderDependencyImpl(application, impl));
    }

    /**
     * Swaps the private aliuserLogin field of the LoginController singleton for CustomAliUserLogin
     * by reflection. If the field is missing or cannot be set, the stack trace is printed and the
     * original object stays in place.
     */
    private void replaceAliUserLogin() {
        LoginController lc = LoginController.getInstance();
        try {
            Field f = lc.getClass().getDeclaredField("aliuserLogin");
            f.setAccessible(true);
            f.set(lc, new CustomAliUserLogin());
            Log.d(tagName, "CustomAliUserLogin");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void initLoginAppearance() {
        // The swap happens before the appearance options are set.
        replaceAliUserLogin();
        AliUserLogin.setLoginAppreanceExtions(new LoginApprearanceExtensions() {
            @Override
            public String getLoginPageTitle() {
                return "用淘宝账号登录";
            }

            @Override
            public String getUserNameInputHint() {
                return "请输入淘宝账号";
            }

            @Override
            public String getPasswordInputHint() {
                return "淘宝密码";
            }

            @Override
            public boolean needRegister() {
                return true;
            }

            @Override
            public boolean needFindPwd() {
                return true;
            }

            @Override
            public boolean needLoginTitle() {
                return true;
            }

            @Override
            public boolean needLoginBackButton() {
                return true;
            }

        });
        AliUserLogin.mAppreanceExtentions.setFullyCustomizeLoginFragment(ManualLoginFragment.class);
    }

    /**
     * The env mapping matches the others: prod gives RELEASE, dev gives PRE_RELEASE and anything
     * else gives DAILY. The key is the current prefix and the secret is the version code, so this
     * should run after initVersionInfo.
     */
    public static LoginConfig buildLoginConfig() {
        LoginConfig.Env env = GlobalVar.env.equalsIgnoreCase("prod") ? LoginConfig.Env.RELEASE
            : (GlobalVar.env.equalsIgnoreCase("dev") ? LoginConfig.Env.PRE_RELEASE
                : LoginConfig.Env.DAILY);
        return LoginConfig.builder().setEnv(env).setSecret(SystemUtil.getVersionCode()).setKey(Constant.evtemexAndroidPrefix).build();
    }

    public void initLogin() {
        // The TaobaoLogin singleton is initialized with the config before its UI is.
        TaobaoLogin.getInstance().init(application, buildLoginConfig());
        TaobaoLogin.getInstance().initUI();
    }

    public void unregisterLoginCallback() {
        TaobaoLogin.getInstance().unregisterGlobalCallback();
    }

    public void uninitTbs() {
        TBS.uninit();
    }

    public void uninitMtop() {
        // Looks the instance up by the same prefix key used in initMtop, so it reaches the
        // instance that initMtop created only if the prefix is unchanged.
        Mtop.instance(application, Constant.evtemexAndroidPrefix).unInit();
    }

    public void startKinetonema() {
        KinetonemaService.getInstance().start(application);
        // The service is started, then asked to unbind after a delay of 5.
        KinetonemaService.getInstance().unbindDelayed(5L);
    }

    public void trackAppLaunch() {
        // 启动统计
        Properties data = new Properties();
        // Launch and exit use the same life_circle event and differ only in the timestamp key:
        // AppLaunchTs here, AppExitTs in trackAppExit.
        data.put("AppLaunchTs", System.currentTimeMillis());

        TBSUtil.commitEvent(null, MiaojieStatistic.Event.life_circle, data);
    }

    public void trackAppExit() {
        Properties data = new Properties();
        data.put("AppExitTs", System.currentTimeMillis());
        TBSUtil.commitEvent(null, MiaojieStatistic.Event.life_circle, data);
    }

    public void uninitOrangeConfig() {
        // Removes the listeners that initOrangeConfig registered through OrangeConfigUtil.
        OrangeConfigUtil.unregisterConfigListeners();
    }

}
