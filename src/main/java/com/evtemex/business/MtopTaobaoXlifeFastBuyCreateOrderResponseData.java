/*
 * Fast-buy order payload: a success flag and a FastBuyCreateOrderInfo model that is reachable only
 * through its getter and setter.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeFastBuyCreateOrderResponseData implements IMTOPDataObject{
    private FastBuyCreateOrderInfo model;
    public boolean success;

    public FastBuyCreateOrderInfo getModel() {
        return model;
    }

    public void setModel(FastBuyCreateOrderInfo model) {
        this.model = model;
    }
}
