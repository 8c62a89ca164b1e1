package com.taobao.phenix.request;

/**
 * Stand-in for the Phenix image pipeline's URL schemes (not served by any registry): a drawable
 * resource id as a URL, "res://" and the id.
 */
public class SchemeInfo {

    public static String wrapRes(int resId) {
        return "res://" + resId;
    }
}
