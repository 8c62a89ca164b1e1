/*
 * A LinearLayout that slides its content by vertical scroll offset between a bottom position
 * (scrollY 0) and a top position (mMaxScrollY), following finger drags, and snaps it to bottom,
 * middle or top when the finger lifts. On each press onInterceptTouchEvent decides whether the
 * touch landed on the leading ShopSearchTransView area or on the grid below it. On moves it
 * decides whether to take the gesture from the children, and onTouchEvent scrolls only while
 * mIntercepted is set. setScrollThredshold must be called before touches arrive, since the hit
 * test and all clamping read its values. Dock changes go out through ScrollStatListener, and
 * mHeadTabAttached records whether the content sits at the top.
 */
package com.evtemex.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.evtemex.utils.UIUtils;

public class ShopSearchLinearLayout extends LinearLayout {

	/**
	 * Raw screen coordinates of the previous event, used for per-event deltas; mPressX and mPressY
	 * keep the ACTION_DOWN point for whole-gesture distance.
	 */
	private int mLastMotionX;
	private int mLastMotionY;
	private int mPressX;
	private int mPressY;
	private int mTouchSlop;
	private int mDeltaY;
	private ViewConfiguration mViewConfig;

	/**
	 * onTouchEvent clamps drag scrolling to this range; mMaxScrollY is also the top dock, and half
	 * of it is the middle dock.
	 */
	private int mMinScrollY;
	private int mMaxScrollY;

	private int mStatsbarHeight;
	private int mTopbarHeight;

	/**
	 * Set by onInterceptTouchEvent when it claims a move; onTouchEvent scrolls only while it is
	 * true.
	 */
	private boolean mIntercepted;

	public static enum WINDOW_DOCK_STATE {
		BOTTOM, MIDDLE, TOP
	}

	/**
	 * Whether the grid can scroll no further up; refreshed from mShopInfoFragment during moves
	 * when that reference is set.
	 */
	private boolean mGridTopNoMore;
	private boolean mHeadTabAttached;

	private WINDOW_DOCK_STATE mWindowDockState;

	private ShopInfoFragment mShopInfoFragment;

	private int mScrollStartY;

	private ScrollStatListener mScrollStatListener;

	/*
	 * Record if touch start on the transparent view
	 */
	private boolean mIsTouchOnTransView;
	private boolean mIsTouchOnGridView;

	private boolean mIsImmersed;

	private Handler mHandler;

	private Context mContext;

	private LinearLayout mTransParentView;

	private int mOriginH;

	public interface ScrollStatListener {
		public void onAttachedToTop();

		public void onDettachedFromTop();

		public void onDockToCenter();

		public void onDockToBottom();
	}

	public void setShopInfoFragmentReference(ShopInfoFragment f) {
		this.mShopInfoFragment = f;
	}

	public void setWindowDockState(WINDOW_DOCK_STATE ws) {
		this.mWindowDockState = ws;
	}

	public WINDOW_DOCK_STATE getWindowDockState() {
		return this.mWindowDockState;
	}

	public ShopSearchLinearLayout(Context context) {
		super(context);
		this.mContext = context;
		mViewConfig = ViewConfiguration.get(context);
		mTouchSlop = mViewConfig.getScaledTouchSlop();
		init();
	}

