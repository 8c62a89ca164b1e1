/*
 * Static string cache with the same memory and disk limits as the network cache, stored under its
 * own cache name and serialized as JSON. init must run before get or put, since both use the field
 * that init assigns.
 */
package com.evtemex.cache.lrucache;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.vincentbrison.openlibraries.android.dualcache.Builder;
import com.vincentbrison.openlibraries.android.dualcache.DualCache;
import com.evtemex.etc.GlobalVar;

public class LruCache {
    private static final int MAX_MEMORY_SIZE = 1048576;
    private static final int MAX_DISK_SIZE = 5242880;
    private static final String CACHE_NAME = "1";
    private static DualCache<String> cache;

    /**
     * 初始化缓存
     */
    public static void init() {
        // Calling init again replaces the cache object held in the static field.
        JsonSerializer serializer = new JsonSerializer<>(String.class);
        cache = new Builder<>(CACHE_NAME, Integer.valueOf(GlobalVar.versionCode)).enableLog()
                .useSerializerInRam(MAX_MEMORY_SIZE, serializer)
                .useSerializerInDisk(MAX_DISK_SIZE, true, serializer, DataProviderFactory.getApplicationContext())
                .build();
    }

    public static String get(String key) {
        return cache.get(key);
    }

    public static void put(String key, String s) {
        cache.put(key, s);
    }
}
