/*
 * Shows a map with the traffic layer on and, when a location is available, moves the camera there
 * at zoom 15.
 */
package com.misavio.gpsroutefinder;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

/**
 * The map with traffic shown, centred on the current fix.
 */
public class TrafficActivity extends FragmentActivity implements OnMapReadyCallback {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_activity);

		SupportMapFragment map = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		// onMapReady is called back once the map is ready; the layout must hold the map fragment
		// under R.id.map.
		map.getMapAsync(this);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		googleMap.setTrafficEnabled(true);
		Location location = CurrentLocation.findLocation(this);
		// With no location the camera stays where the map starts, but traffic is still enabled.
		if (location != null) {
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15));
		}
	}
}
