/*
 * Runs a process-wide singleton that scans for Bluetooth beacons through BeaconService, turns them
 * into BeaconBean lists and publishes them with a phone status as local broadcasts; callers can
 * also request a single scan or fetch server content for found devices. active(Context) must be
 * called first: it stores the context, loads Config, reads the phone status, registers a Bluetooth
 * state receiver, starts location updates and creates the BeaconService. It then starts a
 * self-rescheduling scan loop on a Handler. Each successful scan is stored in the shared devices
 * field and sets scanFinished, which getNearbyContent uses to skip rescanning. Content requests
 * send the devices as JSON, with the app key and the last cached location, through an Mtop task
 * whose result goes to a TBLolResultCallback.
 */
package com.taobao.lol;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.lol.model.Beacon;
import com.taobao.lol.model.BeaconBean;
import com.taobao.lol.mtop.MtopRequestTask;
import com.taobao.lol.mtop.MtopTBLolMGetResourceRequest;
import com.taobao.lol.mtop.content.MtopTBLolMGetResourceResponse;
import com.taobao.lol.mtop.content.MtopTBLolMGetResourceResponseData;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopConvert;

public class TBLol {
    public static final String TAG = "TBLol";
    /**
     * Created eagerly when the class loads; sharedInstance always returns this one object.
     */
    private static final TBLol lolInstance = new TBLol();
    private String appKey;
    private BeaconService service;
    private Context context;
    /**
     * Set to false on activation and to true after the first successful scan; it is not reset
     * afterwards.
     */
    private Boolean scanFinished;
    /**
     * Makes LogHelper.logHasDevices run only for the first broadcast sent by this singleton.
     */
    private Boolean hasDeviceLogFlag = false;
    /**
     * Latest scan result; each successful scan replaces it with a new list.
     */
    private ArrayList<BeaconBean> devices = new ArrayList<>();
    /**
     * Phone status bits from PhoneStatus; scan errors overwrite it, and sendBroadcast resets it to
     * 0 when a zero status is broadcast.
     */
    private Integer status;

    /**
     * Zero means unset, so the Config value is used instead.
     */
    private Float scanTimeWindow = 0f;
    private Float scanInterval = 0f;

    /**
     * Gates scanning, content requests and broadcasts; deactive sets it to false.
     */
    private Boolean active;

    /**
     * Bound to the Looper of the thread that initializes the class, so scan loop runnables run on
     * that thread.
     */
    private Handler handler = new Handler();
    private LocationServiceManager mLocationServiceManager;

    /**
     * Codes passed to the onError callbacks.
     */
    public static final int TBLOL_ERROR_SERVER = 1000;
    public static final int TBLOL_ERROR_NO_DEVICE = 1001;
    public static final int TBLOL_ERROR_PHONE_STATUS = 1002;

    public static final String BROADCAST = "TBLol_Broadcast";
    public static final String BROADCAST_WITH_CONTENT = "TBLol_Broadcast_With_Content";


    public static final String BROADCAST_KEY_DEVICES = "devices_key";
    public static final String BROADCAST_KEY_PHONE_STATUS = "phone_status_key";

    private TBLol() {
    }

    public static TBLol sharedInstance() {
        return lolInstance;
    }

    public String getAppKey() {
        // A null or empty key falls back to "TAOBAO".
        if (appKey == null || appKey.length() == 0) {
            return "TAOBAO";
        }
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }


    public void active(Context context) {
        activeWithoutNotification(context);
        // Posts the first scan with no delay. If activation has just deactivated itself,
        // startWithCallback does nothing and no callback reschedules, so the loop ends after one
        // post.
        start(0);
    }


    private void activeWithoutNotification(Context context) {
        // The context and flags are set before Config and status are loaded because those calls
        // and deactive depend on them.
        this.context = context;
        active = true;
        scanFinished = false;
        Config.sharedConfig().loadConfig(context);
        status = getCurrentPhoneStatus(context);
        LogHelper.logOriginStatus(context);
        context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        // 启动持续定位
        mLocationServiceManager = new LocationServiceManager(context);
        mLocationServiceManager.startNavigation();

        // 状态位 1 和 2 均未置位时才可扫描
        if ((status & 1) == 0 && (status & 2) == 0) {
            service = new BeaconService(context);
        } else {
            Log.d(TAG, "not supported");
            deactive();
        }
    }

