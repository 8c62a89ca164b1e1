/*
 * Payload holding only a success flag.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieUserLikeMallResponseData implements IMTOPDataObject{
	
	public boolean success;
}
