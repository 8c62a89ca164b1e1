package com.evtemex.view.scrollablelayout;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment shown in a scrollable layout: it hands over the view that scrolls inside it, so the
 * layout can tell whether that view is at its top.
 */
public abstract class ScrollAbleFragment extends Fragment {

    /**
     * @return the view that scrolls in this fragment
     */
    public abstract View getScrollableView();
}
