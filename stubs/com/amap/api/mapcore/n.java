package com.amap.api.mapcore;

/**
 * Stand-in for a ProGuard-named constants class of the AMap SDK (not served by any registry):
 * a_4 is the scale that the app's route overlays apply to their marker images.
 */
public final class n {
    public static float a_4 = 1.0f;

    private n() {
    }
}
