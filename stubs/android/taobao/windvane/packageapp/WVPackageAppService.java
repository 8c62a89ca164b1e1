package android.taobao.windvane.packageapp;

/**
 * Stand-in for the WindVane SDK's WVPackageAppService (not served by any registry): keeps the
 * package config registered.
 */
public final class WVPackageAppService {
    private static WVPackageAppConfig config;

    private WVPackageAppService() {
    }

    public static void registerWvPackageAppConfig(WVPackageAppConfig packageAppConfig) {
        config = packageAppConfig;
    }

    public static WVPackageAppConfig getWvPackageAppConfig() {
        return config;
    }
}
