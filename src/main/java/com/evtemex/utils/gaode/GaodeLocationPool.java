/*
 * Shares one indoor locating engine among many LocationPool.LocationClient listeners. setup must
 * run first, to configure the SDK and create the LocatingManager that reports to the handler.
 * registerClient records a client and starts locating; unregistering the last client schedules the
 * engine to stop after STOP_DELAY_MS. Handler messages drive state: a position or a building id
 * reports success, other listed codes report failure, and timeoutRunnable posts code 8 when
 * nothing arrives within LOCATING_TIMEOUT_MS. The flags isLocating, buildingLocated and
 * buildingReported, plus the clients list, are shared across all these paths.
 */
package com.evtemex.utils.gaode;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.autonavi.indoor.locating.sdk.ConfigManager;
import com.autonavi.indoor.locating.sdk.LocatingManager;
import com.gallavik.sinan.locating.sdk.LocatingResult;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.etc.GlobalVar;
import com.evtemex.tlog.LocationLog;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GaodeLocationPool {
    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that built
     * this instance, and the state changes below happen there.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A position result cancels the timeout and reports the building once per start,
                // because startLocating clears buildingReported. The position itself is handled
                // afterwards.
                case 3:
                    handler.removeCallbacks(timeoutRunnable);
                    if (!buildingReported) {
                        buildingReported = true;

                        onLocatingFinished(true, currentBuildingId);
                    }

                    // 定位到位置
                    // 更新楼层信息
                    handleLocatingResult(msg);
                    break;
                case 40:
                    onLocatingFinished(false, null);
                    LocationLog.log("GaoDe, fail to locate, due to download fingerprint failed");
                    break;
                case 41:
                    onLocatingFinished(false, null);
                    LocationLog.log("GaoDe, fail to locate, due to download mac list failed");
                    break;
                case 4:
                    // The building id sits in the bundle under "String" plus the message code. The
                    // engine is switched to it and success is reported.
                    String buildingId = msg.getData().getString("String" + msg.what);
                    currentBuildingId = buildingId;
                    mLocatingManager.switchBuilding(buildingId);

                    onLocatingFinished(true, currentBuildingId);
                    LocationLog.log("GaoDe, success to locate");
                    break;
                case 39:
                    onLocatingFinished(false, null);
                    LocationLog.log("GaoDe, fail to locate, due to network disconnected");
                    break;
                // Posted by timeoutRunnable when no result arrives within LOCATING_TIMEOUT_MS. It
                // is reported as a failure, which clears isLocating so the next startLocating
                // restarts the engine.
                case 8:
                    handler.removeCallbacks(timeoutRunnable);
                    onLocatingFinished(false, null);
                    LocationLog.log("GaoDe, fail to locate, due to overtime");
                    break;
                default:
                    break;
            }
        }
    };
    private LocatingManager mLocatingManager;
    protected boolean isLocating = false;
    private boolean buildingLocated = false;
    private boolean buildingReported = false;
    protected String currentBuildingId;
    private final String logTag = this.getClass().getSimpleName();
    /**
     * After the last client unregisters, the engine keeps running this long, so a client that
     * registers again within one second reuses it.
     */
    private final static int STOP_DELAY_MS = 1 * 1000;
    public final static int LOCATING_TIMEOUT_MS = 15 * 1000;
    private static GaodeLocationPool instance;
    /**
     * currentFloor and isLocationSaved limit persisting to once per floor change or once per
     * locating outcome.
     */
    private int currentFloor;
    private boolean isLocationSaved = false;
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 8;
            handler.sendMessage(msg);
        }
    };
    private Context context;

    protected GaodeLocationPool(Context context) {
        this.context = context;
    }

    /**
     * init always replaces the singleton. getInstance creates one only if none exists, and
     * otherwise swaps in the given context, which setup later uses.
     */
    public static void init(Context context) {
        instance = new GaodeLocationPool(context);
    }

    public static GaodeLocationPool getInstance(Context context) {
        if (instance == null) {
            instance = new GaodeLocationPool(context);
        } else {
            instance.context = context;
        }
        return instance;
    }

    public void setup() {
        ConfigManager locatingConfig = ConfigManager.getInstance();
        locatingConfig.setHost("wifilocation.indoor.amap.com:80"); //设置请求域名
        String savePath;
        // Fingerprint files go to external storage when it is mounted, otherwise under the app's
        // internal files directory. The directory is created before it is handed to the SDK.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            savePath = Environment.getExternalStorageDirectory().getPath() + "/IndoorMap/Locating/";
        } else {
            savePath = context.getFilesDir().getPath() + "/Locating/";
        }
        ensureDirectory(savePath);
        locatingConfig.setPath(savePath);  //设置指纹库下载目录

        // 注册网络监听
        locatingConfig.registerNetwork(context);

        // The manager gets the application context and this handler, so engine messages arrive in
        // handleMessage.
        mLocatingManager = LocatingManager.getInstance(context.getApplicationContext(), handler);
    }

    protected void onLocatingFinished(boolean success, String buildingId) {
        // buildingLocated becomes true even on failure. On failure isLocating is cleared so the
        // next startLocating starts the engine again. isLocationSaved is reset afterwards so the
        // next position is saved.
        buildingLocated = true;
        GlobalVar.currentBuildingId = buildingId;

        if (success) {
            LogUtil.logAuto(this.getClass().getSimpleName(), "Located:" + currentBuildingId);
            currentBuildingId = buildingId;
        } else {
            LogUtil.logAuto(this.getClass().getSimpleName(), "Failed to locate");
            currentBuildingId = null;
            isLocating = false;
        }

        notifyClients(success, buildingId);
        isLocationSaved = false;
    }

    protected void notifyClients(boolean success, String buildingId) {
        // Iterates a snapshot, so callbacks may register or unregister clients without disturbing
        // this loop, and only entries still flagged false hear the outcome. The list is then
        // rebuilt from the current clients with every flag true. With A already notified and B
        // new, only B is called, and both end up flagged.
        List<Pair<Boolean, LocationPool.LocationClient>> copy = new ArrayList<Pair<Boolean, LocationPool.LocationClient>>(clients);
        for (Pair<Boolean, LocationPool.LocationClient> client : copy) {
            if (client.first)
                continue;
            client.second.onBuildingLocated(success, buildingId);
        }

        copy.clear();
        for (Pair<Boolean, LocationPool.LocationClient> client : clients) {
            copy.add(new Pair<Boolean, LocationPool.LocationClient>(true, client.second)); // notified
        }

        clients = copy;
    }

    private void handleLocatingResult(Message msg) {
        // Both bundle keys carry the message code as a suffix. The list must be present even
        // though only the parcelable result is used.
        ArrayList<?> resultList = msg.getData().getParcelableArrayList("List" + msg.what);
        if (resultList == null) {
            return;
        }
        LocatingResult result = (LocatingResult) msg.getData().getParcelable("Data" + msg.what);
        if (result == null) {
            return;
        }
        saveAndDispatchResult(result);
    }

    protected void saveAndDispatchResult(LocatingResult result) {
        // A floor change forces a new save; otherwise the position is saved only once until
        // onLocatingFinished resets the flag.
        if (currentFloor != result.z) {
            currentFloor = result.z;
            isLocationSaved = false;
        }

        if (!isLocationSaved) {
            TBSUtil.trackIndoorLocation(null, "" + result.x, "" + result.y, "" + result.z, currentBuildingId);
            isLocationSaved = true;
            LogUtil.logAuto(logTag, "save lnglat:" + result.x + "," + result.y);

            SharePreferenceHelper sp = SharePreferenceHelper.getInstance();
            // Latitude comes from y and longitude from x, both stored as strings. commit writes
            // synchronously on the handler thread.
            SharedPreferences.Editor editor = sp.getEditor();
            editor.putString("LATITUDE_KEY", result.y + "");
            editor.putString("LONGITUDE_KEY", result.x + "");
            editor.commit();
        }

        // Every client receives every position, whether or not it has been told about the
        // building.
        List<Pair<Boolean, LocationPool.LocationClient>> copy = new ArrayList<>(clients);
        for (Pair<Boolean, LocationPool.LocationClient> client : copy) {
            client.second.Locating(result);
        }
    }

    protected void startLocating() {
        LogUtil.logAuto(logTag, "startLocating...");
        // A pending stop is cancelled first, so a client that arrives during the STOP_DELAY_MS
        // window keeps the engine running.
        cancelStopTask();

        if (isLocating) {
            LogUtil.logAuto(logTag, "locating is running...");
            // When locating is already running, clients are told the building only if it is known,
            // and notifyClients reaches just the newly added ones.
            if (buildingLocated) {
                LogUtil.logAuto(logTag, "building is located");
                notifyClients(true, currentBuildingId);
            }
        } else {
            LogUtil.logAuto(logTag, "start gaode locating...");
            mLocatingManager.switchBuilding(currentBuildingId);
            // Below JELLY_BEAN_MR2 (API 18) Bluetooth LE is not available, so only Wi-Fi is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                LocationLog.log("GaoDe, just use wifi");
                mLocatingManager.setMethod(LocatingManager.LocatingMethod.WIFI);
            } else {
                LocationLog.log("GaoDe, use wifi and ble");
                mLocatingManager.setMethod(LocatingManager.LocatingMethod.BLE);
            }
            LocatingManager.ErrorCode errcode = mLocatingManager.start();
            // On a start error the flags stay unchanged and no timeout is armed, so registered
            // clients receive no callback.
            if (LocatingManager.ErrorCode.NoError != errcode) {
                LocationLog.log("GaoDe, Failed to start locating");
            } else {
                // The flags are reset for a new run and the timeout is re-armed. A result must
                // arrive within LOCATING_TIMEOUT_MS, or message 8 reports failure.
                isLocating = true;
                buildingLocated = false;
                buildingReported = false;

                // 超时后按定位失败处理
                handler.removeCallbacks(timeoutRunnable);
                handler.postDelayed(timeoutRunnable, LOCATING_TIMEOUT_MS);
            }
        }
    }

    protected void stopLocating() {
        LogUtil.logAuto(logTag, "stop locating ...");
        // Clears state and tells any still-unnotified clients of failure. It does not stop the
        // engine itself; stopEngine does that.
        stopScheduled = false;
        currentBuildingId = null;

        isLocating = buildingLocated = false;

        notifyClients(false, null);
    }

    protected void stopEngine() {
        // The timeout is removed first, so it cannot post a failure after the engine has stopped.
        handler.removeCallbacks(timeoutRunnable);
        stopLocating();
        mLocatingManager.stop();
    }

    protected Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stopEngine();
        }
    };

    protected void cancelStopTask() {
        handler.removeCallbacks(stopRunnable);
        stopScheduled = false;
    }

    /**
     * Each entry pairs a notified flag with a client; membership is checked by identity, not by
     * equals.
     */
    private List<Pair<Boolean, LocationPool.LocationClient>> clients = new ArrayList<Pair<Boolean, LocationPool.LocationClient>>();

    private boolean isClientRegistered(LocationPool.LocationClient client) {
        for (Pair<Boolean, LocationPool.LocationClient> p : clients) {
            if (p.second == client)
                return true;
        }
        return false;
    }

    public void registerClient(LocationPool.LocationClient client, String buildingId) {
        LogUtil.logAuto(logTag, "registerHandler client");
        if (isClientRegistered(client)) {
            LogUtil.logAuto(logTag, "client is registered");
            return;
        }
        LogUtil.logAuto(logTag, "insert new client");
        // The building id comes from the newest client and replaces the one used for all clients.
        // A duplicate registration returns before this point and keeps the old id.
        clients.add(new Pair<Boolean, LocationPool.LocationClient>(false, client)); // not notified

        this.currentBuildingId = buildingId;

        startLocating();
    }

    public void unregisterClient(LocationPool.LocationClient client) {
        LogUtil.logAuto(logTag, "unregister client");
        if (!isClientRegistered(client)) {
            LogUtil.logAutoMessage("client is not registerHandler");
            return;
        }
        Pair<Boolean, LocationPool.LocationClient> p;
        // Removal happens inside the loop, so the loop breaks at once instead of iterating the
        // changed list.
        for (Pair<Boolean, LocationPool.LocationClient> p1 : clients) {
            if (p1.second == client) {
                p = p1;
                LogUtil.logAuto(logTag, "unregister client: " + client);
                clients.remove(p);
                break;
            }
        }
        // The stop is scheduled only when the list has just become empty; stopScheduled prevents a
        // second stopRunnable from being posted.
        if (clients.size() == 0 && !stopScheduled) {
            LogUtil.logAuto(logTag, "send delay to stop locating");
            stopScheduled = true;
            handler.postDelayed(stopRunnable, STOP_DELAY_MS);
        }
    }

    private boolean stopScheduled = false;

    public void unregisterAll() {
        // 遍历副本，避免注销时列表变化导致遗漏
        for (Pair<Boolean, LocationPool.LocationClient> client : new ArrayList<>(clients)) {
            unregisterClient(client.second);
        }
    }

    /**
     * 确保指定目录存在，如果不存在则创建
     */
    public static void ensureDirectory(String strPath) {
        // mkdirs also creates missing parents. Its result is not checked, and any exception is
        // printed and swallowed.
        try {
            final File file = new File(strPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
