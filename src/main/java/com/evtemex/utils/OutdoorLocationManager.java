/*
 * Coordinates a two-stage location lookup. startLocating first tries indoor BLE locating through
 * LocationPool; once that fails, times out or gets a fix, outdoor locating through
 * LocationManagerProxy starts. Outdoor fixes are handled on the handler thread: each is saved into
 * GlobalVar and shared preferences, announced as a LocateChangeEvent on EventBus, and passed to
 * the registered OutdoorLocatedCallbacks. The flags locating, indoorLocating and outdoorLocating
 * block re-entry. doStopOutdoorLocation resets them together with the proxy, the callback list and
 * the cached fix. A 10-second task stops outdoor locating when no fix arrives, and a 15.1-second
 * timeout moves from the indoor stage to the outdoor one.
 */
package com.evtemex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.gallavik.sinan.locating.sdk.LocatingResult;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.etc.GlobalVar;
import com.evtemex.event.LocateChangeEvent;
import com.evtemex.utils.gaode.LocationPool;
import com.evtemex.utils.ut.MiaojieStatistic;
import com.evtemex.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class OutdoorLocationManager {
    private static final String tag = "OutdoorLocationManager";

    /**
     * Lazily created singleton; getInstance has no synchronization, so it is expected to be called
     * from one thread.
     */
    private static OutdoorLocationManager instance;

    private static final long INDOOR_TIMEOUT_MS = 15100;
    public static final long MIN_LOCATE_INTERVAL_MS = 60 * 1000;  //室内定位的最小时间间隔
    private final int locateIntervalMs = 10000;//室外定位的超时时间
    private boolean indoorLocating = false;
    private boolean outdoorLocating = false;
    private boolean buildingLocated = false;//是否通过室内BLE定位
    /**
     * Static, so the 60-second throttle in startIndoorLocating spans every instance.
     */
    public static long lastLocateTime = 0;  //最近一次定位时间

    /**
     * True from startLocating until the whole indoor-then-outdoor sequence ends, or until a
     * throttle or BLE check cancels it.
     */
    private boolean locating = false;

    private LocationManagerProxy locationManager = null;
    private LocationListener locationListener = new LocationListener();

    private Context context = null;
    /**
     * Bound to the looper of the thread that first creates the instance; callback delivery and
     * both timeouts run there.
     */
    private Handler handler = new Handler();
    private List<OutdoorLocatedCallback> callbacks = new ArrayList<OutdoorLocatedCallback>();

    /**
     * Cached fix handed at once to callbacks that join while outdoor locating is already running.
     */
    private AMapLocation lastLocation = null;
    private final Runnable indoorTimeoutTask = new Runnable() {
        @Override
        public void run() {
            onIndoorLocatingTimeout();
        }
    };

    public static OutdoorLocationManager getInstance() {
        if(instance == null)
            instance = new OutdoorLocationManager();
        return instance;
    }

    class LocationListener implements AMapLocationListener {
        private LocationListener() {}

        @Override
        public void onLocationChanged(final AMapLocation aMapLocation) {
            // A fix arrived, so the pending stop-on-no-fix task is cancelled.
            handler.removeCallbacks(retryLocateTask);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    lastLocation = aMapLocation;
                    LogUtil.logInfo(tag, "callBacks size:" + callbacks.size() + ".  aMapLocation:" + aMapLocation.getCity() + "," + aMapLocation.getDistrict() + ","
                            + aMapLocation.getStreet() + "," + aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
                    // Iterates over a copy because one-shot callbacks are removed from callbacks
                    // inside the loop.
                    List<OutdoorLocatedCallback> list = new ArrayList<OutdoorLocatedCallback>(callbacks);
                    saveLocation(aMapLocation);
                    for(OutdoorLocatedCallback callback : list) {
                        callback.afterLocated(aMapLocation);
                        if(!callback.isNeedCallMoreTimes()) {
                            callbacks.remove(callback);
                        }
                    }
                    // Once the last callback is gone, outdoor locating stops. emptyCallback is
                    // one-shot, so a sequence begun with a null callback ends after its first fix.
                    if(callbacks == null || callbacks.size() == 0) {
                        doStopOutdoorLocation(LocationListener.this);
                    }
                }
            });
        }

        @Override
        public void onLocationChanged(Location location) {}

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {}

        @Override
        public void onProviderEnabled(String s) {}

        @Override
        public void onProviderDisabled(String s) {}
    }

    /**
     * Posted 10 seconds after a request; if no fix cancels it by then, outdoor locating is stopped
     * outright.
     */
    private final Runnable retryLocateTask = new Runnable() {
        @Override
        public void run() {
            doStopOutdoorLocation(locationListener);
        }
    };

    private final OutdoorLocatedCallback emptyCallback = new OutdoorLocatedCallback() {

        @Override
        public void afterLocated(AMapLocation aMapLocation) {

        }

        @Override
        public boolean isNeedCallMoreTimes() {
            return false;
        }
    };


    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Ignored while a sequence is running. Otherwise, the sequence always begins with the indoor
     * stage.
     */
    public void startLocating() {
        if(locating) {
            return;
        }
        locating = true;
        startIndoorLocating();
    }

    /**
     * 开始定位
     * 如果callBack为空，只通知地址信息，不回调
     *                  其余的根据callBack的isNeedCallMoreTimes判断是否继续回调
     * 由外部决定是否终止监听  stopOutdoorLocating
     */
    public void startOutdoorLocating(OutdoorLocatedCallback callBack) {
        LogUtil.logInfo(tag, "startOutdoorLocating...");
        // A null callback, or one that is already registered, leads to the shared emptyCallback
        // being added instead. This gives a location update without any caller notification.
        if(callBack != null && !callbacks.contains(callBack)) {
            callbacks.add(callBack);
        } else if(!callbacks.contains(emptyCallback)) {
            callbacks.add(emptyCallback);
        }

        // When a request is already running, no new one is made; a caller that supplied a callback
        // is served the cached fix, if there is one.
        if(outdoorLocating) {
            //如果没有新的地址信息，回调该对象的location.
            if (lastLocation != null && callBack != null) {
                saveLocation(lastLocation);
                callBack.afterLocated(lastLocation);
                if (!callBack.isNeedCallMoreTimes()) {
                    callbacks.remove(callBack);
                }
            }
            return;
        }

        outdoorLocating = true;

        if(locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(context);
        }
        if(locationManager != null) {
            final LocationManagerProxy proxy = locationManager;
            // The request runs on a pool thread. It holds the same monitor as
            // doStopOutdoorLocation and checks that the proxy is unchanged, so a stop that lands
            // in between, setting locationManager to null, cancels the request.
            AliThreadPool.executeHighPriority(new Runnable() {
                @Override
                public void run() {
                    synchronized (OutdoorLocationManager.this) {
                        if(locationManager != proxy) {
                            return;
                        }
                        proxy.requestLocationData("lbs", 1000, 2, locationListener);
                        proxy.setGpsEnable(true);
                        handler.postDelayed(retryLocateTask, locateIntervalMs);
                    }
                }
            });
        } else {
            // With no proxy available, the flags are reset so a later start can try again.
            outdoorLocating = false;
            locating = false;
            return;
        }
    }

    /**
     * stop Outdoor location
     */
    public void stopOutdoorLocating(OutdoorLocatedCallback callBack) {
        // Once no callbacks remain, the whole outdoor session is torn down, including the proxy.
        if(callbacks.contains(callBack)) {
            callbacks.remove(callBack);
        }
        if(callbacks == null || callbacks.size() == 0) {
            doStopOutdoorLocation(locationListener);
        }
        LogUtil.logInfo(tag, "stopOutdoorLocation...");
    }

    /**
     * Destroys the proxy and nulls it, so the next start obtains a fresh one. Clearing callbacks
     * here drops any listeners still waiting.
     */
    private synchronized void doStopOutdoorLocation(AMapLocationListener amapLocationListener) {
        if(locationManager != null) {
            locationManager.removeUpdates(amapLocationListener);
            locationManager.destroy();
        }
        callbacks.clear();
        locationManager = null;
        outdoorLocating = false;
        locating = false;
        lastLocation = null;
        LogUtil.logInfo(tag, "doStopOutdoorLocation...");
    }

    public interface OutdoorLocatedCallback {
        void afterLocated(AMapLocation aMapLocation);
        boolean isNeedCallMoreTimes();
    }


    private void startIndoorLocating() {
        if(indoorLocating) {
            LogUtil.logInfo(tag, "The indoor is locating, return");
            return;
        }
        // Throttle: with lastLocateTime at 1,000,000 and now at 1,030,000, the interval is 30,000,
        // which is below 60,000. The call therefore returns, and no outdoor stage runs either.
        long interval = System.currentTimeMillis() - lastLocateTime;
        if(interval < MIN_LOCATE_INTERVAL_MS) {
            LogUtil.logInfo(tag, "Is in last locating interval, return");
            locating = false;
            return;
        }

        buildingLocated = false;
        // BLE is off, so the failure path runs at once. While locating is still true, it starts
        // outdoor locating; only then is locating cleared.
        if(NetworkUtil.getBluetoothState() != 1) {
            LogUtil.logInfo(tag, "The BLE is disable, return");
            indoorClient.onBuildingLocated(false, "");
            locating = false;
            return;
        }

        indoorLocating = true;
        // The time is recorded only when indoor locating really starts, so throttled or BLE-off
        // calls don't reset the 60-second window.
        lastLocateTime = System.currentTimeMillis();
        LogUtil.logInfo(tag, "BackgroundLocation registerClient");
        LocationPool.getInstance().registerClient(indoorClient, "");

        handler.postDelayed(indoorTimeoutTask, INDOOR_TIMEOUT_MS);
    }

    private LocationPool.LocationClient indoorClient = new LocationPool.LocationClient() {
        @Override
        public void onBuildingLocated(boolean isLocated, String poiid) {
            // On failure, the timeout is cancelled and the outdoor stage starts immediately. On
            // success nothing moves on here; Locating does that. A statistics event is sent in
            // both cases.
            if(!isLocated || TextUtils.isEmpty(poiid)) {
                //定位失败
                handler.removeCallbacks(indoorTimeoutTask);
                onIndoorLocatingTimeout();
            }
            Properties properties = new Properties();
            properties.put("mallPoiId", TextUtils.isEmpty(poiid) ? "null" : poiid + "");
            properties.put("isLbsAvailable", (NetworkUtil.getBluetoothState() == 1) + "");
            TBSUtil.commitEvent(null, MiaojieStatistic.Event.background_to_foreground, properties);
        }

        @Override
        public void Locating(LocatingResult locatingResult) {
            // A result only counts as a fix when both coordinates are above 1. The fix marks
            // buildingLocated, which keeps saveLocation from overwriting the stored coordinates
            // during this sequence.
            if(locatingResult != null && locatingResult.x > 1 && locatingResult.y > 1) {
                buildingLocated = true;
                handler.removeCallbacks(indoorTimeoutTask);
                onIndoorLocatingTimeout();
            }
        }
    };

    private void stopIndoorLocating() {
        LocationPool.getInstance().unregisterClient(indoorClient);
        indoorLocating = false;
        LogUtil.logInfo(tag, "stopIndoorLocating...");
    }

    /**
     * Shared end of the indoor stage for timeout, failure and success. The outdoor stage starts
     * only if the sequence is still active.
     */
    private void onIndoorLocatingTimeout() {
        stopIndoorLocating();
        if(locating) {
            startOutdoorLocating(null);
        }
    }

    //save location
    private void saveLocation(AMapLocation aMapLocation) {
        // Fixes without a city are not saved or announced.
        if(aMapLocation == null || TextUtils.isEmpty(aMapLocation.getCity()))
            return;
        GlobalVar.realCityName = aMapLocation.getCity();
        GlobalVar.realCityCode = aMapLocation.getCityCode();
        SharedPreferences.Editor editor = SharePreferenceHelper.getInstance().getEditor();
        // Latitude and longitude are written unless an indoor fix was obtained during the current
        // sequence. City name and code are always written.
        if(!locating || !buildingLocated) {
            editor.putString("LATITUDE_KEY", aMapLocation.getLatitude() + "");
            editor.putString("LONGITUDE_KEY", aMapLocation.getLongitude() + "");
        }
        editor.putString("REAL_CITY_NAME_KEY", aMapLocation.getCity());
        editor.putString("REAL_CITY_CODE_KEY", aMapLocation.getCityCode());
        editor.apply();
        EventBus.getDefault().post(new LocateChangeEvent());
    }

}
