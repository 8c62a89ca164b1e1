package com.evtemex.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * URL helpers for the web views.
 */
public class BrowserUtil {

    private static final String[] REDIRECT_PARAMS = {"redirectURL", "redirect_url", "redirectUrl", "returnUrl", "url"};

    /**
     * Gives a scheme-relative URL ("//host/path") https, and a URL without scheme http.
     */
    public static String fixUrlScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        if (!url.contains("://")) {
            return "http://" + url;
        }
        return url;
    }

    /**
     * Splits a list like "a;b;c"; empty parts are left out.
     */
    public static String[] splitBySemicolon(String text) {
        if (TextUtils.isEmpty(text)) {
            return new String[0];
        }
        List<String> parts = new ArrayList<String>();
        for (String part : text.split(";")) {
            if (part.trim().length() > 0) {
                parts.add(part.trim());
            }
        }
        return parts.toArray(new String[parts.size()]);
    }

    public static boolean containsAnyKeyword(String text, String[] keywords) {
        if (text == null || keywords == null) {
            return false;
        }
        for (String keyword : keywords) {
            if (!TextUtils.isEmpty(keyword) && text.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The page a login URL sends back to (its redirect parameter), or the URL itself when it has
     * none.
     */
    public static String getRedirectUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (uri.isHierarchical()) {
            for (String name : REDIRECT_PARAMS) {
                String value = uri.getQueryParameter(name);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }
        return url;
    }
}
