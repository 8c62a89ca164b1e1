/*
 * Request for the order that is waiting for confirmation on one trade, identified by tradeNo, with
 * ecode and session required.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetWait4ConfirmOrderRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.taobao.xlife.getWait4ConfirmOrder";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    //交易单号
    public String tradeNo = null;
}
