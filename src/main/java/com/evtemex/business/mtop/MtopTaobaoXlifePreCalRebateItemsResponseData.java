/*
 * Holds the PayReturnRights payload of the preCalRebateItems response in model.
 */
package com.evtemex.business.mtop;

import com.evtemex.business.datatype.PayReturnRights;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifePreCalRebateItemsResponseData implements IMTOPDataObject {
	public PayReturnRights model;
}
