/*
 * Wraps one shared Gson instance for converting objects to and from JSON; Gson allows one instance
 * to be reused across threads.
 */
package com.evtemex.tools;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson序列化工具
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
