/*
 * Registry that keeps each service behind a JDK dynamic proxy so it can be cut off later.
 * putService wraps the implementation in a DynamicProxy handler, cacheService stores the proxy and
 * its handler as ServiceData under the interface key, getService hands out the proxy, and
 * removeService releases the handler before dropping the entry.
 */
package com.evtemex.atlas.library;

import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class BundleServiceHelper implements IServiceHelper {
    private Map<Class, ServiceData> serviceMap = new HashMap<Class, ServiceData>();

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getService(Class clazz) {
        Log.i(
                "WWImpl",
                "BundleServiceHelper getService  "
                        + toString()
                        + " "
                        + serviceMap);
        return serviceMap.get(clazz) != null ? (T) serviceMap.get(clazz).bundle : null;
    }

    @Override
    public void removeService(Class clazz) {
        if (serviceMap.get(clazz) != null) {
            // Released first, so any proxy a caller still holds stops working: its calls return
            // null, and methods with primitive return types then throw NullPointerException.
            serviceMap.get(clazz).proxy.release();
            Log.i("WWImpl", "BundleServiceHelper removeService  which " + clazz );
            Log.i(
                    "WWImpl",
                    "BundleServiceHelper removeService  "
                            + toString()
                            + " "
                            + serviceMap);
            serviceMap.remove(clazz);
        }

    }

    private void cacheService(Class which, DynamicProxy proxy, IBundleBase instance, Object extra) {
        ServiceData data = new ServiceData();
        data.bundle = instance;
        data.proxy = proxy;
        data.extra = extra;
        // A repeated key overwrites the entry without releasing the earlier handler, so proxies
        // handed out before keep forwarding to the old implementation.
        serviceMap.put(which, data);
        Log.i(
                "WWImpl",
                "BundleServiceHelper addServiceToCache  "
                        + toString()
                        + " "
                        + serviceMap);

    }

    @Override
    public boolean checkService(Class clazz){
        return serviceMap.get(clazz)!=null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void putService(Class which, IBundleBase bundleBase) {
        DynamicProxy proxy = new DynamicProxy(bundleBase);
        Class clazz = bundleBase.getClass();
        // getInterfaces lists only interfaces declared directly on the concrete class. That class
        // must therefore declare an interface that is or extends IBundleBase, or the cast below
        // throws ClassCastException, and callers must cast results to an interface, never to the
        // class.
        Object proxyInstance = Proxy.newProxyInstance(clazz.getClassLoader(),
                clazz.getInterfaces(), proxy);
        cacheService(which, proxy, (IBundleBase) proxyInstance, null);
    }

}
