/*
 * Runs the app-update flow from a server UpdateData. Result 2 forces the update: a one-button
 * dialog opens VersionActivity, and the back key exits the app. Result 1 is optional: on Wi-Fi the
 * download starts in the background without asking, and otherwise the user is asked first. Saying
 * yes also allows the download over mobile data. One shared instance holds the activity, the
 * update data and the flags. respUpdate has to run first, because positive, the dialogs and
 * getDownloadPath read mUpdateData. Once the download is done, sureUpdate offers to install, and
 * dispose then drops the instance.
 */
package com.evtemex.home.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.UpdateService;
import com.evtemex.VersionActivity;
import com.evtemex.html5.utils.FileDownloadRequest;
import com.evtemex.tools.DialogConfig;
import com.evtemex.tools.ExportPackageUtils;
import com.evtemex.tools.FileUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.ViewHelper;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.net.DataServer;
import com.evtemex.tools.ui.dialog.YTDialog;
import com.evtemex.update.bean.UpdateResponse;

import java.io.File;

public class UpdateApkUtils implements BaseActivity.MyDialogCallBack {


	/**
	 * Values compared against UpdateData.result to pick between the forced and optional paths.
	 */
	private final int FORCE_UPDATE = 2;
	private final int NOT_FORCE_UPDATE = 1;

	private UpdateResponse.UpdateData mUpdateData;
	private BaseActivity mContext;
	private boolean mIsAllow3G = false;
	private FileDownloadRequest forceFileRequest;
	private static UpdateApkUtils mUpdateApkUtils = null;
	private boolean mIsStop = false;

	private UpdateApkUtils() {

	}

	private static Object syncRoot = new Object();

	/**
	 * The instance is built lazily, and dispose sets it back to null, so the next call builds a
	 * new one.
	 */
	public static UpdateApkUtils getInstance() {
		if (mUpdateApkUtils == null) {
			synchronized (syncRoot) {
				mUpdateApkUtils = new UpdateApkUtils();
			}
		}
		return mUpdateApkUtils;
	}

	public void setCurrentActivity(BaseActivity ator) {
		mContext = ator;
	}

	public void respUpdate(UpdateResponse.UpdateData update, BaseActivity ator) {
		// With no data or a blank URL, the method returns before anything is stored.
		if (update == null || StringUtil.isBlank(update.updateUrl)) {
			return;
		}
		mContext = ator;
		mUpdateData = update;
		// A result other than 1 or 2 stores the activity and data but does nothing else.
		if (mUpdateData.result == FORCE_UPDATE) {
			alertDialogTip();
		} else if (mUpdateData.result == NOT_FORCE_UPDATE) {
			if (Tools.isWifi(DataServer.getApplication())) {

				if (ExportPackageUtils.isDevMode) {
					ViewHelper.showToast(mContext, "wifi非强制升级后台下载开始..");
				}
				// A silent Wi-Fi download passes false, so mobile data is not allowed for it.
				startServiceDownload(false);
			} else {
				alertDialogTip();
			}
		}
	}

	/**
	 * The dialog cannot be cancelled. Result 1 adds a "not now" button, and this object receives
	 * positive, negative and doCallBack.
	 */
	private void alertDialogTip() {
		DialogConfig dialogConfig = new DialogConfig();
		dialogConfig.positive = mContext.getString(R.string.update_new_version);
		if (mUpdateData.message != null) {
			dialogConfig.message = mUpdateData.message;
		}
		dialogConfig.isCancleDialog = false;
		if (mUpdateData.result == 1) {
			dialogConfig.isOneButton = false;
			dialogConfig.negative = mContext.getString(R.string.no_update_temp);
		} else if (mUpdateData.result == 2) {
			dialogConfig.isOneButton = true;
		}
		mContext.alertDialog(dialogConfig, this);
	}

	/**
	 * 用于被打断后wifi恢复的下载
	 */
	public void startWifiState() {
		if (mContext != null) {
			if (mIsStop == true) {
				startServiceDownload(mIsAllow3G);
			}
		}
	}

	/**
	 * 4g下所需要做的操作
	 */
	public void startGPRSState() {
		if (mContext != null) {
			// On mobile data a stopped download resumes only if the user allowed that through
			// positive.
			if (mIsStop == true && mIsAllow3G == true) {
				startServiceDownload(mIsAllow3G);
			}
		}
	}

	public void setUpdateStop() {
		mIsStop = true;
	}

