package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Stand-in for the AMap SDK's CameraUpdateFactory (not served by any registry): builds the camera
 * changes the app asks for.
 */
public final class CameraUpdateFactory {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    private CameraUpdateFactory() {
    }

    private static CameraUpdate to(final LatLng target, final Float zoom, final Float bearing) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c) {
                float z = zoom == null ? c.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
                return new CameraPosition(target == null ? c.target : target, z, c.tilt,
                        bearing == null ? c.bearing : bearing);
            }
        };
    }

    private static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c) {
                return to(null, c.zoom + amount, null).apply(c);
            }
        };
    }

    /** Zooms in one level. */
    public static CameraUpdate a() {
        return zoomBy(1f);
    }

    /** Zooms out one level. */
    public static CameraUpdate b() {
        return zoomBy(-1f);
    }

    /** Moves the centre. */
    public static CameraUpdate b(LatLng target) {
        return to(target, null, null);
    }

    /** Turns the map to the given bearing. */
    public static CameraUpdate c(int bearing) {
        return to(null, null, (float) bearing);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return to(target, zoom, null);
    }

    /** Centres the box; the zoom stays, as the stand-in has no screen size to fit. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return to(new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2), null, null);
    }
}
