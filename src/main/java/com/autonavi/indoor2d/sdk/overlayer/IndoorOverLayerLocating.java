/*
 * Draws the located position as a rotated arrow bitmap with a filled and outlined accuracy circle.
 * It can also pan the map to keep the point near the screen middle. setResult stores the position,
 * marks the overlay shown on the given floor, recenters if needed and requests a redraw.
 * drawOverLayer converts the stored lon/lat on every frame. Before any setResult the point is
 * (0,0) and the radius is 100.
 */
package com.autonavi.indoor2d.sdk.overlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.Display;
import android.view.WindowManager;

import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.taobao.indoor2d_mjex.R;

public class IndoorOverLayerLocating extends IndoorOverLayerBase {
	private float mRadius = 100f;

	private double mLng = 0;
	private double mLat = 0;

	private float mAngle = 0;
	private Paint mFillPaint;
	private Paint mCirclePaint;
	private IndoorMapView mIndoorView;
	private Bitmap mPointBitmap;

	private int mDisplayHeight;
	private int mDisplayWidth;
	private boolean mMove2Center = true;

	public IndoorOverLayerLocating(Context context, IndoorMapView mapView) {
		mIndoorView = mapView;

		// The display size is read once, here, and move2Center uses it to define the central
		// region of the screen.
		Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();

		mDisplayHeight = d.getHeight();
		mDisplayWidth = d.getWidth();

		mCirclePaint = new Paint();
		mCirclePaint.setColor(Color.parseColor("#4a92ff"));
		mCirclePaint.setAlpha(127);
		mCirclePaint.setStrokeWidth(3f);
		mCirclePaint.setAntiAlias(true);
		mCirclePaint.setStyle(Paint.Style.STROKE);

		mFillPaint = new Paint();
		mFillPaint.setColor(Color.parseColor("#4a92ff"));
		mFillPaint.setAlpha(12);
		mFillPaint.setAntiAlias(false);
		mFillPaint.setStyle(Paint.Style.FILL);

		mPointBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.map_station_arrow);
	}

	/**
	 * The radius is later divided by the view's scale value to get pixels.
	 */
	public void setResult(double lng, double lat, float angle, float radius,
			int floorid) {
		this.mLng = lng;
		this.mLat = lat;
		this.mAngle = angle;
		this.mRadius = radius;
		this.setIsShowing(true);
		this.setIsShowing(true);
		this.setOnWhichFloor(floorid);
		move2Center();
		mIndoorView.refreshIndoorMap();
	}

	public void setMove2Center(boolean move2Center) {
		this.mMove2Center = move2Center;
	}

	// 定位点不在屏幕中间区域时，移到视图中心
	private void move2Center() {
		if (mMove2Center && mIndoorView.getIndoorRenderer() != null
				&& mIndoorView.getIndoorBuilding() != null) {
			float[] center = mIndoorView.convertLonlatToScreenPt(new double[] {
					mLng, mLat });
			// The central region is the middle half on each axis. For example, a width of 1080
			// gives 270 to 810, so a point at x=900 triggers the move.
			if (center[0] < mDisplayWidth / 4
					|| center[0] > (mDisplayWidth * 3) / 4
					|| center[1] < mDisplayHeight / 4
					|| center[1] > (mDisplayHeight * 3) / 4) {
				// movePointToViewCenter takes canvas coordinates, so the screen point is converted
				// back first.
				float[] point = mIndoorView.convertScreenPtToCanvasPt(center);
				PointF p = new PointF();
				p.x = point[0];
				p.y = point[1];
				mIndoorView.movePointToViewCenter(p, false);
			}
		}
	}

	@Override
	public void drawOverLayer(Canvas canvas) {
		float[] point = mIndoorView
				.convertLonlatToScreenPt(new double[] { mLng, mLat });
		// 点
		canvas.save();
		// Translating first makes the rotation pivot on the located point. Offsetting the bitmap
		// by half its size then centers it there.
		canvas.translate(point[0], point[1]);
		canvas.rotate(mAngle);// 使图片绕中心旋转一定角度
		canvas.drawBitmap(mPointBitmap, -(mPointBitmap.getWidth() / 2),
				-(mPointBitmap.getHeight() / 2), null);
		canvas.restore();

		// The circles are drawn after restore, so they are unrotated. For example, radius 100 with
		// a scale value of 2 gives 50 pixels. The faint fill (alpha 12) is drawn first, then the
		// outline (alpha 127).
		float l = mRadius / mIndoorView.getCurrentScaleAngle();

		// 区域填充颜色
		canvas.drawCircle(point[0], point[1], l, mFillPaint);

		// 区域边界线
		canvas.drawCircle(point[0], point[1], l, mCirclePaint);
	}
}
