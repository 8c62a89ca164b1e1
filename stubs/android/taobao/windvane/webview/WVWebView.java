package android.taobao.windvane.webview;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for the WindVane SDK's WVWebView (not served by any registry): the system WebView with
 * the WindVane JS bridge, whose plugins are the registered ones and those added here.
 */
public class WVWebView extends WebView {
    private final WVJsBridge bridge;
    private WVUIModel wvUIModel;

    public WVWebView(Context context) {
        this(context, null);
    }

    public WVWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        bridge = new WVJsBridge(this, this);
        setWebViewClient(new WVWebViewClient(context));
    }

    public WVJsBridge getBridge() {
        return bridge;
    }

    public void addJsObject(String name, WVApiPlugin plugin) {
        bridge.getEntries().addEntry(name, plugin);
    }

    public WVUIModel getWvUIModel() {
        if (wvUIModel == null) {
            wvUIModel = new WVUIModel(getContext(), this);
        }
        return wvUIModel;
    }
}
