/*
 * Lazily created process-wide singleton that passes service registration and lookup, keyed by
 * interface Class, to a replaceable IServiceHelper, and logs each add and get.
 */
package com.evtemex.atlas.library;

import android.util.Log;

public class ApplicationBundleContext {
    private static ApplicationBundleContext instance;

    private IServiceHelper serviceHelper = new BundleServiceHelper();

    //传入具体的ServiceHelper，若没有传入，默认使用BundleServiceHelper。
    public void setServiceHelper(IServiceHelper helper) {
        // This replaces the helper rather than merging into it, so entries held by the previous
        // helper can no longer be reached through this context; set the helper before any
        // addService.
        serviceHelper = helper;
    }

    public static synchronized ApplicationBundleContext getInstance() {
        if (instance == null) {
            instance = new ApplicationBundleContext();
        }
        return instance;
    }

    private ApplicationBundleContext() {
    }

    /**
     * T is unchecked and inferred at the call site, so asking for the wrong type fails there with
     * ClassCastException.
     */
    public <T> T getService(Class clazz) {
        Log.i("WWImpl", "getService " + clazz);
        return serviceHelper.getService(clazz);
    }

    public void removeService(Class clazz) {
        serviceHelper.removeService(clazz);
    }
    public boolean checkService(Class clazz){
        return serviceHelper.checkService(clazz);
    }

    /**
     *
     * @param which
     *            ： 服务接口类
     * @param params
     *            ： 服务的具体实现对象
     */
    public void addService(Class which,
                           IBundleBase params) {
        Log.i("WWImpl", "addService which" + which);
        serviceHelper.putService(which,params);
    }

}
