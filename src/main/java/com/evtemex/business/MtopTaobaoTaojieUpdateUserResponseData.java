/*
 * Payload with a success flag plus errorCode and message strings.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieUpdateUserResponseData implements IMTOPDataObject{
	
	public String errorCode;
	public boolean success;
	public String message;
}
