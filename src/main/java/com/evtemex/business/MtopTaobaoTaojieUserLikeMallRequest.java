/*
 * Request for mtop.taobao.taojie.userLikeMall at version 1.0 with both NEED flags true.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 请求实体
 */
public class MtopTaobaoTaojieUserLikeMallRequest implements IMTOPDataObject{ 
    
    public String API_NAME = "mtop.taobao.taojie.userLikeMall";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    
    /**
     * flag is a long here and, like the ids, defaults to 0; mallName stays null until set.
     */
    public long flag = 0l;
    public long userId = 0l;
    public long mallId = 0l;
    public String mallName = null;
    
}
