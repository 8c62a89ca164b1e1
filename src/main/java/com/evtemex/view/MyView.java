/*
 * Draws a looping horizontal carousel of bitmaps: one full-size image centred in the view, plus a
 * row of two scaled-down images whose positions follow it. Both rows are driven by a single offset
 * nowX and a centre index. Scrolling changes nowX directly. Lifting the finger or flinging starts
 * a background thread that steps nowX by pianyi pixels and posts redraws until it reaches 0 or
 * ±distance. onDraw folds any offset beyond ±distance into index, wraps it by the list size and
 * reports each change to the ScrollCallBack set in initBitmaps. While such an animation runs, the
 * onMove and onFling flags stop gestures from changing nowX.
 */
package com.evtemex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evtemex.R;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;

public class MyView extends View implements GestureDetector.OnGestureListener {

	private int screenWidth;
	private int screenHeight;
	private int viewWidth;
	private int viewHeight;
	private int sLeftSpacing;
	private int sTopSpacing;
	private float myBigSpace;
	private int bLeftSpacing;
	private int bTopSpacing;
	private float mySmallSpace;
	private int topHeight;
	/**
	 * Horizontal offset, in screen pixels, of one full carousel step; initData sets it from the
	 * measured width.
	 */
	private int distance;
	private ArrayList<Bitmap> bitmaps;
	private Matrix mMatrix;
	private Bitmap bgImg;
	private int bgImgWidth;
	private int bgImgHeight;
	/**
	 * Position in bitmaps of the image drawn full-size in the centre; onDraw wraps it by the list
	 * size after each step.
	 */
	private int index = 0;
	/**
	 * Current horizontal offset in pixels: negative brings index + 1 in from the right, positive
	 * brings index - 1 in from the left.
	 */
	private float nowX = 0f;
	/**
	 * Pixels nowX moves per animation step; initshow also sleeps 1 ms per step.
	 */
	private int pianyi = 3;
	/**
	 * Set while a background animation owns nowX; ACTION_UP, onScroll, onFling and onSingleTapUp
	 * all check it.
	 */
	private boolean onMove = false;
	private boolean onFling = false;
	private GestureDetector gestureDetector;
	private float density;
	MotionEvent lastE2;
	ScrollCallBack mScrollCallBack;
	OnItemClickCallBack onItemClickCallBack;
	private float velocityX;
	private int overAction = 0;
	/**
	 * Extra scale for the small row; setImageScale recomputes the small-row spacings only when the
	 * scale passed is not 1.
	 */
	private float mScale = 0.6f;
	private int count;
	private Context context;
	Bitmap t;

