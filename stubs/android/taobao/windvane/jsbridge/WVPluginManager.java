package android.taobao.windvane.jsbridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the WindVane SDK's WVPluginManager (not served by any registry): the plugin classes
 * that pages may call, by name.
 */
public final class WVPluginManager {
    private static final Map<String, Class<? extends WVApiPlugin>> PLUGINS =
            new ConcurrentHashMap<String, Class<? extends WVApiPlugin>>();

    private WVPluginManager() {
    }

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> pluginClass) {
        PLUGINS.put(name, pluginClass);
    }

    /** A new instance of the plugin registered under name, or null. */
    public static WVApiPlugin createPlugin(String name) {
        Class<? extends WVApiPlugin> pluginClass = PLUGINS.get(name);
        if (pluginClass == null) {
            return null;
        }
        try {
            return pluginClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create plugin " + name, e);
        }
    }
}
