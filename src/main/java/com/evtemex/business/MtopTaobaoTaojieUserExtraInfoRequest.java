/*
 * Request for mtop.taobao.taojie.userExtraInfo at version 2.0 with both NEED flags true.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 请求实体
 */
public class MtopTaobaoTaojieUserExtraInfoRequest implements IMTOPDataObject{ 
    
    public String API_NAME = "mtop.taobao.taojie.userExtraInfo";
    public String VERSION = "2.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    
    /**
     * flag is a String here, unlike the boolean or long flags in other requests; asac also
     * defaults to null.
     */
    public String flag = null;
    public long user_id = 0l;
    public String asac = null;
}
