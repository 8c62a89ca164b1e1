/*
 * Bought-detail payload: a success flag and a private BoughtDetailInfo model that is reached
 * through getModel and setModel.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.BoughtDetailInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeOnsiteBoughtDetailResponseData implements IMTOPDataObject{
    private BoughtDetailInfo model;
    public boolean success;
    public BoughtDetailInfo getModel() {
        return model;
    }
    public void setModel(BoughtDetailInfo model) {
        this.model = model;
    }    
}
