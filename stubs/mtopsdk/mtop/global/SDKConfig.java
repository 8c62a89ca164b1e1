package mtopsdk.mtop.global;

import mtopsdk.mtop.intf.MtopSetting;

/**
 * Stand-in for the MTOP SDK's global configuration (not served by any registry): what the SDK was
 * set up with, for the callers' error reports. App keys sit in the security guard, which the
 * stand-in has none of, and no device id is read, so those two answer null.
 */
public class SDKConfig {
    private static final SDKConfig INSTANCE = new SDKConfig();

    public static SDKConfig getInstance() {
        return INSTANCE;
    }

    public String getGlobalAppKey() {
        return null;
    }

    public String getGlobalAppVersion() {
        return MtopSetting.getAppVersion();
    }

    public String getGlobalTtid() {
        return SDKUtils.getTtid();
    }

    public String getGlobalUtdid() {
        return null;
    }
}
