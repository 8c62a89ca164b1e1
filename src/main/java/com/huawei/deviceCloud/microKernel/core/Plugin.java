/*
 * Holds one deployable plugin: its manifest properties, read from the source file by the full
 * constructor, plus the class loader, activator, context and integer state that
 * MicroKernelFramework sets while starting and stopping it. start and uninstall go through the
 * framework reference, while stop uses the framework's static stopPlugin. The manifest getters
 * return null when a key is absent.
 */
package com.huawei.deviceCloud.microKernel.core;

import java.util.HashMap;
import java.util.Map;

/**
 * A Plugin is the unit of deployment in the Micro Kernel.
 */
public class Plugin {

    private ClassLoader classLoader;

    private MicroKernelFramework framework = null;

    /**
     * 1 uninstalled, 2 started, 3 installed but not started; the framework moves it between these
     * values.
     */
    private int state;

    private IPluginActivator activator = null;

    private IPluginContext pluginContext = null;

    /**
     * Manifest key/value pairs; replaced by ManifestReader's result in the full constructor and
     * left empty by the no-argument one.
     */
    private Map properties = new HashMap();

    private PluginEnvInfo envInfo = null;

    /**
     * Leaves framework and envInfo null, so start, uninstall and the path getters need the other
     * constructor.
     */
    public Plugin() {
    }

    public Plugin(MicroKernelFramework framework, PluginEnvInfo envInfo) throws PluginException {

        this.framework = framework;

        this.envInfo = envInfo;

        properties = ManifestReader.readManifest(envInfo.getSourcePath());

        // 1: uninstalled
        state = 1;
    }

    final String getSourcePath() {
        return envInfo.getSourcePath();
    }

    final void setState(int state) {
        this.state = state;
    }

    final void setPluginActivator(IPluginActivator activator) {
        this.activator = activator;
    }

    final void setPluginContext(IPluginContext pluginContext) {
        this.pluginContext = pluginContext;
    }

    final void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    final String getDexPath() {
        return envInfo.getDexPath();
    }

    /**
     * Calls equals on the Activator value, so that key must be present in the manifest; any value
     * except the empty string counts as an activator.
     */
    final boolean hasActivator() {
        return !getActivator().equals("");
    }

    public String getActivator() {
        return (String)properties.get("Activator");
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public java.lang.String getDescription() {
        return (String)properties.get("Discription");
    }

    public String getName() {
        return (String)properties.get("Name");
    }

    public IPluginActivator getPluginActivator() {
        return activator;
    }

    public IPluginContext getPluginContext() {
        return pluginContext;
    }

    public PluginEnvInfo getPluginEnvInfo() {
        return envInfo;
    }

    public int getState() {
        return state;
    }

    public java.lang.String getType() {
        return (String)properties.get("Type");
    }

    public String getVersion() {
        return (String)properties.get("Version");
    }

    public void start() throws PluginException {
            framework.startPlugin(this);
    }

    /**
     * A static call, so it does not touch the framework field and works even for a plugin built
     * with the no-argument constructor.
     */
    public void stop() throws PluginException {
        MicroKernelFramework.stopPlugin(this);
    }

    @Override
    public String toString() {
        return "PluginName: " + getName() + "   version: " + getVersion();
    }

    public void uninstall() throws PluginException {
        framework.uninstallPlugin(this);
    }
}
