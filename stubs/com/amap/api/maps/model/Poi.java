package com.amap.api.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the AMap SDK's Poi (not served by any registry): a named point on the map.
 */
public class Poi implements Parcelable {
    private final String name;
    private final LatLng coordinate;

    public Poi(String name, LatLng coordinate) {
        this.name = name;
        this.coordinate = coordinate;
    }

    public String getName() {
        return name;
    }

    public LatLng getCoordinate() {
        return coordinate;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Poi)) {
            return false;
        }
        Poi other = (Poi) o;
        return (name == null ? other.name == null : name.equals(other.name))
                && (coordinate == null ? other.coordinate == null : coordinate.equals(other.coordinate));
    }

    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + (coordinate == null ? 0 : coordinate.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeParcelable(coordinate, flags);
    }

    public static final Creator<Poi> CREATOR = new Creator<Poi>() {
        @Override
        public Poi createFromParcel(Parcel in) {
            return new Poi(in.readString(), (LatLng) in.readParcelable(LatLng.class.getClassLoader()));
        }

        @Override
        public Poi[] newArray(int size) {
            return new Poi[size];
        }
    };
}
