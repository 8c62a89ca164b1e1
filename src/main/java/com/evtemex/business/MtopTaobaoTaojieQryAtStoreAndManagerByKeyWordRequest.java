package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Parameters for a keyword search of stores and managers in a mall: the keyword, which is null
 * until set, the query type and mall ID, both 0, plus the API name, version, and both flags false.
 */
public class MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordRequest implements IMTOPDataObject{
	

    //关键字
	public  String key_word = null;
    //查找类型
	public  long qry_type = 0L;
    //商场Id
	public  long mall_id = 0L;

    //API name
    public  String API_NAME = "mtop.taobao.taojie.qryAtStoreAndManagerByKeyWord";
    //版本
    public  String VERSION = "1.0";
    //是否需要ecode
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

}
