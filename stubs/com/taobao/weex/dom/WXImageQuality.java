package com.taobao.weex.dom;

/**
 * Stand-in for the Weex SDK's WXImageQuality (not served by any registry).
 */
public enum WXImageQuality {
    ORIGINAL, LOW, NORMAL, HIGH
}
