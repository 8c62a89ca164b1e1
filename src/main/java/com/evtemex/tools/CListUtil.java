/*
 * Null-tolerant helpers for collections, maps and arrays: a null input counts as empty or as size
 * 0 instead of throwing.
 */
package com.evtemex.tools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 集合工具类：null安全的判空、计数、清空与过滤
 */
public class CListUtil {

    private CListUtil() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    public static boolean isEmptySet(Set<?> set) {
        return set == null || set.isEmpty();
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmptyArray(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * 0 for null.
     */
    public static int getSize(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    public static int getSize(Object[] array) {
        return array == null ? 0 : array.length;
    }

    /**
     * Empties the list and returns it; null stays null.
     */
    public static <T> List<T> clear(List<T> list) {
        // The list is emptied in place, so every other reference to it sees the change. The
        // argument itself is returned for chaining.
        if (list != null) {
            list.clear();
        }
        return list;
    }

    public static <K, V> Map<K, V> clear(Map<K, V> map) {
        if (map != null) {
            map.clear();
        }
        return map;
    }

    /**
     * A new ArrayList with the null items dropped; null gives an empty list.
     */
    public static <T> List<T> filter(List<T> list) {
        // A new list is always built, so the input is never changed. For example, [a, null, b]
        // gives [a, b].
        ArrayList<T> result = new ArrayList<T>();
        if (list != null) {
            for (T item : list) {
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
