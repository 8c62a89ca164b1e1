package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Stand-in for the AMap search SDK's RouteResult (not served by any registry): the paths found
 * between two points.
 */
public class RouteResult<P extends Path> {
    private final List<P> paths;
    private final LatLonPoint startPos;
    private final LatLonPoint targetPos;

    public RouteResult(List<P> paths, LatLonPoint startPos, LatLonPoint targetPos) {
        this.paths = paths;
        this.startPos = startPos;
        this.targetPos = targetPos;
    }

    public List<P> getPaths() {
        return paths;
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }
}
