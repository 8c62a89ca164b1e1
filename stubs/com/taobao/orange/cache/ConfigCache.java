package com.taobao.orange.cache;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.ConfigCenter;
import com.taobao.orange.GlobalOrange;
import com.taobao.orange.model.ConfigDO;
import com.taobao.orange.model.IndexDO;
import com.taobao.orange.model.NameSpaceDO;
import com.taobao.orange.util.OLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Orange remote-config SDK's config cache (not served by any registry): the
 * configs in memory, by prefixed namespace, each also kept as a JSON file under files/orange so
 * that the next start loads it (and tells the listeners, "from cache").
 */
public class ConfigCache {
    private static final String TAG = "ConfigCache";
    private static final String PREFIX = "orange_config_";
    private final Map<String, ConfigDO> mConfigs = new ConcurrentHashMap<String, ConfigDO>();

    public static String getConfigPrefix() {
        return PREFIX;
    }

    public String getConfig(String namespace, String key) {
        ConfigDO config = mConfigs.get(PREFIX + namespace);
        return config == null || config.content == null ? null : config.content.get(key);
    }

    public Map<String, String> getConfig(String namespace) {
        ConfigDO config = mConfigs.get(PREFIX + namespace);
        return config == null || config.content == null ? null : new HashMap<String, String>(config.content);
    }

    public ConfigDO getConfigDO(String namespace) {
        return mConfigs.get(PREFIX + namespace);
    }

    public Map<String, ConfigDO> getConfigMap() {
        return mConfigs;
    }

    public void cacheConfig(String key, ConfigDO config) {
        mConfigs.put(key, config);
    }

    public void persistentConfig(String key, ConfigDO config) {
        OrangeFiles.write(GlobalOrange.getContext(), key, JSON.toJSONString(config));
    }

    /** Loads the saved config of each namespace of the index. */
    public void loadLocalConfig(IndexDO index) {
        if (index == null || index.namespaces == null) {
            return;
        }
        for (NameSpaceDO nameSpace : index.namespaces) {
            String key = PREFIX + nameSpace.name;
            String text = OrangeFiles.read(GlobalOrange.getContext(), key);
            if (text == null) {
                continue;
            }
            try {
                ConfigDO config = JSON.parseObject(text, ConfigDO.class);
                if (config != null && config.isValid()) {
                    mConfigs.put(key, config);
                    ConfigCenter.getInstance().notifyListeners(config.name, true);
                }
            } catch (RuntimeException e) {
                OLog.e(TAG, "loadLocalConfig", e, "key", key);
            }
        }
    }

    public void cleanConfig(Context context) {
        for (String key : mConfigs.keySet()) {
            OrangeFiles.delete(context, key);
        }
        mConfigs.clear();
    }
}
