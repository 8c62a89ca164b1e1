/*
 * Holds the products offered in exchange, storing the given list reference; the no-argument
 * constructor leaves it null.
 */
package com.evtemex.module.goodsreturned.view.bean;

import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedApplyResponse;

import java.util.ArrayList;

public class ProductSkuBean extends BaseModuleViewInfo {
    public ArrayList<GoodsReturnedApplyResponse.ChangeProduct> changeproducts;

    public ProductSkuBean() {
    }

    public ProductSkuBean(ArrayList<GoodsReturnedApplyResponse.ChangeProduct> changeproducts) {
        this.changeproducts = changeproducts;
    }
}
