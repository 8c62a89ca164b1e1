/*
 * Defines a set of beacons by a unique id string and three identifiers, and tests beacons against
 * it. matchesBeacon checks positions 1 to 3 in order and stops at the first mismatch, with a null
 * position accepting any value. equals, hashCode and toString all use the unique id and the three
 * identifiers, so regions that differ only in unique id are distinct keys.
 */
package com.evtemex.beacon;

import java.util.Arrays;

/**
 * A set of beacons to range: a null identifier matches any value in that position.
 */
public class Region {

    private final String mUniqueId;
    private final Identifier mId1;
    private final Identifier mId2;
    private final Identifier mId3;

    public Region(String uniqueId, Identifier id1, Identifier id2, Identifier id3) {
        mUniqueId = uniqueId;
        mId1 = id1;
        mId2 = id2;
        mId3 = id3;
    }

    boolean matchesBeacon(Beacon beacon) {
        return matches(mId1, beacon.getId1()) && matches(mId2, beacon.getId2()) && matches(mId3, beacon.getId3());
    }

    /**
     * A set identifier never matches a beacon whose id at that position is null, because
     * Identifier.equals returns false for anything that is not an Identifier.
     */
    private static boolean matches(Identifier wanted, Identifier actual) {
        return wanted == null || wanted.equals(actual);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Region && Arrays.equals(new Object[]{mUniqueId, mId1, mId2, mId3},
                new Object[]{((Region) o).mUniqueId, ((Region) o).mId1, ((Region) o).mId2, ((Region) o).mId3});
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{mUniqueId, mId1, mId2, mId3});
    }

    @Override
    public String toString() {
        return mUniqueId + " id1: " + mId1 + " id2: " + mId2 + " id3: " + mId3;
    }
}
