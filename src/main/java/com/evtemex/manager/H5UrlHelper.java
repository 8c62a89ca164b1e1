/*
 * Static checks on web page URLs and JS API names. Trusted and third-party tests go to
 * WVServerConfig, while local-domain, outer-API and no-title tests read "|"-separated lists from
 * Orange main config. The "test" environment short-circuits the trust checks, and isAllowedUrl
 * combines all of them.
 */
package com.evtemex.manager;

import android.net.Uri;
import android.taobao.windvane.config.WVServerConfig;
import android.text.TextUtils;

import com.evtemex.etc.GlobalVar;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.OrangeConfigUtil;

import java.util.Locale;

public class H5UrlHelper {
    public static boolean isAboutBlank(String url) {
        // Case-insensitive exact match; a null url throws.
        return url.equalsIgnoreCase("about:blank");
    }

    public static boolean isAllowedUrl(String targetUrl) {
        String url = NavUtil.stripQuery(targetUrl);
        // In the "test" environment any URL passes; otherwise the query is removed before
        // matching.
        return "test".equalsIgnoreCase(GlobalVar.env)
                || WVServerConfig.isTrustedUrl(url)
                || WVServerConfig.isThirdPartyUrl(url)
                || matchesLocalDomain(url);
    }

    public static boolean isTrustedOrThirdParty(String targetUrl) {
        if ("test".equalsIgnoreCase(GlobalVar.env)) {
            return true;
        } else {
            String url = NavUtil.stripQuery(targetUrl);
            return WVServerConfig.isTrustedUrl(url) || WVServerConfig.isThirdPartyUrl(url);
        }
    }

    public static boolean isLocalDomainUrl(String targetUrl) {
        // Returns false in the "test" environment, where isTrustedOrThirdParty already returns
        // true.
        if ("test".equalsIgnoreCase(GlobalVar.env)) {
            return false;
        } else {
            return matchesLocalDomain(NavUtil.stripQuery(targetUrl));
        }
    }

    private static boolean matchesLocalDomain(String url) {
        // A URL without a host never matches; the host is lowercased and each non-empty, trimmed
        // pattern is tried.
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        String path = uri.getPath() == null ? "" : uri.getPath();
        String config = OrangeConfigUtil.getMainConfig("LOCAL_DOMAIN_PATTERN", "");
        String[] subConfigs = config.split("\\|");
        for (String subConfig : subConfigs) {
            if (!TextUtils.isEmpty(subConfig) && hostAndPathMatch(host, path, subConfig.trim())) {
                return true;
            }
        }
        return false;
    }

    private static boolean hostAndPathMatch(String host, String path, String pattern) {
        // A pattern is "domain[/path]"; a leading dot is dropped, and the host must equal the
        // domain or end with "." plus it. ".example.com/h5" matches m.example.com/h5/a, but not
        // badexample.com or path /app.
        int slash = pattern.indexOf('/');
        String domain = (slash >= 0 ? pattern.substring(0, slash) : pattern).toLowerCase(Locale.US);
        String pathPrefix = slash >= 0 ? pattern.substring(slash) : "";
        if (domain.startsWith(".")) {
            domain = domain.substring(1);
        }
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        boolean hostMatches = host.equals(domain) || host.endsWith("." + domain);
        return hostMatches && path.startsWith(pathPrefix);
    }

    public static boolean isOuterJsApi(String apiName) {
        String config = OrangeConfigUtil.getMainConfig("OUTER_JS_API", "");
        String[] subConfigs = config.split("\\|");
        for (String subConfig : subConfigs) {
            // Exact, case-insensitive name match with no trimming of the configured entries.
            if (!TextUtils.isEmpty(subConfig) && apiName.equalsIgnoreCase(subConfig)) {
                return true;
            }
        }
        return false;
    }

    public static boolean needsNoTitle(String targetUrl) {
        String url = NavUtil.stripQuery(targetUrl);
        url = NavUtil.stripQuery(url);

        return matchesNoTitleDomain(url);
    }

    private static boolean matchesNoTitleDomain(String url) {
        String config = OrangeConfigUtil.getMainConfig("NO_TITLE_DOMAIN_PATTERN", "");
        String[] subConfigs = config.split("\\|");
        for (String subConfig : subConfigs) {
            // Plain substring test on the whole query-less URL, so a pattern can match anywhere in
            // it.
            if (!TextUtils.isEmpty(subConfig) && url.contains(subConfig)) {
                return true;
            }
        }
        return false;
    }
}
