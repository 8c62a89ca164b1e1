/*
 * Builds the query for an indoor route lookup and turns the JSON reply into a RoutePathData for
 * the route callback. Three setRequestParams overloads cover POI to POI, coordinate to coordinate,
 * and coordinate to POI, and each hands its query string to the base request. Replies come back
 * into OnResponseDataParse or OnResponseError, which always call mRouteCallBack without a null
 * check, so setRouteCallBack must run before any response arrives. Parsing goes route, then path,
 * then naviInfoList, then geometry. Each level catches its own exceptions and sets mErrorCode to
 * 10011.
 */
package com.autonavi.indoor2d.sdk.request;

import com.autonavi.indoor2d.sdk.model.IndoorPoint;
import com.autonavi.indoor2d.sdk.model.RoutePathData;
import com.autonavi.indoor2d.sdk.model.RoutePathFloor;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.util.IndoorUtility;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 室内线路查询请求
 */
public class IndoorRouteRequest extends IndoorRequestBase implements IndoorRequestCallBack {

	/**
	 * Passed to the base class with the server URL, so the base class can add the query after this
	 * "?".
	 */
	private static final String REQUEST_PATH = "ws/transfer/navigation/indoor?"; // UrlPath

	private IndoorRouteCallBack mRouteCallBack;
	/**
	 * Replaced by a new instance on each parsed response and then handed to
	 * onFinishParseRouteData.
	 */
	private RoutePathData mRouteData;

	/**
	 * The request registers itself as its own response callback, so the replies reach
	 * OnResponseDataParse below. Parsed routes collect in one RoutePathData per response.
	 */
	public IndoorRouteRequest(String requestUrl) {
		super(requestUrl, REQUEST_PATH);
		setRequestCallBack(this);
	}

	/**
	 * 路线查询回调
	 * 
	 * @param rcb
	 */
	public void setRouteCallBack(IndoorRouteCallBack rcb) {
		mRouteCallBack = rcb;
	}

	/**
	 * 设置请求参数 起点和终点均为poiID
	 * 
	 * @param buildingID
	 * @param startFloorID
	 * @param startPoi
	 * @param endPoi
	 */
	public void setRequestParams(String buildingID, int startFloorID, String startPoi, String endPoi) {
		// Only GET builds a query; for any other request method this call sets no parameters.
		String reqMethod = mRequestMethod;

		if (reqMethod.equals("GET")) {

			StringBuffer sbParams = new StringBuffer();
			// The sign is derived from "autonavi" plus the building ID. Every pair ends in "&"
			// except the final Availability pair, so the string has no trailing separator.
			sbParams.append("from=" + getFrom() + "&").append("uuid=" + IndoorUtility.GetIMEI(null) + "&").append("language=" + "zh_CN" + "&") // 默认中文
					.append("output=" + "json" + "&") // 默认json格式
					.append("sign=" + IndoorUtility.getSignString("autonavi" + buildingID) + "&") // 规则加密串
					.append("channel=" + "autonavi" + "&")
					.append("buildingid=" + buildingID + "&").append("charset=" + "utf8" + "&") // 默认输入utf8
					.append("startfloor=" + startFloorID + "&").append("startid=" + startPoi + "&") // 起点poiID
					.append("startidtype=" + "1" + "&") // searchType
					.append("stopid=" + endPoi + "&") // 终点poiID
					.append("stopidtype=" + "1" + "&") // searchType
					.append("Availability=" + true); // 返回所有线路
			super.setRequestParams(sbParams.toString());
		}
	}

	/**
	 * Gives the from value for all three overloads; being public and non-final, a subclass can
	 * override it to change that value.
	 */
	public String getFrom(){
		return "miaojie";
	}
	
