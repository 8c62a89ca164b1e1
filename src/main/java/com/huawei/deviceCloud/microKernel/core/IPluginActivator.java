/*
 * Hooks called with the plugin's own context on start and stop.
 */
package com.huawei.deviceCloud.microKernel.core;

public interface IPluginActivator {

    public void start(IPluginContext ctx) throws java.lang.Exception;

    public void stop(IPluginContext ctx) throws java.lang.Exception;

}
