/*
 * Creates NewShopGoodsAdapter instances through getInstance_ and copies the stored context into
 * the parent's context field, again whenever rebind supplies a new one.
 */
package com.evtemex.adapter;

import android.content.Context;

public final class NewShopGoodsAdapter_
        extends NewShopGoodsAdapter {

    private Context context_;

    private NewShopGoodsAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static NewShopGoodsAdapter_ getInstance_(Context context) {
        return new NewShopGoodsAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
