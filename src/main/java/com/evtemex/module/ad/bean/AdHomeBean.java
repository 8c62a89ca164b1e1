/*
 * Holds one home-screen ad (image address, id, jump address and the daily pop-up interval) and
 * carries it between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the four fields in the same order, and CREATOR uses that constructor to rebuild
 * instances.
 */
package com.evtemex.module.ad.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AdHomeBean implements Parcelable {

	/**
	 * 广告图片地址
	 */
	private String adimg;

	/**
	 * 广告id
	 */
	private String adid;

	/**
	 * 广告跳转地址
	 */
	private String adgotourl;

	/**
	 * 每天广告弹出时间间隔
	 */
	private long spacetime;

	public AdHomeBean() {

	}

	public String getAdid() {
		return adid;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}

	public String getAdimg() {
		return adimg;
	}

	public void setAdimg(String adimg) {
		this.adimg = adimg;
	}

	public String getAdgotourl() {
		return adgotourl;
	}

	public void setAdgotourl(String adgotourl) {
		this.adgotourl = adgotourl;
	}

	public long getSpacetime() {
		return spacetime;
	}

	public void setSpacetime(long spacetime) {
		this.spacetime = spacetime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes adimg, adid, adgotourl, then spacetime. The Parcel constructor must read them in
	 * exactly this order, or the values land in the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(adimg);
		dest.writeString(adid);
		dest.writeString(adgotourl);
		dest.writeLong(spacetime);
	}

	public AdHomeBean(Parcel parcel) {
		adimg = parcel.readString();
		adid = parcel.readString();
		adgotourl = parcel.readString();
		spacetime = parcel.readLong();
	}

	/**
	 * Parcelable requires this field; the system uses it to rebuild single beans and typed arrays.
	 */
	public static final Parcelable.Creator<AdHomeBean> CREATOR = new Parcelable.Creator<AdHomeBean>() {

		@Override
		public AdHomeBean createFromParcel(Parcel source) {
			return new AdHomeBean(source);
		}

		@Override
		public AdHomeBean[] newArray(int size) {
			return new AdHomeBean[size];
		}
	};

}
