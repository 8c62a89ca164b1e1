package com.evtemex.view;

import com.evtemex.presenter.IPayPromotionInfo;

/**
 * Row of a shop's payment promotions.
 */
public class NewShopPayPromotionItemView {

    /**
     * Entry that only separates the pay promotions from the rebates: it is not valid, so it shows
     * as an empty row.
     */
    public static class PlaceholderInfo implements IPayPromotionInfo {

        @Override
        public String getPromotionTitle() {
            return null;
        }

        @Override
        public String getPromotionDesc() {
            return null;
        }

        @Override
        public boolean isValid() {
            return false;
        }
    }
}
