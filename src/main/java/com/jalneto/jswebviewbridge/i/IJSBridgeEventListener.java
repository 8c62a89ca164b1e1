/*
 * Receives bridge requests, which name an ability with data and a response callback, plus callback
 * data by id.
 */
package com.jalneto.jswebviewbridge.i;

import com.jalneto.jswebviewbridge.WVJBWebViewClient;

public interface IJSBridgeEventListener {

    public void jbRequestHandler(String ability, Object obj, WVJBWebViewClient.WVJBResponseCallback callback);

    public void jbCalCallback(String callbackid, Object data);

}
