package android.taobao.windvane.extra.config;

import android.content.Context;

/**
 * Stand-in for the WindVane SDK's TBConfigManager (not served by any registry): the extra
 * configuration it would fetch comes from no server here, so init only keeps the context.
 */
public final class TBConfigManager {
    private static final TBConfigManager INSTANCE = new TBConfigManager();

    private Context context;

    private TBConfigManager() {
    }

    public static TBConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }
}
