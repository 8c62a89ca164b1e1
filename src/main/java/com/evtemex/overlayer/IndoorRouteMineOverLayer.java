/*
 * Draws the user's direction marker during route guidance and keeps it on screen. updateLocation
 * stores the result and whether the heading is fixed, makes the layer visible and sets the
 * priority from z. If the position falls outside the usable area, it recenters the map on the
 * position before redrawing. drawOverLayer converts the stored coordinates to screen space and
 * rotates the marker by the orientation unless the heading is fixed.
 */
package com.evtemex.overlayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;

import com.gallavik.sinan.locating.sdk.LocatingResult;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.evtemex.R;
import com.evtemex.utils.UIUtils;

public class IndoorRouteMineOverLayer extends IndoorOverLayerBase {
	private boolean headingFixed = false;
	/**
	 * Starts as an empty result so a draw before the first update still has coordinates to
	 * convert.
	 */
	private LocatingResult locatingResult = new LocatingResult();
	private IndoorMapView mapView;
	private Bitmap directionBitmap;
	/**
	 * Its top edge is the lower limit of the area in which the marker counts as visible.
	 */
	private View overlayView;

	public IndoorRouteMineOverLayer(IndoorMapView indoorMapView,
			View overlayView) {
		super();
		this.layerType = LAYER_TYPE_5;
		this.mapView = indoorMapView;
		this.overlayView = overlayView;
		directionBitmap = BitmapFactory.decodeResource(indoorMapView
				.getContext().getResources(),
				R.drawable.ic_route_my_direction);
	}

	public void updateLocation(LocatingResult result, boolean fixed) {
		if (null != result) {
			locatingResult = result;
			headingFixed = fixed;
			setVisible(true);
			setPriority(locatingResult.z);
			// The screen point is converted to canvas coordinates because movePointToViewCenter
			// takes a canvas point.
			if (!isInsideView(locatingResult)) {
				float[] screenPoint = mapView
						.convertLonlatToScreenPt(new double[] {
								locatingResult.x, locatingResult.y });
				float[] canvasPoint = mapView
						.convertScreenPtToCanvasPt(screenPoint);
				mapView.movePointToViewCenter(new PointF(canvasPoint[0],
						canvasPoint[1]), true);
			}
			mapView.refreshIndoorMap();
		}
	}

	@Override
	public void drawOverLayer(Canvas canvas) {
		float[] screenPoint = mapView.convertLonlatToScreenPt(new double[] {
				locatingResult.x, locatingResult.y });

		canvas.save();
		canvas.translate(screenPoint[0], screenPoint[1]);
		// When the heading is fixed, the marker is drawn unrotated.
		if (!headingFixed) {
			canvas.rotate(locatingResult.orientation);
		}
		canvas.drawBitmap(directionBitmap, -directionBitmap.getWidth() / 2,
				-directionBitmap.getWidth() / 2, null);
		canvas.restore();
	}

	private boolean isInsideView(LocatingResult result) {
		float[] screenPoint = mapView.convertLonlatToScreenPt(new double[] {
				result.x, result.y });
		float userToTop = UIUtils.dip2px(mapView.getContext(),
				20);
		// The sides allow a margin of a quarter of the bitmap width. For example, an 80px-wide
		// marker may sit up to 20px past the left or right edge and still count as inside.
		float half = directionBitmap.getWidth() / 4;
		float bitmapTop = directionBitmap.getHeight() / 2 - userToTop;
		if (screenPoint[0] + half < mapView.getLeft()) {
			return false;
		}
		if (screenPoint[0] - half > mapView.getRight()) {
			return false;
		}
		if (screenPoint[1] + userToTop < mapView.getTop()) {
			return false;
		}
		// A position lower than the overlay view's top, after subtracting half the bitmap height
		// minus 20dp, counts as outside and triggers recentering.
		if (screenPoint[1] - bitmapTop > overlayView.getTop()) {
			return false;
		}
		return true;
	}
}
