/*
 * Request for mtop.taobao.taojie.showMallStores at version 1.0 with both NEED flags false.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 请求实体
 */
public class MtopTaobaoTaojieShowMallStoresRequest implements IMTOPDataObject{ 
    
    public String API_NAME = "mtop.taobao.taojie.showMallStores";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    
    public long userId = 0l;
    /**
     * Unlike the other string parameters in these requests, gdId starts as an empty string rather
     * than null.
     */
    public String gdId = "";
    public long mallId = 0l;
}
