/*
 * Draws one bitmap marker pinned above the center of an indoor object, and reports whether a
 * screen tap lands on it. A constructor picks the image from the default bubble resource, a caller
 * resource id or a caller bitmap. Each draw converts the object's canvas-space center to screen
 * space, places the bitmap so its bottom-middle sits on that point, and caches the resulting
 * rectangle. onSingleTap tests taps against that cached rectangle, so it can only return true
 * after a draw has run with an object set.
 */
package com.autonavi.indoor2d.sdk.overlayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.autonavi.indoor2d.sdk.view.IndoorOverLayerImp;
import com.taobao.indoor2d_mjex.R;

public class IndoorBubbleOverLayer implements IndoorOverLayerImp {
	/**
	 * 外部数据，如果在某个覆盖物上添加了。它将具有自己的数据。
	 */
	protected Object mObj;
	/**
	 * 提示物
	 */
	protected Bitmap mTipsNormal;
	/**
	 * 提示物resid
	 */
	protected int mTipsNormalResID;
	/**
	 * 提示物的中心位置
	 */
	protected float[] mScreenPointCenter;
	/**
	 * 提示物位置区域
	 */
	protected RectF mScreenRect = new RectF();
	/**
	 * 画笔绘制
	 */
	protected Paint mPaint;
	/**
	 * IndoorView绘制
	 */
	protected IndoorMapView mIndoorView;
	/**
	 * 室内对象
	 */
	protected TIndoorObject mIndoorClick;

	/**
	 * A null view leaves the paint and bitmap unset, and drawTips then skips every frame because
	 * it checks the view first.
	 */
	public IndoorBubbleOverLayer(IndoorMapView iv) {
		if (iv != null) {
			mIndoorView = iv;

			mTipsNormalResID = R.drawable.indoor_bubble_common;// 默认气泡

			initPaint();
			initTips();
		}
	}
	
	/**
	 * 使用自定义气泡图片资源的气泡图层
	 * @param iv
	 * @param tipsNormal
	 */
	public IndoorBubbleOverLayer(IndoorMapView iv, int tipsNormal) {
		if (iv != null) {
			mIndoorView = iv;

			mTipsNormalResID = tipsNormal;

			initPaint();
			initTips();
		}
	}
	
	/**
	 * 自定义气泡图层
	 * @param iv
	 * @param tipsNormal
	 */
	public IndoorBubbleOverLayer(IndoorMapView iv, Bitmap tipsNormal) {
		if (iv != null) {
			mIndoorView = iv;

			mTipsNormal = tipsNormal;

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
		}
	}

	/**
	 * 初始化气泡图片，未设置或已回收时从资源加载
	 */
	protected void initTips() {
		// Decodes from mTipsNormalResID when the bitmap is absent or recycled, so callers may
		// recycle the image and the next draw reloads it.
		if (mTipsNormal == null || mTipsNormal.isRecycled()) {
			mTipsNormal = BitmapFactory.decodeResource(mIndoorView.getContext()
					.getResources(), mTipsNormalResID);
		}
	}

	/**
	 * 显示覆盖物图标
	 * 
	 * @param canvas
	 */
	private void drawTips(Canvas canvas) {
		if (mIndoorView != null && mIndoorClick != null && mTipsNormal != null) {
			// 初始化图片
			initTips();

			float[] point = new float[2];
			point[0] = mIndoorClick.mIndoorCenter.x;
			point[1] = mIndoorClick.mIndoorCenter.y;

			// 世界坐标点换成屏幕坐标点
			mScreenPointCenter = mIndoorView.convertCanvasPtToScreenPt(point);

			// 有气泡的图标中心绘制
			mScreenRect.left = mScreenPointCenter[0] - mTipsNormal.getWidth() / 2;
			mScreenRect.right = mScreenPointCenter[0] + mTipsNormal.getWidth() / 2;
			mScreenRect.top = mScreenPointCenter[1] - mTipsNormal.getHeight();
			mScreenRect.bottom = mScreenPointCenter[1];
			canvas.drawBitmap(mTipsNormal, mScreenRect.left, mScreenRect.top, mPaint);
		}
	}

	/**
	 * @param x -- 点击的屏幕x坐标
	 * @param y -- 点击的屏幕y坐标
	 * @return 有消耗事件true，否则false
	 */
	@Override
	public boolean onSingleTap(float x, float y) {
		boolean result = false;

		// A non-null center means drawTips has run at least once. The rectangle is only updated
		// while drawing, so it reflects the last drawn frame. The bounds checks are inclusive on
		// every edge.
		if (mIndoorClick != null && mScreenPointCenter != null) {
			if (x >= mScreenRect.left && x <= mScreenRect.right
					&& y >= mScreenRect.top && y <= mScreenRect.bottom) {
				result = true;

				Log.v("wmh", "onSingleTap.name=" + mIndoorClick.mName);
			}
		}

		return result;
	}

	/**
	 * 返回覆盖物内置的额外数据
	 * 
	 * @return obj
	 */
	public Object getObj() {
		return mObj;
	}

	/**
	 * 设置覆盖物的额外数据
	 * 
	 * @param obj
	 *            外部传进来的数据
	 */
	public void setObj(Object obj) {
		mObj = obj;
	}

	/**
	 * 设置覆盖物对应的室内对象
	 * 
	 * @param clickObj
	 *            室内对象
	 */
	public void setClickObj(TIndoorObject clickObj) {
		// Does not trigger a redraw; the marker moves on the next drawOverLayer. Passing null
		// stops drawing and makes taps return false.
		mIndoorClick = clickObj;
	}

	/**
	 * 切换到某个楼层
	 * 
	 * @param floorID
	 */
	@Override
	public void switchFloorEnd(int floorID) {

	}

	/**
	 * 楼层渲染数据准备好啦
	 */
	@Override
	public void renderReady() {

	}

	/**
	 * 绘制覆盖物 --- 由IndoorView调用
	 * 
	 * @param canvas
	 */
	@Override
	public void drawOverLayer(Canvas canvas) {
		drawTips(canvas);
	}
}
