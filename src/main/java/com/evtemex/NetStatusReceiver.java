/*
 * Reacts to connectivity-change broadcasts in two separate ways. While BaseActivity.isUpdateing is
 * set, it tells UpdateApkUtils whether Wi-Fi or mobile data is connected. Apart from that, it
 * calls every handler in the static mListeners list at most once per 10 minutes. The timestamp for
 * that limit is static, so all receiver instances share it.
 */
package com.evtemex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evtemex.home.util.UpdateApkUtils;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;

/**
 * 网络状态 广播
 */
public class NetStatusReceiver extends BroadcastReceiver {

    /**
     * 600000 ms, which is 10 minutes, between two listener notifications.
     */
    private final long time_period = 600000L;
    /**
     * Starts at 0, so the first broadcast always notifies the listeners.
     */
    private static long lastNetChangeTime = 0L;

    private String TAG = "netchange";

    /**
     * 网络状态改变监听 事件接口
     */
    public interface NetEventHandler {
        public void onNetChange();
    }

    /**
     * Public static list that other code adds handlers to; it is read on every notifying
     * broadcast.
     */
    public static ArrayList<NetEventHandler> mListeners = new ArrayList<NetEventHandler>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is compared against "" and ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent != null ? intent.getAction() : "")) {

            if (BaseActivity.isUpdateing) {
                dispachByConnectType(context);

            }

            // 判断网络状态
            YTLog.d(TAG, "网络状态改变------------" + lastNetChangeTime);
            // Example: after notifying at time T, a broadcast at T+5 minutes only logs, and one at
            // T+10 minutes notifies again.
            if (System.currentTimeMillis() - lastNetChangeTime >= time_period) {
                lastNetChangeTime = System.currentTimeMillis();
                YTLog.d(TAG, "网络状态改变------------" + lastNetChangeTime + "-------begin download");
                if (!CListUtil.isEmpty(mListeners)) {
                    for (NetEventHandler handler : mListeners) {
                        handler.onNetChange();
                    }
                }

            }
        }
    }

    /**
     * 按网络连接类型（wifi / 移动网络）通知更新下载
     * 
     * @param context
     */
    private void dispachByConnectType(Context context) {
        // Wi-Fi is checked first, and mobile only when Wi-Fi isn't connected. If neither is
        // connected, nothing is called.
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State mobile = wifiInfo != null ? wifiInfo.getState() : null;
        if (NetworkInfo.State.CONNECTED == mobile) {
            UpdateApkUtils.getInstance().startWifiState();
        } else {
            NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            mobile = mobileInfo != null ? mobileInfo.getState() : null;
            if (NetworkInfo.State.CONNECTED == mobile) {
                UpdateApkUtils.getInstance().startGPRSState();
            }
        }
    }
}
