/*
 * Pairs a MAC id with its raw fingerprint bytes so the pair can travel in a Parcel. It is written
 * as id, then length, then bytes.
 */
package com.autonavi.indoor.locating.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 指纹库数据
 */
public class FingerprintData implements Parcelable {
    public String mID;		//mac地址
    public byte[] mData;	//指纹数据

    public FingerprintData(String id) {
        this.mID = id;
    }

    public FingerprintData(String id, byte[] data) {
        this.mID = id;
        this.mData = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.mID);
        parcel.writeInt(this.mData.length);
        parcel.writeByteArray(this.mData);
    }

    /**
     * Reads fields in write order; the stored length sizes the array before readByteArray fills
     * it, and the two lengths must match.
     */
    FingerprintData(Parcel in) {
        this.mID = in.readString();
        int dataLength = in.readInt();
        this.mData = new byte[dataLength];
        in.readByteArray(mData);
    }

    public static final Parcelable.Creator<FingerprintData> CREATOR = new Parcelable.Creator<FingerprintData>() {
        public FingerprintData createFromParcel(Parcel in) {
            return new FingerprintData(in);
        }

        public FingerprintData[] newArray(int size) {
            return new FingerprintData[size];
        }
    };
}
