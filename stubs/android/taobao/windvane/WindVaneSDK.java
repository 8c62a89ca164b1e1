package android.taobao.windvane;

import android.app.Application;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVAppParams;

/**
 * Stand-in for the WindVane hybrid SDK's entry point (not served by any registry): keeps the
 * application, parameters, environment and log switch it is given.
 */
public final class WindVaneSDK {
    private static boolean logOpen;

    private WindVaneSDK() {
    }

    public static void init(Application application, WVAppParams params) {
        GlobalConfig.context = application;
        GlobalConfig.params = params;
    }

    public static void openLog(boolean open) {
        logOpen = open;
    }

    public static boolean isLogOpen() {
        return logOpen;
    }

    public static void setEnvMode(EnvEnum env) {
        GlobalConfig.env = env;
    }
}
