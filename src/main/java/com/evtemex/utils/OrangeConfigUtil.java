/*
 * Wraps the OrangeConfig client for three config groups: it fetches them, registers one listener
 * per group, and reads main-group values with a fallback default. OrangeLifeCycle is meant to be
 * registered as activity lifecycle callbacks. It triggers one fetch on the first activity creation
 * and tells the client when the app moves between foreground and background. Each listener reacts
 * to updates of its own group. The main listener refreshes a flag in Constant, the image listener
 * notifies the image module, and the weex listener refreshes WeexManager and asks
 * ResourceUpdateManager to check for updates.
 */
package com.evtemex.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.taobao.tao.image.ImageInitBusinss;
import com.evtemex.aliweex.cache.WeexManager;
import com.evtemex.atlas.AppForgroundObserver;
import com.evtemex.etc.Constant;
import com.evtemex.manager.ResourceUpdateManager;

public class OrangeConfigUtil {
    /**
     * The fetch, register and unregister methods all use these group names, so a new group must be
     * added to all three to be loaded and observed.
     */
    public static final String GROUP_MAIN = "android_evtemex";
    public static final String GROUP_CDN_IMAGE = "android_evtemex_cdn_image_config";
    public static final String GROUP_WEEX = "android_evtemex_weex";


    private static final String TAG = "OrangeConfigUtil";

    /**
     * The returned values are discarded; only the side effect of each getConfigs call matters
     * here.
     */
    public static void fetchAllConfigs() {
        OrangeConfig.getInstance().getConfigs(GROUP_MAIN);
        OrangeConfig.getInstance().getConfigs(GROUP_CDN_IMAGE);
        OrangeConfig.getInstance().getConfigs(GROUP_WEEX);
    }

    public static void registerConfigListeners() {
        OrangeConfig.getInstance().registerListener(new String[]{GROUP_MAIN}, new MiaojieConfigListener());
        OrangeConfig.getInstance().registerListener(new String[]{GROUP_CDN_IMAGE}, new ImageConfigListener());
        OrangeConfig.getInstance().registerListener(new String[]{GROUP_WEEX}, new WeexConfigListener());
    }


    /**
     * Mirrors registerConfigListeners group by group.
     */
    public static void unregisterConfigListeners() {
        OrangeConfig.getInstance().unregisterListener(new String[]{GROUP_MAIN});
        OrangeConfig.getInstance().unregisterListener(new String[]{GROUP_CDN_IMAGE});
        OrangeConfig.getInstance().unregisterListener(new String[]{GROUP_WEEX});
    }

    public final static class OrangeLifeCycle implements Application.ActivityLifecycleCallbacks {
        /**
         * Static and public, so the flag is shared by every instance and holds for the life of the
         * process. As a result, fetchAllConfigs runs only on the first onActivityCreated unless
         * other code resets it.
         */
        public static boolean hasPull = false;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            if (!hasPull) {
                fetchAllConfigs();
                hasPull = true;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Called on every resume, even when the app is already in the foreground, so the
            // client receives repeated foreground notices.
            OrangeConfig.getInstance().enterForeground();
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // AppForgroundObserver's callbacks are registered earlier, so its count already left
            // out this activity.
            if (!AppForgroundObserver.isForeground()) {
                OrangeConfig.getInstance().enterBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }


    /**
     * Returns def when the client throws, because the exception is swallowed. Otherwise it returns
     * whatever the client gives for the key with def as its default. For example,
     * getMainConfig("X", "1") yields "1" if the call fails.
     */
    public static String getMainConfig(String key, String def) {
        String value = def;
        try {
            value = OrangeConfig.getInstance().getConfig(GROUP_MAIN, key, def);
        } catch (Exception e) {
        }
        return value;
    }


    public final static class MiaojieConfigListener implements OrangeConfigListenerV1 {

        @Override
        public void onConfigUpdate(String name, boolean fromCache) {
            LogUtil.logInfo(TAG, "name:" + name + ", fromCache:" + fromCache);
            // Re-reads the key on every main-group update, whether it came from the cache or not.
            // The flag falls back to "1" when the key is absent.
            Constant.defaultFlagValue = getMainConfig("CLOSE_COMINGSOON_MALL", "1");
        }

    }


    public final static class ImageConfigListener implements OrangeConfigListenerV1 {

        @Override
        public void onConfigUpdate(String name, boolean fromCache) {
            LogUtil.logInfo(TAG, "name:" + name + ", fromCache:" + fromCache);
            // Only passes the change signal on; the image module reads its own configuration.
            ImageInitBusinss.getInstance().notifyConfigsChange();
        }
    }


    public final static class WeexConfigListener implements OrangeConfigListenerV1 {

        @Override
        public void onConfigUpdate(String name, boolean fromCache) {
            LogUtil.logInfo(TAG, "Weex相关的Orange配置更新，groupName:" + name + " fromCache: " + fromCache);
            // Logs the latest hash from the weex group, which is an empty string when the key is
            // missing.
            LogUtil.logInfo(TAG, "获取到最新的Weex的Hash值是：" + OrangeConfig.getInstance().getConfig(GROUP_WEEX, "WEEX_NEWEST_HASH", ""));
            // Both steps run on every weex-group update, cached ones included.
            WeexManager.getInstance().refresh();
            ResourceUpdateManager.getInstance().checkUpdate();
        }
    }
}
