/*
 * Shows a promo image named by the "image" extra of the intent that started it. Tapping the image
 * opens the store page for the "package_name" extra; Close just finishes.
 */
package com.misavio.gpsroutefinder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Opened from a notification: shows the "image" extra; a tap on it opens the store page of
 * "package_name".
 */
public class AnotherActivity extends AppCompatActivity {

	String imageUrl, packageName;
	ImageView promoImage;
	Button closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.another_activity);

		// Both extras are null when the intent does not carry them.
		imageUrl = getIntent().getStringExtra("image");
		packageName = getIntent().getStringExtra("package_name");

		promoImage = (ImageView) findViewById(R.id.another_image);
		closeButton = (Button) findViewById(R.id.another_close);

		// Picasso fetches the image in the background and sets it when it arrives.
		Picasso.with(getApplicationContext()).load(imageUrl).into(promoImage);

		promoImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A market URI opens the app store's page for that package.
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + packageName)));
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
