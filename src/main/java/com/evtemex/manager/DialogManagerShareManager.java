/*
 * Keeps dialog-related state in memory and backs each value with a SharedPreferences entry from
 * SharePreferenceHelper. The values are the ids of mall pops already read, the time of the last
 * update prompt, the last update priority, and the last leaguer pop time. Setters write both the
 * field and the preference. Getters read the preference only while the field still holds its unset
 * value. One lazily created instance is shared by every caller through getInstance.
 */
package com.evtemex.manager;

import android.text.TextUtils;

import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.utils.ObjectStringConvert;

import java.util.HashSet;

public class DialogManagerShareManager {

    private static DialogManagerShareManager instance;
    private static String mallPopReadIdKey = "MallPopReadIdKey";
    private static String updateTimeKey = "UpdateTimeKey";
    private static String updatePriKey = "UpdatePriKey";
    private static String leaguerPopKey = "LeaguerPopKey";
    /**
     * Loaded from preferences on first access and then kept in memory; each write replaces the
     * whole serialized set.
     */
    private HashSet<Long> readIds;
    private long updateTime = 0;
    private String updatePri;
    private long leaguerPopTime = 0;

    public static DialogManagerShareManager getInstance() {
        if (instance == null) {
            instance = new DialogManagerShareManager();
        }
        return instance;
    }

    public HashSet<Long> getReadIds() {
        if (readIds == null) {
            HashSet<Long> temp = new HashSet<Long>();
            // readIds is already an empty set before decoding starts, and stays empty when nothing
            // is stored.
            readIds = new HashSet<Long>();
            String source = SharePreferenceHelper.getInstance().getPreferences().getString(mallPopReadIdKey, "");
            if (!TextUtils.isEmpty(source)) {
                temp.addAll((HashSet<Long>) ObjectStringConvert.deserialize(source));
            }
            readIds.addAll(temp);
        }
        return readIds;
    }

    public void addReadId(long id) {
        if (readIds == null) {
            readIds = getReadIds();
        }
        readIds.add(id);
        if (readIds.size() > 0) {
            // The whole set is serialized again on every add.
            String temp = ObjectStringConvert.serialize(readIds);
            SharePreferenceHelper.getInstance().getPreferences().edit().putString(mallPopReadIdKey, temp).apply();
        }
    }

    public void setUpdateTime(long time) {
        updateTime = time;
        SharePreferenceHelper.getInstance().getPreferences().edit().putLong(updateTimeKey, time).apply();
    }

    public long getUpdateTime() {
        // Zero means unset and triggers a reread, so a stored zero is read again on every call.
        if (updateTime <= 0) {
            updateTime = SharePreferenceHelper.getInstance().getPreferences().getLong(updateTimeKey, 0);
        }
        return updateTime;
    }

    public boolean isUpdateDue() {
        // Both sides are in seconds. With nothing stored the last time is 0, so the check is due.
        // Example: last prompt at 1000 and now 87401 gives 86401, just over 86400, so it is due.
        long duration = System.currentTimeMillis() / 1000 - getUpdateTime();
        if (duration > 24 * 3600) {//距上次提示是否已超过24小时
            return true;
        } else {
            return false;
        }

    }

    public void setUpdatePri(String pri) {
        updatePri = pri;
        SharePreferenceHelper.getInstance().getPreferences().edit().putString(updatePriKey, pri).apply();
    }

    public String getUpdatePri() {
        if (updatePri == null) {
            // Defaults to "0", which isForcedUpdate treats as not forced.
            updatePri = SharePreferenceHelper.getInstance().getPreferences().getString(updatePriKey, "0");
        }
        return updatePri;
    }

    public boolean isForcedUpdate() {
        // Only the exact string "1" counts as forced.
        if (getUpdatePri().equals("1")) {
            return true;
        } else {
            return false;
        }

    }

    public void setLeaguerPopTime(long time) {
        leaguerPopTime = time;
        SharePreferenceHelper.getInstance().getPreferences().edit().putLong(leaguerPopKey, time).apply();
    }

    public long getLeaguerPopTime() {
        if (leaguerPopTime <= 0) {
            leaguerPopTime = SharePreferenceHelper.getInstance().getPreferences().getLong(leaguerPopKey, 0);
        }
        return leaguerPopTime;
    }

}
