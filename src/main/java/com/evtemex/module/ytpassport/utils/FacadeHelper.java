package com.evtemex.module.ytpassport.utils;

import android.os.Handler;

import com.evtemex.tools.net.facade.FacadeProxy;
import com.evtemex.tools.net.http.resp.BasicResponse;
import com.evtemex.tools.net.http.resp.GatewayBasicResponse;

/**
 * 对facadeProxy的一些简单封装
 */
public class FacadeHelper {

    /**
     * Request code used when a caller gives none, so these responses cannot be told apart by
     * matchReqCode.
     */
    public static final int REQUEST_COMMON = 1100001;

    public static boolean isSuccess(GatewayBasicResponse resp) {
        return resp != null && resp.isAccessSuccessfull();
    }

    /**
     * 校验requestCode是否一致
     */
    public static boolean matchReqCode(BasicResponse basicResponse, int requestCode) {
        // A null response never matches.
        return basicResponse != null && requestCode == basicResponse.getReqCode();
    }

    /**
     * 匹配int是否一致
     */
    public static boolean matchIntCode(int callbackCode, int... codes) {
        // With no codes given, nothing matches and the result is false.
        if (codes != null && codes.length > 0) {
            for (int code : codes) {
                if (callbackCode == code) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 默认封装(无加载弹层，有错误弹层)
     *
     * @param basicHandler  基本处理handler
     * @param clz           远程请求的接口类
     * @param responseClass 返回的bean类型
     * @param <T>           泛型
     * @return 远程请求的接口类
     */
    public static <T> T getService(Handler basicHandler, Class<T> clz, Class responseClass) {
        // Defaults: REQUEST_COMMON, error dialog on, loading off.
        return getService(basicHandler, clz, responseClass, REQUEST_COMMON, true, false);
    }

    /**
     * @param basicHandler  基本处理handler
     * @param clz           远程请求的接口类
     * @param responseClass 返回的bean类型
     * @param requestCode   请求代码
     * @param <T>           泛型
     * @return 远程请求的接口类
     */
    public static <T> T getService(Handler basicHandler, Class<T> clz, Class responseClass, int requestCode) {
        return getService(basicHandler, clz, responseClass, requestCode, true, false);
    }

    /**
     * @param basicHandler    基本处理handler
     * @param clz             远程请求的接口类
     * @param responseClass   返回的bean类型
     * @param requestCode     请求代码
     * @param isShowErrorView 是否显示错误提示
     * @param isShowLoading   是否显示loading
     * @param <T>             泛型
     * @return 远程请求的接口类
     */
    public static <T> T getService(Handler basicHandler, Class<T> clz, Class responseClass, int requestCode, boolean isShowErrorView, boolean isShowLoading) {
        if (basicHandler == null || clz == null || responseClass == null) {
            new RuntimeException("The parameter is empty");
        }

        // Each call builds a new FacadeProxy, so the request code and flags set here belong only
        // to the service returned by this call.
        FacadeProxy facadeProxy = new FacadeProxy(clz);
        facadeProxy.getDefaultGateWayRequest().setReqCode(requestCode);
        facadeProxy.getDefaultGateWayRequest().setShowErrorDialog(isShowErrorView);
        facadeProxy.getDefaultGateWayRequest().setShowLoading(isShowLoading);
        // The handler receives the responses; the request code set above lets it tell calls apart
        // with matchReqCode.
        facadeProxy.setRequestBasicParams(responseClass, basicHandler);

        return facadeProxy.getFacadeService();
    }
}
