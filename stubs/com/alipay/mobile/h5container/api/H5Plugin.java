package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

/**
 * Part of the stand-in for the Alipay H5 container (not served by any registry): a part of the
 * page that handles page events (sent by the host or by the page's JS bridge).
 */
public interface H5Plugin {
    /** Handles the event; returns whether it did. */
    boolean handleEvent(String event, JSONObject params);
}
