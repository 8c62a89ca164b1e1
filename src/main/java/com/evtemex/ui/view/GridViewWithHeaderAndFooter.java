package com.evtemex.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView that, like a ListView, takes header and footer views. Each header or footer fills a
 * whole row; the adapter set here is wrapped so that its items follow the headers and the last
 * row of items is filled up with empty cells before the footers. Until an adapter is set, the
 * headers and footers show over an empty one.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final List<View> mHeaderViews = new ArrayList<View>();
    private final List<View> mFooterViews = new ArrayList<View>();
    private HeaderFooterAdapter mAdapter;
    private int mColumns = 1;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        showWithoutAdapter();
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        showWithoutAdapter();
    }

    private void showWithoutAdapter() {
        if (mAdapter == null) {
            setAdapter(new ArrayAdapter<Object>(getContext(), 0));
        } else {
            notifyChanged();
        }
    }

    public boolean removeHeaderView(View view) {
        boolean removed = mHeaderViews.remove(view);
        if (removed) {
            notifyChanged();
        }
        return removed;
    }

    public boolean removeFooterView(View view) {
        boolean removed = mFooterViews.remove(view);
        if (removed) {
            notifyChanged();
        }
        return removed;
    }

    public int getHeaderViewCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewCount() {
        return mFooterViews.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.release();
        }
        mAdapter = adapter == null ? null : new HeaderFooterAdapter(adapter);
        super.setAdapter(mAdapter);
    }

    private void notifyChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private int columns() {
        return mColumns;
    }

    /**
     * The number of columns is known only once the grid is measured; when it changes, the rows of
     * headers, items and footers are laid out again.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int columns = getNumColumns() > 0 ? getNumColumns() : 1;
        if (columns != mColumns) {
            mColumns = columns;
            notifyChanged();
        }
    }

    /**
     * Holds a header or footer and measures it as wide as the grid, so it spans its row.
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private class HeaderFooterAdapter extends BaseAdapter {

        private final ListAdapter mWrapped;
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        HeaderFooterAdapter(ListAdapter wrapped) {
            mWrapped = wrapped;
            mWrapped.registerDataSetObserver(mObserver);
        }

        void release() {
            mWrapped.unregisterDataSetObserver(mObserver);
        }

        private int dataCells() {
            int columns = columns();
            return (mWrapped.getCount() + columns - 1) / columns * columns;
        }

        private int headerCells() {
            return mHeaderViews.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + dataCells() + mFooterViews.size() * columns();
        }

        /**
         * @return the position in the wrapped adapter, or -1 for a header, footer or filler cell.
         */
        private int dataPosition(int position) {
            int data = position - headerCells();
            return data >= 0 && data < mWrapped.getCount() ? data : -1;
        }

        @Override
        public Object getItem(int position) {
            int data = dataPosition(position);
            return data < 0 ? null : mWrapped.getItem(data);
        }

        @Override
        public long getItemId(int position) {
            int data = dataPosition(position);
            return data < 0 ? -1 : mWrapped.getItemId(data);
        }

        @Override
        public boolean hasStableIds() {
            return mWrapped.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int data = dataPosition(position);
            return data >= 0 && mWrapped.isEnabled(data);
        }

        @Override
        public int getViewTypeCount() {
            return mWrapped.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int data = dataPosition(position);
            return data < 0 ? AdapterView.ITEM_VIEW_TYPE_IGNORE : mWrapped.getItemViewType(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int data = dataPosition(position);
            if (data >= 0) {
                return mWrapped.getView(data, convertView, parent);
            }
            int columns = columns();
            int headerCells = headerCells();
            View fixed = null;
            if (position < headerCells) {
                if (position % columns == 0) {
                    fixed = mHeaderViews.get(position / columns);
                }
            } else {
                int footerCell = position - headerCells - dataCells();
                if (footerCell >= 0 && footerCell % columns == 0) {
                    fixed = mFooterViews.get(footerCell / columns);
                }
            }
            if (fixed == null) {
                // Filler: an empty cell as tall as the cell before it in its row, since the grid
                // starts the next row below the row's last cell.
                View filler = new View(parent.getContext()) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        ViewGroup grid = (ViewGroup) getParent();
                        int index = grid == null ? -1 : grid.indexOfChild(this);
                        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                                index > 0 ? grid.getChildAt(index - 1).getMeasuredHeight() : 0);
                    }
                };
                filler.setVisibility(View.INVISIBLE);
                return filler;
            }
            // Like a ListView's header, each header or footer comes back as the same view.
            ViewParent oldParent = fixed.getParent();
            if (oldParent instanceof FullWidthLayout) {
                return (View) oldParent;
            }
            FullWidthLayout container = new FullWidthLayout(parent.getContext());
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(fixed);
            }
            container.addView(fixed);
            return container;
        }
    }

}
