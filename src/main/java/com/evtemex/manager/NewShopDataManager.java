/*
 * Tells whether a shop counts as new. It first checks a built-in id set for the current
 * GlobalVar.env, then the comma-separated list stored under newShopIdList in the main remote
 * config.
 */
package com.evtemex.manager;

import android.text.TextUtils;

import com.evtemex.etc.GlobalVar;
import com.evtemex.utils.OrangeConfigUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 新店数据管理
 */

public class NewShopDataManager {

    private static NewShopDataManager instance;
    /**
     * Public and mutable; the static block fills only the "test" entry.
     */
    public static Map<String, Set<Long>> shopIdsByEnv = new HashMap<>();
    public static final String NEW_SHOP_ID_LIST_KEY = "newShopIdList";

    static {
        Set<Long> testNewShops = new HashSet<>();
        testNewShops.add(600000006650L);
        testNewShops.add(100001L);
        testNewShops.add(100002L);
        testNewShops.add(100003L);
        testNewShops.add(100004L);
        testNewShops.add(100005L);
        shopIdsByEnv.put("test", testNewShops);
    }


    public NewShopDataManager getInstance() {
        if (instance == null) {
            instance = new NewShopDataManager();
        }
        return instance;
    }

    /**
     * The environment set is checked first, then the config list, which is parsed on every call.
     * "12,34" and "12, 34" give {12, 34}. Empty items are skipped; non-numeric items throw
     * NumberFormatException.
     */
    public static boolean isNewShop(long shopId) {
        // An environment without an entry gives null, so the lookup falls through to the config
        // list.
        Set<Long> newShopIds = shopIdsByEnv.get(GlobalVar.env);
        if (newShopIds != null && newShopIds.size() > 0 && newShopIds.contains(shopId)) {
            return true;
        } else {
            // The empty default means no config value, and the method then returns false.
            String localNewShops = OrangeConfigUtil.getMainConfig(NEW_SHOP_ID_LIST_KEY, "");
            if (!TextUtils.isEmpty(localNewShops)) {
                String[] shopArray = localNewShops.split(",");
                Set<Long> newShopIdSet = new HashSet<>();
                for (String shopIdItem : shopArray) {
                    String trimmedItem = shopIdItem.trim();
                    if (trimmedItem.isEmpty()) {
                        continue;
                    }
                    long shopIdL = Long.parseLong(trimmedItem);
                    newShopIdSet.add(shopIdL);
                }

                // The set is rebuilt on every call and is not stored between calls.
                if (newShopIdSet.contains(shopId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
