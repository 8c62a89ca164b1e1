/*
 * Holds two static handlers for a click on a shop list item, one also taking a ShopPOIClickType.
 */
package com.evtemex.view.shoppoi;

import com.evtemex.model.shoppoi.ShopPOIClickType;
import com.evtemex.presenter.shoppoi.IShopPoiItem;

public class ShopPOIClickHelper {

    public static void handleItemClick(IShopPoiItem item) {
    }

    public static void handleTypedItemClick(ShopPOIClickType type, IShopPoiItem item) {
    }
}
