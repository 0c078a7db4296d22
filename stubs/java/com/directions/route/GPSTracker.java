// Stand-in for the directions library's GPSTracker: reads the device's newest last known location
// (GPS or network provider) from the platform LocationManager each time it is asked; 0 when
// there is none.
package com.directions.route;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class GPSTracker {

	private final LocationManager manager;

	public GPSTracker(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	private Location location() {
		Location best = null;
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}

	public double getLatitude() {
		Location location = location();
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		Location location = location();
		return location == null ? 0 : location.getLongitude();
	}
}
