/*
 * Base for the request listeners. It receives the SDK's success, error and system-error callbacks,
 * clears the running flag and tells ApiCacheManager the API is no longer requesting. Unless the
 * listener is cancelled, it then hands the result to the subclass's two-argument onError or
 * onSuccess. Each subclass shown turns that into one Handler message and drops mHandler. Expired
 * cache replies are filtered so the page gets the stale copy once and then the fresh one.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.evtemex.cache.manager.ApiCacheManager;
import com.evtemex.logger.Logger;
import com.evtemex.manager.SessionManager;
import com.evtemex.tlog.MTopTLog;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class MTopBusinessListener implements IRemoteBaseListener {
    protected Handler mHandler;
    protected Context mContext;
    /**
     * Set through setCancel; while true, results are neither delivered nor cached.
     */
    private boolean cancel = false;
    private boolean isRunning = false;

    // 过期缓存刷新标记
    private boolean isExipirdCache = false;

    public MTopBusinessListener(Handler handler, Context context) {
        this.mHandler = handler;
        this.mContext = context;
    }

    public void start() {
        isRunning = true;
    }

    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
        // State is reset before the cancel check, so even a cancelled listener frees its API in
        // ApiCacheManager.
        isRunning = false;
        ApiCacheManager.getInstance().setApiRequesting(response.getApi(), false);
        if (!isCancel()) {
            if (response.isSessionInvalid()) {
                SessionManager.postSessionInvalid();
                onError(response, requestContext);

                MTopTLog.log("MTopBusinessListener.onSystemError isSessionInvalid:"
                        + response.getApi());

            } else if (response.isNetworkError() || response.isMtopSdkError()) {
                // Network and SDK errors bypass the subclass onError. Message 39313 goes out only
                // when ApiCacheManager says the page should update and the handler is still held.
                if (ApiCacheManager.getInstance().shouldUpdate(response, true) && mHandler != null) {
                    Message msg = mHandler
                            .obtainMessage(39313);
                    mHandler.sendMessage(msg);
                    mHandler = null;
                }

                MTopTLog.log("MTopBusinessListener.onSystemError isNetworkError:"
                        + response.getApi());
            } else {
                onError(response, requestContext);

                MTopTLog.log("MTopBusinessListener.onSystemError otherError:"
                        + response.getApi());
            }
        }
        Logger.printResponse(response);
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo data,
                          Object requestContext) {
        isRunning = false;
        ApiCacheManager.getInstance().setApiRequesting(response.getApi(), false);
        if (!isCancel()) {
            // Example: the sequence expired cache, expired cache, fresh reply delivers the first
            // and third replies. The second is skipped because the flag is already set, and the
            // fresh reply clears the flag.
            if (response.getSource().equals(MtopResponse.ResponseSource.EXPIRED_CACHE)) {
                // 第一次一定返回，新数据来的时候也要返回
                if (!isExipirdCache) {
                    callBackData(response, data, requestContext);
                }
                isExipirdCache = true;
            } else {
                isExipirdCache = false;
                callBackData(response, data, requestContext);
            }
        }
        Logger.printResponse(response);
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object requestContext) {
        isRunning = false;

        ApiCacheManager.getInstance().setApiRequesting(response.getApi(), false);
        // An ordinary error reaches the subclass only when ApiCacheManager says it should update
        // the page.
        if (!isCancel() && ApiCacheManager.getInstance().shouldUpdate(response, true)) {
            onError(response, requestContext);
        }
        Logger.printResponse(response);
        MTopTLog.log("MTopBusinessListener.onError :"
                + response.getApi());
    }


    /**
     * Delivers the response if it should update the page, then caches it.
     */
    private void callBackData(MtopResponse response, BaseOutDo data, Object requestContext) {
        // The response is cached even when it is not delivered.
        if (response != null && ApiCacheManager.getInstance().shouldUpdate(response, false)) {
            onSuccess(response, data, requestContext);
        }
        // 放入缓存
        ApiCacheManager.getInstance().cacheResponse(response, data);
    }

    /**
     * 是否取消回调通知
     */
    public boolean isCancel() {
        return cancel;
    }

    /**
     * 设置是否取消回调通知,取消后如果不释放,可以再次使用
     */
    public void setCancel(boolean cancel) {
        // Removing all pending handler messages and callbacks also drops a result that was posted
        // but not yet handled; passing false later re-enables delivery.
        isRunning = false;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        this.cancel = cancel;
    }

    /**
     * response error
     */
    public abstract void onError(MtopResponse response, Object obj);

    public abstract void onSuccess(MtopResponse response, BaseOutDo data, Object obj);
}
