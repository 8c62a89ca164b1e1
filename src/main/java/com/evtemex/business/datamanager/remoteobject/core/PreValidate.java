/*
 * Gate run first in BaseHandler.request; false drops the request silently.
 */
package com.evtemex.business.datamanager.remoteobject.core;

public interface PreValidate {
    public boolean preValidate(RemoteHandler handler,RemoteContext ctx);
}
