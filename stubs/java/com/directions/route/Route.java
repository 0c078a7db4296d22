// Stand-in for the directions library's Route: the points of a route and its length in metres.
package com.directions.route;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Route {

	final List<LatLng> points;
	final int distanceValue;

	Route(List<LatLng> points, int distanceValue) {
		this.points = points;
		this.distanceValue = distanceValue;
	}
}
