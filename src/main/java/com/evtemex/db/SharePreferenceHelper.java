/*
 * Stores small app settings and caches in one SharedPreferences file through a single eagerly
 * created instance. Lists and maps are turned into strings with ObjectStringConvert and read back
 * with an unchecked cast, so each key must only hold the type its getter expects. Collection
 * updates load the whole stored value, change it and write it back. The auto-jump setting packs
 * all users into one comma-separated string of userId_flag entries, while the fingerprint setting
 * uses one boolean key per user.
 */
package com.evtemex.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import com.evtemex.application.CommonApplication;
import com.evtemex.business.datatype.FeedInfo;
import com.evtemex.model.CouponNotification;
import com.evtemex.model.PersonalModel;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.ObjectStringConvert;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * SharePreference操作帮助类，键值存储
 */
public class SharePreferenceHelper {

    private static final String TAG = "SharePreferenceHelper";

    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /** 喵街环境变量key名称 */
    private static final String ENV_MIAOJIE_KEY = "env_miaojie";

    /** 信息流缓存 */
    private static final String FEEDS_CACHE_KEY = "feeds_cache";

    /** 优惠提醒缓存 */
    private static final String COUPON_NOTIFICATION_CACHE_KEY = "coupon_notification_cache";
    /**
     * 保存是否已经显示卡路里对话框，按userId存储
     */
    private static final String HAS_SHOW_KALULI_KEY = "has_show_kaluli";

    /** 历史搜索内容存储 */
    private static final String HISTORY_SEARCH_KEY = "history_search";

    /** 指纹支付配置 */
    private static final String FINGERPRINT_PAY_KEY = "key_open_fingerprint_pay";

    /** 是否自动跳转到工作台配置 */
    private static final String AUTO_JUMP_WORKBENCH_KEY = "auto_jump_workbench";

    /**
     * Built when the class loads, so the application context in CommonApplication must already be
     * set by then.
     */
    private static SharePreferenceHelper instance = new SharePreferenceHelper();

    public SharePreferenceHelper() {
        context = CommonApplication.application;
        preferences = context.getSharedPreferences("evtemex", Context.MODE_APPEND);
    }

    public static SharePreferenceHelper getInstance() {
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * Each call returns a fresh Editor, so changes made on it are stored only when the caller
     * applies or commits that same editor.
     */
    public SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }

    public void removeKey(String key) {
        SharedPreferences.Editor editor = getEditor();
        editor.remove(key);
        editor.apply();
    }

