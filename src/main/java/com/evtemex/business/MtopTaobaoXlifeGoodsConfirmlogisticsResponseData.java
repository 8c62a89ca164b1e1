/*
 * Logistics payload: a success flag and a ConfirmLogisticInfo model that is public and also has
 * getter and setter methods.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.ConfirmLogisticInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGoodsConfirmlogisticsResponseData implements IMTOPDataObject{
    public ConfirmLogisticInfo model;
    public boolean success;
    public ConfirmLogisticInfo getModel() {
        return model;
    }
    public void setModel(ConfirmLogisticInfo model) {
        this.model = model;
    }
}
