// Stand-in for Google Play services' LocationSettingsStates: whether the GPS and network
// location providers are usable. fromIntent reads them from an intent's extras
// (EXTRA_GPS_USABLE, EXTRA_NETWORK_USABLE); a null intent gives null.
package com.google.android.gms.location;

import android.content.Intent;

public final class LocationSettingsStates {

	public static final String EXTRA_GPS_USABLE = "com.google.android.gms.location.GPS_USABLE";
	public static final String EXTRA_NETWORK_USABLE = "com.google.android.gms.location.NETWORK_USABLE";

	final boolean gpsUsable;
	final boolean networkUsable;

	LocationSettingsStates(boolean gpsUsable, boolean networkUsable) {
		this.gpsUsable = gpsUsable;
		this.networkUsable = networkUsable;
	}

	public static LocationSettingsStates fromIntent(Intent intent) {
		if (intent == null) {
			return null;
		}
		return new LocationSettingsStates(intent.getBooleanExtra(EXTRA_GPS_USABLE, false),
				intent.getBooleanExtra(EXTRA_NETWORK_USABLE, false));
	}
}
