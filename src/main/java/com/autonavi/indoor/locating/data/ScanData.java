/*
 * Holds one scanned WiFi or beacon reading: device type, id, RSSI and creation time in wall-clock
 * milliseconds. It can be built from raw values, from an Android WiFi ScanResult, by copying, or
 * from a Parcel, and it is written back in the same field order it is read.
 */
package com.autonavi.indoor.locating.data;

import android.net.wifi.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述扫描到的一个数据实体
 */
public class ScanData implements Parcelable {
    /**
     * BuildingData.getNotDownloaded uses the same codes, 0 for WiFi and 1 for BLE.
     */
    public static final byte DEVICE_WIFI = 0;
    public static final byte DEVICE_BEACON = 1;

    public byte mDeviceType = DEVICE_WIFI;
    public String mID = "";
    public int mRSSI;
    /**
     * Set at construction to System.currentTimeMillis(); equals ignores it.
     */
    long mTimestamp;

    public ScanData(byte deviceType, String id, int rssi) {
        this.mDeviceType = deviceType;
        this.mID = id;
        this.mRSSI = rssi;
        this.mTimestamp = System.currentTimeMillis();
    }

    public ScanData(ScanResult wifiScanResult) {
        // parse the wifi scanResult
        this.mDeviceType = DEVICE_WIFI;
        // The BSSID is normalized with colons turned into underscores and letters uppercased, so
        // "aa:bb:cc:01:02:03" becomes "AA_BB_CC_01_02_03"; BuildingData looks ids up by exact
        // string.
        this.mID = wifiScanResult.BSSID;
        this.mID = mID.replace(':', '_');
        this.mID = mID.toUpperCase();
        this.mRSSI = wifiScanResult.level;
        this.mTimestamp = System.currentTimeMillis();
    }

    ScanData(ScanData data) {
        this.mDeviceType = data.mDeviceType;
        this.mID = data.mID;
        this.mRSSI = data.mRSSI;
        this.mTimestamp = data.mTimestamp;
    }

    /**
     * An overload, not an override of equals(Object), so collections do not call it; it compares
     * id, RSSI and type.
     */
    boolean equals(ScanData other) {
        if (other == null)
            return false;

        if (!(other.mID == null ? this.mID == null : other.mID.equals(this.mID)))
            return false;
        if (!(other.mRSSI == this.mRSSI))
            return false;
        if (!(other.mDeviceType == this.mDeviceType))
            return false;

        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte(this.mDeviceType);
        parcel.writeString(this.mID);
        parcel.writeInt(this.mRSSI);
        parcel.writeLong(this.mTimestamp);
    }

    /**
     * Reads fields in the order writeToParcel writes them: type, id, RSSI, timestamp.
     */
    ScanData(Parcel in) {
        this.mDeviceType = in.readByte();
        this.mID = in.readString();
        this.mRSSI = in.readInt();
        this.mTimestamp = in.readLong();
    }

    public static final Parcelable.Creator<ScanData> CREATOR = new Parcelable.Creator<ScanData>() {
        public ScanData createFromParcel(Parcel in) {
            return new ScanData(in);
        }

        public ScanData[] newArray(int size) {
            return new ScanData[size];
        }
    };

    @Override
    public String toString() {
        // For example, ("AA_BB", -60).
        return "(\"" + mID + "\", " + mRSSI + ")";
    }
}
