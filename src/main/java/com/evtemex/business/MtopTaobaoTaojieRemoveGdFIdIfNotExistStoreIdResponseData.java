/*
 * Body of the remove-gdFId response: a success flag and a list of strings.
 */
package com.evtemex.business;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieRemoveGdFIdIfNotExistStoreIdResponseData implements IMTOPDataObject{

	public List<String> data;
	public boolean success;
	
}
