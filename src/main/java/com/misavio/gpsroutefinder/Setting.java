/*
 * Lets the user pick a map type, an update interval and location providers. Each spinner saves the
 * position of its chosen item in myPrefs under its key. ServiceLocation reads "time" and "network"
 * in onStartCommand, so a change restarts it when recording is on.
 */
package com.misavio.gpsroutefinder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Settings screen: map type ("mapType"), update interval ("time") and location providers
 * ("network"), each saved in myPrefs as the index of the chosen item.
 */
public class Setting extends AppCompatActivity {

	SharedPreferences prefs;
	Spinner mapTypeSpinner, timeSpinner, networkSpinner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		// The same preference file ServiceLocation and MenuAdapter read.
		prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);

		mapTypeSpinner = (Spinner) findViewById(R.id.map_type_spinner);
		timeSpinner = (Spinner) findViewById(R.id.time_spinner);
		networkSpinner = (Spinner) findViewById(R.id.network_spinner);

		setupSpinner(mapTypeSpinner, getResources().getStringArray(R.array.gps_map_types), "mapType");
		// Item order must match ServiceLocation.INTERVALS, since the saved position indexes it;
		// the providers list likewise matches PROVIDERS.
		setupSpinner(timeSpinner, getResources().getStringArray(R.array.gps_intervals), "time");
		setupSpinner(networkSpinner, getResources().getStringArray(R.array.gps_provider_choices), "network");
	}

	/**
	 * Fills the spinner, selects the saved choice and saves each new choice under key.
	 */
	private void setupSpinner(Spinner spinner, String[] items, final String key) {
		spinner.setAdapter(new SpinnerFactory().createSpinnerAdapter(items, this));
		// Shows the saved choice, or the first item when none is saved.
		spinner.setSelection(prefs.getInt(key, 0));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt(key, position);
				// Writes before returning, so the restarted service reads the new value.
				editor.commit();
				if (ServiceLocation.running) {
					// A new start command replaces the old location requests with ones using the
					// new settings; when recording is off, they apply at the next start.
					startService(new Intent(Setting.this, ServiceLocation.class));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
}
