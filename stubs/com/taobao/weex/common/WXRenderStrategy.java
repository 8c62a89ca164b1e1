package com.taobao.weex.common;

/**
 * Stand-in for the Weex SDK's WXRenderStrategy (not served by any registry).
 */
public enum WXRenderStrategy {
    APPEND_ASYNC, APPEND_ONCE
}
