/*
 * Keeps a record of login failures per key in one static map, mirrored as JSON in shared
 * preferences. Each record holds the time it was added and a flag for showing a verification
 * image. getCache fills the map from preferences when it is empty, add and remove change one entry
 * and then save the whole map, and clearAllExpire drops entries at least a day old before saving.
 * All the static methods share that one map, so a change made by any caller is seen by every other
 * caller.
 */
package com.evtemex.module.login.utils;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.SharedPreferencesTools;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.UGson;
import com.evtemex.tools.YTLog;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class LoginErrorCache {
    protected final static String KEY_CACHE = "LoginErrorCacheJson";
    /**
     * Every method shares this map, and an empty map is taken to mean it has not been loaded yet.
     */
    private static Map<String, LoginError> mapCache = new HashMap<String, LoginError>();
    //失效时间，默认是24小时
    private static long expireTime = 86400000L;

    public static Map<String, LoginError> getCache(Context con) {
        // The map is reloaded only when it is empty and a context is given, so once every entry
        // has been removed, the next call reads preferences again.
        if (CListUtil.isEmptyMap(mapCache) && con != null) {
            String mapJson = SharedPreferencesTools.getInstance(con).getString(KEY_CACHE);
            if (StringUtil.isNotBlank(mapJson)) {
                try {
                    // The TypeToken carries the full Map<String, LoginError> type, so the stored
                    // values are read back as LoginError objects.
                    mapCache = (Map<String, LoginError>) UGson.toObject(mapJson, new TypeToken<Map<String, LoginError>>() {
                    }.getType());
                    return mapCache;
                } catch (Exception e) {
                    // If the stored JSON cannot be read, the error is logged and the method falls
                    // through to an empty map.
                    YTLog.e(e);
                }
            }
        }

        // When nothing was loaded, a fresh map is installed so that later puts have somewhere to
        // go.
        if (CListUtil.isEmptyMap(mapCache)) {
            mapCache = new HashMap<String, LoginError>();
        }
        return mapCache;
    }


    public static boolean add(Context con, String key) {
        boolean success = false;
        if (con != null && !StringUtil.isEmpty(key)) {
            // The map is loaded first so that stored entries are kept when the whole map is
            // written back.
            mapCache = getCache(con);
            LoginError lErr = new LoginError();
            lErr.setDate(new Date());
            lErr.setShowVerifyImage(true);
            // A repeated key overwrites the older entry, which resets its time to now.
            mapCache.put(key, lErr);
            success = save(con);
        }
        return success;
    }

    public static boolean remove(Context con, String key) {
        boolean success = false;
        // Nothing is loaded from preferences here, so if the in-memory map is empty the call
        // returns false even when entries are stored.
        if (con != null && StringUtil.isNotEmpty(key) && !CListUtil.isEmptyMap(mapCache)) {
            if (mapCache.containsKey(key)) {
                mapCache.remove(key);
                success = save(con);
            } else {
                // An absent key counts as success, since there is nothing to remove.
                success = true;
            }
        }
        return success;
    }

    public static boolean save(Context con) {
        boolean success = false;
        try {
            // The whole map replaces the stored string, and any exception while serializing or
            // storing is logged and returned as false.
            String tempStr = UGson.toJson(mapCache);
            SharedPreferencesTools.getInstance(con).putString(KEY_CACHE, tempStr);
            success = true;
        } catch (Exception e) {
            YTLog.e(e);
            success = false;
        }
        return success;
    }

    public static boolean clearAllExpire(Context con) {
        boolean success = false;
        if (con != null) {
            Date nowDate = new Date();
            mapCache = getCache(con);
            Set<String> keySet = mapCache.keySet();
            // remove through the iterator so expired entries can be dropped while looping
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                LoginError loginError = mapCache.get(key);
                if (loginError != null && loginError.getDate() != null) {
                    // For example, an entry added 25 hours ago gives 90000000 ms, which is at
                    // least 86400000, so it is dropped; entries without a date are always kept.
                    long interval = nowDate.getTime() - loginError.getDate().getTime();
                    if (interval >= expireTime) {
                        iterator.remove();
                    }
                }
            }
            // The map is saved even when no entry expired.
            success = save(con);
        }
        return success;
    }

    public static void clearAll(Context con) {
        if (mapCache != null) {
            mapCache.clear();
        }
        // An empty string is stored rather than the key being removed, and getCache treats a blank
        // string as no data.
        SharedPreferencesTools.getInstance(con).putString(KEY_CACHE, "");
    }

    /**
     * One failure record; Gson reads and writes its fields by name.
     */
    public static class LoginError {
        private Date date;
        private boolean isShowVerifyImage;

        public boolean isShowVerifyImage() {
            return isShowVerifyImage;
        }

        public void setShowVerifyImage(boolean showVerifyImage) {
            isShowVerifyImage = showVerifyImage;
        }

        public Date getDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }
    }
}
