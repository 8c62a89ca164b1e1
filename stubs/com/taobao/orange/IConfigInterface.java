package com.taobao.orange;

import android.content.Context;

import com.taobao.orange.aidl.ParcelableConfigListener;

import java.util.Map;

/**
 * Stand-in for the Orange remote-config SDK's config service interface (not served by any
 * registry), as ConfigCenter implements it.
 */
public interface IConfigInterface {

    void init(Context context);

    void registerListener(String[] namespaces, ParcelableConfigListener listener);

    void unregisterListener(String[] namespaces);

    String getConfig(String groupName, String key, String defaultValue);

    Map<String, String> getConfigs(String groupName);

    void enterForeground();

    void enterBackground();
}
