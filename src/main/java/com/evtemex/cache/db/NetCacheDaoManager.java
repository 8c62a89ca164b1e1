/*
 * Stores network responses as NetCacheEntity objects in a two-level cache, serialized to JSON in
 * memory and on disk. The single instance builds the cache on first use. Lookups use the entity's
 * computed key and return an entry only while it is fresh, except for the user-info API, whose
 * entries never expire here.
 */
package com.evtemex.cache.db;

import com.vincentbrison.openlibraries.android.dualcache.Builder;
import com.vincentbrison.openlibraries.android.dualcache.DualCache;
import com.evtemex.application.CommonApplication;
import com.evtemex.cache.enums.CacheAPIEnum;
import com.evtemex.cache.lrucache.JsonSerializer;
import com.evtemex.etc.GlobalVar;

/**
 * 网络数据缓存管理
 */
public class NetCacheDaoManager {
    public static final String CACHE_NAME = "NetCache";
    private static final int MAX_MEMORY_SIZE = 1048576;
    private static final int MAX_DISK_SIZE = 5242880;
    private static final String DEFAULT_CACHE_NAME = "NetCache";

    private static NetCacheDaoManager instance;
    private static DualCache<NetCacheEntity> cache;
    /**
     * 6 h = 21,600,000 ms; getCacheEntity treats older entries as absent.
     */
    private static long expireMillis = 6 * 60 * 60 * 1000;//6小时

    private NetCacheDaoManager() {
        JsonSerializer serializer = new JsonSerializer<>(NetCacheEntity.class);
        // Memory holds up to 1 MiB (1048576 bytes) and disk up to 5 MiB (5 × 1048576). The static
        // field is assigned only here, and getInstance calls this constructor once.
        cache = new Builder<>(CACHE_NAME, Integer.valueOf(GlobalVar.versionCode)).enableLog()
                .useSerializerInRam(MAX_MEMORY_SIZE, serializer)
                .useSerializerInDisk(MAX_DISK_SIZE, true, serializer, CommonApplication.application)
                .build();
    }


    public synchronized static NetCacheDaoManager getInstance() {
        if (instance == null) {
            instance = new NetCacheDaoManager();
        }
        return instance;
    }

    public NetCacheEntity getCacheEntity(NetCacheEntity entity) {
        if (entity != null) {
            String key = entity.computeKey();
            NetCacheEntity netCacheEntity = cache.get(key);
            if (netCacheEntity != null) {
                // Checked before the age test, so user-info entries are returned however old they
                // are.
                if (CacheAPIEnum.isLongOverdue(entity.apiName)) {
                    return netCacheEntity;
                }
                long time = System.currentTimeMillis() - expireMillis;
                // Example: an entry stored at time T and read at T + 5 h has timestamp T > now − 6
                // h, so it is returned; read at T + 7 h it fails and null comes back.
                if (netCacheEntity.timestamp > time) {
                    return netCacheEntity;
                }
            }
        }
        return null;
    }


    public void putCacheEntity(NetCacheEntity entity) {
        if (entity != null) {
            cache.put(entity.computeKey(), entity);
        }
    }
}
