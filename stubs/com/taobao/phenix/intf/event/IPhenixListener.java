package com.taobao.phenix.intf.event;

/**
 * Stand-in for the Phenix image pipeline's listener (not served by any registry).
 */
public interface IPhenixListener<T extends PhenixEvent> {

    boolean onHappen(T event);
}
