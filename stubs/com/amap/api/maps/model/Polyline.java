package com.amap.api.maps.model;

import java.util.List;

/**
 * Stand-in for the AMap SDK's Polyline (not served by any registry): a line held by the map until
 * it is removed.
 */
public final class Polyline {
    private final List<Polyline> owner;
    private final PolylineOptions options;

    public Polyline(List<Polyline> owner, PolylineOptions options) {
        this.owner = owner;
        this.options = options;
    }

    /** Removes the line from its map. */
    public void a() {
        owner.remove(this);
    }

    public List<LatLng> getPoints() {
        return options.points;
    }
}
