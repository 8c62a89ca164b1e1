/*
 * Reporting hook that receives an API type, a request state and a message for each monitored
 * event.
 */
package com.evtemex.business.datamanager.remoteobject.core;

/**
 * 监控类用于监控服务器端接口在客户端的表现。
 */

public interface Monitor {


    public static enum Type {
        CLIENT_API,
        MTOP,
        TOP,
        MTOP_SDK
    }

    public static enum State {
        REQUEST,
        DONE,
        FAILED,
        NETWORK_ERROR,
        PROCESS_ERROR
    }

    /**
     * BaseHandler.request calls this with State.REQUEST and its describeRequest text.
     */
    public void monitor(Type type, State state, String message,RemoteContext ctx);
}
