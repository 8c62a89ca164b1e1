/*
 * Produces a signature string for request data in the context of a given request.
 */
package com.evtemex.business.datamanager.remoteobject.core;

/**
 * 对请求数据进行签名的接口
 */

public interface Sign<D, I, P, C extends RemoteCallback> {
    public String sign(RemoteContext<I, P, C> ctx, D data);
}
