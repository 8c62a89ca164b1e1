/*
 * Beacon subtype that reads its first data field as the manufacturer reserved value. It is built
 * by wrapping an ordinary Beacon from the parent builder, and it parcels exactly like Beacon
 * because writing and reading both defer to the superclass.
 */
package com.evtemex.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A beacon whose first data field holds the manufacturer reserved value.
 */
public class AliXBeacon extends Beacon {
    @SuppressWarnings("unused")
    private static final String TAG = "AliXBeacon";

    /**
     * Takes over the given beacon's fields by assignment, so object fields such as the data-field
     * list are shared with that beacon, not copied.
     */
    protected AliXBeacon(Beacon beacon) {
        mBluetoothAddress = beacon.mBluetoothAddress;
        mIdentifiers = beacon.mIdentifiers;
        mBeaconTypeCode = beacon.mBeaconTypeCode;
        mDataFields = beacon.mDataFields;
        mDistance = beacon.mDistance;
        mRssi = beacon.mRssi;
        mTxPower = beacon.mTxPower;
    }

    protected AliXBeacon() {
    }

    public int getMfgReserved() {
        // Reads index 0 and narrows the stored long to int, keeping the low 32 bits; the list must
        // hold at least one field.
        return mDataFields.get(0).intValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
    }

    protected AliXBeacon(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<AliXBeacon> CREATOR = new Parcelable.Creator() {
        @Override
        public AliXBeacon createFromParcel(Parcel in) {
            return createBeacon(in);
        }

        @Override
        public AliXBeacon[] newArray(int size) {
            return createBeaconArray(size);
        }

        public AliXBeacon createBeacon(Parcel in) {
            return new AliXBeacon(in);
        }

        public AliXBeacon[] createBeaconArray(int size) {
            return new AliXBeacon[size];
        }
    };

    public static class Builder extends Beacon.Builder {

        @Override
        public Beacon build() {
            return new AliXBeacon(super.build());
        }

        /**
         * Sets the data fields of the beacon being built to the single given value.
         *
         * @param value value of the data field
         * @return this Builder instance for further chaining.
         */
        public Builder addDataField(int value) {
            // Leaves exactly one field: an empty list is reused and a non-empty one is swapped for
            // a fresh list, so [5, 7] followed by addDataField(3) gives [3].
            if (beacon.mDataFields.size() != 0) {
                beacon.mDataFields = new ArrayList<Long>();
            }

            beacon.mDataFields.add((long) value);
            return this;
        }
    }
}
