/*
 * Shows one past ride as text fields plus a map marker at its start location, all taken from a
 * Ride parcelable passed in the "ride_details" intent extra. onCreate finds the views and gets the
 * map from MySupportMapFragment, then calls intiation, which needs both the map and the extra. The
 * action bar home button finishes the activity, returning to the calling screen.
 */
package com.fenmedor;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fenmedor.customview.MySupportMapFragment;
import com.fenmedor.objects.Ride;

public class RideDetailsActivity extends ActionBarActivity {


    private GoogleMap mMap;
    private MapView mMapView;
    private TextView tvTexiNumber, tvTexiLicenceNo, tvBookingStatus, tvMyRide, tvDay, tvRequestTime;
    private Ride ride;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_detail);
        tvTexiNumber = (TextView) findViewById(R.id.tvTexiNumber);
        tvTexiLicenceNo = (TextView) findViewById(R.id.tvTexiLicenceNo);
        tvBookingStatus=(TextView)findViewById(R.id.tvBookingStatus);
        tvMyRide=(TextView)findViewById(R.id.tvMyRide);
        tvDay=(TextView)findViewById(R.id.tvDay);
        tvRequestTime=(TextView)findViewById(R.id.tvRequestTime);


        try {
            mMapView.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // mMap is obtained before intiation runs, because intiation adds the marker and moves the
        // camera on it.
        MySupportMapFragment mapFragment = (MySupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mMap = mapFragment.getMap();
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.setMyLocationEnabled(true);
        MapsInitializer.initialize(this);
        // intiation reads fields of ride directly, so the caller has to supply this extra.
        ride = getIntent().getParcelableExtra("ride_details");
        intiation(ride);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.RideDetail);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.RedWimmer)));


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Fills the text views from the ride and centres the map on its start point.
     */
    public void intiation(Ride ride) {

        tvTexiNumber.setText(ride.getTaxino());
        tvTexiLicenceNo.setText(ride.getLicenceno());
        // The ride id gets a fixed prefix; e.g. id 42 shows as "RIDE ID: WR42".
        tvMyRide.setText("RIDE ID: WR" + ride.getId());
        tvDay.setText(ride.getSetpickuplocation_address());
        tvRequestTime.setText(ride.getRequesteddatetime());
        tvBookingStatus.setText(ride.getStatus());

        // Places an azure default marker at the start coordinates; the camera then animates to the
        // same point at zoom 15.
        MarkerOptions marker = new MarkerOptions().position(new LatLng(ride.getStartlocation_latitude(), ride.getStartlocation_longitutde()));
        marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(ride.getStartlocation_latitude(), ride.getStartlocation_longitutde())).zoom(15).build();
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        mMap.addMarker(marker);
    }
}
