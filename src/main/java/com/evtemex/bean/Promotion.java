/*
 * Holds one promotion's status code, seven message strings and a list of Brand entries, and
 * supports both Java serialization and Android parceling. Parceling is written by hand:
 * writeToParcel and the CREATOR write and read fields in one fixed sequence. The nested Brand
 * parcels only its name.
 */
package com.evtemex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class Promotion implements Serializable, Parcelable {
    public int promotion_status;
    public String promotion_nummsg;
    public String promotion_typemsg;
    public String promotion_roadmsg;
    public String promotion_timemsg;
    public String promotion_openmsg;
    public String promotion_ordernummsg;
    public String promotion_activitymsg;

    public ArrayList<Brand> brandList;

    public static class Brand implements Serializable, Parcelable {
        public String name;

        /**
         * Brand's own CREATOR lets a Brand be read back from a parcel on its own, rebuilt from its
         * single name string.
         */
        public static final Parcelable.Creator<Brand> CREATOR = new Creator<Brand>() {

            @Override
            public Brand[] newArray(int size) {
                return new Brand[size];
            }

            @Override
            public Brand createFromParcel(Parcel source) {

                // name is the only state Brand has, so one readString restores it fully.
                Brand paymoth = new Brand();
                paymoth.name = source.readString();
                return paymoth;
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);

        }
    };

    /**
     * Reads the seven strings first and promotion_status last, matching writeToParcel. Any new
     * field must go at the same position on both sides.
     */
    public static final Parcelable.Creator<Promotion> CREATOR = new Creator<Promotion>() {

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }

        @Override
        public Promotion createFromParcel(Parcel source) {

            Promotion paymoth = new Promotion();
            paymoth.promotion_nummsg = source.readString();
            paymoth.promotion_typemsg = source.readString();
            paymoth.promotion_roadmsg = source.readString();
            paymoth.promotion_timemsg = source.readString();

            paymoth.promotion_openmsg = source.readString();
            paymoth.promotion_ordernummsg = source.readString();
            paymoth.promotion_activitymsg = source.readString();
            paymoth.promotion_status = source.readInt();
            return paymoth;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * promotion_status is declared first but written last. What must match createFromParcel is the
     * parcel order, not the declaration order.
     */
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

}
