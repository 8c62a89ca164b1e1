package com.evtemex.module.common.utils;

import android.net.Uri;

/**
 * Reads parts of web urls.
 */
public class WebUrlUtils {

    /**
     * The decoded value of the query parameter key in url, or null when the url has none.
     */
    public static String getParam(String url, String key) {
        if (url == null || key == null) {
            return null;
        }
        return Uri.parse(url).getQueryParameter(key);
    }
}
