/*
 * Carries one payment method between screens as a Parcelable. The Parcel constructor and
 * writeToParcel must read and write the three strings in the same order; a new field has to be
 * added to both at the same position, or values shift into the wrong fields.
 */
package com.evtemex.module.paychoice.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One payment method: its code, name and icon URL. It can be passed in a Parcel.
 */
public class PayBean implements Parcelable {
    private String paymodecode;
    private String paymentname;
    private String imageurl;

    public String getPaymodecode() {
        return paymodecode;
    }

    public void setPaymodecode(String paymodecode) {
        this.paymodecode = paymodecode;
    }

    public String getPaymentname() {
        return paymentname;
    }

    public void setPaymentname(String paymentname) {
        this.paymentname = paymentname;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public PayBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public PayBean(Parcel source) {
        this.paymodecode = source.readString();
        this.paymentname = source.readString();
        this.imageurl = source.readString();
    }

    /**
     * 0 because the bean holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymodecode);
        dest.writeString(paymentname);
        dest.writeString(imageurl);
    }

    /**
     * Android looks this static field up by the name CREATOR to rebuild the bean from a Parcel;
     * newArray creates arrays of the right type.
     */
    public static final Parcelable.Creator<PayBean> CREATOR = new Parcelable.Creator<PayBean>() {
        @Override
        public PayBean[] newArray(int size) {
            return new PayBean[size];
        }

        @Override
        public PayBean createFromParcel(Parcel source) {
            return new PayBean(source);
        }
    };
}
