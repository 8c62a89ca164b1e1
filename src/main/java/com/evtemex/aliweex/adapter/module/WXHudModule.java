/*
 * Shows the msg field of a JSON options string as a toast through ViewUtil.
 */
package com.evtemex.aliweex.adapter.module;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.evtemex.utils.ViewUtil;

public class WXHudModule extends WXModule {

    @JSMethod
    public void show(String options) {
        String msg = ((JSONObject) JSONObject.parse(options)).getString("msg");
        ViewUtil.showToast(msg);
    }
}
