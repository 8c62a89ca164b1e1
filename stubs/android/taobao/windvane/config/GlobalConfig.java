package android.taobao.windvane.config;

import android.app.Application;

/**
 * Stand-in for the WindVane SDK's GlobalConfig (not served by any registry): what WindVaneSDK.init
 * and setEnvMode were given.
 */
public final class GlobalConfig {
    public static Application context;
    public static WVAppParams params;
    public static EnvEnum env = EnvEnum.ONLINE;

    private GlobalConfig() {
    }
}
