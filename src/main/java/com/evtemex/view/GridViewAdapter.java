package com.evtemex.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter that lays its items out as a grid: each list row is a horizontal LinearLayout
 * holding numColumns item views of equal width, which the {@link IGridViewCallback} makes.
 */
public class GridViewAdapter extends BaseAdapter {

    private final Context mContext;
    private final int mNumColumns;
    private final IGridViewCallback mCallback;
    private int mHSpacing;
    private int mVSpacing;
    private List<?> mData = new ArrayList<Object>();

    /**
     * @param numColumns items per row
     * @param hSpacing   space between two items of a row, in dp
     * @param vSpacing   space between two rows, in dp
     * @param callback   makes the view of each item
     */
    public GridViewAdapter(Context context, int numColumns, int hSpacing, int vSpacing,
            IGridViewCallback callback) {
        mContext = context;
        mNumColumns = Math.max(1, numColumns);
        mCallback = callback;
        float density = context.getResources().getDisplayMetrics().density;
        mHSpacing = (int) (hSpacing * density + 0.5f);
        mVSpacing = (int) (vSpacing * density + 0.5f);
    }

    public void sethSpacingByPX(int hSpacing) {
        mHSpacing = hSpacing;
        notifyDataSetChanged();
    }

    public void setvSpacingByPX(int vSpacing) {
        mVSpacing = vSpacing;
        notifyDataSetChanged();
    }

    /**
     * Shows the given items; null shows none.
     */
    public void changeData(List<?> data) {
        mData = data == null ? new ArrayList<Object>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mData.size() + mNumColumns - 1) / mNumColumns;
    }

    /**
     * @return the items of the given row
     */
    @Override
    public Object getItem(int row) {
        int start = row * mNumColumns;
        return mData.subList(start, Math.min(start + mNumColumns, mData.size()));
    }

    @Override
    public long getItemId(int row) {
        return row;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        LinearLayout rowLayout;
        if (convertView instanceof LinearLayout) {
            rowLayout = (LinearLayout) convertView;
        } else {
            rowLayout = new LinearLayout(mContext);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        rowLayout.setPadding(0, row == 0 ? 0 : mVSpacing, 0, 0);

        for (int col = 0; col < mNumColumns; col++) {
            int position = row * mNumColumns + col;
            View old = col < rowLayout.getChildCount() ? rowLayout.getChildAt(col) : null;
            View child;
            if (position < mData.size()) {
                child = mCallback.getGridItemView(position, old instanceof Placeholder ? null : old,
                        parent, rowLayout, mData.get(position));
                child.setVisibility(View.VISIBLE);
            } else if (old != null) {
                // A row with fewer items keeps the empty slots so the columns keep their width.
                child = old;
                child.setVisibility(View.INVISIBLE);
            } else {
                child = new Placeholder(mContext);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            params.leftMargin = col == 0 ? 0 : mHSpacing;
            if (child != old) {
                if (old != null) {
                    rowLayout.removeViewAt(col);
                }
                rowLayout.addView(child, col, params);
            } else {
                child.setLayoutParams(params);
            }
        }
        return rowLayout;
    }

    /**
     * Empty cell of a row that has fewer items than columns.
     */
    private static class Placeholder extends View {
        Placeholder(Context context) {
            super(context);
        }
    }

    public interface IGridViewCallback {
        /**
         * @param position    position of the item in the data
         * @param convertView the view this slot of the row showed before, or null
         * @param parent      the list
         * @param rowLayout   the row the view goes into
         * @param item        the item
         */
        View getGridItemView(int position, View convertView, ViewGroup parent,
                LinearLayout rowLayout, Object item);
    }
}
