package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.SearchAnswer;

/**
 * Stand-in for the AMap search SDK's GeocodeSearch (not served by any registry): no geocoding server
 * can be reached, so a search answers the listener with the network error code and no result.
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Looks up the address of a point, asynchronously. */
    public void b(RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        SearchAnswer.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onRegeocodeSearched(null, SearchAnswer.ERROR_NETWORK);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
