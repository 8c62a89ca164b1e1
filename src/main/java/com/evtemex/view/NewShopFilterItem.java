package com.evtemex.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.business.datatype.RetailItem;

/**
 * Row of the shop's goods search: the item name with the searched words coloured, and its price.
 * Built through {@link NewShopFilterItem_#build(Context)}.
 */
public class NewShopFilterItem extends LinearLayout {

    private static final int COLOR_KEY = Color.parseColor("#FF5000");

    TextView name;
    TextView price;

    public NewShopFilterItem(Context context) {
        super(context);
    }

    public NewShopFilterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes the child views; runs once, before the first bind.
     */
    void initViews() {
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setOrientation(VERTICAL);
        setPadding(padding, padding, padding, padding);
        name = new TextView(getContext());
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        price = new TextView(getContext());
        price.setTextColor(Color.GRAY);
        addView(name);
        addView(price);
    }

    /**
     * @param searchKey the searched words, coloured wherever they occur in the name; may be null
     */
    public void bind(RetailItem item, String searchKey) {
        String itemName = item.name == null ? "" : item.name;
        SpannableString text = new SpannableString(itemName);
        if (!TextUtils.isEmpty(searchKey)) {
            int start = itemName.indexOf(searchKey);
            while (start >= 0) {
                text.setSpan(new ForegroundColorSpan(COLOR_KEY), start, start + searchKey.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = itemName.indexOf(searchKey, start + searchKey.length());
            }
        }
        name.setText(text);
        price.setText(TextUtils.isEmpty(item.price) ? "" : "¥" + item.price);
    }
}
