/*
 * Input types that name the handler RemoteContext.sendRequest should dispatch to.
 */
package com.evtemex.business.datamanager.remoteobject.core;

/**
 * 实现此接口，可以直接sendRequest访问远程资源
 */

public interface HasHandler {
    public BaseHandler requestHandler();
}
