/*
 * Abstract list adapter where every row allows swiping unless a subclass overrides the
 * per-position check.
 */
package com.evtemex.others;

import android.widget.BaseAdapter;

/**
 * SwipListView Adapter
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean getSwipEnableByPosition(int position){
        return true;
    }

}
