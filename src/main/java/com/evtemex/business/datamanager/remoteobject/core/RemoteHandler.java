package com.evtemex.business.datamanager.remoteobject.core;

/**
 * Handler contract: request is the entry point, preProcess decides whether process runs, and
 * cancel stops a bound context.
 */
public interface RemoteHandler<I, P, C extends RemoteCallback>{

    void request(RemoteContext<I, P, C> ctx);

    boolean preProcess(RemoteContext<I,P,C> context);
    void process(RemoteContext<I,P,C> context);

    void cancel(RemoteContext<I, P, C> context);
}
