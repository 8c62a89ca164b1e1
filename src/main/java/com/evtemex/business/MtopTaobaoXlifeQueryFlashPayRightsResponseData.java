/*
 * Flash-pay rights payload: a success flag and a private QueryFlashPayRightsInfo model that is
 * read and written through its accessor pair.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.QueryFlashPayRightsInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeQueryFlashPayRightsResponseData implements IMTOPDataObject{
    private QueryFlashPayRightsInfo model;

    public boolean success;

	public QueryFlashPayRightsInfo getModel() {
		return model;
	}

	public void setModel(QueryFlashPayRightsInfo model) {
		this.model = model;
	}
}
