package android.taobao.windvane.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Part of the stand-in for the WindVane SDK (not served by any registry): the JS bridge of one web
 * view. Pages call window.WindVane.call(plugin, method, params, success, failure); the call passes
 * the registered checks and goes to the plugin's execute on the main thread.
 */
public final class WVJsBridge {
    private static final String NAME = "__WindVane__";
    private static final String SHIM = "window.WindVane=window.WindVane||{_cb:{},_id:0,"
            + "call:function(o,m,p,s,f){var id=String(++this._id);this._cb[id]=[s,f];"
            + NAME + ".call(o,m,typeof p==='string'?p:JSON.stringify(p||{}),id);},"
            + "_done:function(id,ok,r){var c=this._cb[id];delete this._cb[id];"
            + "var d;try{d=JSON.parse(r);}catch(e){d=r;}if(c&&c[ok?0:1]){c[ok?0:1](d);}}};";

    private final WebView core;
    private final View owner;
    private final WVPluginEntryManager entries;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Binds a bridge to core, the system WebView that shows the page of owner. */
    public WVJsBridge(WebView core, View owner) {
        this.core = core;
        this.owner = owner;
        this.entries = new WVPluginEntryManager(owner.getContext(), owner);
        core.addJavascriptInterface(this, NAME);
    }

    public WVPluginEntryManager getEntries() {
        return entries;
    }

    /** Defines window.WindVane in the page shown. */
    public void inject() {
        core.evaluateJavascript(SHIM, null);
    }

    @JavascriptInterface
    public void call(final String objectName, final String methodName, final String params, final String callbackId) {
        main.post(new Runnable() {
            @Override
            public void run() {
                dispatch(objectName, methodName, params, callbackId);
            }
        });
    }

    /** Runs one JS API call; a refused or unknown call answers the page's failure function. */
    public void dispatch(String objectName, String methodName, String params, String callbackId) {
        WVCallBackContext callback = new WVCallBackContext(owner, callbackId);
        if (!WVJsbridgeService.isAllowed(core.getUrl(), objectName, methodName, params)) {
            callback.error("{\"ret\":\"HY_NO_PERMISSION\"}");
            return;
        }
        WVCallMethodContext call = new WVCallMethodContext();
        call.objectName = objectName;
        call.methodName = methodName;
        call.params = params;
        if (!entries.execute(call, callback)) {
            callback.error("{\"ret\":\"HY_NO_HANDLER\"}");
        }
    }

    /** Runs script in the page of a WindVane web view, on the main thread. */
    static void evaluate(final View webView, final String script) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (webView instanceof WebView) {
                    ((WebView) webView).evaluateJavascript(script, null);
                } else if (webView instanceof com.uc.webview.export.WebView) {
                    ((com.uc.webview.export.WebView) webView).evaluateJavascript(script, null);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
    }
}
