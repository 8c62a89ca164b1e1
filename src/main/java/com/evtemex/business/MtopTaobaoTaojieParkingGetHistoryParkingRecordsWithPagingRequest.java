package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Parameters for a paged history of parking records: page_size and last_id, both 0 until set; this
 * request has no mall or user ID field, and both flags are true.
 */
public class MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingRequest implements IMTOPDataObject{
	

    //page_size
	public  long page_size = 0L;
    //last_id
	public  long last_id = 0L;

    //API name
    public  String API_NAME = "mtop.taobao.taojie.parking.getHistoryParkingRecordsWithPaging";
    //版本
    public  String VERSION = "1.0";
    //是否需要ecode
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

}
