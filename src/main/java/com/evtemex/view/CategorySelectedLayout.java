/*
 * Shows a one-line summary of the chosen brand and tag, formatted through the
 * shop_category_selected_text string resource; text is assigned by the subclass after inflation,
 * so bind must come after that.
 */
package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.model.ShopCategory;

public class CategorySelectedLayout extends LinearLayout {

    public CategorySelectedLayout(Context context) {
        super(context);
    }

    public CategorySelectedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategorySelectedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    TextView text;

    public void bind(ShopCategory shopCategory, ShopCategory catergory) {
        // With both null it returns early and the previous text stays.
        if (shopCategory == null && catergory == null)
            return;

        StringBuilder builder = new StringBuilder();

        // Example: brand "A" and tag "B" give "A, B"; a single non-null one is used alone, without
        // the separator.
        if (shopCategory != null && catergory != null) {
            builder.append(shopCategory.text);
            builder.append(", ");
            builder.append(catergory.text);
        } else {
            if (shopCategory != null)
                builder.append(shopCategory.text);
            if (catergory != null)
                builder.append(catergory.text);
        }

        String content = getContext().getResources().getString(R.string.shop_category_selected_text, builder.toString());

        text.setText(content);
    }

}
