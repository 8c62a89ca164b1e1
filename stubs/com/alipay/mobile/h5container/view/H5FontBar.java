package com.alipay.mobile.h5container.view;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;

/**
 * Stand-in for the Alipay H5 container's H5FontBar (not served by any registry): sets the page's
 * text size on "setFontSize" (percent, 100 is normal).
 */
public class H5FontBar implements H5Plugin {
    private final H5Page page;

    public H5FontBar(H5Page page) {
        this.page = page;
    }

    @Override
    public boolean handleEvent(String event, JSONObject params) {
        if ("setFontSize".equals(event) && params.containsKey("size")) {
            page.getWebView().getSettings().setTextZoom(params.getIntValue("size"));
            return true;
        }
        return false;
    }
}
