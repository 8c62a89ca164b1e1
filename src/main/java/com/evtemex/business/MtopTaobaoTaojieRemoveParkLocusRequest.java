/*
 * Request for mtop.taobao.taojie.removeParkLocus version 1.0, needing ecode and session, naming
 * the record by id.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieRemoveParkLocusRequest implements
		IMTOPDataObject {

	public String API_NAME = "mtop.taobao.taojie.removeParkLocus";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public long id = 0;
	
}
