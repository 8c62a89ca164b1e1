/*
 * Sends Mtop SDK requests for RemoteContexts whose input is an MtopInfo and reports the outcome to
 * the request's MtopRemoteCallback on the handler's queue. init applies an MtopSDKInitConfig;
 * setContext must happen before setEnv or enableLog, which throw without it. preProcess turns the
 * input and params into an MtopRequest stored as the context's attachment. process relies on that
 * attachment, picks the wua, POST and JSON options, attaches a DefaultCallBack or its caching
 * subclass, and sends asynchronously. The listeners report the raw response first, then either a
 * failure or the body as a UTF-8 string.
 */
package com.evtemex.business.datamanager.remoteobject.mtopsdk;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.Queue;
import com.evtemex.business.datamanager.bean.RequestParamterBase;
import com.evtemex.business.datamanager.remoteobject.core.BaseHandler;
import com.evtemex.business.datamanager.remoteobject.core.ClientInfo;
import com.evtemex.business.datamanager.remoteobject.core.HttpResponseInterceptor;
import com.evtemex.business.datamanager.remoteobject.core.Monitor;
import com.evtemex.business.datamanager.remoteobject.core.RemoteContext;
import com.evtemex.business.datamanager.remoteobject.core.RemoteHandler;
import com.evtemex.business.datamanager.remoteobject.exception.RemoteObjectException;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopEnv;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopInfo;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopRemoteCallback;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopHeaderEvent;
import mtopsdk.mtop.common.MtopProgressEvent;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.global.SwitchConfig;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

public class MtopSDKHandler<I extends MtopInfo, P, C extends MtopRemoteCallback> extends BaseHandler<I, P, C> implements RemoteHandler<I, P, C> {

    private Context context;
    /**
     * Lazily created shared instance, used by EasyMtopSDK as a fallback and by
     * MtopSDKInfo.requestHandler.
     */
    private static MtopSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> defaultInstance;
    /**
     * Read by process on every request, so changing it affects requests sent afterwards.
     */
    protected boolean usePost;
    protected JsonTypeEnum jsonType;

    /**
     * When true, every request calls useWua regardless of the info's own flag or the apiKeys list.
     */
    protected boolean wuaAlways = false;
    //WUA白名单列表
    protected List<String> apiKeys;

    /**
     * Passed to each listener when process runs. Replacing it later does not affect requests
     * already sent.
     */
    protected HttpResponseInterceptor responseInterceptor;


    /**
     * Synchronized so that concurrent first calls create only one default instance.
     */
    public synchronized static MtopSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> defaultQueue() {
        if (defaultInstance == null) {
            defaultInstance = new MtopSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback>();
        }
        return defaultInstance;
    }


    public MtopSDKHandler() {
    }


    public MtopSDKHandler(String name) {
        super(name);
    }

    public HttpResponseInterceptor getResponseInterceptor() {
        return responseInterceptor;
    }

    public void setResponseInterceptor(HttpResponseInterceptor responseInterceptor) {
        this.responseInterceptor = responseInterceptor;
    }

    /**
     * Only true flags and a non-null jsonType are applied, so init never switches usePost or
     * wuaAlways off or clears an earlier jsonType. SPDY is only ever turned off, never back on.
     * setContext runs before enableLog and setEnv because both need a context.
     */
    public void init(MtopSDKInitConfig initConfig) {
        if (!initConfig.isSpdyEnabled()) {
            disableSpdy();
        }
        // Both indexes are applied on every init, including 0 for indexes left unset in the
        // builder.
        setAppKeyIndex(initConfig.getFirstAppKeyIndex(), initConfig.getSecondAppKeyIndex());
        setContext(initConfig.getContext());
        if (initConfig.isLogEnabled()) {
            enableLog();
        }
        setEnv(initConfig.getEnv());
        if (initConfig.getJsonType() != null) {
            setJsonType(initConfig.getJsonType());
        }
        if (initConfig.isUsePost()) {
            setUsePost(initConfig.isUsePost());
        }
        if (initConfig.isWuaAlways()) {
            setWuaAlways(initConfig.isWuaAlways());
        }
    }


