/*
 * Acts as the singleton handler that turns messages from the indoor locating manager into
 * callbacks for registered location clients. Registering a client records it as not yet notified
 * and starts a locating session if none is running. While the session runs, a 15-second timeout
 * posts a failure message. Message what 0 carries a position: the first one in a session reports
 * success, and every one is converted and sent to all clients. Messages 2 to 8 report failure.
 * When the last client unregisters, the manager is stopped after a one-second delay, unless
 * another client registers first. setup must run before any client registers, because
 * startLocating calls locatingManager.
 */
package com.evtemex.utils.gaode;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Pair;

import com.gallavik.sinan.locating.sdk.LocatingResult;
import com.gallavik.sinan.locating.jni.PositionInfo;
import com.gallavik.sinan.locating.sdk.LocatingConfig;
import com.gallavik.sinan.locating.sdk.LocatingHandler;
import com.gallavik.sinan.locating.sdk.LocatingLibrary;
import com.gallavik.sinan.locating.sdk.LocatingManager;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.etc.GlobalVar;
import com.evtemex.tlog.LocationLog;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class SinanLocationPool extends LocatingHandler {
    private static final String TAG = "SinanLocationPool";

    /**
     * Grace period between the last client leaving and the manager stopping; a registration within
     * it cancels the stop and keeps the session.
     */
    private static final int STOP_DELAY_MS = 1000; // milliseconds
    /**
     * If no position or failure arrives within this time, overtimeTask reports the session as
     * failed.
     */
    public static final int LOCATE_TIMEOUT_MS = 15000; // milliseconds
    protected String buildingId;

    protected boolean isLocating = false;
    /**
     * Set by onLocatingFinished and cleared by stopLocating, so startLocating can replay the
     * session's outcome to clients that join later.
     */
    private boolean buildingLocated = false;
    /**
     * Guards the success report so onLocatingFinished(true) runs once per session; startLocating
     * resets it when a session starts.
     */
    private boolean locateSucceeded = false;
    private boolean lastLocateResult = false;
    private String locatedBuildingId;
    private LocatingManager locatingManager;
    /**
     * The Boolean is true once the client has received onBuildingLocated, so each client is told
     * the outcome at most once.
     */
    private List<Pair<Boolean, LocationPool.LocationClient>> clients = new ArrayList<Pair<Boolean, LocationPool.LocationClient>>();
    private static String mapDirectory;
    private LocatingConfig config;
    private LocatingLibrary library;
    /**
     * Floor of the last dispatched result; a floor change clears positionSaved, so the first
     * coordinate on each new floor is stored.
     */
    private int lastFloorId;
    /**
     * Prevents stopTask from being posted twice while a stop is already pending.
     */
    private boolean stopScheduled = false;
    private boolean positionSaved = false;
    private static SinanLocationPool instance;
    private BluetoothAdapter bluetoothAdapter;
    private Context context;

    protected SinanLocationPool(Context context) {
        super();
        this.context = context;
    }

    public static void init(Context context) {
        instance = new SinanLocationPool(context);
    }
    
    /**
     * Creates the singleton lazily; otherwise rebinds it to the caller's context, so later
     * system-service and file lookups use the latest context.
     */
    public static SinanLocationPool getInstance(Context context) {
        if (instance == null) {
            instance = new SinanLocationPool(context);
        } else {
            instance.context = context;
        }
        return instance;
    }

    /**
     * Uses external storage for the map directory when it is mounted, otherwise app-private
     * storage, and passes that path to the config as its server URL.
     */
    public void setup() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mapDirectory = Environment.getExternalStorageDirectory().getPath() + "/IndoorMap/Sinan/";
        } else {
            mapDirectory = context.getFilesDir().getPath() + "/IndoorMap/Sinan/";
        }

        config = LocatingConfig.getInstance();
        config.setServerUrl(mapDirectory);

        locatingManager = LocatingManager.getInstance(context, this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void turnOffBluetooth() {
        boolean isSupportBlue = NetworkUtil.isBluetoothLeSupported(context);
        if (isSupportBlue) {
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                context.registerReceiver(new BluetoothStateListener(),
                        new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
                bluetoothAdapter.disable();
            }
        }
    }

    /**
     * Bundle keys carry the message code as a suffix, so what 0 reads "List0" and "Data0"; the
     * result is dispatched only when the list is present too.
     */
    private void dispatchResultFromMessage(Message msg) {
        Bundle bundle = msg.getData();
        ArrayList<LocatingResult> list =
                bundle.getParcelableArrayList("List"
                        + msg.what);
        if (list != null) {
            LocatingResult r =
                    (LocatingResult) bundle.getParcelable("Data" + msg.what);
            if (r != null) {
                dispatchResult(r);
            }
        }
    }

    /**
     * Stores coordinates only for the first result after a floor change or a finished locate. For
     * example, results on floors 1, 1, 2 save the first and third only. Clients are then iterated
     * over a copy, so a callback that registers or unregisters does not alter the list being
     * walked.
     */
    protected void dispatchResult(LocatingResult result) {
        if (lastFloorId != result.z) {
            lastFloorId = result.z;
            positionSaved = false;
        }
        if (!positionSaved) {
            positionSaved = true;

            LogUtil.logVerbose(TAG, "save lnglat:" + result.x + "," + result.y);

            SharedPreferences.Editor editor = SharePreferenceHelper.getInstance().getEditor();
            // Latitude comes from y and longitude from x; both are stored as strings.
            editor.putString("LATITUDE_KEY", "" + result.y);
            editor.putString("LONGITUDE_KEY", "" + result.x);
            editor.commit();
        }

        List<Pair<Boolean, LocationPool.LocationClient>> listClients =
                new ArrayList<Pair<Boolean, LocationPool.LocationClient>>(clients);
        for (Pair<Boolean, LocationPool.LocationClient> e : listClients) {
            e.second.Locating(result);
        }
    }

    /**
     * The outcome is kept for replay to later clients; on failure the stored building id is null.
     */
    protected void onLocatingFinished(boolean succeeded, String buildingId) {
        buildingLocated = true;
        lastLocateResult = succeeded;
        locatedBuildingId = succeeded ? buildingId : null;
        GlobalVar.currentBuildingId = buildingId;

        if (succeeded) {
            LogUtil.logVerbose(getClass().getSimpleName(), "Located:"
                    + this.buildingId);
            this.buildingId = buildingId;
        } else {
            LogUtil.logVerbose(getClass().getSimpleName(),
                    "Failed to locate");
            this.buildingId = null;
        }

        notifyBuildingLocated(succeeded, buildingId);
        // Cleared so the next dispatched position is saved even if it is on the same floor as
        // before.
        positionSaved = false;
    }

    /**
     * Only clients whose flag is false are told. The list is then rebuilt with every entry marked
     * true, so a repeat call reaches no one until a new client registers.
     */
    protected void notifyBuildingLocated(boolean succeeded, String buildingId) {
        List<Pair<Boolean, LocationPool.LocationClient>> listClients =
                new ArrayList<Pair<Boolean, LocationPool.LocationClient>>(clients);

        for (Pair<Boolean, LocationPool.LocationClient> e : listClients) {
            if (!e.first) {
                e.second.onBuildingLocated(succeeded, buildingId);
            }
        }

        // Mark the clients as notified
        listClients.clear();
        for (Pair<Boolean, LocationPool.LocationClient> e : clients) {
            listClients.add(new Pair<Boolean, LocationPool.LocationClient>(true, e.second));
        }
        clients = listClients;
    }

    protected void startLocating() {
        LogUtil.logVerbose(TAG, "startLocating...");

        // A registration that follows the last unregistration within STOP_DELAY_MS keeps the
        // running session instead of letting it stop.
        cancelStopTask();

        // start only once
        if (isLocating) {
            LogUtil.logVerbose(TAG, "locating is running...");
            // With a session already running, only an outcome that has been reached is replayed; a
            // client that joins earlier hears it when the session finishes.
            if (buildingLocated) {
                LogUtil.logVerbose(TAG, "building is located");
                // Tell the new client first
                notifyBuildingLocated(lastLocateResult, locatedBuildingId);
            }
        } else {
            LogUtil.logVerbose(TAG, "start indoor locating...");
            // The building id is passed to the manager only here, so a new building id affects a
            // session only when a new one starts.
            locatingManager.setPoiId(this.buildingId);
            // Below API 18 (JELLY_BEAN_MR2) Bluetooth LE scanning is unavailable, so only wifi is
            // used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                LocationLog.log("SiNan, just use wifi");
                locatingManager.setLocatingMethod(LocatingManager.LocatingMethod.WIFI);
            } else {
                LocationLog.log("SiNan, use wifi and ble");
                locatingManager.setLocatingMethod(LocatingManager.LocatingMethod.BLE);
            }
            LocatingManager.ErrorCode result = locatingManager.start2();
            // If start fails, isLocating stays false, so the next registration tries to start
            // again; no timeout is armed.
            if (LocatingManager.ErrorCode.NoError != result) {
                LocationLog.log("SiNan, Failed to start locating");
            } else {
                isLocating = true;
                locateSucceeded = false;
                postDelayed(overtimeTask, LOCATE_TIMEOUT_MS);
            }
        }
    }

    /**
     * Resets session state but leaves the manager running; stopManager also stops it.
     */
    protected void stopLocating() {
        LogUtil.logVerbose(TAG, "stop locating ...");

        removeCallbacks(overtimeTask);
        stopScheduled = false;
        buildingId = null;
        buildingLocated = false;

        isLocating = false;
    }

    protected void stopManager() {
        stopLocating();

        locatingManager.stop2();
    }

    protected void cancelStopTask() {
        removeCallbacks(stopTask);

        stopScheduled = false;
    }

    /**
     * Posted by unregisterClient when the client list becomes empty; cancelStopTask removes it.
     */
    protected Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            stopManager();
        }
    };
    /**
     * Sends what 8 through the singleton handler, so a timeout is handled like the other failure
     * codes.
     */
    private Runnable overtimeTask = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            // locating overtime
            msg.what = 8;
            instance.sendMessage(msg);
        }
    };

    /**
     * Matches by reference, not equals.
     */
    private boolean isRegistered(LocationPool.LocationClient client) {
        boolean ret = false;

        for (Pair<Boolean, LocationPool.LocationClient> e : clients) {
            if (e.second == client) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * A duplicate registration is ignored. A new client is stored as not notified, and then either
     * starts a session or, if one is running, receives the replayed outcome.
     */
    public void registerClient(LocationPool.LocationClient client, String buildingId) {
        LogUtil.logVerbose(TAG, "registerHandler client");

        if (isRegistered(client)) {
            LogUtil.logVerbose(TAG, "client is registered");
        } else {
            LogUtil.logVerbose(TAG, "insert new client");

            clients.add(new Pair<Boolean, LocationPool.LocationClient>(false, client));

            this.buildingId = buildingId;
            startLocating();
        }
    }

    public void unregisterClient(LocationPool.LocationClient client) {
        LogUtil.logVerbose(TAG, "unregister client");

        if (isRegistered(client)) {
            // Breaks right after removing, so the loop never continues over the modified list.
            for (Pair<Boolean, LocationPool.LocationClient> e : clients) {
                if (e.second == client) {
                    LogUtil.logVerbose(TAG,
                            "unregister client: " + client);
                    clients.remove(e);
                    break;
                }
            }

            // Only the transition to an empty list schedules the stop, and stopScheduled keeps it
            // from being posted twice.
            if (clients.size() == 0 && !stopScheduled) {
                LogUtil.logVerbose(TAG,
                        "send delay to stop locating");
                stopScheduled = true;
                postDelayed(stopTask, STOP_DELAY_MS);
            }
        } else {
            LogUtil.logVerboseMessage("client is not registerHandler");
        }
    }

    /**
     * Each call removes the first entry, so the loop ends once the list is empty; the last removal
     * schedules the stop.
     */
    public void unregisterAllClients() {
        while (!clients.isEmpty()) {
            unregisterClient(clients.get(0).second);
        }
    }

    /**
     * Code 0 is a position update, codes 2 to 8 are failures whose causes are in their log
     * messages, and other codes are ignored. Each handled code cancels the pending timeout.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // position update
                removeCallbacks(overtimeTask);
                // onLocatingFinished runs before dispatchResult, and its positionSaved reset means
                // the session's first position is stored.
                if (!locateSucceeded) {
                    locateSucceeded = true;
                    onLocatingFinished(true, buildingId);
                }
                PositionInfo pos = (PositionInfo) msg.obj;
                LocatingResult newpos = new LocatingResult();
                newpos.x = pos.longitude;
                newpos.y = pos.latitude;
                newpos.z = pos.floorId;
                newpos.accuracy = pos.accuracy;
                // A NaN orientation from the SDK is reported to clients as 0.
                if (!Float.isNaN(pos.orientation)) {
                    newpos.orientation = pos.orientation;
                } else {
                    newpos.orientation = 0.0f;
                }
                dispatchResult(newpos);
                LocationLog.log("SiNan, success to locate");
                break;
            case 2:
                removeCallbacks(overtimeTask);
                onLocatingFinished(false, null);
                LocationLog.log("SiNan, fail to locate, due to no building");
                break;

            case 3:
                removeCallbacks(overtimeTask);
                onLocatingFinished(false, null);
                LocationLog.log("SiNan, fail to locate, due to few beacon");
                break;
            case 4:
                removeCallbacks(overtimeTask);
                onLocatingFinished(false, null);
                LocationLog.log("SiNan, fail to locate, due to ble no support");
                break;
            case 5:
                removeCallbacks(overtimeTask);
                onLocatingFinished(false, null);
                LocationLog.log("SiNan, fail to locate, due to ble closed");
                break;
            case 6:
                removeCallbacks(overtimeTask);
                onLocatingFinished(false, null);
                LocationLog.log("SiNan, fail to locate, due to location closed");
                break;
            case 7:
                removeCallbacks(overtimeTask);
                onLocatingFinished(false, null);
                LocationLog.log("SiNan, fail to locate, due to fpdb not found");
                break;
            case 8:
                removeCallbacks(overtimeTask);
                onLocatingFinished(false, null);
                LocationLog.log("SiNan, fail to locate, due to overtime");
                break;
            default:
                break;
        }
    }

    // Re-enables bluetooth once it has been turned off, then stops listening
    class BluetoothStateListener extends BroadcastReceiver {
        private BluetoothStateListener() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is returned when the extra is missing, which falls through to the default branch.
            int status = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            switch (status) {
                case BluetoothAdapter.STATE_OFF:
                    LogUtil.logInfo(TAG,
                            "The opening bluetooth turned off, then to enable");
                    if (bluetoothAdapter != null) {
                        // Re-enables Bluetooth once it reports off, then unregisters so later
                        // state changes are ignored; with a null adapter the receiver stays
                        // registered.
                        bluetoothAdapter.enable();
                        SinanLocationPool.this.context.unregisterReceiver(this);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Preloads a single building's data through the locating library; loadBuildingList does the
     * same for a list.
     */
    public void loadBuilding(String buildingId) {
        LocatingLibrary.getInstance(context).preload(buildingId);
    }

    public void loadBuildingList(ArrayList<String> buildingIds) {
        LocatingLibrary.getInstance(context).preloadAll(buildingIds);
    }
}
