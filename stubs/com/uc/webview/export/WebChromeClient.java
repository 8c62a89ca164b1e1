package com.uc.webview.export;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Stand-in for the UC WebView SDK's WebChromeClient (not served by any registry): the system
 * WebChromeClient's callbacks, typed on the stand-in WebView, with the file chooser as
 * openFileChooser.
 */
public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        uploadFile.onReceiveValue(null);
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        openFileChooser(uploadFile);
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        openFileChooser(uploadFile, acceptType);
    }
}
