/*
 * Sends mtop requests through RemoteBusiness and keeps one request per context so that each
 * context can be cancelled on its own. process reads the cache and wua flags from the input and
 * builds a RemoteBusiness from the MtopRequest stored as the context's attachment. It then applies
 * the inherited settings, registers a listener and starts the request, while cancel finds that
 * request again by its context. The nested listeners adapt RemoteBusiness callbacks to the
 * inherited response handling, and one of them also forwards cache events.
 */
package com.evtemex.business.datamanager.remoteobject.mtopsdk.ext;

import com.taobao.android.dispatchqueue.Queue;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteCacheListener;
import com.taobao.tao.remotebusiness.IRemoteProcessListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.evtemex.business.datamanager.remoteobject.core.HttpResponseInterceptor;
import com.evtemex.business.datamanager.remoteobject.core.RemoteContext;
import com.evtemex.business.datamanager.remoteobject.core.RemoteHandler;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopInfo;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopRemoteCallback;
import com.evtemex.business.datamanager.remoteobject.mtopsdk.MtopSDKHandler;
import com.evtemex.business.datamanager.remoteobject.mtopsdk.MtopSDKInfo;
import com.evtemex.etc.Constant;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Mtop SDK As Gateway
 */
public class MtopExtSDKHandler<I extends MtopInfo, P, C extends MtopRemoteCallback>
        extends MtopSDKHandler<I, P, C> implements RemoteHandler<I, P, C> {

    private static MtopExtSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> instance;

    /**
     * Synchronized, so concurrent first calls create only one shared instance.
     */
    public static synchronized MtopExtSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> getMtop() {
        if (instance == null) {
            instance = new MtopExtSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback>();
        }
        return instance;
    }

    /**
     * Each context's own request, so cancel stops that request and no other.
     */
    private final Map<RemoteContext, WeakReference<RemoteBusiness>> requests =
            Collections.synchronizedMap(new WeakHashMap<RemoteContext, WeakReference<RemoteBusiness>>());


    @Override
    public void process(RemoteContext<I, P, C> context) {
        // The cache and wua flags come only from a MtopSDKInfo input; other MtopInfo types start
        // with both off.
        I input = context.getInput();
        boolean isCacheEnabled = false;
        boolean isUseWua = false;
        if (input instanceof MtopSDKInfo) {
            isCacheEnabled = ((MtopSDKInfo) input).isNeedCache();
            isUseWua = ((MtopSDKInfo) input).isUseWua();
        }
        // An api whose "api_version" string matches a configured key forces wua: for example, api
        // mtop.a.b with version 1.0 matches the key mtop.a.b_1.0.
        if (apiKeys != null && !apiKeys.isEmpty()) {
            for (String key : getApiKeys()) {
                if (String.format("%s_%s", input.getApi(), input.getVersion()).equals(key)) {
                    isUseWua = true;
                    break;
                }
            }
        }

        // wuaAlways turns wua on whatever the per-request flags say.
        boolean finalWua = wuaAlways || isUseWua;
        // The attachment must already hold the MtopRequest; any other type fails this cast.
        MtopRequest mtopRequest = (MtopRequest) context.getAttachment();
        RemoteBusiness remoteBusiness = RemoteBusiness.build(mtopRequest, Constant.evtemexAndroidPrefix);
        // Recorded before startRequest so that a later cancel can find it. The weak value keeps
        // the map from holding the RemoteBusiness alive, and the weak key drops the entry once the
        // context is unreachable.
        requests.put(context, new WeakReference<RemoteBusiness>(remoteBusiness));
        if (usePost) {
            remoteBusiness.reqMethod(MethodEnum.POST);
        }
        if (finalWua) {
            remoteBusiness.useWua();
        }
        if (jsonType != null) {
            remoteBusiness.setJsonType(jsonType);
        }
        // Only with caching on does the listener also receive cache callbacks.
        if (isCacheEnabled) {
            remoteBusiness.registeListener(new DefaultCallBackWithCacheForRB(context, responseInterceptor, getQueue()));
        } else {
            remoteBusiness.registeListener(new DefaultCallBackForRB(context, responseInterceptor, getQueue()));
        }
        remoteBusiness.startRequest();
    }

    @Override
    public void cancel(RemoteContext context) {
        // The inherited cancel runs first, then the matching RemoteBusiness is removed and
        // cancelled. If there is no entry, or the request was already collected, only the
        // inherited cancel takes effect.
        super.cancel(context);
        WeakReference<RemoteBusiness> ref = requests.remove(context);
        RemoteBusiness business = ref != null ? ref.get() : null;
        if (business != null) {
            business.cancelRequest();
        }
    }

    /**
     * Routes success, business error and system error alike to onMtopResponseFinished, so the
     * outcome is judged from the MtopResponse alone; requestType, data and the context argument
     * are ignored.
     */
    public static class DefaultCallBackForRB<I extends MtopInfo, P, C extends MtopRemoteCallback>
            extends DefaultCallBack<I, P, C> implements IRemoteBaseListener, IRemoteProcessListener {

        public DefaultCallBackForRB(RemoteContext<I, P, C> context,
                                    HttpResponseInterceptor responseInterceptor, Queue queue) {
            super(context, responseInterceptor, queue);
        }

        @Override
        public void onSuccess(int requestType, MtopResponse response, BaseOutDo data, Object context) {

            onMtopResponseFinished(response);
        }

        @Override
        public void onError(int requestType, MtopResponse response, Object context) {

            onMtopResponseFinished(response);
        }

        @Override
        public void onSystemError(int requestType, MtopResponse response, Object context) {

            onMtopResponseFinished(response);
        }

    }

    /**
     * Routes responses the same way as DefaultCallBackForRB; onCached drops the parsed cachedData
     * and forwards only the event and the context.
     */
    public static class DefaultCallBackWithCacheForRB<I extends MtopInfo, P, C extends MtopRemoteCallback>
            extends DefaultCallBackWithCache<I, P, C> implements IRemoteBaseListener, IRemoteCacheListener, IRemoteProcessListener {


        public DefaultCallBackWithCacheForRB(RemoteContext<I, P, C> context,
                                             HttpResponseInterceptor responseInterceptor,
                                             Queue queue) {
            super(context, responseInterceptor, queue);
        }

        @Override
        public void onCached(MtopCacheEvent cacheEvent, BaseOutDo cachedData, Object context) {
            onCached(cacheEvent, context);
        }

        @Override
        public void onSuccess(int requestType, MtopResponse response, BaseOutDo data, Object context) {
            onMtopResponseFinished(response);
        }

        @Override
        public void onError(int requestType, MtopResponse response, Object context) {

            onMtopResponseFinished(response);
        }

        @Override
        public void onSystemError(int requestType, MtopResponse response, Object context) {

            onMtopResponseFinished(response);
        }
    }
}
