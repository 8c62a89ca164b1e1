package com.brarizo.mobile.net;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * 
 *         空位置监听
 */
final class EmptyLocationListener implements LocationListener {

	@Override
	public final void onLocationChanged(Location location) {
	}

	@Override
	public final void onProviderDisabled(String provider) {

	}

	@Override
	public final void onProviderEnabled(String provider) {

	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {

	}

}
