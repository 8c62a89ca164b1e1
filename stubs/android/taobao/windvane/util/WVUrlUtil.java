package android.taobao.windvane.util;

/**
 * Stand-in for the WindVane SDK's WVUrlUtil (not served by any registry): URL helpers.
 */
public final class WVUrlUtil {
    private WVUrlUtil() {
    }

    /** The URL without its query string, keeping any fragment. */
    public static String removeQueryParam(String url) {
        if (url == null) {
            return null;
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return url;
        }
        int hash = url.indexOf('#', q);
        return url.substring(0, q) + (hash < 0 ? "" : url.substring(hash));
    }
}
