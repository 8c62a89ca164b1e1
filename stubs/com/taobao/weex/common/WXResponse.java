package com.taobao.weex.common;

import java.util.Map;

/**
 * Stand-in for the Weex SDK's WXResponse (not served by any registry): the http adapter's answer.
 */
public class WXResponse {
    public String statusCode;
    public byte[] originalData;
    public String errorMsg;
    public Map<String, Object> extendParams;
}
