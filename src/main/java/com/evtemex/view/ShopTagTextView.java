/*
 * A TextView styled in code as a small tag: 12 sp text in the feeds number color, the shop-info
 * tag background, centered gravity, and padding from the common_margin_8 and common_margin_2
 * dimensions. Both constructors apply this style after super runs, so it overrides the XML color,
 * size, background, padding and gravity.
 */
package com.evtemex.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.evtemex.R;

public class ShopTagTextView extends TextView {

    public ShopTagTextView(Context context) {
        super(context);
        initView();
    }

    public ShopTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        Resources res = getContext().getResources();
        setTextColor(res.getColor(R.color.feeds_number_color));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setBackgroundDrawable(res.getDrawable(R.drawable.bg_shop_info_tag));
        setPadding((int) res.getDimension(R.dimen.common_margin_8), (int) res.getDimension(R.dimen.common_margin_2),
                   (int) res.getDimension(R.dimen.common_margin_8), (int) res.getDimension(R.dimen.common_margin_2));
        setGravity(Gravity.CENTER);
    }
}
