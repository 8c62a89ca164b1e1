package com.taobao.phenix.intf.event;

/**
 * Stand-in for the Phenix image pipeline's failure event (not served by any registry).
 */
public class FailPhenixEvent extends PhenixEvent {

    public FailPhenixEvent(String url) {
        super(url);
    }
}
