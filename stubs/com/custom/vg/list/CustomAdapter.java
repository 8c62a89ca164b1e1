package com.custom.vg.list;

import android.widget.BaseAdapter;

/**
 * Stand-in for the CustomListView library's adapter (a libs/ jar, not served by any registry):
 * a plain adapter whose notifyDataSetChanged makes the list rebuild its children.
 */
public abstract class CustomAdapter extends BaseAdapter {
}
