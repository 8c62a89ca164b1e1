/*
 * Callbacks from the indoor map view for floor switches, zoom changes, surface creation, single
 * taps and touch release.
 */
package com.autonavi.indoor2d.sdk.view;

import android.view.MotionEvent;

public interface IndoorCallBack {
    public void switchFloorEnd(int curBuildingId);
    public void onChangedZoomState(float zoomLevel);
    public void onSurfaceCreated();
    public void onSingleClickTap(MotionEvent event);
    public void onActionUpEvent(MotionEvent event);
}
