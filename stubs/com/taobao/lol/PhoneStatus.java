package com.taobao.lol;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the TBLol beacon library's phone check (not served by any registry): 0 when
 * beacons can be scanned, else bit NO_BLUETOOTH_LE (the phone has no Bluetooth LE) and bit
 * BLUETOOTH_OFF (Bluetooth is off or not allowed).
 */
public class PhoneStatus {
    public static final int NO_BLUETOOTH_LE = 1;
    public static final int BLUETOOTH_OFF = 2;

    public static Integer getPhoneStatus(Context context) {
        int status = 0;
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            status |= NO_BLUETOOTH_LE;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            status |= NO_BLUETOOTH_LE;
        } else {
            try {
                if (!adapter.isEnabled()) {
                    status |= BLUETOOTH_OFF;
                }
            } catch (SecurityException e) {
                status |= BLUETOOTH_OFF;
            }
        }
        return status;
    }
}