    public void setEnv(MtopEnv env) {
        Mtop mtop = getMtop();
        if (mtop == null) {
            throw new IllegalArgumentException("please setAndroidContext first!");
        }
        // Maps Release, PreRelease and Daily to the SDK's ONLINE, PREPARE and TEST modes. Any
        // other value falls through and leaves the mode unchanged.
        switch (env) {
            case Release:
                mtop.switchEnvMode(EnvModeEnum.ONLINE);
                break;
            case PreRelease:
                mtop.switchEnvMode(EnvModeEnum.PREPARE);
                break;
            case Daily:
                mtop.switchEnvMode(EnvModeEnum.TEST);
                break;
        }
    }

    /**
     * 开启日志
     */
    public void enableLog() {
        // Requires setContext to have been called; otherwise it throws IllegalArgumentException.
        Mtop mtop = getMtop();
        if (mtop == null) {
            throw new IllegalArgumentException("please setAndroidContext first!");
        }
        mtop.logSwitch(true);
    }

    /**
     * app key 的index
     */
    public static void setAppKeyIndex(int appKeyIndex, int appSecret) {
        // Static on Mtop, so it is not tied to this handler's context.
        Mtop.setAppKeyIndex(appKeyIndex, appSecret);
    }

    /**
     * 关闭全局 SPDY 开关
     */
    public static void disableSpdy() {
        // Changes a switch on the SwitchConfig singleton, so it affects every handler, not just
        // this one.
        SwitchConfig.getInstance().setGlobalSpdySwitchOpen(false);
    }


    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setUsePost(boolean usePost) {
        this.usePost = usePost;
    }

    public void setJsonType(JsonTypeEnum jsonType) {
        this.jsonType = jsonType;
    }

    public boolean isWuaAlways() {
        return wuaAlways;
    }

    public void setWuaAlways(boolean wuaAlways) {
        this.wuaAlways = wuaAlways;
    }

    public List<String> getApiKeys() {
        return apiKeys;
    }

    public void setApiKeys(List<String> apiKeys) {
        this.apiKeys = apiKeys;
    }

    /**
     * 注册session
     */
    public void registerSession(final String sid, final String ecode, final String nick) {
        // Silently returns without a context. When the caller is already on the main queue it
        // registers directly; otherwise it dispatches the registration to the main queue with
        // sync.
        final Mtop mtop = getMtop();
        if (mtop == null) {
            return;
        }
        if (DispatchUtil.isMainQueue()) {
            mtop.registerSessionInfo(sid, ecode, nick);
        } else {
            DispatchUtil.getMainQueue().sync(new Runnable() {
                @Override
                public void run() {
                    mtop.registerSessionInfo(sid, ecode, nick);
                }
            });
        }
    }


    /**
     * 注销session
     */
    public void logout() {
        // Follows the same pattern as registerSession: no-op without a context, and runs directly
        // or through sync on the main queue.
        final Mtop mtop = getMtop();
        if (mtop == null) {
            return;
        }
        if (DispatchUtil.isMainQueue()) {
            mtop.logout();
        } else {
            DispatchUtil.getMainQueue().sync(new Runnable() {
                @Override
                public void run() {
                    mtop.logout();
                }
            });
        }
    }

    @Override
    public String describeRequest(RemoteContext<I, P, C> remoteContext) {
        MtopInfo mtopInfo = remoteContext.getInput();
        return String.format("%s_%s", mtopInfo.getApi(), mtopInfo.getVersion());
    }

    @Override
    public Monitor.Type getMonitorType() {
        return Monitor.Type.MTOP_SDK;
    }

    @Override
    public boolean preProcess(RemoteContext<I, P, C> remoteContext) {
        if (getContext() == null) {
            return false;
        }
        MtopRequest request = new MtopRequest();
        request.setApiName(remoteContext.getInput().getApi());
        request.setVersion(remoteContext.getInput().getVersion());
        request.setNeedEcode(remoteContext.getInput().isNeedLogin());
        request.setNeedSession(true);
        if (remoteContext.getParams() != null) {
            if (remoteContext.getParams() instanceof RequestParamterBase && ((RequestParamterBase) remoteContext.getParams()).paramMap != null) {
                request.setData(JSON.toJSONString(((RequestParamterBase) remoteContext.getParams()).paramMap));
            } else {
                request.setData(JSON.toJSONString(remoteContext.getParams()));
            }
        }
        // The attachment is how the built MtopRequest reaches process.
        remoteContext.setAttachment(request);
        return true;
    }

