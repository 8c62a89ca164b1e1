package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Stand-in for the AMap search SDK's BusRouteResult (not served by any registry).
 */
public class BusRouteResult extends RouteResult<BusPath> {
    private final float taxiCost;

    public BusRouteResult(List<BusPath> paths, LatLonPoint startPos, LatLonPoint targetPos, float taxiCost) {
        super(paths, startPos, targetPos);
        this.taxiCost = taxiCost;
    }

    /** Yuan. */
    public float getTaxiCost() {
        return taxiCost;
    }
}
