/*
 * Contract for a recyclable sub-view that renders an IShopPoiItem at a given position of an
 * adapter.
 */
package com.evtemex.presenter.shoppoi;

import android.view.View;
import android.widget.BaseAdapter;

public interface IShopPOISubView {
    public void onRecycle();

    public void handleParams();

    public View getShopPOISubView();

    public void refresh(IShopPoiItem mShopPoiItem, int position, BaseAdapter adapter);

    public void refreshUI();
}
