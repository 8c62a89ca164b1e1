/*
 * Factory subclass that holds a context and copies it into the inherited context field, both when
 * built and on each rebind, so new rows are built with the latest context.
 */
package com.evtemex.adapter;

import android.content.Context;

public final class NewShopFilterAdapter_
        extends NewShopFilterAdapter {

    private Context context_;

    private NewShopFilterAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static NewShopFilterAdapter_ getInstance_(Context context) {
        return new NewShopFilterAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
