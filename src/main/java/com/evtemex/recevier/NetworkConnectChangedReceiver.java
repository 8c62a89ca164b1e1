/*
 * Translates system Wi-Fi broadcasts into an in-process "com.android.net.WIFI_STATUS" local
 * broadcast whose "wifi_status_key" is 0 when Wi-Fi is disabled and 1 when a Wi-Fi network
 * connects. Connectivity changes are only logged. Each action is tested separately. Only receivers
 * registered with LocalBroadcastManager in this process get the status.
 */
package com.evtemex.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.evtemex.application.CommonApplication;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION
                .equals(intent.getAction())) {
            // The default 0 equals WIFI_STATE_DISABLING, so a missing extra falls to the default
            // branch and sends nothing.
            int status = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

            // Only the fully disabled state is reported; the enabling, enabled and unknown states
            // send nothing.
            switch (status) {
                case WifiManager.WIFI_STATE_DISABLED:
                    Intent intent1 = new Intent("com.android.net.WIFI_STATUS");
                    intent1.putExtra("wifi_status_key", 0);
                    LocalBroadcastManager.getInstance(CommonApplication.application).sendBroadcast(intent1);
                    break;
                default:
                    break;
            }
        }

        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent
                .getAction())) {
            Parcelable parcelableExtra = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                State state = networkInfo.getState();
                boolean isConnected = state == State.CONNECTED;
                // Only CONNECTED is reported; disconnecting or disconnected Wi-Fi sends nothing,
                // so a 0 comes only from the disabled-state path above.
                if (isConnected) {
                    Intent intent1 = new Intent("com.android.net.WIFI_STATUS");
                    intent1.putExtra("wifi_status_key", 1);
                    LocalBroadcastManager.getInstance(CommonApplication.application).sendBroadcast(intent1);
                }
            }
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
                .getAction())) {
            NetworkInfo info = (NetworkInfo) intent
                    .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (info != null) {
                // Diagnostic logging at error level only; this branch sends no broadcast.
                Log.e("CONNECTIVITY_ACTION", "info.getTypeName()" + info.getTypeName());
                Log.e("CONNECTIVITY_ACTION", "getSubtypeName()"	+ info.getSubtypeName());
                Log.e("CONNECTIVITY_ACTION", "getState()" + info.getState());
                Log.e("CONNECTIVITY_ACTION", "getDetailedState()" + info.getDetailedState().name());
                Log.e("CONNECTIVITY_ACTION", "getDetailedState()" + info.getExtraInfo());
                Log.e("CONNECTIVITY_ACTION", "getType()" + info.getType());
            }
        }
    }

}
