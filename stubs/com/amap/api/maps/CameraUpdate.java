package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * Stand-in for the AMap SDK's CameraUpdate (not served by any registry): a change of the camera,
 * applied to the current position.
 */
public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current);
}
