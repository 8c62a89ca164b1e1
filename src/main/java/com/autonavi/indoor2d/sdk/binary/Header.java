/*
 * Holds the decoded file header: a version, a data structure version, a floor count, a data length
 * and a reserve length. Each is an int with its own getter and setter.
 */
package com.autonavi.indoor2d.sdk.binary;

/**
 * 文件头
 */
public class Header {

    /**
     * Named values 1 to 3 for the structure version; the setters accept any int, so other values
     * can be stored.
     */
    public static final int DATA_STRUCT_VERSION_1 = 1;
    public static final int DATA_STRUCT_VERSION_2 = 2;
    public static final int DATA_STRUCT_VERSION_3 = 3;

    private int mVersion;// 版本号
    private int mStructVersion;// 数据结构版本号
    private int mFloorNum;
    private int mLength;// 数据长度
    private int mReserveLength;

    /**
     * All five arguments are ints, so the order (version, struct version, floor count, length,
     * reserve length) is the only guard against mixing them up.
     */
    public Header(int mVersion, int mStructVersion, int mFloorNum,
            int mLength, int mReserveLength) {
        super();
        this.mVersion = mVersion;
        this.mStructVersion = mStructVersion;
        this.mFloorNum = mFloorNum;
        this.mLength = mLength;
        this.mReserveLength = mReserveLength;
    }

    public Header() {
        super();
    }

    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int mVersion) {
        this.mVersion = mVersion;
    }

    public int getStructVersion() {
        return mStructVersion;
    }

    public void setStructVersion(int mStructVersion) {
        this.mStructVersion = mStructVersion;
    }

    public int getFloorNum() {
        return mFloorNum;
    }

    public void setFloorNum(int mFloorNum) {
        this.mFloorNum = mFloorNum;
    }

    public int getLength() {
        return mLength;
    }

    public void setLength(int mLength) {
        this.mLength = mLength;
    }

    public int getReserveLength() {
        return mReserveLength;
    }

    public void setReserveLength(int mReserveLength) {
        this.mReserveLength = mReserveLength;
    }

}
