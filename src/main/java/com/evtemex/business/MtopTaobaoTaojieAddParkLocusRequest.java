/*
 * Request for the add-park-locus call, carrying its data in a single string field, pojoJson, which
 * is null by default.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieAddParkLocusRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.addParkLocus";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public String pojoJson = null;
}
