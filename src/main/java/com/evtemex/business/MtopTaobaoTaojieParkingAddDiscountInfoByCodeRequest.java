/*
 * Request for the parking.addDiscountInfoByCode API at version 2.0 with both flags true. Unlike
 * the public-field requests, every value here is a private field, so code outside the class
 * reaches it only through its getter and setter pair. The string parameters operation, carNo and
 * code start null, while mall_id and user_id start at zero.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingAddDiscountInfoByCodeRequest implements IMTOPDataObject {

    private String API_NAME="mtop.taobao.taojie.parking.addDiscountInfoByCode";

    private String VERSION="2.0";

    private boolean NEED_ECODE=true;

    private boolean NEED_SESSION=true;

    public String getAPI_NAME(){
        return API_NAME;
    }
    /**
     * Replacing the name changes which API this object reports to every later getAPI_NAME caller;
     * nothing checks the new value.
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

    /**
     * operation, carNo and code are never assigned by the class itself, only through their
     * setters, so they stay null until a caller sets them.
     */
    private String operation=null;

    private String carNo=null;

    private long mall_id=0l;

    private long user_id=0l;

    private String code=null;

    public String getOperation(){
        return this.operation;
    }
    public void setOperation(String operation){
        this.operation=operation;
    }
    public String getCarNo(){
        return this.carNo;
    }
    public void setCarNo(String carNo){
        this.carNo=carNo;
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
    public String getCode(){
        return this.code;
    }
    public void setCode(String code){
        this.code=code;
    }
}
