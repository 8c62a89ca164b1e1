/*
 * Holds one cached API response together with the strings that identify it. The three-argument
 * constructor builds a version-scoped key from the API name, API version, app version name and a
 * configurable cache version. computeKey combines that key with the request string into the lookup
 * key NetCacheDaoManager uses.
 */
package com.evtemex.cache.db;

import com.j256.ormlite.field.DatabaseField;
import com.evtemex.etc.GlobalVar;
import com.evtemex.utils.OrangeConfigUtil;

/**
 * 网络缓存数据库实体类
 */
public class NetCacheEntity {
    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_CACHE_KEY = "CACHE_KEY";
    public static final String COLUMN_REQUEST = "REQUEST";
    public static final String COLUMN_CACHE_NAME = "CACHE_NAME";
    public static final String COLUMN_CACHE_OBJECT1 = "CACHE_OBJECT1";
    public static final String COLUMN_CACHE_OBJECT2 = "CACHE_OBJECT2";

    @DatabaseField(generatedId = true, columnName = COLUMN_ID)
    public int id;
    @DatabaseField(canBeNull = false, columnName = COLUMN_CACHE_KEY)
    public String cacheKey;
    @DatabaseField(canBeNull = false, columnName = COLUMN_REQUEST)
    public String requestKey;
    @DatabaseField(canBeNull = false, columnName = COLUMN_CACHE_NAME)
    public long timestamp;
    @DatabaseField(canBeNull = true, columnName = COLUMN_CACHE_OBJECT1)
    public String responseHeader;
    @DatabaseField(canBeNull = true, columnName = COLUMN_CACHE_OBJECT2)
    public String responseData;

    /**
     * These four fields have no DatabaseField annotation, so they are not table columns.
     * JsonSerializer still writes them, because it serializes every instance field.
     */
    public String apiName;
    public String apiVersion;
    public String appVersion;
    public String cacheVersion;

    /**
     * Lets JSON deserialization create an empty entity before filling its fields.
     */
    public NetCacheEntity() {
    }

    public NetCacheEntity(String apiName, String apiVersion, String requestParam) {
        // Lowercased so names that differ only in case share one key; a null apiName throws here.
        this.apiName = apiName.toLowerCase();
        this.apiVersion = apiVersion;
        this.appVersion = GlobalVar.versionName;
        //全局版本号
        this.cacheVersion = OrangeConfigUtil.getMainConfig("NET_CACHE_VERSION_KEY", "0");
        // Changing the configured cache version or the app version name changes this key, so
        // entries stored under the old key are no longer found.
        this.cacheKey = this.apiName + "&" + this.apiVersion + "&" + this.appVersion + "&" + this.cacheVersion;
        this.requestKey = requestParam;
    }


    public String computeKey() {
        // The result is the decimal form of a 32-bit hash and may be negative. Two different key
        // strings can share a hash and then map to the same entry.
        return "" + (cacheKey + "&" + requestKey).hashCode();
    }

    @Override
    public String toString() {
        return "NetCacheEntity{" +
                "key='" + cacheKey + '\'' +
                ", requestKey='" + requestKey + '\'' +
                '}';
    }
}
