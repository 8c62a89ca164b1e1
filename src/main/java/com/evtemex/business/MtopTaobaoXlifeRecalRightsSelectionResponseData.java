/*
 * Holds the result of a rights selection call: a public success flag that callers can set, and a
 * model object reached through its getter and setter.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.Recal2RightsModelInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeRecalRightsSelectionResponseData implements IMTOPDataObject {

    public boolean success;
    private Recal2RightsModelInfo model;

    public Recal2RightsModelInfo getModel() {
        return model;
    }

    public void setModel(Recal2RightsModelInfo model) {
        this.model = model;
    }
}
