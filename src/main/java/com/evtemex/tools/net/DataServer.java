package com.evtemex.tools.net;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.evtemex.R;
import com.evtemex.tools.DeviceUtils;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.net.http.CHttpBuilder;
import com.evtemex.tools.net.http.CHttpException;
import com.evtemex.tools.net.http.cache.CacheManager;
import com.evtemex.tools.net.http.resp.AbstractRequest;
import com.evtemex.tools.net.http.resp.BasicResponse;

/**
 * 数据服务：发送请求并把返回的JSON解析成响应类。
 * The application creates one instance at start (new DataServer(app)), which keeps the
 * Application for the static calls.
 */
public class DataServer {

    private static Application mApplication;

    private static CacheManager mCacheManager;

    public DataServer(Application application) {
        mApplication = application;
    }

    public static Application getApplication() {
        return mApplication;
    }

    /**
     * Runs getData on the task pool; the handler gets 32512 at start (when the request shows
     * loading), 32513 with the response, 32514 on cancel.
     */
    public static <T extends BasicResponse> void asyncGetData(AbstractRequest request, Class<T> respClass,
                                                             Handler handler) {
        new AsyncDataServer<T>(request, respClass, handler).execute();
    }

    /**
     * Sends the request and parses the answer into respClass. Failures come back as a response
     * with an error code and message, never as null.
     */
    public static <T extends BasicResponse> T getData(AbstractRequest request, Class<T> respClass) {
        T response = newResponse(respClass);
        T tokenError = GatewayResponseHandler.checkLocalToken(response, request);
        if (tokenError != null) {
            return tokenError;
        }
        if (!DeviceUtils.hasActiveNetwork(mApplication)) {
            response.setErrCode(BasicResponse.CODE_NO_NETWORK);
            response.setErrMsg(getString(R.string.net_unavailable_net_tip));
        } else {
            DataServerBean bean = getOriginalData(request);
            T parsed = bean.data == null ? null : GatewayResponseHandler.responseHandler(bean.data, request, response);
            if (parsed == null) {
                response.setErrCode(BasicResponse.CODE_HTTP_ERROR);
                response.setErrMsg(getString(R.string.net_accessserver_error));
            } else {
                response = parsed;
                if (bean.httpRespnseCode >= 400 && !response.isServerInterfaceReturnFailed()) {
                    response.setErrCode(BasicResponse.CODE_HTTP_ERROR);
                    response.setErrMsg(getString(R.string.net_accessserver_error));
                }
            }
        }
        response.setReqCode(request.getReqCode());
        response.setShowErrorDialog(request.isShowErrorDialog());
        response.setDismissLoading(request.isShowLoadding());
        return response;
    }

    /**
     * Sends the request as it is configured (url, method, headers, post data, cookies, cache).
     * A cached answer still in its available scope is used unless the request asks for a
     * refresh. An HTTP error keeps its code and body; no answer at all leaves data null.
     */
    public static DataServerBean getOriginalData(AbstractRequest request) {
        DataServerBean bean = new DataServerBean();
        Context context = mApplication;
        if (request.obtainNeedCache() && !request.isRefresh() && getCacheManager().requestisavalidate(request)) {
            bean.data = getCacheManager().getCache4Request(request);
            if (bean.data != null) {
                bean.httpRespnseCode = 200;
                return bean;
            }
        }
        try {
            CHttpBuilder builder = CHttpBuilder.createHttpBuilder(context, request.obtainUrlAddr(),
                    request.obtainRequestHeader(context), request.obtainPostData(), null, null,
                    request.obtainMethod(), request.getConnectTimeOut());
            bean.data = builder.getString(false, request.obtainCookieCacheEnabled(),
                    request.obtainCookieCachepersistent());
            bean.httpRespnseCode = 200;
            if (request.obtainNeedCache()) {
                getCacheManager().putCache4Reqeust(request, bean.data);
            }
        } catch (CHttpException e) {
            YTLog.e(e);
            bean.httpRespnseCode = e.getResponseCode();
            if (e.getResponseCode() != -1) {
                bean.data = e.getMessage();
            }
        }
        return bean;
    }

    private static synchronized CacheManager getCacheManager() {
        if (mCacheManager == null) {
            mCacheManager = new CacheManager(mApplication);
        }
        return mCacheManager;
    }

    private static <T extends BasicResponse> T newResponse(Class<T> respClass) {
        try {
            return respClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("response class needs a public no-arg constructor: " + respClass, e);
        }
    }

    private static String getString(int resId) {
        return mApplication == null ? "" : mApplication.getString(resId);
    }
}
