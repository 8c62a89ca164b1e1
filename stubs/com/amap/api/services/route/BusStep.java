package com.amap.api.services.route;

import java.io.Serializable;

/**
 * Stand-in for the AMap search SDK's BusStep (not served by any registry): a walk and/or a bus ride.
 */
public class BusStep implements Serializable {
    private final RouteBusWalkItem walk;
    private final RouteBusLineItem busLine;

    public BusStep(RouteBusWalkItem walk, RouteBusLineItem busLine) {
        this.walk = walk;
        this.busLine = busLine;
    }

    public RouteBusWalkItem getWalk() {
        return walk;
    }

    public RouteBusLineItem getBusLine() {
        return busLine;
    }
}
