package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Stand-in for the AMap search SDK's DriveRouteResult (not served by any registry).
 */
public class DriveRouteResult extends RouteResult<DrivePath> {
    private final float taxiCost;

    public DriveRouteResult(List<DrivePath> paths, LatLonPoint startPos, LatLonPoint targetPos, float taxiCost) {
        super(paths, startPos, targetPos);
        this.taxiCost = taxiCost;
    }

    /** Yuan. */
    public float getTaxiCost() {
        return taxiCost;
    }
}
