package com.evtemex.beacon;

import java.util.Collection;

/**
 * Receives, after every scan cycle, the beacons seen in a ranged region (possibly none).
 */
public interface RangeNotifier {
    public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region);
}
