package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stand-in for the CustomListView library's long-click listener (a libs/ jar, not served by any
 * registry). CustomListView is no AdapterView, so parent is always null.
 */
public interface OnItemLongClickListener {

    boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
}
