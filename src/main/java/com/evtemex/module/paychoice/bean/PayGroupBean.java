/*
 * Groups payment options under a name and id, and supplies its name as the list title through
 * IPayChoiceItem. The group can be passed between Android components as a Parcelable.
 * writeToParcel writes the name, then the id, then the payment list, and the Parcel constructor
 * reads them back in that same order. CREATOR rebuilds instances through that constructor.
 */
package com.evtemex.module.paychoice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PayGroupBean implements Parcelable, IPayChoiceItem {
    private String gname;
    private String gid;
    private ArrayList<PayBean> payment;

    /**
     * The group name doubles as the title shown in the choice list.
     */
    public String getTitle() {
        return gname;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public ArrayList<PayBean> getPayment() {
        return payment;
    }

    public void setPayment(ArrayList<PayBean> payment) {
        this.payment = payment;
    }

    public PayGroupBean() {

    }

    public PayGroupBean(Parcel source) {
        this.gname = source.readString();
        this.gid = source.readString();
        // PayBean's class loader is passed so that the list's PayBean elements can be rebuilt. The
        // read order must match writeToParcel exactly, or the fields would receive each other's
        // values.
        this.payment = source.readArrayList(PayBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gname);
        dest.writeString(gid);
        dest.writeList(payment);
    }

    public static final Parcelable.Creator<PayGroupBean> CREATOR = new Parcelable.Creator<PayGroupBean>() {
        @Override
        public PayGroupBean[] newArray(int size) {
            return new PayGroupBean[size];
        }

        @Override
        public PayGroupBean createFromParcel(Parcel source) {
            return new PayGroupBean(source);
        }
    };
}
