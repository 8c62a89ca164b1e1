/*
 * Map overlay that draws an icon for each object in a set of indoor search results: the first in
 * red, the rest in blue, with the first icon bouncing for about three seconds. convertToPoints
 * turns the results into ElevatorIndoorPoint values whose floor field picks the icon kind.
 * drawOverLayer projects each point from longitude/latitude to the screen and draws it with its
 * bottom center on that point, and isTickAllowed times the bounce. Taps are never consumed.
 */
package com.evtemex.overlayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.autonavi.indoor2d.sdk.model.IndoorSearchResult;
import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.autonavi.indoor2d.sdk.view.IndoorOverLayerImp;
import com.evtemex.R;
import com.evtemex.model.ElevatorIndoorPoint;

import java.util.ArrayList;

public class IndoorElevatorOverLayer extends IndoorOverLayerBase implements
        IndoorOverLayerImp {

    public IndoorMapView mapView;
    private ArrayList<ElevatorIndoorPoint> points;
    private ArrayList<IndoorSearchResult> searchResults;
    private boolean includeFirst;
    private Bitmap elevatorRed;
    private Bitmap elevatorBlue;
    private Bitmap ladderRed;
    private Bitmap staircaseRed;
    private Bitmap ladderBlue;
    private Bitmap staircaseBlue;

    private int bitmapWidth;
    private int bitmapHeight;
    private long windowStart = 0;
    private long latestTick = 0;

    public IndoorElevatorOverLayer(IndoorMapView mapView,
                                   ArrayList<IndoorSearchResult> searchResults, boolean includeFirst) {
        // mapView must be set first, because convertToPoints and loadBitmaps both read it.
        this.mapView = mapView;
        this.searchResults = searchResults;
        this.points = convertToPoints(searchResults);
        this.includeFirst = includeFirst;

        setVisible(true);

        loadBitmaps();
    }

    /**
     * Rebuilds points from the new results. windowStart is not reset here, so the first icon
     * bounces only while the window opened by the first draw is still open.
     */
    public void updateResults(ArrayList<IndoorSearchResult> searchResults,
                              boolean includeFirst, int priority) {
        this.points = convertToPoints(searchResults);
        this.includeFirst = includeFirst;

        setPriority(priority);
    }

    @Override
    public void drawOverLayer(Canvas canvas) {
        float[] centerPt = {0.0F, 0.0F};

        if (points != null) {
            for (int i = 0; i < points.size(); i++) {

                // With includeFirst false, the first point is not drawn and isTickAllowed is never
                // called.
                if (includeFirst == false && i == 0) {
                    continue;
                }

                ElevatorIndoorPoint pt = points.get(i);

                float[] _pt = mapView.convertLonlatToScreenPt(new double[]{
                        pt.x, pt.y});

                Bitmap bm = null;
                // floor -1 (no type string) gives the elevator icon, 1 the staircase icon and 0
                // the vertical ladder icon. Red marks index 0 and blue marks the rest.
                if (pt.floor != -1) {

                    if (i == 0) {
                        if (pt.floor == 1) {
                            bm = staircaseRed;
                        } else {
                            bm = ladderRed;
                        }
                    } else {
                        if (pt.floor == 1) {
                            bm = staircaseBlue;
                        } else {
                            bm = ladderBlue;
                        }
                    }
                } else {
                    if (i > 0) {
                        bm = elevatorBlue;
                    } else {
                        bm = elevatorRed;
                    }
                }

                bitmapWidth = bm.getWidth();
                bitmapHeight = bm.getHeight();

                // Only the first draw in each 300 ms tick lifts the first icon by 10 px; later
                // draws in the same tick put it back, which makes it jump.
                if (i == 0 && isTickAllowed()) {
                    canvas.drawBitmap(bm,//
                            _pt[0] - bitmapWidth / 2,//
                            _pt[1] - bitmapHeight - 10, null);
                } else {
                    canvas.drawBitmap(bm,//
                            _pt[0] - bitmapWidth / 2,//
                            _pt[1] - bitmapHeight, null);
                }
            }
        }
    }

    /**
     * Counts time in 300 ms ticks from the first call. It returns true only for the first call in
     * each new tick, and false for every call once more than 10 ticks have passed since the first.
     * Example: the first call at tick 1000 returns true, a second call at tick 1000 returns false,
     * the first call at 1004 returns true, and anything at 1011 or later returns false, since 11 >
     * 10.
     */
    private boolean isTickAllowed() {
        // 0.3 sec per tick
        long thisTick = System.currentTimeMillis() / 300;

        if (windowStart == 0) {
            windowStart = thisTick;
        } else if (thisTick - windowStart > 10) { // 3s时间窗口
            return false;
        }

        if (thisTick > latestTick) {
            latestTick = thisTick;
            return true;
        }

        return false;
    }

    @Override
    public void renderReady() {
    }

    @Override
    public void switchFloorEnd(int floor) {
    }

    private void loadBitmaps() {
        elevatorRed = BitmapFactory.decodeResource(mapView.getContext().getResources(),
                R.drawable.ic_elevator_red);
        elevatorBlue = BitmapFactory.decodeResource(mapView.getContext().getResources(),
                R.drawable.ic_elevator_blue);
        ladderRed = BitmapFactory.decodeResource(mapView.getContext().getResources(),
                R.drawable.ic_verticalladder_red);
        staircaseRed = BitmapFactory.decodeResource(mapView.getContext().getResources(),
                R.drawable.ic_staircase_red);
        ladderBlue = BitmapFactory.decodeResource(mapView.getContext().getResources(),
                R.drawable.ic_verticalladder_blue);
        staircaseBlue = BitmapFactory.decodeResource(mapView.getContext().getResources(),
                R.drawable.ic_staircase_blue);
    }

    @Override
    public boolean onSingleTap(float x, float y) {
        return false;
    }

    private ArrayList<ElevatorIndoorPoint> convertToPoints(
            ArrayList<IndoorSearchResult> rets) {
        ArrayList<ElevatorIndoorPoint> points = new ArrayList<ElevatorIndoorPoint>();
        if (rets != null) {
            for (IndoorSearchResult r : rets) {
                TIndoorObject indoorObject = mapView
                        .getObjectByFindId(r.mFindId);
                if (indoorObject != null) {
                    ElevatorIndoorPoint point = new ElevatorIndoorPoint();
                    point.x = indoorObject.mLongitude;
                    point.y = indoorObject.mLatitude;
                    point.floor = -1;
                    if (indoorObject.mStrSNDTType != null) {
                        // floor is 0 for type 'AM1010', 1 for any other non-null type, and -1 when
                        // there is no type. Results whose find id maps to no object are skipped.
                        if (indoorObject.mStrSNDTType.equals("AM1010")) {
                            point.floor = 0;
                        } else {
                            point.floor = 1;
                        }
                    }

                    points.add(point);
                }
            }
        }
        return points;
    }
}
