package com.uc.webview.export;

/**
 * Stand-in for the UC WebView SDK's SslErrorHandler (not served by any registry): passes the
 * answer on to the system WebView's handler.
 */
public class SslErrorHandler {
    private final android.webkit.SslErrorHandler handler;

    public SslErrorHandler(android.webkit.SslErrorHandler handler) {
        this.handler = handler;
    }

    public void cancel() {
        handler.cancel();
    }

    public void proceed() {
        handler.proceed();
    }
}
