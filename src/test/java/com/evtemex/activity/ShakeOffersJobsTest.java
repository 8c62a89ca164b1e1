/*
 * Checks how the shake screen reacts to the phone's Bluetooth state before it scans: an error row
 * with an open button while Bluetooth is off, the scan view once it is on, and another message
 * when the phone lacks Bluetooth LE. The looper runs in paused mode, so posted work runs only when
 * a test idles the main looper, which the tests do after each action whose effect they then check.
 */
package com.evtemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.AppTestRunner;
import com.evtemex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * Shake for nearby offers: the screen checks the phone before it scans for beacons.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShakeOffersJobsTest {

    /**
     * Every test starts on a phone that reports Bluetooth LE; the last test turns the feature off
     * again before it builds the screen.
     */
    @Before
    public void phoneWithBluetoothLe() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    @Test
    public void shakeAsksToTurnBluetoothOnThenSearches() {
        // Bluetooth is switched off before the screen is built, so its first check finds it off
        // and lists a single error row.
        BluetoothAdapter.getDefaultAdapter().disable();
        Activity activity = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        ListView errors = (ListView) activity.findViewById(R.id.shake_content_list);
        assertEquals(1, errors.getAdapter().getCount());
        View row = errors.getAdapter().getView(0, null, errors);
        assertEquals("需要您打开蓝牙, 惊喜宝藏等你摇", ((TextView) row.findViewById(R.id.shake_error_title)).getText().toString());

        row.findViewById(R.id.shake_open_bluetooth).performClick();
        // Paused mode leaves posted work queued until this idle, so the adapter and the scan view
        // are only checked after it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shake_scan).getVisibility());
    }

    @Test
    public void bluetoothTurnedOnOutsideTheScreenStartsTheSearch() {
        BluetoothAdapter.getDefaultAdapter().disable();
        Activity activity = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The scan view starts hidden while Bluetooth is off, so the later VISIBLE check shows a
        // change caused by the broadcast.
        assertEquals(View.GONE, activity.findViewById(R.id.shake_scan).getVisibility());

        // Turned on from the system's quick settings: the screen learns it from the system broadcast.
        BluetoothAdapter.getDefaultAdapter().enable();
        // The adapter is enabled before the broadcast, so a screen that rereads the adapter state
        // when it hears STATE_ON finds it on.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shake_scan).getVisibility());
    }

    @Test
    public void aPhoneWithoutBluetoothLeCannotShake() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        Activity activity = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        ListView errors = (ListView) activity.findViewById(R.id.shake_content_list);
        View row = errors.getAdapter().getView(0, null, errors);
        assertEquals("您的手机不支持摇一摇", ((TextView) row.findViewById(R.id.shake_error_title)).getText().toString());
    }
}
