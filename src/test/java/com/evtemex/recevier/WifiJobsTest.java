/*
 * Robolectric tests that send the system's Wi-Fi broadcasts through the app and check what comes
 * out. The first test listens on the local broadcast manager and collects the Wi-Fi status values.
 * The second logs in, starts MainActivity, sends three connected broadcasts with BSSIDs and reads
 * the upload line from the captured log.
 */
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

import com.evtemex.AppLauncher;
import com.evtemex.AppTestRunner;
import com.evtemex.activity.MainActivity;
import com.evtemex.etc.Constant;
import com.evtemex.service.FirstScreenDownloadService;
import com.evtemex.utils.LogUtil;
import com.taobao.login4android.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The system's Wi-Fi broadcasts reach the manifest receiver, which passes them on in the
 * app as the Wi-Fi status (0 off, 1 connected), and the main screen, which uploads a new BSSID.
 */
@RunWith(AppTestRunner.class)
public class WifiJobsTest {

    @Test
    public void wifiChangesArePassedOnAsTheWifiStatus() {
        Application app = RuntimeEnvironment.getApplication();
        // Collects statuses in arrival order, so the asserts check both the values and their
        // order.
        final List<Integer> statuses = new ArrayList<Integer>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 stands for a missing extra, so a status broadcast without the key would fail
                // the value asserts.
                statuses.add(intent.getIntExtra(Constant.WIFI_STATUS_KEY, -1));
            }
        }, new IntentFilter(Constant.ACTION_WIFI_STATUS));

        // A disabled Wi-Fi state is expected to come out as status 0.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        // A connected NetworkInfo, passed as the network-state extra, is expected to come out as
        // status 1.
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                0, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        // Enabling is not passed on.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLING));
        // Runs the main looper so the queued system broadcasts, and the local broadcasts they lead
        // to, are delivered before the list is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Three broadcasts give two statuses, disabled then connected; the enabling state adds
        // none.
        assertEquals(2, statuses.size());
        assertEquals(0, (int) statuses.get(0));
        assertEquals(1, (int) statuses.get(1));
    }

    @Test
    public void aNewWifiOnTheMainScreenUploadsItsBssid() {
        Application app = RuntimeEnvironment.getApplication();
        // The expected upload line ends with the "42" given here.
        Login.standInLogin("amy", "42", "sid42");
        // The upload is logged with the app's log switch on (as the about screen turns it on).
        LogUtil.setForceEnabled(true);
        AppLauncher.hostBoundService(FirstScreenDownloadService.class);
        // setup takes the activity through create, start and resume before any broadcast is sent.
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                0, 0, true, NetworkInfo.State.CONNECTED);
        // The first network is only recorded; joining another one uploads its BSSID.
        for (String bssid : new String[]{"aa:00:00:00:00:01", "aa:00:00:00:00:01", "aa:00:00:00:00:02"}) {
            // Each broadcast carries the same connected NetworkInfo; only the BSSID extra changes.
            app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                    .putExtra(WifiManager.EXTRA_NETWORK_INFO, connected).putExtra(WifiManager.EXTRA_BSSID, bssid));
            // Idling after each broadcast makes each one be handled before the next is sent, so
            // the first, repeat and new network are seen in that order.
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<ShadowLog.LogItem> uploads = ShadowLog.getLogsForTag("wangzhi");
        // One upload from three broadcasts: the first BSSID is recorded, its repeat uploads
        // nothing, and only the second BSSID uploads.
        assertEquals(1, uploads.size());
        assertEquals("upload data aa:00:00:00:00:02 <>42", uploads.get(0).msg);
    }
}
