/*
 * Looks up and holds the views of one mall coupon row so adapters can fill them without repeated
 * findViewById calls. The constructor stores the holder as the root view's tag, and
 * CouponModuleAdapter.bindHolder writes the public fields.
 */
package com.evtemex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.utils.MJUrlImageView;

public class CouponViewHolder extends RecyclerView.ViewHolder {

    private View rootView;
    public LinearLayout content;
    public MJUrlImageView image;
    public TextView title;
    public TextView quanName;
    public TextView nowPrice;
    public TextView oldPrice;
    public TextView buyCount;

    public CouponViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
        // Tagging here lets a reused root view hand back this holder through getTag.
        if(null != this.rootView)
            this.rootView.setTag(this);

        // The casts assume the layout's view types; a mismatch throws ClassCastException.
        content = (LinearLayout) rootView.findViewById(R.id.lt_content);
        image = (MJUrlImageView) rootView.findViewById(R.id.iv_image);
        quanName = (TextView) rootView.findViewById(R.id.tv_quan_name);
        title = (TextView) rootView.findViewById(R.id.tv_title);
        nowPrice = (TextView) rootView.findViewById(R.id.t_immediate_price);
        oldPrice = (TextView) rootView.findViewById(R.id.t_immediate_old_price);
        buyCount = (TextView) rootView.findViewById(R.id.t_immediate_number_txt);
    }

    public View getRootView() {
        return rootView;
    }
}
