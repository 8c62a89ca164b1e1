/*
 * Integer result codes for indoor data requests: SUCCESS is 1. Statuses reported by the server's
 * leading byte map to the hundreds (500, 700), and client-side failures use the 10000 block.
 */
package com.autonavi.indoor2d.sdk.request;

/**
 * 室内数据访问错误返回码
 */
public class IndoorErrorCode {

	/** 访问室内数据成功 */
	public final static int SUCCESS = 1;
	/** 访问室内数据失败 */
	public final static int FAILURE = 2;
	/** 错误编号：解析数据为空 */
	public static final int CLIENT_NULL_RET = 10001;
	/** 错误编号：HTTP访问失败 */
	public static final int CLIENT_ERR_HTTP = 10012;
	/** 错误编号：解析数据错误 */
	public static final int CLIENT_ERR_PARSE = 10011;

	/**
	 * Client-side codes, this one included, sit just above CLIENT_ERR_BASE_NUM (10000).
	 */
	public static final int CLIENT_ERR_HTTP_CREATE = 10015;
	/** 错误编号：HTTP连接失败 */
	public static final int CLIENT_ERR_HTTP_CONNECT = 10016;

	/** 基础ID */
	public static final int CLIENT_ERR_BASE_NUM = 10000;
	/** 室内错误码：缓存数据错误 */
	public static final int INDOOR_ERR_CACHE_DATA = 600;
	/** 室内错误码：数据无更新 */
	public static final int INDOOR_NO_NEW_DATA = 500;
	/** 室内错误码：无室内数据 */
	public static final int INDOOR_NO_DATA = 700;
	/** 室内解析错误 */
	public static final int CLIENT_ERR_INDOOR_DATA_PARSE = 10018;
	/** 输出格式不支持 */
	public static final int CLIENT_ERR_INDOOR_FORMAT_PARSE = 10019;
	/** 室内building对象为空*/
	public static final int CLIENT_NULL_INDOOR_BUILDING = 10020;
	
}
