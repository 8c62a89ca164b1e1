/*
 * Wraps the caller's adapter so every row becomes a SwipeRow: the caller's view at full width,
 * with a button strip laid out just past its right edge. The strip is revealed by scrolling the
 * row by the strip's width. onInterceptTouchEvent and onTouchEvent decide for each gesture whether
 * it is a horizontal swipe on a row that has a menu. Such gestures open or close the row when the
 * finger lifts, and are cancelled for the list so it neither scrolls nor clicks. openMenu and
 * closeMenu keep mOpenRow, mHaveOpened and the state listener in step.
 */
package com.evtemex.tools.ui.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evtemex.others.BaseSwipListAdapter;
import com.evtemex.others.SwipeMenu;
import com.evtemex.others.SwipeMenuCreator;
import com.evtemex.others.SwipeMenuItem;

/**
 * 可左滑出菜单的刷新列表。
 * Each row gets the menu the creator builds, right of the row; swiping a row left opens it, any
 * other touch closes it. No row opens while the list is in edit mode or a menu is marked open
 * (setHaveOpened). Refresh and load-more work as in CXListView.
 */
public class CXSwipeMenrListView extends CXListView {

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnMenuStateChangeListener mOnMenuStateChangeListener;
    private boolean mEdit = false;
    private boolean mHaveOpened = false;
    /**
     * At most one row is open; openMenu closes the previous one first.
     */
    private SwipeRow mOpenRow;
    /**
     * The row under the finger at the last down, or null when the down hit no SwipeRow.
     */
    private SwipeRow mTouchRow;
    private float mDownX;
    private float mDownY;
    /**
     * The platform touch slop in pixels for this display; movement below it is treated as a tap.
     */
    private final int mTouchSlop;

    public CXSwipeMenrListView(Context context) {
        this(context, null);
    }

