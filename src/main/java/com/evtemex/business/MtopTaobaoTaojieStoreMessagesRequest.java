/*
 * Request for mtop.taobao.taojie.storemessage at version 1.0 with both NEED flags true.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 请求实体
 */
public class MtopTaobaoTaojieStoreMessagesRequest implements IMTOPDataObject{ 
    
    public String API_NAME = "mtop.taobao.taojie.storemessage";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    
    /**
     * pageSize is an int while lastId is a long; both start at 0.
     */
    public int pageSize = 0;
    public long lastId = 0l;
    
}
