/*
 * Shows the current fix as an address line and as a marker on a map. findLocation picks the fix,
 * preferring the one ServiceLocation last recorded. onCreate resolves the address, then asks for
 * the map; onMapReady runs later and uses the location and addressTitle that onCreate set.
 */
package com.misavio.gpsroutefinder;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows the current fix on the map with a marker titled by its address, and the address above the
 * map.
 */
public class CurrentLocation extends FragmentActivity implements OnMapReadyCallback {

	TextView addressText;
	Location location;
	/**
	 * Stays as the title when findLocation returns null.
	 */
	String addressTitle = "Location not found";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.current_location);

		addressText = (TextView) findViewById(R.id.address_text);
		location = findLocation(this);
		if (location != null) {
			// An identity check: the same object as the service's last fix means the service
			// already looked up its address, so the geocoder is not asked again.
			if (location == ServiceLocation.lastLocation) {
				addressTitle = ServiceLocation.address;
			} else {
				addressTitle = ServiceLocation.getAddress(new Geocoder(this), location);
			}
		}
		addressText.setText(addressTitle);

		SupportMapFragment map = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		// onMapReady is called once the map is ready, after onCreate has filled in location.
		map.getMapAsync(this);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// Without a fix, the map keeps its default camera and shows no marker.
		if (location != null) {
			LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
			googleMap.addMarker(new MarkerOptions().position(point).title(addressTitle));
			// Zoom 15 is about street level.
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 15));
		}
	}

	/**
	 * ServiceLocation's last fix, else the last known fix from GPS, then from network; null when
	 * there is none.
	 */
	static Location findLocation(Context context) {
		if (ServiceLocation.lastLocation != null) {
			return ServiceLocation.lastLocation;
		}
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location found = null;
		try {
			// getLastKnownLocation throws without location permission or for an unknown provider;
			// such an error counts as no fix.
			found = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
		}
		// The network provider is tried only when GPS gave nothing.
		if (found == null) {
			try {
				found = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			} catch (Exception e) {
			}
		}
		return found;
	}
}
