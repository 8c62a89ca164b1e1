package com.taobao.weex.bridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Weex SDK's WXBridgeManager (not served by any registry; there is no JS engine):
 * keeps the callbacks sent to pages, as "instanceId/callbackId/data".
 */
public final class WXBridgeManager {
    private static final WXBridgeManager INSTANCE = new WXBridgeManager();

    private final List<String> callbacks = Collections.synchronizedList(new ArrayList<String>());

    private WXBridgeManager() {
    }

    public static WXBridgeManager getInstance() {
        return INSTANCE;
    }

    public void callback(String instanceId, String callbackId, String data) {
        callbacks.add(instanceId + "/" + callbackId + "/" + data);
    }

    public List<String> getCallbacks() {
        return new ArrayList<String>(callbacks);
    }
}
