/*
 * Payload with a success flag and one ShortStoreInfo in data.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.ShortStoreInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieShortStoreInfoResponseData implements IMTOPDataObject{
	
	public boolean success;
	public ShortStoreInfo data;
}
