/*
 * Pay-signature payload: a success flag and a private GetTradePaySignInfo model that is read and
 * written through its accessor pair.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.GetTradePaySignInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetTradePaySignResponseData implements IMTOPDataObject{
    private GetTradePaySignInfo model;
    public boolean success;

    public GetTradePaySignInfo getModel() {
        return model;
    }

    public void setModel(GetTradePaySignInfo model) {
        this.model = model;
    }
}
