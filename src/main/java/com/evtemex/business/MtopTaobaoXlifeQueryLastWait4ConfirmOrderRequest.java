/*
 * Request for the latest order waiting for confirmation, keyed by the authCodes string rather than
 * by a trade number.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeQueryLastWait4ConfirmOrderRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.taobao.xlife.queryLastWait4ConfirmOrder";
    public String VERSION = "2.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public String authCodes = null;
}
