/*
 * Static helpers over one shared Gson instance that turn objects into JSON text, and JSON text
 * back into objects by class or by a full generic Type.
 */
package com.evtemex.tools;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson序列化工具：对象、类型与列表
 */
public class UGson {

    private static final Gson GSON = new Gson();

    private UGson() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T toObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T toObject(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * The type is the list type, e.g. new TypeToken&lt;ArrayList&lt;X&gt;&gt;(){}.getType().
     */
    public static <T> T toObjectList(String json, Type type) {
        // Same call as toObject with a Type, so the element type survives only when the caller
        // passes the full generic list type.
        return GSON.fromJson(json, type);
    }
}
