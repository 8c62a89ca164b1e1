package com.alipay.mobile.h5container.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.h5container.util.H5Utils;

/**
 * Stand-in for the Alipay H5 container's H5PageImpl (not served by any registry): a system WebView
 * page started with the activity's extras (unified by H5ParamParser). Page events, from the host
 * or from the page's window.AlipayJSBridge.call(event, params), go to the registered plugins.
 */
public class H5PageImpl implements H5Page {
    private static final String BRIDGE = "__H5Bridge__";
    /**
     * The injected bridge takes only an event and its params and returns nothing to the page. In
     * Alipay's own AlipayJSBridge.call, a third argument is a callback that receives the result.
     */
    private static final String SHIM = "window.AlipayJSBridge=window.AlipayJSBridge||{call:function(e,p){"
            + BRIDGE + ".call(String(e),JSON.stringify(p||{}));}};";

    private final Activity activity;
    private final Bundle params;
    private final H5PluginManager pluginManager = new H5PluginManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private WebView webView;
    private H5PageHandler handler;

    public H5PageImpl(Activity activity, Bundle params) {
        this.activity = activity;
        Bundle start = params != null ? params : activity.getIntent().getExtras();
        this.params = new H5ParamParser().parse(start == null ? new Bundle() : start, true);
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public Bundle getParams() {
        return params;
    }

    @Override
    public H5PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public WebView getWebView() {
        if (webView == null) {
            webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new Bridge(), BRIDGE);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    view.evaluateJavascript(SHIM, null);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    view.evaluateJavascript(SHIM, null);
                    JSONObject event = new JSONObject();
                    event.put("url", url);
                    sendIntent("h5PageFinished", event);
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    JSONObject event = new JSONObject();
                    event.put("title", title);
                    sendIntent("h5PageReceivedTitle", event);
                }
            });
        }
        return webView;
    }

    @Override
    public void applyParams() {
        String url = H5Utils.getString(params, "url");
        if (url.length() > 0) {
            loadUrl(url);
        }
    }

    @Override
    public void loadUrl(String url) {
        getWebView().loadUrl(url);
    }

    @Override
    public String getUrl() {
        return webView == null ? null : webView.getUrl();
    }

    @Override
    public void sendIntent(String event, JSONObject params) {
        pluginManager.dispatch(event, params);
    }

    @Override
    public void setHandler(H5PageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void exitPage() {
        if (handler == null || handler.shouldExit()) {
            activity.finish();
        }
    }

    /** The page's side of the JS bridge. */
    private final class Bridge {
        @JavascriptInterface
        public void call(final String event, final String params) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    sendIntent(event, H5Utils.parseObject(params));
                }
            });
        }
    }
}
