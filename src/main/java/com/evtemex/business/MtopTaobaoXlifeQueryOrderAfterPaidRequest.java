/*
 * Request that looks up an order after payment by tradeNo and sends queryCount alongside it, which
 * defaults to 0.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeQueryOrderAfterPaidRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.taobao.xlife.queryOrderAfterPaid";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    //交易号
    public String tradeNo = null;
    //查询次数
    public long queryCount = 0;
}
