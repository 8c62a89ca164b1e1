/*
 * A FrameLayout that shows tab fragments from a MainNavigateTabFragmentAdapter without swiping;
 * the page changes only when setCurrentItem is called. Each switch runs the adapter's startUpdate,
 * instantiateItem, setPrimaryItem and finishUpdate sequence. It then pauses the outgoing
 * MenuFragment, records the incoming one in MainNavigateState and resumes it. The selected index
 * is saved in a PositionSavedState, and restoring it replays setCurrentItem. destroyItem lets
 * callers drop or rebuild one tab's fragment inside the same kind of update bracket.
 */
package com.evtemex.menu;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evtemex.utils.LogUtil;
import com.evtemex.utils.ut.TBSUtil;

public class MainNavigateTabViewPager extends FrameLayout {
    private MainNavigateTabFragmentAdapter mAdapter;
    /**
     * Object returned by instantiateItem for the current tab. The click tracker in setCurrentItem
     * reads it before it is replaced, so each tab click is logged against the previously shown
     * tab's object.
     */
    private Object mCurObj;
    /**
     * -1 means no tab has been shown yet, so the first setCurrentItem(0) is not skipped as a
     * repeat of the current index.
     */
    private int mCurItem = -1;
    private Handler mHandler;

    public MainNavigateTabViewPager(Context context) {
        super(context);
        initViewPager();
    }

    public MainNavigateTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewPager();
    }

    public void setHandler(Handler handler){
        mHandler=handler;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superParcelable = super.onSaveInstanceState();
        PositionSavedState savedState = new PositionSavedState(
                superParcelable);
        // Only the selected index is persisted. On restore, setCurrentItem does nothing unless an
        // adapter with at least one tab is already set.
        savedState.currentPosition = mCurItem;
        LogUtil.logInfo("MainNavigateTabFragmentAdapter", "MainNavigateTabViewPager onSaveInstanceState :" + mCurItem);

        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state was produced by onSaveInstanceState above; any other
        // Parcelable type would throw ClassCastException here.
        PositionSavedState savedState = (PositionSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Goes through the normal switch path, so the restored tab is instantiated, made primary
        // and resumed, not just marked as selected.
        setCurrentItem(savedState.currentPosition);
        LogUtil.logInfo("MainNavigateTabFragmentAdapter",
                "MainNavigateTabViewPager onRestoreInstanceState :" + savedState.currentPosition);
    }


    final void initViewPager() {
        // setWillNotDraw(false) lets this ViewGroup draw itself, and FOCUS_AFTER_DESCENDANTS gives
        // children the first chance to take focus.
        setWillNotDraw(false);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);

    }

    /**
     * Example: with 5 tabs and mCurItem 1, setCurrentItem(3) logs TabShoppingCart, makes tab 3 the
     * primary item, sets mCurItem to 3, then pauses the old fragment and resumes the new one.
     */
    public void setCurrentItem(int item) {
        if (mAdapter != null && mAdapter.getCount() > 0) {
        	// Tracking fires for indices 0 to 4 even when item equals the current tab or is
        	// outside the adapter's count; the switch below has its own checks.
        	switch(item){
        		case 0:
        			TBSUtil.ctrlClicked(mCurObj, "TabMall");
        			break;
        		case 1:
        			TBSUtil.ctrlClicked(mCurObj, "TabMiaoBu");
        			break;
        		case 2:
        			TBSUtil.ctrlClicked(mCurObj, "TabMTalks");
        			break;
        		case 3:
        			TBSUtil.ctrlClicked(mCurObj, "TabShoppingCart");
        			break;
        		case 4:
        			TBSUtil.ctrlClicked(mCurObj, "TabMine");
        			break;
        		default:
        			break;
        	}
            // The current index, negative values and values at or past the adapter count change
            // nothing beyond the tracking above.
            if (item != mCurItem && item >= 0 && item < mAdapter.getCount()) {
                // The old primary is read before setPrimaryItem replaces it, so that it can be
                // paused afterwards.
                Fragment old = mAdapter.getCurrentPrimaryItem();
                Fragment fragment = mAdapter.getItem(item);
                mAdapter.startUpdate(MainNavigateTabViewPager.this);
                mCurObj = mAdapter.instantiateItem(MainNavigateTabViewPager.this, item);
                mAdapter.setPrimaryItem(MainNavigateTabViewPager.this, item, mCurObj);
                mAdapter.finishUpdate(MainNavigateTabViewPager.this);
                mCurItem = item;
                // The old Fragment and the newly instantiated object go to onChangedTab only after
                // the adapter update is finished and mCurItem is set.
                onChangedTab(old, mCurObj);
            }
        }
    }

    /**
     * Either argument may be null or may not be a MenuFragment; in that case only that side's
     * callback is skipped.
     */
    public void onChangedTab(Object oldFragment, Object currentFragment) {
        if (oldFragment != null && oldFragment instanceof MenuFragment) {
            ((MenuFragment) oldFragment).tabOnPause();
        }
        if (currentFragment != null && currentFragment instanceof MenuFragment) {
            MenuFragment fragment = (MenuFragment) currentFragment;
            // The fragment is registered as current before tabOnResume runs, so MainNavigateState
            // already points at it while it resumes.
            MainNavigateState.getInstance().setCurrentFragment(fragment);
            fragment.tabOnResume();
        }
    }

    /**
     * Destroys the fragment at the given index; the current tab is re-attached,
     * any other tab is removed.
     *
     * @param index
     */
    public void destroyItem(int index) {
        LogUtil.logInfo("switchFragment", "destroyItem  : " + index);

        // A missing adapter, an out-of-range index or a fragment that is not added makes the call
        // do nothing.
        if (mAdapter != null && index >= 0 && index < mAdapter.getCount()) {
            Fragment fragment = mAdapter.getItem(index);
            if (fragment != null && fragment.isAdded()) {
                // Both adapter operations sit between startUpdate and finishUpdate so they are
                // committed together.
                mAdapter.startUpdate(MainNavigateTabViewPager.this);
                if (index == mCurItem) {
                    mAdapter.destroyItem(MainNavigateTabViewPager.this, index, fragment);
                    mAdapter.retachItem(MainNavigateTabViewPager.this, index, fragment);
                } else {
                    mAdapter.removeItem(MainNavigateTabViewPager.this, index, fragment);
                }
                mAdapter.finishUpdate(MainNavigateTabViewPager.this);
            }
        }
    }

    /**
     * Set a PagerAdapter that will supply views for this pager as needed.
     * Only the first adapter set is kept.
     *
     * @param adapter Adapter to use
     */
    public void setAdapter(MainNavigateTabFragmentAdapter adapter) {
        if (mAdapter == null) {
            mAdapter = adapter;
        }
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }
    /**
     * Returns null until setAdapter has been called.
     */
    public Fragment getCurrentPrimaryItem(){
        if(mAdapter != null){
            return mAdapter.getCurrentPrimaryItem();
        }
        return null;
    }
}
