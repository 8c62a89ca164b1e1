/*
 * Request for a paged retail-item lookup, with NEED_ECODE set to false and a session still
 * required. Paging uses pageSize and the pagingKey string, and mall, store and keyword narrow the
 * results.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetRetailItemsRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.taobao.xlife.getRetailItems";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    //页面大小
    public long pageSize = 0;
    //页条件
    public String pagingKey = null;
    //商场id
    public long mallId = 0;
    //店铺id
    public long storeId = 0;   
    //关键字
    public String keyWord = null;
    //扩展字段
    public String extraParams = null;
}
