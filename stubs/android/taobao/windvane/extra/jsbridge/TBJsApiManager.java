package android.taobao.windvane.extra.jsbridge;

/**
 * Stand-in for the WindVane SDK's TBJsApiManager (not served by any registry): the SDK's own extra
 * JS APIs are not rebuilt; the app's plugins are registered through WVPluginManager.
 */
public final class TBJsApiManager {
    private TBJsApiManager() {
    }

    public static void initJsApi() {
    }
}