	/**
	 * 设置请求参数 起点和终点均为坐标
	 * 
	 * @param buildingID
	 * @param startFloorID
	 * @param startPoint
	 * @param endFloorID
	 * @param endPoint
	 */
	public void setRequestParams(String buildingID, int startFloorID, Point2dFloat startPoint, int endFloorID, Point2dFloat endPoint) {
		String reqMethod = mRequestMethod;

		if (reqMethod.equals("GET")) {

			StringBuffer sbParams = new StringBuffer();
			// Id type "3" marks both ends as coordinates, sent as x/y pairs with a floor for each
			// end, where the POI overloads send ids with type "1".
			sbParams.append("from=" + getFrom() + "&").append("uuid=" + IndoorUtility.GetIMEI(null) + "&").append("language=" + "zh_CN" + "&") // 默认中文
					.append("output=" + "json" + "&") // 默认json格式
					.append("sign=" + IndoorUtility.getSignString("autonavi" + buildingID) + "&") // 规则加密串
					.append("channel=" + "autonavi" + "&")
					.append("buildingid=" + buildingID + "&").append("charset=" + "utf8" + "&") // 默认输入utf8
					.append("startfloor=" + startFloorID + "&").append("startx=" + startPoint.x + "&") // 起点坐标
					.append("starty=" + startPoint.y + "&").append("startidtype=" + "3" + "&") // searchType(坐标)
					.append("stopfloor=" + endFloorID + "&").append("stopx=" + endPoint.x + "&") // 终点坐标
					.append("stopy=" + endPoint.y + "&").append("stopidtype=" + "3" + "&") // searchType(坐标)
					.append("Availability=" + true); // 返回所有线路
			super.setRequestParams(sbParams.toString());
		}
	}

	/**
	 * 设置请求参数 起点为坐标，终点为poiID
	 * 
	 * @param buildingID
	 * @param startFloorID
	 * @param startPoint
	 * @param endPoi
	 */
	public void setRequestParams(String buildingID, int startFloorID, Point2dFloat startPoint, String endPoi) {

		String reqMethod = mRequestMethod;

		if (reqMethod.equals("GET")) {

			StringBuffer sbParams = new StringBuffer();
			// Mixed form: the start uses coordinates with type "3", the end uses a POI id with
			// type "1", and no stop floor is sent.
			sbParams.append("from=" + getFrom() + "&").append("uuid=" + IndoorUtility.GetIMEI(null) + "&").append("language=" + "zh_CN" + "&") // 默认中文
					.append("output=" + "json" + "&") // 默认json格式
					.append("sign=" + IndoorUtility.getSignString("autonavi" + buildingID) + "&") // 规则加密串
					.append("channel=" + "autonavi" + "&")
					.append("buildingid=" + buildingID + "&").append("charset=" + "utf8" + "&") // 默认输入utf8
					.append("startfloor=" + startFloorID + "&").append("startx=" + startPoint.x + "&") // 起点坐标
					.append("starty=" + startPoint.y + "&").append("startidtype=" + "3" + "&") // searchType(坐标)
					.append("stopid=" + endPoi + "&") // 终点poiID
					.append("stopidtype=" + "1" + "&") // searchType
					.append("Availability=" + true); // 返回所有线路
			super.setRequestParams(sbParams.toString());
		}
	}

