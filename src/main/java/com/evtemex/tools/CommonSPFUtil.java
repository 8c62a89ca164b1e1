/*
 * Keeps two independent settings in one preferences file reached through the application from
 * DataServer: the chosen server environment and the last app version saved. Each setter commits at
 * once, so a getter called right after sees the new value.
 */
package com.evtemex.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtemex.tools.net.DataServer;

/**
 * 公共配置：开发者切换的服务器环境、上次运行的应用版本
 */
public class CommonSPFUtil {

    private static final String PREF_NAME = "common_spf";
    private static final String KEY_SERVER_ENV_ONLINE = "server_env_online";
    private static final String KEY_APP_VERSION = "app_version";

    private CommonSPFUtil() {
    }

    private static SharedPreferences getPreferences() {
        return DataServer.getApplication().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存切换的环境：true为线上环境，false为多环境
     */
    public static void saveServerEnv(boolean isOnline) {
        getPreferences().edit().putBoolean(KEY_SERVER_ENV_ONLINE, isOnline).commit();
    }

    /**
     * 是否切换过环境
     */
    public static boolean isEnvChanged() {
        // Uses contains instead of the value, so an explicit choice of either environment counts
        // as a change. Only clearServerEnv brings back "never changed".
        return getPreferences().contains(KEY_SERVER_ENV_ONLINE);
    }

    public static boolean isOnlineEnv() {
        // With nothing saved, the online environment is assumed.
        return getPreferences().getBoolean(KEY_SERVER_ENV_ONLINE, true);
    }

    public static void clearServerEnv() {
        getPreferences().edit().remove(KEY_SERVER_ENV_ONLINE).commit();
    }

    /**
     * 上次保存的版本是否就是当前版本
     */
    public static boolean isNewestVersion() {
        // Before saveNewestVersion has run, the stored value is null, so this is false. It turns
        // true only after a save in a build with the same version name.
        return Tools.getAppVersionName(DataServer.getApplication())
                .equals(getPreferences().getString(KEY_APP_VERSION, null));
    }

    public static void saveNewestVersion() {
        getPreferences().edit().putString(KEY_APP_VERSION, Tools.getAppVersionName(DataServer.getApplication())).commit();
    }
}
