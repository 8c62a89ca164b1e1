package com.taobao.lol;

import android.content.Context;

/**
 * Stand-in for the TBLol beacon library's settings (not served by any registry): its default
 * scan window and scan interval, in seconds.
 */
public class Config {
    private static final Config sConfig = new Config();
    private static final float SCAN_TIME_WINDOW = 5f;
    private static final float SCAN_INTERVAL = 30f;

    public static Config sharedConfig() {
        return sConfig;
    }

    public void loadConfig(Context context) {
    }

    public Float getScanTimeWindow(Context context) {
        return SCAN_TIME_WINDOW;
    }

    public Float getScanInterval(Context context) {
        return SCAN_INTERVAL;
    }
}
