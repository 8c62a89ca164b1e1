package android.taobao.windvane.jsbridge.api;

/**
 * Stand-in for the WindVane SDK's WVAPI (not served by any registry): the SDK's built-in JS APIs
 * are not rebuilt; the app's plugins are registered through WVPluginManager.
 */
public final class WVAPI {
    private WVAPI() {
    }

    public static void setup() {
    }
}
