/*
 * A frame holding a system WebView built in the constructor: navigation, settings and script calls
 * go to it, and its page and chrome callbacks reach whichever UC-typed client is set, with a
 * default client standing in for null.
 */
package com.uc.webview.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.widget.FrameLayout;

/**
 * Stand-in for the UC WebView SDK's WebView (not served by any registry): a frame around the
 * system android.webkit.WebView, which loads what it is given. The UC-typed clients get the
 * system WebView's callbacks.
 */
public class WebView extends FrameLayout {
    /** The core type reported: the system WebView, not UC's own core. */
    public static final int CORE_TYPE_SYSTEM = 2;

    private final android.webkit.WebView core;
    private WebSettings settings;
    private WebViewClient webViewClient = new WebViewClient();
    private WebChromeClient webChromeClient = new WebChromeClient();

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        core = new android.webkit.WebView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                coreOnScrollChanged(l, t, oldl, oldt);
            }
        };
        addView(core, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        core.setWebViewClient(new CoreClient());
        core.setWebChromeClient(new CoreChromeClient());
    }

    /**
     * Returns a fixed value in this stub, so callers always see the system core.
     */
    public static int getCoreType() {
        return CORE_TYPE_SYSTEM;
    }

    /** The system WebView inside. */
    public android.webkit.WebView getCoreView() {
        return core;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return coreDispatchTouchEvent(ev);
    }

    /** Touch dispatch, for subclasses to hook. */
    public boolean coreDispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /** Called when the page scrolls, for subclasses to hook. */
    public void coreOnScrollChanged(int l, int t, int oldl, int oldt) {
    }

    public WebSettings getSettings() {
        if (settings == null) {
            settings = new WebSettings(core.getSettings());
        }
        return settings;
    }

    public void setWebViewClient(WebViewClient client) {
        webViewClient = client == null ? new WebViewClient() : client;
    }

    public void setWebChromeClient(WebChromeClient client) {
        webChromeClient = client == null ? new WebChromeClient() : client;
    }

    public void loadUrl(String url) {
        core.loadUrl(url);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        core.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void reload() {
        core.reload();
    }

    public void stopLoading() {
        core.stopLoading();
    }

    public String getUrl() {
        return core.getUrl();
    }

    public String getTitle() {
        return core.getTitle();
    }

    public boolean canGoBack() {
        return core.canGoBack();
    }

    public boolean canGoForward() {
        return core.canGoForward();
    }

    public void goBack() {
        core.goBack();
    }

    public void goForward() {
        core.goForward();
    }

    public void clearHistory() {
        core.clearHistory();
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        core.evaluateJavascript(script, resultCallback);
    }

    public void addJavascriptInterface(Object object, String name) {
        core.addJavascriptInterface(object, name);
    }

    public HitTestResult getHitTestResult() {
        android.webkit.WebView.HitTestResult result = core.getHitTestResult();
        return result == null ? null : new HitTestResult(result.getType(), result.getExtra());
    }

    public void onPause() {
        core.onPause();
    }

    public void onResume() {
        core.onResume();
    }

    public void destroy() {
        core.destroy();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Scrolls the inner page instead of this frame.
        core.scrollTo(x, y);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        core.setBackgroundColor(color);
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        // Applies only to the inner WebView; the frame's own scroll bar flag stays unchanged.
        core.setHorizontalScrollBarEnabled(enabled);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        core.setVerticalScrollBarEnabled(enabled);
    }

    /** What was under a long press; the type constants are the system WebView's. */
    public static class HitTestResult {
        public static final int UNKNOWN_TYPE = android.webkit.WebView.HitTestResult.UNKNOWN_TYPE;
        public static final int IMAGE_TYPE = android.webkit.WebView.HitTestResult.IMAGE_TYPE;
        public static final int SRC_IMAGE_ANCHOR_TYPE = android.webkit.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;

        private final int type;
        private final String extra;

        public HitTestResult(int type, String extra) {
            this.type = type;
            this.extra = extra;
        }

        public int getType() {
            return type;
        }

        public String getExtra() {
            return extra;
        }
    }

    /** Hands the system WebView's page callbacks to the UC-typed client. */
    private final class CoreClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return webViewClient.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
            return webViewClient.shouldOverrideUrlLoading(WebView.this, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            webViewClient.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            webViewClient.onPageFinished(WebView.this, url);
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            webViewClient.onReceivedError(WebView.this, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, SslError error) {
            webViewClient.onReceivedSslError(WebView.this, new SslErrorHandler(handler), error);
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
            return webViewClient.shouldInterceptRequest(WebView.this, url);
        }
    }

    /** Hands the system WebView's chrome callbacks to the UC-typed client. */
    private final class CoreChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            webChromeClient.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            webChromeClient.onReceivedTitle(WebView.this, title);
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView view, final ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams params) {
            // Passes on only the first accept type, or an empty string when there is none, and
            // "camera" when capture is enabled; returning true tells the system WebView the
            // callback will be answered, and the default openFileChooser answers it at once with
            // null.
            String[] types = params.getAcceptTypes();
            webChromeClient.openFileChooser(new ValueCallback<Uri>() {
                @Override
                public void onReceiveValue(Uri value) {
                    // A single chosen Uri becomes a one-element array, and null is passed on as
                    // null, which the system reads as a cancelled choice.
                    filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
                }
            }, types == null || types.length == 0 ? "" : types[0], params.isCaptureEnabled() ? "camera" : "");
            return true;
        }
    }
}
