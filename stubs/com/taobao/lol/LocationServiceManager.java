package com.taobao.lol;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Stand-in for the TBLol beacon library's location keeper (not served by any registry): starting
 * takes the newest last-known fix of the phone's location providers into the cache; stopping
 * keeps the cache.
 */
public class LocationServiceManager {
    private static volatile LocationDTO sCached = new LocationDTO(null, null);
    private final Context mContext;

    public LocationServiceManager(Context context) {
        mContext = context;
    }

    public void startNavigation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                // No location permission: this provider gives nothing.
            }
        }
        if (best != null) {
            sCached = new LocationDTO(best.getLatitude(), best.getLongitude());
        }
    }

    public void stopNavigation() {
    }

    /** The last fix taken, with null coordinates when there is none. */
    public static LocationDTO getCachedLocation(Context context) {
        return sCached;
    }

    /** A latitude and longitude. */
    public static class LocationDTO {
        private final Double mLatitude;
        private final Double mLongitude;

        LocationDTO(Double latitude, Double longitude) {
            mLatitude = latitude;
            mLongitude = longitude;
        }

        public Double getLatitude() {
            return mLatitude;
        }

        public Double getLongitude() {
            return mLongitude;
        }
    }
}
