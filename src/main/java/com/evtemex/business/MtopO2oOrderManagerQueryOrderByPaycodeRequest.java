/*
 * Request object for looking up orders by pay code, with the session flag set; appName, payCodes
 * and tabCode all start null until the caller fills them.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopO2oOrderManagerQueryOrderByPaycodeRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.o2o.orderManager.queryOrderByPaycode";
	public String VERSION = "3.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public String appName = null;
	public String payCodes = null;
	public String tabCode = null;
}
