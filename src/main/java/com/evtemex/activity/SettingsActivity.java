/*
 * Runs the settings screen: back, logout, update check, about, license and privacy pages, and
 * clearing of app and map caches. Most clicks are recorded through TBSUtil before they act. Cache
 * clearing shows a progress dialog and deletes files, with the system cache on a background thread
 * and the map cache on the main thread. The progress dialog is hidden through the shared handler
 * after a fixed delay. Logout asks for confirmation in a reused dialog and then runs the static
 * logOut, which other activities can call too. An incoming "update" action replays a click on the
 * update row.
 */
package com.evtemex.activity;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.aliweex.cache.WeexManager;
import com.evtemex.atlas.bundle.IMBundle;
import com.evtemex.atlas.library.ApplicationBundleContext;
import com.evtemex.business.datatype.UpdateResultInfo;
import com.evtemex.helper.MainInitHelper;
import com.evtemex.manager.AppUpdateDialogManager;
import com.evtemex.manager.LruCacheManager;
import com.evtemex.manager.ResourceUpdateModelCacheImpl;
import com.evtemex.nav.NavUrls;
import com.evtemex.nav.NavUtil;
import com.evtemex.service.FirstScreenDownloadService;
import com.evtemex.service.LoginCallBack;
import com.evtemex.service.LoginService;
import com.evtemex.service.MiaojieLogin;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.IndoorDataManagerEx;
import com.evtemex.utils.StatusBarUtil;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.UpdateDialog;

import java.io.File;
import java.util.Properties;

/**
 * 设置页面
 */
public class SettingsActivity extends ScrollActivity {
	public static final int MIAOCARD_GENERATOR = 10;
	public static final int MIAOCARD_SYNCHRONIZED = 20;
	public static final int MIAOCARD_FAILED = 30;
	public static final int MIAOCARD_PAY_SUCCESS = 40;
	public static final int MIAOCARD_COMPLETE = 50;
	public static final int MIAOCARD_REFUND_WAITING = 60;
	public static final int MIAOCARD_REFUND_EXCEPTION = 70;
	public static final int MIAOCARD_REFUND = 80;
	public static final String ACTION = "action";
	private final static String merchantsSettled = "招商入驻";
	private AppUpdateDialogManager appUpdateDialogManager;
	// 应用内升级
	private LinearLayout updateLayout;
	// 关于商街界
	private LinearLayout aboutLayout;

	// 退出登陆
	private Button buttonLogout;

	private TopBar topBar;

	/**
	 * Created on the first logout click and reused on later ones.
	 */
	NoticeDialog logoutNoticeDialog;

	/**
	 * Directories cleared by clearMapCache; only their files are deleted and the directories
	 * themselves stay.
	 */
	final String MAP_PATH = "/mnt/sdcard/autonavi";
	final String INDOOR_LOCATING_PATH = "/mnt/sdcard/IndoorMap/Locating";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setNeedImmerse(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		NavUrls.applyShareActionExtra(getIntent());
		initViews();
		// Must follow initViews, because it clicks updateLayout, which is only assigned there.
		handleIntent();
		StatusBarUtil.setStatusBarColor(this,
				getResources().getColor(R.color.white));
		appUpdateDialogManager = new AppUpdateDialogManager();
	}

