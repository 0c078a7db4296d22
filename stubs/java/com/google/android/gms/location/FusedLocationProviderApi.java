// Stand-in for Google Play services' FusedLocationProviderApi: hands on to the platform
// LocationManager. The last location is the newest last known fix of the GPS and network
// providers; updates come from both providers on the main looper at the request's interval.
// Asking again for the same listener replaces its updates; they stop once the client is
// disconnected.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {

	private static final int ERROR = 13;
	private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

	private final Map<LocationListener, android.location.LocationListener> updates =
			new HashMap<LocationListener, android.location.LocationListener>();

	private static LocationManager manager(GoogleApiClient client) {
		return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public Location getLastLocation(GoogleApiClient client) {
		LocationManager manager = manager(client);
		Location best = null;
		for (String provider : PROVIDERS) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}

	public PendingResult<Status> requestLocationUpdates(final GoogleApiClient client, LocationRequest request,
			final LocationListener listener) {
		final LocationManager manager = manager(client);
		android.location.LocationListener old = updates.remove(listener);
		if (old != null) {
			manager.removeUpdates(old);
		}
		android.location.LocationListener platform = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (!client.isConnected()) {
					manager.removeUpdates(this);
					updates.remove(listener, this);
					return;
				}
				listener.onLocationChanged(location);
			}
		};
		Status status = new Status(ERROR, "No location provider", null);
		try {
			for (String provider : PROVIDERS) {
				if (manager.getAllProviders().contains(provider)) {
					manager.requestLocationUpdates(provider, request.interval, 0, platform, Looper.getMainLooper());
					status = new Status(LocationSettingsStatusCodes.SUCCESS, null, null);
				}
			}
		} catch (SecurityException e) {
			manager.removeUpdates(platform);
			status = new Status(ERROR, e.getMessage(), null);
		}
		if (status.isSuccess()) {
			updates.put(listener, platform);
		}
		return new PendingResult<Status>(status);
	}
}
