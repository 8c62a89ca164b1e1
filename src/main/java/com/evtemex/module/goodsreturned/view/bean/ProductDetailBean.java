/*
 * Builds the list of returned-product items, one ProductItemBean for each RmaProduct from the
 * apply response.
 */
package com.evtemex.module.goodsreturned.view.bean;

import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedApplyResponse;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;

public class ProductDetailBean extends BaseModuleViewInfo {
    public ArrayList<ProductItemBean> list;

    public ProductDetailBean() {
    }

    public ProductDetailBean(ArrayList<GoodsReturnedApplyResponse.RmaProduct> list) {
        this.list = parserDataBean(list);
    }

    /**
     * Wraps each product in order, so three products give three items, and each wrapped item's
     * module type stays null. It returns null instead of an empty list for a null or empty input,
     * or if wrapping throws.
     */
    private ArrayList<ProductItemBean> parserDataBean(ArrayList<GoodsReturnedApplyResponse.RmaProduct> list) {
        ArrayList<ProductItemBean> ret = null;
        try {
            if (list != null && list.size() > 0) {
                ret = new ArrayList<ProductItemBean>();
                for (int i = 0; i < list.size(); i++) {
                    ProductItemBean item = new ProductItemBean(list.get(i));
                    ret.add(item);
                }
                return ret;
            } else {
                return null;
            }
        } catch (Exception e) {
            YTLog.e(e);
            return null;
        }
    }
}
