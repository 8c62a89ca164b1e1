/*
 * Request for mtop.taobao.taojie.verifySMSCode at version 1.0 with both NEED flags true.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 请求实体
 */
public class MtopTaobaoTaojieVerifySMSCodeRequest implements IMTOPDataObject{ 
    
    public String API_NAME = "mtop.taobao.taojie.verifySMSCode";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    
    /**
     * phone and code are strings that stay null until set; userId defaults to 0.
     */
    public String phone = null;
    public long userId = 0l;
    public String code = null;
    
}