	public void sureUpdate(final File f) {
		// Clears the updating flag that startServiceDownload set.
		BaseActivity.isUpdateing = false;
		// runOnUiThread makes sure the dialog is built on the UI thread, whichever thread calls
		// this.
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final YTDialog.Builder builder = new YTDialog.Builder(mContext).setTitle(mContext.getString(R.string.reminder)).setMessage(mContext.getString(R.string.update_has_finished) + mUpdateData.message).setCancelable(false).setDialogCallBack(new BaseActivity.DialogCallBack() {

					@Override
					public void positive() {
						openFile(f, mContext);
						dispose();
					}

					@Override
					public void negative() {
						dispose();

					}
				}, mContext.getString(R.string.install_new_version), mContext.getString(R.string.no_install_temp));
				builder.show();

			}

		});

	}

	/**
	 * Drops the activity reference and the shared instance, so the next getInstance starts fresh.
	 */
	private void dispose() {
		mContext = null;
		mUpdateApkUtils = null;
	}

	/**
	 * 打开一个file
	 */
	public void openFile(File f, Context context) {
		Intent intent = new Intent();
		// NEW_TASK lets a Context that is not an Activity start the installer, as happens from
		// StartForceUpdateDownload's thread.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 设置intent的Action属性
		intent.setAction(Intent.ACTION_VIEW);

		// The APK MIME type routes the view intent to the package installer.
		String type = "application/vnd.android.package-archive";
		Uri uri = Uri.fromFile(f);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// A file link may not leave the app from N on; the installer reads a granted content link.
			uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", f);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.setDataAndType(uri, type);
		context.startActivity(intent);
	}

	private void startServiceDownload(boolean isAllow3G) {
		BaseActivity.isUpdateing = true;
		mContext.startService(UpdateService.getCallingIntent(mContext, mUpdateData.updateUrl, getDownloadPath(), isAllow3G));
	}

	@Override
	public void positive() {

		// Forced updates download in the foreground through VersionActivity. Optional ones
		// download in the background with mobile data allowed, and that choice is kept for
		// startGPRSState.
		if (mUpdateData.result == FORCE_UPDATE) {
			mContext.startActivity(VersionActivity.getCallingIntent(mContext, mUpdateData.updateUrl, getDownloadPath()));
		} else if (mUpdateData.result == NOT_FORCE_UPDATE) {
			mIsAllow3G = true;
			startServiceDownload(true);
		}
	}

	@Override
	public void negative() {

	}

	@Override
	public void doCallBack(final YTDialog.Builder builder) {
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				// A repeat count of 0 reacts once per press and ignores auto-repeat. Returning
				// false leaves the event to the dialog's normal handling.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					if (mUpdateData.result == FORCE_UPDATE) {
						mContext.exitApp();
					} else if (mUpdateData.result == NOT_FORCE_UPDATE) {
						if (builder != null) {
							if (builder.getDialog() != null && builder.getDialog().isShowing()) {
								builder.getDialog().dismiss();
							}
						}
					}
				}

				return false;
			}

		});
	}

	private String getUpdateApkName(String updateUrl) {
		// Takes the last "/" segment, so "a/b/app.apk" gives "app.apk". A URL with no "/" keeps
		// the default name.
		String apkName = "evtemex.apk";
		String[] arrayUrl = updateUrl.split("/");
		if (arrayUrl != null && arrayUrl.length > 1) {
			apkName = arrayUrl[arrayUrl.length - 1];
		}
		return apkName;
	}

	public void StartForceUpdateDownload(final Context context, final String path, final String downloadPath, final Handler handler) {
		// Downloads on a new thread and opens the installer from that thread as soon as a file
		// comes back. A null result is only logged.
		new Thread(new Runnable() {
			public void run() {
				forceFileRequest = new FileDownloadRequest(path, downloadPath);
				File f = forceFileRequest.startDownloadFile(true, handler);
				if (f != null) {
					openFile(f, context);
				} else {
					YTLog.d("run: download stop");
				}
			}
		}).start();

	}

	private String getDownloadPath() {
		String downLoadPath = "";
		try {
			// Saved under the disk dir as "evtemex/apk/<name>". Any exception leaves the path as
			// an empty string.
			File file = FileUtils.getDiskDir(mContext, "evtemex/apk/" + getUpdateApkName(mUpdateData.updateUrl));
			YTLog.d(file.getPath());
			downLoadPath = file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return downLoadPath;
	}

	/**
	 * Sets isExitApp on a running forced-download request and releases the reference to it.
	 */
	public void exitApp() {
		if (forceFileRequest != null) {
			forceFileRequest.isExitApp = true;
			forceFileRequest = null;
		}
	}
}
