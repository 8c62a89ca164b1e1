/*
 * Payload of the refund response: a refund order model behind a getter and setter, and a public
 * success flag that stays false until something sets it.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.RefundRightsOrderInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeRefundRightsOrderResponseData implements IMTOPDataObject {

    private RefundRightsOrderInfo model;
    
    public boolean success;

    public RefundRightsOrderInfo getModel() {
        return model;
    }

    public void setModel(RefundRightsOrderInfo model) {
        this.model = model;
    }

}
