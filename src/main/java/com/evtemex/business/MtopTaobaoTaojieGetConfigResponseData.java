/*
 * Config payload: a String value and a success flag, false by default.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetConfigResponseData implements IMTOPDataObject{
	public String data;
	public boolean success;
}
