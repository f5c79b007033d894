/*
 * Reads a start and a destination and starts an ACTION_VIEW intent for directions between them.
 * The intent goes to whichever installed app handles the maps URL, or to a browser.
 */
package com.misavio.gpsroutefinder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Takes a start and a destination and opens the maps app's directions between them.
 */
public class RouteActivity extends AppCompatActivity {

	EditText fromInput, toInput;
	Button directionsButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_activity);

		fromInput = (EditText) findViewById(R.id.from_input);
		toInput = (EditText) findViewById(R.id.to_input);
		directionsButton = (Button) findViewById(R.id.directions_button);

		directionsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String from = fromInput.getText().toString().trim();
				String to = toInput.getText().toString().trim();
				// Both fields must have text after trimming.
				if (from.length() == 0 || to.length() == 0) {
					Toast.makeText(getBaseContext(), "Please enter both addresses", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://maps.google.com/maps?saddr=" + Uri.encode(from) + "&daddr=" + Uri.encode(to)));
				startActivity(intent);
			}
		});
	}
}