	private void initViews() {
		topBar = (TopBar) findViewById(R.id.setting_topbar);
		topBar.setTopBarItemVisible(true, false, false, false, false);
		topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TBSUtil.ctrlClickedWithLocation(SettingsActivity.this, "GoBack",
						new Properties());
				finish();
			}
		});
		topBar.setTitle("设置");
		// 退出登陆
		buttonLogout = (Button) findViewById(R.id.logout_button);
		buttonLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleLogoutClicked();
			}
		});

		updateLayout = (LinearLayout) findViewById(R.id.updateApp);
		updateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestAppUpdate();
				sendUserTrack("UpdateCheck", new Properties());
			}
		});

		aboutLayout = (LinearLayout) findViewById(R.id.aboutShoppingstreets);
		aboutLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingsActivity.this,
						AboutActivity.class);
				TBSUtil.ctrlClickedWithLocation(SettingsActivity.this, "About",
						new Properties());
				startActivity(intent);
			}
		});
		LinearLayout clearSystemCacheView = (LinearLayout) findViewById(R.id.clear_system_cache);
		clearSystemCacheView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendUserTrack("SystemCacheClear", new Properties());
				// clearFinish closes this dialog by timer after 500 ms; the deletion started next
				// runs on its own thread and is not awaited.
				showProgressDialog("");
				clearSystemCache();

				clearFinish();
			}
		});

		LinearLayout clearMapCacheView = (LinearLayout) findViewById(R.id.clear_map_cache);
		clearMapCacheView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendUserTrack("MapCacheClear", new Properties());
				showProgressDialog("");
				// Map deletion runs on the main thread, so it finishes before clearFinish is
				// scheduled.
				clearMapCache();

				clearFinish();
			}
		});
		findViewById(R.id.agreement_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingsActivity.this,
						UserLicenseActivity.class);
				startActivity(intent);
			}
		});
		findViewById(R.id.privacy_protocol).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavUtil.navigate(SettingsActivity.this,"https://o2o.m.taobao.com/clmj/hybrid/miaojieWeex?pageName=tms-page&wh_weex=true&id=13804");
			}
		});
	}

	private void handleLogoutClicked() {
		if (logoutNoticeDialog == null) {
			logoutNoticeDialog = new NoticeDialog(this,
					new NoticeDialog.NoticeDialogListener() {
						@Override
						public void onClick(View v, int which) {
							// which 0 only closes the dialog; which 1 also records the click and
							// logs out.
							switch (which) {
							case 0:
								logoutNoticeDialog.dismiss();
								break;
							case 1:
								logoutNoticeDialog.dismiss();
								sendUserTrack("Logout", new Properties());
								SettingsActivity.logOut(SettingsActivity.this);
								break;
							default:
								break;
							}
						}
					});
			logoutNoticeDialog.setNoticeText("确定要退出登录吗？");
			logoutNoticeDialog.addNoticeButton("取消");
			logoutNoticeDialog.addNoticeButton("确认");
		}
		logoutNoticeDialog.show();
	}

	private void handleIntent() {
		String action = getIntent().getStringExtra(ACTION);
		// Only the exact action "update" triggers anything. The click runs the update row's
		// listener, so the check and its tracking happen as if the row were tapped.
		if (!TextUtils.isEmpty(action) && action.equals("update")) {
			updateLayout.performClick();
		}
	}

	/**
	 * Uses the activity's handler only as a timer: after 500 ms it hides the progress dialog and
	 * shows the success toast.
	 */
	private void clearFinish() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissProgressDialog();
				toast(getString(R.string.clear_success), 500);
			}
		}, 500);
	}

	private void requestAppUpdate() {
		appUpdateDialogManager.checkUpdate(this, true,
				new AppUpdateDialogManager.AppUpdateListener() {

					@Override
					public void finishCheckUpdate(boolean boolean2) {
						// A false result shows a no-update toast; the true case is left to the
						// manager's own dialog.
						if (!boolean2) {
							ViewUtil.showToast("暂无更新");
						}
					}
				});
	}

	/**
	 * Each message code picks one reaction, and null or unknown messages are ignored. An
	 * UpdateResultInfo payload shows a no-update toast when hasAvailableUpdate is the text "false"
	 * and otherwise opens UpdateDialog with its updateInfo. The other two codes show failure and
	 * no-network toasts.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null) {

				return;
			}
			switch (msg.what) {
			case 11060:
				// 获取到版本状态
				UpdateResultInfo result = (UpdateResultInfo) msg.obj;
				if (result.hasAvailableUpdate.equals("false")) {

					toast(getString(R.string.app_update_dont_has_new), 500);
				} else {
					new UpdateDialog(SettingsActivity.this, result.updateInfo)
							.show();
				}
				break;
			case 11061:
				ViewUtil.showToast("获取最新版本失败");
				break;
			case 39313:
				toast(getString(R.string.no_net));
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any dialog still open from a cache clear or update check so none outlives the
		// activity.
		dismissProgressDialog();
		appUpdateDialogManager.dismissMenu();
	}

	private void sendUserTrack(String key, Properties properties) {
		TBSUtil.ctrlClickedWithLocation(this, key, properties);
	}

	private MyServiceConn myServiceConn = new MyServiceConn();

	/**
	 * All file deletions and singleton cache clears run on a new thread; the first-screen cache is
	 * cleared last, through the bound service.
	 */
	private void clearSystemCache() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				deleteFilesByDirectory(getCacheDir());
				// Deletes the files under the app's databases directory, whose path is built from
				// the package name.
				deleteFilesByDirectory(new File("/data/data/"
						+ getPackageName() + "/databases"));

				// External cache is only touched when storage is mounted.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					deleteFilesByDirectory(getExternalCacheDir());
				}
				ResourceUpdateModelCacheImpl.getInstance().clearAllCache();
				WeexManager.getInstance().clear();
				LruCacheManager.getInstance().clear();
				cleanFirstScreenCache();
			}
		}).start();
	}

	/**
	 * BIND_AUTO_CREATE starts the service if needed; the cleanup itself happens in MyServiceConn
	 * once the binder arrives.
	 */
	private void cleanFirstScreenCache(){
		Intent intent = new Intent(this,FirstScreenDownloadService.class);
		bindService(intent,myServiceConn, Service.BIND_AUTO_CREATE);
	}

	private void clearMapCache() {

		deleteFilesByDirectory(new File(MAP_PATH));
		IndoorDataManagerEx.clearLoadRecords();
		deleteFilesByDirectory(new File(INDOOR_LOCATING_PATH));
	}

	/**
	 * Deletes every file below directory but keeps all folders, even empty ones. It stops at the
	 * first failed delete and returns false. It also returns false for null, missing or
	 * non-directory input, or when listFiles fails. Example: for a folder holding a.txt and an
	 * empty subfolder, a.txt is deleted and the subfolder's empty listing returns true. The result
	 * is true and both folders remain.
	 */
	public boolean deleteFilesByDirectory(File directory) {
		boolean bool = true;
		if (directory != null && directory.exists() && directory.isDirectory()) {
			// 当且仅当此抽象路径名表示的文件存在且 是一个目录时，返回 true
			File[] files = directory.listFiles();
			if (files == null)
				return false;
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					bool = files[i].delete();
					if (!bool)
						break;
				} else
					bool = deleteFilesByDirectory(files[i]);
				if (!bool)
					break;
			}
		} else
			bool = false;
		return bool;
	}

	/**
	 * Static so any BaseActivity can log out. The IM bundle is logged out first if it is
	 * registered, then the account logout runs. Both its callbacks end in onLogout, which clears
	 * the stored user, switches to the welcome screen and sets HasNewFangleMsg to false.
	 */
	public static void logOut(final BaseActivity activity) {
		IMBundle imBundle = ApplicationBundleContext.getInstance().getService(IMBundle.class);
		if (imBundle != null) {
			imBundle.logOut();
		}
		MiaojieLogin.logout2(new LoginCallBack() {

			@Override
			public void onSuccess() {
				onLogout();
			}

			@Override
			public void onLogout() {
				LoginService.getInstance().clearUserInfo();
				BaseActivity.switchtoWelcome(activity);
				MainInitHelper.getInstance().setHasNewFangleMsg(false);
			}
		});
	}

	/**
	 * On connection it casts the binder to FirstScreenDownloadService.MyBinder and asks it to
	 * clean its cache; disconnection needs no action.
	 */
	class MyServiceConn implements ServiceConnection{

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			((FirstScreenDownloadService.MyBinder)service).cleanCache();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	}
}
