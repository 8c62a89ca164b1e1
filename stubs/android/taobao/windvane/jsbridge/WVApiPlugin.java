package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Stand-in for the WindVane SDK's WVApiPlugin (not served by any registry): a JS API object that
 * pages call through the bridge; execute answers through the callback context.
 */
public abstract class WVApiPlugin {
    protected Context mContext;
    protected View mWebView;

    /** Binds the plugin to the web view that calls it. */
    public void initialize(Context context, View webView) {
        mContext = context;
        mWebView = webView;
    }

    /** Runs a method; returns false when the plugin has no such method. */
    public abstract boolean execute(String action, String params, WVCallBackContext callback);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
