package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the WindVane SDK's WVPluginEntryManager (not served by any registry): the plugin
 * objects of one web view, created from WVPluginManager on first use or added by the view.
 */
public class WVPluginEntryManager {
    private final Context context;
    private final View webView;
    private final Map<String, WVApiPlugin> entries = new HashMap<String, WVApiPlugin>();

    public WVPluginEntryManager(Context context, View webView) {
        this.context = context;
        this.webView = webView;
    }

    public synchronized void addEntry(String name, WVApiPlugin plugin) {
        plugin.initialize(context, webView);
        entries.put(name, plugin);
    }

    /** The plugin under name, or null when none is registered. */
    public synchronized WVApiPlugin getEntry(String name) {
        WVApiPlugin plugin = entries.get(name);
        if (plugin == null) {
            plugin = WVPluginManager.createPlugin(name);
            if (plugin != null) {
                addEntry(name, plugin);
            }
        }
        return plugin;
    }

    /** Runs the call on the named plugin; false when there is none or it has no such method. */
    public boolean execute(WVCallMethodContext call, WVCallBackContext callback) {
        WVApiPlugin plugin = getEntry(call.objectName);
        return plugin != null && plugin.execute(call.methodName, call.params, callback);
    }

    public synchronized void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        for (WVApiPlugin plugin : entries.values()) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }
}
