/*
 * Base template for one sub-view of a shop POI list row: it builds its view lazily on first
 * request and keeps it hidden until a subclass shows it. refresh stores the item, position and
 * adapter, then runs handleParams followed by refreshUI. Subclasses override initView to build
 * their layout, and the two hooks to parse the item and draw it. The click, content-click and
 * recycle hooks do nothing here.
 */
package com.evtemex.view.shoppoi.template;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.evtemex.R;
import com.evtemex.model.shoppoi.ShopPOIClickType;
import com.evtemex.presenter.shoppoi.IShopPOISubView;
import com.evtemex.presenter.shoppoi.IShopPoiItem;
import com.evtemex.utils.ViewHelper;

public class DefShopPOISubView implements View.OnClickListener, IShopPOISubView {
    protected View contentView;
    protected Context context;
    protected IShopPoiItem item;
    protected int position;
    protected BaseAdapter adapter;

    public DefShopPOISubView(Context context) {
        this.context = context;
    }

    /**
     * The default layout is inflated hidden, so a row with no subclass content takes no space.
     */
    protected void initView() {
        this.contentView = ViewHelper.inflate(this.context, R.layout.layout_shoppoi_placeholder);
        this.contentView.setVisibility(View.GONE);
    }

    @Override
    public View getShopPOISubView() {
        if (this.contentView == null) {
            this.initView();
        }
        return this.contentView;
    }

    @Override
    public final void refresh(IShopPoiItem item, int position, BaseAdapter adapter) {
        this.item = item;
        this.position = position;
        this.adapter = adapter;
        this.handleParams();
        this.refreshUI();
    }

    @Override
    public void handleParams() {
    }

    @Override
    public void refreshUI() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRecycle() {
    }

    public void onContentClick() {
    }

    public void handleClickType(ShopPOIClickType type) {
    }
}
