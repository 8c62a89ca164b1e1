/*
 * Receives page-load events passed on from a web view client: page start and finish, load errors,
 * SSL errors, and requests that may be intercepted.
 */
package com.jalneto.i;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface IWebviewClientCallback {

    /**
     * webview 开始加载页面调用
     *
     * @param webView
     * @param url
     * @param bitmap
     */
    public void onPageStarted(WebView webView, String url, Bitmap bitmap);

    /**
     * webview 加载页面完成调用
     *
     * @param webView
     * @param url
     */
    public void onPageFinished(WebView webView, String url);

    /**
     * Uses the four-argument error form, with an integer error code and the failing url.
     */
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    public boolean onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

    public WebResourceResponse shouldInterceptRequest(WebView view, String url);
}
