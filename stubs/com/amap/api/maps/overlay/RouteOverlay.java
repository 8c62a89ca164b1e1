package com.amap.api.maps.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap SDK's RouteOverlay (not served by any registry): puts a route on the map
 * as a start marker, an end marker and a line through the route's points. Subclasses give the
 * images (d() start, e() end, f() bus, g() walk, h() drive), the line width k() and colour m().
 */
public abstract class RouteOverlay {
    protected final Context context;
    protected final AMap map;
    private final LatLonPoint start;
    private final LatLonPoint end;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> lines = new ArrayList<Polyline>();

    protected RouteOverlay(Context context, AMap map, LatLonPoint start, LatLonPoint end) {
        this.context = context;
        this.map = map;
        this.start = start;
        this.end = end;
    }

    /** The points the line passes between start and end. */
    protected List<LatLonPoint> points() {
        return new ArrayList<LatLonPoint>();
    }

    private static LatLng latLng(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }

    /** Adds the route to the map. */
    public void a() {
        markers.add(map.addMarker(new MarkerOptions().position(latLng(start)).icon(d())));
        markers.add(map.addMarker(new MarkerOptions().position(latLng(end)).icon(e())));
        PolylineOptions line = new PolylineOptions().width(k()).color(m()).add(latLng(start));
        for (LatLonPoint p : points()) {
            line.add(latLng(p));
        }
        lines.add(map.addPolyline(line.add(latLng(end))));
    }

    /** Removes what a() added. */
    public void c() {
        for (Marker marker : markers) {
            marker.c();
        }
        for (Polyline line : lines) {
            line.a();
        }
        markers.clear();
        lines.clear();
    }

    /** Moves the camera over the whole route. */
    public void j() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder().include(latLng(start)).include(latLng(end));
        for (LatLonPoint p : points()) {
            builder.include(latLng(p));
        }
        map.a(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    protected BitmapDescriptor d() {
        return null;
    }

    protected BitmapDescriptor e() {
        return null;
    }

    protected BitmapDescriptor f() {
        return null;
    }

    protected BitmapDescriptor g() {
        return null;
    }

    protected BitmapDescriptor h() {
        return null;
    }

    protected float k() {
        return 10f;
    }

    protected int m() {
        return Color.BLUE;
    }
}
