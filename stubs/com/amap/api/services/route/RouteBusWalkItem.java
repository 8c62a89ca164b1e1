package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Stand-in for the AMap search SDK's RouteBusWalkItem (not served by any registry): the walk part
 * of a bus route step.
 */
public class RouteBusWalkItem extends WalkPath {
    private final LatLonPoint origin;
    private final LatLonPoint destination;

    public RouteBusWalkItem(float distance, long duration, List<WalkStep> steps,
                            LatLonPoint origin, LatLonPoint destination) {
        super(distance, duration, steps);
        this.origin = origin;
        this.destination = destination;
    }

    public LatLonPoint getOrigin() {
        return origin;
    }

    public LatLonPoint getDestination() {
        return destination;
    }
}
