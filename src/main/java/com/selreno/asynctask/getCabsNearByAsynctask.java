/*
 * Fetches nearby cab positions for the coordinate given at construction and, when a list arrives,
 * adds them as markers on the BookRideFragment found by tag in the activity.
 */
package com.selreno.asynctask;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.fenmedor.fragment.BookRideFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the server for the free cabs near a position and puts them on the activity's
 * BookRideFragment.
 */
public class getCabsNearByAsynctask extends
		AsyncTask<Void, Void, ArrayList<LatLng>> {

	private FragmentActivity activity;
	private double latitude;
	private double longitude;

	public getCabsNearByAsynctask(FragmentActivity activity, double latitude,
			double longitude) {
		this.activity = activity;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	protected ArrayList<LatLng> doInBackground(Void... params) {
		try {
			ServiceHandler sh = new ServiceHandler(activity);
			// The coordinate goes into the path as latitude,longitude in Java's double text form,
			// for example .../GetNearByCabs/12.97,77.59.
			String jsonStr = sh.makeServiceCall(
					"http://203.0.113.10/Services/Service.svc/GetNearByCabs/"
							+ latitude + "," + longitude, ServiceHandler.GET);
			if (jsonStr != null) {
				JSONArray jsonArray = new JSONObject(jsonStr)
						.getJSONArray("GetNearByCabsResult");
				// Each entry needs numeric latitude and longitude; one bad entry throws, the catch
				// runs and the whole list is lost, giving null.
				ArrayList<LatLng> cabs = new ArrayList<LatLng>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject c = jsonArray.getJSONObject(i);
					cabs.add(new LatLng(c.getDouble("latitude"), c
							.getDouble("longitude")));
				}
				// An empty array gives an empty list, which is still passed to the fragment; only
				// a failure returns null.
				return cabs;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(ArrayList<LatLng> result) {
		super.onPostExecute(result);
		// Null means the request or parsing failed; no fragment call is made.
		if (result == null) {
			return;
		}
		// The fragment is looked up when the result arrives, so if the booking screen was replaced
		// meanwhile no markers are added.
		Fragment fragment = activity.getSupportFragmentManager()
				.findFragmentByTag(BookRideFragment.TAG);
		if (fragment instanceof BookRideFragment) {
			((BookRideFragment) fragment).addCabsMarker(result);
		}
	}
}
