/*
 * Wraps one process-wide DualCache of strings with two layers: a RAM layer that keeps references
 * and a disk layer that stores JSON-serialized values. The single instance is built on the first
 * getInstance call through the holder class, which the JVM initializes once.
 */
package com.evtemex.manager;

import android.content.Context;

import com.vincentbrison.openlibraries.android.dualcache.Builder;
import com.vincentbrison.openlibraries.android.dualcache.DualCache;
import com.evtemex.cache.lrucache.JsonSerializer;
import com.vincentbrison.openlibraries.android.dualcache.SizeOf;
import com.evtemex.application.CommonApplication;

/**
 * 二级缓存控制器
 */

public class LruCacheManager {

    private static final String TAG = "LruCacheManager";

    /**
     * RAM capacity in the units returned by SizeOfString, that is, bytes of the encoded string.
     */
    private final int maxMemorySize = 1000;
    private final int maxDiskSize = 20000;
    private final String cacheName = "LruCache";

    private DualCache<String> cache;

    private LruCacheManager(Context context) {
        JsonSerializer<String> serializer = new JsonSerializer<>(String.class);
        cache = new Builder<String>(cacheName, 1)
            .useReferenceInRam(maxMemorySize, new SizeOfString()).useSerializerInDisk(maxDiskSize, true, serializer, context).build();
    }

    public String get(String key) {
        return cache.get(key);
    }

    public void put(String key, String value) {
        cache.put(key, value);
    }

    public void remove(String key) {
        cache.delete(key);
    }

    public void clear() {
        // Empties the whole cache, while remove deletes only one key.
        cache.invalidate();
    }

    public static LruCacheManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    static class LazyHolder {
        private static final LruCacheManager INSTANCE = new LruCacheManager(CommonApplication.application);

        private LazyHolder() {
        }
    }


    public static class SizeOfString implements SizeOf {

        @Override
        public int sizeOf(Object object) {
            return byteLength((String)object);
        }

        public int byteLength(String input) {
            // Android's default charset is UTF-8, so "商场" counts as 6 bytes, not 2 characters.
            return input.getBytes().length;
        }
    }
}
