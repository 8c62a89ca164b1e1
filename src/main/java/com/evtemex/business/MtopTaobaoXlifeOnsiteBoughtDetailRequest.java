/*
 * Request for the bought-detail view of one trade, keyed by tradeNo, with the ecode and session
 * flags on.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeOnsiteBoughtDetailRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.taobao.xlife.onsite.boughtDetail";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    //交易号
    public String tradeNo = null;
}
