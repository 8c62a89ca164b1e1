/*
 * Hands out EasyMtopSDK contexts bound to a MtopExtSDKHandler. getContext looks up the handler
 * registered under a key and falls back to the shared singleton. getDefaultContext uses the
 * handler's simple class name as that key, and createContext wraps whatever handler it is given.
 */
package com.evtemex.business.datamanager.remoteobject.mtopsdk.ext;

import com.evtemex.business.datamanager.remoteobject.core.BaseHandler;
import com.evtemex.business.datamanager.remoteobject.core.RemoteHandler;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopRemoteCallback;
import com.evtemex.business.datamanager.remoteobject.mtopsdk.EasyMtopSDK;
import com.evtemex.business.datamanager.remoteobject.mtopsdk.MtopSDKInfo;

public class EasyMtopExtSDK {

    public static EasyMtopSDK.Context getContext(String key) {
        RemoteHandler remoteHandler = BaseHandler.getHandler(key);
        // A missing handler, or a handler of another type under this key, is replaced by the
        // shared instance, so the cast below cannot fail.
        if (remoteHandler == null || !(remoteHandler instanceof MtopExtSDKHandler)) {
            remoteHandler = MtopExtSDKHandler.getMtop();
        }

        MtopExtSDKHandler mtop = (MtopExtSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback>) remoteHandler;
        return createContext(mtop);
    }

    public static EasyMtopSDK.Context getDefaultContext() {
        return getContext(MtopExtSDKHandler.class.getSimpleName());
    }

    public static EasyMtopSDK.Context createContext(MtopExtSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> mtopHandler) {

        // Each call builds a new Context; contexts are not cached.
        return new EasyMtopSDK.Context(mtopHandler);
    }
}
