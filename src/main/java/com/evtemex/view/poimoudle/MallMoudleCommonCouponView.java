/*
 * Places two MallMoudleCouponItemView cards side by side in the left and right containers of
 * R.layout.layout_mall_module_common. initView creates and adds both cards, so bind must come
 * after it. bind forwards the channel, mall id and row index to each card.
 */
package com.evtemex.view.poimoudle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evtemex.R;
import com.evtemex.business.datatype.MallCouponInfo;
import com.evtemex.view.SimpleView;

public class MallMoudleCommonCouponView extends SimpleView {

    private MallMoudleCouponItemView leftMoudleCoupon;
    private MallMoudleCouponItemView rightMoudleCoupon;

    public MallMoudleCommonCouponView(Context context) {
        super(context, R.layout.layout_mall_module_common);
    }

    /**
     * A null left leaves the left card as it was, while a null right makes the right card
     * INVISIBLE, which keeps its space in the row. Both cards get the same index, so they log the
     * same rownum.
     */
    public void bind(MallCouponInfo left, MallCouponInfo right, String channel, long mallId, int index) {
        if (left != null) {
            leftMoudleCoupon.bind(left, channel, mallId, index);
        }
        if (right != null) {
            rightMoudleCoupon.setVisibility(View.VISIBLE);
            rightMoudleCoupon.bind(right, channel, mallId, index);
        } else {
            rightMoudleCoupon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initView(View view) {
        ViewGroup leftContaner = (ViewGroup) findViewById(R.id.left);
        ViewGroup rightContaner = (ViewGroup) findViewById(R.id.right);
        // Each card fills its container's width and sizes its height to its content.
        FrameLayout.LayoutParams wrapFParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        leftMoudleCoupon = new MallMoudleCouponItemView(view.getContext());
        rightMoudleCoupon = new MallMoudleCouponItemView(view.getContext());
        leftContaner.addView(leftMoudleCoupon, wrapFParam);
        rightContaner.addView(rightMoudleCoupon, wrapFParam);
        rightMoudleCoupon.setVisibility(View.INVISIBLE);
    }

}
