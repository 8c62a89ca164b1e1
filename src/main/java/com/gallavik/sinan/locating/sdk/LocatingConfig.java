/*
 * Lazily created singleton that passes SDK settings to the ConfigLocation singleton it gets at
 * construction. It stores no values itself, so every getter reads whatever ConfigLocation holds at
 * that moment.
 */
package com.gallavik.sinan.locating.sdk;

import com.gallavik.sinan.locating.lib.ConfigLocation;

public class LocatingConfig {
    private static LocatingConfig instance;

    private static final String TAG = "LocatingConfig";

    private ConfigLocation configLocation;

    public static LocatingConfig getInstance() {
        if (instance == null) {
            instance = new LocatingConfig();
        }
        return instance;
    }

    private LocatingConfig() {
        configLocation = ConfigLocation.getInstance();
    }

    //SDK configuration
    public void setAppKey(String appKey) {
        // The key is stored as the ConfigLocation server host, which is the value getServerUrl
        // returns.
        configLocation.setServerHost(appKey);
    }

    public String getServerUrl() {return configLocation.getServerHost();}
    /**
     * Writes the base directory slot, the same one getUserId reads back.
     */
    public void setServerUrl(String serverUrl) { configLocation.setBaseDirectory(serverUrl); }
    public String getUserId() { return configLocation.getBaseDirectory(); }

    public String getAppKey() {
        return configLocation.getFingerprintDbPath();
    }
}
