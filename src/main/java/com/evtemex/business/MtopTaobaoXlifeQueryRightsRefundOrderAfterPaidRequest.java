/*
 * Request that looks up a rights refund after payment, keyed by outRefundNo, and sends a
 * queryCount that defaults to 0.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.taobao.xlife.queryRightsRefundOrderAfterPaid";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    //退款号
    public String outRefundNo = null;
    //查询次数
    public long queryCount = 0;
}
