/*
 * Bought-list payload: a success flag and an ArrayList of BoughtListInfo entries, which is null
 * until setModel supplies a list.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.BoughtListInfo;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeOnsiteBoughtListResponseData implements IMTOPDataObject{
    private ArrayList<BoughtListInfo> model;
    public boolean success;

	public ArrayList<BoughtListInfo> getModel() {
		return model;
	}

	public void setModel(ArrayList<BoughtListInfo> model) {
		this.model = model;
	}
}
