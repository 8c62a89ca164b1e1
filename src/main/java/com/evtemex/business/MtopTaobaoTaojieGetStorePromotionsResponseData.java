/*
 * Store promotions payload: a StorePromotionResult and a success flag that defaults to false.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.StorePromotionResult;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetStorePromotionsResponseData implements IMTOPDataObject{
	public StorePromotionResult data;
	public boolean success;
}
