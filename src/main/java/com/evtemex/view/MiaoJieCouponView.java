package com.evtemex.view;

import android.content.Context;
import android.view.View;

import com.evtemex.adapter.CouponModuleAdapter;
import com.evtemex.adapter.CouponViewHolder;
import com.evtemex.business.datatype.MallCouponInfo;

import java.util.Collections;

/**
 * Holds one coupon cell of a shop page (a mall coupon row layout) and binds a coupon into it the
 * way the mall's coupon list does, click included.
 */
public class MiaoJieCouponView {

    private final Context context;
    private final View rootView;
    private final CouponViewHolder holder;

    public MiaoJieCouponView(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        this.holder = new CouponViewHolder(rootView);
    }

    public void setVisibility(boolean visible) {
        this.rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * @param position position of the row on the shop page
     */
    public void bindHolder(int position, MallCouponInfo info) {
        new CouponModuleAdapter(this.context, Collections.singletonList(info)).bindHolder(this.holder, 0);
    }
}
