package com.amap.api.maps.offlinemap;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Stand-in for the AMap SDK's OfflineMapProvince (not served by any registry): one province's
 * offline map and its cities.
 */
public class OfflineMapProvince implements Parcelable {
    private String name;
    private String provinceCode;
    private String url;
    private String version;
    private int state;
    private ArrayList<OfflineMapCity> cityList = new ArrayList<OfflineMapCity>();

    public OfflineMapProvince(String name, String provinceCode, String url, String version) {
        this.name = name;
        this.provinceCode = provinceCode;
        this.url = url;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public ArrayList<OfflineMapCity> getCityList() {
        return cityList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(provinceCode);
        dest.writeString(url);
        dest.writeString(version);
        dest.writeInt(state);
        dest.writeTypedList(cityList);
    }

    public static final Creator<OfflineMapProvince> CREATOR = new Creator<OfflineMapProvince>() {
        @Override
        public OfflineMapProvince createFromParcel(Parcel in) {
            OfflineMapProvince p = new OfflineMapProvince(in.readString(), in.readString(), in.readString(), in.readString());
            p.state = in.readInt();
            in.readTypedList(p.cityList, OfflineMapCity.CREATOR);
            return p;
        }

        @Override
        public OfflineMapProvince[] newArray(int size) {
            return new OfflineMapProvince[size];
        }
    };
}
