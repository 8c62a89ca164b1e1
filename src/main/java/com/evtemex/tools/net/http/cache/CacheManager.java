/*
 * Wraps a single DBStringCache built from the given context and forwards every call to it
 * unchanged, so lookups, writes and clearing all use the same SQLite table.
 */
package com.evtemex.tools.net.http.cache;

import android.content.Context;

import com.evtemex.tools.net.http.resp.AbstractRequest;

import java.util.HashMap;

public class CacheManager {

    private DBStringCache dbscache;

    public CacheManager(Context context) {
        dbscache = new DBStringCache(context);
    }

    /**
     * Freshness check that takes its maximum age from the request itself, so the default
     * 600-second scope applies unless the request changed it.
     */
    public boolean requestisavalidate(AbstractRequest request) {
        return dbscache.cacheIsAvailableForRequest(request,
                request.obtainAvailablescope());
    }

    public boolean requestisavailable(String url,
                                      HashMap<String, String> args, int availableScope) {
        return dbscache.cacheIsAvailable(url, args, availableScope);
    }

    // 获取缓存
    public String getCache4Request(AbstractRequest request) {
        return dbscache.getCache4Request(request);
    }

    public String getCache(String url, HashMap<String, String> args) {
        return dbscache.getCache(url, args);
    }

    // 更新缓存
    public void putCache4Reqeust(AbstractRequest request, String content) {
        dbscache.putCache4Request(request, content);
    }

    /**
     * Empties every cached entry through the cache's drop-and-recreate path.
     */
    public void clearToCache(Context context) {
        dbscache.clearToCache(context);
    }
}
