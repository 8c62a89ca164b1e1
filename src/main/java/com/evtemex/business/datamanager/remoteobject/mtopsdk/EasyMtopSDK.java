/*
 * Builds and sends one remote call through an MtopSDKHandler using a fluent Context. Callers get a
 * Context from createContext, fill in its lazily created RemoteContext and MtopSDKInfo (api,
 * version, sid, login, cache, return type, parameters), then call doExecute or cancelAndExecute
 * with a callback. Every setter returns the same Context, and the EasyContext methods only forward
 * to those setters, casting MtopInfo and RemoteCallback to the SDK types. A static field remembers
 * the RemoteContext of the last executed request across all Contexts, so cancelPrevious can cancel
 * an earlier request whose input equals the current one.
 */
package com.evtemex.business.datamanager.remoteobject.mtopsdk;

import com.evtemex.business.datamanager.remoteobject.core.BaseHandler;
import com.evtemex.business.datamanager.remoteobject.core.RemoteCallback;
import com.evtemex.business.datamanager.remoteobject.core.RemoteContext;
import com.evtemex.business.datamanager.remoteobject.core.RemoteHandler;
import com.evtemex.business.datamanager.remoteobject.easy.EasyContext;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopInfo;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopRemoteCallback;
import com.evtemex.business.datamanager.remoteobject.util.StringUtil;

import java.lang.reflect.Type;

public class EasyMtopSDK {
    /**
     * Shared by every Context in the process and holds only the single most recently executed
     * RemoteContext. doExecute sets it and cancelPrevious clears it, so only that one request can
     * ever be cancelled this way.
     */
    private static RemoteContext<MtopSDKInfo, Object, MtopRemoteCallback> lastRemoteContext;


    public static Context createContext(String queueName) {
        // Looks up a handler registered under queueName. A missing handler, or one that is not an
        // MtopSDKHandler, falls back to the shared default instance.
        RemoteHandler handler = BaseHandler.getHandler(queueName);
        return createContext((handler != null && handler instanceof MtopSDKHandler) ? (MtopSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback>) handler : MtopSDKHandler.defaultQueue());
    }

    public static Context createContext() {
        // The simple class name "MtopSDKHandler" is used as the queue name. It resolves to
        // whatever handler is registered under that name, or otherwise to the default.
        return createContext(MtopSDKHandler.class.getSimpleName());
    }

    public static Context createContext(MtopSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> handler) {
        return new Context(handler);
    }

    /**
     * Each Context owns one RemoteContext for its whole life. Executing it again reuses the same
     * input and params and only replaces the callback.
     */
    public static class Context implements EasyContext {
        private RemoteContext<MtopSDKInfo, Object, MtopRemoteCallback> remoteContext;
        private final MtopSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> handler;

        public Context(MtopSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> handler) {
            this.handler = handler;
        }


        public Context setApiAndVersion(String api, String version) {
            MtopSDKInfo info = getMtopSDKInfo();
            info.setApi(api);
            info.setVersion(version);
            return this;
        }

        /**
         * sid is always stored. sidKey is stored, and needLogin forced on, only when
         * StringUtil.isNotEmpty accepts it; otherwise both keep their previous values.
         */
        public Context setSid(String sid, String sidKey) {
            MtopSDKInfo info = getMtopSDKInfo();
            info.setSid(sid);
            if (StringUtil.isNotEmpty(sidKey)) {
                info.setSidKey(sidKey);
                info.setNeedLogin(true);
            }
            return this;
        }

        public Context markNeedLogin() {
            getMtopSDKInfo().setNeedLogin(true);
            return this;
        }

        public Context markNeedCache() {
            getMtopSDKInfo().setNeedCache(true);
            return this;
        }

        public Context setReturnClass(Type clazz) {
            getMtopSDKInfo().setReturnClass(clazz);
            return this;
        }

