package com.huawei.deviceCloud.microKernel.core;

/**
 * FrameworkListener interface is used to receive <code>FrameworkEvent</code>s.
 *
 * <p>
 * FrameworkListener objects are registered with {@link IPluginContext#addFrameworkListener}.
 * Registered FrameworkListener objects are called through {@link IFrameworkEvent} objects
 */
public interface IFrameworkListener {

    /**
     * MicroKernelFramework fires PLUGIN_STARTED or ERROR for each plugin, then ALL_Plugin_STARTED
     * after a full start order.
     */
    public void frameworkEvent(IFrameworkEvent event);
}
