package com.evtemex.aliweex.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.evtemex.aliweex.Constants;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.utils.CommonUtil;

import java.util.Map;

/**
 * Reads and builds weex page URLs: a page URL carries wh_weex=true and its pageName, or the
 * bundle URL itself in _wx_tpl.
 */
public class URLUtil {

    /**
     * The weex page URL of the current environment for pageName, with params added to its query.
     */
    public static String buildUrl(String pageName, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(CommonUtil.getEnvValueOrDefault(ApiEnvEnum.WX_PAGE_URL, "")).buildUpon()
                .appendQueryParameter(Constants.pageNameKey, pageName)
                .appendQueryParameter(Constants.whWeexName, "true");
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /**
     * Gives a URI without a scheme ("//host/path") the https scheme; other URIs stay as they are.
     */
    public static Uri rewriteUri(Uri uri) {
        if (uri != null && uri.getScheme() == null && uri.toString().startsWith("//")) {
            return Uri.parse("https:" + uri.toString());
        }
        return uri;
    }

    public static boolean isWeexUrl(Uri uri) {
        if (uri == null || !uri.isHierarchical()) {
            return false;
        }
        return uri.getBooleanQueryParameter(Constants.whWeexName, false)
                || !TextUtils.isEmpty(uri.getQueryParameter(Constants.wxTplKey));
    }

    /**
     * The bundle URL that _wx_tpl names, else the page URL itself; null for no weex URL.
     */
    public static String getBundleUrl(Uri uri) {
        if (!isWeexUrl(uri)) {
            return null;
        }
        String tpl = uri.getQueryParameter(Constants.wxTplKey);
        return TextUtils.isEmpty(tpl) ? uri.toString() : tpl;
    }

    /**
     * The pageName query value of url, or "" when it has none.
     */
    public static String getPageName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String pageName = uri.isHierarchical() ? uri.getQueryParameter(Constants.pageNameKey) : null;
        return pageName == null ? "" : pageName;
    }
}
