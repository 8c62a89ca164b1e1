/*
 * Sends the server-side logout request for a user token through the UserFacade gateway. It runs
 * only when the context is a BaseActivity with a non-empty token, and it shows no loading
 * indicator or error dialog.
 */
package com.evtemex.module.login;

import android.content.Context;

import com.evtemex.BaseActivity;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.net.facade.FacadeProxy;
import com.evtemex.tools.net.http.resp.GatewayBasicRequest;
import com.evtemex.tools.net.http.resp.GatewayBasicResponse;
import com.evtemex.user.UserFacade;

public class LogoutHelper {
	
	
	/**
	 * 请求退出登录接口
	 * @param context
	 * @param userToken
	 */
	public static void requestLogout(Context context, String userToken) {
		BaseActivity baseActivity = null;
		if(context instanceof BaseActivity) {
			baseActivity = (BaseActivity) context;
		}
		// Returns without a request when the token is empty or there is no BaseActivity to supply
		// the response handler.
		if(StringUtil.isEmpty(userToken) || baseActivity == null) {
			return;
		}
		FacadeProxy facadeProxy = new FacadeProxy(UserFacade.class);
		GatewayBasicRequest request = facadeProxy.getDefaultGateWayRequest();
		request.setShowErrorDialog(false);
		request.setShowLoading(false);
		// The response is parsed as a plain GatewayBasicResponse and delivered to the activity's
		// basicHandler.
		facadeProxy.setRequestBasicParams(GatewayBasicResponse.class, baseActivity.basicHandler);
		UserFacade gatewayInterface = (UserFacade) facadeProxy.getFacadeService();
		gatewayInterface.logout(StringUtil.nullToEmpty(userToken));
	}
	
}
