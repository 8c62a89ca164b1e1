package com.evtemex.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Horizontally scrolling row of an adapter's views, for short lists. Every item is built (no
 * recycling) and rebuilt when the adapter's data change; a tap on an item goes to the item click
 * listener, with no parent AdapterView.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout mItemsLayout;
    private ListAdapter mAdapter;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildItems();
        }

        @Override
        public void onInvalidated() {
            buildItems();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mItemsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        buildItems();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Scrolls smoothly so that x pixels of the row are left of the view.
     */
    public void scrollTo(int x) {
        smoothScrollTo(x, 0);
    }

    private void buildItems() {
        mItemsLayout.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            final View item = mAdapter.getView(i, null, mItemsLayout);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null && mAdapter.isEnabled(position)) {
                        mOnItemClickListener.onItemClick(null, item, position, mAdapter.getItemId(position));
                    }
                }
            });
            mItemsLayout.addView(item);
        }
    }

}
