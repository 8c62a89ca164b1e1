/*
 * A parking coupon that can travel as an Android Parcelable as well as being Serializable.
 * writeToParcel and the protected Parcel constructor must keep the same field order and types,
 * because a Parcel is read back by position. CREATOR routes createFromParcel and newArray to
 * helper methods that call that constructor or allocate an array.
 */
package com.evtemex.business.datatype;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class ParkingCouponInfo implements Parcelable, Keep, Serializable {
	public String logo;
	public String validDate;
	public String source;
	public boolean avaliable;
	public boolean checked;
	public long discountValue;
	public String discountValueStr;
	public long snapshopID;
	public long instanceID;
	public long rightsID;

	public ParkingCouponInfo() {
	}

	public static final Parcelable.Creator<ParkingCouponInfo> CREATOR = new Parcelable.Creator<ParkingCouponInfo>() {
		public ParkingCouponInfo createCoupon(Parcel source) {
			return new ParkingCouponInfo(source);
		}

		@Override
		public ParkingCouponInfo createFromParcel(Parcel source) {
			return createCoupon(source);
		}

		@Override
		public ParkingCouponInfo[] newArray(int size) {
			return createCouponArray(size);
		}

		public ParkingCouponInfo[] createCouponArray(int size) {
			return new ParkingCouponInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(logo);
		dest.writeString(validDate);
		dest.writeString(source);
		// Each boolean is written as one byte, 1 for true and 0 for false. The constructor reads
		// any non-zero byte back as true.
		dest.writeByte(avaliable ? (byte) 1 : (byte) 0);
		dest.writeByte(checked ? (byte) 1 : (byte) 0);
		dest.writeLong(discountValue);
		dest.writeString(discountValueStr);
		dest.writeLong(snapshopID);
		dest.writeLong(instanceID);
		dest.writeLong(rightsID);
	}

	/**
	 * Reads in exactly the order writeToParcel writes. A new field must be added at the same
	 * position in both methods, or every later value is misread.
	 */
	protected ParkingCouponInfo(Parcel in) {
		logo = in.readString();
		validDate = in.readString();
		source = in.readString();
		avaliable = in.readByte() == 0 ? false : true;
		checked = in.readByte() == 0 ? false : true;
		discountValue = in.readLong();
		discountValueStr = in.readString();
		snapshopID = in.readLong();
		instanceID = in.readLong();
		rightsID = in.readLong();
	}

}
