/*
 * Asks the update service whether a newer app build exists, describing this device, its network
 * type and the installed version in the request. AppUpdateQueryBusinessListener turns the reply
 * into a Handler message.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.evtemex.application.CommonApplication;
import com.evtemex.business.datatype.MtopAtlasGetBaseUpdateListRequest;
import com.evtemex.etc.Constant;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.NetworkUtil;

public class AppUpdateQueryBusiness extends MTopBusiness {
	public AppUpdateQueryBusiness(Handler handler, Context context) {
		super(new AppUpdateQueryBusinessListener(handler, context));
	}

	public void cancelRemote() {
		MtopAtlasGetBaseUpdateListRequest appUpdateRequest = new MtopAtlasGetBaseUpdateListRequest();
		// Build.VERSION.SDK is the API level as a string, and the version name is read from the
		// application object rather than from the Context passed in.
		appUpdateRequest.androidVersion = Build.VERSION.SDK;
		appUpdateRequest.netStatus = NetworkUtil.getNetworkTypeWithDefault();
		appUpdateRequest.group = "evtemex_android";
		appUpdateRequest.name = Constant.ID_701103;
		appUpdateRequest.version = CommonUtil.getVersionName(CommonApplication.application);
		request(appUpdateRequest, MtopAtlasGetBaseUpdateListResponse.class);
	}
}
