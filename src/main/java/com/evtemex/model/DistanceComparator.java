/*
 * Sorts objects that expose a Double distance from nearest to farthest, using Double.compareTo for
 * ordinary values.
 */
package com.evtemex.model;

import java.util.Comparator;

public class DistanceComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {

        // This is a raw Comparator, so both arguments are cast to IDistance and any other type
        // throws ClassCastException.
        return compareDistance((IDistance) lhs, (IDistance) rhs);
    }


    /**
     * A distance of -1 sorts after every other distance; two of them are equal.
     */
    public int compareDistance(IDistance store1, IDistance store2) {
        if (store1.getDistance() == -1) {
            return store2.getDistance() == -1 ? 0 : 1;
        } else if (store2.getDistance() == -1) {
            return -1;
        } else {
            return store1.getDistance().compareTo(store2.getDistance());
        }
    }

    public interface IDistance {
        Double getDistance();
    }
}
