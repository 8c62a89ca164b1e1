package android.taobao.windvane.extra.uc;

import com.uc.webview.export.WebChromeClient;

/**
 * Stand-in for the WindVane SDK's WVUCWebChromeClient (not served by any registry): the UC-typed
 * chrome client with nothing added.
 */
public class WVUCWebChromeClient extends WebChromeClient {
}
