/*
 * A two-tab switch in which a sliding middle label covers the selected side and shows that side's
 * text. A drag moves the label's left margin between 0 and `width`. On release the label snaps to
 * the chosen side, and the host is told through `TabSelectChanged`. A tap on a side label selects
 * that side directly. Touch, click and setter paths share `currentTab`, `betweenLeft`, `width` and
 * `firstX`. The child views are looked up in `onFinishInflate`, so the text setters and tab
 * setters work only after inflation.
 */
package com.evtemex.utils.gaode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;

public class IndoorRouteTabLayout extends FrameLayout {

	private TextView tvLeft;
	private TextView tvRight;
	private TextView tvBetween;
	/**
	 * X of the last ACTION_DOWN; each later move offset is measured from it.
	 */
	private int firstX;
	/**
	 * Left edge of the sliding label as read at the start of each move, before the new margin is
	 * applied.
	 */
	private int betweenLeft;
	/**
	 * Slide distance: the left margin that puts the label over the right side, taken from the
	 * label's layout width.
	 */
	private int width;
	private int widgetWidth;
	/** 1 left 2 right */
	private int currentTab = -1;
	/**
	 * Whether a leftward drag began with the label on the right side, which decides if the margin
	 * counts down from `width` or from 0.
	 */
	private boolean right;
	private TabSelectChanged callTab;

	/**
	 * The context must implement `TabSelectChanged`, or this cast throws ClassCastException.
	 */
	public IndoorRouteTabLayout(Context context) {
		super(context);
		callTab = (TabSelectChanged) context;
	}

	public IndoorRouteTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		callTab = (TabSelectChanged) context;
	}
	/** 设置当前tab 1 左 2 右 */
	public void setCurrentDrayTab(int tab) {
		setCurrentDrayTab(tab, false);
	}
	/**
	 * Ids of 0 or below are ignored.
	 */
	public void setGameText(int resid) {
		if (resid > 0)
			tvLeft.setText(resid);
	}

	public void setGameText(String text) {
		if (text == null || text.length() == 0) {
			return;
		}
		tvLeft.setText(text);
	}

	public void setAppText(int resid) {
		if (resid > 0)
			tvRight.setText(resid);
	}

	public void setAppText(String text) {
		if (text == null || text.length() == 0) {
			return;
		}
		tvRight.setText(text);
	}

	public void setBetweenText(int resid) {
		if (resid > 0)
			tvBetween.setText(resid);
	}

	public void setBetweenText(String text) {
		if (text == null || text.length() == 0) {
			return;
		}
		tvBetween.setText(text);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int event_code = event.getAction();
		Integer _x = (int) event.getX();
		int offsetX = _x - firstX;
		switch (event_code) {
		case MotionEvent.ACTION_DOWN:
			firstX = (int) event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			move(offsetX);
			break;
		case MotionEvent.ACTION_UP:
			if (currentTab == 1) {
				if (betweenLeft != 0) {
					animationStart(-betweenLeft, 0);
				}
				callTab.onTabSelectChanged(1);
			} else if (currentTab == 2) {
				if (betweenLeft != width) {
					animationStart(betweenLeft, width);
				}
				callTab.onTabSelectChanged(2);
			}
			break;
		}
		return true;
	}

	/**
	 * Plays a 100 ms translate on the label, then sets its margin to `to` at once, so the resting
	 * position comes from the margin rather than the animation.
	 */
	private void animationStart(int from, int to) {
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE,
				from / width, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0);
		animation.setStartOffset(0);
		animation.setDuration(100);
		animation.setFillBefore(false);
		tvBetween.startAnimation(animation);
		setLayoutParams(to);
	}

	/**
	 * An offset of `width` or more pins the label right. A leftward offset counts down from
	 * `width` if the label sat right: width 100 and offset -30 give margin 70, clamped at 0. The
	 * tab is picked from the pre-move left edge against a third of `widgetWidth`. For 90 the
	 * threshold is 30, and exactly 30 selects tab 2.
	 */
	private void move(int offest) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvBetween
				.getLayoutParams();
		betweenLeft = tvBetween.getLeft();
		if (width <= offest) {
			layoutParams.leftMargin = width;
		} else if (offest <= 0) {
			if (betweenLeft == width) {
				right = true;
			} else if (betweenLeft == 0) {
				right = false;
			}
			if (right) {
				layoutParams.leftMargin = width + offest;
				if (layoutParams.leftMargin <= 0) {
					layoutParams.leftMargin = 0;
				}
			} else {
				layoutParams.leftMargin = offest;
				if (layoutParams.leftMargin <= 0) {
					layoutParams.leftMargin = 0;
				}
			}
		} else if (offest > 0 && width > offest) {
			layoutParams.leftMargin = offest;
			if (betweenLeft == width) {
				layoutParams.leftMargin = width;
			}
		}
		if (widgetWidth / 3 <= betweenLeft) {
			setCurrentDrayTab(2);
		} else if (widgetWidth / 3 >= betweenLeft) {
			setCurrentDrayTab(1);
		}

		tvBetween.setLayoutParams(layoutParams);
	}

	/**
	 * No-op when `tab` is already current. Values other than 1 and 2 are stored but change
	 * nothing. The chosen side is hidden, and its text is copied onto the sliding label.
	 */
	public void setCurrentDrayTab(int tab, boolean fromTouch) {
		if (currentTab != tab) {
			currentTab = tab;
			if (tab == 1) {
				tvLeft.setVisibility(View.INVISIBLE);
				tvRight.setVisibility(View.VISIBLE);
				tvBetween.setText(tvLeft.getText());
				if (fromTouch) {
					setLayoutParams(0);
				}
			} else if (tab == 2) {
				tvRight.setVisibility(View.INVISIBLE);
				tvLeft.setVisibility(View.VISIBLE);
				tvBetween.setText(tvRight.getText());
				if (fromTouch) {
					setLayoutParams(width);
				}
			}

		}
	}

	@Override
	protected void onFinishInflate() {
		tvLeft = (TextView) findViewById(R.id.tv_route_guide);
		tvRight = (TextView) findViewById(R.id.tv_campus_guide);
		tvBetween = (TextView) findViewById(R.id.between);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvBetween.getLayoutParams();
		widgetWidth = layoutParams.width;
		width = (int) (widgetWidth / 1.0);
		// Taps pass fromTouch true, so the label jumps without animation, and the callback fires
		// on every tap.
		tvLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setCurrentDrayTab(1, true);
				callTab.onTabSelectChanged(1);
			}
		});
		tvRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setCurrentDrayTab(2, true);
				callTab.onTabSelectChanged(2);

			}
		});
	}

	/**
	 * Edits the existing params and sets them back so the label is laid out again.
	 */
	private void setLayoutParams(int sum) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvBetween
				.getLayoutParams();
		layoutParams.leftMargin = sum;
		tvBetween.setLayoutParams(layoutParams);
	}

	/**
	 * `select` is 1 for the left tab and 2 for the right. The host context implements it.
	 */
	public interface TabSelectChanged {
		void onTabSelectChanged(int select);
	}
}
