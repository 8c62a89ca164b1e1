package com.alipay.mobile.h5container.ui;

import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;

/**
 * Stand-in for the Alipay H5 container's H5WebContent (not served by any registry): shows the
 * page's WebView; back goes back in its history, or closes the page at its start; "h5PageClosed"
 * destroys it.
 */
public class H5WebContent implements H5Plugin {
    private final H5Page page;

    public H5WebContent(H5Page page) {
        this.page = page;
    }

    public View getContent() {
        return page.getWebView();
    }

    @Override
    public boolean handleEvent(String event, JSONObject params) {
        WebView webView = page.getWebView();
        if ("h5PagePhysicalBack".equals(event) || "back".equals(event)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                page.exitPage();
            }
            return true;
        }
        if ("h5PageClosed".equals(event)) {
            webView.destroy();
            return true;
        }
        return false;
    }
}
