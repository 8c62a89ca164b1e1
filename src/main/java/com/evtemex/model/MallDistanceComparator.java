package com.evtemex.model;

import com.evtemex.business.datatype.MallListInfo;

import java.util.Comparator;

public class MallDistanceComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {

		return compareByDistance((MallListInfo.MallItemInfo) lhs, (MallListInfo.MallItemInfo) rhs);
	}

	/**
	 * A distance of -1.0 sorts after any real distance; otherwise open malls come first, then
	 * nearer ones. Two distances of -1.0 compare equal; any other unmatched case returns 1.
	 */
	public int compareByDistance(MallListInfo.MallItemInfo lhs, MallListInfo.MallItemInfo rhs) {
		int result = 1;
		if (lhs.getDistance().doubleValue() != -1.0) {
			if (rhs.getDistance().doubleValue() == -1.0) {
				result = -1;
			} else if (lhs.open && rhs.open) {
				result = lhs.getDistance().compareTo(rhs.getDistance());
			} else if (lhs.open && !rhs.open) {
				result = -1;
			} else if (!lhs.open && !rhs.open) {
				result = lhs.getDistance().compareTo(rhs.getDistance());
			}
		} else if (rhs.getDistance().doubleValue() == -1.0) {
			result = 0;
		}
		return result;
	}
}
