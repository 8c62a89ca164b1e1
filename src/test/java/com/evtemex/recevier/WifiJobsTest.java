package com.evtemex.recevier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.evtemex.AppTestRunner;
import com.evtemex.etc.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Job M4: the system's Wi-Fi broadcasts reach the manifest receiver, which passes them on in the
 * app as the Wi-Fi status (0 off, 1 connected).
 */
@RunWith(AppTestRunner.class)
public class WifiJobsTest {

    @Test
    public void wifiChangesArePassedOnAsTheWifiStatus() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Integer> statuses = new ArrayList<Integer>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent.getIntExtra(Constant.WIFI_STATUS_KEY, -1));
            }
        }, new IntentFilter(Constant.ACTION_WIFI_STATUS));

        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                0, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        // Enabling is not passed on.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLING));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, statuses.size());
        assertEquals(0, (int) statuses.get(0));
        assertEquals(1, (int) statuses.get(1));
    }
}
