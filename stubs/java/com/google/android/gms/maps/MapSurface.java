// Part of the stand-in for Google Maps: the plain surface a map is shown on. It draws one solid
// colour; dragging it moves the map's camera (Web Mercator, 256 px world at zoom 0) unless the
// map's scroll gestures are off.
package com.google.android.gms.maps;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

class MapSurface extends View {

	private final GoogleMap map;
	private float lastX, lastY;

	MapSurface(Context context, GoogleMap map) {
		super(context);
		this.map = map;
		setBackgroundColor(0xFFE8E4DA);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE && map.uiSettings.scrollGesturesEnabled) {
			pan(event.getX() - lastX, event.getY() - lastY);
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	private void pan(float dx, float dy) {
		CameraPosition camera = map.cameraPosition;
		if (camera.target == null) {
			return;
		}
		double world = 256 * Math.pow(2, camera.zoom) * getResources().getDisplayMetrics().density;
		double sin = Math.sin(Math.toRadians(camera.target.latitude));
		double x = (camera.target.longitude + 180) / 360 * world - dx;
		double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world - dy;
		y = Math.max(0, Math.min(world, y));
		double longitude = ((x / world * 360) % 360 + 360) % 360 - 180;
		double latitude = 90 - Math.toDegrees(2 * Math.atan(Math.exp((y / world - 0.5) * 2 * Math.PI)));
		map.cameraPosition = new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(camera.zoom).build();
	}
}
