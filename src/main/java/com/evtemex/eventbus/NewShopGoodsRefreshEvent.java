/*
 * Carries a refresh type code, a shop id and the old and new ShopCategory in public fields. Each
 * field is assigned directly from the matching constructor argument.
 */
package com.evtemex.eventbus;

import com.evtemex.model.ShopCategory;

public class NewShopGoodsRefreshEvent {

    public int refreshType;
    public String shopId;
    public ShopCategory oldCategory, newCategory;

    public NewShopGoodsRefreshEvent(int refreshType, String shopId, ShopCategory oldCategory, ShopCategory newCategory) {
        this.refreshType = refreshType;
        this.shopId = shopId;
        this.oldCategory = oldCategory;
        this.newCategory = newCategory;
    }

}
