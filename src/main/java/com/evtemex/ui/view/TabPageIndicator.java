/*
 * Extends HorizontalListView by installing its own item click listener in the constructor. Callers
 * therefore register through setOnTabSelectedListener; a later setOnItemClickListener would
 * replace that field and stop tab tracking. currentItem is shared by the click handler and the
 * posted scroll. setCurrentItem only records the index and scrolls; it changes no tab's
 * appearance.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

/**
 * Scrolling row of tabs made by an adapter. A tap on a tab makes it current and tells the
 * listener the new and the previous index; the current tab is kept in sight.
 */
public class TabPageIndicator extends HorizontalListView {

    public interface OnTabSelectedListener {
        void onTabSelected(int currentIndex, int previousIndex);
    }

    private int currentItem;
    private OnTabSelectedListener onTabSelectedListener;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Captured before setCurrentItem overwrites currentItem. With tab 2 current and
                // tab 5 tapped, the listener gets (5, 2); tapping the current tab reports the same
                // index twice.
                int previous = currentItem;
                setCurrentItem(position);
                if (onTabSelectedListener != null) {
                    onTabSelectedListener.onTabSelected(position, previous);
                }
            }
        });
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        onTabSelectedListener = listener;
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        // Posting lets a pending layout run first, so tab positions and widths are known.
        // currentItem is read when the runnable runs, so after two quick calls both runnables
        // scroll to the last index.
        post(new Runnable() {
            @Override
            public void run() {
                View items = getChildAt(0);
                if (items instanceof android.view.ViewGroup && currentItem < ((android.view.ViewGroup) items).getChildCount()) {
                    View tab = ((android.view.ViewGroup) items).getChildAt(currentItem);
                    // Centres the tab. In a 400 px wide view, a tab at left 500 with width 100
                    // gives x = 500 - 150 = 350, putting the tab at 150..250 on screen.
                    // HorizontalScrollView keeps the target within its scroll range.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
    }

}
