package com.taobao.orange;

import android.content.Context;

import com.taobao.orange.aidl.ParcelableConfigListenerV1;

import java.util.Map;

/**
 * Stand-in for the Orange remote-config SDK's entry (not served by any registry): hands every
 * call on to ConfigCenter, which keeps, persists and loads the configs.
 */
public class OrangeConfig {
    private static final OrangeConfig sInstance = new OrangeConfig();

    public static OrangeConfig getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        ConfigCenter.getInstance().init(context);
    }

    public String getConfig(String groupName, String key, String defaultValue) {
        return ConfigCenter.getInstance().getConfig(groupName, key, defaultValue);
    }

    public Map<String, String> getConfigs(String groupName) {
        return ConfigCenter.getInstance().getConfigs(groupName);
    }

    public void registerListener(String[] namespaces, final OrangeConfigListenerV1 listener) {
        if (listener == null) {
            return;
        }
        ConfigCenter.getInstance().registerListener(namespaces, new ParcelableConfigListenerV1() {
            @Override
            public void onConfigUpdate(String namespace, boolean fromCache) {
                listener.onConfigUpdate(namespace, fromCache);
            }
        });
    }

    public void unregisterListener(String[] namespaces) {
        ConfigCenter.getInstance().unregisterListener(namespaces);
    }

    public void enterForeground() {
        ConfigCenter.getInstance().enterForeground();
    }

    public void enterBackground() {
        ConfigCenter.getInstance().enterBackground();
    }
}
