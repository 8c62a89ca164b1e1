package com.evtemex.beacon;

import com.evtemex.beacon.client.DataProviderException;

/**
 * The exception argument carries any data provider failure from sync.
 */
public interface BeaconDataNotifier {
    /**
     * Use this interface in a callback to sync data
     */
    public void beaconDataUpdate(Beacon beacon, BeaconData bd, DataProviderException e);
}
