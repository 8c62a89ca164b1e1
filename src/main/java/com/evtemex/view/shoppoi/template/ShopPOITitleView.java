/*
 * Shows a container title and subtitle taken from a TContainerTitle item, and forwards row clicks
 * to onContentClick while a title is loaded. With no title the row is hidden.
 */
package com.evtemex.view.shoppoi.template;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.model.shoppoi.TContainerTitle;
import com.evtemex.utils.SUtil;
import com.evtemex.utils.ViewHelper;

public class ShopPOITitleView extends DefShopPOISubView {

    private TextView titleView = null;
    private TextView subtitleView = null;
    private TContainerTitle titleInfo = null;

    public ShopPOITitleView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        this.contentView = ViewHelper.inflate(this.context, R.layout.layout_shoppoi_containertitle);
        this.titleView = (TextView) ViewHelper.findView(R.id.shoppoi_containertitle_title, this.contentView);
        this.subtitleView = (TextView) ViewHelper.findView(R.id.shoppoi_containertitle_subtitle, this.contentView);
        // The whole row is the click target; onClick forwards only while a title is loaded.
        this.contentView.setOnClickListener(this);
    }

    @Override
    public void handleParams() {
        if (this.item != null) {
            Object tagObj = this.item.getItemInfo();
            // Info of any other type leaves titleInfo unchanged, so the last title parsed stays in
            // place.
            if (tagObj != null && (tagObj instanceof TContainerTitle)) {
                this.titleInfo = (TContainerTitle) tagObj;
            }
        }
    }

    @Override
    public void refreshUI() {
        // Visibility depends on titleInfo alone, so the row is shown even when both texts are
        // empty.
        if (this.titleInfo != null) {
            this.contentView.setVisibility(View.VISIBLE);
            this.titleView.setText(SUtil.trimOrEmpty(this.titleInfo.getTitle()));
            this.subtitleView.setText(SUtil.trimOrEmpty(this.titleInfo.getSubTitle()));
        } else{
            this.contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if(this.titleInfo!=null){
            this.onContentClick();
        }
    }
}
