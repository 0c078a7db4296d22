// Stand-in for Google Maps' UiSettings: the map's UI settings, kept in memory. MapSurface honours
// scrollGesturesEnabled when the map is dragged.
package com.google.android.gms.maps;

public final class UiSettings {

	boolean myLocationButtonEnabled = true;
	boolean scrollGesturesEnabled = true;
	boolean zoomGesturesEnabled = true;
	boolean rotateGesturesEnabled = true;
	boolean tiltGesturesEnabled = true;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGesturesEnabled = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGesturesEnabled = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}

	public void setTiltGesturesEnabled(boolean enabled) {
		tiltGesturesEnabled = enabled;
	}
}