	/**
	 * 路线请求结果解析
	 */
	@Override
	public int OnResponseDataParse(JSONObject topRouteJSON) {
		// Fresh container per response, so segments from an earlier reply never carry over.
		mRouteData = new RoutePathData();
		try {
			JSONArray routeArray = topRouteJSON.optJSONArray("route");
			// With no "route" array, optJSONArray gives null and this call throws. The catch then
			// reports 10011, and the callback still gets an empty RoutePathData below.
			int size = routeArray.length();
			for (int index = 0; index < size; index++) {
				JSONObject objJSON = routeArray.optJSONObject(index);
				parseRouteInfo(objJSON);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mErrorCode = 10011;
			// The error is reported here, and onFinishParseRouteData still follows, so the
			// callback hears about both.
			mRouteCallBack.onRetRouteErrorCode(10011);
		}
		mRouteCallBack.onFinishParseRouteData(mRouteData);
		// mErrorCode is not reset at the start of parsing, so an earlier error value can still be
		// returned after a clean parse.
		return mErrorCode;
	}

	@Override
	public int OnResponseError(int errorCode) {
		// Network errors are recorded in mErrorCode and reported to mRouteCallBack.
		mErrorCode = errorCode;
		// The network error code goes to the callback as is; no route data is delivered on this
		// path.
		mRouteCallBack.onRetRouteErrorCode(errorCode);
		return mErrorCode;
	}

	@Override
	public int OnResponseDataParse(byte[] buffer) {
		// Binary replies are not parsed; this always returns 0 and never calls the route callback.
		return 0;
	}

	/**
	 * 解析单条路线信息
	 */
	private int parseRouteInfo(JSONObject objJSON) {
		try {
			// A later route overwrites these fields, so it replaces the earlier route's segments too.
			mRouteData.mFullPath.clear();
			mRouteData.mResponseStatus = objJSON.optString("status", "");
			mRouteData.mBuildingName = objJSON.optString("building", "");
			mRouteData.mBuildingId = objJSON.optString("buildingId", "");
			// Missing fields fall back to "" or 0 rather than failing the parse.
			mRouteData.mDistance = objJSON.optInt("distance", 0);

			JSONObject routePathJSON = objJSON.optJSONObject("path");
			// A route without a "path" object keeps an empty mFullPath.
			if (routePathJSON != null) {
				parsePath(routePathJSON);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mErrorCode = 10011;
		}
		return mErrorCode;
	}

	/**
	 * 解析线路列表
	 */
	private int parsePath(JSONObject pathJSON) {
		try {
			JSONArray naviArray = pathJSON.optJSONArray("naviInfoList");
			if (naviArray != null) {
				int size = naviArray.length();
				for (int index = 0; index < size; index++) {
					JSONObject objJSON = naviArray.optJSONObject(index);
					// Null array entries are skipped. parseFloorRoutePathList returns null when
					// its parse throws, and that null is added as is.
					if (objJSON != null) {
						RoutePathFloor segRoutePathList = parseFloorRoutePathList(objJSON);
						mRouteData.mFullPath.add(segRoutePathList);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mErrorCode = 10011;
		}
		return mErrorCode;
	}

	// 解析单层路线及其路径点
	private RoutePathFloor parseFloorRoutePathList(JSONObject objJSON) {
		RoutePathFloor floorRoutePath = null;
		try {
			floorRoutePath = new RoutePathFloor();
			floorRoutePath.mAction = objJSON.optString("action", "");
			floorRoutePath.mBuildingId = objJSON.optString("buildingId", "");
			// The floor is kept as a string, unlike the int floor IDs sent in the request.
			floorRoutePath.mFloorNumber = objJSON.optString("floor", "");
			floorRoutePath.mFloorName = objJSON.optString("fn", "");
			floorRoutePath.mSegDistance = objJSON.optInt("segDistance", 0);

			JSONArray pointArray = objJSON.optJSONArray("geometry");
			if (pointArray != null) {
				int size = pointArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject pointJSON = pointArray.optJSONObject(i);
					IndoorPoint pathPoint = parsePathPointList(pointJSON);
					// Only null point entries are dropped, so the order of the remaining geometry
					// points is kept.
					if (pathPoint != null) {
						floorRoutePath.mPathPointLst.add(pathPoint);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mErrorCode = 10011;
			floorRoutePath = null;
		}
		return floorRoutePath;
	}

	private IndoorPoint parsePathPointList(JSONObject pointJSON) {
		IndoorPoint indoorPoint = null;
		try {
			if (pointJSON != null) {
				indoorPoint = new IndoorPoint();
				// A point missing "x" or "y" gets 0.0 for that axis instead of being dropped.
				indoorPoint.x = pointJSON.optDouble("x", 0.0);
				indoorPoint.y = pointJSON.optDouble("y", 0.0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mErrorCode = 10011;
			indoorPoint = null;
		}
		return indoorPoint;
	}

}
