/*
 * Holds one coupon's display texts and status, and can be passed between Android components as a
 * Parcelable or Serializable. writeToParcel writes the seven message strings and then the status
 * int, and CREATOR reads them back in that same order, so the two lists must change together.
 * Brand is a nested Parcelable that carries only a name string, with its own matching write and
 * read pair.
 */
package com.evtemex.module.promotion.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponBean implements Serializable,Parcelable{
	private static final long serialVersionUID = -5675037205100460812L;
	
	public String promotion_nummsg;
	public String promotion_typemsg;
	public String promotion_roadmsg;
	public String promotion_timemsg;
	public String promotion_openmsg;	
	public String promotion_ordernummsg;
	public String promotion_activitymsg;	
	public int promotion_status;	
	public ArrayList<Brand> brandList;
	

	public static class Brand implements Serializable,Parcelable{
		private static final long serialVersionUID = 9219650841572882731L;
		
		public String name;

		@Override
		public int describeContents() {
			return 0;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(name);
		}
		
		public static final Parcelable.Creator<Brand> CREATOR = new Parcelable.Creator<Brand>() {
			public Brand createFromParcel(Parcel source) {
				Brand bean = new Brand();
				bean.name = source.readString();
				return bean;
			}
			public Brand[] newArray(int size) {
				return new Brand[size];
			}
		};
		
		
	};

	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(promotion_nummsg);
		dest.writeString(promotion_typemsg);
		dest.writeString(promotion_roadmsg);
		dest.writeString(promotion_timemsg);
		dest.writeString(promotion_openmsg);
		dest.writeString(promotion_ordernummsg);
		dest.writeString(promotion_activitymsg);
		dest.writeInt(promotion_status);
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel wrote them; if one side is reordered without
	 * the other, values land in the wrong fields.
	 */
	public static final Parcelable.Creator<CouponBean> CREATOR = new Parcelable.Creator<CouponBean>() {
		public CouponBean createFromParcel(Parcel source) {
			CouponBean bean = new CouponBean();
			bean.promotion_nummsg = source.readString();
			bean.promotion_typemsg = source.readString();
			bean.promotion_roadmsg = source.readString();
			bean.promotion_timemsg = source.readString();
			bean.promotion_openmsg = source.readString();
			bean.promotion_ordernummsg = source.readString();
			bean.promotion_activitymsg = source.readString();
			bean.promotion_status = source.readInt();
			return bean;
		}
		public CouponBean[] newArray(int size) {
			return new CouponBean[size];
		}
	};
	

	
}
