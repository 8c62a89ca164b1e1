package com.amap.api.maps;

/**
 * Stand-in for the AMap SDK's UiSettings (not served by any registry): holds the map's control
 * switches as set.
 */
public final class UiSettings {
    private boolean rotateGesturesEnabled = true;
    private boolean zoomControlsEnabled = true;

    /** Turns the rotate gestures on or off. */
    public void a(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    /** Shows or hides the zoom controls. */
    public void b(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
