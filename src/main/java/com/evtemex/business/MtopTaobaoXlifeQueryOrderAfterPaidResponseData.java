/*
 * After-paid order payload: a success flag plus a QueryOrderAfterPaidInfo model that is private
 * and reached only through its getter and setter.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.QueryOrderAfterPaidInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeQueryOrderAfterPaidResponseData implements IMTOPDataObject{
    private QueryOrderAfterPaidInfo model;
    public boolean success;

    public QueryOrderAfterPaidInfo getModel() {
        return model;
    }

    public void setModel(QueryOrderAfterPaidInfo model) {
        this.model = model;
    }
}
