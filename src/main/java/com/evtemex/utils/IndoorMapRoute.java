/*
 * Sends indoor route requests to the route server and receives the answers through
 * IndoorRouteCallBack. Both callbacks post their work onto the Handler built in the constructor,
 * so results reach the listener on that thread. A successful answer replaces routePaths and passes
 * the distance to the listener; failures call pathLoadFailed and show a toast. getPathFloorCount
 * and getPathFloor read the stored path floors after a load.
 */
package com.evtemex.utils;

import android.content.Context;
import android.os.Handler;

import com.autonavi.indoor2d.sdk.model.RoutePathData;
import com.autonavi.indoor2d.sdk.model.RoutePathFloor;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.request.IndoorRouteCallBack;
import com.autonavi.indoor2d.sdk.request.IndoorRouteRequest;
import com.autonavi.indoor2d.sdk.request.IndoorServer;

import java.util.List;

public class IndoorMapRoute implements IndoorRouteCallBack{

	private static final String TAG="IndoorMapRoute";
	private static final String BASE_URL = "http://m5.amap.com/";
	private Context context;
	private IndoorMapInterfaces.LoadRoutePath routeListener;
	private List<RoutePathFloor> routePaths;
	private Handler handler ;
	
	public IndoorMapRoute(Context context, IndoorMapInterfaces.LoadRoutePath routeListener) {
		super();
		// A Handler built with no arguments uses the Looper of the constructing thread, so this
		// object must be created on a thread that has one.
		this.handler = new Handler();
		this.context = context;
		this.routeListener = routeListener;
	}

	
	
	public int getPathFloorCount(){
		// Returns 0 until a route has been loaded or after routePaths is set to null.
		return routePaths==null? 0 : routePaths.size();
	}
	public RoutePathFloor getPathFloor(int index){
		// Valid indexes run from 0 to getPathFloorCount() minus 1; with no loaded route this
		// throws.
		return routePaths.get(index);
	}
	

	/**
	 * 路线数据解析完成的回调
	 * @param pathData
	 *        路线数据
	 */
	@Override
	public void onFinishParseRouteData(final RoutePathData pathData) {
		/**
		 * 切换到Handler所在线程处理结果
		 */
		handler.post(new Runnable()
		{
			public void run()
			{
				/**
				 * 收到数据并且状态码不为空时解析状态码
				 */
				if (pathData != null && !pathData.mResponseStatus.equals(""))
				{
					// Status "0" with a full path is success; any other status, including 0 with a
					// null path, is a status error that reports pathLoadFailed(false). Missing
					// data or an empty status reports pathLoadFailed(true). A non-numeric status
					// throws NumberFormatException on the handler thread.
					int rc = Integer.parseInt(pathData.mResponseStatus);
					if (rc == 0 && pathData.mFullPath!=null)
					{
						LogUtil.logInfo(TAG, "规划路线成功");
						
						// routePaths is replaced only on success, so a failed request leaves the
						// previous route in place.
						routePaths = pathData.mFullPath;
						routeListener.pathLoaded(pathData.mDistance);
						
					}
					else
					{
						//返回状态码错误
						routeListener.pathLoadFailed(false);
						
						// Codes 3, 4, 6, 7 and -1 have their own messages; every other code,
						// including 0 with a null path, gets the generic no-route message.
						String msg = getRouteErrorMessage(rc);
						
						ViewUtil.showToast(msg);
					}
				}
				else
				{
					/**
					 * 没有返回数据
					 */
					routeListener.pathLoadFailed(true);
				}

			}
		});

	}

	private String getRouteErrorMessage(int rc) {
		String msg ="";
		switch (rc) {
		case 3:
			msg = "请求起点不合法";
			break;
		case 4:
			msg = "请求终点不合法";
			break;
		case 6:
			msg = "请求起终点不在同一建筑物";
			break;
		case 7:
			msg = "服务器错误";
			break;
		case -1:
			msg = "规划路线失败";
			break;
		default:
			msg = "暂无此路线规划";
			break;
		}
		return msg;		
	}

	/**
	 * http请求错误信息
	 * @param errorCode
	 *        错误码
	 */
	@Override
	public void onRetRouteErrorCode(final int errorCode)
	{
		/**
		 * 切换到Handler所在线程处理结果
		 */
		handler.post(new Runnable()
		{
			public void run()
			{
				// Codes without a case show no toast, but the listener is still told the load
				// failed.
				showRouteError(errorCode);
				routeListener.pathLoadFailed(false);
			}
		});
	}

	private void showRouteError(int errorCode)
	{
		switch (errorCode)
		{
		case 10011:
			ViewUtil.showToast("数据解析失败");
			break;
		case 10012:
			ViewUtil.showToast("http返回码错误");
			break;
		case 10016:
			ViewUtil.showToast("网络连接失败");
			break;
		case 10018:
			ViewUtil.showToast("室内数据解析失败");
			break;
		default:
			break;
		}
	}
	
	/**
	 * 请求室内规划图
	 * @param buildId
	 * @param floornum
	 * @param startpoint
	 * @param targetObj
	 */
	public boolean requestRoute(String buildId, int floornum, Point2dFloat startpoint, String targetObj )
	{
		IndoorRouteRequest routeRequest = new IndoorRouteRequest("GET");
		/**
		 * 设置路线请求的回调
		 */
		routeRequest.setRouteCallBack(this);
		/**
		 * 设置http请求是否需要压缩
		 */
		routeRequest.setParamCompress(false);
		// The server address comes from the IndoorServer.SERVER_PROPERTY system property, with
		// BASE_URL as the fallback.
		routeRequest.setRequestUrl(System.getProperty(IndoorServer.SERVER_PROPERTY, BASE_URL));
		
		/**
		 * 设置请求参数
		 */
		routeRequest.setRequestParams(buildId, floornum, startpoint, targetObj);
		routeRequest.startRequestTask();
		// Always returns true; success or failure arrives later through the callbacks.
		return true;
	}
	
	/**
	 * 规划跨楼层的路线
	 * @param buildId
	 * @param fromFloornum
	 * @param startpoint
	 * @param toFloornum
	 * @param targetObj
	 */
	public boolean requestRouteBetweenFloors(String buildId,int fromFloornum,Point2dFloat startpoint,
	        int toFloornum ,Point2dFloat targetObj ){
        IndoorRouteRequest routeRequest = new IndoorRouteRequest("GET");
        routeRequest.setRouteCallBack(this);
        routeRequest.setParamCompress(false);
        routeRequest.setRequestUrl(System.getProperty(IndoorServer.SERVER_PROPERTY, BASE_URL));
        
        // Same request setup as requestRoute, but with a start floor and point and a target floor
        // and point.
        routeRequest.setRequestParams(buildId,fromFloornum,startpoint,toFloornum, targetObj);
        routeRequest.startRequestTask();
        return true;
	}
	

	public List<RoutePathFloor> getRoutePaths() {
		return routePaths;
	}

	/**
	 * Setting null makes getPathFloorCount return 0.
	 */
	public void setRoutePaths(List<RoutePathFloor> routePaths) {
		this.routePaths = routePaths;
	}
	
}
