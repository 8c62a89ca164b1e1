/*
 * Request parameters for a paged item query by store, mall and keyword; status defaults to 2,
 * meaning in progress.
 */
package com.evtemex.business.datatype;

import com.evtemex.business.datamanager.bean.RequestParameter;

public class QueryMiaojieItemParam extends RequestParameter {
    public long storeId;
    public long mallId;
    public String keyWord;
    public String pagingKey;
    public int pageSize;
    public int status = 2;//商品状态:1未开始 2进行中 3已结束,4抽签结束,5即将开始,6预约
}
