package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Parameters for looking up a user's parking charge. They include four optional identifying
 * strings, each null until set: phone, parking card, member card and shopping code. Alongside
 * these are the car plate string, mall and user IDs that are 0 until set, and the API name,
 * version and both flags true.
 */
public class MtopTaobaoTaojieParkingGetUserParkChargeInfoRequest implements IMTOPDataObject{
	

    //手机号码
	public  String phone_number = null;
    //停车卡号
	public  String parking_card_id = null;
    //会员卡号
	public  String member_card_id = null;
    //最近交易发票号
	public  String shopping_code = null;
    //商场ID
	public  long mall_id = 0L;
    //车牌号
	public  String car_no = null;
    //用户ID
	public  long user_id = 0L;
	
    //API name
    public  String API_NAME = "mtop.taobao.taojie.parking.getUserParkChargeInfo";
    //版本
    public  String VERSION = "1.0";
    //是否需要ecode
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

}
