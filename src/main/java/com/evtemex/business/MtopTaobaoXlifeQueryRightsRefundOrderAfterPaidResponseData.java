/*
 * Rights-refund payload: a success flag and a RightsRefundOrderAfterPaidInfo model that is kept
 * private and is read and written through getModel and setModel.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.RightsRefundOrderAfterPaidInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponseData implements IMTOPDataObject{
    private RightsRefundOrderAfterPaidInfo model;
    public boolean success;

    public RightsRefundOrderAfterPaidInfo getModel() {
        return model;
    }

    public void setModel(RightsRefundOrderAfterPaidInfo model) {
        this.model = model;
    }
}
