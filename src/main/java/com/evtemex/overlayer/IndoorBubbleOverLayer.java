/*
 * Map overlay (layerType 4) that draws the shared blue bubble over one selected object and reports
 * taps on it. drawOverLayer converts the object's center to screen coordinates and keeps that
 * point in screenPosition. onSingleTap hit-tests against that point, so the tap area follows the
 * last draw, not the last setBubbleObject. IndoorBuddle.init must have run before drawing or
 * tapping.
 */
package com.evtemex.overlayer;

import android.graphics.Canvas;

import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;

public class IndoorBubbleOverLayer extends IndoorOverLayerBase {

	/**
	 * 事件监听器
	 */
	public interface BubbleSingleTapListener {

		public void onBubbleSingleTap(TIndoorObject bubblePoint);// 单击气泡
	}

	private IndoorMapView mapView;
	private BubbleSingleTapListener tapListener;
	private float[] screenPosition;
	private TIndoorObject selectedObject;

	public IndoorBubbleOverLayer(IndoorMapView mapView) {
		this.layerType = 4;
		this.mapView = mapView;
	}

	public IndoorBubbleOverLayer(IndoorMapView mapView,
			BubbleSingleTapListener tapListener) {
		this.layerType = 4;
		this.mapView = mapView;
		this.tapListener = tapListener;
	}

	/**
	 * Takes effect on the next draw. Passing null hides the bubble and turns off taps.
	 */
	public void setBubbleObject(TIndoorObject object) {
		selectedObject = object;
	}

	private void drawBubble(Canvas canvas) {
		if (null != mapView && null != selectedObject) {
			screenPosition = mapView.convertCanvasPtToScreenPt(new float[] {
					selectedObject.mIndoorCenter.x,
					selectedObject.mIndoorCenter.y });
			IndoorBuddle.getInstance().draw(canvas, screenPosition, false);
		}
	}

	@Override
	public void drawOverLayer(Canvas canvas) {
		drawBubble(canvas);
	}

	@Override
	public boolean onSingleTap(float x, float y) {

		// The box matches IndoorBuddle.draw's bottom-center anchor. With the point at (200, 500)
		// and a 40x60 bitmap, a tap hits for x in 180..220 and y in 440..500, edges included. A
		// hit is consumed even when there is no listener.
		if (null != selectedObject
				&& null != screenPosition
				&& x >= screenPosition[0]
						- IndoorBuddle.getInstance().getBlueBitmap().getWidth()
						/ 2
				&& x <= screenPosition[0]
						+ IndoorBuddle.getInstance().getBlueBitmap().getWidth()
						/ 2
				&& y >= screenPosition[1]
						- IndoorBuddle.getInstance().getBlueBitmap()
								.getHeight()
				&& y <= screenPosition[1]) {

			if (null != this.tapListener) {
				this.tapListener.onBubbleSingleTap(selectedObject);
			}
			return true;
		}

		return false;
	}

}
