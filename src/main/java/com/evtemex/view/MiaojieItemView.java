/*
 * Builds a vertical product cell from code: a picture, a title of at most two lines ending in an
 * ellipsis, and a price line. bind fills all three from one item detail, using the first picture
 * only when the list has any.
 */
package com.evtemex.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.business.datatype.GetItemDetailResponseData;
import com.evtemex.ui.view.RectMJUrlImageView;
import com.evtemex.utils.FormatUtil;

/**
 * Product cell of a shop page: a square picture, the title and the lowest price (the promotion
 * price when there is one).
 */
public class MiaojieItemView extends LinearLayout {

    private final RectMJUrlImageView picture;
    private final TextView titleView;
    private final TextView priceView;

    public MiaojieItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        picture = new RectMJUrlImageView(context);
        picture.setWidthToHeight(1.0f);
        titleView = new TextView(context);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(Color.DKGRAY);
        priceView = new TextView(context);
        priceView.setTextColor(Color.parseColor("#FF5000"));
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(titleView);
        addView(priceView);
    }

    public void bind(GetItemDetailResponseData product) {
        // With a null or empty picture list the image is not set at all.
        if (product.pics != null && !product.pics.isEmpty()) {
            picture.setImageUrl(product.pics.get(0));
        }
        titleView.setText(product.title);
        // A promotion price of zero or less counts as none: with minPromotionPrice 0 and minPrice
        // 1999, 1999 is the value passed on for formatting.
        long price = product.minPromotionPrice > 0 ? product.minPromotionPrice : product.minPrice;
        priceView.setText("¥" + FormatUtil.formatCentsAsYuan(price));
    }
}
