/*
 * Implements the route callback interface with empty handlers, and its private route-request
 * method returns -1 without doing any work.
 */
package com.autonavi.indoor2d.sdk;

import android.content.Context;

import com.autonavi.indoor2d.sdk.model.RoutePathData;
import com.autonavi.indoor2d.sdk.request.IndoorRouteCallBack;

public class IndoorRouteManager implements IndoorRouteCallBack{

	/**
	 * 请求路线规划
	 */
	private int requestRoutePlan(Context context, boolean isForceRefresh){
		return -1;
	}
	
	@Override
	public void onFinishParseRouteData(RoutePathData data) {
		
	}

	@Override
	public void onRetRouteErrorCode(int code) {
		
	}
}
