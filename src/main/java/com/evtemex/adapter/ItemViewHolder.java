/*
 * Caches the child views of one goods row, so each inflated view is searched only once. It extends
 * the RecyclerView holder type, but ItemModuleAdapter also stores it as a plain view tag.
 */
package com.evtemex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIUtils;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout content;
    public MJUrlImageView image;
    public TextView itemName;
    public TextView nowPrice;
    public TextView oldPrice;
    public TextView buyCount;
    public ImageView ivNoStock;

    public ItemViewHolder(View view) {
        super(view);
        content = (LinearLayout) view.findViewById(R.id.lt_content);
        image = (MJUrlImageView) view.findViewById(R.id.iv_image);
        itemName = (TextView) view.findViewById(R.id.tv_title);
        nowPrice = (TextView) view.findViewById(R.id.t_immediate_price);
        oldPrice = (TextView) view.findViewById(R.id.t_immediate_old_price);
        buyCount = (TextView) view.findViewById(R.id.t_immediate_number_txt);
        // Unlike the other fields, the no-stock badge is looked up through the UIUtils helper.
        ivNoStock = (ImageView) UIUtils.findView(view, R.id.no_stock);
    }

}
