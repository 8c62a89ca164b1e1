package com.taobao.lol;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the TBLol beacon library's phone check (not served by any registry): 0 when
 * beacons can be scanned, else the bits the shake screen reads: OS_TOO_OLD (below Android 4.3),
 * NO_BLUETOOTH_LE (the phone has no Bluetooth LE) and BLUETOOTH_OFF (Bluetooth is off or not
 * allowed).
 */
public class PhoneStatus {
    public static final int OS_TOO_OLD = 1;
    public static final int NO_BLUETOOTH_LE = 2;
    public static final int BLUETOOTH_OFF = 4;

    public static Integer getPhoneStatus(Context context) {
        int status = android.os.Build.VERSION.SDK_INT < 18 ? OS_TOO_OLD : 0;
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
