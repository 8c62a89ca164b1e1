package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap location SDK's LocationManagerProxy (not served by any registry): there is
 * no positioning here, so it reports only the location that a caller set with
 * {@link #setLocation(AMapLocation)}; until then listeners hear nothing ("no location").
 */
public class LocationManagerProxy {
    private static AMapLocation current;
    private static final List<AMapLocationListener> LISTENERS = new ArrayList<AMapLocationListener>();
    private static LocationManagerProxy instance;

    private boolean gpsEnabled;

    private LocationManagerProxy() {
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManagerProxy();
        }
        return instance;
    }

    /**
     * The stand-in's own API: sets the device's location (null for none) and reports it to the
     * listeners that are registered.
     */
    public static void setLocation(AMapLocation location) {
        List<AMapLocationListener> listeners;
        synchronized (LISTENERS) {
            current = location;
            listeners = new ArrayList<AMapLocationListener>(LISTENERS);
        }
        if (location != null) {
            for (AMapLocationListener listener : listeners) {
                report(listener, location);
            }
        }
    }

    private static void report(final AMapLocationListener listener, final AMapLocation location) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(location);
            }
        });
    }

    /** Registers the listener and reports the location set, if there is one. */
    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        AMapLocation location;
        synchronized (LISTENERS) {
            if (!LISTENERS.contains(listener)) {
                LISTENERS.add(listener);
            }
            location = current;
        }
        if (location != null) {
            report(listener, location);
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.remove(listener);
        }
    }

    public void setGpsEnable(boolean enabled) {
        gpsEnabled = enabled;
    }

    public void destroy() {
        synchronized (LISTENERS) {
            LISTENERS.clear();
        }
        synchronized (LocationManagerProxy.class) {
            instance = null;
        }
    }
}
