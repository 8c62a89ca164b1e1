package com.evtemex.aliweex.event;

import java.util.Map;

/**
 * Carries scroll data that open weex pages receive as a "WXBroadcast" event.
 */
public class ScrollEvent {
    private final Map<String, Object> params;

    public ScrollEvent(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
