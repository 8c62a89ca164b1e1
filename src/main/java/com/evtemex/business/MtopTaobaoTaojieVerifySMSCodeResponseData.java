/*
 * Payload of two booleans, success and data, so the result itself is a flag.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieVerifySMSCodeResponseData implements IMTOPDataObject{
	
	public boolean success;
	public boolean data;
}
