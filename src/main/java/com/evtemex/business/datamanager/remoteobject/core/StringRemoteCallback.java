/*
 * Callback base for handlers that deliver the response body as a string together with its headers.
 */
package com.evtemex.business.datamanager.remoteobject.core;

import java.util.Map;

public abstract class StringRemoteCallback extends SimpleRemoteCallback {

    public abstract void onStringReturn2(RemoteContext ctx, Map<String, Object> headers, String content);

}
