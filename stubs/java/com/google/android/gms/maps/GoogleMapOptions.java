// Stand-in for Google Maps' GoogleMapOptions: options for a new MapView; the stand-in map takes none.
package com.google.android.gms.maps;

public final class GoogleMapOptions {
}
