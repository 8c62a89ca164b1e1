package com.evtemex.poplayer;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.evtemex.nav.NavUtil;
import com.evtemex.poplayer.business.QueryPoplayerConfigsBusiness;
import com.evtemex.poplayer.business.datatype.PoplayerConfigsResult;
import com.evtemex.poplayer.business.datatype.TimerConfigItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Joins PopLayer to the app: fetches the configuration from the MTOP config API, reads its parts
 * (pop layers are off unless global_enable and global_enable_android are both set), gives the
 * server-aligned clock, and opens URLs with the app's navigator.
 */
public class MJFaceAdapter {
    private final Context mContext;
    private final DefaultConfigManager mConfigManager;

    public MJFaceAdapter(Context context, DefaultConfigManager configManager) {
        mContext = context;
        mConfigManager = configManager;
    }

    /**
     * Page switches reach PopLayer through its event manager's activity callbacks, registered in
     * PopLayer.setup, so there is nothing more to hook here.
     */
    public void registerHooker(Application app, PopLayer popLayer) {
    }

    /**
     * Asks the server for the configuration; the handler gets 80094 with it (80095 on failure).
     */
    public void queryConfigs(Handler handler) {
        new QueryPoplayerConfigsBusiness(handler, mContext).cancelRemote();
    }

    /**
     * The uuids of the pop layers; "" when pop layers are switched off.
     */
    public String getConfigSet(PoplayerConfigsResult result, PopLayer popLayer) {
        return result != null && result.global_enable && result.global_enable_android
                ? result.poplayer_config : "";
    }

    /**
     * The uuids of the timed pops.
     */
    public String getConfigExtra(PoplayerConfigsResult result, PopLayer popLayer) {
        return result == null ? "" : result.poplayer_time_trigger;
    }

    public String getBlackList(PoplayerConfigsResult result, PopLayer popLayer) {
        return result == null ? "" : result.poplayer_black_list;
    }

    public List<PoplayerConfigsResult.PopInfo> getPopInfos(PoplayerConfigsResult result, PopLayer popLayer) {
        return result == null ? new ArrayList<PoplayerConfigsResult.PopInfo>() : result.mPopInfos;
    }

    public List<TimerConfigItem> getTimerConfigItems(PoplayerConfigsResult result, PopLayer popLayer) {
        return result == null ? new ArrayList<TimerConfigItem>() : result.mTriggerTimers;
    }

    /**
     * The timed pops of the configuration now in use.
     */
    public List<TimerConfigItem> getTimerConfigs() {
        return mConfigManager.getTimerConfigItems();
    }

    /**
     * The uuids of the timed pops now in use; "" when there are none.
     */
    public String getConfigString() {
        return mConfigManager.getConfigExtra();
    }

    /**
     * Now by the server's clock, when it is ahead of the device's.
     */
    public long getCurrentTime() {
        return new Date().getTime() + mConfigManager.getTimeDiff();
    }

    public void openUri(Context context, PopLayer popLayer, String url) {
        NavUtil.navigate(context, url);
    }
}
