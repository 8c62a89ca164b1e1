package com.uc.webview.export;

import java.io.InputStream;

/**
 * Stand-in for the UC WebView SDK's WebResourceResponse (not served by any registry): the system
 * WebView's response class, which the stand-in WebView hands on as it is.
 */
public class WebResourceResponse extends android.webkit.WebResourceResponse {
    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
