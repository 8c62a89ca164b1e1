/*
 * Plain payload with public fields: a success flag and a string data value.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieSaveUserConfigMallsResponseData implements IMTOPDataObject{
	
	public boolean success;
	public String data;
}
