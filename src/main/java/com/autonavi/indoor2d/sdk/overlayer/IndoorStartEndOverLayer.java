/*
 * Draws the start or end marker of a route, a bubble above one indoor object, only while the
 * view's current floor matches the floor given with it. setClickObjCenter picks the start or end
 * image and stores the object and floor. The class keeps its own object field, so the parent's
 * setClickObj and hit-test play no part here, and taps are never consumed.
 */
package com.autonavi.indoor2d.sdk.overlayer;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.taobao.indoor2d_mjex.R;

public class IndoorStartEndOverLayer extends IndoorBubbleOverLayer {
	private TIndoorObject mClickObj;
	private int mFloorId = 0;
	private float[] mPointCenter;

	public IndoorStartEndOverLayer(IndoorMapView iv) {
		super(iv);
	}

	public void setClickObjCenter(TIndoorObject clickobj, int floorid, boolean isStart) {
		mClickObj = clickobj;
		mFloorId = floorid;
		if (isStart) {
			// Decodes a new bitmap on every call and replaces the field.
			mTipsNormal = BitmapFactory.decodeResource(mIndoorView
					.getContext().getResources(), R.drawable.indoor_bubble_start);
		} else {
			mTipsNormal = BitmapFactory.decodeResource(mIndoorView
					.getContext().getResources(), R.drawable.indoor_bubble_end);
		}
	}

	/**
	 * Left empty so the parent constructor loads no default bubble. The image exists only after
	 * setClickObjCenter.
	 */
	@Override
	protected void initTips() {
	}

	/**
	 * 显示覆盖物图标
	 * 
	 * @param canvas
	 */
	private void drawTips(Canvas canvas) {
		// This private method does not override the parent's, and the parent's cached hit
		// rectangle is never updated here. It assumes setClickObjCenter has already set both the
		// object and the bitmap.
		if (mIndoorView != null && mClickObj != null) {
			// 初始化图片
			initTips();


			float[] point = new float[2];
			point[0] = mClickObj.mIndoorCenter.x;
			point[1] = mClickObj.mIndoorCenter.y;

			// 世界坐标点换成屏幕坐标点
			mPointCenter = mIndoorView.convertCanvasPtToScreenPt(point);

			// 中间坐标
			float x = mPointCenter[0] - mTipsNormal.getWidth() / 2;
			// Uses the same bottom-middle anchoring as the bubble layer, placing the bubble's
			// bottom edge on the object's center.
			float y = mPointCenter[1] - mTipsNormal.getHeight();
			// 绘制
			canvas.drawBitmap(mTipsNormal, x, y, mPaint);
		}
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
		return false;
	}
	
	@Override
	public void drawOverLayer(Canvas canvas) {
		// The floor id defaults to 0, so until setClickObjCenter runs, drawing only happens when
		// the view reports floor 0.
		if(mFloorId == mIndoorView.getDataManager().getCurrentFloorId()){
			drawTips(canvas);
		} 
	}

}
