/*
 * Base class for remote request handlers that keeps two static, class-locked indexes: a registry
 * of handler instances by name, filled in by the constructors, and an index of in-flight contexts
 * grouped by their key. request() runs an optional PreValidate, then the subclass's preProcess, an
 * optional REQUEST monitor report, binds the context into the key index and finally hands it to
 * the subclass's process. cancelContexts(key) walks that index and calls each context's own
 * handler cancel, which by default just unbinds it. When preProcess rejects a request, the
 * callback's onFailed is delivered on the handler's queue.
 */
package com.evtemex.business.datamanager.remoteobject.core;

import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.Queue;
import com.evtemex.business.datamanager.remoteobject.exception.RemoteObjectException;
import com.evtemex.business.datamanager.remoteobject.util.StringUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseHandler<I, P, C extends RemoteCallback> implements RemoteHandler<I, P, C>{
    /**
     * Handler name to handler instance; created lazily by the first constructor, and a later
     * handler with the same name replaces the earlier entry.
     */
    private static Map<String, RemoteHandler> handlers;

    /**
     * Text for the REQUEST monitor report; a null or empty result means no report is sent.
     */
    public abstract String describeRequest(RemoteContext<I, P, C> context);

    /**
     * 接口返回队列
     */
    private Queue queue;
    private PreValidate preValidator;
    public void setQueue(Queue queue) {
        // A null argument fixes the default queue as seen by the thread calling the setter, not by
        // later callers.
        this.queue = queue == null ? defaultQueue() : queue;
    }

    public Queue getQueue() {
        // While no queue is set, the default is worked out again on every call, so it depends on
        // the calling thread.
        return this.queue == null ? defaultQueue() : this.queue;
    }

    public void setPreValidate(PreValidate v) {
        this.preValidator = v;
    }
    /**
     * The caller's current dispatch queue, or the main queue when the caller is not on one.
     */
    private Queue defaultQueue() {
        Queue queue = DispatchUtil.getCurrentQueue();
        return queue == null ? DispatchUtil.getMainQueue() : queue;
    }

    public PreValidate getPreValidate() {
        return preValidator;
    }

    public Monitor getMonitor() {
        return monitor;
    }

    public void setMonitor(Monitor monitor) {
        this.monitor = monitor;
    }

    public abstract Monitor.Type getMonitorType();
    private Monitor monitor;

    protected BaseHandler(){
        // The simple class name is the key, so two instances of one subclass share an entry and
        // the last one constructed wins.
        this.handlerName = getClass().getSimpleName();
        // The map is created under the class lock so that concurrent first constructors cannot
        // each install their own map.
        synchronized (BaseHandler.class) {
            if(handlers == null) {
                handlers = new ConcurrentHashMap<String, RemoteHandler>();
            }
            handlers.put(this.handlerName, this);
        }
    }

    public BaseHandler(String handlerName){
        this.handlerName = handlerName;
        synchronized (BaseHandler.class) {
            if(handlers == null) {
                handlers = new ConcurrentHashMap<String, RemoteHandler>();
            }
            handlers.put(this.handlerName, this);
        }
    }

    private final String handlerName;
    public static Set<RemoteHandler> getAllHandlers() {
        // Returns a read-only snapshot, so handlers registered afterwards do not show up in it.
        return Collections.unmodifiableSet(new HashSet<RemoteHandler>(handlers.values()));
    }

    public static RemoteHandler getHandler(String key) {
        return handlers.get(key);
    }

    public static void removeHandler(String key) {
        handlers.remove(key);
    }

    public static void unregister(BaseHandler handler) {
        // Removes by name, so it drops whichever handler currently holds that name, even if that
        // is not this instance.
        handlers.remove(handler.handlerName);
    }

    /**
     * Key to the contexts bound under it; the inner sets are plain HashSets, touched only while
     * holding the BaseHandler class lock.
     */
    private static Map<String, Set<RemoteContext>> contextsByKey;

    private void bindContext(RemoteContext context) {
        // The handler is attached even when the key is null, but only keyed contexts go into the
        // index and can be reached by cancelContexts.
        context.setHandler(this);
        String key = context.getKey();
        if(key != null) {
            synchronized (BaseHandler.class) {
                if (contextsByKey == null) {
                    contextsByKey = new ConcurrentHashMap<String, Set<RemoteContext>>();
                }
                Set<RemoteContext> set = contextsByKey.get(key);
                if (set == null) {
                    set = new HashSet<RemoteContext>(2);
                    contextsByKey.put(key,set);
                }

                set.add(context);
            }
        }
    }

    /**
     *  当不需要收到请求结果的时候调用
     * @param context
     */
    protected void unbindContext(RemoteContext context) {
        String key = context.getKey();
        if(key != null) {
            synchronized (BaseHandler.class) {
                if (contextsByKey != null) {
                    Set<RemoteContext> set = contextsByKey.get(key);
                    if (set != null) {
                        set.remove(context);
                        if (set.isEmpty()) {
                            // An emptied set is dropped so keys with no live contexts do not stay
                            // in the map.
                            contextsByKey.remove(key);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void cancel(RemoteContext context) {
        // Only detaches the context from the key index; no callback such as onCanceled is invoked
        // here.
        unbindContext(context);
    }

    public static void cancelContexts(String key) {
        if(key != null) {
            // Java monitors are reentrant, so a cancel that calls unbindContext and takes this
            // same lock again on the same thread does not block.
            synchronized (BaseHandler.class) {
                if (contextsByKey != null) {
                    Set<RemoteContext> set = contextsByKey.get(key);
                    if (set != null && !set.isEmpty()) {
                        // cancel() removes the context from the set, so iterate over a copy
                        for (RemoteContext context : new HashSet<RemoteContext>(set)) {
                            // Contexts without a handler are skipped and stay in the set.
                            if (context.getHandler() != null) {
                                context.getHandler().cancel(context);
                            }
                        }
                    }
                }
            }
        }

    }

    public void request(final RemoteContext<I, P, C> context) {
        PreValidate v = this.getPreValidate();
        // When the validator returns false the request ends here with no callback at all.
        if(v == null || v.preValidate(this, context)) {
            if (preProcess(context)) {
                try {
                    Monitor m = this.getMonitor();
                    // A failing monitor or describeRequest is recorded on the context instead of
                    // aborting the request.
                    if (m != null && this.getMonitorType() != null) {
                        String msg = describeRequest(context);
                        if (StringUtil.isNotEmpty(msg)) {
                            m.monitor(this.getMonitorType(), Monitor.State.REQUEST, msg, context);
                        }
                    }
                } catch (Exception e) {
                    context.addError(e);
                }
                // Binding happens before process so that a cancelContexts call made while process
                // runs can already find the context.
                bindContext(context);
                process(context);
            } else {
                final C callback = context.getCallback();
                if (callback != null) {
                    // Already on the handler's queue, the failure is reported synchronously;
                    // otherwise it is posted to that queue.
                    if (this.getQueue().equals(DispatchUtil.getCurrentQueue())) {
                        callback.onFailed(context, null, new RemoteObjectException("Parameter Error!"));
                    } else {
                        this.getQueue().async(new Runnable() {
                            public void run() {
                                callback.onFailed(context, null, new RemoteObjectException("Parameter Error!"));
                            }
                        });
                    }
                }
            }
        }
    }

}
