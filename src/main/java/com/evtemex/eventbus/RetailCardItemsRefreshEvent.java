/*
 * Carries a refresh type code, a shop id and the old and new ShopCategory in public fields. The
 * constructor stores the category objects by reference, without copying them.
 */
package com.evtemex.eventbus;

import com.evtemex.model.ShopCategory;

public class RetailCardItemsRefreshEvent {
    public int refreshType;
    public String shopId;
    public ShopCategory oldCategory, newCategory;

    public RetailCardItemsRefreshEvent(int refreshType, String shopId, ShopCategory oldCategory, ShopCategory newCategory) {
        this.refreshType = refreshType;
        this.shopId = shopId;
        this.oldCategory = oldCategory;
        this.newCategory = newCategory;
    }
}