    /**
     * Leaves service and devices in place. A pending loop runnable will find active false, start
     * no scan and stop rescheduling.
     */
    public void deactive() {
        active = false;
        try {
            context.unregisterReceiver(bluetoothReceiver);
        } catch (IllegalArgumentException e) {
            // 接收器未注册时忽略
        }
        if (mLocationServiceManager != null) {
            mLocationServiceManager.stopNavigation();
        }
    }

    public void setScanTimeWindow(Float scanTimeWindow) {
        this.scanTimeWindow = scanTimeWindow;
    }

    public void setScanInterval(Float scanInterval) {
        this.scanInterval = scanInterval;
    }


    public Integer getCurrentPhoneStatus(Context context) {
        return PhoneStatus.getPhoneStatus(context);
    }

    public void getNearbyDevices(TBLolScanCallback callback) {
        startWithCallback(getScanTimeWindow(), callback);
    }

    /**
     * The given window is used as is, without the zero-to-Config fallback.
     */
    public void getNearbyDevices(Float timeWindow, TBLolScanCallback callback) {
        startWithCallback(timeWindow, callback);
    }


    public void getNearbyContent(final TBLolResultCallback callback) {
        // After any completed scan, the cached devices are reused without a new scan. Any scan
        // error is reported as TBLOL_ERROR_PHONE_STATUS, whatever its original code.
        if (!scanFinished) {
            startWithCallback(getScanTimeWindow(), new TBLolScanCallback() {
                @Override
                public void onScanFinished(ArrayList<BeaconBean> devices) {
                    getNearbyContentForDevices(devices, callback);
                }

                @Override
                public void onError(int code, String description) {
                    callback.onError(TBLOL_ERROR_PHONE_STATUS, description);
                }
            });
        } else {
            getNearbyContentForDevices(devices, callback);
        }
    }

    public void getNearbyContentForDevices(List<BeaconBean> devices, final TBLolResultCallback callback) {

        // When inactive, nothing is requested and the callback is never called.
        if (active) {
            // 重新开启定位
            if (mLocationServiceManager != null) {
                mLocationServiceManager.startNavigation();
            }
            requestContent(context, devices, callback);
        }
    }

    private Float getScanTimeWindow() {
        // Uses a tolerance check instead of equality; setting 0f again restores the Config value.
        if (Math.abs(scanTimeWindow - 0f) < 1e-6) {
            return Config.sharedConfig().getScanTimeWindow(context);
        }

        return scanTimeWindow;
    }

    private Float getScanInterval() {
        if (Math.abs(scanInterval - 0f) < 1e-6) {
            return Config.sharedConfig().getScanInterval(context);
        }
        return scanInterval;
    }

