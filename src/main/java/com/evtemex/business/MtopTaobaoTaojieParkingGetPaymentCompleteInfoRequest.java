package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Parameters for the payment-complete info call: mall, user and order IDs, each 0 until set,
 * together with the API name, version, and both flags true.
 */
public class MtopTaobaoTaojieParkingGetPaymentCompleteInfoRequest implements IMTOPDataObject{
	

    //商场ID
	public  long mall_id = 0L;
    //用户ID
	public  long user_id = 0L;
    //缴费单ID
	public  long order_id = 0L;

    //API name
    public  String API_NAME = "mtop.taobao.taojie.parking.getPaymentCompleteInfo";
    //版本
    public  String VERSION = "1.0";
    //是否需要ecode
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

}
