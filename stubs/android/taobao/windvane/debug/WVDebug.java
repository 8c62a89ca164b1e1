package android.taobao.windvane.debug;

/**
 * Stand-in for the WindVane SDK's WVDebug (not served by any registry): the SDK's remote debugging
 * hooks, which have nothing to attach to here.
 */
public final class WVDebug {
    private WVDebug() {
    }

    public static void init() {
    }
}