    private Mtop getMtop() {
        return getContext() == null ? null : Mtop.instance(getContext());
    }

    @Override
    public void process(RemoteContext<I, P, C> remoteContext) {
        // needCache and wua are read only from an MtopSDKInfo input; any other MtopInfo starts
        // with both false.
        I mtopInfo = remoteContext.getInput();
        boolean needCache = false;
        boolean needWua = false;
        if (mtopInfo instanceof MtopSDKInfo) {
            needCache = ((MtopSDKInfo) mtopInfo).isNeedCache();
            needWua = ((MtopSDKInfo) mtopInfo).isUseWua();
        }
        if (apiKeys != null && !apiKeys.isEmpty()) {
            for (String apiKey : getApiKeys()) {
                // Matching example: api "item.get", version "1.0" gives key "item.get_1.0". An
                // apiKeys entry equal to that string turns wua on.
                String key = String.format("%s_%s", mtopInfo.getApi(), mtopInfo.getVersion());
                if (key.equals(apiKey)) {
                    needWua = true;
                    break;
                }
            }
        }

        if (wuaAlways) {
            needWua = true;
        }

        // Set by preProcess, so process requires preProcess to have run on this RemoteContext
        // first.
        MtopRequest mtopRequest = (MtopRequest) remoteContext.getAttachment();
        MtopBuilder mtopBuilder = getMtop().build(mtopRequest, ClientInfo.getInstance().getDeviceId());
        if (usePost) {
            mtopBuilder.reqMethod(MethodEnum.POST);
        }
        if (needWua) {
            mtopBuilder.useWua();
        }
        if (jsonType != null) {
            mtopBuilder.setJsonType(jsonType);
        }
        // The caching listener additionally receives cache hits. Either listener copies the
        // callback, interceptor and queue at this point.
        mtopBuilder.addListener(needCache ? new DefaultCallBackWithCache<I, P, C>(remoteContext, responseInterceptor, getQueue()) : new DefaultCallBack<I, P, C>(remoteContext, responseInterceptor, getQueue()));
        // Returns without waiting; results arrive only through the listener attached above.
        mtopBuilder.asyncRequest();
    }


    /**
     * Turns SDK finish, header and progress events into MtopRemoteCallback calls on callbackQueue.
     * A call runs inline when the current queue already is callbackQueue; otherwise it is posted
     * with async. The callback is copied from the RemoteContext when the listener is built.
     */
    public static class DefaultCallBack<I extends MtopInfo, P, C extends MtopRemoteCallback> implements MtopCallback.MtopFinishListener, MtopCallback.MtopHeaderListener, MtopCallback.MtopProgressListener {
        protected RemoteContext remoteContext;
        protected MtopRemoteCallback callback;
        protected HttpResponseInterceptor httpResponseInterceptor;
        protected Queue callbackQueue;

        public DefaultCallBack(RemoteContext<I, P, C> remoteContext, HttpResponseInterceptor httpResponseInterceptor, Queue callbackQueue) {
            this.remoteContext = remoteContext;
            this.callback = remoteContext.getCallback();
            this.httpResponseInterceptor = httpResponseInterceptor;
            this.callbackQueue = callbackQueue;
        }

        @Override
        public void onFinished(MtopFinishEvent event, Object o) {
            onMtopResponseFinished(event.getMtopResponse());
        }

