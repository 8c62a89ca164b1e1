package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient (not served by any registry): there is no
 * positioning here, so a started client reports only the location that a caller set with
 * {@link #setLocation(BDLocation)}; until then its listeners hear nothing ("no location").
 */
public class LocationClient {
    private static BDLocation current;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;
    private boolean pending;

    public LocationClient(Context context) {
    }

    /** The stand-in's own API: sets the device's location, null for none. */
    public static synchronized void setLocation(BDLocation location) {
        current = location;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** Reports the location set, if any, to the listeners once while the client runs. */
    public void requestLocation() {
        final BDLocation location;
        synchronized (LocationClient.class) {
            location = current;
        }
        if (!started || location == null || pending) {
            return;
        }
        pending = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                pending = false;
                if (started) {
                    for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }
}
