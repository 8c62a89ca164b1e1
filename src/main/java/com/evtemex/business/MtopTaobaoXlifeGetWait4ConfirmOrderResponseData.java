/*
 * Waiting-order payload: a success flag plus a GetWait4ConfirmOrderInfo model that is kept private
 * and exposed only by getModel and setModel.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.GetWait4ConfirmOrderInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetWait4ConfirmOrderResponseData implements IMTOPDataObject{
    private GetWait4ConfirmOrderInfo model;
    public boolean success;

    public GetWait4ConfirmOrderInfo getModel() {
        return model;
    }

    public void setModel(GetWait4ConfirmOrderInfo model) {
        this.model = model;
    }
}
