/*
 * Forwards a log line from a Weex script to the app's log utility under the "Weex" tag, with the
 * level taken from the parameters.
 */
package com.evtemex.aliweex.adapter.module;

import android.text.TextUtils;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.evtemex.utils.LogUtil;

import org.json.JSONObject;

/**
 * wx tlog </br>
 */

public class WXTlog extends WXModule {

    @JSMethod
    public void weexTlog(String params, JSCallback callback) {
        try {
            // Both "level" and "content" are required by getString. If either is missing, or
            // params is not JSON, the exception is swallowed and nothing is logged. Empty content
            // is skipped as well.
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonObject = new JSONObject(params);
                String level = jsonObject.getString("level");
                String content = jsonObject.getString("content");
                if (!TextUtils.isEmpty(content)) {
                    // An empty level logs at debug. Matching is case-sensitive, so "Error" also
                    // goes to debug rather than error.
                    if (TextUtils.isEmpty(level)) {
                        LogUtil.logDebugToTlog("Weex", content);
                    } else {
                        if (level.equals("debug")) {
                            LogUtil.logDebugToTlog("Weex", content);
                        } else if (level.equals("info")) {
                            LogUtil.logInfoToTlog("Weex", content);
                        } else if (level.equals("error")) {
                            LogUtil.logErrorToTlog("Weex", content);
                        } else {//其余的类型(例如warn类型)均按debug级别记录日志
                            LogUtil.logDebugToTlog("Weex", content);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
