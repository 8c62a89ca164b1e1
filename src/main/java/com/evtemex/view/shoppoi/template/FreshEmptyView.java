/*
 * Shows a fixed fresh-empty layout, inflated once on first request; it reads no item data and,
 * unlike the base, leaves the view visible.
 */
package com.evtemex.view.shoppoi.template;

import android.content.Context;

import com.evtemex.R;
import com.evtemex.utils.ViewHelper;

public class FreshEmptyView extends DefShopPOISubView {

    public FreshEmptyView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        if (this.contentView == null) {
            this.contentView = ViewHelper.inflate(this.context, R.layout.layout_shoppoi_fresh_empty);
        }
    }
}
