/*
 * Full-screen promo for whichever app a catalogue loader chose. The first of LocationTrackerHome1,
 * MainActivity2 and FirstActivity whose package name is set supplies the banner and package.
 * Without any, the screen closes at once. A banner tap opens the store page and closes the screen.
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
 * The app's own full-screen promo: the banner of the promo app chosen by whichever catalogue
 * loader ran. A tap on the banner opens its store page.
 */
public class FullScreenAd extends AppCompatActivity {

	String banner, packageName;
	ImageView bannerImage;
	Button closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Sources are checked in this order; only a non-null package name selects a source, so its
		// banner may still be null.
		if (LocationTrackerHome1.fullAdPackage != null) {
			banner = LocationTrackerHome1.fullAdBanner;
			packageName = LocationTrackerHome1.fullAdPackage;
		} else if (MainActivity2.adName != null) {
			banner = MainActivity2.adBanner;
			packageName = MainActivity2.adName;
		} else if (FirstActivity.promoName != null) {
			banner = FirstActivity.promoBanner;
			packageName = FirstActivity.promoName;
		} else {
			// No promo app chosen yet.
			finish();
			// Returns before setContentView, so no view is looked up on a screen that is closing.
			return;
		}

		setContentView(R.layout.full_screen_ad);
		bannerImage = (ImageView) findViewById(R.id.full_ad_image);
		closeButton = (Button) findViewById(R.id.full_ad_close);

		// Picasso loads the banner in the background.
		Picasso.with(getApplicationContext()).load(banner).into(bannerImage);

		bannerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + packageName)));
				// Finishes so the promo is gone when the user comes back from the store.
				finish();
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
