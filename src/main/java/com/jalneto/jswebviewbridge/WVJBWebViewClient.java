package com.jalneto.jswebviewbridge;

import android.webkit.WebViewClient;

/**
 * WebViewClient of the JS bridge between the page and the app.
 */
public class WVJBWebViewClient extends WebViewClient {

    /**
     * Hands the app's answer back to the page that sent a request.
     */
    public interface WVJBResponseCallback {
        void callback(Object data);
    }
}
