package com.evtemex.module.common.utils;

import android.content.Intent;
import android.os.Bundle;

import com.evtemex.tools.YTLog;

import org.json.JSONObject;

import java.util.List;

/**
 * Null-safe reads and writes of intent and bundle extras, list look-ups and string conversions.
 */
public class DataConvertUtils {

    /**
     * True when the list is null or has no element.
     */
    public static boolean isNullArrayList(List<?> list) {
        return list == null || list.size() <= 0;
    }

    /**
     * The element at index, or null when the list is empty or the index is out of range.
     */
    public static <T> T getListData(List<T> list, int index) {
        if (isNullArrayList(list) || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    /**
     * The string extra under key, or "" when the bundle is null or holds no string there.
     */
    public static String getBundleStr(Bundle bundle, String key) {
        if (bundle == null || key == null) {
            return "";
        }
        String value = bundle.getString(key);
        return value == null ? "" : value;
    }

    /**
     * Puts value under key into bundle, creating the bundle when it is null, and returns it.
     */
    public static Bundle setBundleStr(Bundle bundle, String key, String value) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * The string extra under key of the intent, or "" when there is none.
     */
    public static String getIntentStr(Intent intent, String key) {
        if (intent == null) {
            return "";
        }
        return getBundleStr(intent.getExtras(), key);
    }

    /**
     * Removes the extra under key from the intent.
     */
    public static void removeIntentStr(Intent intent, String key) {
        if (intent != null && key != null) {
            intent.removeExtra(key);
        }
    }

    /**
     * True when the intent is null or carries no extras.
     */
    public static boolean isExtrasEmpty(Intent intent) {
        if (intent == null) {
            return true;
        }
        Bundle extras = intent.getExtras();
        return extras == null || extras.isEmpty();
    }

    /**
     * Parses a JSON object text; null when the text is empty or not a JSON object.
     */
    public static JSONObject str2JsonObj(String str) {
        if (str == null || str.trim().length() == 0) {
            return null;
        }
        try {
            return new JSONObject(str);
        } catch (Exception e) {
            YTLog.e(e);
            return null;
        }
    }

    /**
     * Joins the strings with ",", skipping nulls; "" for a null or empty array.
     */
    public static String initString(String[] strs) {
        StringBuilder sb = new StringBuilder();
        if (strs != null) {
            for (String str : strs) {
                if (str == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(str);
            }
        }
        return sb.toString();
    }
}
