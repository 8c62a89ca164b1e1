package mtopsdk.mtop.intf;

/**
 * Stand-in for the MTOP SDK's settings (not served by any registry): the app version sent with each
 * request.
 */
public class MtopSetting {
    private static volatile String appVersion;

    public static void setAppVersion(String appVersion) {
        MtopSetting.appVersion = appVersion;
    }

    public static String getAppVersion() {
        return appVersion;
    }
}
