package com.amap.api.services.route;

/**
 * Stand-in for the AMap search SDK's Path (not served by any registry): length and time of a route.
 */
public class Path {
    private final float distance;
    private final long duration;

    public Path(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }
}
