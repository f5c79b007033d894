/*
 * Searches for places of the kind picked in the spinner within 5000 metres of the current fix,
 * then lists each one's name, vicinity and distance. A click on Search first refreshes the shared
 * coordinates, then runs PlacesTask, which downloads the JSON off the main thread. onPostExecute
 * turns it into rows through PlaceParser and replaces the list. A tap on a row hands that place's
 * coordinates and name to a maps app.
 */
package com.misavio.gpsroutefinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.misavio.gpsroutefinder.json.JsonDownloader;

/**
 * "Around me": lists the places of the chosen kind near the current fix. PlaceParser measures
 * each place's distance from currentLatitude and currentLongitude.
 */
public class Act1 extends AppCompatActivity {

	/**
	 * Static, so they start at 0,0 and keep the last fix across instances; PlaceParser reads them
	 * when it measures distances.
	 */
	static double currentLatitude, currentLongitude;

	/** Spinner labels and the Places types they stand for, in the same order. */
	String[] placeKinds = { "Restaurant", "Cafe", "ATM", "Hospital", "Gas station" };
	/**
	 * Indexed by the spinner position, so both arrays must keep the same length and order.
	 */
	String[] placeTypes = { "restaurant", "cafe", "atm", "hospital", "gas_station" };

	Spinner kindSpinner;
	Button searchButton;
	ListView placesList;
	TextView emptyText;
	/**
	 * Rows behind the list; the item click listener reads them by position, so they must be the
	 * same list the adapter shows.
	 */
	List<HashMap<String, String>> places = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act1);
		kindSpinner = (Spinner) findViewById(R.id.spinnerKind);
		searchButton = (Button) findViewById(R.id.btnSearch);
		placesList = (ListView) findViewById(R.id.listPlaces);
		emptyText = (TextView) findViewById(R.id.tvNoPlaces);

		// The spinner shows the labels; the search sends the matching entry of placeTypes.
		kindSpinner.setAdapter(new SpinnerFactory().createSpinnerAdapter(placeKinds, this));

		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Runs before the URL is built so the search is centred on the newest fix; without
				// one, the previous coordinates are used.
				readCurrentLocation();
				String type = placeTypes[kindSpinner.getSelectedItemPosition()];
				// The query carries the coordinates, the 5000 metre radius and the chosen type.
				new PlacesTask().execute("https://maps.googleapis.com/maps/api/place/nearbysearch/json?location="
						+ currentLatitude + "," + currentLongitude + "&radius=5000&type=" + type
						+ "&key=YOUR_PLACES_API_KEY");
			}
		});

		placesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					HashMap<String, String> place = places.get(position);
					String lat = place.get("lat");
					String lng = place.get("lng");
					// A geo URI centred on the place, with its name encoded as the marker label so
					// spaces or brackets in it keep the URI intact; the catch also covers a device
					// with no app to open it.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat
							+ "," + lng + "(" + Uri.encode(place.get("name")) + ")")));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** The current fix as CurrentLocation finds it; the coordinates stay as they were without one. */
	void readCurrentLocation() {
		Location location = CurrentLocation.findLocation(this);
		if (location != null) {
			currentLatitude = location.getLatitude();
			currentLongitude = location.getLongitude();
		}
	}

	private class PlacesTask extends AsyncTask<String, Integer, String> {

		protected String doInBackground(String... urls) {
			return JsonDownloader.download(urls[0]);
		}

		protected void onPostExecute(String result) {
			// Reset before parsing so a failed parse shows an empty list, not the previous
			// results.
			places = new ArrayList<HashMap<String, String>>();
			// Text that isn't JSON, or has no "results", leaves the list empty.
			try {
				places = new PlaceParser().parseResults(new JSONObject(result));
			} catch (Exception e) {
				e.printStackTrace();
			}
			for (HashMap<String, String> place : places) {
				// Adds the text the row shows in its distance field; a missing "km" or "mi" entry
				// appears as "null".
				place.put("distance", place.get("km") + " km / " + place.get("mi") + " miles");
			}
			// Row keys map in order to the three text views of place_item.
			placesList.setAdapter(new SimpleAdapter(Act1.this, places, R.layout.place_item,
					new String[] { "name", "vicinity", "distance" },
					new int[] { R.id.tvPlaceName, R.id.tvPlaceVicinity, R.id.tvPlaceDistance }));
			// An empty result swaps in the "no places" message; otherwise the message is hidden.
			if (places.size() <= 0) {
				emptyText.setText(R.string.no_places_found);
				emptyText.setVisibility(View.VISIBLE);
			} else {
				emptyText.setVisibility(View.GONE);
			}
		}
	}
}
