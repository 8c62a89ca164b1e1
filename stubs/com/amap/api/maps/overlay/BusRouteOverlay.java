/*
 * This stub joins only walk origins and departure and arrival stops into one line; the AMap SDK's
 * overlay draws separate walk and bus lines.
 */
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;

import java.util.List;

/**
 * Stand-in for the AMap SDK's BusRouteOverlay (not served by any registry): a bus path through its
 * walk origins and bus stops.
 */
public class BusRouteOverlay extends RouteOverlay {
    private final BusPath path;

    public BusRouteOverlay(Context context, AMap map, BusPath path, LatLonPoint start, LatLonPoint end) {
        super(context, map, start, end);
        this.path = path;
    }

    @Override
    protected List<LatLonPoint> points() {
        List<LatLonPoint> points = super.points();
        if (path != null && path.getSteps() != null) {
            for (BusStep step : path.getSteps()) {
                if (step.getWalk() != null && step.getWalk().getOrigin() != null) {
                    points.add(step.getWalk().getOrigin());
                }
                if (step.getBusLine() != null) {
                    points.add(step.getBusLine().getDepartureBusStation().getLatLonPoint());
                    points.add(step.getBusLine().getArrivalBusStation().getLatLonPoint());
                }
            }
        }
        return points;
    }
}
