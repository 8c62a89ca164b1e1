/*
 * Holds one RmaProduct from the apply response as a single module item.
 */
package com.evtemex.module.goodsreturned.view.bean;

import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedApplyResponse;

public class ProductItemBean extends BaseModuleViewInfo {
    public GoodsReturnedApplyResponse.RmaProduct item;

    public ProductItemBean() {
    }

    public ProductItemBean(GoodsReturnedApplyResponse.RmaProduct item) {
        this.item = parserDataBean(item);
    }

    /**
     * Returns the same reference it is given, so item shares its state with the source list; a
     * null input gives null.
     */
    private GoodsReturnedApplyResponse.RmaProduct parserDataBean(GoodsReturnedApplyResponse.RmaProduct item) {
        GoodsReturnedApplyResponse.RmaProduct ret = null;
        if (item == null) {
            return null;
        } else {
            ret = item;
        }
        return ret;
    }
}
