/*
 * Finds the shops around the device's current indoor position in one building and reports them
 * through GetShopListCallBack. The first query loads building data through IndoorDataManagerEx.
 * When that load ends with status 1, locationClient is registered with the shared LocationPool,
 * and later queries register it directly. The pool reports the building, which moves locateState
 * to STATUS_LOCATING, then sends position fixes, each of which is stored and used to look up
 * nearby objects on that floor. The client is unregistered after each fix, and stop() unregisters
 * it as well.
 */
package com.evtemex.model;

import android.content.Context;
import android.text.TextUtils;

import com.gallavik.sinan.locating.sdk.LocatingResult;
import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.evtemex.utils.IndoorDataManagerEx;
import com.evtemex.utils.IndoorShopFilter;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.NetworkUtil;
import com.evtemex.utils.gaode.LocationPool;

import java.util.Iterator;
import java.util.List;

public class IndoorShopManager {

    private static final String TAG = "IndoorShopManager";

    /**
     * Results reach the caller only through this interface: onSuccess with the filtered shops, or
     * onFail with one of the ERROR codes.
     */
    public interface GetShopListCallBack {

        void onSuccess(List<IndoorObject> indoorObjectList);

        void onFail(int state);
    }

    private static final int STATUS_IDLE = 0;
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_LOCATING = 2;
    private static final int STATUS_LOCATED = 3;

    public static int ERROR_NO_RESULT = -1;
    public static int ERROR_EMPTY_BUILDING = 0;
    public static int ERROR_DATA_LOAD = 1;
    public static int ERROR_NOT_LOCATED = 2;
    public static int ERROR_NETWORK = 3;


    private static final int PHASE_IDLE = 0;
    private static final int PHASE_LOADING = 1;
    private static final int PHASE_LOCATING = 2;
    private static final int PHASE_LOCATED = 3;

    /**
     * Goes from STATUS_IDLE to STATUS_LOADING when query re-registers, and to STATUS_LOCATING once
     * the pool reports this building. Only STATUS_LOCATING lets a fix produce shops.
     */
    private int locateState = STATUS_IDLE;
    /**
     * Becomes PHASE_LOCATING after building data loads with status 1, which lets later queries
     * skip reloading.
     */
    private int loadState = PHASE_IDLE;

    /**
     * Holds the last fix, with x at index 0 and y at index 1; meaningful only once hasLocated is
     * true.
     */
    private double[] location = new double[2];
    private int floor;
    private boolean hasLocated = false;
    private String buildingId;
    private IndoorDataManagerEx dataManager;
    private Context context;
    private GetShopListCallBack callback;

    public IndoorShopManager(Context context, String buildingId, GetShopListCallBack callback) {
        this.buildingId = buildingId;
        this.dataManager = IndoorDataManagerEx.create(buildingId);
        this.callback = callback;
        this.context = context;
        this.dataManager.setCallback(new IndoorDataManagerEx.MiaoIndoorDataCallback() {
            @Override
            public void onStarting() {

            }

            @Override
            public void onEnd(int status) {
                // Status 1 is the only value that continues; any other status reports
                // ERROR_DATA_LOAD.
                if (status == 1) {
                    loadState = PHASE_LOCATING;
                    LocationPool.getInstance().registerClient(locationClient, buildingId);
                } else {
                    if(callback != null) {
                        callback.onFail(ERROR_DATA_LOAD);
                    }
                }
            }
        });
    }


    public void query(){
        // Any Bluetooth state other than 1 reports ERROR_NETWORK.
        if(NetworkUtil.getBluetoothState() == 1) {
            if (loadState == PHASE_LOCATING) {
                if (!TextUtils.isEmpty(buildingId)) {
                    // Resetting to STATUS_LOADING means the pool must report this building again
                    // before a fix can yield shops.
                    locateState = STATUS_LOADING;
                    LocationPool.getInstance().registerClient(locationClient, buildingId);
                } else {
                    if (callback != null) {
                        callback.onFail(ERROR_EMPTY_BUILDING);
                    }
                }
            } else {
                // Until a load has succeeded, including after a failed one, a query only starts
                // loading; registration happens in onEnd.
                dataManager.loadIndoorBuilding(context, buildingId);
            }
        }else{
            callback.onFail(ERROR_NETWORK);
        }
    }

    public void stop(){
        stopLocating();
    }


    private void updateLocation(LocatingResult result) {
        if (result != null) {
            hasLocated = true;
            location[0] = result.x;
            location[1] = result.y;
            floor = result.z;
        }
    }

    private void stopLocating() {
        LocationPool.getInstance().unregisterClient(locationClient);
    }

    /**
     * Runs for each fix. A null return means onFail has already been sent, so the caller does not
     * report again.
     */
    private List<IndoorObject> findShopsAtLocation() {
        if (locateState != STATUS_LOCATING) {
            LogUtil.logInfo(TAG, "Loading data or Locating");
            if (callback != null) {
                callback.onFail(ERROR_NOT_LOCATED);
            }
            return null;
        } else if (!hasLocated) {
            LogUtil.logInfo(TAG, "Don't has located data");
            if (callback != null) {
                callback.onFail(ERROR_NOT_LOCATED);
            }
            return null;
        } else {

            stopLocating();

            Point2dFloat p = new Point2dFloat(location[0], location[1]);
            List<IndoorObject> l = dataManager.objectAt(p, buildingId, floor, 100f, "");

            if (l == null || l.isEmpty()) {
                if (callback != null) {
                    callback.onFail(ERROR_NO_RESULT);
                }
                return null;
            } else {

                Iterator<IndoorObject> iterator = l.iterator();
                while (iterator.hasNext()) {
                    IndoorObject o = iterator.next();
                    // Drops every non-null object that IndoorShopFilter.isOtherGroup rejects,
                    // editing objectAt's list in place. What remains may be empty, which Locating
                    // reports as ERROR_NO_RESULT.
                    if (o != null && !IndoorShopFilter.isOtherGroup(o.mTypeCode)) {
                        iterator.remove();
                    }
                }

                return l;
            }
        }
    }

    private LocationPool.LocationClient locationClient = new LocationPool.LocationClient() {
        @Override
        public void onBuildingLocated(boolean success, String poiId) {
            LogUtil.logInfo(TAG, "onBuildingLocated:" + success);
            // poiId must equal buildingId; a success reported for another building leaves
            // locateState unchanged.
            if (success && !TextUtils.isEmpty(poiId) && poiId.equals(buildingId)) {
                locateState = STATUS_LOCATING;
            }
        }

        @Override
        public void Locating(LocatingResult locatingResult) {
            LogUtil.logInfo(TAG, "Locating:" + locatingResult);
            updateLocation(locatingResult);
            // A fix that arrives before the building has been matched fails with
            // ERROR_NOT_LOCATED.
            List<IndoorObject> list = findShopsAtLocation();
            if (list != null && list.size() > 0) {
                if (callback != null) {
                    callback.onSuccess(list);
                }
            } else if (list != null) {
                if (callback != null) {
                    callback.onFail(ERROR_NO_RESULT);
                }
            }

            // loadState is only ever PHASE_IDLE or PHASE_LOCATING in this class, so every fix ends
            // with the client unregistered, and another lookup needs a new query().
            if (loadState != PHASE_LOADING) {
                stopLocating();
            }
        }
    };

}
