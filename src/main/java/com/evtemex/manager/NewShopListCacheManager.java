/*
 * Keeps RetailItemsInfo in memory per mall and floor, with one SparseArray of floors per mall id,
 * through a lazily created single instance. Entries stay until remove drops a whole mall.
 */
package com.evtemex.manager;

import android.util.SparseArray;

import com.evtemex.business.datatype.RetailItemsInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 新店楼层列表数据缓存
 */
public class NewShopListCacheManager {
    private static NewShopListCacheManager instance;

    public static NewShopListCacheManager getInstance() {
        if (instance == null) {
            instance = new NewShopListCacheManager();
        }
        return instance;
    }

    private Map<Long, SparseArray<RetailItemsInfo>> cache = new HashMap<>();

    public void put(long mallId, int floor, RetailItemsInfo data) {
        SparseArray<RetailItemsInfo> mallCache = cache.get(mallId);
        if (mallCache == null) {
            mallCache = new SparseArray<>();
            cache.put(mallId, mallCache);
        }
        // Putting the same floor again replaces the earlier data.
        mallCache.put(floor, data);

    }

    public RetailItemsInfo get(long mallId, int floor) {
        SparseArray<RetailItemsInfo> mallCache = cache.get(mallId);
        if (mallCache != null && mallCache.size() > 0) {
            // Null when that floor was never stored.
            return mallCache.get(floor);
        }
        return null;
    }

    public void remove(long mallId) {
        cache.remove(mallId);
    }


}
