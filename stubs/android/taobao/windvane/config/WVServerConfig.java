package android.taobao.windvane.config;

import java.util.regex.Pattern;

/**
 * Stand-in for the WindVane SDK's WVServerConfig (not served by any registry): the trusted and
 * third-party URL patterns. No config server delivers them here; as the SDK's own configuration
 * trusts its owner's hosts, the trusted pattern starts as the app's H5 hosts (the h5.host setting
 * where it is set, else the hosts of the app's H5 environments), and no third-party URL matches.
 */
public final class WVServerConfig {
    /** Regular expression of trusted URLs, or null. */
    public static String DOMAIN_PATTERN = "^" + (System.getProperty("h5.host") == null
            ? "https://(pre|m|daily)\\.shop\\.example" : Pattern.quote(System.getProperty("h5.host"))) + "/";
    /** Regular expression of allowed third-party URLs, or null. */
    public static String THIRD_PARTY_DOMAIN_PATTERN;

    private WVServerConfig() {
    }

    private static boolean matches(String pattern, String url) {
        return pattern != null && url != null && Pattern.compile(pattern).matcher(url).find();
    }

    public static boolean isTrustedUrl(String url) {
        return matches(DOMAIN_PATTERN, url);
    }

    public static boolean isThirdPartyUrl(String url) {
        return matches(THIRD_PARTY_DOMAIN_PATTERN, url);
    }
}
