/*
 * Request for confirming the logistics of a trade. Unlike the requests that expose public fields,
 * this one keeps every field private behind getters and setters, so each instance can change its
 * endpoint name, version and flags.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGoodsConfirmlogisticsRequest implements IMTOPDataObject{
    private String API_NAME = "mtop.taobao.xlife.goods.confirmlogistics";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Trade number sent with the request; it stays null until setTradeNo is called.
     */
    private String tradeNo = null;
    public String getAPI_NAME() {
        return API_NAME;
    }
    public void setAPI_NAME(String api_name) {
        this.API_NAME = api_name;
    }
    public String getVERSION() {
        return VERSION;
    }
    public void setVERSION(String version) {
        this.VERSION = version;
    }
    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }
    public void setNEED_ECODE(boolean need_ecode) {
        this.NEED_ECODE = need_ecode;
    }
    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }
    public void setNEED_SESSION(boolean need_session) {
        this.NEED_SESSION = need_session;
    }    
    public String getTradeNo() {
        return tradeNo;
    }
    public void setTradeNo(String tradeno) {
        this.tradeNo = tradeno;
    }
}
