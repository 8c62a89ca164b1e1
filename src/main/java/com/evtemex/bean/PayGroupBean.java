/*
 * Describes one payment group (a name, an id and a list of PayBean entries). It is shown as a
 * choice through getTitle and can be passed between Android components as a Parcelable.
 */
package com.evtemex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 支付 分组 Bean
 */
public class PayGroupBean implements Parcelable, IPayChoiceItem {

    private String gname;// 组名
    private String gid;// 组号
    private ArrayList<PayBean> payment;// 组包含的支付方式

    @Override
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
        super();
    }

    // -- Parcelable接口相关实现
    public PayGroupBean(Parcel in) {
        // Reads the fields in exactly the order writeToParcel writes them: gname, gid, then
        // payment. Changing one order without the other mixes up the values.
        gname = in.readString();
        gid = in.readString();
        // PayBean's class loader lets the parcel rebuild the list elements. A list written as null
        // comes back as null.
        payment = in.readArrayList(PayBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(gname);
        out.writeString(gid);
        out.writeList(payment);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild PayGroupBean objects from a
     * Parcel.
     */
    public static final Parcelable.Creator<PayGroupBean> CREATOR = new Parcelable.Creator<PayGroupBean>() {
        public PayGroupBean createFromParcel(Parcel source) {
            return new PayGroupBean(source);
        }

        public PayGroupBean[] newArray(int size) {
            return new PayGroupBean[size];
        }
    };
}
