/*
 * Request for mtop.taobao.taojie.updateUser at version 1.0 with both NEED flags true.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 请求实体
 */
public class MtopTaobaoTaojieUpdateUserRequest implements IMTOPDataObject{ 
    
    public String API_NAME = "mtop.taobao.taojie.updateUser";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    
    /**
     * The update travels as one json string, null until set; the id field is named user_id here,
     * not userId.
     */
    public String json = null;
    public long user_id = 0l;
    
}
