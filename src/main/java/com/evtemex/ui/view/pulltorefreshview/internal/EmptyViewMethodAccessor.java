package com.evtemex.ui.view.pulltorefreshview.internal;

import android.view.View;

/**
 * Groups the internal and the public empty-view setters on one type.
 */
public interface EmptyViewMethodAccessor {

    void setEmptyViewInternal(View view);

    /**
     * Sets the view shown when there is no content.
     *
     * @param view - View to set.
     */
    void setEmptyView(View view);
}
