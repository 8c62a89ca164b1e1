/*
 * Renders a placeholder row in one of two forms chosen by the item's template type. CONTAINER_MORE
 * shows the more view and makes the row clickable through to onContentClick. SEPARATE_VIEW shows
 * the bbs view. Any other type, or a null item, hides the row.
 */
package com.evtemex.view.shoppoi.template;

import android.content.Context;
import android.view.View;

import com.evtemex.R;
import com.evtemex.model.shoppoi.ShopPOITemplateType;
import com.evtemex.utils.ViewHelper;

public class ShopPOIPlaceHolderView extends DefShopPOISubView {

    private View bbsView = null;
    private View moreView = null;
    private ShopPOITemplateType templateType = null;

    public ShopPOIPlaceHolderView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Unlike the base, the row stays visible after inflation until refreshUI runs, and the
        // whole row is the click target.
        this.contentView = ViewHelper.inflate(this.context, R.layout.layout_shoppoi_placeholder);
        this.bbsView = ViewHelper.findView(R.id.shoppoi_placeholder_bbs, contentView);
        this.moreView = ViewHelper.findView(R.id.shoppoi_placeholder_more, contentView);
        this.contentView.setOnClickListener(this);
    }

    @Override
    public void handleParams() {
        if (this.item != null) {
            this.templateType = this.item.getTemplateTye();
        } else {
            this.templateType = null;
        }
    }

    @Override
    public void refreshUI() {
        // Hidden first, so only the two matched types make it visible again.
        this.contentView.setVisibility(View.GONE);
        if (this.templateType != null) {
            if (this.templateType == ShopPOITemplateType.CONTAINER_MORE) {
                this.toggleSubViews(false);
            } else if (this.templateType == ShopPOITemplateType.SEPARATE_VIEW) {
                this.toggleSubViews(true);
            }
        }
    }

    private void toggleSubViews(boolean isSeparate) {
        this.contentView.setVisibility(View.VISIBLE);
        if (isSeparate) {
            this.bbsView.setVisibility(View.VISIBLE);
            this.moreView.setVisibility(View.GONE);
        } else {
            this.bbsView.setVisibility(View.GONE);
            this.moreView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // In the SEPARATE_VIEW form a click is ignored.
        if (this.templateType == ShopPOITemplateType.CONTAINER_MORE) {
            this.onContentClick();
        }
    }
}
