/*
 * Hands out EasyContext instances from one process-wide factory, which must be installed through
 * setFactory before the first getContext call. Both methods lock the class, so installing the
 * factory and reading it never interleave.
 */
package com.evtemex.business.datamanager.remoteobject.easy;

import com.evtemex.business.datamanager.remoteobject.mtop.MtopInfo;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopRemoteCallback;

import org.jetbrains.annotations.NotNull;

public class JustEasy {

    private static EasyContextFactory factory;

    public static synchronized void setFactory(@NotNull final EasyContextFactory factory) {
        JustEasy.factory = factory;
    }

    @SuppressWarnings("unchecked")
    public static synchronized EasyContext<MtopInfo, MtopRemoteCallback> getContext() {
        // Fails fast with an exception when no factory has been installed, rather than returning
        // null.
        if (factory == null) {
            throw new IllegalArgumentException("Null EASY_CONTEXT_FACTORY");
        }
        final EasyContext<MtopInfo, MtopRemoteCallback> easyContext = factory.create();
        if (easyContext == null) {
            throw new IllegalArgumentException("Null EasyContext");
        }
        return easyContext;
    }

    public static interface EasyContextFactory {
        @NotNull
        EasyContext create();
    }
}
