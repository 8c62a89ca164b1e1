/*
 * Draws the user's position as an arrow rotated to the heading, surrounded by a translucent
 * accuracy circle. updateLocation copies position, bearing and accuracy from a locating result,
 * makes the layer visible, sets the priority and asks the map to redraw. drawOverLayer converts
 * the stored longitude/latitude to screen space on every draw, so the marker follows panning and
 * zooming.
 */
package com.evtemex.overlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.gallavik.sinan.locating.sdk.LocatingResult;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.evtemex.R;

public class IndoorOverLayerLocating extends IndoorOverLayerBase {

	private Bitmap arrowBitmap;
	private IndoorMapView mapView;
	private Paint fillPaint;
	private Paint strokePaint;

	/**
	 * Default used until the first result arrives. It is divided by the map's current scale before
	 * drawing.
	 */
	private float accuracyRadius = 100;

	private double longitude = 0;
	private double latitude = 0;
	private float bearing = 0;

	public IndoorOverLayerLocating(Context mContext, IndoorMapView mapview) {
		super();
		this.layerType = LAYER_TYPE_5;
		this.mapView = mapview;

		strokePaint = new Paint();
		strokePaint.setColor(Color.parseColor("#4a92ff"));
		strokePaint.setAlpha(127);
		strokePaint.setStrokeWidth(3);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);

		fillPaint = new Paint();
		fillPaint.setColor(Color.parseColor("#4a92ff"));
		// An alpha of 12 out of 255 makes the fill very faint, while the outline at 127 is about
		// half opaque.
		fillPaint.setAlpha(12);
		fillPaint.setStyle(Paint.Style.FILL);

		arrowBitmap = BitmapFactory.decodeResource(mContext
				.getResources(), R.drawable.map_station_arrow);
	}

	public void updateLocation(LocatingResult locatingResult) {
		// Null results are ignored, keeping the last known position.
		if (locatingResult != null) {
			longitude = locatingResult.x;
			latitude = locatingResult.y;
			bearing = locatingResult.orientation;
			accuracyRadius = locatingResult.accuracy;
			setVisible(true);
			setVisible(true);
			setPriority(locatingResult.z);
			mapView.refreshIndoorMap();
		}
	}

	@Override
	public void drawOverLayer(Canvas canvas) {
		// 需要将lonlat转换成屏幕坐标
		float[] screenPoint = mapView.convertLonlatToScreenPt(new double[] {
				longitude, latitude });

		canvas.save();
		// Translating before rotating makes the arrow spin about its own center. restore() then
		// keeps the circles unrotated.
		canvas.translate(screenPoint[0], screenPoint[1]);
		canvas.rotate(bearing);
		canvas.drawBitmap(arrowBitmap, -arrowBitmap.getWidth() / 2,
				-arrowBitmap.getHeight() / 2, null);
		canvas.restore();

		// The radius is clamped so the circle is never smaller than half the arrow. For example,
		// accuracy 100 at scale 5 gives 20px, but a 60px-wide arrow raises it to 30px.
		float radius = accuracyRadius/mapView.getCurrentScaleAngle();

		int arrowBitmapHalfWidth = arrowBitmap.getWidth()/2;

		if (radius < arrowBitmapHalfWidth) {
			radius = arrowBitmapHalfWidth;
		}

		canvas.drawCircle(screenPoint[0], screenPoint[1], radius, fillPaint);
		canvas.drawCircle(screenPoint[0], screenPoint[1], radius, strokePaint);

	}
}