    public CXSwipeMenrListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        mOnMenuStateChangeListener = listener;
    }

    /**
     * 编辑状态下不能左滑
     */
    public void setEdit(boolean edit) {
        mEdit = edit;
        if (edit) {
            // Closing on entry ensures no menu stays open while swiping is blocked.
            closeMenu();
        }
    }

    /**
     * 标记已有打开的菜单；false时关闭打开的菜单
     */
    public void setHaveOpened(boolean haveOpened) {
        mHaveOpened = haveOpened;
        if (!haveOpened) {
            closeMenu();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Goes through CXListView.setAdapter, so the footer is still added once; null is passed on
        // unwrapped.
        super.setAdapter(adapter == null ? null : new SwipeAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            // pointToPosition gives an adapter position, so subtracting the first visible one
            // gives the child index. A header, a footer or no row yields a non-SwipeRow or null.
            View row = getChildAt(pointToPosition((int) ev.getX(), (int) ev.getY()) - getFirstVisiblePosition());
            mTouchRow = row instanceof SwipeRow ? (SwipeRow) row : null;
            if (mOpenRow != null && mOpenRow != mTouchRow) {
                closeMenu();
                // A down anywhere other than on the open row closes it and intercepts the gesture,
                // so that tap neither clicks nor scrolls.
                return true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canSwipe()
                && Math.abs(ev.getX() - mDownX) > mTouchSlop
                && Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
            // Intercepting takes a sideways move away from a child view, for example with a 16 px
            // slop, dx 30 and dy 10. A mostly vertical move stays a normal scroll.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canSwipe() && (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_MOVE)) {
            float dx = ev.getX() - mDownX;
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A left drag opens the touched row; a right drag closes whichever row is
                    // open.
                    if (dx < 0) {
                        openMenu(mTouchRow);
                    } else {
                        closeMenu();
                    }
                }
                // The list receives a CANCEL in place of the real event, which ends its own scroll
                // or press; the real event is consumed.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    private boolean canSwipe() {
        // While mHaveOpened is set with no row open, as after setHaveOpened(true), no row can be
        // swiped. While a row is open, swiping is still allowed.
        return !mEdit && mTouchRow != null && mTouchRow.hasMenu() && (!mHaveOpened || mOpenRow != null);
    }

    private void openMenu(SwipeRow row) {
        // Reopening the row that is already open does nothing, so no second onMenuOpen is sent.
        if (row == null || row == mOpenRow) {
            return;
        }
        closeMenu();
        // The strip sits at x equal to the row width, so scrolling by its measured width shows
        // exactly the strip; for example, two 90 px buttons scroll the row by 180.
        row.scrollTo(row.getMenuWidth(), 0);
        mOpenRow = row;
        mHaveOpened = true;
        if (mOnMenuStateChangeListener != null) {
            mOnMenuStateChangeListener.onMenuOpen(row.position);
        }
    }

    private void closeMenu() {
        if (mOpenRow != null) {
            SwipeRow row = mOpenRow;
            // State is cleared before the scroll and the callback, so a listener that calls back
            // into closeMenu finds nothing open.
            mOpenRow = null;
            mHaveOpened = false;
            row.scrollTo(0, 0);
            if (mOnMenuStateChangeListener != null) {
                mOnMenuStateChangeListener.onMenuClose(row.position);
            }
        }
    }

    /**
     * A row: the adapter's view filling the width, the menu buttons beyond its right edge.
     */
    private class SwipeRow extends FrameLayout {
        private final LinearLayout mMenuView;
        private View mContentView;
        private SwipeMenu mMenu;
        int position;

        SwipeRow(Context context) {
            super(context);
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        void bind(int position, View content, boolean swipeEnabled) {
            // A recycled row may be the open one; closing it first keeps mOpenRow from pointing at
            // a row that now shows another position.
            if (mOpenRow == this) {
                closeMenu();
            }
            this.position = position;
            if (content != mContentView) {
                if (mContentView != null) {
                    removeView(mContentView);
                }
                mContentView = content;
                addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Every bind starts closed, and the menu is rebuilt from the creator each time so it
            // matches the new position.
            scrollTo(0, 0);
            mMenuView.removeAllViews();
            mMenu = null;
            if (swipeEnabled && mMenuCreator != null) {
                mMenu = new SwipeMenu(getContext());
                mMenuCreator.create(mMenu);
                for (int i = 0; i < mMenu.getMenuItems().size(); i++) {
                    mMenuView.addView(createItemView(mMenu.getMenuItems().get(i), i));
                }
            }
        }

        boolean hasMenu() {
            return mMenu != null && !mMenu.getMenuItems().isEmpty();
        }

        int getMenuWidth() {
            return mMenuView.getWidth();
        }

        private View createItemView(SwipeMenuItem item, final int index) {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(item.getTitle());
            view.setTextSize(item.getTitleSize());
            view.setTextColor(item.getTitleColor());
            view.setBackgroundResource(item.getBackground());
            view.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position and mMenu are read at click time, so they match the row's current
                    // binding.
                    boolean keepOpen = mOnMenuItemClickListener != null
                            && mOnMenuItemClickListener.onMenuItemClick(position, mMenu, index);
                    if (!keepOpen) {
                        closeMenu();
                    }
                }
            });
            return view;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int width = right - left;
            if (mContentView != null) {
                mContentView.layout(0, 0, width, mContentView.getMeasuredHeight());
            }
            // Layout is done by hand here, ignoring FrameLayout gravity: the content starts at the
            // left edge at its measured height, and the strip sits just past the right edge over
            // the row's full height.
            mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), bottom - top);
        }
    }

    /**
     * Wraps each row of the caller's adapter in a SwipeRow; everything else passes through.
     */
    private class SwipeAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        SwipeAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : new SwipeRow(parent.getContext());
            // The row's previous content view is offered back as convertView so the caller's
            // adapter can reuse it; the SwipeRow is passed as the parent.
            View content = mAdapter.getView(position, row.mContentView, row);
            // Adapters other than BaseSwipListAdapter allow swiping on every row.
            boolean swipeEnabled = !(mAdapter instanceof BaseSwipListAdapter)
                    || ((BaseSwipListAdapter) mAdapter).getSwipEnableByPosition(position);
            row.bind(position, content, swipeEnabled);
            return row;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the caller's adapter, so its notifyDataSetChanged
            // reaches the list directly.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }
    }

    public interface OnMenuItemClickListener {
        /**
         * @return true to keep the menu open
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnMenuStateChangeListener {
        /**
         * position is the adapter position the row was bound to at that time.
         */
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }
}
