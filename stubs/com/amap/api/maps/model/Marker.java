package com.amap.api.maps.model;

import java.util.List;

/**
 * Stand-in for the AMap SDK's Marker (not served by any registry): a marker held by the map until
 * it is removed.
 */
public final class Marker {
    private final List<Marker> owner;
    private final MarkerOptions options;
    private LatLng position;
    private float rotateAngle;
    private Object object;

    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.options = options;
        this.position = options.position;
    }

    /** Sets the rotation angle in degrees. */
    public void a(float angle) {
        rotateAngle = angle;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    /** Removes the marker from its map. */
    public void c() {
        owner.remove(this);
    }

    /** Releases the marker's image. */
    public void d() {
        options.icon = null;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
