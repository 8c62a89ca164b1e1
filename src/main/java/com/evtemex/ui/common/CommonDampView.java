/*
 * Adds a damped pull-down to a ScrollView. When the content is dragged down from the top, the
 * first child and a background image move by a fifth and a tenth of the drag, and both spring back
 * on release. State, normal and the init/current bounds carry each gesture from ACTION_DOWN
 * through ACTION_UP, and a long enough pull calls the OnTurnRefreshListener.
 */
package com.evtemex.ui.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ScrollView;

public class CommonDampView extends ScrollView {
	private final String TAG = CommonDampView.class.getSimpleName();
	private View childView;
	private float touchY;
	private float initTouchY;
	private int initTop;
	private int initBottom;
	private int currentBottom;
	private int currentTop;
	private boolean shutTouch = false;
	private Rect normal = new Rect();

	private float deltaY;
	private boolean isMoveing = false;
	private ImageView bgImgView;
	private OnTurnRefreshListener turnRefreshListener;

	public void setTurnListener(OnTurnRefreshListener turnRefreshListener) {
		this.turnRefreshListener = turnRefreshListener;
	}

	/**
	 * Must be set before the first touch, because ACTION_DOWN reads this image's top and bottom.
	 */
	public void setImageView(ImageView imageView) {
		this.bgImgView = imageView;
	}

	private GestureDetector mGestureDetector;
	private State state = State.NOMAL;

	public CommonDampView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new YScrollDetector());
	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			childView = getChildAt(0);
		}
	}

	/**
	 * While a downward pull has set shutTouch, the event is consumed here, so the ScrollView does
	 * not scroll as well.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (childView == null) {
			return super.onTouchEvent(ev);
		}
		commOnTouchEvent(ev);
		if (shutTouch)
			return true;
		return super.onTouchEvent(ev);
	}

	private float offset;

	public void commOnTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initTouchY = ev.getY();
			initTop = bgImgView.getTop();
			currentTop = initTop;
			initBottom = bgImgView.getBottom();
			currentBottom = initBottom;
			break;
		case MotionEvent.ACTION_MOVE:
			// initTouchY starts at 0, so moves are skipped until a down at y of 1 or more has been
			// recorded.
			if (initTouchY < 1) {
				break;
			}
			touchY = ev.getY();
			deltaY = touchY - initTouchY;
			// The first non-zero move fixes the direction, which holds until a release with
			// scrollY at 0 resets it to NOMAL.
			if (deltaY < 0 && state == State.NOMAL) {
				state = State.UP;
			} else if (deltaY > 0 && state == State.NOMAL) {
				state = State.DOWN;
			}

			if (state == State.UP) {
				deltaY = deltaY < 0 ? deltaY : 0;
				isMoveing = false;
				shutTouch = false;
				Log.e(TAG, "top=" + this.getScrollY());
			} else if (state == State.DOWN) {

				// Pulling starts once the drag exceeds the scroll offset, so at scrollY 0 any
				// downward move starts it. deltaY is then clamped at 0, so moving back above the
				// start point cannot push the views up.
				if (getScrollY() <= deltaY) {
					shutTouch = true;
					isMoveing = true;
				}
				deltaY = deltaY < 0 ? 0 : deltaY;
			}

			if (isMoveing) {
				if (normal.isEmpty()) {
					normal.set(childView.getLeft(), childView.getTop(),
							childView.getRight(), childView.getBottom());
				}
				// For a 100 px pull the child moves 20 px and the background 10 px. The child's
				// resting bounds are captured on the first pulling move.
				offset = deltaY / 5;
				childView.layout(normal.left, (int) (normal.top + offset), normal.right,
						(int) (normal.bottom + offset));
				offset = deltaY / 10;
				currentTop = (int) (initTop + offset);
				currentBottom = (int) (initBottom + offset);
				bgImgView.layout(bgImgView.getLeft(), currentTop,
						bgImgView.getRight(), currentBottom);
			}
			break;

		case MotionEvent.ACTION_UP:
			if (isNeedAnimation()) {
				animation();
			}
			if (this.getScrollY() == 0) {
				state = State.NOMAL;
			}
			isMoveing = false;
			touchY = 0;
			shutTouch = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		default:
			break;
		}
	}

	// 回弹动画
	public void animation() {
		// Both views are laid out at their resting bounds at once, and a 200 ms translation draws
		// them sliding back. Emptying normal makes isNeedAnimation false until the next pull
		// captures it again.
		int abs = Math.abs(initTop - currentTop);
		TranslateAnimation ta1 = new TranslateAnimation(0, 0, abs, 0);
		ta1.setDuration(200);
		bgImgView.startAnimation(ta1);
		bgImgView.layout(bgImgView.getLeft(), initTop, bgImgView.getRight(),
				initBottom);

		TranslateAnimation ta = new TranslateAnimation(0, 0,
				childView.getTop(), normal.top);
		ta.setDuration(200);
		childView.startAnimation(ta);
		childView.layout(normal.left, normal.top, normal.right, normal.bottom);
		// 设置回到正常的布局位置
		normal.setEmpty();
		// currentTop is truncated to an int, so only a pull of 510 px or more fires the listener
		// (510 / 10 = 51 > 50).
		if (currentTop > initTop + 50) {
			if (turnRefreshListener != null) {
				turnRefreshListener.onTurn();
			}
		}
	}

	// 是否需要开启动画
	public boolean isNeedAnimation() {
		return !normal.isEmpty();
	}

	/**
	 * Intercepts only when ScrollView would and the detector sees a scroll that is more vertical
	 * than horizontal.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev)
				&& mGestureDetector.onTouchEvent(ev);
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return Math.abs(distanceY) > Math.abs(distanceX);
		}
	}

	public interface OnTurnRefreshListener {
		public void onTurn();
	}

	enum State {
		UP, DOWN, NOMAL
	}

}