        /**
         * Parameters live on the RemoteContext rather than in MtopSDKInfo. So they take no part in
         * the input equality that cancelPrevious checks.
         */
        public Context setParameter(Object params) {
            getRemoteContext().setParams(params);
            return this;
        }

        /**
         * Replaces any MtopSDKInfo built by earlier setters. Setters called afterwards modify the
         * supplied object in place, because getMtopSDKInfo returns the existing input.
         */
        public Context setMtopInfo(MtopSDKInfo info) {
            getRemoteContext().setInput(info);
            return this;
        }

        public void doExecute(MtopRemoteCallback callback) {
            // Recorded before the request is sent. A later cancelPrevious from any Context with
            // equal input can then find this request.
            lastRemoteContext = getRemoteContext();
            getRemoteContext().setCallback(callback);
            handler.request(this.getRemoteContext());
        }

        /**
         * Does nothing when no request has been recorded or the inputs differ. On a match it
         * clears the recorded request's callback and the static record before asking this
         * Context's handler to cancel it.
         */
        public void cancelPrevious() {
            if (lastRemoteContext != null) {
                RemoteContext<MtopSDKInfo, Object, MtopRemoteCallback> currentRemoteContext = getRemoteContext();
                // Equality is decided by MtopSDKInfo.equals together with its superclass, not by
                // object identity. So a separate Context describing the same call matches.
                if (currentRemoteContext != null && currentRemoteContext.getInput().equals(lastRemoteContext.getInput())) {
                    RemoteContext<MtopSDKInfo, Object, MtopRemoteCallback> previousRemoteContext = lastRemoteContext;
                    previousRemoteContext.setCallback(null);
                    lastRemoteContext = null;
                    handler.cancel(previousRemoteContext);
                }
            }
        }

        /**
         * Cancelling must come first: doExecute overwrites lastRemoteContext with this Context's
         * request, after which the earlier one could no longer be found.
         */
        public void cancelAndExecute(MtopRemoteCallback callback) {
            cancelPrevious();
            doExecute(callback);
        }

        @Override
        public RemoteContext<MtopSDKInfo, Object, MtopRemoteCallback> getRemoteContext() {
            if (remoteContext == null) {
                remoteContext = new RemoteContext<MtopSDKInfo, Object, MtopRemoteCallback>();
            }
            return remoteContext;
        }

        public MtopSDKInfo getMtopSDKInfo() {
            MtopSDKInfo info;
            // On first use this creates an info with null api and version, so setters can be
            // called in any order. Api and version stay null until setApiAndVersion runs.
            if (getRemoteContext().getInput() == null) {
                info = new MtopSDKInfo(null, null);
                getRemoteContext().setInput(info);
            } else {
                info = getRemoteContext().getInput();
            }
            return info;
        }

        public MtopSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> getHandler() {
            return handler;
        }

        @Override
        public EasyContext MtopInfoIs(MtopInfo mtopInfo) {
            return setMtopInfo((MtopSDKInfo) mtopInfo);
        }

        @Override
        public EasyContext apiAndVersionIs(String api, String version) {
            return setApiAndVersion(api, version);
        }

        @Override
        public EasyContext needLogin() {
            return markNeedLogin();
        }

        @Override
        public EasyContext needCache() {
            return markNeedCache();
        }

        @Override
        public EasyContext returnClassIs(Type clazz) {
            return setReturnClass(clazz);
        }

        @Override
        public EasyContext sidIs(String sid, String sidKey) {
            return setSid(sid, sidKey);
        }

        @Override
        public EasyContext parameterIs(Object params) {
            return setParameter(params);
        }


        @Override
        public void execute(RemoteCallback callback) {
            doExecute((MtopRemoteCallback) callback);
        }

        @Override
        public void cancelPreThenExecute(RemoteCallback callback) {
            cancelAndExecute((MtopRemoteCallback) callback);
        }

        @Override
        public MtopInfo getMtopInfo() {
            return getMtopSDKInfo();
        }


    }


}
