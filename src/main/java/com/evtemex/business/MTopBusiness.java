/*
 * Wraps one RemoteBusiness call at a time. Subclasses build a request object and call request,
 * which configures the remote call from this object's cache, login prompt, wua and HTTP method
 * settings, attaches the listener and then marks the listener running. The listener receives the
 * callbacks and handles delivery to the page. Starting a request, syncRequest, cancel and destroy
 * each first cancel the stored remote call and detach its listener, so each instance tracks only
 * one call.
 */
package com.evtemex.business;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.evtemex.application.CommonApplication;
import com.evtemex.cache.manager.ApiCacheManager;
import com.evtemex.etc.Constant;
import com.evtemex.logger.Logger;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 封装了MTop Sdk能力。 MTop Sdk能力主要包括：网络请求的通道和缓存。 缓存通过mtop sdk进行控制。
 *
 */
public class MTopBusiness {

    /**
     * The call in flight, or null when none; replaced on every request and cleared by
     * cancelRemote.
     */
    private RemoteBusiness remoteBusiness;
    /**
     * Receives callbacks; null after a cancel, after which later requests run without a listener.
     */
    private MTopBusinessListener listener;
    private boolean showLoginUi;
    private boolean useCache;
    private boolean useWua;
    private MethodEnum method;

    /**
     * Uses GET and no wua until setMethod is called.
     */
    public MTopBusiness(boolean useCache, boolean isShowLogUi,
                        MTopBusinessListener mTopBusinessListener) {
        this.useCache = useCache;
        this.showLoginUi = isShowLogUi;
        this.method = MethodEnum.GET;
        this.useWua = false;
        this.listener = mTopBusinessListener;
    }

    public MTopBusiness(boolean useCache, boolean isShowLogUi,
                        boolean useWua, MTopBusinessListener mTopBusinessListener) {
        this.useCache = useCache;
        this.showLoginUi = isShowLogUi;
        this.method = MethodEnum.GET;
        this.useWua = useWua;
        this.listener = mTopBusinessListener;
    }

    /**
     * Defaults: no cache, login prompt shown, GET, no wua.
     */
    public MTopBusiness(MTopBusinessListener mTopBusinessListener) {
        this.useCache = false;
        this.showLoginUi = true;
        this.method = MethodEnum.GET;
        this.useWua = false;
        this.listener = mTopBusinessListener;
    }

    public MTopBusiness(MethodEnum method,
                        MTopBusinessListener mTopBusinessListener) {
        this.useCache = false;
        this.showLoginUi = true;
        this.method = method;
        this.useWua = false;
        this.listener = mTopBusinessListener;
    }


    /**
     * The listener is marked running only after the remote call has been started;
     * isListenerRunning reflects that flag until a callback or cancel clears it.
     */
    public void request(IMTOPDataObject object, Class<?> pojoResponseClazz) {
        doRequest(object, pojoResponseClazz, listener);
        if (listener != null) {
            listener.start();
        }
    }

    public boolean isListenerRunning() {
        if (listener != null) {
            return listener.isRunning();
        } else {
            return false;
        }
    }

    /**
     * The call gets 4 s to connect, 6 s per read and two retries. Cache and wua are switched on
     * only when their flags are set. After the call starts, its API name and version are
     * registered with ApiCacheManager together with the request and listener.
     */
    private void doRequest(IMTOPDataObject object, Class<?> pojoResponseClazz, MTopBusinessListener remoteListener) {
        cancelRemote();
        remoteBusiness = RemoteBusiness.build(object, Constant.evtemexAndroidPrefix);
        remoteBusiness.showLoginUI(showLoginUi);
        remoteBusiness.reqMethod(this.method);

        // 连接超时4秒
        remoteBusiness.setConnectionTimeoutMilliSecond(4000);
        // 数据传输超时6秒
        remoteBusiness.setSocketTimeoutMilliSecond(6000);
        remoteBusiness.retryTime(2);

        if (this.useCache)
            remoteBusiness.useCache();
        if (useWua)
            remoteBusiness.useWua();

        if (remoteListener != null)
            remoteBusiness.registeListener(remoteListener);

        // The request object is serialized to JSON only for the debug log.
        Logger.debug("MtopRequest: " + JSON.toJSONString(object), new Object[0]);

        if (remoteBusiness != null) {
            remoteBusiness.startRequest(pojoResponseClazz);

            if (remoteBusiness != null) {
                if (remoteBusiness.request != null) {
                    ApiCacheManager.getInstance().useCache(
                            remoteBusiness.request.getApiName(),
                            remoteBusiness.request.getVersion(), object, pojoResponseClazz, remoteListener);
                }
            }
        }
    }

    /**
     * Blocks the calling thread and returns the raw response. It never shows the login prompt and
     * does not apply the method, timeouts, retries or listener that doRequest sets.
     */
    public MtopResponse syncRequest(IMTOPDataObject object) {
        cancelRemote();
        remoteBusiness = RemoteBusiness.build(CommonApplication.application, object, com.evtemex.etc.Constant.evtemexAndroidPrefix);
        remoteBusiness.showLoginUI(false);

        if (this.useCache)
            remoteBusiness.useCache();
        if (useWua)
            remoteBusiness.useWua();

        return remoteBusiness.syncRequest();
    }

    public RemoteBusiness getRemoteBusiness() {
        return remoteBusiness;
    }

    public void setRemoteBusiness(RemoteBusiness remoteBusiness) {
        this.remoteBusiness = remoteBusiness;
    }

    public MTopBusinessListener getListener() {
        return listener;
    }

    public void setListener(MTopBusinessListener listener) {
        this.listener = listener;
    }

    /**
     * Cancels and releases the listener, then cancels the running request.
     */
    public void cancelListener() {
        // The listener is flagged cancelled before being dropped, so callbacks still on their way
        // are ignored and its pending handler messages are removed.
        if (listener != null) {
            listener.setCancel(true);
            listener = null;
        }
        cancelRemote();
    }

    /**
     * Cancels the running request; its listener is released and not called any more.
     */
    public void cancel() {
        cancelListener();
    }

    /**
     * Ends this business when its page goes away: the request is cancelled and the listener
     * released, cached requests included.
     */
    public void destroy() {
        cancelAndRelease(true);
    }

    /**
     * use cache 需要传true，否则不会取消请求
     *
     * @param cancelBgThread : use cache 需要传true
     */
    public void cancelAndRelease(boolean cancelBgThread) {
        if (listener != null) {
            listener.setCancel(true);
            listener = null;
        }
        // With useCache on and cancelBgThread false, only the listener is detached and the remote
        // call keeps running; for example, with useCache off the call is always cancelled.
        if (!useCache || cancelBgThread) {
            cancelRemote();
        }
    }


    private void cancelRemote() {
        if (remoteBusiness != null) {
            // The remote listener is cleared before cancelling, so the cancelled call cannot reach
            // the listener.
            remoteBusiness.listener = null;
            remoteBusiness.cancelRequest();
            remoteBusiness = null;
        }
    }

    public void setMethod(MethodEnum method) {
        this.method = method;
    }
}
