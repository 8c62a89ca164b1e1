/*
 * Pluggable storage behind ApplicationBundleContext, keyed by service interface Class.
 */
package com.evtemex.atlas.library;

public interface IServiceHelper {
   public <T> T getService(Class clazz);
    public void removeService(Class clazz);
    public boolean checkService(Class clazz);
    public void putService(Class which, IBundleBase bundleBase);
}
