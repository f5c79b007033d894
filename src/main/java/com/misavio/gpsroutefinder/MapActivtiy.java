/*
 * Geocodes a typed address and moves the map to the first match, marking it with its address
 * lines. findPlace is the shared lookup, also used by DistanceActivity; it hides the API split
 * between the blocking and listener forms of Geocoder. googleMap is set only in onMapReady, so
 * searching before that throws inside the click handler and shows "Address not found".
 */
package com.misavio.gpsroutefinder;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Address search: the first place found for the typed address gets a marker titled by its
 * address, and the camera moves there.
 */
public class MapActivtiy extends FragmentActivity implements OnMapReadyCallback {

	EditText addressInput;
	Button searchButton;
	GoogleMap googleMap;
	Geocoder geocoder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity);

		geocoder = new Geocoder(this);
		addressInput = (EditText) findViewById(R.id.address_input);
		searchButton = (Button) findViewById(R.id.search_button);

		SupportMapFragment map = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		map.getMapAsync(this);

		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = addressInput.getText().toString().trim();
				// Blank or whitespace-only input is rejected before the geocoder is called.
				if (text.length() == 0) {
					Toast.makeText(getBaseContext(), "Please enter an address", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					// Geocoder I/O failures, such as no network, throw here and are caught below.
					List<Address> places = findPlace(geocoder, text);
					if (places.size() == 0) {
						Toast.makeText(getBaseContext(), "Address not found", Toast.LENGTH_SHORT).show();
						return;
					}
					Address place = places.get(0);
					LatLng point = new LatLng(place.getLatitude(), place.getLongitude());
					// Removes the marker of the previous search.
					googleMap.clear();
					googleMap.addMarker(new MarkerOptions().position(point).title(ServiceLocation.joinLines(place)));
					// Zoom 15 is about street level.
					googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 15));
				} catch (Exception e) {
					Toast.makeText(getBaseContext(), "Address not found", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onMapReady(GoogleMap m) {
		googleMap = m;
	}

	/**
	 * Geocoder.getFromLocationName(name, 1). From Android 13 on, its listener form is used (the
	 * blocking form is deprecated there); this waits for its answer, as the blocking form does.
	 */
	static List<Address> findPlace(Geocoder geocoder, String name) throws Exception {
		if (Build.VERSION.SDK_INT < 33) {
			// Below API 33 the blocking call is used directly.
			return geocoder.getFromLocationName(name, 1);
		}
		// Final, so the listener can fill it; the caller gets this same list.
		final List<Address> found = new ArrayList<Address>();
		// Count 1: whichever of onGeocode and onError runs first releases the waiting thread.
		final CountDownLatch answered = new CountDownLatch(1);
		geocoder.getFromLocationName(name, 1, new Geocoder.GeocodeListener() {
			@Override
			public void onGeocode(List<Address> addresses) {
				// Added before countDown, so the results are visible to the thread once await
				// returns.
				found.addAll(addresses);
				answered.countDown();
			}

			@Override
			public void onError(String errorMessage) {
				// An error leaves the list empty, which callers treat as "not found".
				answered.countDown();
			}
		});
		// Blocks the calling thread for at most 15 seconds; on timeout the list is returned as it
		// is, usually empty.
		answered.await(15, TimeUnit.SECONDS);
		return found;
	}
}
