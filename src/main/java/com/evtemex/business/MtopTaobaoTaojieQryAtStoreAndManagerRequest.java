package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Parameters for listing stores and managers in a mall without a keyword: the query type and mall
 * ID, with both flags false.
 */
public class MtopTaobaoTaojieQryAtStoreAndManagerRequest implements IMTOPDataObject{
	

	/**
	 * Query type, as in the keyword variant of this request; it is 0 until set.
	 */
	public  long qry_type = 0L;
    //商场Id
	public  long mall_id = 0L;

    //API name
    public  String API_NAME = "mtop.taobao.taojie.qryAtStoreAndManager";
    //版本
    public  String VERSION = "1.0";
    //是否需要ecode
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

}
