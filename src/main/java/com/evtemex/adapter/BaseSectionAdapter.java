package com.evtemex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * List of sections, each shown as its header row followed by its item rows. Every row is a
 * FrameLayout whose only child is the view from getSectionView or getItemView; that child is
 * handed back to them for reuse.
 */
public abstract class BaseSectionAdapter extends BaseAdapter {

    private static final int TYPE_SECTION = 0;
    private static final int TYPE_ITEM = 1;

    private final Activity mActivity;

    public BaseSectionAdapter(Activity activity) {
        this.mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public abstract int getSectionCount();

    /**
     * Number of items in the section, its header not counted.
     */
    public abstract int getCount(int section);

    protected abstract Object getItem(int section, int position);

    protected abstract View getItemView(View convertView, int section, int position);

    public abstract View getSectionView(View convertView, int section);

    /**
     * Section and index in it of a flat position; index -1 is the section's header.
     */
    private int[] locate(int position) {
        int sectionCount = getSectionCount();
        for (int section = 0; section < sectionCount; section++) {
            int size = 1 + getCount(section);
            if (position < size) {
                return new int[]{section, position - 1};
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getCount() {
        int count = 0;
        int sectionCount = getSectionCount();
        for (int section = 0; section < sectionCount; section++) {
            count += 1 + getCount(section);
        }
        return count;
    }

    /**
     * Null for a header row.
     */
    @Override
    public Object getItem(int position) {
        int[] location = locate(position);
        return location[1] < 0 ? null : getItem(location[0], location[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_SECTION : TYPE_ITEM;
    }

    /**
     * Header rows cannot be clicked.
     */
    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] location = locate(position);
        FrameLayout row = convertView instanceof FrameLayout ? (FrameLayout) convertView : new FrameLayout(mActivity);
        View child = row.getChildCount() > 0 ? row.getChildAt(0) : null;
        View view = location[1] < 0 ? getSectionView(child, location[0])
                : getItemView(child, location[0], location[1]);
        if (view != child) {
            row.removeAllViews();
            row.addView(view);
        }
        return row;
    }
}
