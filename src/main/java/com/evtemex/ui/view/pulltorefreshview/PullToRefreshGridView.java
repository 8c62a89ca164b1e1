/*
 * Supplies the grid that PullToRefreshBase wraps. The base constructor calls
 * createRefreshableView, which builds an InternalGridView from the XML tag's attributes and gives
 * it the list id. The EmptyViewMethodAccessor hook then goes straight to the grid's own
 * setEmptyView.
 */
package com.evtemex.ui.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtemex.ui.view.GridViewWithHeaderAndFooter;
import com.evtemex.ui.view.pulltorefreshview.internal.EmptyViewMethodAccessor;

/**
 * Pull-to-refresh around a {@link GridViewWithHeaderAndFooter}; the grid takes the attributes of
 * the XML tag.
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridViewWithHeaderAndFooter> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        // Runs inside the base constructor, before any field of a subclass is set, so it must not
        // read such fields.
        GridViewWithHeaderAndFooter gridView = new InternalGridView(context, attrs);
        gridView.setId(android.R.id.list);
        return gridView;
    }

    private static class InternalGridView extends GridViewWithHeaderAndFooter implements EmptyViewMethodAccessor {

        InternalGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyViewInternal(View view) {
            // Goes through super, so the hook reaches the grid's setEmptyView and never loops back
            // through an override here.
            super.setEmptyView(view);
        }
    }

}
