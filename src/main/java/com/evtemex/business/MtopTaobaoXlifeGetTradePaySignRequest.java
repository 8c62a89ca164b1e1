/*
 * Request for a trade's pay signature, keyed only by tradeNo, with the ecode and session flags on.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetTradePaySignRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.taobao.xlife.getTradePaySign";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    //交易号
    public String tradeNo = null;
}
