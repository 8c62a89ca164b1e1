package com.alipay.mobile.h5container.util;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the Alipay H5 container's H5Utils (not served by any registry): typed reads of
 * start parameters, which may arrive as strings.
 */
public final class H5Utils {
    private H5Utils() {
    }

    public static boolean contains(Bundle bundle, String key) {
        return bundle != null && key != null && bundle.containsKey(key);
    }

    public static String getString(Bundle bundle, String key) {
        return getString(bundle, key, "");
    }

    public static String getString(Bundle bundle, String key, String defaultValue) {
        Object value = contains(bundle, key) ? bundle.get(key) : null;
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        Object value = contains(bundle, key) ? bundle.get(key) : null;
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean((String) value) || "YES".equalsIgnoreCase((String) value);
        }
        return defaultValue;
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        Object value = contains(bundle, key) ? bundle.get(key) : null;
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defaultValue : Integer.decode(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double getDouble(Bundle bundle, String key, double defaultValue) {
        Object value = contains(bundle, key) ? bundle.get(key) : null;
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null ? defaultValue : Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The JSON object of the text, or an empty one when it is no JSON object. */
    public static JSONObject parseObject(String text) {
        try {
            JSONObject object = JSON.parseObject(text);
            return object == null ? new JSONObject() : object;
        } catch (RuntimeException e) {
            return new JSONObject();
        }
    }
}
