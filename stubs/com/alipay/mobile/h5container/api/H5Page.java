package com.alipay.mobile.h5container.api;

import android.os.Bundle;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the Alipay H5 container's H5Page (not served by any registry): one web page with
 * its start parameters and plugins.
 */
public interface H5Page {
    Bundle getParams();

    /** Loads the "url" start parameter. */
    void applyParams();

    void loadUrl(String url);

    String getUrl();

    WebView getWebView();

    H5PluginManager getPluginManager();

    /** Sends an event to the page's plugins. */
    void sendIntent(String event, JSONObject params);

    void setHandler(H5PageHandler handler);

    /** Closes the page, if its handler lets it. */
    void exitPage();

    /** Decides whether the page may close. */
    interface H5PageHandler {
        boolean shouldExit();
    }
}
