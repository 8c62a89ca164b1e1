/*
 * Request for mtop.taobao.taojie.userLikeShop at version 1.0 with both NEED flags true.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 请求实体
 */
public class MtopTaobaoTaojieUserLikeShopRequest implements IMTOPDataObject{ 
    
    public String API_NAME = "mtop.taobao.taojie.userLikeShop";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    
    /**
     * flag is a long and, like the ids, defaults to 0; shopName stays null until set.
     */
    public long flag = 0l;
    public String shopName = null;
    public long shopId = 0l;
    public long userId = 0l;
    
}
