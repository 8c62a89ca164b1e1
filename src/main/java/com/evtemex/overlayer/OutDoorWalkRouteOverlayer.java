/*
 * Subclasses the AMap walking route overlay, replacing the images it is given and one numeric
 * value. d() and e() load two bundled files through loadAssetBitmap, while f(), g() and h() each
 * build a new 1x1 ALPHA_8 bitmap, and k() returns 18. The context saved after the super call is
 * what loadAssetBitmap uses to open files, so it is null until the constructor body has run.
 */
package com.evtemex.overlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amap.api.mapcore.n;
import com.amap.api.mapcore.util.s;
import com.amap.api.mapcore.util.u;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

import java.io.IOException;
import java.io.InputStream;

public class OutDoorWalkRouteOverlayer extends WalkRouteOverlay {
    private Context context;

    public OutDoorWalkRouteOverlayer(Context context, AMap amap, WalkPath walkPath,
                                     LatLonPoint latLonPoint, LatLonPoint latLonPoint2) {
        super(context, amap, walkPath, latLonPoint, latLonPoint2);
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
     * A single alpha-only pixel, created anew on every call; g() and h() do the same.
     */
    @Override
    protected BitmapDescriptor f() {
        return BitmapDescriptorFactory.a(Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8));
    }

    @Override
    protected BitmapDescriptor g() {
        return BitmapDescriptorFactory.a(Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8));
    }

    @Override
    protected BitmapDescriptor h() {
        return BitmapDescriptorFactory.a(Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8));
    }

    /**
     * Opens the file through s.a(context), decodes the stream, replaces the bitmap with the result
     * of u.a(bitmap, n.a_4), and wraps it with BitmapDescriptorFactory.a. When opening fails, the
     * bitmap stays null and is still wrapped. The stream is closed in finally whenever it was
     * opened.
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
}
