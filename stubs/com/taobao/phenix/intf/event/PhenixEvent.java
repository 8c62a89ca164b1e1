package com.taobao.phenix.intf.event;

/**
 * Stand-in for the Phenix image pipeline's event (not served by any registry): the URL a load
 * was for.
 */
public class PhenixEvent {
    private final String mUrl;

    public PhenixEvent(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
