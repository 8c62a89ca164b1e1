package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's BusPath (not served by any registry): a bus route made of
 * steps. It goes into intents, so it is parcelled with all its steps.
 */
public class BusPath extends Path implements Parcelable {
    /**
     * Unlike the SDK's BusPath, this stub keeps no fare, night-bus flag or bus distance, only the
     * distance, duration, walk distance and steps.
     */
    private final float walkDistance;
    private final List<BusStep> steps;

    public BusPath(float distance, long duration, float walkDistance, List<BusStep> steps) {
        super(distance, duration);
        this.walkDistance = walkDistance;
        this.steps = steps;
    }

    public float getWalkDistance() {
        return walkDistance;
    }

    public List<BusStep> getSteps() {
        return steps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(getDistance());
        dest.writeLong(getDuration());
        dest.writeFloat(walkDistance);
        dest.writeInt(steps == null ? -1 : steps.size());
        if (steps != null) {
            for (BusStep step : steps) {
                RouteBusWalkItem walk = step.getWalk();
                dest.writeInt(walk == null ? 0 : 1);
                if (walk != null) {
                    dest.writeFloat(walk.getDistance());
                    dest.writeLong(walk.getDuration());
                    dest.writeList(walk.getSteps());
                    dest.writeParcelable(walk.getOrigin(), flags);
                    dest.writeParcelable(walk.getDestination(), flags);
                }
                RouteBusLineItem line = step.getBusLine();
                dest.writeInt(line == null ? 0 : 1);
                if (line != null) {
                    dest.writeString(line.getBusLineName());
                    List<BusStationItem> stations = new ArrayList<BusStationItem>();
                    stations.add(line.getDepartureBusStation());
                    stations.add(line.getArrivalBusStation());
                    if (line.getPassStations() != null) {
                        stations.addAll(line.getPassStations());
                    }
                    dest.writeInt(line.getPassStations() == null ? -1 : line.getPassStations().size());
                    for (BusStationItem station : stations) {
                        dest.writeInt(station == null ? 0 : 1);
                        if (station != null) {
                            dest.writeString(station.getBusStationName());
                            dest.writeParcelable(station.getLatLonPoint(), flags);
                        }
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static BusPath readFromParcel(Parcel in) {
        ClassLoader loader = BusPath.class.getClassLoader();
        float distance = in.readFloat();
        long duration = in.readLong();
        float walkDistance = in.readFloat();
        int count = in.readInt();
        List<BusStep> steps = count < 0 ? null : new ArrayList<BusStep>(count);
        for (int i = 0; i < count; i++) {
            RouteBusWalkItem walk = null;
            if (in.readInt() == 1) {
                float walkDist = in.readFloat();
                long walkDuration = in.readLong();
                List<WalkStep> walkSteps = in.readArrayList(loader);
                LatLonPoint origin = in.readParcelable(loader);
                LatLonPoint destination = in.readParcelable(loader);
                walk = new RouteBusWalkItem(walkDist, walkDuration, walkSteps, origin, destination);
            }
            RouteBusLineItem line = null;
            if (in.readInt() == 1) {
                String name = in.readString();
                int passCount = in.readInt();
                List<BusStationItem> stations = new ArrayList<BusStationItem>();
                for (int j = 0; j < 2 + Math.max(passCount, 0); j++) {
                    stations.add(in.readInt() == 1
                            ? new BusStationItem(in.readString(), (LatLonPoint) in.readParcelable(loader)) : null);
                }
                line = new RouteBusLineItem(name, stations.get(0), stations.get(1),
                        passCount < 0 ? null : new ArrayList<BusStationItem>(stations.subList(2, stations.size())));
            }
            steps.add(new BusStep(walk, line));
        }
        return new BusPath(distance, duration, walkDistance, steps);
    }

    public static final Creator<BusPath> CREATOR = new Creator<BusPath>() {
        @Override
        public BusPath createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public BusPath[] newArray(int size) {
            return new BusPath[size];
        }
    };
}
