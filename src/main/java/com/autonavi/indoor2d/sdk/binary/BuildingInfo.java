/*
 * Holds a building's descriptive record: two ids, Chinese and English names, a default floor,
 * three byte flags, a type string, a center GeoPoint, and floor and vertex counts. It is a plain
 * container with a no-argument constructor, an all-fields constructor, and a getter and setter for
 * each field, and it does no validation. The public constants give the fixed lengths of its text
 * fields.
 */
package com.autonavi.indoor2d.sdk.binary;

/**
 * 建筑物信息
 */
public class BuildingInfo {

    public final static int CPID_LENGTH = 12;// 切换版唯一标识的长度
    /**
     * Fixed lengths for the id, the two names and the type, in the same role as CPID_LENGTH.
     */
    public final static int PID_LENGTH = 12;
    public final static int NAME_CN_LENGTH = 64;
    public final static int NAME_EN_LENGTH = 64;
    public final static int BUILDING_TYPE_LENGTH = 8;// 建筑物类型的长度

    private String mPId;// 唯一标识
    private String mCpId;// (新)唯一标识--切换版使用
    private String mNameCn;// 中文名称
    private String mNameEn;// 英文名称
    /**
     * A single signed byte, so it holds -128 to 127; a raw byte of 0xFF reads back as -1.
     */
    private byte mDefualtFloor;// 默认楼层
    /**
     * These three are stored as raw bytes, not booleans, and the getters return them unchanged.
     */
    private byte mLocation;// 是否存在地理位置
    private byte mPano;// 是否存在全景图
    private byte mRouting;// 是否支持寻路

    private String mBuildingtype = null;// 建筑物类型

    /**
     * Stays null under the no-argument constructor until setCenterPoint or the full constructor
     * supplies a point.
     */
    private GeoPoint mCenterPoint = null;// 建筑物的中心点

    /**
     * Both counts are stored as given; nothing here checks them against any list size.
     */
    private int mFloorNum;// 楼层个数
    private int mGeoPointsNum;// 顶点数

    public BuildingInfo() {
        super();
    }

    /**
     * The first four arguments are all Strings and the three flags after mDefualtFloor are all
     * bytes, so swapped arguments still compile.
     */
    public BuildingInfo(String mPId, String mCpId, String mNameCn,
            String mNameEn, byte mDefualtFloor, byte mLocation, byte mPano,
            byte mRouting, String mBuildingtype, GeoPoint mCenterPoint,
            int mFloorNum, int mGeoPointsNum) {
        super();
        this.mPId = mPId;
        this.mCpId = mCpId;
        this.mNameCn = mNameCn;
        this.mNameEn = mNameEn;
        this.mDefualtFloor = mDefualtFloor;
        this.mLocation = mLocation;
        this.mPano = mPano;
        this.mRouting = mRouting;
        this.mBuildingtype = mBuildingtype;
        this.mCenterPoint = mCenterPoint;
        this.mFloorNum = mFloorNum;
        this.mGeoPointsNum = mGeoPointsNum;
    }

    public String getPId() {
        return mPId;
    }

    public void setPId(String mPId) {
        this.mPId = mPId;
    }

    public String getCpId() {
        return mCpId;
    }

    public void setCpId(String mCpId) {
        this.mCpId = mCpId;
    }

    public String getNameCn() {
        return mNameCn;
    }

    public void setNameCn(String mNameCn) {
        this.mNameCn = mNameCn;
    }

    public String getNameEn() {
        return mNameEn;
    }

    public void setNameEn(String mNameEn) {
        this.mNameEn = mNameEn;
    }

    public byte getDefualtFloor() {
        return mDefualtFloor;
    }

    public void setDefualtFloor(byte mDefualtFloor) {
        this.mDefualtFloor = mDefualtFloor;
    }

    public byte getLocation() {
        return mLocation;
    }

    public void setLocation(byte mLocation) {
        this.mLocation = mLocation;
    }

    public byte getPano() {
        return mPano;
    }

    public void setPano(byte mPano) {
        this.mPano = mPano;
    }

    public byte getRouting() {
        return mRouting;
    }

    public void setRouting(byte mRouting) {
        this.mRouting = mRouting;
    }

    public String getBuildingtype() {
        return mBuildingtype;
    }

    public void setBuildingtype(String mBuildingtype) {
        this.mBuildingtype = mBuildingtype;
    }

    public GeoPoint getCenterPoint() {
        return mCenterPoint;
    }

    public void setCenterPoint(GeoPoint mCenterPoint) {
        this.mCenterPoint = mCenterPoint;
    }

    public int getFloorNum() {
        return mFloorNum;
    }

    public void setFloorNum(int mFloorNum) {
        this.mFloorNum = mFloorNum;
    }

    public int getGeoPointsNum() {
        return mGeoPointsNum;
    }

    public void setGeoPointsNum(int mGeoPointsNum) {
        this.mGeoPointsNum = mGeoPointsNum;
    }

}
