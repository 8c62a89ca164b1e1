/*
 * Opens a scan page from a Weex script and returns its result through a JS callback. Both entry
 * points register the module on the default EventBus, keep the callback and navigate to a scan
 * route. onEvent receives the ScanResultEvent, invokes the callback with {"data": result}, then
 * unregisters and clears the callback. onActivityDestroy also unregisters and clears it.
 */
package com.evtemex.aliweex.adapter.module;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.evtemex.aliweex.event.ScanResultEvent;
import com.evtemex.nav.NavUtil;

import de.greenrobot.event.EventBus;

public class WXScanModule extends WXModule {

    private JSCallback callback;

    @JSMethod
    public void startScan(String params, JSCallback callback) {
        // The isRegistered check stops a repeated call from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.callback = callback;
        Context context = mWXSDKInstance.getContext();
        if (context != null) {
            NavUtil.navigateWithFlags(context, "miaojie://parking/scan", 101);
        }
    }

    /**
     * 跳新版扫一扫
     * 回调数据:	{data:xxxx}
     */
    @JSMethod
    public void scanWithoutInput(JSCallback callback) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.callback = callback;
        Context context = mWXSDKInstance.getContext();
        if (context != null) {
            NavUtil.navigateWithFlags(context, "miaojie://common/scan", 101);
        }
    }

    /**
     * EventBus finds this handler by its onEvent name and event type. Unregistering here delivers
     * one result per scan request.
     */
    public void onEvent(ScanResultEvent event) {
        JSONObject object = new JSONObject();
        object.put("data", event.getResult());
        callback.invoke(object.toJSONString());
        EventBus.getDefault().unregister(this);
        this.callback = null;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        this.callback = null;
    }
}
