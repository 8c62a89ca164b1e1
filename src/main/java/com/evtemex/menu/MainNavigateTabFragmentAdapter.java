/*
 * Serves a fixed list of fragments to a ViewPager and keeps them in the FragmentManager between
 * page changes. Every pager callback adds steps to one shared FragmentTransaction, which is opened
 * on first need and committed in finishUpdate; finishUpdate then applies pending transactions at
 * once. Pages leaving the pager are detached, and the previous primary page is hidden when another
 * becomes primary. Returning pages are reattached and shown. The constructor first removes any of
 * the list's fragments that are already added, so each one is added fresh under this adapter's
 * tag.
 */
package com.evtemex.menu;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evtemex.utils.LogUtil;

import java.util.ArrayList;

public class MainNavigateTabFragmentAdapter extends PagerAdapter {
    private static final String TAG = "FragmentPagerAdapter";
    private static final boolean DEBUG = false;

    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;
    private ArrayList<Fragment> mArrayList;

    public MainNavigateTabFragmentAdapter(FragmentManager fm, ArrayList<Fragment> arrayList) {
        mFragmentManager = fm;
        mArrayList = arrayList;
        check();
    }

    /**
     * 移除已经添加过的fragment
     */
    private void check() {
        // startUpdate does nothing here, so the removals form their own transaction, committed by
        // finishUpdate before the pager creates any page.
        startUpdate(null);
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        for (Fragment fragment : mArrayList) {
            if (fragment != null && fragment.isAdded()) {
                mCurTransaction.remove(fragment);
            }
        }

        finishUpdate(null);
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogUtil.logInfo("MainNavigateTabFragmentAdapter", "instantiateItem :" + position);
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        // Do we already have this fragment?
        int itemId = getItemId(position);
        // The tag lookup finds a fragment already added for this position, for instance after the
        // pager's pages are rebuilt.
        String name = makeFragmentName(container.getId(), itemId);
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            // A different fragment found under the tag is removed, so that the list's own instance
            // is used for this page.
            if (getItem(position) != null && fragment != getItem(position)) {
                mCurTransaction.remove(fragment);
                fragment = null;
            }
        }

        // A fragment that is still added is only reattached and shown, which undoes an earlier
        // detach in destroyItem or hide in setPrimaryItem.
        if (fragment != null && fragment.isAdded()) {
            mCurTransaction.attach(fragment);
            mCurTransaction.show(fragment);
            LogUtil.logInfo("MainNavigateTabFragmentAdapter", "fragment not:" + fragment.toString());
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment,
                    name);
            LogUtil.logInfo("MainNavigateTabFragmentAdapter", "fragment :" + fragment.toString());
        }

        return fragment;
    }

    public Fragment getCurrentPrimaryItem() {
        return mCurrentPrimaryItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detaching keeps the fragment in the manager, so instantiateItem can reattach it instead
        // of adding it again.
        mCurTransaction.detach((Fragment) object);
    }

    public void removeItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        mCurTransaction.remove((Fragment) object);
    }

    public void retachItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        mCurTransaction.attach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurTransaction.hide(mCurrentPrimaryItem);
            }

            mCurrentPrimaryItem = fragment;
        }
        LogUtil.logInfo("MainNavigateTabFragmentAdapter", "setPrimaryItem :" + fragment.toString() + "  pos:" + position);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Allowing state loss means the commit does not throw after the activity has saved its
            // state, though such changes may be lost on restore.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No page state is saved, so restoreState has nothing to restore.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    // Implementations can override this to provide a different id
    // for the given position.  The id must be unique within the
    // PagerAdapter, to distinguish it from other items
    public int getItemId(int position) {
        return position;
    }

    /**
     * viewId is not used, and the tag depends only on the position; for example, position 2 gives
     * "android:switcher:main_navigate:2". Returns null when the list has no fragment at that
     * position.
     */
    private String makeFragmentName(int viewId, int id) {
        Fragment fragment = getItem(id);
        if (fragment == null) {
            return null;
        } else {
            return "android:switcher:" + "main_navigate" + ":" + id;
        }

    }

    /**
     * Returns null when the list is null or the position is past its end.
     */
    public Fragment getItem(int position) {
        if (mArrayList != null && mArrayList.size() > position) {
            return mArrayList.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }
}
