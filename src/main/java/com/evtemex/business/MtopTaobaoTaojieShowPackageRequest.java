/*
 * Request for mtop.taobao.taojie.showPackage at version 1.0; unlike the search requests,
 * NEED_ECODE and NEED_SESSION are both true.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 请求实体
 */
public class MtopTaobaoTaojieShowPackageRequest implements IMTOPDataObject{ 
    
    public String API_NAME = "mtop.taobao.taojie.showPackage";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    
    /**
     * Single boolean parameter, false by default.
     */
    public boolean flag = false;
    
}
