package android.taobao.windvane.packageapp;

import android.content.Context;

/**
 * Stand-in for the WindVane SDK's WVPackageAppManager (not served by any registry): offline
 * web-app packages come from no server here, so init only keeps its arguments.
 */
public final class WVPackageAppManager {
    private static final WVPackageAppManager INSTANCE = new WVPackageAppManager();

    private Context context;
    private boolean enabled;

    private WVPackageAppManager() {
    }

    public static WVPackageAppManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }
}
