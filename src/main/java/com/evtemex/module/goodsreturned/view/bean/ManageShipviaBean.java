/*
 * Wraps the ResponseData of a shipvia response so it can be passed around as module data; the
 * reference is stored as given.
 */
package com.evtemex.module.goodsreturned.view.bean;

import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedShipviaResponse;

public class ManageShipviaBean extends BaseModuleViewInfo{
    public GoodsReturnedShipviaResponse.ResponseData data;

    public ManageShipviaBean(GoodsReturnedShipviaResponse.ResponseData passData) {
        data = passData;
    }
}
