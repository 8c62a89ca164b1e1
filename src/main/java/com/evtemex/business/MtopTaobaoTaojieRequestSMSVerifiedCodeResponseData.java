/*
 * Body of the SMS-code response: success plus errCode and message strings.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData implements IMTOPDataObject{

	public String errCode;
	public String message;
	public boolean success;
	
}
