/*
 * Request for the parking.addDiscountInfoByMember API at version 2.0 with both flags true. Every
 * value is a private field behind a getter and setter pair, matching the code-based discount
 * request but taking a phone number and member card id in place of operation and code. The three
 * strings start null, and mall_id and user_id start at zero.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingAddDiscountInfoByMemberRequest implements IMTOPDataObject {

    private String API_NAME="mtop.taobao.taojie.parking.addDiscountInfoByMember";

    private String VERSION="2.0";

    private boolean NEED_ECODE=true;

    private boolean NEED_SESSION=true;

    public String getAPI_NAME(){
        return API_NAME;
    }
    /**
     * Any string is accepted, null included, and later getAPI_NAME calls return it unchanged.
     */
    public void setAPI_NAME(String API_NAME){
        this.API_NAME=API_NAME;
    }
    public String getVERSION(){
        return VERSION;
    }
    public void setVERSION(String VERSION){
        this.VERSION=VERSION;
    }
    public boolean isNEED_ECODE(){
        return NEED_ECODE;
    }
    public void setNEED_ECODE(boolean NEED_ECODE){
        this.NEED_ECODE=NEED_ECODE;
    }
    public boolean isNEED_SESSION(){
        return NEED_SESSION;
    }
    public void setNEED_SESSION(boolean NEED_SESSION){
        this.NEED_SESSION=NEED_SESSION;
    }

    private String carNo=null;

    /**
     * phone_number and member_card_id are plain strings; no format is checked when they are set.
     */
    private String phone_number=null;

    private String member_card_id=null;

    private long mall_id=0l;

    private long user_id=0l;

    public String getCarNo(){
        return this.carNo;
    }
    public void setCarNo(String carNo){
        this.carNo=carNo;
    }
    public String getPhone_number(){
        return this.phone_number;
    }
    public void setPhone_number(String phone_number){
        this.phone_number=phone_number;
    }
    public String getMember_card_id(){
        return this.member_card_id;
    }
    public void setMember_card_id(String member_card_id){
        this.member_card_id=member_card_id;
    }
    public long getMall_id(){
        return this.mall_id;
    }
    public void setMall_id(long mall_id){
        this.mall_id=mall_id;
    }
    public long getUser_id(){
        return this.user_id;
    }
    public void setUser_id(long user_id){
        this.user_id=user_id;
    }
}
