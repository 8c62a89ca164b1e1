/*
 * Supplies the LocalCache hooks for the JS and CSS resource model: the update URL from environment
 * config, a SharedPreferences entry that holds the model JSON, and "h5Cache" as the cache
 * directory name. One lazily created instance is shared by RenderHtml, ResourceIntercept and
 * ResourceUpdateManager.
 */
package com.evtemex.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtemex.application.CommonApplication;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.utils.CommonUtil;

public class ResourceUpdateModelCacheImpl extends LocalCache {
    private static final String CACHE_KEY = "com.evtemex.manager.ResourceUpdateModel";
    private static final String PREFS_NAME = "ResourceUpdateModel";
    private static final String TAG = "ResourceUpdateModelCacheImpl";
    private static ResourceUpdateModelCacheImpl instance = null;
    /**
     * Opened from CommonApplication.application when the instance is built, so the application
     * field must already be set.
     */
    private SharedPreferences preferences = CommonApplication.application.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);

    public static ResourceUpdateModelCacheImpl getInstance() {
        if (instance == null) {
            instance = new ResourceUpdateModelCacheImpl();
        }
        return instance;
    }

    @Override
    protected String getRequestUrl() {
        return CommonUtil.getEnvValueOrDefault(ApiEnvEnum.JS_RESOURCE_UPDATE_URL, null);
    }

    private ResourceUpdateModelCacheImpl() {
    }

    @Override
    protected String readLocalJson() {
        // Returns an empty string when no model has been saved yet.
        return this.preferences.getString(CACHE_KEY, "");
    }

    @Override
    protected void saveRemoteJson(String json) {
        // apply writes asynchronously; a readLocalJson call right after sees the new value in
        // memory.
        this.preferences.edit().putString(CACHE_KEY, json).apply();
    }

    @Override
    protected String getCacheDirName() {
        return "h5Cache";
    }
}
