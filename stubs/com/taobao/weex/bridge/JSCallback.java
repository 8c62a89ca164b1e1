package com.taobao.weex.bridge;

/**
 * Stand-in for the Weex SDK's JSCallback (not served by any registry): a page function that a
 * module answers.
 */
public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
