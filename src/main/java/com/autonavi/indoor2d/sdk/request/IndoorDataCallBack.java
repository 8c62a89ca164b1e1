package com.autonavi.indoor2d.sdk.request;

import com.autonavi.indoor2d.sdk.model.IndoorBuilding;

/**
 * 室内地图数据请求结果回调接口类
 */
public interface IndoorDataCallBack {
	/**
	 * 建筑数据解析完成
	 * @param building 解析后的建筑对象
	 */
	void onFinishParseBuild(IndoorBuilding building);

	/**
	 * 请求或解析失败，以及数据无更新/无数据
	 * @param error 错误编号，见 IndoorErrorCode
	 */
	void onRetErrorCode(int error);
}
