/*
 * Holds the Sku list shown for an exchange, storing the given list reference; it is null with the
 * no-argument constructor.
 */
package com.evtemex.module.goodsreturned.view.bean;

import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedApplyResponse;

import java.util.ArrayList;

public class SkuShowBean extends BaseModuleViewInfo{

	public ArrayList<GoodsReturnedApplyResponse.Sku>  skuList;
	
	public SkuShowBean() {
    }
	
    public SkuShowBean(ArrayList<GoodsReturnedApplyResponse.Sku> list) {
        skuList = list;
    }
}
