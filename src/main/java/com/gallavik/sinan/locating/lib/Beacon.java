/*
 * Holds one iBeacon-style sighting that can travel through a Parcel. Only RSSI can change after
 * construction. Equality compares only major, minor and UUID, so two sightings of one beacon with
 * different MAC, RSSI or time are equal. Distance, Proximity and cachedDistance are not written to
 * the Parcel, so a copy rebuilt from one starts with them unset or null.
 */
package com.gallavik.sinan.locating.lib;

import android.os.Parcel;
import android.os.Parcelable;

public class Beacon implements Parcelable {

	private final String UUID;
	private final String Name;
	private final String MacAddress;
	private final int Major;
	private final int Minor;
	private final int MeasuredPower;
	private final long Timestamp;
	private int RSSI;
	protected Double Distance;
	protected Integer Proximity;
	protected Double cachedDistance = null;

	private Beacon(Parcel in) {
		UUID = in.readString();
		Name = in.readString();
		MacAddress = in.readString();
		Major = in.readInt();
		Minor = in.readInt();
		MeasuredPower = in.readInt();
		// The read order must match writeToParcel exactly: UUID, Name, MacAddress, Major, Minor,
		// MeasuredPower, RSSI, Timestamp. Any mismatch shifts every later field.
		RSSI = in.readInt();
		Timestamp = in.readLong();
	}

	public Beacon(String uuid, String name, String macAddress, int major, int minor, int measuredPower, int rssi, long timestamp) {
		UUID = uuid;
		Name = name;
		MacAddress = macAddress;
		Major = major;
		Minor = minor;
		MeasuredPower = measuredPower;
		RSSI = rssi;
		Timestamp = timestamp;
	}

	public static final Creator<Beacon> CREATOR = new Creator<Beacon>() {
		@Override
		public Beacon createFromParcel(Parcel in) {
			return new Beacon(in);
		}

		@Override
		public Beacon[] newArray(int size) {
			return new Beacon[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		Beacon beacon = (Beacon) o;
		// The UUID of this beacon must be non-null, since equals is called on it.
		return getMajor() == beacon.getMajor() && getMinor() == beacon.getMinor() && getUUID().equals(beacon.getUUID());
	}

	public String getMacAddress() {
		return MacAddress;
	}

	public int getMajor() {
		return Major;
	}

	public int getMeasuredPower() {
		return MeasuredPower;
	}

	public int getMinor() {
		return Minor;
	}

	public String getName() {
		return Name;
	}

	public String getUUID() {
		return UUID;
	}

	public int getRSSI() {
		return RSSI;
	}

	public long getTimestamp() {
		return Timestamp;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(UUID);
		dest.writeString(Name);
		dest.writeString(MacAddress);
		dest.writeInt(Major);
		dest.writeInt(Minor);
		dest.writeInt(MeasuredPower);
		dest.writeInt(RSSI);
		dest.writeLong(Timestamp);
	}

	public void setRSSI(int RSSI) {
		this.RSSI = RSSI;
		// Clearing Distance marks any value derived from the previous RSSI as stale.
		Distance = null;
	}

}
