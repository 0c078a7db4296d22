/*
 * Reverse-geocodes a map position off the main thread and passes the first formatted address to
 * the BookRideFragment found by its tag in the given activity.
 */
package com.selreno.asynctask;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.fenmedor.fragment.BookRideFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Executed with (activity, LatLng): looks up the address of the position with the geocoding web
 * service and shows it on the BookRideFragment of that activity. No address gives null.
 */
public class UpdateAddressAsync extends AsyncTask<Object, Void, String> {
	private FragmentActivity activity;

	@Override
	protected String doInBackground(Object... params) {
		try {
			// If the first param is not a FragmentActivity the cast throws, the catch returns null
			// and activity stays null, so onPostExecute does nothing; a bad second param still
			// leaves activity set and delivers null.
			activity = (FragmentActivity) params[0];
			LatLng latLng = (LatLng) params[1];
			ServiceHandler sh = new ServiceHandler(activity);
			String jsonStr = sh.makeServiceCall(
					"https://maps.googleapis.com/maps/api/geocode/json?latlng="
							+ latLng.latitude + "," + latLng.longitude,
					ServiceHandler.GET);
			if (jsonStr != null) {
				JSONArray results = new JSONObject(jsonStr).getJSONArray("results");
				if (results.length() > 0) {
					// Only the first result is used; an empty results array falls through and
					// gives null.
					return results.getJSONObject(0).getString("formatted_address");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String address) {
		super.onPostExecute(address);
		if (activity == null) {
			return;
		}
		// Looked up by tag when the result arrives, so a booking screen that was replaced
		// meanwhile gets nothing; a null address is still passed on to updateAddress.
		Fragment fragment = activity.getSupportFragmentManager()
				.findFragmentByTag(BookRideFragment.TAG);
		if (fragment instanceof BookRideFragment) {
			((BookRideFragment) fragment).updateAddress(address);
		}
	}
}
