package android.taobao.windvane.config;

/**
 * Stand-in for the WindVane SDK's WVConfigManager (not served by any registry): there is no
 * WindVane config server to ask, so an update leaves the configuration as it is.
 */
public final class WVConfigManager {
    /** Why an update was asked for. */
    public enum WVConfigUpdateFromType {
        WVConfigUpdateFromTypeActive
    }

    private static final WVConfigManager INSTANCE = new WVConfigManager();

    private WVConfigManager() {
    }

    public static WVConfigManager getInstance() {
        return INSTANCE;
    }

    public void updateConfig(WVConfigUpdateFromType from) {
    }
}
