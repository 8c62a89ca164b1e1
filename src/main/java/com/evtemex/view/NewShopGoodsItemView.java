/*
 * Builds one goods row in code. initViews puts a fixed square picture beside a column of four text
 * lines, and bind fills these from a RetailItem. initViews must run before bind, because bind
 * writes into the views that initViews creates; the build method of the _ subclass makes sure of
 * that. A price, former price or count that is empty shows as blank text, not as a lone symbol.
 */
package com.evtemex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.business.datatype.RetailItem;
import com.evtemex.utils.MJUrlImageView;

/**
 * Row of the shop's goods list: picture, name, price, the former price struck through, and how
 * many were bought. Built through {@link NewShopGoodsItemView_#build(Context)}.
 */
public class NewShopGoodsItemView extends LinearLayout {

    MJUrlImageView picture;
    TextView name;
    TextView price;
    TextView orgPrice;
    TextView purchaseCount;

    public NewShopGoodsItemView(Context context) {
        super(context);
    }

    public NewShopGoodsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes the child views; runs once, before the first bind.
     */
    void initViews() {
        Context context = getContext();
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setOrientation(HORIZONTAL);
        setPadding(padding, padding, padding, padding);
        picture = new MJUrlImageView(context);
        // 90 dp converted to pixels, e.g. 270 px at density 3. The picture view is this square
        // whatever the shape of its image.
        int size = (int) (90 * getResources().getDisplayMetrics().density);
        addView(picture, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        name = new TextView(context);
        name.setMaxLines(2);
        name.setEllipsize(TextUtils.TruncateAt.END);
        price = new TextView(context);
        price.setTextColor(Color.parseColor("#FF5000"));
        orgPrice = new TextView(context);
        orgPrice.setTextColor(Color.GRAY);
        // ORs the strike-through flag into the existing paint flags, so the flags already set stay
        // set.
        orgPrice.setPaintFlags(orgPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        purchaseCount = new TextView(context);
        purchaseCount.setTextColor(Color.GRAY);
        texts.addView(name);
        texts.addView(price);
        texts.addView(orgPrice);
        texts.addView(purchaseCount);
        // Width 0 with weight 1 makes the text column take all the width left beside the picture.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void bind(RetailItem item) {
        picture.setImageUrl(item.picUrl);
        name.setText(item.name);
        price.setText(TextUtils.isEmpty(item.price) ? "" : "¥" + item.price);
        orgPrice.setText(TextUtils.isEmpty(item.orgPrice) ? "" : "¥" + item.orgPrice);
        // E.g. a purchaseCount of "35" shows as "35人付款". The name is set as it is, so a null name
        // shows as empty.
        purchaseCount.setText(TextUtils.isEmpty(item.purchaseCount) ? "" : item.purchaseCount + "人付款");
    }
}
