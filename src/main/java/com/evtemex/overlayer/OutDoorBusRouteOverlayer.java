/*
 * Subclasses the AMap bus route overlay to supply its own images and values. d() and e() each
 * decode a bundled image file through loadAssetBitmap, k() returns a fixed 18 and m() returns a
 * fixed color. The constructor hands every argument to the superclass and keeps the context, which
 * loadAssetBitmap needs to open the file.
 */
package com.evtemex.overlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.amap.api.mapcore.n;
import com.amap.api.mapcore.util.s;
import com.amap.api.mapcore.util.u;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;

import java.io.IOException;
import java.io.InputStream;

public class OutDoorBusRouteOverlayer extends BusRouteOverlay {
    /**
     * Assigned only after the super call returns, so it is null for any loadAssetBitmap call made
     * before that point.
     */
    private Context context;

    public OutDoorBusRouteOverlayer(Context context, AMap amap, BusPath busPath,
                                    LatLonPoint latLonPoint, LatLonPoint latLonPoint2) {
        super(context, amap, busPath, latLonPoint, latLonPoint2);
        this.context = context;
    }

    @Override
    protected BitmapDescriptor d() {
        return loadAssetBitmap("new_amap_start.png");
    }

    @Override
    protected BitmapDescriptor e() {
        return loadAssetBitmap("new_amap_end.png");
    }

    /**
     * Opens the named file via s.a(context), decodes it, passes the bitmap through u.a with n.a_4,
     * and wraps the result with BitmapDescriptorFactory.a. If opening throws IOException, the
     * trace is printed and a null bitmap is wrapped. The finally block closes the stream on both
     * paths and prints, rather than rethrows, a close failure.
     */
    private BitmapDescriptor loadAssetBitmap(String name) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            inputStream = s.a(context).open(name);
            bitmap = BitmapFactory.decodeStream(inputStream);
            bitmap = u.a(bitmap, n.a_4);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return BitmapDescriptorFactory.a(bitmap);
    }


    @Override
    protected float k() {
        return 18f;
    }

    /**
     * @return 路线颜色
     */
    @Override
    protected int m() {
        // Six hex digits parse as fully opaque, so this yields the int 0xFF3C9BFA.
        return Color.parseColor("#3C9BFA");
    }
}
