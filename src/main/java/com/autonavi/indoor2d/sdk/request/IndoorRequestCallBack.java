package com.autonavi.indoor2d.sdk.request;

import org.json.JSONObject;

/**
 * 室内地址信息处理数据回调接口类
 * 
 */
public interface IndoorRequestCallBack {
	/**
	 * 服务端返回错误码
	 * 
	 * @param errCode 错误编号
	 * @return  错误编号
	 */
	int OnResponseError(int errCode);

	/**
	 * 服务端返回二进制解析
	 * @param b 二进制数据
	 * @return  错误编号
	 */
	int OnResponseDataParse(byte[] b);

	/**
	 * 服务端返回json解析
	 * @param jsonObj JSONObject封装的类对象
	 * @return  错误编号
	 */
	int OnResponseDataParse(JSONObject jsonObj);
}
