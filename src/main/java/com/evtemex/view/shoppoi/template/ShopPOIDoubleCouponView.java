/*
 * Draws up to two mall coupons side by side in one row. handleParams takes the coupon list from
 * the item only for the VIPPOINT or FOOD templates. refreshUI hides the row when that list is
 * empty or absent. Otherwise it binds the first coupon to the left half and the second to the
 * right, and hides a half that has no coupon.
 */
package com.evtemex.view.shoppoi.template;

import android.content.Context;
import android.view.View;

import com.evtemex.R;
import com.evtemex.business.datatype.MallCouponInfo;
import com.evtemex.model.shoppoi.ShopPOITemplateType;
import com.evtemex.utils.CListUtil;
import com.evtemex.utils.SUtil;
import com.evtemex.utils.ViewHelper;
import com.evtemex.view.MiaoJieCouponView;

import java.util.ArrayList;

public class ShopPOIDoubleCouponView extends DefShopPOISubView {

    private MiaoJieCouponView leftCouponView;
    private MiaoJieCouponView rightCouponView;
    /**
     * Null whenever the item is not a coupon template or its info could not be cast to a list.
     */
    private ArrayList<MallCouponInfo> coupons = null;

    public ShopPOIDoubleCouponView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        if (this.contentView == null) {
            this.contentView = ViewHelper.inflate(this.context, R.layout.layout_shoppoi_doublecoupon_row);
            View leftView = ViewHelper.findView(R.id.shoppoi_doublecoupon_left, this.contentView);
            View rightView = ViewHelper.findView(R.id.shoppoi_doublecoupon_right, this.contentView);
            this.leftCouponView = new MiaoJieCouponView(this.context, leftView);
            this.rightCouponView = new MiaoJieCouponView(this.context, rightView);
            this.contentView.setVisibility(View.GONE);
        }
    }

    private boolean isCouponTemplate() {
        if (this.item != null) {
            ShopPOITemplateType templateTye = this.item.getTemplateTye();
            return ShopPOITemplateType.VIPPOINT == templateTye
                    || ShopPOITemplateType.FOOD == templateTye;
        }
        return false;
    }

    @Override
    public void handleParams() {
        // A failed cast is caught and treated as having no coupons, so the row is hidden instead
        // of the exception propagating.
        if (this.isCouponTemplate()) {
            try {
                this.coupons = (ArrayList<MallCouponInfo>) this.item.getItemInfo();
            } catch (Exception e) {
                this.coupons = null;
            }
        } else {
            this.coupons = null;
        }
    }

    @Override
    public void refreshUI() {
        // The count chooses the halves. With one coupon only the left half is filled, with two
        // both are filled, and with three only the left is filled, because the right is taken only
        // when the count is exactly two.
        int itemCount = CListUtil.listSize(this.coupons);
        if (itemCount == 0) {
            this.contentView.setVisibility(View.GONE);
        } else {
            this.contentView.setVisibility(View.VISIBLE);
            MallCouponInfo leftCoupon = null;
            MallCouponInfo rightCoupon = null;
            if (itemCount >= 1) {
                leftCoupon = this.coupons.get(0);
            }
            if (itemCount == 2) {
                rightCoupon = this.coupons.get(1);
            }
            this.bindCoupon(this.leftCouponView, leftCoupon);
            this.bindCoupon(this.rightCouponView, rightCoupon);
            if (SUtil.isAnyEmpty(leftCoupon, rightCoupon)) {
                this.contentView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null coupon hides that half; otherwise the half is shown and bound together with the row
     * position.
     */
    private void bindCoupon(MiaoJieCouponView couponView, MallCouponInfo info) {
        if (info == null) {
            couponView.setVisibility(false);
        } else {
            couponView.setVisibility(true);
            couponView.bindHolder(this.position, info);
        }
    }
}
