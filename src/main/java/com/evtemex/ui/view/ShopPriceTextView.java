package com.evtemex.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Original price of a shop coupon: text struck through by a line.
 */
public class ShopPriceTextView extends TextView {

    public ShopPriceTextView(Context context) {
        this(context, null);
    }

    public ShopPriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setFlags(getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

}
