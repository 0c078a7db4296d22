// Stand-in for Google Play services' SettingsApi: checks the device's location settings with the
// platform LocationManager. A GPS or network provider that is on gives SUCCESS; otherwise
// RESOLUTION_REQUIRED, whose resolution opens the system location settings.
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class SettingsApi {

	public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
		LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
		boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		Status status;
		if (gps || network) {
			status = new Status(LocationSettingsStatusCodes.SUCCESS, null, null);
		} else {
			status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location is off",
					new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		}
		return new PendingResult<LocationSettingsResult>(
				new LocationSettingsResult(status, new LocationSettingsStates(gps, network)));
	}
}
