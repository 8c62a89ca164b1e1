package com.taobao.weex.common;

/**
 * Stand-in for the Weex SDK's WXImageStrategy (not served by any registry): how an image is to be
 * loaded.
 */
public class WXImageStrategy {
    public boolean isClipping;
    public boolean isSharpen;
    public String placeHolder;
}
