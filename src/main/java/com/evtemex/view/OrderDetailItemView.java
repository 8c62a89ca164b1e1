/*
 * Renders one line of an order from either a BoughtListInfo or a RetailSoldItemInfo. Each bind
 * clears the cached display fields with rebuild, fills them from its source, and then calls
 * refreshView, which shows each field's view when its text is non-empty and hides it otherwise.
 * navUrl is kept apart from that cache: rebuild never clears it and the click handler reads it at
 * tap time, so setNavUrl may be called before or after bind.
 */
package com.evtemex.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.BoughtListInfo;
import com.evtemex.business.datatype.RetailSoldItemInfo;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIUtils;

public class OrderDetailItemView extends SimpleView {
    private MJUrlImageView imageView;
    private TextView nameView;
    private TextView skuView;
    private TextView priceView;
    private TextView orginPriceView;
    private TextView undiscountView;
    private TextView countView;
    private View line;

    /**
     * A value of -1 means there is no fallback drawable, and refreshView uses resId only when it
     * is positive.
     */
    private int resId = -1;
    private String logo = null;
    private String name = null;
    private String sku = null;
    private String price = null;
    private String orgin = null;
    private String count = null;
    private String undiscount = null;
    private String navUrl = null;

    public OrderDetailItemView(Context context) {
        super(context, R.layout.order_detail_item);
    }

    @Override
    public void initView(View view) {
        imageView = (MJUrlImageView) findViewById(R.id.product_pic);
        nameView = (TextView) findViewById(R.id.product_title);
        skuView = (TextView) findViewById(R.id.product_skuinfo);
        priceView = (TextView) findViewById(R.id.product_price);
        orginPriceView = (TextView) findViewById(R.id.product_orgin_price);
        undiscountView = (TextView) findViewById(R.id.undiscount_money);
        countView = (TextView) findViewById(R.id.produc_count);
        line = findViewById(R.id.line);
        // The strike-through is set once here, so every original price shown later appears crossed
        // out.
        orginPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public void bind(BoughtListInfo boughtListInfo) {
        // Clearing first keeps text from a previous item out of this one when the view is bound
        // again.
        rebuild();
        name = boughtListInfo.subject;
        // Types 1 and 2 show a fixed icon and the original price. Type 4 shows the logo and either
        // points or the promotion price with the original price. Any other type leaves only the
        // name.
        if (boughtListInfo.subOrderType == 2 || boughtListInfo.subOrderType == 1) {
            resId = R.drawable.shouyin_icon;
            // A negative price becomes a single space, which is not empty, so the price view stays
            // visible but blank.
            if (boughtListInfo.originPrice >= 0)
                price = "¥ " + UIUtils.formatPrice(boughtListInfo.originPrice);
            else
                price = " ";
            if (!TextUtils.isEmpty(boughtListInfo.quantity)) {
                count = "x " + boughtListInfo.quantity;
            }
        } else if (boughtListInfo.subOrderType == 4) {
            if (!TextUtils.isEmpty(boughtListInfo.logoURL)) {
                logo = boughtListInfo.logoURL;
            }
            // A positive point count replaces both money prices, so no struck-through original
            // price is shown.
            if (boughtListInfo.unitPoints > 0) {
                price = boughtListInfo.unitPoints + "积分";
            } else {
                if (boughtListInfo.promotionPrice >= 0)
                    price = "¥ " + UIUtils.formatPrice(boughtListInfo.promotionPrice);
                if (boughtListInfo.originPrice >= 0)
                    orgin = "¥" +
                            UIUtils.formatPrice(boughtListInfo.originPrice);
            }
            if (!TextUtils.isEmpty(boughtListInfo.quantity)) {
                count = "x " + boughtListInfo.quantity;
            }
        }
        refreshView();
    }

    public void bind(RetailSoldItemInfo item) {
        // The single-argument form hides the divider line.
        bind(item, true);
    }

    public void bind(RetailSoldItemInfo item, boolean hideLine) {
        rebuild();
        name = item.itemTitle;
        if (!TextUtils.isEmpty(item.itemPicUrl)) {
            logo = item.itemPicUrl;
        } else {
            resId = R.drawable.ic_feeds_default;
        }
        if (item.price >= 0)
            price = "¥" + UIUtils.formatPrice(item.price);
        else
            price = " ";

        // The original price is shown only when it is positive and differs from the sale price, so
        // equal prices show a single price.
        if (item.originPrice > 0 && item.originPrice != item.price) {
            orgin = "¥" + UIUtils.formatPrice(item.originPrice);
        }

        if (!TextUtils.isEmpty(item.quantity)) {
            count = "x " + item.quantity;
        }

        if (item.propertyList != null && item.propertyList.size() > 0) {
            String skuL = new String();
            for (int i = 0; i < item.propertyList.size(); i++) {
                // Only pairs with both texts non-empty are joined as "name: value" with single
                // spaces. If none qualify, sku stays empty and the SKU view is hidden.
                if (!TextUtils.isEmpty(item.propertyList.get(i).propertyText) && !TextUtils.isEmpty(item.propertyList.get(i).valueText)) {
                    if (TextUtils.isEmpty(skuL)) {
                        skuL = item.propertyList.get(i).propertyText + ": " + item.propertyList.get(i).valueText;
                    } else {
                        skuL += " " + item.propertyList.get(i).propertyText + ": " + item.propertyList.get(i).valueText;
                    }
                }
            }
            sku = skuL;
        }
        if (hideLine) {
            // Only the RetailSoldItemInfo binds set the divider, and the BoughtListInfo bind
            // leaves it as it was.
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        refreshView();
    }

    public void setNavUrl(String navUrl) {
        this.navUrl = navUrl;
    }

    private void rebuild() {
        logo = null;
        name = null;
        sku = null;
        price = null;
        orgin = null;
        count = null;
        undiscount = null;
        resId = -1;
    }

    private void refreshView() {
        // A logo URL wins over the drawable, and with neither the image keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(logo)) {
            imageView.setImageUrl(logo);
        } else if (resId > 0) {
            imageView.setImageResource(resId);
        }

        if (!TextUtils.isEmpty(name)) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(name);
        } else {
            nameView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(sku)) {
            skuView.setVisibility(View.VISIBLE);
            skuView.setText(sku);
        } else {
            skuView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(price)) {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(price);
        }else{
            priceView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orgin)) {
            orginPriceView.setVisibility(View.VISIBLE);
            orginPriceView.setText(orgin);
        }else{
            orginPriceView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(count)) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(count);
        }else{
            countView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(undiscount)) {
            undiscountView.setVisibility(View.VISIBLE);
            undiscountView.setText(undiscount);
        }else{
            undiscountView.setVisibility(View.GONE);
        }


        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs at tap time, so an empty navUrl makes the tap do nothing.
                if (!TextUtils.isEmpty(navUrl)) {
                    NavUtil.navigate(v.getContext(), navUrl);
                }
            }
        });
    }

}
