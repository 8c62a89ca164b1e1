/*
 * Body of the remove-park-locus response: success plus a string payload.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieRemoveParkLocusResponseData implements IMTOPDataObject{

	public boolean success;
	public String data;
	
}
