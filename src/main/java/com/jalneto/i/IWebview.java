/*
 * Extends the web view helper with JS bridge handler calls and registration, a default script
 * interface, and replaceable client and chrome callbacks.
 */
package com.jalneto.i;

import android.webkit.WebChromeClient;

import com.jalneto.jswebviewbridge.i.IJSBridgeEventListener;

import java.util.ArrayList;

/**
 * 功  能：web基本接口定义
 */
public interface IWebview extends IWebviewAssister {


    public void callJBHandler(String handlerName, Object obj, IJSBridgeEventListener jsInterface);

    public void registerJBHandler(String handlerName, IJSBridgeEventListener jsInterface);

    /**
     * Takes a list of handler names with one shared listener, the batch form of registerJBHandler.
     */
    public void registerJBHandlers(ArrayList<String> handlerName, IJSBridgeEventListener jsInterface);

    public void registerDefaultJS(IJavaScriptInterface jsInterface);

    /**
     * 设置webviewClient回调的处理
     *
     * @param jbWebviewClient
     */
    public void setJBWebviewClient(IWebviewClientCallback jbWebviewClient);

    /**
     * 设置WebChromeClient
     *
     * @param jbWebviewClient
     */
    public void setWebChromeClient(WebChromeClient jbWebviewClient);
}
