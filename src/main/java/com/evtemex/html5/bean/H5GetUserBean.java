/*
 * Holds a flat set of String fields for device, GPS, client and user data. Each field is bound by
 * Gson's @SerializedName to a JSON key, so the bean converts to and from JSON with no further
 * mapping. Every value is a String, so numeric data such as screen size or GPS coordinates travels
 * as text, and any parsing is left to the caller. None of the twenty-four fields is transient, so
 * Java serialization through Serializable keeps all of them.
 */
package com.evtemex.html5.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class H5GetUserBean implements Serializable {

    /**
     * Every key here equals its field name except openId's, so a field can be renamed without
     * changing the JSON as long as its annotation stays.
     */
    @SerializedName("macid")
    private String macid;
    @SerializedName("os")
    private String os;
    @SerializedName("cps")
    private String cps;
    @SerializedName("imei")
    private String imei;
    /**
     * Gson matches fields by key, not by declaration order, so gpsy sitting before gpsx has no
     * effect on parsing.
     */
    @SerializedName("gpsy")
    private String gpsy;
    @SerializedName("userid")
    private String userid;
    @SerializedName("gpsx")
    private String gpsx;
    @SerializedName("cartId")
    private String cartId;
    @SerializedName("osversion")
    private String osversion;
    @SerializedName("guid")
    private String guid;
    @SerializedName("source")
    private String source;
    /**
     * The value= form is equivalent to the plain form on the other fields; no alternate keys are
     * listed, so only the exact key screenWidth is read.
     */
    @SerializedName(value = "screenWidth")
    private String screenWidth;
    @SerializedName(value = "carrier")
    private String carrier;
    @SerializedName("devicename")
    private String devicename;
    @SerializedName("yintaisourceId")
    private String yintaisourceId;
    @SerializedName("userstate")
    private String userstate;
    @SerializedName("ytVipOpenID")
    private String ytVipOpenID;
    @SerializedName("apptype")
    private String apptype;
    @SerializedName("clientv")
    private String clientv;
    /**
     * The key is spelled screenHeigh, and incoming JSON must use exactly that spelling for the
     * value to be bound.
     */
    @SerializedName("screenHeigh")
    private String screenHeigh;
    @SerializedName("uguid")
    private String uguid;
    @SerializedName("userTokenId")
    private String userTokenId;
    @SerializedName("partnerType")
    private String partnerType;
    /**
     * The JSON key partnerOpenId lands in openId, so callers use getOpenId while the wire name
     * stays partnerOpenId.
     */
    @SerializedName("partnerOpenId")
    private String openId;

    /**
     * Getters return null for any key that was absent from the parsed JSON, because Gson leaves
     * unmatched fields at their default.
     */
    public String getMacid() {
        return macid;
    }

    /**
     * Setters store the value as given, and null is accepted; with Gson's default settings a null
     * field is left out when the bean is written back to JSON.
     */
    public void setMacid(String macid) {
        this.macid = macid;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getCps() {
        return cps;
    }

    public void setCps(String cps) {
        this.cps = cps;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getGpsy() {
        return gpsy;
    }

    public void setGpsy(String gpsy) {
        this.gpsy = gpsy;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getGpsx() {
        return gpsx;
    }

    public void setGpsx(String gpsx) {
        this.gpsx = gpsx;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getYintaisourceId() {
        return yintaisourceId;
    }

    public void setYintaisourceId(String yintaisourceId) {
        this.yintaisourceId = yintaisourceId;
    }

    public String getUserstate() {
        return userstate;
    }

    public void setUserstate(String userstate) {
        this.userstate = userstate;
    }


    public String getYtVipOpenID() {
        return ytVipOpenID;
    }

    public void setYtVipOpenID(String ytVipOpenID) {
        this.ytVipOpenID = ytVipOpenID;
    }

    public String getApptype() {
        return apptype;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public String getClientv() {
        return clientv;
    }

    public void setClientv(String clientv) {
        this.clientv = clientv;
    }

    public String getScreenHeigh() {
        return screenHeigh;
    }

    public void setScreenHeigh(String screenHeigh) {
        this.screenHeigh = screenHeigh;
    }

    public String getUguid() {
        return uguid;
    }

    public void setUguid(String uguid) {
        this.uguid = uguid;
    }

    public String getUserTokenId() {
        return userTokenId;
    }

    public void setUserTokenId(String userTokenId) {
        this.userTokenId = userTokenId;
    }

    public String getPartnerType() {
        return partnerType;
    }

    public void setPartnerType(String partnerType) {
        this.partnerType = partnerType;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
