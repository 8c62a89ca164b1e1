package com.evtemex.others;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a swiped list row shows, in order; a SwipeMenuCreator fills it for each row.
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
