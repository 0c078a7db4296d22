// Stand-in for Google Play services' LocationSettingsResult: the status of a location settings
// check and the provider states it found.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Status;

public final class LocationSettingsResult {

	private final Status status;
	private final LocationSettingsStates states;

	LocationSettingsResult(Status status, LocationSettingsStates states) {
		this.status = status;
		this.states = states;
	}

	public Status getStatus() {
		return status;
	}

	public LocationSettingsStates getLocationSettingsStates() {
		return states;
	}
}
