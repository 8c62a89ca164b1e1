package com.alipay.mobile.h5container.util;

import android.net.Uri;

/**
 * Stand-in for the Alipay H5 container's H5UrlHelper (not served by any registry): URL parsing and
 * the container owner's host checks.
 */
public final class H5UrlHelper {
    private H5UrlHelper() {
    }

    /** The parsed URL, or null for an empty one. */
    public static Uri parseUrl(String url) {
        return url == null || url.length() == 0 ? null : Uri.parse(url);
    }

    private static boolean hostUnder(Uri uri, String domain) {
        String host = uri == null ? null : uri.getHost();
        return host != null && (host.equalsIgnoreCase(domain) || host.toLowerCase().endsWith("." + domain));
    }

    /** Whether the URL is on the container owner's site. */
    public static boolean isAlipay(Uri uri) {
        return hostUnder(uri, "alipay.com");
    }

    /** Whether the URL is on the container owner's site or its test site. */
    public static boolean isAli(Uri uri) {
        return isAlipay(uri) || hostUnder(uri, "alipay.net");
    }
}
