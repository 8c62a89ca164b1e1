/*
 * Callback pair for indoor route requests, delivering parsed RoutePathData or an error code.
 */
package com.autonavi.indoor2d.sdk.request;

import com.autonavi.indoor2d.sdk.model.RoutePathData;

/**
 * 室内路径数据回调接口类
 * 
 */
public interface IndoorRouteCallBack {
	/**
	 * 获取解析后对象
	 * @param routeData 路径数据
	 */
	void onFinishParseRouteData(RoutePathData routeData);
	
	void onRetRouteErrorCode(int errCode);
}
