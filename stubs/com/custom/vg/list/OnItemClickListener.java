package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stand-in for the CustomListView library's click listener (a libs/ jar, not served by any
 * registry). CustomListView is no AdapterView, so parent is always null.
 */
public interface OnItemClickListener {

    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
