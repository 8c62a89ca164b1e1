/*
 * Prepares a WindVane plugin call from a Weex script. Each call sets up the WindVane API and the
 * mtop plugin registration, creates one WVPluginEntryManager when none exists yet and keeps it on
 * the module. It then fills a WVCallMethodContext with the class, method and data read from the
 * JSON parameter.
 */
package com.evtemex.aliweex.adapter.module;

import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.jsbridge.api.WVAPI;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.mtop.MtopWVPluginRegister;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.evtemex.aliweex.utils.Log;

public class WXWindVaneModule extends WXModule {

    private static final String TAG = "weex.WXWindVaneModule";
    WVPluginEntryManager entryManager;

    @WXModuleAnno
    public void call(String param, String callback) {
        Log.d(TAG, "call() called with: param = [" + param + "], callback = [" + callback + "]");
        // Setup and registration run on every call, not only the first.
        WVAPI.setup();
        MtopWVPluginRegister.register();
        if (entryManager == null) {
            // Created once per module instance with null arguments and reused by later calls.
            entryManager = new WVPluginEntryManager(null, null);
        }

        WVCallMethodContext WVContext = new WVCallMethodContext();

        // parseObject returns null for a null or empty string, and the context fields then stay
        // unset. "data" is read as a string, so an object value becomes its JSON text.
        JSONObject paramObject = JSON.parseObject(param);
        if (paramObject != null) {
            WVContext.objectName = paramObject.getString("class");
            WVContext.methodName = paramObject.getString("method");
            WVContext.params = paramObject.getString("data");
        }

    }
}
