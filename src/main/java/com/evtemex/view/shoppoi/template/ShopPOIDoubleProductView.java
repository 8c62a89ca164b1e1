/*
 * Draws up to two product cards side by side in one row, using the base parse-then-draw steps. The
 * row is built in code as a horizontal white LinearLayout. handleParams keeps the item's info as
 * the product list only for the PRODUT template. refreshUI hides the row when that list is empty,
 * and otherwise binds the first product on the left and the second on the right.
 */
package com.evtemex.view.shoppoi.template;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.ali.user.mobile.utils.DensityUtil;
import com.evtemex.business.datatype.GetItemDetailResponseData;
import com.evtemex.model.shoppoi.ShopPOITemplateType;
import com.evtemex.utils.CListUtil;
import com.evtemex.utils.SUtil;
import com.evtemex.view.MiaojieItemView;

import java.util.ArrayList;

public class ShopPOIDoubleProductView extends DefShopPOISubView {

    private MiaojieItemView leftProductView;
    private MiaojieItemView rightProductView;
    private ArrayList<GetItemDetailResponseData> products = null;

    public ShopPOIDoubleProductView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        if (this.contentView == null) {
            LinearLayout rowContainer = new LinearLayout(this.context);
            rowContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            rowContainer.setOrientation(LinearLayout.HORIZONTAL);
            // 8dp converted to pixels is used as the side and bottom padding and as the gap
            // between the two cards; the top gets no padding.
            int paddingValue = DensityUtil.dip2px(this.context, 8.0F);
            rowContainer.setBackgroundColor(Color.WHITE);
            rowContainer.setPadding(paddingValue, 0, paddingValue, paddingValue);
            this.leftProductView = new MiaojieItemView(this.context);
            this.rightProductView = new MiaojieItemView(this.context);
            // A width of 0 with weight 1 on both cards lets the LinearLayout share the row width
            // between them by weight instead of by content.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            itemParams.weight = 1;
            rowContainer.addView(this.leftProductView, itemParams);
            // The right card needs its own params object because only it carries the left margin
            // that separates the pair.
            itemParams = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            itemParams.weight = 1;
            itemParams.leftMargin = paddingValue;
            rowContainer.addView(this.rightProductView, itemParams);
            this.contentView = rowContainer;
            this.contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleParams() {
        // Any case other than a PRODUT item whose info casts to the list leaves products null,
        // which makes refreshUI hide the row.
        if (this.item != null) {
            if (this.item.getTemplateTye() == ShopPOITemplateType.PRODUT) {
                try {
                    this.products = (ArrayList<GetItemDetailResponseData>) this.item.getItemInfo();
                } catch (Exception e) {
                    this.products = null;
                }
            } else {
                this.products = null;
            }
        } else {
            this.products = null;
        }
    }

    @Override
    public void refreshUI() {
        // Worked count: one product fills only the left card, two fill both, and three or more
        // fill only the left, since the right is taken only at exactly two.
        int itemCount = CListUtil.listSize(this.products);
        if (itemCount == 0) {
            this.contentView.setVisibility(View.GONE);
        } else {
            this.contentView.setVisibility(View.VISIBLE);
            GetItemDetailResponseData leftProduct = null;
            GetItemDetailResponseData rightProduct = null;
            if (itemCount >= 1) {
                leftProduct = this.products.get(0);
            }
            if (itemCount == 2) {
                rightProduct = this.products.get(1);
            }
            this.bindProduct(this.leftProductView, leftProduct);
            this.bindProduct(this.rightProductView, rightProduct);
            if (SUtil.isAnyEmpty(leftProduct, rightProduct)) {
                this.contentView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A non-null product is bound to the card and also stored as the card's tag.
     */
    private void bindProduct(MiaojieItemView productView, GetItemDetailResponseData product) {
        if (product == null) {
            productView.setVisibility(View.GONE);
        } else {
            productView.setVisibility(View.VISIBLE);
            productView.bind(product);
            productView.setTag(product);
        }
    }
}
