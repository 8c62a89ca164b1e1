/*
 * Carries a client device's OS, screen size, client and OS versions, device name, carrier,
 * hardware ids, push registration id and three tracing or source ids, and is the type that
 * UserFacade.reportDeviceData accepts. The fields are package-private, so code outside
 * com.evtemex.user.dto works through the getter and setter pairs. These pairs store and return
 * values unchanged, with no validation. Strings that are never set stay null and screen sizes stay
 * 0.
 */
package com.evtemex.user.dto;

public class DeviceDTO {

    String os  ;//操作系统

    /**
     * Width and height are independent ints, and nothing ties them to a unit or rejects zero or
     * negative values.
     */
    int screenwidth;//	int	屏幕宽度大小
    int screenheight;//int	屏幕高度大小
    String client_v;//String	软件客户端版本
    String osversion ;//String	操作系统版本
    String devicename;//String	设备名称
    String carrier ;//String	运营商编码

    String imei;// String	硬件Imei号
    String macid  ;//String	硬件mac地址

    String registrationId;//String	推送的设备号

    /**
     * traceId, yintaisourceId and sourceId are three separate fields, and setting one leaves the
     * others untouched.
     */
    String traceId;//追踪ID
    String yintaisourceId;//来源ID

    String sourceId;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getYintaisourceId() {
        return yintaisourceId;
    }

    public void setYintaisourceId(String yintaisourceId) {
        this.yintaisourceId = yintaisourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public int getScreenwidth() {
        return screenwidth;
    }

    public void setScreenwidth(int screenwidth) {
        this.screenwidth = screenwidth;
    }

    public int getScreenheight() {
        return screenheight;
    }

    public void setScreenheight(int screenheight) {
        this.screenheight = screenheight;
    }

    /**
     * The accessor names keep the field's underscore, so callers use getClient_v and setClient_v.
     */
    public String getClient_v() {
        return client_v;
    }

    public void setClient_v(String client_v) {
        this.client_v = client_v;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMacid() {
        return macid;
    }

    public void setMacid(String macid) {
        this.macid = macid;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }
}
