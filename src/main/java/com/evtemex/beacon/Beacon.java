/*
 * Holds one ranged beacon's identifiers, data fields, distance, signal values, address and type
 * code, and packs them into and out of a Parcel. The first three identifiers are read through
 * getId1 to getId3. The Parcel constructor must read the fields in the same order and with the
 * same counts that writeToParcel writes them. Builder hands out a Beacon whose fields subclasses
 * or same-package code fill in.
 */
package com.evtemex.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A beacon seen in a scan: its identifiers (UUID, major, minor), data fields, signal and address.
 */
public class Beacon implements Parcelable {

    /**
     * Position matters: index 0 is returned by getId1, 1 by getId2 and 2 by getId3.
     */
    protected List<Identifier> mIdentifiers = new ArrayList<Identifier>();
    protected List<Long> mDataFields = new ArrayList<Long>();
    /**
     * Boxed so that an unknown distance can stay null; writeValue and readValue carry the null
     * through the parcel.
     */
    protected Double mDistance;
    protected int mRssi;
    protected int mTxPower;
    protected String mBluetoothAddress;
    protected int mBeaconTypeCode;

    protected Beacon() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Beacon(Parcel in) {
        // Each list is preceded by its size, so the reader knows how many entries follow.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            mIdentifiers.add(Identifier.parse(in.readString()));
        }
        count = in.readInt();
        for (int i = 0; i < count; i++) {
            mDataFields.add(in.readLong());
        }
        mDistance = (Double) in.readValue(Double.class.getClassLoader());
        mRssi = in.readInt();
        mTxPower = in.readInt();
        mBluetoothAddress = in.readString();
        mBeaconTypeCode = in.readInt();
    }

    public Identifier getId1() {
        return getIdentifier(0);
    }

    public Identifier getId2() {
        return getIdentifier(1);
    }

    public Identifier getId3() {
        return getIdentifier(2);
    }

    private Identifier getIdentifier(int i) {
        // Asking past the end gives null instead of an exception, e.g. getId3 on a beacon holding
        // two identifiers.
        return mIdentifiers.size() > i ? mIdentifiers.get(i) : null;
    }

    public int getRssi() {
        return mRssi;
    }

    public int getTxPower() {
        return mTxPower;
    }

    public String getBluetoothAddress() {
        return mBluetoothAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mIdentifiers.size());
        for (Identifier id : mIdentifiers) {
            // Identifiers travel as their strings and are rebuilt with Identifier.parse when read
            // back.
            out.writeString(id == null ? null : id.toString());
        }
        out.writeInt(mDataFields.size());
        for (Long field : mDataFields) {
            out.writeLong(field);
        }
        out.writeValue(mDistance);
        out.writeInt(mRssi);
        out.writeInt(mTxPower);
        out.writeString(mBluetoothAddress);
        out.writeInt(mBeaconTypeCode);
    }

    /**
     * Builds a beacon; subclasses wrap the result of build() in their own beacon type.
     */
    public static class Builder {
        /**
         * Every build call returns this same instance.
         */
        protected Beacon beacon = new Beacon();

        public Beacon build() {
            return beacon;
        }
    }
}