	public MyView(Context context) {
		super(context);
		this.context = context;
		bitmaps = new ArrayList<Bitmap>();
		gestureDetector = new GestureDetector(context, this);
		init(context);
	}

	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		bitmaps = new ArrayList<Bitmap>();
		gestureDetector = new GestureDetector(context, this);
		// Only this constructor decodes t up front; with the one-argument constructor, initBitmaps
		// decodes it on first use.
		t = BitmapFactory.decodeResource(getResources(), R.mipmap.big);
		init(context);
	}

	/**
	 * Refills the list with count references to the one bitmap t and stores the callback onDraw
	 * calls whenever index wraps; with count 0 the list is empty and onDraw draws nothing.
	 */
	public void initBitmaps(int count, ScrollCallBack mScrollCallBack) {
		this.count = count;
		this.mScrollCallBack = mScrollCallBack;
		if (bitmaps != null && bitmaps.size() > 0) {
			bitmaps.clear();
		}
		for (int i = 0; i < count; i++) {
			if (t == null) {
				t = BitmapFactory.decodeResource(getResources(),
						R.mipmap.big);
			}
			bitmaps.add(t);
		}
	}

	/**
	 * Returns the live list, so changes made through it show on the next draw.
	 */
	public ArrayList<Bitmap> getBitmaps() {
		return bitmaps;
	}

	public void setBitmaps(ArrayList<Bitmap> bitmaps) {
		this.bitmaps = bitmaps;
	}

	public int getTopHeight() {
		return topHeight;
	}

	public void setTopHeight(int topHeight) {
		this.topHeight = topHeight;
	}

	/**
	 * Casts context to Activity to read the display, so the view needs an Activity context; bgImg
	 * only supplies the size every bitmap is scaled to.
	 */
	private void init(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		density = dm.density;
		screenWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		screenHeight = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight();

		bgImg = BitmapFactory.decodeResource(context.getResources(),
				R.mipmap.big);
		bgImgWidth = bgImg.getWidth();
		bgImgHeight = bgImg.getHeight();

		mMatrix = new Matrix();
	}

	private void initData() {
		// Integer division rounds viewWidth - bgImgWidth down to an even number, e.g. width 1081
		// and image 600 give 240 * 2 + 600 = 1080.
		distance = (viewWidth - bgImgWidth) / 2 * 2 + bgImgWidth;
		viewHeight = screenHeight;
	}

	@Override
	public void onDraw(Canvas canvas) {

		if (bitmaps.size() > 0) {
			// Each full step past -distance advances index and adds distance back, and the next
			// loop mirrors this, so nowX ends strictly inside ±distance; e.g. distance 1080 and
			// nowX -1083 give index + 1 and nowX -3.
			while (nowX <= -distance) {
				nowX += distance;
				index++;
				if (index < 0) {
					index += bitmaps.size();
				} else if (index >= bitmaps.size()) {
					index -= bitmaps.size();
				}
				mScrollCallBack.scroll(index);
			}
			while (nowX >= distance) {
				nowX -= distance;
				index--;
				if (index < 0) {
					index += bitmaps.size();
				} else if (index >= bitmaps.size()) {
					index -= bitmaps.size();
				}
				mScrollCallBack.scroll(index);
			}
//========================================================================左边显示一半===========================================================
			if (nowX < 0) {
				canvas.save();
				// Adding bitmaps.size() before the modulo keeps the position non-negative while
				// index is in range.
				Bitmap bitmap5 = bitmaps
						.get((index + 3 + bitmaps.size()) % bitmaps.size());
				// setImageScale must run right before each draw because it rewrites the spacing
				// fields from the bitmap passed.
				setImageScale(mMatrix, bitmap5, mScale, nowX);
				canvas.setMatrix(mMatrix);
				canvas.drawBitmap(bitmap5, -sLeftSpacing - bitmap5.getWidth()
						- mySmallSpace, sTopSpacing, null);
				canvas.restore();
				// postScale accumulates, so the matrix is reset before the next image.
				mMatrix.reset();
			}
			// 显示左边第2个图片
			canvas.save();
			Bitmap bitmap0 = bitmaps
					.get((index + 2 + bitmaps.size()) % bitmaps.size());
			setImageScale(mMatrix, bitmap0, mScale, nowX);
			canvas.setMatrix(mMatrix);
			canvas.drawBitmap(bitmap0, sLeftSpacing - mySmallSpace, sTopSpacing,
					null);
			canvas.restore();
			mMatrix.reset();
			// 显示左边第1个图片
			canvas.save();
			Bitmap bitmap1 = bitmaps
					.get((index + 1 + bitmaps.size()) % bitmaps.size());
			setImageScale(mMatrix, bitmap1, mScale, nowX);
			canvas.setMatrix(mMatrix);
			canvas.drawBitmap(bitmap1, sLeftSpacing * 3 + bitmap1.getWidth()
					- mySmallSpace, sTopSpacing, null);
			canvas.restore();
			mMatrix.reset();
//========================================================================右边显示一半===========================================================
			if (nowX > 0) {
				canvas.save();
				Bitmap bitmap6 = bitmaps.get((index + bitmaps.size())
						% bitmaps.size());
				setImageScale(mMatrix, bitmap6, mScale, nowX);
				canvas.setMatrix(mMatrix);
				canvas.drawBitmap(bitmap6, sLeftSpacing * 5
						+ bitmap6.getWidth() * 2 - mySmallSpace, sTopSpacing,
						null);
				canvas.restore();
				mMatrix.reset();
			}
			// 显示大图片左边的1个图片
			if (nowX > 0) {
				canvas.save();
				Bitmap bitmap4 = bitmaps.get((index - 1 + bitmaps.size())
						% bitmaps.size());
				setImageScale(mMatrix, bitmap4, 1, nowX);
				canvas.setMatrix(mMatrix);
				canvas.drawBitmap(bitmap4, -bitmap4.getWidth() - bLeftSpacing
						+ myBigSpace, bTopSpacing, null);
				canvas.restore();
				mMatrix.reset();
			}
//========================================================================中间大图===========================================================
			// 显示大图片
			canvas.save();
			Bitmap bitmap2 = bitmaps.get((index + bitmaps.size())
					% bitmaps.size());
			setImageScale(mMatrix, bitmap2, 1, nowX);
			canvas.setMatrix(mMatrix);
			canvas.drawBitmap(bitmap2, bLeftSpacing + myBigSpace, bTopSpacing,
					null);
			canvas.restore();
			mMatrix.reset();
			// 显示大图片右边的1个图片
			if (nowX < 0) {
				canvas.save();
				Bitmap bitmap3 = bitmaps.get((index + 1 + bitmaps.size())
						% bitmaps.size());
				setImageScale(mMatrix, bitmap3, 1, nowX);
				canvas.setMatrix(mMatrix);
				canvas.drawBitmap(bitmap3, bLeftSpacing * 3 + bitmap3.getWidth()
						+ myBigSpace, bTopSpacing, null);
				canvas.restore();
				mMatrix.reset();
			}
		}
	}

	/**
	 * Builds mMatrix to scale the bitmap to bgImg's size and then by mScale. It computes the
	 * spacings in the bitmap's own pre-matrix units, so drawBitmap coordinates land where intended
	 * after the matrix. bLeftSpacing centres horizontally across viewWidth; bTopSpacing centres
	 * vertically in viewHeight below topHeight.
	 */
	private void setImageScale(Matrix mMatrix, Bitmap bitmap, float mScale,
			float nowX) {
		float xScale = bgImgWidth * 1.0f / bitmap.getWidth();
		float yScale = bgImgHeight * 1.0f / bitmap.getHeight();
		mMatrix.postScale(xScale, yScale);
		//scale 整体缩放
		mMatrix.postScale(mScale,mScale);
		bLeftSpacing = (int) ((viewWidth / xScale - bitmap.getWidth()) / 2);
		bTopSpacing = (int) (topHeight / yScale + ((viewHeight / yScale - bitmap.getHeight()) / 2));
		//bLeft+myBigSpace 中间大图左边距离
		myBigSpace = nowX / xScale;
		//下面两个变量给左右两边的小图用
		if(mScale!=1){
			// Fits two small images across the width: 4s + 2w = viewWidth / (xScale * mScale).
			sLeftSpacing = (int) ((viewWidth / (xScale * mScale) - bitmap.getWidth() * 2) / 4);
			sTopSpacing = (int) (topHeight / (yScale * mScale) + ((viewHeight / (yScale * mScale) - bitmap.getHeight()) / 2));
			// With xScale 1, width 600, viewWidth 1080 and mScale 0.6: s = 150, b = 240 and the
			// ratio is 900 / 1080. nowX -540 then gives mySmallSpace -450, or 270 screen pixels
			// after the 0.6 scale. So the small row moves one half-width slot while the large row
			// moves a full distance.
			float restorescale = getSmallImageRestoreScale(bitmap,bLeftSpacing,sLeftSpacing);
			mySmallSpace = myBigSpace*restorescale;
		}
		
	}

	// (imagewidth + sLeft * 2) / (imagewidth + bLeft * 2)
	private float getSmallImageRestoreScale(Bitmap bitmap,int bLeftSpacing,int sLeftSpacing) {
		// Ratio of the small row's slot stride to the large row's.
		return (bitmap.getWidth() + sLeftSpacing*2)*1.0f / (bitmap.getWidth() + bLeftSpacing*2);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// getMeasuredWidth holds this measurement, which is skipped only when it is 0.
		viewWidth = getMeasuredWidth();
		if (viewWidth != 0) {
			initData();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		YTLog.debugInfo("nowX", "onTouchEvent 1:" + nowX);
		// The snap starts before the GestureDetector sees this same event, which is why moveToInit
		// waits before checking the flags.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			YTLog.debugInfo("nowX", "onTouchEvent 2:" + nowX);
			if (!onMove && !onFling) {
				moveToInit();
			}
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			YTLog.debugInfo("todo", "ACTION_DOWN");
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			YTLog.debugInfo("todo", "ACTION_MOVE");

		}

		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			YTLog.debugInfo("todo", "ACTION_CANCEL");

		}
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		YTLog.debugInfo("todo", "onDown");
		// Returning true here lets the detector go on to report scroll, fling and tap for this
		// gesture.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		YTLog.debugInfo("todo", "onSingleTapUp");
		// Taps during an animation are ignored; otherwise the listener gets the centre index.
		if (!onFling && !onMove) {
			if (onItemClickCallBack != null) {
				onItemClickCallBack.onitemClick(index);
			}
		}
		return true;
	}

	public void setOnItemClick(OnItemClickCallBack onItemClickCallBack) {
		this.onItemClickCallBack = onItemClickCallBack;
	}

	public interface OnItemClickCallBack {
		void onitemClick(int index);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		YTLog.debugInfo("todo", "onScroll");
		if (!onMove && !onFling) {
			// distanceX is the previous x minus the current x, so dragging right makes nowX
			// larger.
			nowX -= distanceX;
			invalidate();
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(final MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		if (!onFling && !onMove) {
			flingToInit((int)velocityX);
		}

		return true;

	}

	// 快速滑动
	private void flingToInit(final int velocityX) {
		YTLog.debugInfo("nowX", "flingToInit:" + nowX);
		YTLog.debugInfo("todo", "onFling");
		onMove = true;
		onFling = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Faster than 300 px/s leftward animates nowX to -distance, which onDraw turns
				// into index + 1. The loop runs ceil(length / 3) steps, so it may pass the target
				// by up to 2 pixels. Slower flings snap like a release.
				if (velocityX < -300) {
					int length = distance + (int) nowX;
					for (int i = 0; i < length; i += pianyi) {
						nowX -= pianyi;
						YTLog.debugInfo("nowX", "nowX5:" + nowX);
						initshow();
					}
				} else if (velocityX > 300) {
					int length = distance - (int) nowX;
					for (int i = 0; i < length; i += pianyi) {
						nowX += pianyi;
						YTLog.debugInfo("nowX", "nowX6:" + nowX);
						initshow();
					}
				} else {
					movehandler();
				}
				// Cleared on the worker thread only once the animation loop has finished.
				onFling = false;
				onMove = false;
			}
		}).start();
	}

	/*
	 * 滑动超过1/2距离
	 */
	private void moveToInit() {
		YTLog.debugInfo("nowX", "moveToInit:" + nowX);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The pause lets an onFling from the same ACTION_UP set the flags first, so
					// the fling animation takes precedence over this snap.
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				if (!onMove && !onFling) {
					YTLog.debugInfo("todo", "ACTION_UP");
					onMove = true;
					movehandler();
					onMove = false;
				}
			}
		}).start();
	}

	/**
	 * 处理 滑动 填充 动画
	 */
	private void movehandler() {
		if (nowX < 0) {
			// Past half a step (integer distance / 2), finish the move to -distance; otherwise
			// return to 0. With distance 1080, nowX -600 runs 160 steps to -1080, and nowX -300
			// runs 100 steps back to 0.
			if (nowX <= -distance / 2) {
				int length = (distance + (int) nowX);
				for (int i = 0; i < length; i += pianyi) {
					nowX -= pianyi;
					YTLog.debugInfo("nowX", "nowX1:" + nowX);
					initshow();
				}
			} else {
				YTLog.debugInfo("nowX", "nowX2 init:" + nowX);
				int length = -(int) nowX;
				for (int i = 0; i < length; i += pianyi) {
					nowX += pianyi;
					YTLog.debugInfo("nowX", "nowX2:" + nowX);
					initshow();
				}
			}
		} else if (nowX > 0) {
			// Mirror of the negative case: at or past half a step, finish the move to +distance;
			// otherwise return to 0.
			if (nowX >= distance / 2) {
				int length = distance - (int) nowX;
				for (int i = 0; i < length; i += pianyi) {
					nowX += pianyi;
					YTLog.debugInfo("nowX", "nowX3:" + nowX);
					initshow();
				}
			} else {
				int length = (int) nowX;
				for (int i = 0; i < length; i += pianyi) {
					nowX -= pianyi;
					YTLog.debugInfo("nowX", "nowX4:" + nowX);
					initshow();
				}
			}
		}
	}

	/**
	 * Runs on worker threads, so it posts the redraw instead of calling invalidate; the 1 ms sleep
	 * paces the animation.
	 */
	private void initshow() {
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		postInvalidate();
	}

	public interface ScrollCallBack {
		void scroll(int index);
	}

	/**
	 * Centre position as last wrapped by onDraw.
	 */
	public int getIndex() {
		return index;
	}
}
