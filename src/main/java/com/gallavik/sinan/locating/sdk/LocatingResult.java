/*
 * Value object for one position fix: coordinates, floor z, accuracy, orientation, weight w, d,
 * timestamp and online mode. It converts to a Parcel, a JSON string with short keys, a readable
 * line and a compact big-endian byte array. decode reverses encocde for floors that fit in a
 * short, while the Parcel form keeps z as an int. Results sort by descending w. The nested
 * LocatingBuildingsResult carries a building id with count, percent and level through a Parcel.
 */
package com.gallavik.sinan.locating.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.autonavi.indoor.locating.utils.MapLog;
import com.autonavi.indoor.locating.utils.MapUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single position fix. Field order differs between the Parcel form (accuracy, orientation, w) and
 * the byte form of decode/encocde (accuracy, w, orientation).
 */
public class LocatingResult implements Parcelable, Comparable<LocatingResult> {

    /**
     * Values for onlineMode. toString prints any other value as Unknown.
     */
    public static final int OFFLINE = 1;
    public static final int ONLINE = 2;

    public double x;
    public double y;
    public int z;
    public float accuracy;
    public float orientation;
    public float w;
    public int d;
    public long time;

    public int onlineMode;

    /**
     * Defaults to the origin, zero w and onlineMode 0, which toString prints as Unknown. time is
     * set to the current wall-clock time, and decode overwrites it for each record.
     */
    public LocatingResult() {
        x = 0.0;
        y = 0.0;
        z = 0;
        accuracy = 0.0f;
        orientation = 0.0f;
        w = 0.0f;
        time = System.currentTimeMillis();
        d = 0;
        onlineMode = 0;
    }

