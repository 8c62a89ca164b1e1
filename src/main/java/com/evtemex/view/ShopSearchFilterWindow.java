/*
 * Builds a drop-down PopupWindow in code: three equal-width single-choice lists, 240 dp high, side
 * by side above a full-width confirm button. setFilterItems fills the lists and should be called
 * before the window is shown. The listener may be set at any time before confirm is tapped.
 * Confirm dismisses the window first and then, if a listener is set, gathers one checked position
 * per list into an int array. A touch outside closes the window without reporting anything,
 * because only the confirm handler calls the listener.
 */
package com.evtemex.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Drop-down filter of the shop search: three columns (floor, type, sort), one choice in each. The
 * confirm button closes it and reports the positions chosen, in that order; each column starts on
 * its first entry.
 */
public class ShopSearchFilterWindow extends PopupWindow {

    private static final int COLUMNS = 3;

    private final Activity activity;
    /**
     * Index 0 is the floor list, 1 the type list and 2 the sort list. The confirm handler reads
     * them in this order.
     */
    private final ListView[] columns = new ListView[COLUMNS];
    private ShopSearchFilterListener listener;

    public ShopSearchFilterWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        LinearLayout columnLayout = new LinearLayout(activity);
        columnLayout.setOrientation(LinearLayout.HORIZONTAL);
        // 240 dp converted to pixels, e.g. 720 px at density 3.
        int listHeight = (int) (240 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < COLUMNS; i++) {
            ListView column = new ListView(activity);
            column.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            columns[i] = column;
            // Width 0 with weight 1 gives each of the three lists a third of the row.
            columnLayout.addView(column, new LinearLayout.LayoutParams(0, listHeight, 1));
        }
        content.addView(columnLayout);
        TextView confirm = new TextView(activity);
        confirm.setText("确定");
        confirm.setGravity(Gravity.CENTER);
        confirm.setTextColor(Color.WHITE);
        confirm.setBackgroundColor(Color.parseColor("#419BF9"));
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        confirm.setPadding(0, padding, 0, padding);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the window is already closed while the
                // listener runs.
                dismiss();
                if (listener != null) {
                    int[] selectedValues = new int[COLUMNS];
                    for (int i = 0; i < COLUMNS; i++) {
                        // getCheckedItemPosition returns -1 (INVALID_POSITION) when nothing is
                        // checked, e.g. if setFilterItems never ran. Math.max turns that into 0,
                        // so every reported position is 0 or more.
                        selectedValues[i] = Math.max(0, columns[i].getCheckedItemPosition());
                    }
                    listener.onShopSearchFilterChanged(selectedValues);
                }
            }
        });
        content.addView(confirm, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A PopupWindow needs a non-null background for an outside touch to close it. A
        // transparent one leaves the content's own look unchanged.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Fills the columns and chooses the first entry of each.
     */
    public void setFilterItems(List<String> floors, List<String> types, List<String> sorts) {
        // This order decides which column each list fills, and so the order of the reported
        // positions.
        List<?>[] items = {floors, types, sorts};
        for (int i = 0; i < COLUMNS; i++) {
            // The List<?> is cast unchecked to List<Object>. The adapter shows each entry's
            // toString.
            columns[i].setAdapter(new ArrayAdapter<Object>(activity,
                    android.R.layout.simple_list_item_single_choice, (List<Object>) items[i]));
            // Each refill resets the column's choice to its first entry.
            columns[i].setItemChecked(0, true);
        }
    }

    public void setShopSearchFilterListener(ShopSearchFilterListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the window below the given view.
     */
    public void show(View anchor) {
        // The isShowing check makes a second call do nothing while the window is open.
        if (!isShowing()) {
            showAsDropDown(anchor);
        }
    }

    public interface ShopSearchFilterListener {
        /**
         * @param selectedValues positions chosen in the floor, type and sort columns
         */
        void onShopSearchFilterChanged(int[] selectedValues);
    }
}
