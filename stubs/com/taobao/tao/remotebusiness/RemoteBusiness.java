package com.taobao.tao.remotebusiness;

import android.content.Context;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.common.MtopHeaderEvent;
import mtopsdk.mtop.common.MtopProgressEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.MtopConvert;
import mtopsdk.mtop.util.ReflectUtil;

/**
 * Stand-in for the MTOP SDK's RemoteBusiness (not served by any registry): startRequest sends the
 * request on a worker thread and calls the listener on the main Looper (at once on a plain JVM).
 * After cancelRequest, or with the listener field cleared, nothing is called.
 */
public class RemoteBusiness extends MtopBuilder {
    public IRemoteBaseListener listener;
    private boolean showLoginUI = true;
    private volatile boolean cancelled;

    protected RemoteBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    public static RemoteBusiness build(MtopRequest request, String ttid) {
        return new RemoteBusiness(Mtop.instance(null), request, ttid);
    }

    public static RemoteBusiness build(IMTOPDataObject input, String ttid) {
        return build(ReflectUtil.convertToMtopRequest(input), ttid);
    }

    public static RemoteBusiness build(Context context, IMTOPDataObject input, String ttid) {
        return new RemoteBusiness(Mtop.instance(context), ReflectUtil.convertToMtopRequest(input), ttid);
    }

    public RemoteBusiness registeListener(IRemoteBaseListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Kept only: the stand-in has no login screen to show on an invalid session.
     */
    public RemoteBusiness showLoginUI(boolean show) {
        this.showLoginUI = show;
        return this;
    }

    public void startRequest() {
        startRequest(null);
    }

    /**
     * On success the answer is parsed into outputClass, a BaseOutDo subclass (null data otherwise).
     */
    public void startRequest(final Class<?> outputClass) {
        cancelled = false;
        Mtop.execute(new Runnable() {
            @Override
            public void run() {
                final MtopResponse cached = getCachedResponse();
                if (cached != null) {
                    final BaseOutDo cachedData = MtopConvert.mtopResponseToOutputDO(cached, outputClass);
                    Mtop.postMain(new Runnable() {
                        @Override
                        public void run() {
                            if (!cancelled && listener instanceof IRemoteCacheListener) {
                                ((IRemoteCacheListener) listener).onCached(new MtopCacheEvent(cached), cachedData, null);
                            }
                        }
                    });
                }
                final MtopResponse response = syncRequest();
                final BaseOutDo data = response.isApiSuccess() ? MtopConvert.mtopResponseToOutputDO(response, outputClass) : null;
                Mtop.postMain(new Runnable() {
                    @Override
                    public void run() {
                        deliver(response, data);
                    }
                });
            }
        });
    }

    private void deliver(MtopResponse response, BaseOutDo data) {
        IRemoteBaseListener target = listener;
        if (cancelled || target == null) {
            return;
        }
        if (target instanceof IRemoteProcessListener && response.getHeaderFields() != null) {
            ((IRemoteProcessListener) target).onHeader(new MtopHeaderEvent(response.getHeaderFields()), null);
            if (response.getBytedata() != null) {
                int size = response.getBytedata().length;
                ((IRemoteProcessListener) target).onDataReceived(new MtopProgressEvent(size, size), null);
            }
        }
        if (response.isApiSuccess()) {
            // This stub always passes requestType 0 and requestContext null because it has no call
            // that sets them, while the SDK's RemoteBusiness passes on the values given to
            // startRequest and reqContext.
            target.onSuccess(0, response, data, null);
        } else if (response.isSystemError() || response.isNetworkError() || response.isMtopSdkError()) {
            target.onSystemError(0, response, null);
        } else {
            target.onError(0, response, null);
        }
    }

    public void cancelRequest() {
        cancelled = true;
    }
}
