/*
 * Downloads an update package on the IntentService worker thread. getCallingIntent packs the URL,
 * the target path and whether mobile data may be used into an Intent. onHandleIntent passes these
 * to FileDownloadRequest and then either hands the downloaded file to UpdateApkUtils to install or
 * marks the update as stopped.
 */
package com.evtemex;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.evtemex.home.util.UpdateApkUtils;
import com.evtemex.html5.utils.FileDownloadRequest;
import com.evtemex.tools.YTLog;

import java.io.File;

public class UpdateService extends IntentService {

	private static final String KEY_URL = "url";
	private static final String KEY_PATH = "path";
	private static final String KEY_ISALLOW3G = "isallow3G";
	
	public UpdateService(String name) {
		super(name);
	}

	/**
	 * A public no-argument constructor is what Android needs to create the service from the
	 * manifest.
	 */
	public UpdateService() {
		super("");
	}
	
	public static Intent getCallingIntent(Context context,String url,String path,boolean isAllow3G) {
		Intent intent = new Intent(context,UpdateService.class);
		intent.putExtra(KEY_URL, url);
		intent.putExtra(KEY_PATH, path);
		intent.putExtra(KEY_ISALLOW3G, isAllow3G);
		return intent;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		FileDownloadRequest request = new FileDownloadRequest(intent.getStringExtra(KEY_PATH), intent.getStringExtra(KEY_URL));
		// The mobile-data flag defaults to false when the intent does not carry it.
		File file = request.startDownloadFile(intent.getBooleanExtra(KEY_ISALLOW3G, false));
		// A null file means the download produced nothing, so the update is stopped instead of
		// installed.
		if(file != null){
			YTLog.d("onHandleIntent: download finished");
			UpdateApkUtils.getInstance().sureUpdate(file);
		}else{
			YTLog.d("onHandleIntent: UpdateStop");
			UpdateApkUtils.getInstance().setUpdateStop();
		}
	}

}
