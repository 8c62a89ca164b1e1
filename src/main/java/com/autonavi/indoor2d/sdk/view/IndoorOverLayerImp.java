/*
 * Overlay hooks for floor-switch and render-ready notices, boolean single-tap handling and canvas
 * drawing.
 */
package com.autonavi.indoor2d.sdk.view;

import android.graphics.Canvas;

public interface IndoorOverLayerImp {
    public void switchFloorEnd(int curBuildingId);
    public void renderReady();
    public boolean onSingleTap(float x, float y);
    public void drawOverLayer(Canvas canvas);
}
