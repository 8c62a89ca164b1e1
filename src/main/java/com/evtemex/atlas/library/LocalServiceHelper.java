/*
 * Proxy-free registry: a plain HashMap that hands back the stored implementation itself, so
 * removing an entry does not affect references already handed out.
 */
package com.evtemex.atlas.library;

import java.util.HashMap;

public class LocalServiceHelper implements IServiceHelper {
    private HashMap<Class, IBundleBase> serviceMap = new HashMap<Class, IBundleBase>();

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getService(Class clazz) {
        return (T) serviceMap.get(clazz);
    }

    @Override
    public void removeService(Class clazz) {
        serviceMap.remove(clazz);
    }

    @Override
    public boolean checkService(Class clazz) {
        // Uses containsKey, so a key stored with a null value still counts as present.
        return serviceMap.containsKey(clazz);
    }

    @Override
    public void putService(Class which, IBundleBase bundleBase) {
        serviceMap.put(which, bundleBase);
    }
}
