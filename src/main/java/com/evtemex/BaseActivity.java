/*
 * Abstract base activity for screens. onCreate runs a fixed sequence: the subclass's initialize()
 * sets layout flags, then window features are applied, the page is registered in a top or child
 * list, the frame layout is inflated and filled from the create* hooks, and process, requestData
 * and viewDidLoad follow. Lifecycle callbacks forward to analytics, push and the embedded
 * LocalActivityManager. They also record leave and return times in MyApplication, so a long
 * absence brings HomeActivity forward. The class also centralises loading and alert dialogs,
 * error-code dialogs, double-back exit, loading of cached or asset JSON, and routing from page
 * codes or jump types to concrete activities.
 */
package com.evtemex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.bean.UserEntityBean;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.bi.util.BIPageType;
import com.evtemex.common.AbstractActivity;
import com.evtemex.common.HomeTab;
import com.evtemex.common.HomeTabLayout;
import com.evtemex.common.ShopcartHelper;
import com.evtemex.common.TitleLayout;
import com.evtemex.common.bean.AddShopcartResponse;
import com.evtemex.home.ui.HomeActivity;
import com.evtemex.home.util.UpdateApkUtils;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.http.IParser;
import com.evtemex.module.home.PushWatchUtils;
import com.evtemex.module.home.SchemeUtils;
import com.evtemex.module.login.AccountManager;
import com.evtemex.product.ProductDetailActivity;
import com.evtemex.tools.AppUtil;
import com.evtemex.tools.CommonSettingUitl;
import com.evtemex.tools.CXJsonNode;
import com.evtemex.tools.Constant;
import com.evtemex.tools.DPUtil;
import com.evtemex.tools.DialogConfig;
import com.evtemex.tools.FileUtils;
import com.evtemex.tools.IOUtils;
import com.evtemex.tools.LowApiUtil;
import com.evtemex.tools.SharedPreferencesTools;
import com.evtemex.tools.SingletonChildUtil;
import com.evtemex.tools.SingletonRecord;
import com.evtemex.tools.SingletonTopUtil;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.ui.dialog.YTDialog;
import com.evtemex.view.ShopPopupWindow;
import com.omniture.AppMeasurement;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subclasses must implement initialize() and onClickClient(). initialize() runs before any window
 * or layout work, so flags it sets steer the layout. Every click routed through onClick reaches
 * onClickClient, including taps on the loading overlay.
 */
