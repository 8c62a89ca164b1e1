/*
 * Request for the paged bought list, version 2.0. It filters by tradeStatus and orderType and
 * pages by pageNo and pageSize, and all four default to 0.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeOnsiteBoughtListRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.taobao.xlife.onsite.boughtList";
    public String VERSION = "2.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    //交易状态
    public long tradeStatus = 0;
    //交易类型
    public long orderType = 0;
    //页码
    public long pageNo = 0;
    //页面大小
    public long pageSize = 0;
}