    /**
     * Higher w sorts first. Fractional differences such as w 0.9 and 0.2 order correctly.
     */
    public int compareTo(LocatingResult another) {
        // The arguments are swapped to give descending order. Float.compare ranks NaN above every
        // number, so a result whose w is NaN sorts first.
        return Float.compare(another.w, this.w);
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel. It delegates to the
     * package-private Parcel constructor.
     */
    public static final Creator<LocatingResult> CREATOR;

    static {
        CREATOR = new Creator<LocatingResult>() {
            @Override
            public LocatingResult createFromParcel(Parcel source) {
                return new LocatingResult(source);
            }

            @Override
            public LocatingResult[] newArray(int size) {
                return new LocatingResult[size];
            }
        };
    }

    /**
     * Must read in exactly the order writeToParcel writes: x, y, z, accuracy, orientation, w, time, d,
     * onlineMode.
     */
    LocatingResult(Parcel in) {
        this.x = in.readDouble();
        this.y = in.readDouble();
        this.z = in.readInt();
        this.accuracy = in.readFloat();
        this.orientation = in.readFloat();
        this.w = in.readFloat();
        this.time = in.readLong();
        this.d = in.readInt();
        this.onlineMode = in.readInt();
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(this.x);
        out.writeDouble(this.y);
        out.writeInt(this.z);
        out.writeFloat(this.accuracy);
        out.writeFloat(this.orientation);
        out.writeFloat(this.w);
        out.writeLong(this.time);
        out.writeInt(this.d);
        out.writeInt(this.onlineMode);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * DateFormat.format renders time in the device's default time zone, and the raw millisecond
     * value is appended again near the end.
     */
    public String toString() {
        String onlineFlag = this.onlineMode == ONLINE ? "Online" : (this.onlineMode == OFFLINE ? "Offline" : "Unknown");
        return DateFormat.format("yyyy-MM-dd HH:mm:ss", this.time).toString() + " Result: "
                + this.d + ", " + this.z + " Floor (" + this.x + "," + this.y + "), " + this.accuracy
                + ", " + this.orientation + ", " + this.w + ", " + this.time + ", " + onlineFlag;
    }

    /**
     * Keys are single letters: r is accuracy, a is orientation, t is time and o is onlineMode.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("x", this.x);
            json.put("y", this.y);
            json.put("z", this.z);
            json.put("r", this.accuracy);
            json.put("a", this.orientation);
            json.put("w", this.w);
            json.put("t", this.time);
            json.put("d", this.d);
            json.put("o", this.onlineMode);
        } catch (JSONException e) {
            // org.json rejects NaN and infinite numbers, so such a value stops the puts early and
            // the fields written before it are still returned.
            MapLog.logd(e);
        }
        return json.toString();
    }

    /**
     * Big-endian layout: an int count, then per record x, y (double), z (short), time (long), accuracy,
     * w, orientation (float), d, onlineMode (int). That is 46 bytes each. Truncated input ends in a
     * caught exception and returns the records read so far.
     */
    public static ArrayList<LocatingResult> decode(byte[] data) {
        ArrayList<LocatingResult> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        try {
            ByteBuffer buf = ByteBuffer.wrap(data);
            // A count of zero or less skips the loop and returns an empty list. A count larger
            // than the data holds ends in the caught underflow.
            int n = buf.getInt();
            for (int i = 0; i < n; i++) {
                LocatingResult locatingResult = new LocatingResult();
                locatingResult.x = buf.getDouble();
                locatingResult.y = buf.getDouble();
                // The short is sign-extended back to int, so negative floors survive the round
                // trip.
                locatingResult.z = buf.getShort();
                locatingResult.time = buf.getLong();
                locatingResult.accuracy = buf.getFloat();
                locatingResult.w = buf.getFloat();
                locatingResult.orientation = buf.getFloat();
                locatingResult.d = buf.getInt();
                locatingResult.onlineMode = buf.getInt();
                result.add(locatingResult);
            }
        } catch (Throwable e) {
            MapLog.logd(e);
        }
        return result;
    }

    public static byte[] encocde(ArrayList<LocatingResult> results) {
        // Sized at 48 bytes per record although 46 are written, which leaves slack at the end.
        // position() marks the real length, 4 + 46n, for example 96 of the 100 bytes allocated for
        // two results, and that length is what goes to MapUtils.copyOf.
        ByteBuffer byteBuffer = ByteBuffer.allocate((results.size() * 48) + 4);
        byteBuffer.putInt(results.size());
        Iterator<LocatingResult> iterator = results.iterator();
        while (iterator.hasNext()) {
            LocatingResult locatingResult = iterator.next();
            byteBuffer.putDouble(locatingResult.x);
            byteBuffer.putDouble(locatingResult.y);
            // Floors outside -32768..32767 wrap on this cast and decode to a different value.
            byteBuffer.putShort((short) locatingResult.z);
            byteBuffer.putLong(locatingResult.time);
            byteBuffer.putFloat(locatingResult.accuracy);
            byteBuffer.putFloat(locatingResult.w);
            byteBuffer.putFloat(locatingResult.orientation);
            byteBuffer.putInt(locatingResult.d);
            byteBuffer.putInt(locatingResult.onlineMode);
        }
        return MapUtils.copyOf(byteBuffer.array(), byteBuffer.position());
    }

    /**
     * Fields are package-private and default to an empty id and zeros.
     */
    public static class LocatingBuildingsResult implements Parcelable {
        String bid;
        int count;
        int percent;
        int level;

        LocatingBuildingsResult() {
            this.bid = "";
            this.count = 0;
            this.percent = 0;
            this.level = 0;
        }

        public static final Creator<LocatingBuildingsResult> CREATOR =
                new Creator<LocatingBuildingsResult>() {

            @Override
            public LocatingBuildingsResult createFromParcel(Parcel source) {
                return new LocatingBuildingsResult(source);
            }

            @Override
            public LocatingBuildingsResult[] newArray(int size) {
                return new LocatingBuildingsResult[size];
            }
        };

        public String toString() {
            return "Building: " + this.bid + ", Mac count: " + this.count + ", percent=" + this.percent + ", level=" + this.level;
        }

        /**
         * Reads bid, count, percent and level, the exact order writeToParcel writes them.
         */
        LocatingBuildingsResult(Parcel in) {
            this.bid = in.readString();
            this.count = in.readInt();
            this.percent = in.readInt();
            this.level = in.readInt();
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.bid);
            dest.writeInt(this.count);
            dest.writeInt(this.percent);
            dest.writeInt(this.level);
        }

        public int describeContents() {
            return 0;
        }
    }
}
