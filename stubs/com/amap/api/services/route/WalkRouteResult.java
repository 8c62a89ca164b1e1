package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Stand-in for the AMap search SDK's WalkRouteResult (not served by any registry).
 */
public class WalkRouteResult extends RouteResult<WalkPath> {
    public WalkRouteResult(List<WalkPath> paths, LatLonPoint startPos, LatLonPoint targetPos) {
        super(paths, startPos, targetPos);
    }
}
