/*
 * Latest-waiting-order payload: a success flag and a QueryLastWait4ConfirmOrderInfo model that is
 * held privately and exposed only through getModel and setModel.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.QueryLastWait4ConfirmOrderInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponseData implements IMTOPDataObject{
    private QueryLastWait4ConfirmOrderInfo model;
    public boolean success;

    public QueryLastWait4ConfirmOrderInfo getModel() {
        return model;
    }

    public void setModel(QueryLastWait4ConfirmOrderInfo model) {
        this.model = model;
    }
}