    /**
     * 设置喵街环境变量
     *
     * @param env 喵街环境变量
     */
    public void setEnvMiaojie(String env) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(ENV_MIAOJIE_KEY, env);
        // commit writes synchronously and blocks the calling thread until the value is stored,
        // whereas removeKey uses the asynchronous apply.
        edit.commit();
    }
    /**
     * 获取喵街环境变量
     *
     * @return 喵街环境变量
     */
    public String getEnvMiaojie() {
        // Returns null when no environment value has been saved.
        String env = preferences.getString(ENV_MIAOJIE_KEY, null);
        return env;
    }

    /**
     * 存储feeds
     */
    public void saveFeeds(ArrayList<FeedInfo> feeds) {
        // A null or empty list leaves the previous cache untouched, so an empty result never
        // clears stored feeds.
        if (feeds != null && feeds.size() > 0) {
            String content = ObjectStringConvert.serialize(feeds);
            preferences.edit().putString(FEEDS_CACHE_KEY, content).commit();
        }
    }

    /**
     * 获取feeds
     */
    @SuppressWarnings("unchecked")
    public ArrayList<FeedInfo> getFeeds() {
        // A missing key gives the empty-string default, which maps to a null return; callers must
        // handle null rather than an empty list.
        String feedsCacheJson = preferences.getString(FEEDS_CACHE_KEY, "");
        if (!TextUtils.isEmpty(feedsCacheJson)) {
            return (ArrayList<FeedInfo>) ObjectStringConvert.deserialize(feedsCacheJson);
        } else {
            return null;
        }
    }

    /**
     * 保存历史搜索内容
     */
    public void saveHistorySearch(ArrayList<String> list) {
        if (list != null && list.size() > 0) {
            String content = ObjectStringConvert.serialize(list);
            preferences.edit().putString(HISTORY_SEARCH_KEY, content).commit();
        }
    }

    @SuppressWarnings("unchecked")
    public ArrayList<String> getHistorySearch() {
        String json = preferences.getString(HISTORY_SEARCH_KEY, "");
        if (!TextUtils.isEmpty(json)) {
            return (ArrayList<String>) ObjectStringConvert.deserialize(json);
        } else {
            return null;
        }
    }
    /**
     * 清除历史搜索内容
     */
    public void clearHistorySearch() {
        // SharedPreferences treats putting null like removing the key, so getHistorySearch then
        // returns null.
        preferences.edit().putString(HISTORY_SEARCH_KEY, null).commit();
    }

    /**
     * 存储优惠提醒通知
     */
    public void saveCouponNotifications(ArrayList<CouponNotification> couponNotifications) {
        // Unlike saveFeeds, an empty list is stored too, which is how removing the last
        // notification empties the cache.
        if (couponNotifications != null) {
            String cacheStr = ObjectStringConvert.serialize(couponNotifications);
            preferences.edit().putString(COUPON_NOTIFICATION_CACHE_KEY, cacheStr).apply();
        }
    }

    /**
     * 获取优惠提醒通知
     */
    @SuppressWarnings("unchecked")
    public ArrayList<CouponNotification> getCouponNotifications() {
        ArrayList<CouponNotification> resultList = null;
        String couponNotificationCacheJson;
        // On API 9 and later the thread policy is loosened to allow disk writes only for this read
        // and then restored, so StrictMode does not flag disk access this read can cause on the
        // calling thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
            StrictMode.ThreadPolicy newPolicy = new StrictMode.ThreadPolicy.Builder(oldPolicy).permitDiskWrites().build();
            StrictMode.setThreadPolicy(newPolicy);
            couponNotificationCacheJson = preferences.getString(COUPON_NOTIFICATION_CACHE_KEY, "");
            StrictMode.setThreadPolicy(oldPolicy);
        } else {
            couponNotificationCacheJson = preferences.getString(COUPON_NOTIFICATION_CACHE_KEY, "");
        }

        if (!TextUtils.isEmpty(couponNotificationCacheJson)) {
            try {
                resultList = (ArrayList<CouponNotification>) ObjectStringConvert.deserialize(couponNotificationCacheJson);
            } catch (Exception ex) {
                LogUtil.logError("getCouponNotificationCache", ex.toString());
            } finally {
                // Runs whether or not deserialisation threw: an unreadable value or an empty list
                // clears the stored cache so later reads skip it.
                if (resultList == null || resultList.size() == 0) {
                    clearCouponNotifications();
                }
            }
        }

        // Never returns null, which lets the add and remove methods below use the list directly.
        return resultList != null ? resultList : new ArrayList<CouponNotification>();
    }

    /**
     * 添加优惠提醒通知
     */
    public void addCouponNotification(CouponNotification couponNotification) {
        ArrayList<CouponNotification> notifications = getCouponNotifications();
        // Removing an equal entry first moves it to the end instead of duplicating it; equality is
        // whatever CouponNotification.equals defines.
        notifications.remove(couponNotification);
        notifications.add(couponNotification);
        saveCouponNotifications(notifications);
    }

    /**
     * 删除优惠提醒通知
     */
    public void removeCouponNotification(CouponNotification couponNotification) {
        ArrayList<CouponNotification> notifications = getCouponNotifications();
        // Writes back only when something was actually removed.
        if(notifications.remove(couponNotification)) {
            saveCouponNotifications(notifications);
        }
    }

    /**
     * 清空优惠提醒通知
     */
    public void clearCouponNotifications() {
        preferences.edit().putString(COUPON_NOTIFICATION_CACHE_KEY, "").apply();
    }

    /**
     * Returns null both for a missing value and for one that fails to deserialise, so callers
     * treat both as an empty map.
     */
    @SuppressWarnings("unchecked")
    private HashMap<String, Boolean> getShowKaluliMap() {
        String hasShowKaluliMapJson = null;
        StrictMode.ThreadPolicy newPolicy = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
            newPolicy = new StrictMode.ThreadPolicy.Builder(oldPolicy).permitDiskWrites().build();
            StrictMode.setThreadPolicy(newPolicy);
            hasShowKaluliMapJson = preferences.getString(HAS_SHOW_KALULI_KEY, "");
            StrictMode.setThreadPolicy(oldPolicy);
        } else {
            hasShowKaluliMapJson = preferences.getString(HAS_SHOW_KALULI_KEY, "");
        }

        if (!TextUtils.isEmpty(hasShowKaluliMapJson)) {
            try{
                return (HashMap<String,Boolean>)ObjectStringConvert.deserialize(hasShowKaluliMapJson);
            }catch(Exception exception){
                LogUtil.logError("hasShowKaluliDialog",exception.toString());
            }
        }

        return null;
    }

    /**
     * 获取某个用户是否显示过卡路里弹窗
     * @param userID 用户Id
     */
    public boolean hasShownKaluli(String userID){
        HashMap<String,Boolean> map = getShowKaluliMap();
        if(map != null && !TextUtils.isEmpty(userID) && map.containsKey(userID)){
            // Unboxes the stored Boolean; an empty or null userID or an unknown user gives false.
            return map.get(userID);
        }

        return false;
    }

    /**
     * 告诉sp，某个用户已经显示过卡路里弹窗
     * @param userID 用户ID
     * @param extState 是否显示
     */
    public void saveShownKaluli(String userID,boolean extState){
        // Starts from the existing map so other users' flags are kept; a missing or unreadable map
        // is replaced by a new one holding only this user.
        HashMap<String,Boolean> map = getShowKaluliMap();

        if(map == null){
            map = new HashMap<String, Boolean>();
        }

        map.put(userID, extState);

        String content = ObjectStringConvert.serialize(map);

        preferences.edit().putString(HAS_SHOW_KALULI_KEY, content).apply();
    }

    /**
     * 获取“打开指纹支付”配置，默认为true
     * @param userId 用户ID
     */
    public boolean isFingerprintPayEnabled(String userId) {
        // Keys are per user, so user 42 reads key_open_fingerprint_pay_42; a user with no stored
        // value gets true.
        String key = String.format("%s_%s", FINGERPRINT_PAY_KEY, userId);
        return preferences.getBoolean(key, true);
    }

    /**
     * 设置“打开指纹支付”配置
     * @param userId 用户ID
     * @param enable 是否开启指纹支付
     */
    public void setFingerprintPayEnabled(String userId, boolean enable) {
        String key = String.format("%s_%s", FINGERPRINT_PAY_KEY, userId);
        preferences.edit().putBoolean(key, enable).commit();
    }

    /**
     * 寻找指定用户配置在配置表中的位置
     * @param userId 用户ID
     * @return 若找到返回对应的索引号，否则返回-1（即：配置表中不存在关于该用户是否自动跳转到工作台的配置）
     */
    private int findWorkbenchConfigIndex(String userId) {
        // The table is a comma-separated list of userId_flag entries, such as ",42_true,7_false";
        // the returned index is the position in that split array, empty entries included, which
        // both callers rely on by splitting the same string the same way.
        String mConfigString = preferences.getString(AUTO_JUMP_WORKBENCH_KEY, "");

        if (TextUtils.isEmpty(mConfigString)) {//配置表为空
            return -1;
        }

        String[] mConfigTable = mConfigString.split(",");
        if(mConfigTable.length == 0) {
            return -1;
        }

        for(int i = 0; i < mConfigTable.length; i++) {
            String mConfiguration = mConfigTable[i];
            if (TextUtils.isEmpty(mConfiguration)) {
                continue;
            }

            // Entries that do not split into exactly two parts on underscore are skipped, so a
            // userId containing an underscore never matches.
            String[] mConfigPair = mConfiguration.split("_");
            if (mConfigPair.length != 2) {
                continue;
            }

            if(mConfigPair[0].equals(userId)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 保存当前用户是否自动跳转到工作台的配置
     * @param enable 是否开启自动跳转到工作台
     */
    public void saveAutoJumpWorkbench(boolean enable) {
        String userId = String.valueOf(PersonalModel.getInstance().getCurrentUserId());
        int mConfigIndex = findWorkbenchConfigIndex(userId);
        String mConfigString = preferences.getString(AUTO_JUMP_WORKBENCH_KEY, "");
        StringBuilder buffer = new StringBuilder(mConfigString);
        String mNewConfig = String.format("%s_%s", userId, enable);
        if(mConfigIndex == -1) {
            LogUtil.logInfo(TAG, "无关于当前用户自动跳转工作台的配置项");
            // Appending always adds a leading comma, so the first save on an empty table stores
            // ",42_true"; the empty first entry is skipped when searching.
            buffer.append(",").append(mNewConfig);
        } else {
            LogUtil.logInfo(TAG, "存在关于当前用户自动跳转工作台的配置项");
            String[] mOldConfigTable = mConfigString.split(",");
            // Replacing by index works because this array comes from the same string and split the
            // search used; for ",42_true" index 1 becomes 42_false and the loop rebuilds
            // ",42_false".
            mOldConfigTable[mConfigIndex] = mNewConfig;
            buffer.setLength(0);

            for(int i = 0; i < mOldConfigTable.length; i++) {
                if(i > 0) {
                    buffer.append(",");
                }

                buffer.append(mOldConfigTable[i]);
            }
        }

        preferences.edit().putString(AUTO_JUMP_WORKBENCH_KEY, buffer.toString()).apply();
    }

    /**
     * 获取是否自动跳转到工作台配置，默认为true
     * @return 若当前用户在配置表中存在配置项则返回配置项中的值，否则直接返回true
     */
    public boolean isAutoJumpWorkbench() {
        String userId = String.valueOf(PersonalModel.getInstance().getCurrentUserId());
        int mConfigIndex = findWorkbenchConfigIndex(userId);
        if(mConfigIndex == -1) {
            LogUtil.logInfo(TAG, "无关于当前用户自动跳转工作台的配置项");
        } else {
            String mConfigString = preferences.getString(AUTO_JUMP_WORKBENCH_KEY, "");
            String[] mConfigTable = mConfigString.split(",");

            // The flag is the text after the underscore; Boolean.parseBoolean gives false for
            // anything other than true, ignoring case.
            return Boolean.parseBoolean(mConfigTable[mConfigIndex].split("_")[1]);
        }

        // A user with no entry defaults to jumping to the workbench.
        return true;
    }
}
