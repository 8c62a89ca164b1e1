/*
 * Checks that Bluetooth is usable before a mall feature continues, and offers a bottom menu that
 * opens system Settings when it is not. The constructor inflates that menu once. checkBluetooth
 * reads the adapter state from NetworkUtil and returns true only when that state is neither 0 nor
 * 2. registerReceiver and unregisterReceiver must be called in pairs on the same context because
 * the receiver is one field. When the adapter turns on, it logs an analytics event tagged with the
 * mall id and closes the notice dialog.
 */
package com.evtemex.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.evtemex.R;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.ui.view.widget.BottomMenu;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

public class SwitchUtil {

    private Activity activity;

    private String mallId;

    private NoticeDialog noticeDialog;

    private BottomMenu bottomMenu;

    /**
     * Reacts only to STATE_ON; the fallback 0 for a missing extra matches no adapter state and
     * reaches the no-op default.
     */
    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            switch (blueState) {
                case BluetoothAdapter.STATE_ON:
                    if (!TextUtils.isEmpty(mallId)) {
                        Properties properties = new Properties();
                        properties.put("gaodeMallId", "" + mallId);
                        TBSUtil.ctrlClickedWithLocation(activity, "BleOpenSuccess", properties);
                    }
                    dismissNotice();
                    break;
                default:
                    break;
            }
        }
    };

    public SwitchUtil(Activity context, String mallId) {
        this.activity = context;
        this.mallId = mallId;
        initView(activity);
    }

    public boolean checkBluetooth() {
        // Shows nothing once the activity is finishing or destroyed; isDestroyed exists only from
        // API 17, hence the version guard.
        if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return false;
        }
        int state = NetworkUtil.getBluetoothState();
        boolean isSupport = NetworkUtil.isBluetoothLeSupported(activity);
        // State 0 with BLE support shows the open-Bluetooth menu; without BLE support the
        // indoor_no_bluetooth toast is shown instead.
        if (state == 0) {
            if (isSupport) {
                bottomMenu.showBottomMenu();
            } else {
                ViewUtil.showToast(activity.getString(R.string.indoor_no_bluetooth));
            }
            return false;
        } else if (state == 2) {
            ViewUtil.showToast(activity.getString(R.string.indoor_ble_error));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds the menu once per SwitchUtil; checkBluetooth only shows it again.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.menu_open_ble, null);
        bottomMenu = new BottomMenu(context);
        bottomMenu.addBottomMenu(view);

        view.findViewById(R.id.close_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomMenu.dismiss();
            }
        });

        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before leaving for Settings; if Bluetooth is turned on there, the
                // registered receiver gets STATE_ON.
                bottomMenu.dismiss();
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                activity.startActivity(intent);
                if (!TextUtils.isEmpty(mallId)) {
                    Properties properties = new Properties();
                    properties.put("gaodeMallId", "" + mallId);
                    TBSUtil.ctrlClickedWithLocation(activity, "BleOpen", properties);
                }
            }
        });
    }

    /**
     * Re-runs checkBluetooth only when the dialog was actually showing, so a Bluetooth-on
     * broadcast without a dialog does nothing more.
     */
    private void dismissNotice() {
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
            checkBluetooth();
        }
    }

    public void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter(
                "android.bluetooth.adapter.action.STATE_CHANGED");
        // This action string is the value of BluetoothAdapter.ACTION_STATE_CHANGED.
        context.registerReceiver(bluetoothStateReceiver, intentFilter);
    }

    public void unregisterReceiver(Context context) {
        // Throws IllegalArgumentException unless registerReceiver was called first on this
        // context; the dialog is then cancelled and dropped.
        context.unregisterReceiver(bluetoothStateReceiver);
        if (noticeDialog != null) {
            noticeDialog.cancel();
            noticeDialog = null;
        }
    }
}
