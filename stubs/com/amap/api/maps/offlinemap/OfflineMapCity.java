package com.amap.api.maps.offlinemap;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the AMap SDK's OfflineMapCity (not served by any registry): one city's offline map.
 */
public class OfflineMapCity implements Parcelable {
    private String name;
    private String adcode;
    private String url;
    private String version;
    private int state;

    public OfflineMapCity(String name, String adcode, String url, String version) {
        this.name = name;
        this.adcode = adcode;
        this.url = url;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getAdcode() {
        return adcode;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(adcode);
        dest.writeString(url);
        dest.writeString(version);
        dest.writeInt(state);
    }

    public static final Creator<OfflineMapCity> CREATOR = new Creator<OfflineMapCity>() {
        @Override
        public OfflineMapCity createFromParcel(Parcel in) {
            OfflineMapCity city = new OfflineMapCity(in.readString(), in.readString(), in.readString(), in.readString());
            city.state = in.readInt();
            return city;
        }

        @Override
        public OfflineMapCity[] newArray(int size) {
            return new OfflineMapCity[size];
        }
    };
}