public abstract class BaseActivity extends AbstractActivity implements
		View.OnClickListener {
	/**
	 * Compared in showExitToast against a millisecond difference, so 30 * 60L = 1800 means a
	 * second back press within 1800 ms exits the app.
	 */
	public static final long EXIT_TIME_LIMIT = 30 * 60L; // 退出时间间隔限制
	/**
	 * Preference key whose stored value is a class name; the activity whose getClass().getName()
	 * equals it turns the back key into the double-press exit gesture.
	 */
	public static String IS_CAN_EXIT_APP_CLASS_NAME = "IS_CAN_EXIT_APP_CLASS_NAME";
	/**
	 * 1000 * 60 * 60 = 3,600,000 ms, one hour; onResume compares the time away since
	 * MyApplication.lastCurrentTimeMillis against it.
	 */
	public static long MAX_WAIT_TIME = 1000 * 60 * 60;// 离开app再次进入的重新加载的时间
	public static int Width, Height;
	/**
	 * Overwritten on every onCreate with Tools.getLocalMacAddress(this), so it holds the value
	 * from the most recently created page.
	 */
	public static String macId = "";
	/**
	 * Shared static connection whose two callbacks are empty, so it reacts to neither connect nor
	 * disconnect.
	 */
	public static ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
		}
	};
	/**
	 * Read and written only through isNeedRespPay() and setIsNeedRespPay(); nothing else in this
	 * class acts on it.
	 */
	private boolean isNeedRespPay = false;
	public final HashMap<String, String> paramsMap = new HashMap<String, String>();
	public DisplayMetrics mDisplayMetrics;
	/**
	 * Created in onCreate; its dispatchCreate, dispatchResume, dispatchPause and dispatchDestroy
	 * calls mirror this activity's own lifecycle, so embedded child activities follow it.
	 */
	public LocalActivityManager mLocalActivityManager;
	protected ImageView mLeftHeadBtn;
	protected ImageView mRightHeadBtn;
	protected View bodyLayout;
	public LinearLayout mLinearLayout;
	public LinearLayout mFootLayout;
	protected LinearLayout mHeadLayout;
	public int windowsWidth;
	public int windowsHeight;
	/**
	 * Never null after baseInit, because an empty Bundle replaces missing intent extras;
	 * startProduct later writes into it.
	 */
	protected Bundle extras;
	/**
	 * Initial visibility of the loading overlay in createMainLayout; a subclass can clear it in
	 * initialize() to start without the overlay.
	 */
	protected boolean mIsConnectNet = true;
	public long startTime;
	public String userid;
	boolean inSelected = true;
	// 判断是否是在主界面
	protected boolean mIsTop;
	/**
	 * Tab highlighted by HomeTabLayout; checkFoot publishes it from top-level pages and reads it
	 * back on child pages from SingletonRecord.
	 */
	protected HomeTab homeTab = null;
	protected String currentPageId = "";
	/**
	 * Created only in checkFoot when mHasNavigateBar is set and createFoot returns null; otherwise
	 * it stays null and the refresh methods do nothing.
	 */
	private HomeTabLayout homeTabLayout = null;
	/**
	 * Lazily created by the default createHead; every setTitleInfo overload is a no-op while it is
	 * null, which is the case when mHasTitle is false or createHead is overridden.
	 */
	private TitleLayout titleLayout = null;
	private View failureLayout = null;
	private View loaddingLayout = null;
	protected boolean mIsMoveHide = false;// 默认底部tab不做屏幕移动的隐藏

	public ShopPopupWindow mPopupWindow;

	protected String pageMiddle = "";// 记录详情页的中间位置上的代号用于跳转详情
	protected String pageEnd = "000";
	protected String pageIndex = "";// 页面代号，startActivityNew 按目标的代号打开页面
	protected boolean mIsActive;// 页面主动刷新（点击刷新或重新读缓存）时置为 true
	protected int mCurrentPage;
	public boolean fla = false;
	public View toTopView = null; // 返回到顶部的按钮
	/**
	 * Created at field initialisation; onResume recreates it if null, and the receiver is
	 * registered in onResume and unregistered in onPause as a pair.
	 */
	private PushWatchUtils pushWatch = PushWatchUtils.createInstance();
	protected DisplayMetrics dm;
	/**
	 * When true, requestData skips requestNetData, so a subclass can set it to avoid repeating a
	 * request.
	 */
	public boolean mIsConnected;
	/**
	 * Static flag; while true, each resumed activity is handed to UpdateApkUtils as the current
	 * activity.
	 */
	public static boolean isUpdateing = false;
	/**
	 * Set in onResume; onStop reports the current time minus this value as stay_time.
	 */
	private long inTime = 0;
	/**
	 * Snapshot of the static Tools.indexNum taken in baseInit, after any value from the intent has
	 * been copied in.
	 */
	private int curIndexNum;
	public WebView webView = null;
    /**
     * Static, so one 'publicfile' preferences instance is shared by all pages; reassigned in every
     * onCreate and lazily in getUserID and getUserTokenID.
     */
    public static SharedPreferences pref;
    /**
     * Zero until the first back press, so the first press always shows the hint toast instead of
     * exiting.
     */
    private long exitTime= 0;               //上次点击返回键的时间
	/**
	 * @Fields mRootLayout 根布局
	 */
	protected RelativeLayout mRootLayout;

	/**
	 * @Fields mScrollLayout
	 */
	protected LinearLayout mScrollLayout;

	/**
	 * @Fields mHasTitle 判断是否有标题头
	 */
	protected boolean mHasTitle;

	/**
	 * @Fields mHideTitleBar 判断是否隐藏标题栏
	 */
	protected boolean mHideTitleBar;

	/**
	 * @Fields mHasNavigateBar 判断是否有底部导航栏
	 */
	protected boolean mHasNavigateBar;

	/**
	 * @Fields mHasGoodsNum
	 */
	protected boolean mHasGoodsNum;
	/**
	 * Set in initialize(); checkAndroidHead turns it into FLAG_FULLSCREEN on the window.
	 */
	protected boolean mHideInfoBar;
	/**
	 * When false, checkBody adds neither createScrollBody nor createLinearBody content.
	 */
	protected boolean mShowBody;

	/**
	 * Replaced by a new Dialog only when it is null or not showing; see showLoadingDialog.
	 */
	protected Dialog mLoadingDialog;

	/**
	 * Runs in onCreate after the dialog builder exists and before checkAndroidHead,
	 * addActivityToManager and createMainLayout, so layout flags and mIsTop must be set here.
	 */
	protected abstract void initialize();


	/**
	 * Cancelled by the loading dialog's back-key listener when its status is not yet FINISHED.
	 */
	protected DataRequestTask mRequestTask;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLocalActivityManager = new LocalActivityManager(this, true);
		// Restores the child activity states saved under 'liststate'; on a fresh start this is
		// null.
		Bundle list = savedInstanceState != null ? savedInstanceState
				.getBundle("liststate") : null;
		// 将恢复的数据通过Group传递去
		mLocalActivityManager.dispatchCreate(list);
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
		// The builder must exist before initialize() and showSimpleAlertDialog use it;
		// onDataRequestError replaces it on each call.
		builer = new YTDialog.Builder(BaseActivity.this);
		 YTLog.debugError("BaseActivity.onCreate(): " + this);
		initialize();

		// Must run before createMainLayout, because requestWindowFeature is only accepted before
		// setContentView adds content.
		checkAndroidHead();

		// Depends on mIsTop, so initialize() has to have set it first.
		addActivityToManager();

		mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

		// Raw display size in pixels, kept separately from mDisplayMetrics for subclasses.
		windowsWidth = getWindowManager().getDefaultDisplay().getWidth();
		windowsHeight = getWindowManager().getDefaultDisplay().getHeight();

		macId = Tools.getLocalMacAddress(this);

		dm = Tools.getDisplayMetrics(this);
		// Density is published globally through Constant for dp conversions elsewhere.
		Constant.density = dm.density;
        pref = getSharedPreferences("publicfile", MODE_PRIVATE);
		// Reads intent extras before the layout is built, so extras and Tools.indexNum are ready
		// in the create* hooks.
		baseInit();

		// Inflates R.layout.frame and calls setContentView; the check* steps below add views into
		// its containers, so they must come after it.
		createMainLayout();

		// Order matters: checkGoodsNum looks for homeTabLayout's root view inside mFootLayout, and
		// that view only exists after checkFoot.
		checkHead();
		checkBody();
		checkFoot();
		checkGoodsNum();

		// process sees the saved state; requestData then starts the network request unless
		// mIsConnected is already true.
		process(savedInstanceState);
		requestData();

		afterRequetData();
		// Called last, so statistics hooks see a fully built page.
		viewDidLoad();
	}

	public String recordTarget() {
		return "";
	}

	public void afterRequetData() {

	}

	// 如果选择用网络请求，进入如果重复，则不在进行重新的请求
	public void requestData() {
		if (!mIsConnected) {
			requestNetData();
		}
	}

	/**
	 * getInt returns 0 for a missing key, so an intent with extras but no indexNum resets the
	 * static Tools.indexNum to 0. Without extras, the static keeps its previous value.
	 */
	private void baseInit() {
		extras = getIntent().getExtras();
		if (extras != null) {
			Tools.indexNum = extras.getInt("indexNum");
		}
		curIndexNum = Tools.indexNum;
		if (extras == null) {
			extras = new Bundle();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		 YTLog.debugError("BaseActivity.onStart(): " + this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonSettingUitl.onResume(this);
		JPushInterface.onResume(this);
		// inTime feeds stay_time in onStop; startTime is the public copy for subclasses.
		inTime = System.currentTimeMillis();
		startTime = System.currentTimeMillis();
		YTLog.i("BaseActivity", "Starttime = " + startTime);
		YTLog.debugError("BaseActivity.onResume(): " + this);
		MobclickAgent.onResume(this);// 友盟统计
		// isLeave is set in onStop when the app went to the background. On return after more than
		// MAX_WAIT_TIME away, pages other than Home, Guide and Welcome bring HomeActivity forward,
		// and HomeActivity reloads its data instead.
		if (MyApplication.isLeave) {
			EvtemexBiAgent.onEvent(this, "200004");
			if ((System.currentTimeMillis() - MyApplication.lastCurrentTimeMillis) > MAX_WAIT_TIME) {
				if ((this instanceof HomeActivity) == false
						&& (this instanceof GuideActivity) == false
						&& (this instanceof WelcomeActivity) == false) {
					Intent it = new Intent();
					// REORDER_TO_FRONT brings an existing HomeActivity instance to the front
					// instead of stacking another one.
					it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					it.setClass(BaseActivity.this, HomeActivity.class);
					startActivity(it);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_left_out);
				} else if (this instanceof HomeActivity) {
					((HomeActivity) this).getData(false);
				}
			}
		}
		// Cleared on every resume, so the long-absence check fires only once per return.
		MyApplication.isLeave = false;
		if (pushWatch == null)
			pushWatch = PushWatchUtils.createInstance();

		pushWatch.registerPushWatchReceiver(this);

		// Keeps UpdateApkUtils pointed at whichever page is in front while an update runs.
		if (isUpdateing)
			UpdateApkUtils.getInstance().setCurrentActivity(this);
		mLocalActivityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		 YTLog.debugError("BaseActivity.onPause(): " + this);
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
		CommonSettingUitl.onPause(this);
		pushWatch.unregisterPushWatchReceiver(this);
		// isFinishing tells the child manager whether the embedded activities are being finished
		// as well.
		mLocalActivityManager.dispatchPause(isFinishing());
	}


	@SuppressLint("NewApi")
	@Override
	protected void onStop() {
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_right_out);
		 YTLog.debugError("BaseActivity.onStop(): " + this);
		// Open dialogs are closed on stop, so none stays attached to a page that is no longer
		// visible.
		dismissLoadingDialog();

		dismissSimpleAlertDialog();
		dismissCustomAlertDialog();
		// Only when the whole app left the foreground: mark the leave and its time, which onResume
		// reads back.
		if (AppUtil.isRunningFornt(this) == false) {
			EvtemexBiAgent.onEvent(this, "200003");
			MyApplication.isLeave = true;
			MyApplication.lastCurrentTimeMillis = System.currentTimeMillis();
		}
		// stay_time is milliseconds since the last onResume; for example, a resume at 10,000 and a
		// stop at 25,000 report '15000'. When getPageType returns blank, which is the default
		// null, the page type is derived from the class name.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("stay_time", (System.currentTimeMillis() - inTime) + "");
		params.put("common_id", StringUtil.stringFilter(getPageId()));
		String pageType = getPageType();
		if (StringUtil.isBlank(pageType)) {
			EvtemexBiAgent.onEvent(this, BIPageType.getPageType(getClass()
					.getName()), "200005", params);
		} else {
			EvtemexBiAgent.onEvent(this,pageType, "200005", params);
		}
		super.onStop();
	}

	
    /**
     * // 获取userId
     */
    public String getUserID() {
        // pref is static and is unset if no BaseActivity has run onCreate yet.
        if (pref == null) {
        	pref = getSharedPreferences("publicfile", MODE_PRIVATE);
        }
        return pref.getString(Constant.USER_USERID, "");
    }

    /**
     * // 判断是否登录
     */
    public boolean checkLoginAndDo(int requestCode) {
        // An empty user id counts as logged out. LoginActivity is started for result with
        // requestCode and false is returned so the caller stops; onActivityResult handles codes
        // 2222 and 4444.
        boolean hasLogin = true;
        String tempUserId = getUserID();
        if (StringUtil.isEmpty(tempUserId)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isShould",true);
            startActivityForResult(intent, requestCode);
            hasLogin = false;
        }
        return hasLogin;
    }

    /**
     * // 获取userTokenId
     */
    public String getUserTokenID() {
        if (pref == null) {
       	 pref = getSharedPreferences("publicfile", MODE_PRIVATE);
        }
        return pref.getString("userTokenId", "");
    }

	@SuppressLint("NewApi")
	@Override
	protected void onDestroy() {
		super.onDestroy();
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_right_out);
		// Uses mIsTop again, so the page is removed from the same list that addActivityToManager
		// chose.
		removeActivityFromManager();
		mLocalActivityManager.dispatchDestroy(isFinishing());
	}

	/**
	 * 发送http请求，子Activity可以覆盖此方法，用此方法进行数据请求
	 */
	protected void requestNetData() {
	}

	/**
	 * 子类可以覆盖，用此方法加载Local Data
	 */
	public void inflateLocalContentViews(Object response) {
	}

	/**
	 * 刷新数据之后，调用此方法进行数据加载
	 */
	@Override
	public void inflateContentViews(Object response) {
		// Add-to-cart responses are handled here for every page except ProductDetailActivity.
		super.inflateContentViews(response);
		
		if (response instanceof AddShopcartResponse
				&& !(this instanceof ProductDetailActivity)) {
			ShopcartHelper.handleAddShopcart(this, getPageId(),
					(AddShopcartResponse) response);
		}
	}

	protected void process(Bundle savedInstanceState) {
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs any pending scheme jump after returning from the background, then refreshes the
		// cart badge if this page shows the tab bar.
		SchemeUtils.jump2UriByBackGround(this, basicHandler);
		if (homeTabLayout != null) {
			int shopcarCount = ShopcartHelper.getShopQuantity(this);
			// The badge is refreshed only when getShopQuantity returns zero or more; a negative
			// count skips it.
			if (shopcarCount >= 0) {
				homeTabLayout.refreshShopCarNumber();
			}
		}
	}

	@Override
	public void onClick(View v) {
		onClickClient(v);
	}


	protected abstract void onClickClient(View v);

	private void addActivityToManager() {
		// mIsTop picks the top-level list or the child list; finishAllChildrenPage finishes only
		// the child list. Top entries are wrapped in a SoftReference here.
		if (mIsTop) {
			SingletonTopUtil.getInstance().getActivityList()
					.add(new SoftReference<Activity>(BaseActivity.this));
			 YTLog.debugError("SingletonTopUtil hashCode: "
					+ SingletonTopUtil.getInstance().hashCode());
		} else {
			SingletonChildUtil.getInstance().addActivity(BaseActivity.this);
			 YTLog.debugError("SingletonChildUtil hashCode : "
					+ SingletonChildUtil.getInstance().hashCode());
		}
	}

	private void removeActivityFromManager() {
		if (mIsTop) {
			SingletonTopUtil.getInstance().getActivityList().remove(this);
		} else {
			SingletonChildUtil.getInstance().getActivityList().remove(this);
		}
	}

	@SuppressLint("NewApi")
	private void createMainLayout() {
		mRootLayout = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.frame, null);// 加载界面
		
		// The overlay gets the activity as its click listener, so taps on it reach onClickClient
		// and are consumed by the overlay instead of reaching views beneath.
		loaddingLayout = mRootLayout.findViewById(R.id.load_layout);
		LowApiUtil.setAlpha(loaddingLayout, 0.5f); //适配处理
		loaddingLayout.setOnClickListener(this);
		failureLayout = mRootLayout.findViewById(R.id.load_faillayout);
		bodyLayout = mRootLayout.findViewById(R.id.body_layout);
		// bodyLayout is visible in both branches of showLoaddingView; only the overlay toggles.
		showLoaddingView(mIsConnectNet);
		mHeadLayout = (LinearLayout) mRootLayout.findViewById(R.id.titleBar);//头部标题栏
		mScrollLayout = (LinearLayout) mRootLayout.findViewById(R.id.scrollBody);//中间滑动框
		mLinearLayout = (LinearLayout) mRootLayout.findViewById(R.id.settledBody);//固定内容布局
		mFootLayout = (LinearLayout) mRootLayout.findViewById(R.id.footBar);//底部NavgationBar
		toTopView = mRootLayout.findViewById(R.id.frame_toTop); // 返回到顶部的按钮
		setContentView(mRootLayout);
	}

	private void checkAndroidHead() {
		if (mHideInfoBar) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏电池那个栏
		}

		if (mHideTitleBar) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);// Title那个栏，
			// 应该放在inflate前面
		}
	}

	private void checkHead() {
		// A head view that already carries layout params keeps them; others get full width and
		// wrap-content height.
		if (mHasTitle) {
			LinearLayout.LayoutParams mainParams2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			View view = createHead();
			if (view != null) {
				if (view.getLayoutParams() != null) {
					mHeadLayout.addView(view);
				} else {
					mHeadLayout.addView(view, mainParams2);
				}
			}
		}
	}

	/**
	 * 重写此方法创建头部
	 * 
	 * @return
	 */
	protected View createHead() {
		
		// Reused across calls, so setTitleInfo acts on the same TitleLayout that was added to the
		// head.
		if (titleLayout == null) {
			titleLayout = new TitleLayout(this);
		}
		
		return titleLayout.getRootView();
	}

	private void checkBody() {
		// Both bodies may be built. If createLinearBody returns a view, the scroll container is
		// hidden even when it also received content, so the linear body wins. Both use fill-parent
		// params.
		if (mShowBody) {
			LinearLayout.LayoutParams mainParams2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			View viewSV = createScrollBody();
			if (viewSV != null) {// 有可视控件，显示SV
				mScrollLayout.setVisibility(View.VISIBLE);
				mScrollLayout.addView(viewSV, mainParams2);
			} else {// 没有可视控件，隐藏SV
				mScrollLayout.setVisibility(View.GONE);
			}

			View viewLL = createLinearBody();
			if (viewLL != null) {// 有可视控件，显示LL,隐藏SV
				mLinearLayout.setVisibility(View.VISIBLE);
				mScrollLayout.setVisibility(View.GONE);
				mLinearLayout.addView(viewLL, mainParams2);
			} else {// 没有可视控件，隐藏LL
				mLinearLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 重写此方法创建Scroll内容
	 * 
	 * @return
	 */
	protected View createScrollBody() {
		return null;
	}

	/**
	 * 重写此方法创建Linear内容
	 * 
	 * @return
	 */
	protected View createLinearBody() {
		return null;
	}

	private void checkGoodsNum() {
		// createNumLayout is called even when mHasGoodsNum is false, but its view is only added
		// when all three conditions hold.
		View view = createNumLayout();
		// 控制首页是否显示有几件商品， mHasGoodsNum下再控制
		if (mHasGoodsNum && view != null && mFootLayout != null) {
			// With an empty foot, the view becomes its only child. Otherwise it is inserted by the
			// tab bar's position: at 0 when the tab bar is first, else at i - 1, so a tab bar at
			// index 2 puts the view at index 1. If homeTabLayout is null or not found, nothing is
			// added.
			if (mFootLayout.getChildCount() == 0) { // 第一次addview
				mFootLayout.addView(view);
			} else if (mFootLayout.getChildCount() > 0) {
				for (int i = 0; i < mFootLayout.getChildCount(); i++) {
					if(homeTabLayout != null){
						if (mFootLayout.getChildAt(i).equals(
								homeTabLayout.getRootView())) {
							if (i == 0) {
								mFootLayout.addView(view, 0);
							} else {
								mFootLayout.addView(view, i - 1);
							}
							break;
						}
					}
				}
			}

		}
	}

	private void checkFoot() {
		if (mHasNavigateBar) {
			View view = createFoot();
			// Without a custom foot, the default HomeTabLayout is built with the current homeTab.
			// Top pages publish that tab into SingletonRecord under CURRENTPAGE; child pages read
			// it back, falling back to HOME.
			if (view == null) {
				homeTabLayout = new HomeTabLayout(this, homeTab);
				mFootLayout.addView(homeTabLayout.getRootView());
				if (mIsTop) {

					SingletonRecord.getInstance().getRecordMap()
							.put("CURRENTPAGE", homeTab);
				} else {
					HomeTab tab = (HomeTab) SingletonRecord.getInstance()
							.getRecordMap().get("CURRENTPAGE");
					if (tab != null) {
						homeTab = tab;
					} else {
						homeTab = HomeTab.HOME;
					}
				}


			} else {
				mFootLayout.addView(view);
				// A custom foot is forced to 47 dp converted to pixels; getLayoutParams is
				// non-null once addView has run.
				view.getLayoutParams().height =DPUtil.dpToPx(getResources(), 47);
				android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) mFootLayout
						.getLayoutParams();
			}
		}
	}

	public void showLoaddingView(boolean showLoaddingView) {
		if (showLoaddingView) {
			loaddingLayout.setVisibility(View.VISIBLE);
			bodyLayout.setVisibility(View.VISIBLE);
		} else {
			loaddingLayout.setVisibility(View.GONE);
			bodyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 重写方法设置相对底部NavgationBar
	 * 
	 * @return
	 */
	protected View createNumLayout() {
		return null;
	}

	/**
	 * @return
	 */
	protected View getFoot() {
		return mFootLayout;
	}

	/**
	 * 重写方法设置底部NavgationBar
	 * 
	 * @return
	 */
	protected View createFoot() {
		return null;
	}

	public void viewPagerSelect() {

	}

	/**
	 * 刷新购物车数量
	 */
	public void refreshShopcarNumber() {
		if (homeTabLayout != null) {
			homeTabLayout.refreshShopCarNumber();
		}
	}

	/**
	 * 刷新tab上除购物车以外的消息提醒
	 * 
	 */
	public void refreshMyEvteMexMsgTip() {
		if (homeTabLayout != null) {
			homeTabLayout.refreshEvteMexMsgTip();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back on the class named in preferences starts the double-press exit and consumes the
		// key. Every other key, and every other page, gets the default handling followed by the
		// back transition animation.
		if (getClass().getName().equals(
				SharedPreferencesTools.getInstance(this).getString(
						IS_CAN_EXIT_APP_CLASS_NAME))
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
		} else {
			boolean result = super.onKeyDown(keyCode, event);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
			return result;
		}
		return true;
	}

	/**
	 * 按两次确认退出程序
	 */
	private void showExitDialog() {
		showExitToast();
	}

	/**
	 * 如果与上次提示时间间隔小于限制时间，则退出应用<br/>
	 * 如果与上次提示时间间隔大于限制时间，则进行提示<br/>
	 *
	 */
	private void showExitToast() {
		// The first press, or a press more than EXIT_TIME_LIMIT ms after the last one, shows the
		// hint and stores the time; otherwise the app exits. For example, presses at 5000 and 6000
		// ms differ by 1000, which is not more than 1800, so the second press exits.
		if (System.currentTimeMillis() - exitTime > EXIT_TIME_LIMIT) {
			showToast("\u518d\u6b21\u70b9\u51fb\u9000\u51fa\u5e94\u7528");
			exitTime = System.currentTimeMillis();
		} else {
			exitApp();
		}
	}

	/**
	 * 弹载入框，getParent() 主要用于一个activity包含一个或多个activity子视图的时候的问题处理
	 */
	public void showLoadingDialog(String loadingMessage) {
		// A finishing activity cannot show a new window, so no dialog is created.
		if (isFinishing()) {
			return;
		}
		// Only one loading dialog at a time; a dialog that is already showing is kept.
		if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
			Activity parentActivity = this;
			// Climbs to the outermost parent, so a dialog requested by an embedded child activity
			// attaches to the top activity's window.
			while (parentActivity.getParent() != null) {
				parentActivity = parentActivity.getParent();
			}

			mLoadingDialog = new Dialog(parentActivity, R.style.alert);
			mLoadingDialog.setContentView(R.layout.progress_bar);
			// Back on the loading dialog goes to mOnKeyListener, which can also cancel the
			// request, finish the page or start the exit gesture.
			mLoadingDialog.setOnKeyListener(mOnKeyListener);
			mLoadingDialog.show();
		}

	}

	/**
	 * 当有新的请求发起的时候，判断当前是否显示请求错误的布局
	 */
	public void hideLoaingFailureLayout() {
		// Called when a new request starts, so an earlier failure view does not stay over the
		// content.
		if (failureLayout != null && failureLayout.isShown()) {
			failureLayout.setVisibility(View.GONE);
		}

		if (bodyLayout != null && !bodyLayout.isShown()) {
			bodyLayout.setVisibility(View.VISIBLE);
		}
	}

	protected DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			YTLog.debugError("onKey");
			// Acts only on back ACTION_DOWN, so the matching up event does not trigger a second
			// action. It always returns true, so the dialog never handles any key itself.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					dismissLoadingDialog();
				}
				// 在首页中按返回时提示退出应用
				if (mIsTop && HomeTab.HOME == homeTab) { //mIsTop 控制不同的界面退出的策略
					showExitDialog();
				} else {
					// A pending request is cancelled, with interruption, before the page finishes.
					if (null != mRequestTask
							&& mRequestTask.getStatus() != AsyncTask.Status.FINISHED) {
						mRequestTask.cancel(true);
					}
					finish();
				}
			}
			return true;
		}
	};

	/**
	 * Created in onCreate and recreated in onDataRequestError; showSimpleAlertDialog reuses
	 * whichever builder is newest.
	 */
	private YTDialog.Builder builer;

	public void dismissLoadingDialog() {
		if (mLoadingDialog != null)
			mLoadingDialog.dismiss();// 关闭对话框
	}

	@Override
	public void dismissLoaddingView() {
		showLoaddingView(false);// 隐藏加载视图
	}

	@Override
	public void showLoaddingView() {
		showLoaddingView(true);// 显示加载视图
	}

	public void showSimpleAlertDialog(String message, final ErrorInfo errorInfo) {
		showSimpleAlertDialog(getString(R.string.tip_title1), message,
				errorInfo);
	}

	protected YTDialog mSimpleAlertDialog;

	protected void showSimpleAlertDialog(String title, String message,
			final ErrorInfo errorInfo) {
		// Hides the loading overlay and any earlier simple alert, so at most one is open.
		dismissLoaddingView();
		dismissSimpleAlertDialog();
		mSimpleAlertDialog = builer.setTitle(title).setMessage(message)
				.setPositiveButton(getString(R.string.OK), //
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int i) {
								dialogClick(errorInfo);
							}
						}) //
				.show();
		mSimpleAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Dismisses on the first back event only (repeat count 0) and returns false so
				// default handling still runs; dialogClick is not called on back.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					dialog.dismiss();
				}
				return false;
			}
		});
	}

	public void dismissSimpleAlertDialog() {
		if (mSimpleAlertDialog != null)
			mSimpleAlertDialog.dismiss();
	}

	public void dismissCustomAlertDialog() {
		if (mCustomAlertDialog != null)
			mCustomAlertDialog.dismiss();
	}

	protected YTDialog mCustomAlertDialog;

	public boolean isNeedRespPay() {
		return isNeedRespPay;
	}

	public void setIsNeedRespPay(boolean isNeedRespPay) {
		this.isNeedRespPay = isNeedRespPay;
	}




	/**
	 * Maps errorInfo.errorCode to a dialog. Several cases rewrite errorCode before calling
	 * dialogClick, so subclasses see the new code: 2 becomes 3, 5 becomes 2, 6 becomes 5, 9
	 * becomes 7, the plain branch of 7 becomes 6, and default becomes 8. Codes 1 and 4 are set to
	 * their own value, and 3 is left unchanged.
	 */
	public void onDataRequestError(final ErrorInfo errorInfo) {
		dismissLoadingDialog();
		// Rebuilt on each error, so this dialog starts from a fresh builder.
		builer = new YTDialog.Builder(BaseActivity.this);
		switch (errorInfo.errorCode) {
		case 1:
			builer.setTitle(getString(R.string.tip_title1))
					.setMessage(errorInfo.getErrorMsg())//
					.setPositiveButton(getString(R.string.sure),//
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialoginterface,
										int i) {
									errorInfo.errorCode = 1;
									dialogClick(errorInfo);
								}
							}).show();
			break;

		case 2:
			builer.setTitle(getString(R.string.tip_title1))
					.setMessage(errorInfo.getErrorMsg())//
					.setPositiveButton(getString(R.string.sure),//
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialoginterface,
										int i) {
									errorInfo.errorCode = 3;
									dialogClick(errorInfo);
								}
							})//
					.show();
			break;
		case 3:
			builer.setTitle(getString(R.string.tip_title1))
					.setMessage(errorInfo.getErrorMsg())//
					.setPositiveButton(getString(R.string.sure),//
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialoginterface,
										int i) {

									dialogClick(errorInfo);
								}
							}).show();
			break;
		case 4:
			builer.setTitle(getString(R.string.tip_title1))
					.setMessage(errorInfo.getErrorMsg())//
					.setPositiveButton(getString(R.string.sure),//
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialoginterface,
										int i) {
									errorInfo.errorCode = 4;
									dialogClick(errorInfo);
								}
							}).show();
			break;
		case 5:
			builer.setTitle(getString(R.string.tip_title1))
					.setMessage(errorInfo.getErrorMsg())//
					.setPositiveButton(getString(R.string.sure),//
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialoginterface,
										int i) {
									errorInfo.errorCode = 2;
									dialogClick(errorInfo);
								}
							})//
					.show();
			break;

		case 6:
			builer.setTitle(getString(R.string.tip_title1))
					.setMessage(errorInfo.getErrorMsg())//
					.setPositiveButton(getString(R.string.sure),//
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialoginterface,
										int i) {
									errorInfo.errorCode = 5;
									dialogClick(errorInfo);
								}
							}).show();
			break;
		case 7:
			// Status codes accepted by AccountManager get its repeat-login dialog instead. A
			// LOGINTIMEOUT message offers a 'later' button that does nothing and a re-login button
			// that opens LoginActivity and calls setUnLoginLayout.
			if (AccountManager.checkStatusCode(errorInfo
					.getmServerErrorCode()) && AccountManager.checkActivity(this)) {
				AccountManager.repeatLoginDialog(this,
						new YTDialog.Builder(this), errorInfo.getErrorMsg(), errorInfo.getmServerErrorCode());
			} else {
				if (Constant.LOGINTIMEOUT.equals(errorInfo.errorMsg)) {
					builer.setTitle(getString(R.string.tip_title1))
							.setMessage(errorInfo.errorMsg)//
							.setPositiveButton(
									getString(R.string.login_later),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialoginterface, int i) {

										}
									})//
							.setNegativeButton(
									getString(R.string.lagin_repeat),
									new android.content.DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											Intent intent = new Intent();
											intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
											intent.setClass(BaseActivity.this,
													LoginActivity.class);
											intent.putExtra("isShould", true);
											startActivity(intent);
											setUnLoginLayout();
										}
									})//
							.show();
				} else {
					// On the capture screen no dialog is shown; ResultActivity opens with the
					// no-goods text instead.
					if (!(Tools.getRunningActivityName(this)).equals("com.evtemex.MipcaActivityCapture")) {
						builer.setTitle(getString(R.string.tip_title1))
								.setMessage(errorInfo.errorMsg)
								//
								.setPositiveButton(getString(R.string.sure),//
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialoginterface,
													int i) {
												errorInfo.errorCode = 6;
												dialogClick(errorInfo);
											}
										}).show();
					} else {
						Intent intent = new Intent(this,ResultActivity.class);
						intent.putExtra("resultss", getString(R.string.no_goods));
						startActivity(intent);
					}
				}
			}
			break;
		case 8:

			// Case 8 leaves errorCode at 8 and goes through showSimpleAlertDialog, which also
			// hides the loading overlay.
			showSimpleAlertDialog(errorInfo.errorMsg, errorInfo);
			break;
			
		case 9:
			builer.setTitle(getString(R.string.tip_title1))
					.setMessage(errorInfo.getErrorMsg())//
					.setPositiveButton(getString(R.string.sure),//
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialoginterface,
										int i) {
									errorInfo.errorCode = 7;
									dialogClick(errorInfo);
								}
							}).show();
			break;
		
		default:
			// The default case ignores the server message and always shows the network-unavailable
			// tip.
			builer.setTitle(getString(R.string.tip_title1))
			.setMessage(getString(R.string.net_unavailable_net_tip))//
			.setPositiveButton(getString(R.string.sure),//
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialoginterface,
								int i) {
							errorInfo.errorCode = 8;
							dialogClick(errorInfo);
						}
					}).show();
			break;
		}
	}

	/**
	 * Does nothing by default; subclasses override it to react to the OK button, using the
	 * rewritten errorCode.
	 */
	protected void dialogClick(ErrorInfo errorInfo) {

	}
	
	protected void setUnLoginLayout(){
		
	}

	protected void loginTimeOut(ErrorInfo errorInfo) {
		// Logs out only for server code 410; null input or any other code is ignored.
		if ((errorInfo != null)
				&& (errorInfo.mServerErrorCode == 410)) {
			AccountManager.loginOut(this);
		}
	}

	public void doErrorhandle(ErrorInfo mErrorInfo) {
	}


	public void afterSuccessOrFail(ErrorInfo mErrorInfo) {
	}

	/**
	 * 退出所有子Activity
	 */
	public static void finishAllChildrenPage() {
		// Finishes every live child page, skipping cleared references and pages already finishing,
		// then empties the list.
		ArrayList<SoftReference<Activity>> l = SingletonChildUtil.getInstance()
				.getActivityList();
		for (SoftReference<Activity> ref : l) {
			Activity a = ref.get();
			if (a != null && !a.isFinishing()) {
				a.finish();
			}
		}
		l.clear();
	}

	/**
	 * 退出所有Activity，清空top和child
	 */
	public static void finishAllPage() {
		// Children first, then top pages; the child list is walked and cleared a second time after
		// the top list.
		finishAllChildrenPage();
		ArrayList<SoftReference<Activity>> l = SingletonTopUtil.getInstance()
				.getActivityList();
		 YTLog.debugError(" SingletonTopUtil.getInstance().getActivityList().size() = "
						+ SingletonTopUtil.getInstance().getActivityList().size());
		for (SoftReference<Activity> ref : l) {
			Activity a = ref.get();

			if (a != null && !a.isFinishing()) {
				a.finish();
			}
		}
		l.clear();
		ArrayList<SoftReference<Activity>> sublist = SingletonChildUtil
				.getInstance().getActivityList();
		for (SoftReference<Activity> ref : sublist) {
			Activity c = ref.get();
			if (c != null && !c.isFinishing()) {
				c.finish();
			}
		}

		sublist.clear();
		// User data is wiped unless UserEntityBean reports that it is to be kept.
		if (!UserEntityBean.getInstance().isSave()) {
			UserEntityBean.getInstance().clearUserData();
		}
	}

	public void exitApp() {
		// killProcess ends execution, so all cleanup comes before it: stored payment login data
		// first, then pages, then both services.
		deleteAilpayInfo();

		finishAllPage();
		

		Intent intentYTLocationService = new Intent(
				this, YTLocationService.class);
		stopService(intentYTLocationService);

		Intent intentEvteMexService = new Intent(this,
				EvteMexService.class);
		stopService(intentEvteMexService);
		android.os.Process.killProcess(android.os.Process.myPid()); // 杀死当前进程
		
	}


	/**
	 * Single slot shared by all alertDialog overloads. Each overload shows a new dialog only when
	 * none is showing, so a call made while one is open is dropped.
	 */
	public YTDialog ad;

	public interface DialogCallBack {
		void negative();

		void positive();
	}

	public interface MyDialogCallBack {
		void doCallBack(YTDialog.Builder builder);

		void negative();

		void positive();
	}

	public void alertDialog(DialogConfig dialogConfig,
			MyDialogCallBack dialogcallback) {
		if (isFinishing())
			return;
		if (ad == null || !ad.isShowing()) {
			if (dialogConfig == null) {
				// A null config falls back to a default DialogConfig.
				dialogConfig = new DialogConfig();
			}
			ad = new YTDialog.Builder(this).setDialogConfig(dialogConfig)
					.setMyDialogCallBack(dialogcallback).show();
		}
	}

	public void alertDialog(String title, String message, String positiveStr,
			String negativeStr, DialogCallBack dialogcallback) {
		if (isFinishing())
			return;
		if (ad == null || !ad.isShowing()) {

			ad = new YTDialog.Builder(this).setTitle(title)
					.setMessage(message)
					.setDialogCallBack(dialogcallback, positiveStr, negativeStr)
					.show();

		}
	}

	public void alertDialog(int message, DialogCallBack dialogcallback) {
		// Uses the default title and the OK label around the given message resource.
		alertDialog(getString(R.string.tip_title1), getString(message),
				getString(R.string.OK), dialogcallback);
	}

	public void alertDialog(String title, String message, String positiveStr,
			DialogCallBack dialogcallback) {
		if (isFinishing())
			return;
		if (ad == null || !ad.isShowing()) {

			ad = new YTDialog.Builder(this).setTitle(title)
					.setMessage(message)
					.setDialogCallBack(dialogcallback, positiveStr).show();

		}
	}

	public void alertDialog(String title, String message) {
		if (isFinishing())
			return;
		if (ad == null || !ad.isShowing()) {
			ad = new YTDialog.Builder(this).setTitle(title)
					.setMessage(message).show();

		}
	}

	public void alertDialog(String message) {
		if (isFinishing())
			return;
		if (ad == null || !ad.isShowing()) {
			ad = new YTDialog.Builder(this)
					.setTitle(R.string.reminder).setMessage(message)
					.setDialogCallBack(null, getString(R.string.OK)).show();

		}
	}

	public void alertDialog(String title, String message, int countDownTime) {
		if (isFinishing())
			return;
		if (ad == null || !ad.isShowing()) {
			ad = new YTDialog.Builder(this).setTitle(title)
					.setMessage(message).setCountDownTime(countDownTime).show();
		}
	}

	
	protected void loadLocalFail() {
	}
	

	/** 
	* 判断是否有本地缓存
	* @return boolean
	*/
	public boolean isLoadCache(String urls){
		// Only checks that a file named urls exists under the 'yintaicache' cache directory; its
		// content is not read.
		File mFile = new File(FileUtils.getDiskCacheDir(BaseActivity.this,
				"yintaicache"), urls);
		if (!mFile.exists()) { // 不存在缓存，证明被清除缓存或者没有加载过缓存数据
		
			return false;
		}
		return true;
	}
	
	
	/**
	 * 读取本地 JSON 并用 parserClass 解析，结果交给 inflateContentViews；读不到或解析失败时调用
	 * loadLocalFail。isCache 为 true 时读缓存（DataRequestTask 在 isDownload 时写到 "yintaicache"
	 * 下的 name 文件），否则读 assets 里的 name 文件。
	 */
	public void loadLocalJson(Class<? extends IParser> parserClass, String name, boolean isCache) {
		Object ret;
		try {
			InputStream in = isCache ? new FileInputStream(new File(FileUtils.getDiskCacheDir(this,
					"yintaicache"), name)) : getAssets().open(name);
			String json = IOUtils.readAndCloseInputStream(in);
			// Any failure, such as a missing file, bad JSON, a parser without a usable no-argument
			// constructor or an exception in parse, is logged and routed to loadLocalFail.
			ret = parserClass.newInstance().parse(this, new CXJsonNode(new JSONObject(json)));
		} catch (Exception e) {
			YTLog.e(e);
			loadLocalFail();
			return;
		}
		// Called outside the try, so exceptions thrown by view code are not treated as a load
		// failure.
		inflateContentViews(ret);
	}

	public void loadLocalJson(Class<? extends IParser> parserClass, String name) {
		loadLocalJson(parserClass, name, false);
	}

	/** 页面统计（Omniture）的实例，调用方填好页面变量后 track */
	public AppMeasurement getAppMea() {
		// Returns a new instance on each call, so variables set on one are not seen through the
		// next.
		return new AppMeasurement();
	}

	/** 页面创建完成后调用一次，子类在此上报页面统计 */
	protected void viewDidLoad() {
	}

	/** 子类跳转时上报页面统计 */
	protected void viewDidLoad1(long time, String name) {
	}

	/** 页面代号（各页面的 pageIndex）对应的页面，代号 003 的商品详情走 startProduct */
	private static final HashMap<String, Class<?>> PAGE_INDEX_CLASSES = new HashMap<String, Class<?>>();
	static {
		PAGE_INDEX_CLASSES.put("001", HomeNewActivity.class);
		PAGE_INDEX_CLASSES.put("005", SaleNewActivity.class);
		PAGE_INDEX_CLASSES.put("006", LuxuryActivity.class);
		PAGE_INDEX_CLASSES.put("007", MoreNewActivity.class);
		PAGE_INDEX_CLASSES.put("009", RegisterActivity.class);
		PAGE_INDEX_CLASSES.put("018", ShopCarActivity.class);
		PAGE_INDEX_CLASSES.put("019", CategoryActivity.class);
		PAGE_INDEX_CLASSES.put("020", SearchActivity.class);
		PAGE_INDEX_CLASSES.put("027", ActionFourActivity.class);
		PAGE_INDEX_CLASSES.put("028", ActiontThreeActivity.class);
		PAGE_INDEX_CLASSES.put("031", ActionOneActivity.class);
		PAGE_INDEX_CLASSES.put("032", ViewActivity.class);
		// Six page codes share ActionFiveActivity.
		for (String target : new String[] { "033", "034", "035", "036", "037", "040" }) {
			PAGE_INDEX_CLASSES.put(target, ActionFiveActivity.class);
		}
	}

	/**
	 * 打开运营位的目标：type 形如 "a-b-c-NNN"，NNN 为目标页面的代号（以 9 开头的也是 ActionFive 专题）；
	 * parament 为目标的参数（专题 id、链接或商品 sku），title 为标题，id 为运营位 id；parament2
	 * 不参与跳转。area 不为 0 时按 mobClick 的区域做友盟统计。
	 */
	public void startActivityNew(String type, String parament, String parament2, String title,
			Context con, int area, HashMap<String, String> purchase, String id) {
		// Statistics are sent before routing, even when the target is unknown and nothing opens.
		if (area != 0) {
			mobClick(area, purchase != null ? purchase : new HashMap<String, String>(), con, title, parament);
		}
		String target = Tools.getTarget(type);
		// Code 003 goes to product detail, with parament used as the sku.
		if ("003".equals(target)) {
			startProduct(con, parament);
			return;
		}
		// Any code starting with '9' opens ActionFiveActivity regardless of the map; codes absent
		// from the map return silently. For example, target '027' opens ActionFourActivity.
		Class<?> page = target.startsWith("9") ? ActionFiveActivity.class : PAGE_INDEX_CLASSES.get(target);
		if (page == null) {
			return;
		}
		Intent intent = new Intent(con, page);
		// The same parament goes out as both topicid and imageurl, and title as both title and
		// titlecontent, so each target reads the key it needs.
		intent.putExtra("topicid", parament);
		intent.putExtra("imageurl", parament);
		intent.putExtra("title", title);
		intent.putExtra("titlecontent", title);
		intent.putExtra("target", target);
		intent.putExtra("androidTopicID", id);
		startActivity(intent);
	}

	/**
	 * 按跳转类型打开页面（类型与 H5 首页链接的 type 相同：1 商品列表、2 商品详情、3 秒杀、4 专题活动、
	 * 5 限时抢购、6 百货馆、7 名品馆、8 风格馆、9 我的收藏、10 我的订单、11 品牌墙、12 公告、
	 * 13 登录注册、14-16 专题、17/18 公告详情），type_argu 为该页面的参数。收藏和订单要先登录，
	 * 登录后由 onActivityResult 打开。from 为调用页面的来源，不参与跳转。area 不为 0 时按 mobClick
	 * 的区域做友盟统计。
	 */
	public void startNewActivity(int from, String type, String type_argu, Context con, int area,
			HashMap<String, String> purchase) {
		if (area != 0) {
			mobClick(area, purchase != null ? purchase : new HashMap<String, String>(), con, type_argu, type_argu);
		}
		Intent intent = new Intent();
		Class<?> page;
		// String.valueOf turns a null type into 'null', which reaches default and returns instead
		// of throwing in the switch.
		switch (String.valueOf(type)) {
		case "1":
			page = ProductListActivity.class;
			intent.putExtra("searchCondition", type_argu);
			intent.putExtra("from", "promotion");
			break;
		case "2":
			startProduct(con, type_argu);
			return;
		case "3":
			page = KillProductListActivity.class;
			break;
		case "4":
			page = PromotionListActivity.class;
			intent.putExtra("param", type_argu);
			break;
		case "5":
			// Argument '0' opens the limit-buy overview, anything else opens the product list for
			// that bargain id; both receive bargainid.
			page = "0".equals(type_argu) ? LimitBuyActivity.class : LimitBuyProdutListActivity.class;
			intent.putExtra("bargainid", type_argu);
			break;
		case "6":
			page = GeneralActivity.class;
			break;
		case "7":
			page = LuxuryActivity.class;
			break;
		case "8":
			page = StyleActivity.class;
			intent.putExtra("stylename", type_argu);
			break;
		case "9":
			// When not logged in, login opens for result and this returns; onActivityResult opens
			// the page once login reports result code 9999.
			if (!checkLoginAndDo(2222)) {
				return;
			}
			page = FavoriteActivity.class;
			break;
		case "10":
			if (!checkLoginAndDo(4444)) {
				return;
			}
			page = MyOrderActivity.class;
			break;
		case "11":
			page = BrandActivity.class;
			break;
		case "12":
			page = NoticeListActivity.class;
			break;
		case "13":
			// An empty user id leads to RegisterActivity, otherwise LoginActivity; both get
			// isShould set to true.
			page = StringUtil.isEmpty(getUserID()) ? RegisterActivity.class : LoginActivity.class;
			intent.putExtra("isShould", true);
			break;
		case "14":
			page = ActionOneActivity.class;
			intent.putExtra("topicid", type_argu);
			break;
		case "15":
			page = ActionTwoActivity.class;
			intent.putExtra("topicid", type_argu);
			break;
		case "16":
			page = ActiontThreeActivity.class;
			intent.putExtra("topicid", type_argu);
			break;
		case "17":
		case "18":
			page = NoticeDetailActivity.class;
			// Type 17 passes '0' and type 18 passes '1' as the notice type.
			intent.putExtra("type", "17".equals(type) ? "0" : "1");
			intent.putExtra("noticeid", type_argu);
			break;
		default:
			return;
		}
		intent.setClass(con, page);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 9999 for request codes 2222 and 4444 opens the page that the login step
		// interrupted; other results do nothing.
		if (requestCode == 2222 && resultCode == 9999) {
			userid = pref.getString(Constant.USER_USERID, "");
			intent = new Intent();
			intent.setClass(BaseActivity.this, FavoriteActivity.class);
			startActivity(intent);
		} else if (requestCode == 4444 && resultCode == 9999) {
			userid = pref.getString(Constant.USER_USERID, "");
			intent = new Intent();
			intent.setClass(BaseActivity.this, MyOrderActivity.class);
			startActivity(intent);
		}
	}

	Intent intent;

	@SuppressLint("NewApi")
	@Override
	protected void onNewIntent(Intent intent) {
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
		// Replaces getIntent() so later reads such as getHtmlUrlType see the newest intent; extras
		// was taken in baseInit and is not refreshed.
		setIntent(intent);
	}

	private void deleteAilpayInfo() {
		SharedPreferences ailpay_share = getSharedPreferences(
				"alipy_wallet_info", MODE_PRIVATE);
		SharedPreferences alipay_address_shared = getSharedPreferences(
				Constant.ALIPAY_ADDRESS, MODE_PRIVATE);

		// When a non-empty auth_code is stored, the saved user id is blanked and both payment
		// preference files are cleared; otherwise nothing changes.
		if (ailpay_share.getString("auth_code", "") != null
				&& !"".equals(ailpay_share.getString("auth_code", ""))) {
			if (pref != null) {
				pref.edit().putString(Constant.USER_USERID, "").commit();
			}

			alipay_address_shared.edit().clear().commit();
			ailpay_share.edit().clear().commit();
		}
	}

	/** 友盟统计点击事件 **/
	private void mobClick(int area, HashMap<String, String> purchase,
			Context con, String titlecontent, String searchcondition) {
		// Each area adds its own key to purchase, modifying the caller's map in place, and sends a
		// different event id. Area 2 also adds searchcondition as promo_id. Any other area,
		// including 0, sends nothing.
		if (area == 1) {
			purchase.put("home_notice", titlecontent);
			MobclickAgent.onEvent(con, "10125", purchase);
		} else if (area == 2) {// 品牌促销 promo_id 是跳转商品传的id
			purchase.put("home_promo", titlecontent);
			purchase.put("promo_id", searchcondition);
			MobclickAgent.onEvent(con, "10086", purchase);
		} else if (area == 3) {
			purchase.put("home_dept", titlecontent);
			MobclickAgent.onEvent(con, "10087", purchase);
		} else if (area == 4) {
			purchase.put("home_cate", titlecontent);
			MobclickAgent.onEvent(con, "10088",
					purchase);
		} else if (area == 5) {
			purchase.put("home_brandordercollec", titlecontent);
			MobclickAgent.onEvent(con, "10089",
					purchase);
		} else if (area == 6) {
			purchase.put("dept_promobanner", searchcondition);
			MobclickAgent.onEvent(con, "10124",
					purchase);
		} else if (area == 7) {
			purchase.put("dept_brandbanner", searchcondition);
			MobclickAgent.onEvent(con, "10123", purchase);
		} else if (area == 8) {
			MobclickAgent.onEvent(con, "10121", purchase);
		}
	}

	public String getHtmlUrlType(String value) {
		Intent intentHtml = getIntent();
		String action = intentHtml.getAction();
		Uri uri = null;
		String types = null;
		// Only VIEW intents have their data Uri read; any other action, a missing Uri or a missing
		// query parameter yields null.
		if ("android.intent.action.VIEW".equals(action)) {
			uri = intentHtml.getData();
			if (uri != null) {
				types = uri.getQueryParameter(value);
			}
		}
		return types;
	}

	/** 外界跳转到商品详情等 */
	public void startProduct(Context con, String type) {
		// 跳转到商品详情
		Intent intent = new Intent();
		intent.setClass(con, ProductDetailActivity.class);
		// Writes the sku into the shared extras bundle, so the rest of this page's original extras
		// also reaches ProductDetailActivity.
		extras.putString("sku", type);
		intent.putExtras(extras);
		pageMiddle = "I-" + Tools.getTarget(type);
		// 友盟统计
		mobClick(0, null, con, con.getString(R.string.product_detail), null);
		startActivity(intent);
	}

	/**
	 * 页面统计
	 * 
	 * @return
	 */
	public String getPageId() {
		// Null by default; onStop passes it through StringUtil.stringFilter as common_id.
		return null;
	}

	/**
	 * A blank value makes onStop derive the page type from the class name.
	 */
	public String getPageType() {
		return null;
	}

	public void initShopPopupWindow() {
		if (mPopupWindow == null) {
			mPopupWindow = new ShopPopupWindow(this);
		}
	}

	/**
	 * 设置Title
	 * 
	 * @param titleStr
	 */
	protected void setTitleInfo(boolean hasHintBtn, int titleStr) {
		String title = getString(titleStr);
		setTitleInfo(hasHintBtn, title);
	}
	
	/**
	 * 设置Title
	 * 
	 * @param titleStr
	 */
	public void setTitleInfo(int titleStr) {
		setTitleInfo(getString(titleStr));
	}

	/**
	 * 设置Title
	 * 
	 * @param titleStr
	 */
	public void setTitleInfo(int titleStr, int subTitleStr) {
		// This overload shows the left button and hides the right one.
		if (titleLayout != null) {
			titleLayout.setTitle(getString(titleStr), getString(subTitleStr));
			titleLayout.visiableBtns(true, false);
		}
	}

	/**
	 * 设置Title、
	 * 
	 * @param title
	 */
	public void setTitleInfo(String title) {
		// String titles default to showing the left button.
		setTitleInfo(true, title);
	}

	/**
	 * 设置Title、
	 * 
	 * @param title
	 */
	private void setTitleInfo(boolean hasHintBtn, String title) {
		if (titleLayout != null) {
			// A null title is shown as empty text.
			titleLayout.setTitle(StringUtil.nullToEmpty(title));
			titleLayout.visiableBtns(hasHintBtn, false);
		}
	}

	/**
	 * 控制是否显示标题栏左右按钮
	 */
	public void visiableTitleBarBtns(boolean hasLeftBtn, boolean hasRightBtn) {
		if (titleLayout != null) {
			titleLayout.visiableBtns(hasLeftBtn, hasRightBtn);
		}
	}

	/**
	 * 设置标题 右边按钮
	 * 
	 * @param title
	 * @param rightBtnTxt
	 * @param rightBtnBg
	 */
	public void setTitleInfo(int title, String rightBtnTxt, int rightBtnBg) {
		if (titleLayout != null) {
			titleLayout.setTitle(title);
			titleLayout.visiableBtns(true, true);
			// Shows both buttons; a null right-button label becomes empty text.
			titleLayout.setRightBtn(StringUtil.nullToEmpty(rightBtnTxt), rightBtnBg);
		}
	}

	public TitleLayout getTitlelayout() {
		return titleLayout;
	}


	public HomeTabLayout getHomeTabLayout() {
		return homeTabLayout;
	}

	public void onClickTitleBarLeftBtn() {
		// Default left-button action closes the page; subclasses override it for other behaviour.
		finish();
	}

	public void onClickTitleBarRightBtn(TextView rightBtnTv) {
	}

	public void onClickTitleBarSecRightBtn(TextView rightBtnTv) {
		
	}
	
	public void onClickJPush(){
		// Same scheme jump as onRestart, for use when a push notification is opened.
		SchemeUtils.jump2UriByBackGround(this, basicHandler);
	}
	
	public void showToastInScreenCenter(int msgReourceId){
		showToastInScreenCenter(getString(msgReourceId));
	}
	
	public void showToastInScreenCenter(String msg){
		// A toast built from the custom pay_pwd_toast_layout view, centred on screen with zero
		// offsets.
		Toast toast = new Toast(this);
		View view = LayoutInflater.from(this).inflate(R.layout.pay_pwd_toast_layout, null);
		TextView msg_tv = (TextView) view.findViewById(R.id.msg_tv);
		msg_tv.setText(msg);
		toast.setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(2000);
		toast.setView(view);
		toast.show();
	}
	
}
