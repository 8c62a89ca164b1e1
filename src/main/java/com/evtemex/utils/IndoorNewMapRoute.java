/*
 * Receives indoor route answers through IndoorRouteCallBack and passes them to the listener on the
 * Handler's thread, with the same status handling and messages as IndoorMapRoute but no request
 * methods of its own. A successful status stores the path floors and reports the distance; every
 * failure, including missing data or an empty status, reports pathLoadFailed(false).
 * getPathFloorCount and getPathFloor read the stored floors after a load.
 */
package com.evtemex.utils;

import android.content.Context;
import android.os.Handler;

import com.autonavi.indoor2d.sdk.model.RoutePathData;
import com.autonavi.indoor2d.sdk.model.RoutePathFloor;
import com.autonavi.indoor2d.sdk.request.IndoorRouteCallBack;

import java.util.List;

public class IndoorNewMapRoute implements IndoorRouteCallBack {

    private static final String TAG = "IndoorNewMapRoute";
    private Context context;
    private IndoorMapInterfaces.LoadRoutePath routeListener;
    private List<RoutePathFloor> routePaths;
    private Handler handler;

    public IndoorNewMapRoute(Context context,
            IndoorMapInterfaces.LoadRoutePath routeListener) {
        super();
        // The no-argument Handler binds to the constructing thread's Looper, so callbacks run
        // there.
        this.handler = new Handler();
        this.context = context;
        this.routeListener = routeListener;
    }

    public int getPathFloorCount() {
        // Returns 0 before any route is loaded or after routePaths is set to null.
        return routePaths == null ? 0 : routePaths.size();
    }

    public RoutePathFloor getPathFloor(int index) {
        // Throws if no route has been loaded; valid indexes run from 0 to the count minus 1.
        return routePaths.get(index);
    }

    /**
     * 路线数据解析完成的回调
     * 
     * @param pathData
     *            路线数据
     */
    @Override
    public void onFinishParseRouteData(final RoutePathData pathData) {
        /**
         * 切换到Handler所在线程处理结果
         */
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (pathData != null && !pathData.mResponseStatus.equals(""))
                {
                    // Status "0" with a full path is success; a non-numeric status throws
                    // NumberFormatException on the handler thread.
                    int rc = Integer.parseInt(pathData.mResponseStatus);
                    if (rc == 0 && pathData.mFullPath != null) {
                        LogUtil.logInfo(TAG, "规划路线成功");
                        
                        // Only success replaces routePaths, so failures keep the previous route.
                        routePaths = pathData.mFullPath;
                        routeListener.pathLoaded(pathData.mDistance);
                    } else {
                        // 返回状态码错误
                        routeListener.pathLoadFailed(false);
                        // Status 0 with a null path falls to the default no-route message.
                        String msg = getRouteErrorMessage(rc);
                        ViewUtil.showToast(msg);
                    }
                } else {
                    //没有返回数据
                    routeListener.pathLoadFailed(false);
                }
            }
        });

    }


    private String getRouteErrorMessage(int rc) {
        String msg = "";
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
     * 
     * @param errorCode
     *            错误码
     */
    @Override
    public void onRetRouteErrorCode(final int errorCode) {
        handler.post(new Runnable() {
            public void run() {
                // Unlisted error codes show no toast, but the listener is still told the load
                // failed.
                showRouteError(errorCode);
                routeListener.pathLoadFailed(false);
            }
        });
    }


    private void showRouteError(int errorCode) {
        switch (errorCode) {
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
