/*
 * Confirm-pay payload: a success flag plus a ConfirmPayInfo model that stays null unless setModel
 * is called.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeConfirmPayResponseData implements IMTOPDataObject{
    private ConfirmPayInfo model;
    public boolean success;

    public ConfirmPayInfo getModel() {
        return model;
    }

    public void setModel(ConfirmPayInfo model) {
        this.model = model;
    }
}
