/*
 * Builds dynamic proxies for an interface that turn each call into a fire-and-forget task on a
 * dispatch queue. The invocation handler answers equals and hashCode itself. For other calls it
 * gets or creates the single implementation instance for implClass from the shared cache, then
 * passes the method and arguments to dispatchInvoke, which posts a reflective call onto the queue.
 * Every proxy made for the same implClass therefore drives the same target object.
 */
package com.evtemex.service.datamanager;

import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.Queue;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;
import com.evtemex.utils.LogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public class DataManagerProxy {

    /**
     * Keyed by implementation class: one instance per class, made with its no-argument
     * constructor, is shared by every proxy of that class and is never removed here.
     */
    private static final Map<Class, Object> instanceCache = new ConcurrentHashMap<Class, Object>();

    /**
     * Uses the default-priority global queue.
     */
    public static <T> T createProxy(@NotNull final Class<T> serviceInterface,
                                    @NotNull final Class implClass) {
        return createProxy(serviceInterface, implClass, DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT));
    }

    // Calls on the proxy run asynchronously on the queue; the proxy returns null, except for equals and hashCode.
    public static <T> T createProxy(@NotNull final Class<T> serviceInterface,
                                    @NotNull final Class implClass,
                                    @NotNull final Queue queue) {
        Object proxyInstance = null;
        try {
            // If proxy creation throws, the error is logged and null is returned as the proxy.
            proxyInstance = Proxy.newProxyInstance(implClass.getClassLoader(), new Class[]{serviceInterface}, new InvocationHandler() {
                @Override
                public Object invoke(Object o, final Method method, final Object[] objects) throws Throwable {
                    // Other Object methods such as toString fall through and are dispatched to the
                    // target like interface methods.
                    if (method.getDeclaringClass() == Object.class) {
                        if ("equals".equals(method.getName())) {
                            // Equality is by proxy identity, so two proxies over the same
                            // implementation are not equal.
                            return o == objects[0];
                        }
                        if ("hashCode".equals(method.getName())) {
                            return System.identityHashCode(o);
                        }
                    }
                    // The target is created on the first call, on the caller's thread. Apart from
                    // equals and hashCode, the proxy returns null, so it suits only methods that
                    // return void or an object; a primitive return type cannot take null.
                    dispatchInvoke(method, objects, getInstance(implClass), queue);
                    return null;
                }
            });
        } catch (Exception e) {
            LogUtil.logError("createProxy", e.getMessage());
        }
        return (T) proxyInstance;
    }

    /**
     * Double-checked lookup: the lock is taken only on a miss, and the cache is read again inside
     * it, so two racing first calls still create one instance.
     */
    private static Object getInstance(Class clazz) throws InstantiationException, IllegalAccessException {
        Object o = instanceCache.get(clazz);
        if (o == null) {
            synchronized (instanceCache) {
                o = instanceCache.get(clazz);
                if (o == null) {
                    o = clazz.newInstance();
                    instanceCache.put(clazz, o);
                }
            }
        }
        return o;
    }

    private static void dispatchInvoke(final Method method,
                                       final Object[] objects,
                                       final Object target,
                                       Queue queue) {
        // A null method or target drops the call without posting anything.
        if (method == null || target == null)
            return;
        if (queue == null) {
            queue = DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT);
        }

        queue.async(new Runnable() {
            @Override
            public void run() {
                try {
                    method.invoke(target, objects);
                } catch (Exception e) {
                    // Failures surface on the queue's thread, not to the proxy's caller, which has
                    // already received null.
                    throw new RuntimeException(e);
                }
            }
        });
    }

}
