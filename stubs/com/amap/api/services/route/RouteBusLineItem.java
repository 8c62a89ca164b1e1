package com.amap.api.services.route;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's RouteBusLineItem (not served by any registry): the ride on
 * one bus line, from a departure stop through the passed stops to an arrival stop.
 */
public class RouteBusLineItem implements Serializable {
    private final String busLineName;
    private final BusStationItem departureBusStation;
    private final BusStationItem arrivalBusStation;
    private final List<BusStationItem> passStations;

    public RouteBusLineItem(String busLineName, BusStationItem departureBusStation,
                            BusStationItem arrivalBusStation, List<BusStationItem> passStations) {
        this.busLineName = busLineName;
        this.departureBusStation = departureBusStation;
        this.arrivalBusStation = arrivalBusStation;
        this.passStations = passStations;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public BusStationItem getDepartureBusStation() {
        return departureBusStation;
    }

    public BusStationItem getArrivalBusStation() {
        return arrivalBusStation;
    }

    public List<BusStationItem> getPassStations() {
        return passStations;
    }
}
