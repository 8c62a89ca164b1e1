/*
 * Body of the read-message response, carrying only a success flag.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieReadMessageResponseData implements IMTOPDataObject{

	public boolean success;
}
