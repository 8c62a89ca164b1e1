package android.taobao.windvane.jsbridge;

import android.view.View;

import org.json.JSONObject;

/**
 * Stand-in for the WindVane SDK's WVCallBackContext (not served by any registry): answers one JS
 * call, by calling the page's success or failure function with the JSON given.
 */
public class WVCallBackContext {
    private final View webView;
    private final String callbackId;

    public WVCallBackContext(View webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public View getWebview() {
        return webView;
    }

    public void success() {
        success(new WVResult());
    }

    public void success(WVResult result) {
        success(result.toJsonString(WVResult.SUCCESS));
    }

    public void success(String json) {
        answer(true, json);
    }

    public void error() {
        error(new WVResult());
    }

    public void error(WVResult result) {
        error(result.toJsonString(WVResult.FAIL));
    }

    public void error(String json) {
        answer(false, json);
    }

    /** Sends the answer to the page; a context with no page (a native caller) drops it. */
    protected void answer(boolean ok, String json) {
        if (webView == null || callbackId == null) {
            return;
        }
        String arg = json == null || json.length() == 0 ? "{}" : json;
        WVJsBridge.evaluate(webView, "window.WindVane&&WindVane._done(" + JSONObject.quote(callbackId) + ","
                + ok + "," + JSONObject.quote(arg) + ")");
    }
}
