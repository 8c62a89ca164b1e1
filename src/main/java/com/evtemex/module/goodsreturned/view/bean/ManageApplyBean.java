/*
 * Wraps the ResponseData of an apply response so it can be passed around as module data; the
 * reference is stored as given.
 */
package com.evtemex.module.goodsreturned.view.bean;

import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedApplyResponse;

public class ManageApplyBean extends BaseModuleViewInfo {
    public GoodsReturnedApplyResponse.ResponseData data;

    public ManageApplyBean(GoodsReturnedApplyResponse.ResponseData passData) {
        data = passData;
    }
}
