package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the Alipay H5 container (not served by any registry): the plugins of a
 * page, which get each page event in the order they were registered.
 */
public class H5PluginManager {
    private final List<H5Plugin> plugins = new ArrayList<H5Plugin>();

    public void register(H5Plugin plugin) {
        plugins.add(plugin);
    }

    /** Sends the event to every plugin; returns whether one handled it. */
    public boolean dispatch(String event, JSONObject params) {
        boolean handled = false;
        for (H5Plugin plugin : new ArrayList<H5Plugin>(plugins)) {
            handled |= plugin.handleEvent(event, params == null ? new JSONObject() : params);
        }
        return handled;
    }
}
