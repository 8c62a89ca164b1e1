/*
 * Shows the device position as an icon with a translucent accuracy circle around it. The position
 * is held as a longitude/latitude pair and converted to screen coordinates on every draw. The
 * whole drawing is rotated about that point by mAngle. The accuracy radius is divided by the
 * view's current scale value, so the circle follows zoom. Taps are never consumed.
 */
package com.autonavi.indoor2d.sdk.overlayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.autonavi.indoor2d.sdk.view.IndoorOverLayerImp;
import com.taobao.indoor2d_mjex.R;

/**
 * 定位点
 * 
 */
public class IndoorLocationOverLayer implements IndoorOverLayerImp {
	// 定位提示物
	private Bitmap mLocationTips;
	// 定位点 -- 非屏幕坐标
	public double[] mLocation;
	// 画笔绘制
	private Paint mPaint;
	// IndoorView绘制
	private IndoorMapView mIndoorView;

	/**
	 * Degrees passed to Canvas.rotate. It only changes through the six-argument setLocation, and
	 * only when isRefresh is true.
	 */
	private float mAngle;
	/**
	 * Accuracy radius before scaling. Drawing uses r = mAccuracy / view scale value.
	 */
	private float mAccuracy;

	public IndoorLocationOverLayer(IndoorMapView iv) {
		if (iv != null) {
			mIndoorView = iv;

			initPaint();
			initTips();
		}
	}

	/**
	 * 初始化画笔
	 */
	private void initPaint() {
		if (mPaint == null) {
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setFilterBitmap(true);
		}
	}

	/**
	 * 初始化定位图标
	 */
	private void initTips() {
		// 初始化定位物
		if (mLocationTips == null) {
			mLocationTips = BitmapFactory.decodeResource(
					mIndoorView.getContext().getResources(),
					R.drawable.indoor_map_gps_locked);
		}
	}

	/**
	 * 设置定位点
	 */
	public void setLocation(boolean isWGS84, double longitude,
			double latitude, float acc, float angle, boolean isRefresh) {
		// A fresh array each call, so an array set earlier through the other overload is replaced
		// rather than written into. Accuracy is stored even when isRefresh is false.
		mLocation = new double[2];
		mLocation[0] = longitude;
		mLocation[1] = latitude;

		mAccuracy = acc;

		if (mIndoorView != null && isRefresh) {
			// Adds the map's current rotation to the reported heading. For example, a map rotated
			// 30 with heading 45 gives 75.
			mAngle = mIndoorView.getCurrentRotateAngle() + angle;

			mIndoorView.refreshIndoorMap();
		}
	}
	
	/**
	 * Keeps the caller's array by reference, so later writes to it move the marker on the next
	 * draw. Angle and accuracy keep their previous values.
	 */
	public void setLocation(double[] location, boolean isRefresh) {
		mLocation = location;
		if (mIndoorView != null && isRefresh) {
			mIndoorView.refreshIndoorMap();
		}
	}

	/**
	 * 显示覆盖物图标
	 * 
	 * @param mCanvas
	 */
	private synchronized void drawLocation(Canvas mCanvas) {
		if (mLocation != null && mIndoorView != null) {
			// 定位点的屏幕位置
			float[] point = mIndoorView.convertLonlatToScreenPt(mLocation);

			// save/restore keeps the rotation from leaking into overlays drawn afterwards. The
			// circles are drawn while rotated, but they are centered on the pivot, so the rotation
			// does not shift them.
			mCanvas.save();

			mCanvas.rotate(mAngle, point[0], point[1]);

			// 以定位点为中心绘制
			mCanvas.drawBitmap(mLocationTips, point[0]
					- mLocationTips.getWidth() / 2, point[1]
					- mLocationTips.getHeight() / 2, mPaint);

			// 画圈 内
			drawCirclePoint(point, mCanvas);
			drawCircleOutPoint(point, mCanvas);

			mCanvas.restore();
		}
	}

	/**
	 * 画圈 内
	 */
	private void drawCirclePoint(float[] point, Canvas mCanvas) {
		mPaint.setStrokeWidth(2f);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setARGB(38, 130, 181, 219);

		// For example, accuracy 20 with a scale value of 0.5 gives a 40-pixel radius.
		float r = mAccuracy / mIndoorView.getCurrentScaleAngle();

		mCanvas.drawCircle(point[0], point[1], r, mPaint);
	}

	/**
	 * 画圈 外
	 */
	private void drawCircleOutPoint(float[] point, Canvas mCanvas) {
		// The outline uses the same radius as the fill but alpha 222 instead of 38, so the edge
		// stays visible over the faint fill.
		mPaint.setARGB(222, 130, 181, 219);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(3);

		float r = mAccuracy / mIndoorView.getCurrentScaleAngle();

		mCanvas.drawCircle(point[0], point[1], r, mPaint);
	}

	Bitmap getLocationBitmap(Bitmap source, int angle) {
		Matrix matrix = new Matrix();

		matrix.setRotate(angle, source.getWidth() / 2.0f,
				source.getHeight() / 2.0f);

		Bitmap newBM = null;

		try {
			newBM = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
					source.getHeight(), matrix, true);
		} catch (OutOfMemoryError ex) {

		}

		return newBM;
	}

	// 切换到某个楼层
	@Override
	public void switchFloorEnd(int floorID) {

	}

	/**
	 * 楼层渲染数据准备好啦
	 */
	@Override
	public void renderReady() {

	}

	// 绘制覆盖物。IndoorView调用
	@Override
	public void drawOverLayer(Canvas canvas) {
		drawLocation(canvas);
	}

	/**
	 * @param x
	 *            -- 点击的屏幕x坐标
	 * @param y
	 *            -- 点击的屏幕y坐标
	 * @return 有消耗事件true，否则false
	 */
	@Override
	public boolean onSingleTap(float x, float y) {
		boolean result = false;

		return result;
	}
}