        /**
         * Nothing is reported when there is no callback. Otherwise onMtopResponse gets the raw
         * response first on the SDK's thread. Then exactly one of onFailed or onStringReturn2
         * follows, sharing a map that holds the response under MtopResponse's class name.
         */
        protected void onMtopResponseFinished(final MtopResponse response) {
            if (callback != null) {

                final HashMap<String, Object> map = new HashMap<String, Object>();
                map.put(MtopResponse.class.getName(), response);
                callback.onMtopResponse(remoteContext, map, response);

                // Only these six error kinds count as failures, reported with the retCode. Every
                // other response, including other non-success results, goes to onStringReturn2.
                if (response.isSystemError() || response.isNetworkError() || response.isExpiredRequest() ||
                        response.is41XResult() || response.isApiLockedResult() || response.isMtopSdkError()) {
                    if (callbackQueue.equals(DispatchUtil.getCurrentQueue())) {
                        callback.onFailed(remoteContext, map, new RemoteObjectException(response.getRetCode()));
                    } else {
                        callbackQueue.async(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(remoteContext, map, new RemoteObjectException(response.getRetCode()));

                            }
                        });
                    }
                } else {
                    // The body is converted before any queue switch, so the posted task only
                    // decodes the captured bytes as UTF-8.
                    final byte[] bytes = convertFromResponse(response);
                    if (callbackQueue.equals(DispatchUtil.getCurrentQueue())) {
                        callback.onStringReturn2(remoteContext, map, new String(bytes, Charset.forName("UTF-8")));
                    } else {
                        callbackQueue.async(new Runnable() {
                            @Override
                            public void run() {
                                callback.onStringReturn2(remoteContext, map, new String(bytes, Charset.forName("UTF-8")));
                            }
                        });
                    }
                }
            }
        }

        /**
         * Returns the response body unchanged when present. Without a body it builds an
         * MtopBaseReturn carrying the input's api and version, with ret set to retCode::retMsg,
         * and serializes it. For example, code "CODE" and message "msg" give ret ["CODE::msg"], so
         * a missing body still yields a JSON object.
         */
        protected byte[] convertFromResponse(MtopResponse response) {
            byte[] data = response.getBytedata();
            if (data == null) {
                MtopBaseReturn mbr = new MtopBaseReturn();
                // remoteContext is raw-typed here, hence the explicit instanceof check before
                // reading api and version.
                if (remoteContext != null && remoteContext.getInput() != null && remoteContext.getInput() instanceof MtopInfo) {
                    MtopInfo mtopInfo = (MtopInfo) remoteContext.getInput();
                    mbr.setApi(mtopInfo.getApi());
                    mbr.setV(mtopInfo.getVersion());
                }
                mbr.setRet(new String[]{String.format("%s::%s", response.getRetCode(), response.getRetMsg())});
                data = JSON.toJSONBytes(mbr);
            }
            return data;
        }

        @Override
        public void onHeader(MtopHeaderEvent headerEvent, Object object) {
            if (this.httpResponseInterceptor != null) {
                this.httpResponseInterceptor.onHeaderReturn(headerEvent.getHeader());
            }
        }

        @Override
        public void onDataReceived(final MtopProgressEvent event, Object o) {
            if (callback != null) {
                if (callbackQueue.equals(DispatchUtil.getCurrentQueue())) {
                    callback.downloadProgress(0, event.getSize(), event.getTotal());
                } else {
                    callbackQueue.async(new Runnable() {
                        @Override
                        public void run() {
                            callback.downloadProgress(0, event.getSize(), event.getTotal());
                        }
                    });
                }
            }
        }
    }

    /**
     * Map key set to true only in results delivered from cache. Network results never carry it,
     * which lets callbacks tell the two apart.
     */
    static public final String IS_CACHED = "isCached";

    /**
     * A cache hit goes straight to onStringReturn2 with IS_CACHED set, without onMtopResponse and
     * without error classification. onFinished handling is inherited unchanged.
     */
    public static class DefaultCallBackWithCache<I extends MtopInfo, P, C extends MtopRemoteCallback> extends DefaultCallBack<I, P, C> implements MtopCallback.MtopCacheListener {

        public DefaultCallBackWithCache(RemoteContext<I, P, C> remoteContext, HttpResponseInterceptor httpResponseInterceptor, Queue callbackQueue) {
            super(remoteContext, httpResponseInterceptor, callbackQueue);
        }


        @Override
        public void onCached(MtopCacheEvent cacheEvent, Object o) {

            if (callback != null) {
                MtopResponse response = cacheEvent.getMtopResponse();
                final HashMap<String, Object> map = new HashMap<String, Object>();
                map.put(MtopResponse.class.getName(), response);
                map.put(IS_CACHED, true);


                final byte[] bytes = convertFromResponse(response);
                if (callbackQueue.equals(DispatchUtil.getCurrentQueue())) {
                    callback.onStringReturn2(remoteContext, map, new String(bytes, Charset.forName("UTF-8")));
                } else {
                    callbackQueue.async(new Runnable() {
                        @Override
                        public void run() {
                            callback.onStringReturn2(remoteContext, map, new String(bytes, Charset.forName("UTF-8")));
                        }
                    });
                }
            }
        }
    }
}
