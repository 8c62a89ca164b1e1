package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Weex SDK's WXSDKManager (not served by any registry; there is no JS engine):
 * holds the adapters, runs work on the UI thread and keeps the events fired at pages.
 */
public final class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final List<String> firedEvents = Collections.synchronizedList(new ArrayList<String>());
    private IWXHttpAdapter httpAdapter;
    private IWXImgLoaderAdapter imgLoaderAdapter;

    private WXSDKManager() {
    }

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    public void postOnUiThread(Runnable runnable, long delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }

    /** Sends an event to a page's component; kept as "instanceId/ref/type" for readers. */
    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params) {
        firedEvents.add(instanceId + "/" + ref + "/" + type);
    }

    public List<String> getFiredEvents() {
        return new ArrayList<String>(firedEvents);
    }

    public IWXHttpAdapter getIWXHttpAdapter() {
        return httpAdapter;
    }

    public void setIWXHttpAdapter(IWXHttpAdapter adapter) {
        httpAdapter = adapter;
    }

    public IWXImgLoaderAdapter getIWXImgLoaderAdapter() {
        return imgLoaderAdapter;
    }

    public void setIWXImgLoaderAdapter(IWXImgLoaderAdapter adapter) {
        imgLoaderAdapter = adapter;
    }
}
