/*
 * Draws a parked-car flag at a stored longitude/latitude. The flag layout is inflated, measured,
 * laid out and drawn into a static bitmap once, then shared by every instance. Each draw converts
 * the stored position to screen coordinates and places the bitmap so its bottom center lands on
 * that point. setPosition only stores the two coordinates.
 */
package com.evtemex.overlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.evtemex.R;

public class IndoorParkOverLayer extends IndoorOverLayerBase {

	private IndoorMapView mapView;
	private Paint paint;

	/**
	 * Both default to 0 until setPosition is called.
	 */
	private double longitude = 0;
	private double latitude = 0;

	/**
	 * Static, so the first instance's context builds it and later instances reuse it without
	 * inflating again.
	 */
	private static Bitmap flagBitmap = null;

	public IndoorParkOverLayer(IndoorMapView mIndoorMapView) {
		super();
		this.layerType = LAYER_TYPE_2;
		this.mapView = mIndoorMapView;

		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setColor(Color.BLUE);
		paint.setAlpha(51);

		createFlagBitmap(mapView.getContext());
	}

	private void createFlagBitmap(Context mContext) {
		if (flagBitmap == null) {

			View flagView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_car_flag, null);
			ImageView img = (ImageView) flagView.findViewById(R.id.indoor_park_flag_img);
			img.setImageResource(R.drawable.car_station_blue);

			flagView.setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// A spec value of 0 equals UNSPECIFIED with size 0, so the flag measures to its
			// natural wrap-content size.
			flagView.measure(0, 0);
			int width = flagView.getMeasuredWidth();
			int height = flagView.getMeasuredHeight();
			flagView.layout(0, 0, width, height);
			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			flagView.draw(new Canvas(bitmap));

			flagBitmap = bitmap;
		}

	}

	@Override
	public void drawOverLayer(Canvas canvas) {

		float[] screenPoint = mapView.convertLonlatToScreenPt(new double[] {
				longitude, latitude });

		if (flagBitmap != null) {
			int width = flagBitmap.getWidth();
			int height = flagBitmap.getHeight();
			// For example, a 40x60 flag at screen point (200,300) is drawn from (180,240), putting
			// its bottom center on the point.
			int top = (int) screenPoint[1] - height;
			int left = (int) screenPoint[0] - width / 2;
			canvas.drawBitmap(flagBitmap, left, top, null);

		}
	}

	public void setPosition(double longitude, double latitude, float accuracy) {
		this.longitude = longitude;
		this.latitude = latitude;
	}
}
