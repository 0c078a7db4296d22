// Stand-in for Google Maps' Marker: a marker kept in its map's marker list until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

	private final List<Marker> map;
	final LatLng position;
	final String title;
	final BitmapDescriptor icon;

	/**
	 * Made by GoogleMap.addMarker; map is that map's list of markers.
	 */
	public Marker(List<Marker> map, MarkerOptions options) {
		this.map = map;
		position = options.position;
		title = options.title;
		icon = options.icon;
	}

	public void remove() {
		map.remove(this);
	}
}
