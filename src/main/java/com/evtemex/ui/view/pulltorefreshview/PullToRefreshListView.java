/*
 * Supplies the ListView that PullToRefreshBase wraps. The base constructor calls
 * createRefreshableView, which builds an InternalListView from the tag's attributes. This class
 * adds no methods of its own for FreshListHelper.FreshPullRefreshView, so that interface is met by
 * inherited members.
 */
package com.evtemex.ui.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.evtemex.ui.view.pulltorefreshview.internal.EmptyViewMethodAccessor;
import com.evtemex.view.FreshListHelper;

/**
 * Pull-to-refresh around a {@link ListView}; the list takes the attributes of the XML tag. A
 * {@link FreshListHelper} drives its paging through {@link FreshListHelper.FreshPullRefreshView}.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView>
        implements FreshListHelper.FreshPullRefreshView {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // Runs inside the base constructor, before any field of a subclass is set, so it must not
        // read such fields.
        ListView listView = new InternalListView(context, attrs);
        // Every instance gets the same fixed id, so a lookup by android.R.id.list finds the inner
        // list.
        listView.setId(android.R.id.list);
        return listView;
    }

    private static class InternalListView extends ListView implements EmptyViewMethodAccessor {

        InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyViewInternal(View view) {
            // Goes through super, so the hook reaches ListView's setEmptyView and never loops back
            // through an override here.
            super.setEmptyView(view);
        }
    }

}
