package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtemex.tools.ui.listview.CXListView;

/**
 * Pull-to-refresh list with load more at its end: the app's {@link CXListView}, reporting to an
 * {@link IWaterDropListViewListener}.
 */
public class WaterDropListView extends CXListView {

    public WaterDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces the list's listener with a new wrapper around the one given. The View
     * arguments are not passed on.
     */
    public void setWaterDropListViewListener(final IWaterDropListViewListener listener) {
        setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh(View v) {
                listener.onRefresh();
            }

            @Override
            public void more(View v) {
                listener.onLoadMore();
            }

            // Empty, so scroll-direction callbacks have no effect.
            @Override
            public void toUp(View v) {
            }

            @Override
            public void toDown(View v) {
            }
        });
    }

    public interface IWaterDropListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
