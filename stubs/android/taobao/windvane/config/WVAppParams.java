package android.taobao.windvane.config;

/**
 * Stand-in for the WindVane SDK's WVAppParams (not served by any registry): the app's identity.
 */
public class WVAppParams {
    public String imei;
    public String imsi;
    public String appKey;
    public String ttid;
    public String appTag;
    public String appVersion;
}
