// Stand-in for the directions library's Routing: an AsyncTask that, for execute(start, end),
// reports to its listeners a straight-line route from start to end, its length computed with
// Location.distanceBetween, for any travel mode. A missing start or end is a failure.
package com.directions.route;

import android.location.Location;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Routing extends AsyncTask<LatLng, Void, Route> {

	public enum TravelMode {
		DRIVING
	}

	private final List<RoutingListener> listeners = new ArrayList<RoutingListener>();

	public Routing(TravelMode travelMode) {
	}

	public void registerListener(RoutingListener listener) {
		listeners.add(listener);
	}

	@Override
	protected void onPreExecute() {
		for (RoutingListener listener : listeners) {
			listener.onRoutingStart();
		}
	}

	@Override
	protected Route doInBackground(LatLng... points) {
		if (points.length < 2 || points[0] == null || points[1] == null) {
			return null;
		}
		float[] distance = new float[1];
		Location.distanceBetween(points[0].latitude, points[0].longitude, points[1].latitude, points[1].longitude, distance);
		return new Route(Arrays.asList(points[0], points[1]), Math.round(distance[0]));
	}

	@Override
	protected void onPostExecute(Route route) {
		for (RoutingListener listener : listeners) {
			if (route == null) {
				listener.onRoutingFailure();
			} else {
				PolylineOptions line = new PolylineOptions();
				for (LatLng point : route.points) {
					line.add(point);
				}
				listener.onRoutingSuccess(line, route);
			}
		}
	}
}
