/*
 * Payload with one int result, left at 0 if never set.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieFreshSetReadResponseData implements IMTOPDataObject{
	public int result;
}
