/*
 * Map overlay (layerType 3) that draws the red bubble over a set of map objects and opens a POI
 * bubble when one is tapped. addObject queues raw IndoorObjects. The next drawOverLayer resolves
 * that queue through mapView.getClickObject into visibleObjects, which both drawing and tap
 * testing use.
 */
package com.evtemex.overlayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.evtemex.utils.IndoorMapInterfaces;

import java.util.ArrayList;
import java.util.List;

public class IndoorBuddlesOverlayer extends IndoorOverLayerBase {

    private IndoorMapView mapView = null;
    private IndoorMapInterfaces.PoiBubble poiBubble = null;

    /**
     * Objects added since the last draw; null when nothing is queued.
     */
    private List<IndoorObject> pendingObjects = null;
    private List<TIndoorObject> visibleObjects = null;

    public IndoorBuddlesOverlayer(IndoorMapView mapView, IndoorMapInterfaces.PoiBubble poiBubble) {
        super();

        this.layerType = 3;

        this.mapView = mapView;
        this.poiBubble = poiBubble;
    }

    @Override
    public void drawOverLayer(Canvas canvas) {

        resolveClickObjects();

        if (visibleObjects != null) {
            for (TIndoorObject object : visibleObjects) {
                float[] point = mapView.convertCanvasPtToScreenPt(new float[] {
                        object.mIndoorCenter.x, object.mIndoorCenter.y });
                IndoorBuddle.getInstance().draw(canvas, point, true);
            }
        }
    }

    /**
     * Runs on each draw but does work only when objects are queued. It replaces visibleObjects
     * entirely, so objects added after a draw become the whole new set rather than joining the old
     * one. Objects that getClickObject cannot resolve are dropped.
     */
    private void resolveClickObjects() {
        if (pendingObjects == null) {
            return;
        }

        List<TIndoorObject> temp = new ArrayList<TIndoorObject>();
        for (IndoorObject i : pendingObjects) {
            TIndoorObject o = mapView.getClickObject(i);
            if (o != null) {
                temp.add(o);
            }
        }
        this.visibleObjects = temp;
        pendingObjects = null;
    }

    public void addObject(IndoorObject indoorObject) {
        if (pendingObjects == null) {
            pendingObjects = new ArrayList<IndoorObject>();
        }
        pendingObjects.add(indoorObject);
    }

    @Override
    public boolean onSingleTap(float x, float y) {

        // Each box is the red bitmap's size around the object's anchor, as in IndoorBuddle.draw.
        // Objects are tested in list order and the first hit wins. RectF.contains excludes the
        // right and bottom edges. A tap with no hit goes to the base class.
        if (visibleObjects != null) {
            Bitmap ret = IndoorBuddle.getInstance().getRedBitmap();
            int bmpWidth = ret.getWidth();
            int bmpHeight = ret.getHeight();

            for (TIndoorObject i : visibleObjects) {
                float[] point = mapView.convertCanvasPtToScreenPt(new float[] {
                        i.mIndoorCenter.x, i.mIndoorCenter.y });

                RectF rect = new RectF();
                rect.left = point[0] - bmpWidth / 2;
                rect.right = point[0] + bmpWidth / 2;
                rect.top = point[1] - bmpHeight;
                rect.bottom = point[1];
                if (rect.contains(x, y)) {
                    poiBubble.showPoiBubbleOnMap(i, false);
                    return true;
                }
            }
        }
        return super.onSingleTap(x, y);
    }
}