    /**
     * After each scan, success or error, the loop reposts itself. The interval is multiplied by
     * 1000 for the millisecond delay, so 2.5 gives 2500.
     */
    private void start(long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startWithCallback(getScanTimeWindow(), new TBLolScanCallback() {

                    @Override
                    public void onScanFinished(ArrayList<BeaconBean> devices) {
                        // A successful scan is broadcast with status 0, which lets sendBroadcast
                        // clear an earlier error status.
                        sendDeviceBroadcast(devices, 0);
                        sendDeviceWithContentBroadcast(devices, 0);
                        start((long) (getScanInterval() * 1000));
                    }

                    @Override
                    public void onError(int code, String description) {
                        // 发送错误的result，然后继续下一轮扫描
                        sendDeviceBroadcast(null, code);
                        sendDeviceWithContentBroadcast(null, code);
                        start((long) (getScanInterval() * 1000));
                    }
                });
            }
        }, delay);
    }

    private void startWithCallback(final Float timeWindow, final TBLolScanCallback callback) {
        // When inactive, no scan starts and the callback is never called, so callers wait without
        // a result.
        if (active) {
            service.startScanWithTimeWindow(timeWindow, new BeaconService.DeviceScanCallback() {
                @Override
                public void onScanFinished(ArrayList<Beacon> beacons) {
                    // Null beacons are skipped, so the list may be shorter than the raw result but
                    // is never null.
                    devices = deviceFromBeaconList(beacons);
                    scanFinished = true;
                    if (callback != null) {
                        callback.onScanFinished(devices);
                    }
                }

                @Override
                public void onError(Integer status, String description) {
                    // Saving the error status lets the next zero-status broadcast detect and log
                    // the recovery.
                    TBLol.this.status = status;
                    if (callback != null) {
                        callback.onError(status, description);
                    }
                }

                private ArrayList<BeaconBean> deviceFromBeaconList(List<Beacon> beacons) {
                    ArrayList<BeaconBean> result = new ArrayList<>();
                    if (beacons != null) {
                        for (Beacon b : beacons) {
                            if (b != null) {
                                BeaconBean bean = BeaconBean.fromBeacon(b);
                                result.add(bean);
                            }
                        }
                    }
                    return result;
                }
            });
        }
    }

    private void sendDeviceWithContentBroadcast(ArrayList<BeaconBean> devices, Integer phoneStatus) {
        sendBroadcast(BROADCAST_WITH_CONTENT, devices, phoneStatus);
    }

    private void sendDeviceBroadcast(ArrayList<BeaconBean> devices, Integer phoneStatus) {
        sendBroadcast(BROADCAST, devices, phoneStatus);
    }

    /**
     * Reads the status again and sends an empty device list on both actions.
     */
    private void sendStatusBroadcast() {
        Integer phoneStatus = getCurrentPhoneStatus(context);
        sendBroadcast(BROADCAST, null, phoneStatus);
        sendBroadcast(BROADCAST_WITH_CONTENT, null, phoneStatus);
    }

    private void sendBroadcast(String action, ArrayList<BeaconBean> devices, Integer phoneStatus) {
        if (active) {
            Intent intent = new Intent(action);
            // Receivers always get a list, empty on errors and status-only broadcasts.
            if (devices == null) {
                devices = new ArrayList<>();
            }
            if (!hasDeviceLogFlag) {
                LogHelper.logHasDevices(context, devices.size() > 0);
                hasDeviceLogFlag = true;
            }
            intent.putExtra(BROADCAST_KEY_DEVICES, devices);
            intent.putExtra(BROADCAST_KEY_PHONE_STATUS, phoneStatus);
            // Example: an error sets status to 2; the next broadcast with phoneStatus 0 sets it
            // back to 0 and logs the change once until another nonzero status arrives.
            if (status != 0 && phoneStatus == 0) {
                status = 0;
                LogHelper.logChangeStatus(context);
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Every Bluetooth state change, on or otherwise, leads to the same status broadcast.
     */
    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        sendStatusBroadcast();
                        break;
                    default:
                        sendStatusBroadcast();
                        break;
                }
            }
        }
    };

    /**
     * Starts location updates from a new LocationServiceManager on the AsyncTask background
     * thread.
     */
    class LocationAsyncTask extends AsyncTask<Void, Void, Void> {
        private Context mContext;

        LocationAsyncTask(Context context) {
            mContext = context;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            new LocationServiceManager(mContext).startNavigation();
            return null;
        }
    }


    private void requestContent(Context context, List<BeaconBean> devices, TBLolResultCallback callback) {

        LogHelper.logGetContent(context);

        // With no devices, the error is reported at once and no network request is made.
        if (devices == null || devices.size() == 0) {
            callback.onError(TBLOL_ERROR_NO_DEVICE, "附近无设备");
        } else {
            // Converts the bean list to a JSON array string for the request data.
            String modelStr = JSONObject.toJSONString(JSONObject.toJSON(devices));
            MtopTBLolMGetResourceRequest request = new MtopTBLolMGetResourceRequest();

            request.setData(modelStr);
            request.setAppKey(getAppKey());

            // 获取最近一次的定位
            LocationServiceManager.LocationDTO dto = LocationServiceManager.getCachedLocation(this.context);

            request.setLat(dto.getLatitude());
            request.setLng(dto.getLongitude());

            new GetContentAsyncTask(context, callback).execute(request);
        }

    }

    class GetContentAsyncTask extends MtopRequestTask {

        private TBLolResultCallback callback;

        public GetContentAsyncTask(Context context, TBLolResultCallback callback) {
            super(context, MtopTBLolMGetResourceResponse.class);
            this.callback = callback;
        }

        @Override
        protected void onPostExecute(MtopResponse mtopResponse) {
            super.onPostExecute(mtopResponse);
            if (mtopResponse != null) {
                if (mtopResponse.isApiSuccess()) {
                    MtopTBLolMGetResourceResponseData data = (MtopTBLolMGetResourceResponseData) MtopConvert.mtopResponseToOutputDO(mtopResponse, responseClass).getData();
                    callback.onResult(data.getModel());
                } else {
                    callback.onError(TBLOL_ERROR_SERVER, mtopResponse.getRetMsg());
                }
            }
        }
    }


    /**
     * Receives scan results or a scan error code.
     */
    public interface TBLolScanCallback {
        void onScanFinished(ArrayList<BeaconBean> devices);

        void onError(int code, String description);
    }

    /**
     * onResult gets the raw model list from the server response.
     */
    public interface TBLolResultCallback {
        void onResult(List results);

        void onError(int code, String description);
    }

}
