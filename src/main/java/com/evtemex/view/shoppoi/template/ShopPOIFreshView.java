/*
 * Uses the base template unchanged: a hidden placeholder that draws nothing.
 */
package com.evtemex.view.shoppoi.template;

import android.content.Context;

public class ShopPOIFreshView extends DefShopPOISubView {
    public ShopPOIFreshView(Context context) {
        super(context);
    }
}
