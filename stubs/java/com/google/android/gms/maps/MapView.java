// Stand-in for Google Maps' MapView: a layout that, once onCreate is called, holds a GoogleMap
// shown as a plain MapSurface.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MapView(Context context, GoogleMapOptions options) {
		super(context);
	}

	public void onCreate(Bundle savedInstanceState) {
		addView(new MapSurface(getContext(), new GoogleMap()));
	}
}
