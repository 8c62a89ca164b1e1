package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.graphics.Bitmap;

import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

/**
 * Stand-in for the WindVane SDK's WVUCWebViewClient (not served by any registry): sets up the JS
 * bridge in each page a WVUCWebView loads.
 */
public class WVUCWebViewClient extends WebViewClient {
    protected Context context;

    public WVUCWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (view instanceof WVUCWebView) {
            ((WVUCWebView) view).getBridge().inject();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view instanceof WVUCWebView) {
            ((WVUCWebView) view).getBridge().inject();
        }
    }
}
