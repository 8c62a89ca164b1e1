/*
 * Draws a parking service bubble above the centre of one indoor object and reports taps on it to a
 * listener. drawOverLayer records the object's screen position, and onSingleTap tests taps against
 * that stored position, so a tap can only match after a draw with an object set.
 */
package com.evtemex.overlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.evtemex.R;

/**
 * 
 * 停车服务提示覆盖物
 * 
 */
public class IndoorTakeMeGoOverLayer extends IndoorOverLayerBase {

	private Bitmap bubbleBitmap;
	private IndoorMapView mapView;
	private TIndoorObject indoorObject;
	/**
	 * Written by each drawOverLayer call that has an object; while it is null, onSingleTap never
	 * matches.
	 */
	private float[] screenPosition;
	private BubbleSingleTapListener listener;

	public static interface BubbleSingleTapListener{
		void onBubbleSingleTap(TIndoorObject object);
	}

	/**
	 * This constructor leaves the listener null, so taps on the bubble are consumed but reported
	 * to no one.
	 */
	public IndoorTakeMeGoOverLayer(IndoorMapView mapView) {
		super();
		this.layerType = 4;
		this.mapView = mapView;
		loadBubbleBitmap(mapView.getContext());
	}

	public IndoorTakeMeGoOverLayer(IndoorMapView mapView, BubbleSingleTapListener listener) {
		super();
		this.layerType = 4;
		this.mapView = mapView;
		this.listener = listener;
		loadBubbleBitmap(mapView.getContext());
	}

	public void setIndoorObject(TIndoorObject indoorObject) {
		this.indoorObject = indoorObject;
	}

	private void loadBubbleBitmap(Context context) {
		// Decodes only when there is no bitmap yet or the current one has been recycled.
		if(this.bubbleBitmap == null || this.bubbleBitmap.isRecycled()){
			this.bubbleBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.bg_parking_take_me_go);
		}
	}

	@Override
	public void drawOverLayer(Canvas canvas) {
		if (mapView != null && indoorObject != null) {
			float[] tmpCanvasPt = new float[2];
			tmpCanvasPt[0] = indoorObject.mIndoorCenter.x;
			tmpCanvasPt[1] = indoorObject.mIndoorCenter.y;
			screenPosition = mapView.convertCanvasPtToScreenPt(tmpCanvasPt);
			// The bubble's bottom centre sits on the object centre, so the icon rises above the
			// point.
			canvas.drawBitmap(bubbleBitmap,
					screenPosition[0] - bubbleBitmap.getWidth()/2,
					screenPosition[1] - bubbleBitmap.getHeight(), null);
		}
		
	}

	@Override
	public boolean onSingleTap(float x, float y) {
		// The hit box matches the drawn rectangle: half the bitmap width on either side of the
		// point and the full height above it. A hit returns true even when there is no listener.
		if(indoorObject != null
				&& screenPosition != null
				&& x >= screenPosition[0] - bubbleBitmap.getWidth()/2
				&& x <= screenPosition[0] + bubbleBitmap.getWidth()/2
				&& y >= screenPosition[1] - bubbleBitmap.getHeight()
				&& y <= screenPosition[1]){
			if(listener != null){
				listener.onBubbleSingleTap(indoorObject);
			}
			return true;
		}
		return false;
	}

}