	public ShopSearchLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mViewConfig = ViewConfiguration.get(context);
		mTouchSlop = mViewConfig.getScaledTouchSlop();
		init();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ShopSearchLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		mViewConfig = ViewConfiguration.get(context);
		mTouchSlop = mViewConfig.getScaledTouchSlop();
		init();
	}

	public void init() {
		/*
		 * Interception starts out disabled.
		 */
		this.mIntercepted = false;
	}

	/**
	 * statsbar and topbar are bar heights in raw screen pixels; the press hit test compares raw Y
	 * against their sum.
	 */
	public void setScrollThredshold(int min, int max, int statsbar, int topbar) {
		this.mMinScrollY = min;
		this.mMaxScrollY = max;
		this.mStatsbarHeight = statsbar;
		this.mTopbarHeight = topbar;
	}

	public void setImmersed(boolean b) {
		this.mIsImmersed = b;
	}

	public void setScrollStatListener(ScrollStatListener listener) {
		this.mScrollStatListener = listener;
	}

	public void setGridTopNoMore(boolean b) {
		mGridTopNoMore = b;
	}

	public boolean getGridTopNoMoreStat() {
		return mGridTopNoMore;
	}

	public boolean getHeadTabAttachStat() {
		return mHeadTabAttached;
	}

	public void setTransParentView(LinearLayout transparentView, int originHeight) {
		mTransParentView = transparentView;
		mOriginH = originHeight;
	}

	public void setHandler(Handler h) {
		mHandler = h;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		/**
		 * Parent does not forward the event to its children Children can not
		 * process the event then
		 */
		/**
		 * 1. attached to top -> don't intercept
		 * 
		 * 2. press in the positive area -> don't intercept
		 * 
		 * 3. gridview scrolls to head and you push it towards bottom -> do
		 * intercept
		 */
		int x = (int) e.getRawX();
		int y = (int) e.getRawY();
		View child = null;
		int location[] = null;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			mPressX = x;
			mPressY = y;
			mIsTouchOnTransView = false;

			// The press is sorted only when the first child is a ShopSearchTransView; otherwise
			// mIsTouchOnGridView keeps its value from the previous gesture.
			child = getChildAt(0);
			location = new int[2];
			if (child != null && child instanceof ShopSearchTransView) {
				child.getLocationOnScreen(location);

				// A press is on the transparent area when it lies below both bars and above the
				// child's top plus mMaxScrollY plus both bar heights; presses inside the bars
				// count as transparent-area presses unless the content is attached at the top.
				if (mIsImmersed) {
					if (location[1] + mMaxScrollY + mStatsbarHeight
							+ mTopbarHeight > mPressY
							&& mPressY > mStatsbarHeight + mTopbarHeight) {
						mIsTouchOnTransView = true;
						mIsTouchOnGridView = false;
					} else if (mPressY < mStatsbarHeight + mTopbarHeight) {
						if (mHeadTabAttached) {
							mIsTouchOnTransView = false;
						} else {
							mIsTouchOnTransView = true;
						}
						mIsTouchOnGridView = false;
					} else {
						mIsTouchOnTransView = false;
						mIsTouchOnGridView = true;
					}
				} else {
					// Same test without immersion; the status-bar terms cancel, so the bound
					// reduces to location[1] + mMaxScrollY + mTopbarHeight.
					if (location[1] - mStatsbarHeight + mMaxScrollY
							+ mStatsbarHeight + mTopbarHeight > mPressY
							&& mPressY > mStatsbarHeight + mTopbarHeight) {
						mIsTouchOnTransView = true;
						mIsTouchOnGridView = false;
					} else if (mPressY < mStatsbarHeight + mTopbarHeight) {
						if (mHeadTabAttached) {
							mIsTouchOnTransView = false;
						} else {
							mIsTouchOnTransView = true;
						}
						mIsTouchOnGridView = false;
					} else {
						mIsTouchOnTransView = false;
						mIsTouchOnGridView = true;
					}
				}
			}

			// A press on the transparent area while the content is scrolled up claims the gesture
			// at once, so the release can dock it at the bottom.
			if (mIsTouchOnTransView && getScrollY() > 0) {
				return true;
			}
			break;

		case MotionEvent.ACTION_MOVE:

			if (mIsTouchOnTransView && getScrollY() > 0) {
				return true;
			}

			// Drags that start on the transparent area with nothing scrolled stay with the
			// children.
			if (mIsTouchOnTransView) {
				mIntercepted = false;
				return false;
			}

			int deltaX = x - mLastMotionX;
			int deltaY = y - mLastMotionY;

			int pressDeltaY = y - mPressY;

			mLastMotionX = x;
			mLastMotionY = y;

			int currentScrollY = getScrollY();

			// Any drag of at least the touch slop from the press point is claimed while the
			// content is below the top dock, so the layout moves before the grid scrolls.
			if (Math.abs(pressDeltaY) >= mTouchSlop
					&& currentScrollY < mMaxScrollY) {
				mIntercepted = true;
				return true;
			}

			// At the top dock, only a downward drag past the slop with the grid at its first row
			// is claimed, pulling the content down instead of scrolling the grid.
			if (mShopInfoFragment != null) {
				mGridTopNoMore = mShopInfoFragment.checkGridTopNoMore();
			}

			// Forward
			if (deltaY > 0 && Math.abs(pressDeltaY) >= mTouchSlop
					&& mGridTopNoMore) {
				Log.e("...Intercept for: ", "Grid No more");
				mIntercepted = true;
				return true;
			}
			break;

		case MotionEvent.ACTION_UP:
			break;
		}
		mIntercepted = false;
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		/**
		 * Scrolls the layout while an intercepted vertical drag is in
		 * progress, and docks it when the finger is lifted.
		 */

		boolean isMove = false;

		int currentScrollY = getScrollY();

		if (currentScrollY > mMaxScrollY) {
		}

		int x = (int) event.getRawX();
		int y = (int) event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;

			// falls through to the move handling
		case MotionEvent.ACTION_MOVE:

			// Gestures claimed on the transparent area are consumed without scrolling; ACTION_UP
			// then docks the content.
			if (mIsTouchOnTransView && getScrollY() > 0) {
				isMove = true;
				break;
			}

			if (!mIntercepted) {
				isMove = false;
				break;
			}

			currentScrollY = getScrollY();
			int deltaX = x - mLastMotionX;
			int deltaY = y - mLastMotionY;

			// Only mostly vertical moves scroll; newY subtracts the finger delta, so at scrollY
			// 300 a 50-pixel upward move (deltaY -50) gives 350 before clamping.
			if (Math.abs(deltaY) > Math.abs(deltaX)) {

				int newY = currentScrollY - deltaY;
				if (newY > mMaxScrollY) {
					newY = mMaxScrollY;
				}
				if (newY < mMinScrollY) {
					newY = mMinScrollY;
				}

				scrollTo(0, newY);

				// Reaching the top while moving up or holding still marks the head tab attached; a
				// later downward move detaches it and notifies the listener.
				if (newY == mMaxScrollY && deltaY <= 0) {
					if (mScrollStatListener != null) {
						mScrollStatListener.onAttachedToTop();
					}

					mHeadTabAttached = true;
				}

				if (deltaY > 0 && mHeadTabAttached) {
					if (mScrollStatListener != null) {
						mScrollStatListener.onDettachedFromTop();
					}
					mHeadTabAttached = false;
				}
			}

			mLastMotionX = x;
			mLastMotionY = y;

			isMove = true;

			break;
		// On release a transparent-area gesture returns to the bottom and a grid gesture snaps by
		// its total drag; control then falls into default so super.onTouchEvent also sees the up
		// event.
		case MotionEvent.ACTION_UP:
			if (mIsTouchOnTransView && getScrollY() > 0) {
				this.resetLayout();
			}

			if (mIsTouchOnGridView) {
				this.resetLayoutOnUpEvent(y - mPressY);
			}

		default:
			isMove = super.onTouchEvent(event);
		}

		return isMove;

	}

	/**
	 * Moves to the middle dock without notifying the listener or changing mHeadTabAttached.
	 */
	public void initLayoutOnCenter() {
		scrollTo(0, mMaxScrollY / 2);
	}

	public void resetLayout() {
		scrollTo(0, 0);

		if (mScrollStatListener != null) {
			mScrollStatListener.onDockToBottom();
		}
	}

	public void resetLayoutToTop() {
		// Does nothing when already at the top, so onAttachedToTop is not sent twice.
		if (getScrollY() != mMaxScrollY) {
			scrollTo(0, mMaxScrollY);
			if (mScrollStatListener != null) {
				mScrollStatListener.onAttachedToTop();
			}
			mHeadTabAttached = true;
		}
	}

	/**
	 * deltaY is y_up - y_down; docks the layout at the bottom, middle or top
	 * position.
	 */
	public void resetLayoutOnUpEvent(int deltaY) {
		int currentScrollY = getScrollY();

		// Acts only when the content rests between docks and the drag covered at least the touch
		// slop; halfScrollY is a divisor, so mMaxScrollY must be at least 2.
		if (currentScrollY != 0 && currentScrollY != mMaxScrollY) {
			if (deltaY >= mTouchSlop || deltaY <= -mTouchSlop) {

				int halfScrollY = mMaxScrollY / 2;
				int thredshold = UIUtils.dip2px(mContext, 60.0F);

				int targetPos = 0;
				// Upward drag: whole half-steps already scrolled give BOTTOM or MIDDLE, and a
				// remainder over 60dp advances one more; with mMaxScrollY 800 and a 120-pixel
				// threshold, 450 gives MIDDLE and 550 gives TOP.
				if (deltaY <= -mTouchSlop) {
					targetPos = currentScrollY / halfScrollY;

					int pos = currentScrollY % halfScrollY;

					if (pos > thredshold) {
						++targetPos;
					}
				}

				// Downward drag counts from the top instead: with the same numbers, 650 is 150
				// below the top, so 2 - 0 - 1 gives MIDDLE, while 750 stays TOP.
				if (deltaY >= mTouchSlop) {
					targetPos = WINDOW_DOCK_STATE.TOP
							.ordinal()
							- (mMaxScrollY - currentScrollY)
							/ halfScrollY
							- ((mMaxScrollY - currentScrollY) % halfScrollY > thredshold ? 1
									: 0);
				}

				// Positions match the enum ordinals BOTTOM 0, MIDDLE 1 and TOP 2; each dock
				// scrolls there and notifies its listener method.
				if (targetPos == WINDOW_DOCK_STATE.BOTTOM.ordinal()) {
					scrollTo(0, 0);

					if (mScrollStatListener != null) {
						mScrollStatListener.onDockToBottom();
					}
				} else if (targetPos == WINDOW_DOCK_STATE.MIDDLE.ordinal()) {
					scrollTo(0, mMaxScrollY / 2);

					if (mScrollStatListener != null) {
						mScrollStatListener.onDockToCenter();
					}
				} else if (targetPos == WINDOW_DOCK_STATE.TOP.ordinal()) {
					scrollTo(0, mMaxScrollY);

					if (mScrollStatListener != null) {
						mScrollStatListener.onAttachedToTop();
					}
					mHeadTabAttached = true;
				}
			}
		}
	}
}
