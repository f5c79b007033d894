/*
 * Draws the locations chosen in LocationHistory on a Google map, as one blue polyline with a
 * marker per point, and surrounds the map with ads. onCreate takes LocationHistory.selectedItems
 * as routePoints and reads the map type from preferences. It then requests the map asynchronously,
 * and onMapReady hands the map to drawRoute. Native ads form a fallback chain: an AdMob
 * app-install ad first, then a Facebook native ad if that fails, then an AdMob banner if the
 * Facebook ad also fails. A Facebook interstitial is requested at start and shown as soon as it
 * loads.
 */
package com.misavio.gpsroutefinder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;

public class LocationPoygon extends FragmentActivity implements InterstitialAdListener, OnMapReadyCallback {
	/**
	 * Each entry holds strings under lan, lon, time and addrs. Latitude and longitude must parse
	 * as doubles in drawRoute.
	 */
	static ArrayList<HashMap<String, String>> routePoints = new ArrayList<HashMap<String, String>>();
	Context context;
	SharedPreferences prefs;
	TextView addressView;
	/**
	 * Values 0 to 3 select normal, hybrid, satellite or terrain in drawRoute. Any other value
	 * leaves the map's default type.
	 */
	int mapType;
	Boolean showRatePopup;
	int timeFilter;
	int networkType;
	private InterstitialAd interstitialAd;
	private RelativeLayout adContainer;
	private LinearLayout adUnitView;
	private AdChoicesView adChoicesView;
	private NativeAd nativeAd;
	int adCounter = 1;
	private RelativeLayout fbAdLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.polygon);

		MobileAds.initialize(LocationPoygon.this, "YOUR_ADMOB_APP_ID");

		// Starts the native ad chain; a failure there falls through to loadNativeAd.
		loadAppInstallAd();

		context = getApplicationContext();
		prefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		showRatePopup = prefs.getBoolean("showRatePopup", false);
		mapType = prefs.getInt("mapType", 0);
		timeFilter = prefs.getInt("time", 0);
		networkType = prefs.getInt("network", 0);
		// Assigns a reference, so routePoints and LocationHistory.selectedItems are the same list
		// object.
		routePoints = LocationHistory.selectedItems;
		addressView = (TextView) findViewById(R.id.address);

		loadInterstitialAd();

		adCounter++;
		if (adCounter == 3) {
			adCounter = 1;
		}

		try {
			// Only requests the map; the route is drawn later, in onMapReady.
			loadMap();
		} catch (Exception e) {
		}
	}

	private void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");

		interstitialAd.setAdListener(this);

		interstitialAd.loadAd();
	}

	private void loadMap() {
		try {
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
			mapFragment.getMapAsync(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The ad unit is inflated into ad_container before the request, so it exists when onAdLoaded
	 * fills it. On error, the top layout becomes visible and holds an AdMob banner instead.
	 */
	private void loadNativeAd() {
		adContainer = (RelativeLayout) findViewById(R.id.ad_container);
		LayoutInflater inflater = LayoutInflater.from(this);
		adUnitView = (LinearLayout) inflater.inflate(R.layout.ad_unit, adContainer, false);
		adContainer.addView(adUnitView);
		// --- Create a native ad request ---
		nativeAd = new NativeAd(this, "YOUR_FB_NATIVE_PLACEMENT_ID");

		nativeAd.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError error) {
				// Fall back to the AdMob banner.
				try {
					RelativeLayout topLay = (RelativeLayout) findViewById(R.id.top);
					topLay.setVisibility(View.VISIBLE);
					AdView mAdView = (AdView) findViewById(R.id.adView);
					AdRequest adRequest = new AdRequest.Builder().build();
					mAdView.loadAd(adRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Ignores callbacks for any ad other than the current nativeAd.
				if (nativeAd == null || nativeAd != ad) {
					return;
				}

				try {
					fbAdLayout = (RelativeLayout) findViewById(R.id.adfblay);
					fbAdLayout.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Unregister last ad
				nativeAd.unregisterView();

				// Fill the ad unit view with the ad's content.

				populateNativeAd(nativeAd, adUnitView, LocationPoygon.this);

				// Wire up the touch listener
				nativeAd.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							switch (v.getId()) {
								case R.id.ad_container:
									break;
							}
						}
						return false;
					}
				});

			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});

		// Initiate a request to load an ad.
		nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
	}

	/**
	 * Sizes the media view to the cover image's aspect ratio, capped at a third of the screen
	 * height. Example: a 1200x628 cover in a 1080-pixel unit gives 1080/1200*628 = 565.2,
	 * truncated to 565. On a 1920-pixel screen the cap is 640, so the height is 565.
	 */
	public void populateNativeAd(NativeAd nativeAd, View adUnitView, Context context) {
		// Create native UI using the ad metadata.
		ImageView nativeAdIcon = (ImageView) adUnitView.findViewById(R.id.native_ad_icon);
		TextView nativeAdTitle = (TextView) adUnitView.findViewById(R.id.native_ad_title);
		MediaView nativeAdMedia = (MediaView) adUnitView.findViewById(R.id.native_ad_media);
		Button nativeAdCallToAction = (Button) adUnitView.findViewById(R.id.native_ad_call_to_action);
		nativeAdCallToAction.setBackgroundResource(R.drawable.btn_orange);

		RelativeLayout mediaLay = (RelativeLayout) adUnitView.findViewById(R.id.media);
		mediaLay.setVisibility(View.VISIBLE);
		// Set the Text.
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		nativeAdCallToAction.setVisibility(View.VISIBLE);
		nativeAdTitle.setText(nativeAd.getAdTitle());

		// Download and display the ad icon.
		NativeAd.Image adIcon = nativeAd.getAdIcon();
		NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

		// Size the media view to the cover image's aspect ratio.
		NativeAd.Image coverImage = nativeAd.getAdCoverImage();
		int width = coverImage.getWidth();
		int height = coverImage.getHeight();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int mediaWidth;
		// Before layout the unit's width is still 0, so the screen width is used instead.
		if (adUnitView.getWidth() > 0) {
			mediaWidth = adUnitView.getWidth();
		} else {
			mediaWidth = metrics.widthPixels;
		}
		// Make sure the height is no more than 1/3rd of display's height.
		nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(mediaWidth,
				Math.min((int) ((double) mediaWidth / width * height), metrics.heightPixels / 3)));
		nativeAdMedia.setNativeAd(nativeAd);

		// The AdChoicesView is added only once per activity, so later ads do not stack extra
		// copies.
		if (adChoicesView == null) {
			adChoicesView = new AdChoicesView(this, nativeAd);
			nativeAdMedia.addView(adChoicesView);
		}

		// Register the whole ad unit to listen for clicks.
		nativeAd.registerViewForInteraction(adUnitView);
	}

	/**
	 * Applies the map type and UI settings, clears the map, then adds every point to the bounds
	 * and the polyline, with a marker titled by time and address. Any exception before the camera
	 * step returns without moving the camera. Examples are a missing key, an unparseable
	 * coordinate, or an empty routePoints, which makes LatLngBounds.Builder.build throw.
	 */
	private void drawRoute(final GoogleMap map) {
		LatLngBounds bounds;
		CameraUpdate cameraUpdate;
		SupportMapFragment mapFragment;
		try {
			if (mapType == 0)
				map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			if (mapType == 1)
				map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			if (mapType == 2)
				map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			if (mapType == 3)
				map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
			// This call throws SecurityException without location permission, and that lands in
			// the catch below, which returns before any route is drawn.
			map.setMyLocationEnabled(true);
			map.getUiSettings().setZoomControlsEnabled(true);
			map.getUiSettings().setMyLocationButtonEnabled(true);
			map.getUiSettings().setCompassEnabled(true);
			map.getUiSettings().setRotateGesturesEnabled(true);
			map.getUiSettings().setZoomGesturesEnabled(true);

			map.clear();
			LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

			PolylineOptions options = new PolylineOptions().color(Color.BLUE);

			for (int i = 0; i < routePoints.size(); i++) {
				LatLng point = new LatLng(Double.parseDouble(routePoints.get(i).get("lan").toString()), Double.parseDouble(routePoints.get(i).get("lon").toString()));
				boundsBuilder.include(point);
				options.add(point);

				MarkerOptions marker = new MarkerOptions().position(new LatLng(Double.parseDouble(routePoints.get(i).get("lan").toString()), Double.parseDouble(routePoints.get(i).get("lon").toString()))).title(routePoints.get(i).get("time").toString() + " \n " + routePoints.get(i).get("addrs").toString());
				map.addMarker(marker);
			}
			map.addPolyline(options);
			bounds = boundsBuilder.build();
			// 20 pixels of padding keeps markers at the edge of the bounds from touching the map
			// border.
			cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 20);
		} catch (Exception e1) {
			return;
		}

		try {
			// newLatLngBounds without a size throws if the map has not been laid out yet. The
			// catch then waits for layout before moving the camera.
			map.animateCamera(cameraUpdate, null);
		} catch (Exception e) {

			// The map may not be laid out yet; move the camera once it is.
			try {
				mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
				View mapView = mapFragment.getView();
				if (mapView.getViewTreeObserver().isAlive()) {
					mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@SuppressWarnings("deprecation")
						@SuppressLint("NewApi")
						@Override
						public void onGlobalLayout() {
							// The listener is removed first, so the camera moves only on the first
							// layout pass, this time with 50 pixels of padding.
							mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
						}
					});
				}
			} catch (Exception e2) {
				try {
					e2.printStackTrace();
				} catch (Exception e3) {
				}
			}
		}
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
	}

	@Override
	public void onError(Ad ad, AdError adError) {
	}

	@Override
	public void onAdLoaded(Ad ad) {
		// Shows the loaded interstitial at once, then starts a new request.
		interstitialAd.show();
		interstitialAd = new InterstitialAd(getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
		interstitialAd.loadAd();
	}

	@Override
	public void onAdClicked(Ad ad) {
	}

	@Override
	public void onLoggingImpression(Ad ad) {
	}

	@Override
	public void onMapReady(final GoogleMap googleMap) {
		drawRoute(googleMap);
	}

	/**
	 * Binds the headline, call-to-action and icon views. It then shows either the ad's video or,
	 * with no video, its first image, hiding the other view.
	 */
	private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
		VideoController vc = nativeAppInstallAd.getVideoController();

		vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void onVideoEnd() {
				super.onVideoEnd();
			}
		});

		adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
		adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

		((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());

		((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
		((Button) adView.getCallToActionView()).setBackgroundResource(R.drawable.btn_orange);

		((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

		// Show the video if the ad has one, otherwise its first image.
		com.google.android.gms.ads.formats.MediaView mediaView = (com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.appinstall_media);
		ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);

		if (vc.hasVideoContent()) {
			adView.setMediaView(mediaView);
			mainImageView.setVisibility(View.GONE);
		} else {
			adView.setImageView(mainImageView);
			mediaView.setVisibility(View.GONE);

			// Only the first image is shown when the ad has no video.
			com.google.android.gms.ads.formats.NativeAd.Image image = nativeAppInstallAd.getImages().get(0);
			mainImageView.setImageDrawable(image.getDrawable());
		}

		adView.setNativeAd(nativeAppInstallAd);
	}

	private void loadAppInstallAd() {
		// Requests app-install ads with video starting muted. onAdFailedToLoad hands over to the
		// Facebook native ad.
		AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_ADMOB_NATIVE_AD_UNIT_ID");
		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
				// Show the app install ad.

				FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
				NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
				populateAppInstallAd(nativeAppInstallAd, adView);
				// Clears the placeholder before adding, so it only ever holds the newest ad.
				frameLayout.removeAllViews();
				frameLayout.addView(adView);
			}
		});

		VideoOptions videoOptions = new VideoOptions.Builder()
				.setStartMuted(true).build();

		NativeAdOptions adOptions = new NativeAdOptions.Builder()
				.setVideoOptions(videoOptions).build();

		builder.withNativeAdOptions(adOptions);
		builder.withAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Fall back to the Facebook native ad.

				loadNativeAd();
			}
		}).build().loadAd(new AdRequest.Builder().build());
	}
}
