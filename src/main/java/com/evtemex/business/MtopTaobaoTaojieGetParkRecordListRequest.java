/*
 * Request for the park record list call; page_size and last_id carry paging values for the user
 * given in user_id, all longs defaulting to 0.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetParkRecordListRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.getParkRecordList";
	public String VERSION = "2.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;

    public long page_size;
    public long last_id;
    public long user_id;
}
