package com.taobao.lol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.lol.model.Beacon;

import java.util.ArrayList;

/**
 * Stand-in for the TBLol beacon scanner (not served by any registry). It does not listen to the
 * Bluetooth radio: a scan reports the phone status as an error when beacons can't be scanned,
 * else, once the time window has passed, the beacons it heard, which are none.
 */
public class BeaconService {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public BeaconService(Context context) {
        mContext = context;
    }

    public void startScanWithTimeWindow(Float timeWindow, final DeviceScanCallback callback) {
        final Integer status = PhoneStatus.getPhoneStatus(mContext);
        if (status != 0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(status, "bluetooth LE unavailable");
                }
            });
            return;
        }
        long delay = timeWindow == null ? 0 : (long) (timeWindow * 1000);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onScanFinished(new ArrayList<Beacon>());
            }
        }, delay);
    }

    /** Result of one scan. */
    public interface DeviceScanCallback {

        void onScanFinished(ArrayList<Beacon> beacons);

        void onError(Integer status, String description);
    }
}
