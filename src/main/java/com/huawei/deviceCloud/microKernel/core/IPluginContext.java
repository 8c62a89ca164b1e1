/*
 * Declares the plugin-facing view of the framework: adding and removing framework and service
 * listeners, looking up and installing plugins, reading resources by name, and a service registry
 * keyed by any object, where getService returns a list for one key.
 */
package com.huawei.deviceCloud.microKernel.core;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;

public interface IPluginContext {

    public void addFrameworkListener(IFrameworkListener listener);

    public void addServiceListener(IServiceListener listener);

    public Context getAppContext();

    public MicroKernelFramework getFramework();

    public Plugin getPlugin();

    public Plugin getPlugin(String pluginName);

    public Plugin[] getPlugins();

    public InputStream getResource(String name) throws Exception;

    /**
     * Takes a resource name plus a type, such as the layout, drawable or string type names in
     * Constants.
     */
    public int getResourceId(java.lang.String name, java.lang.String type);

    public ArrayList getService(Object key);

    public Plugin installPlugin(Plugin plugin);

    public void registerService(Object key, Object obj);

    public void removeAllServiceListener();

    public void removeFrameworkListener(IFrameworkListener listener);

    public void removeServiceListener(IServiceListener listener);

    public void unRegisterAllService();

    public void unRegisterService(Object key);
}
