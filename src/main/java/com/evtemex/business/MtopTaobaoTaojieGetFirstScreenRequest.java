/*
 * Request for the first-screen call, parameterised only by a city name, with both the ecode and
 * session flags false.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetFirstScreenRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.getFirstScreen";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	public String cityName;
}
