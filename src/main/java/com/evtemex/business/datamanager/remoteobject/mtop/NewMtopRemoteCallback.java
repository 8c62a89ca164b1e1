/*
 * Narrows MtopRemoteCallback to a payload typed as T: onReturn throws
 * UnsupportedOperationException, and subclasses implement onNewMtopReturn instead.
 */
package com.evtemex.business.datamanager.remoteobject.mtop;

import com.evtemex.business.datamanager.remoteobject.core.RemoteContext;

import java.util.Map;

public abstract class NewMtopRemoteCallback<T> extends MtopRemoteCallback {
    @Override
    public void onReturn(RemoteContext context, Map<String, Object> state, MtopBaseReturn mbr, String cacheKey) {
        throw new UnsupportedOperationException("Please Use onNewMtopReturn");
    }

    /**
     * Unlike onReturn, this hook takes no cacheKey.
     */
    public abstract void onNewMtopReturn(RemoteContext context, Map<String, Object> state,
            MtopBaseReturn<T> returnObject);
}
