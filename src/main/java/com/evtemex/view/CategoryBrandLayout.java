/*
 * Lays out brand choices as a vertical stack of horizontal rows, three equal-width cells per row,
 * and keeps at most one of them selected. bind rebuilds the rows and fills viewList with the brand
 * TextViews, each tagged with its ShopCategory; setSelectBrand and click both walk viewList to set
 * the selected state. A tap goes through click, which toggles selection against the remembered
 * selectView and reports the chosen category, or null on deselect, to the BrandChangeListener.
 * setChangeListener returns this so it can be chained right after construction.
 */
package com.evtemex.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.model.ShopCategory;
import com.evtemex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryBrandLayout extends LinearLayout {

    /**
     * Cells per row; bind pads the item count up to a multiple of this so the last row keeps the
     * same cell widths.
     */
    private final int PER_SIZE = 3;

    BrandChangeListener changeListener;

    /**
     * Only real brand cells, in display order; padding cells are left out, so after a bind its
     * size equals the bound list's size.
     */
    List<TextView> viewList = new ArrayList<TextView>();

    /**
     * Cell of the last reported selection, or null after a deselect; click compares the tapped
     * view against it to decide which way to toggle.
     */
    View selectView;

    public CategoryBrandLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Marks each cell selected exactly when its tagged category equals the argument; it leaves
     * selectView and the listener untouched.
     */
    public void setSelectBrand(ShopCategory shopCategory) {
        for (TextView textView : viewList) {
            textView.setSelected(((ShopCategory) textView.getTag()).equals(shopCategory));
        }
    }

    public CategoryBrandLayout setChangeListener(BrandChangeListener listener) {
        this.changeListener = listener;
        return this;
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setPadding(UIUtils.dip2px(getContext(), 20), 0, UIUtils.dip2px(getContext(), 20), 0);
    }

    public void bind(List<ShopCategory> brandList) {

        int size = brandList.size();
        // An empty list returns before anything is cleared, so views from an earlier bind stay on
        // screen.
        if (size > 0) {

            //先把数量修正为PER_SIZE的倍数
            int totalSize = size;
            // Example: 5 brands round up to 6, giving two rows with one blank cell at the end.
            while (totalSize % PER_SIZE != 0) {
                totalSize++;
            }

            viewList.clear();
            removeAllViews();
            LinearLayout currentLayout = null;
            for (int i = 1; i <= totalSize; i++) {

                // Positions are 1-based, so i % 3 == 1 at 1, 4, 7 and so on opens a new row.
                if (i % PER_SIZE == 1) {

                    currentLayout = getLineLayout();
                    addView(currentLayout, getLineLayoutParams());

                }

                if (currentLayout != null) {
                    View brand;

                    if (i <= size) {
                        brand = getBrandView(brandList.get(i - 1));
                        viewList.add((TextView) brand);
                    } else {
                        // Blank padding cell with the same weight keeps each real cell at one
                        // third of the row width.
                        brand = new View(getContext());
                    }

                    // i % 3 == 0 marks the third cell of a row, which gets no right margin.
                    currentLayout.addView(brand, getBrandParams(i % PER_SIZE == 0));
                }

            }

        }

    }

    private LinearLayout getLineLayout() {
        LinearLayout layout = new LinearLayout(getContext());

        layout.setOrientation(LinearLayout.HORIZONTAL);

        return layout;
    }

    private LinearLayout.LayoutParams getLineLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, UIUtils.dip2px(getContext(), 15), 0, 0);
        return params;
    }

    private TextView getBrandView(final ShopCategory shopCategory) {

        TextView textView = new TextView(getContext());

        textView.setText(shopCategory.text);
        textView.setBackgroundResource(R.drawable.bg_category_brand);

        textView.setTextSize(14.0f);
        textView.setTextColor(getContext().getResources().getColorStateList(R.color.categoty_text_color));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        textView.setPadding(4, 0, 4, 0);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click(v, shopCategory);

            }
        });

        textView.setTag(shopCategory);

        return textView;
    }

    private LinearLayout.LayoutParams getBrandParams(boolean isLast) {

        // Zero width with weight 1 splits the row equally among its cells after margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, UIUtils.dip2px(getContext(), 29), 1.0f);

        if (!isLast) {
            params.setMargins(0, 0, UIUtils.dip2px(getContext(), 15), 0);
        }

        return params;
    }

    private void click(View v, ShopCategory shopCategory) {

        // True for a tap on any cell other than the remembered one; for the remembered cell it is
        // true only if that cell is no longer selected, as after setSelectBrand cleared it.
        boolean isClicked = !(v == this.selectView);
        if (!isClicked)
            isClicked = !v.isSelected();

        for (TextView textView : viewList) {

            // A second tap on the selected cell clears every cell; otherwise only the tapped cell
            // stays selected.
            if (!isClicked) {
                textView.setSelected(false);
            } else {
                textView.setSelected((textView == v));
            }
        }

        // selectView is updated only when a listener is set.
        if (changeListener != null)
            if (isClicked) {
                changeListener.brandChange(shopCategory);
                this.selectView = v;
            } else {
                changeListener.brandChange(null);
                this.selectView = null;
            }
    }

    /**
     * Receives the tapped brand, or null when the selected brand is tapped again.
     */
    public interface BrandChangeListener {
        void brandChange(ShopCategory shopCategory);
    }

}
