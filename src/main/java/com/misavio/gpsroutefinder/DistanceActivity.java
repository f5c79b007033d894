/*
 * Geocodes two typed addresses, draws both as markers joined by a line, and shows the
 * straight-line distance. The click handler checks the inputs and calls MapActivtiy.findPlace for
 * each. showDistance takes the first match of each, measures and draws. Every drawing call uses
 * googleMap, which is only set once onMapReady runs.
 */
package com.misavio.gpsroutefinder;

import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

/**
 * Finds two addresses, marks both, joins them with a line and shows the distance between them in
 * kilometres and miles.
 */
public class DistanceActivity extends FragmentActivity implements OnMapReadyCallback {

	EditText fromInput, toInput;
	Button distanceButton;
	TextView distanceText;
	/**
	 * Null until onMapReady; showDistance uses it, so an exception there lands in the click
	 * handler's catch.
	 */
	GoogleMap googleMap;
	Geocoder geocoder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distance_activity);

		geocoder = new Geocoder(this);
		fromInput = (EditText) findViewById(R.id.from_input);
		toInput = (EditText) findViewById(R.id.to_input);
		distanceButton = (Button) findViewById(R.id.distance_button);
		distanceText = (TextView) findViewById(R.id.distance_text);

		SupportMapFragment map = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		map.getMapAsync(this);

		distanceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String from = fromInput.getText().toString().trim();
				String to = toInput.getText().toString().trim();
				// Both fields must have text after trimming.
				if (from.length() == 0 || to.length() == 0) {
					Toast.makeText(getBaseContext(), "Please enter both addresses", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					// Each lookup returns at most one address and may block the main thread.
					List<Address> fromPlaces = MapActivtiy.findPlace(geocoder, from);
					List<Address> toPlaces = MapActivtiy.findPlace(geocoder, to);
					// An empty list means the geocoder found no match.
					if (fromPlaces.size() == 0 || toPlaces.size() == 0) {
						Toast.makeText(getBaseContext(), "Address not found", Toast.LENGTH_SHORT).show();
						return;
					}
					showDistance(fromPlaces.get(0), toPlaces.get(0));
				} catch (Exception e) {
					// Also catches geocoder I/O failures and any error from showDistance, all
					// shown as "Address not found".
					Toast.makeText(getBaseContext(), "Address not found", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onMapReady(GoogleMap m) {
		googleMap = m;
	}

	private void showDistance(Address fromPlace, Address toPlace) {
		LatLng start = new LatLng(fromPlace.getLatitude(), fromPlace.getLongitude());
		LatLng end = new LatLng(toPlace.getLatitude(), toPlace.getLongitude());

		float[] results = new float[1];
		// With a one-element array, only the distance in metres is written, into results[0].
		Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, results);
		// For example, 8046.7 m gives 8.0467 km and 8.0467 × 0.621371 ≈ 5.00 miles, shown as "8.05
		// km / 5.00 miles".
		double kilometers = results[0] / 1000.0;
		double miles = kilometers * 0.621371;
		distanceText.setText(String.format("Distance: %.2f km / %.2f miles", kilometers, miles));

		// Clears the previous pair of markers and line.
		googleMap.clear();
		googleMap.addMarker(new MarkerOptions().position(start).title(ServiceLocation.joinLines(fromPlace)));
		googleMap.addMarker(new MarkerOptions().position(end).title(ServiceLocation.joinLines(toPlace)));
		// A straight line between the points; the distance above follows the earth's surface.
		googleMap.addPolyline(new PolylineOptions().add(start).add(end).color(Color.BLUE));
		try {
			// Throws while the map has no layout yet; the camera then stays where it was.
			googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(start).include(end).build(), 50));
		} catch (Exception e) {
		}
	}
}
