package com.evtemex.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.evtemex.business.MallPopInfo;

import java.util.List;

/**
 * Wraps the list of a shop's promotions (POP): one {@link NewShopPopPromotionItemView} row per
 * promotion, in the given order.
 */
public class NewShopPOPView {

    private final Context context;
    private final LinearLayout rootView;
    private boolean empty = true;

    public NewShopPOPView(Context context) {
        this.context = context;
        this.rootView = new LinearLayout(context);
        this.rootView.setOrientation(LinearLayout.VERTICAL);
    }

    public View getView() {
        return this.rootView;
    }

    /**
     * Replaces the rows with one per promotion; null shows none.
     */
    public void bind(List<MallPopInfo> popList) {
        this.rootView.removeAllViews();
        this.empty = popList == null || popList.isEmpty();
        if (popList != null) {
            for (MallPopInfo popInfo : popList) {
                NewShopPopPromotionItemView itemView = new NewShopPopPromotionItemView(this.context);
                itemView.bind(popInfo);
                this.rootView.addView(itemView.getView());
            }
        }
    }

    /**
     * @return true when the last bind had no promotion
     */
    public boolean isEmpty() {
        return this.empty;
    }
}
