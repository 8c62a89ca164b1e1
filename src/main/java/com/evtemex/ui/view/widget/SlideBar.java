/*
 * Draws a vertical column of short labels centred in the view and turns touches on it into row
 * indices for a listener. setLetterList replaces the labels and redraws. onDraw and
 * dispatchTouchEvent lay the rows out the same way, with a 15 dp row height and the same vertical
 * centring offset, so a touched y maps back to the row drawn there. mChoose holds the last
 * reported index and goes back to -1 when the gesture ends. Labels longer than two characters are
 * cut to their first two, both when drawn and when reported.
 */
package com.evtemex.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧边栏-通用
 */
public class SlideBar extends View {
	private OnTouchLetterChangeListenner listenner;
	private Paint mPaint = new Paint();
	/**
	 * Display density, used to turn the 15 dp row height and 12 dp text size into pixels.
	 */
	private float mScale = 0f;
	/**
	 * Index last sent to the listener, or -1 when no gesture is active; it is compared with the
	 * new row so that only row changes are reported.
	 */
	private int mChoose = -1;

	private List<String> mLetterList = new ArrayList<String>();

	public SlideBar(final Context context) {
		super(context);
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		mScale = dm.density;
	}

	public SlideBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		mScale = dm.density;
	}

	public SlideBar(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		mScale = dm.density;
	}

	/**
	 * Copies the given labels into the view's own list, so later changes to the caller's list do
	 * not show until this is called again.
	 */
	public void setLetterList(final List<String> list) {
		mLetterList.clear();
		mLetterList.addAll(list);
		invalidate();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		final int width = this.getWidth();

		final int height = this.getHeight();

		if (!mLetterList.isEmpty()) {
			// Example: at density 2 a row is (int)(30.5) = 30 px, and ten labels in a 500 px tall
			// view give middle = (500 - 300) / 2 = 100.
			final int itemHeight = (int) (15 * mScale + 0.5f);

			final int middle = (height - (mLetterList.size() * itemHeight)) / 2;

			final float textSize = 12 * mScale + 0.5f;

			for (int i = 0; i < mLetterList.size(); i++) {
				String letter = mLetterList.get(i);
				// Colour and anti-aliasing are set again on each pass because the paint is reset
				// after every label.
				mPaint.setColor(Color.parseColor("#333333"));

				mPaint.setAntiAlias(true);
				// 绘制字符串 begin
				if (letter.length() > 2) {
					letter = letter.substring(0, 2);
					mPaint.setTextSize(textSize);
				} else {
					mPaint.setTextSize(textSize);
				}
				// The text is centred horizontally by measuring it, and its baseline is placed at
				// the top edge of its row.
				canvas.drawText(letter, width / 2 - mPaint.measureText(letter)
						/ 2, middle + i * itemHeight, mPaint);
				// 绘制字符串 end
				mPaint.reset();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent event) {

		final float y = event.getY();

		final int height = this.getHeight();

		final int itemHeight = (int) (15 * mScale + 0.5f);

		final int middle = (height - (mLetterList.size() * itemHeight)) / 2;

		// Row under the finger, using the same layout as onDraw; with the numbers above, y = 165
		// gives (165 - 100) / 30 = 2.
		final int index = (int) ((y - middle) / itemHeight);

		final int lastIndex = mChoose;

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		// Up, cancel and any other action clear the selection and notify the listener with index
		// -1 and an empty label.
		default:
			mChoose = -1;
			if (listenner != null) {
				listenner.onTouchLetterChange(event, mChoose, "");
			}
			invalidate();
			break;
		case MotionEvent.ACTION_DOWN:

		case MotionEvent.ACTION_MOVE:

			// Only a change of row is reported, so moving within one row makes no callback;
			// without a listener mChoose is not updated either.
			if (lastIndex != index && listenner != null) {
				// Touches above or below the labels are ignored and keep the previous selection.
				if ((index >= 0) && (index < mLetterList.size())) {
					mChoose = index;
					String letter = mLetterList.get(index);
					if (letter.length() > 2) {
						letter = letter.substring(0, 2);
					}
					listenner.onTouchLetterChange(event, mChoose, letter);
					invalidate();
				}
			}

			break;
		}
		// Always consumes the event so the view keeps receiving the rest of the gesture.
		return true;
	}

	/**
	 * 回调接口
	 */
	public interface OnTouchLetterChangeListenner {
		/**
		 * 滑动侧边栏后，回调
		 * 
		 * @param event
		 * @param index
		 *            为在处于列表中的索引，0 -- 列表长度-1，-1表示弹起或取消
		 * @param letter  index在列表中时显示的文字，上限为2个字符
		 */
		void onTouchLetterChange(MotionEvent event, int index, String letter);
	}

	/**
	 * 设置事件监听器
	 * 
	 * @param listenner
	 */
	public void setOnTouchLetterChangeListenner(
			final OnTouchLetterChangeListenner listenner) {
		this.listenner = listenner;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(final Context context, final float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds half up for positive values: 10 dp at density 1.5 is 15.5, which gives 15 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(final Context context, final float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Inverse of dip2px: 15 px at density 1.5 is 10.5, which gives 10 dp.
		return (int) (pxValue / scale + 0.5f);
	}
}
