package com.huawei.deviceCloud.microKernel.core;

/**
 * Interface of PluginFramework-Event which is use to communicate while occurs some events.
 *
 * @see IFrameworkListener
 */
public interface IFrameworkEvent {

    /**
     * Values of getType. For ALL_Plugin_STARTED the name passed is "framework", not a plugin name.
     */
    static final int ALL_Plugin_STARTED = 1;

    static final int ERROR = 2;

    static final int PLUGIN_STARTED = 3;

    public String getPluginName();

    public int getType();

}
