package com.taobao.weex.common;

import java.util.Map;

/**
 * Stand-in for the Weex SDK's WXRequest (not served by any registry): one download asked of the
 * http adapter.
 */
public class WXRequest {
    public String url;
    public String method;
    public String body;
    public Map<String, String> paramMap;
}
