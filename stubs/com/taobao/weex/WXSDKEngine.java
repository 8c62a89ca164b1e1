package com.taobao.weex;

import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.common.WXModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Weex SDK's WXSDKEngine (not served by any registry; there is no JS engine):
 * keeps the modules, components and navigation bar setter registered.
 */
public final class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> MODULES = new ConcurrentHashMap<String, Class<? extends WXModule>>();
    private static final Map<String, Class<?>> COMPONENTS = new ConcurrentHashMap<String, Class<?>>();
    private static IActivityNavBarSetter activityNavBarSetter;
    private static int reloads;

    private WXSDKEngine() {
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) {
        MODULES.put(name, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<?> componentClass) {
        COMPONENTS.put(type, componentClass);
        return true;
    }

    public static Class<? extends WXModule> getModule(String name) {
        return MODULES.get(name);
    }

    public static Class<?> getComponent(String type) {
        return COMPONENTS.get(type);
    }

    public static void setActivityNavBarSetter(IActivityNavBarSetter setter) {
        activityNavBarSetter = setter;
    }

    public static IActivityNavBarSetter getActivityNavBarSetter() {
        return activityNavBarSetter;
    }

    /** Restarts the JS framework; with no engine this only counts the restarts. */
    public static void reload() {
        reloads++;
    }

    public static int getReloadCount() {
        return reloads;
    }
}
