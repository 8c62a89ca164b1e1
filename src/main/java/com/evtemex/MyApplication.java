/*
 * Application entry point that keeps a static self-reference and app-wide static values: location,
 * open id, GPS wait time, the leave flag and time, and the user token. onCreate starts BI with the
 * version, source id and user id, then records the first start time in "publicfile". It then sets
 * up push, analytics, crash handling, image loading, sharing and hot fix. exit finishes the
 * registered main activity and ends the process.
 */
package com.evtemex;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.bi.BIThreadManager;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.module.common.utils.AppInitUtils;
import com.evtemex.tools.CXShare;
import com.evtemex.tools.CommonSettingUitl;
import com.evtemex.tools.DisplayImageOptionsUtils;
import com.evtemex.tools.ExportPackageUtils;
import com.evtemex.tools.SourceidManager;
import com.evtemex.tools.Tools;
import com.evtemex.tools.crash.CrashHandler;
import com.evtemex.tools.net.DataServer;

import java.io.File;

public class MyApplication extends Application {

	private Thread.UncaughtExceptionHandler mDefaultHandler;
	public static final String TAG = "CrashHandler";
	private Context context;// 当前应用程序的context；
	/**
	 * External storage root, read once when the class loads.
	 */
	private static String path = Environment.getExternalStorageDirectory()
			.toString();
	private File cacheError;
	private File sdErrorFile;
	private File ErrorFile;
	private File cacheErrorFile;
	private static MyApplication mInstance;// 应用程序的单例对象
	private static String mLatitude;
	private static String mLongitude;
	private static String mOpenId;
	public boolean isDown;
	public boolean isRun;
	private static BaseActivity mPustTestActivity = null;// 入口
	public static String userTokenId;
	//是否临时离开了，返回true 为离开过了  false为没有离开
	public static boolean  isLeave=false;
	//上次离开时间点
	public static long lastCurrentTimeMillis = 0;
	//获取定位时间
	private static int GetGPSWaitTime = -1;
    public static String promotionId = "1090000";

	public static String getLatitude() {
		return mLatitude;
	}

	public static void setLatitude(String latitude) {
		mLatitude = latitude;
	}

	public static String getLongitude() {
		return mLongitude;
	}

	public static void setLongitude(String longitude) {
		mLongitude = longitude;
	}
	public static int getGetGPSWaitTime() {
		return GetGPSWaitTime;
	}

	public static void setGetGPSWaitTime(int getGPSWaitTime) {
		GetGPSWaitTime = getGPSWaitTime;
	}
	public static String getOpenId() {
		return mOpenId;
	}

	public static void setOpenId(String openId) {
		mOpenId = openId;
	}

	public static MyApplication instance() {
		return mInstance;
	}

	/**
	 * APP启动是执行的入口
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any other setup, so code run during the rest of onCreate can already use
		// instance().
		mInstance = this;
		context = getApplicationContext();
         new DataServer(this);
		// 初始化BI统计
		EvtemexBiAgent.init(this,
				"1",
				Tools.getAppVersionName(context), 
				SourceidManager.getInstance(context).getSourceid(),
				CXShare.getInstance(context).getUserId());
		// 判断是不是首次启动，启动的话，存储信息
		SharedPreferences pref2 = getSharedPreferences("publicfile",
				Context.MODE_PRIVATE);
		// A stored value of 0 means no start has been recorded. The first start saves the current
		// time and first_start=false, so later starts skip this block.
		long starts = pref2.getLong("starts", 0);
		if (starts == 0) {
			SharedPreferences sharedPreferences = getSharedPreferences(
					"publicfile", Context.MODE_PRIVATE);
			sharedPreferences.edit().putBoolean("first_start", false)
					.putLong("starts", System.currentTimeMillis()).commit();
		}
		//极光推送
        if(ExportPackageUtils.isDevMode){
            // Push debug output follows the export dev-mode flag.
            JPushInterface.setDebugMode(true);
        }else{
            JPushInterface.setDebugMode(false);
        }
        JPushInterface.init(this);
        
		 //友盟统计
		MobclickAgent.setDebugMode(true);
		SourceidManager.getInstance(this).getSourceid();
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// 注册崩溃处理
		CrashHandler.getInstance().init(this);
		//初始化图片加载
		DisplayImageOptionsUtils.initImageLoader(context);
		//初始化第三方分享
		ShareSDK.initSDK(this);

		// 初始化bfd
        CommonSettingUitl.initBfd(this.getApplicationContext());
        AppInitUtils.initHotFix(mInstance, "YOUR_HOTFIX_APP_ID", "YOUR_HOTFIX_AES_KEY");
	}

	/**
	 * 系统内存不足时，请求垃圾回收
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Only a request to the VM; objects still held by the static fields above cannot be freed.
		System.gc();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		exit();
	}

	/**
	 * Kept in a static field, so the last activity registered stays referenced until it is
	 * replaced.
	 */
	public void setMainActivity(BaseActivity activity) {
		mPustTestActivity = activity;
	}

	public BaseActivity getMainActivity() {
		return mPustTestActivity;
	}

	/**
	 * Finishes the main activity if one was registered through setMainActivity, then ends the
	 * whole process with status 0, so no code after this call runs.
	 */
	public void exit() {
		if(mPustTestActivity!=null)
		{
			mPustTestActivity.finish();		
		}
		
		System.exit(0);
	}
	/**
	 * Gives out the BIThreadManager tied to this application.
	 */
	public BIThreadManager getBiThreadManager(){
		return BIThreadManager.getInstance(this);
	}
	
}
