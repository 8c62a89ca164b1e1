/*
 * Controls the buy bar at the bottom of the product detail page: a cart icon with a quantity
 * badge, an add-to-cart button and a buy-now button, all of whose clicks go to the activity.
 * refreshView first resets every button to a default state. It then applies colours and enabled
 * state from stock and publish status, picks visibility from the limit-buy flag or the product
 * type, and finally replaces the buy-now text for unpublished or sold-out items. The badge reads
 * the cart quantity from ShopcartHelper and caps the display above 99.
 */
package com.evtemex.product.control;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.bean.ProductDetailBean;
import com.evtemex.common.ShopcartHelper;
import com.evtemex.product.ProductDetailActivity;

/**商品详情底部Control
 * 负责底部按钮整体控制
 */
public class ProductDetailFooterControl {
    /**
     * These are the values for refreshView's productType. Only the common type shows the
     * add-to-cart button.
     */
    public final static int PRODUCT_TYPE_COMMON_PRODUCT_DETAIL = 0;// 普通商品详情
    public final static int PRODUCT_TYPE_SECKILL_PRODUCT_DETAIL = 1;// 秒杀商品详情
    public final static int PRODUCT_TYPE_HAITAO_PRODUCT_DETAIL = 2;// 海淘商品详情
    public final static int PRODUCT_TYPE_HAITAO_SECKILL_PRODUCT_DETAIL = 3;// 海淘秒杀商品详情

    private LinearLayout mLLShopcar = null;
    private TextView mTVShopCartQuantity = null;// 购物车右上角数量
    private TextView mTVAddShopcart = null;// 加入购物车
    private TextView mTVNowBuy = null;// 立即购买

    private ProductDetailActivity mContext = null;
    private RelativeLayout mFootRelative = null;

    public ProductDetailFooterControl(ProductDetailActivity ctx, RelativeLayout footRelative) {
        this.mContext = ctx;
        this.mFootRelative = footRelative;
        initView();
    }

    private void initView() {
        mLLShopcar = (LinearLayout) mFootRelative.findViewById(R.id.shopcar_ll);
        mTVShopCartQuantity = (TextView) mFootRelative.findViewById(R.id.shop_cart_quantity);
        mTVAddShopcart = (TextView) mFootRelative.findViewById(R.id.add_shopcart_tv);
        mTVNowBuy = (TextView) mFootRelative.findViewById(R.id.now_buy_tv);

        mLLShopcar.setOnClickListener(mContext);
        mTVAddShopcart.setOnClickListener(mContext);
        mTVNowBuy.setOnClickListener(mContext);

    }

    /**
     * setDefaultUI must run first: it re-enables both buttons and restores the buy-now text, which
     * an earlier unavailable product may have changed.
     */
    public void refreshView(ProductDetailBean productDetailBean, int productType) {
        setDefaultUI();
        refreshShopcarNumber();

        // Example: stock 3 and published gives orange add-to-cart and red buy-now, both enabled.
        // Stock 0 gives grey, disabled buttons.
        if (productDetailBean.getInStock() > 0 && productDetailBean.getPublishStatus()) {
            mTVAddShopcart.setBackgroundColor(mContext.getResources().getColor(R.color.color_FF7038));
            mTVNowBuy.setBackgroundColor(mContext.getResources().getColor(R.color.color_e5004f));
        } else {
            mTVAddShopcart.setBackgroundColor(mContext.getResources().getColor(R.color.color_cccccc));
            mTVNowBuy.setBackgroundColor(mContext.getResources().getColor(R.color.color_B5B5B5));

            mTVAddShopcart.setEnabled(false);
            mTVNowBuy.setEnabled(false);
        }

        // Limit-buy overrides the product type and always hides add-to-cart.
        if (productDetailBean.isLimitBuy()) {
            mTVAddShopcart.setVisibility(View.GONE);
            mTVNowBuy.setVisibility(View.VISIBLE);
        } else {
            changeUIByType(productType);
        }

        // Publish status is checked before stock. An unpublished item with no stock therefore
        // shows the publish-down text, not sold-out.
        if (!productDetailBean.getPublishStatus()) {
            mTVNowBuy.setText(mContext.getResources().getString(R.string.detail_publish_down));
            mTVAddShopcart.setVisibility(View.GONE);
        } else if (productDetailBean.getInStock() <= 0) {
            mTVNowBuy.setText(mContext.getResources().getString(R.string.detail_sell_out));
            mTVAddShopcart.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the buy-now button, although the name mentions adding to the cart.
     */
    public void setAddShopEnable(boolean intable) {
        if (!intable) {
            mTVNowBuy.setBackgroundColor(mContext.getResources().getColor(R.color.color_B5B5B5));
            mTVNowBuy.setEnabled(false);
        } else {
            mTVNowBuy.setBackgroundColor(mContext.getResources().getColor(R.color.color_e5004f));
            mTVNowBuy.setEnabled(true);
        }
    }

    /**根据商品类型改变UI
     * @param productType
     */
    private void changeUIByType(int productType) {

        // An unknown type matches no case, so both buttons stay INVISIBLE from setDefaultUI.
        switch (productType) {
            case PRODUCT_TYPE_COMMON_PRODUCT_DETAIL:
                mTVAddShopcart.setVisibility(View.VISIBLE);

                mTVNowBuy.setVisibility(View.VISIBLE);
                break;
            case PRODUCT_TYPE_SECKILL_PRODUCT_DETAIL:
                mTVAddShopcart.setVisibility(View.GONE);

                mTVNowBuy.setVisibility(View.VISIBLE);
                break;
            case PRODUCT_TYPE_HAITAO_PRODUCT_DETAIL:
                mTVAddShopcart.setVisibility(View.GONE);

                mTVNowBuy.setVisibility(View.VISIBLE);
                break;
            case PRODUCT_TYPE_HAITAO_SECKILL_PRODUCT_DETAIL:
                mTVAddShopcart.setVisibility(View.GONE);

                mTVNowBuy.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**刷新购物车数量
     */
    public void refreshShopcarNumber() {
        // Example: quantity 5 shows "5", 120 shows "...", and 0 or a negative number hides the
        // badge.
        int shopnum = ShopcartHelper.getShopQuantity(mContext);
        if (null != mTVShopCartQuantity) {
            if (shopnum > 0 && shopnum <= 99) {
                mTVShopCartQuantity.setText("" + shopnum);

                mTVShopCartQuantity.setVisibility(View.VISIBLE);
            } else if (99 < shopnum) {
                mTVShopCartQuantity.setText("...");
                mTVShopCartQuantity.setVisibility(View.VISIBLE);
            } else {
                mTVShopCartQuantity.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**恢复底部按钮默认状态
     */
    private void setDefaultUI() {
        // INVISIBLE keeps the buttons' layout space until changeUIByType or the limit-buy branch
        // decides between VISIBLE and GONE.
        mTVAddShopcart.setVisibility(View.INVISIBLE);
        mTVNowBuy.setVisibility(View.INVISIBLE);
        mTVShopCartQuantity.setText("");
        mTVShopCartQuantity.setVisibility(View.INVISIBLE);

        mTVAddShopcart.setEnabled(true);
        mTVNowBuy.setEnabled(true);
        mTVNowBuy.setText(mContext.getResources().getString(R.string.now_buy));
    }
}
