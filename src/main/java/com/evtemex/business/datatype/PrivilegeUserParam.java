/*
 * Holds the query for the privilege list: city, position, mall, user and paging window, each read
 * and written through plain accessors without checks.
 */
package com.evtemex.business.datatype;

/**
 * 我的特权列表请求参数
 */
public class PrivilegeUserParam {
    private String cityCode;
    /** 经度 */
    private String posX;
    /** 纬度 */
    private String posY;
    /**
     * Nothing in this class assigns mallId, so it stays 0 here.
     */
    private long mallId;
    /** 分页起点 */
    private int start;
    /** 每页条数 */
    private int length;
    private long userId;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getPosX() {
        return posX;
    }

    public void setPosX(String posX) {
        this.posX = posX;
    }

    public String getPosY() {
        return posY;
    }

    public void setPosY(String posY) {
        this.posY = posY;
    }

    public long getMallId() {
        return mallId;
    }

    /**
     * Paging values are returned as set, with no range check, so negative numbers pass through.
     */
    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
