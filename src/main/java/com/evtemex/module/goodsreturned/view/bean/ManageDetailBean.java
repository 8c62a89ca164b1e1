/*
 * Wraps the ResponseData of a detail response so it can be passed around as module data; the
 * reference is stored as given.
 */
package com.evtemex.module.goodsreturned.view.bean;

import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedDetailResponse;

public class ManageDetailBean extends BaseModuleViewInfo {
    public GoodsReturnedDetailResponse.ResponseData data;

    public ManageDetailBean(GoodsReturnedDetailResponse.ResponseData passData) {
        data = passData;
    }
}
