/*
 * Runs the app's home screen, which keeps the background location service switched on or off and
 * opens the map screens. It also fills twelve app tiles and shows AdMob and Facebook ads. onCreate
 * binds the views, starts the banner, native and interstitial ad loads, reads saved preferences in
 * initState, starts ServiceLocation on first run or when it was left on, and wires every button.
 * Menu buttons set the shared menuChoice and call showAdMobFirst or showFbAdFirst, which open the
 * screen and then show whichever interstitial has loaded. When a network is available,
 * MoreAppsLoadTask downloads and parses the app list in the background and then fills the tiles
 * and picks a full-screen ad; otherwise DelayedAdTask shows the full-screen ad after a delay.
 */
package com.misavio.gpsroutefinder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.misavio.gpsroutefinder.json.AppItem;
import com.misavio.gpsroutefinder.json.AppUtils;
import com.misavio.gpsroutefinder.json.JsonDownloader;
import com.misavio.gpsroutefinder.json.ToolGroup;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own Facebook interstitial listener, so onAdLoaded and onError below set
 * fbInterstitialLoaded for the ad created in loadFbInterstitial.
 */
public class LocationTrackerHome1 extends AppCompatActivity implements InterstitialAdListener{

	/**
	 * Set once in initState from network availability; it decides both whether tiles open
	 * downloaded package names or fixed ones and whether MoreAppsLoadTask or DelayedAdTask runs.
	 */
	public static Boolean useRemoteApps;
	/**
	 * Filled by MoreAppsLoadTask on its background thread; categoryApps is replaced for each
	 * ordinary category, while fullScreenAds and fullAds collect their own sections.
	 */
	ArrayList<AppItem> categoryApps,fullScreenAds,fullAds;

	ImageView topIcon1, topIcon2, topIcon3, topIcon4, topIcon5, topIcon6, moreAppsIcon;
	ImageView recIcon1, recIcon2, recIcon3, recIcon4, recIcon5, recIcon6, recMoreAppsIcon;
	RelativeLayout recLayout1, recLayout2, recLayout3, recLayout4, recLayout5, recLayout6;
	RelativeLayout topAppLayout1, topAppLayout2, topAppLayout3, topAppLayout4, topAppLayout5, topAppLayout6;

    TextView topName1, topName2, topName3, topName4, topName5, topName6;
	TextView recName1, recName2, recName3, recName4, recName5, recName6;

    ImageView recDownload1, recDownload2, recDownload3, recDownload4, recDownload5, recDownload6;

	/**
	 * Static collections rebuilt in initState on every onCreate, so data from an earlier instance
	 * is dropped before the download refills them.
	 */
	public static ArrayList<ToolGroup> appCategories;
	public static HashMap<String, AppItem> appsByName;
	/**
	 * After sorting by order, indices 0 to 5 feed the top row of tiles and indices 6 to 11 feed
	 * the recommended row.
	 */
	public static ArrayList<AppItem> topApps;
	String moreAppsJson;
    JSONArray categoriesArray;
    JSONObject currentCategory;
    JSONArray currentItems;

	/**
	 * Static, so it lasts as long as the process; onCreate reloads it from the isserviceon
	 * preference, which is the value the toggle actually branches on.
	 */
	static Boolean serviceOn = false;
	/**
	 * Reloaded from the time preference in initState and again on every toggle; it is never
	 * written back from this class.
	 */
	static int savedTime = 0;

	SharedPreferences prefs;

	ImageView serviceToggle;
	ImageView historyButton;
	ImageView routeButton;
	ImageView addressButton;
	ImageView currentLocationButton;
	ImageView trafficButton;
	ImageView directionsButton;
	ImageView settingsButton;

	/**
	 * fullScreenAdShown is static, so showFullScreenAd opens FullScreenAd at most once per
	 * process, even if the activity is created again.
	 */
	public static boolean adPending = false, fullScreenAdShown = false;

	/**
	 * Filled in MoreAppsLoadTask.onPostExecute with the first full-screen entry whose package is
	 * not installed; they stay at their earlier values when every listed app is installed.
	 */
	static String fullAdBanner, fullAdPackage;

	boolean flagPending = false;

	private com.facebook.ads.InterstitialAd fbInterstitial;
	private InterstitialAd adMobInterstitial;

	// Locations
	private LocationManager gpsManager;
	/**
	 * True only between the Facebook onAdLoaded callback and the next show or error; before
	 * loadFbInterstitial has run it stays false, and the show methods then fall back to AdMob.
	 */
	boolean fbInterstitialLoaded = false;
	LocationManager locationManager = null;
	boolean gpsEnabled = false;
	boolean networkEnabled = false;

	// Native Install
	private com.facebook.ads.NativeAd fbNativeAd;
	private RelativeLayout fbAdLayout, adContainer;
	private LinearLayout fbNativeContainer;
	/**
	 * Created once per activity, so repeated populateFbNativeAd calls do not add a second
	 * AdChoices view to the media view.
	 */
	private AdChoicesView adChoicesView;

	int launchCount = 1;
	/**
	 * Read from the firsttime preference, which defaults to true and is set to false the first
	 * time onCreate runs.
	 */
	Boolean firstTime = true;

	/**
	 * Reads both providers into fields and shows a dialog only when neither GPS nor the network
	 * provider is enabled; each check is wrapped on its own so one failing query leaves that flag
	 * at its earlier value without skipping the other.
	 */
	public void checkLocationEnabled() {
		if(locationManager == null){
			locationManager = (LocationManager)getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		}

		try{
			gpsEnabled=locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}catch(Exception ex){

		}
		try{
			networkEnabled=locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		}catch(Exception ex){

		}

		if(!gpsEnabled && !networkEnabled){
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(LocationTrackerHome1.this);
			alertBuilder.create();
			alertBuilder.setTitle("Enable Location at Settings");
			alertBuilder.setMessage("Location disabled in your device. This app won't work without location.\nPlease enable it.");
			alertBuilder.setPositiveButton("Goto Settings", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					// The settings screen is started from the application context rather than the
					// activity, and Android requires FLAG_ACTIVITY_NEW_TASK for starting an
					// activity from a non-activity context.
					gpsOptionsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(gpsOptionsIntent);
				}
			});
			alertBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
			alertBuilder.show();
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The layout must be set before bindViews and setupMarquees, because every findViewById in
        // them returns null without it.
        setContentView(R.layout.location_tracker_home);

		bindViews();
		setupMarquees();


		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

		// Starts the native ad request early; if it fails, its listener falls back to the Facebook
		// native ad in loadFbNative.
		loadAdMobNative();

		try {

			adMobInterstitial = new InterstitialAd(this);
			adMobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			adMobInterstitial.loadAd(adRequest);
		} catch (Exception ex){

		}
		// After an interstitial is closed a new one is requested, so the next menu tap can show an
		// ad again without waiting for onCreate.
		adMobInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();

			}

		@Override
		public void onAdClosed() {
			// Load the next interstitial.
			AdRequest adRequest = new AdRequest.Builder().build();
            adMobInterstitial.loadAd(adRequest);
		}

	});

		try {
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} catch (Exception ex){
			ex.printStackTrace();
		}

		// initState must run before the preference checks and click handlers below, since it sets
		// prefs, firstTime, useRemoteApps and the menu buttons they use.
		initState();

		// Only SERVICE_MISSING and SERVICE_VERSION_UPDATE_REQUIRED trigger the dialog; other
		// result codes let startup continue silently.
		int availableCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(LocationTrackerHome1.this);
		if (availableCode == ConnectionResult.SERVICE_MISSING || availableCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
			showPlayServicesDialog();
		}
		// Runs after the Play services check, so on a device lacking both, the location dialog can
		// open over the Play services one.
		checkLocationEnabled();

		// First run: the service starts right away and three preferences are written, firsttime
		// false, isserviceon true and time 0, each with its own synchronous commit.
		if (firstTime == true) {
			Intent svc = new Intent(LocationTrackerHome1.this, ServiceLocation.class);
			startService(svc);
			Toast.makeText(getBaseContext(), "Location Updates are ON",
					Toast.LENGTH_SHORT).show();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("firsttime", false);
			editor.commit(); // commit changes

			editor.putBoolean("isserviceon", true);
			editor.commit(); // commit changes

			editor.putInt("time", 0);
			editor.commit(); // commit changes

		}

		// Restored after the first-run block so that a first launch reads the isserviceon value
		// just written as true.
		serviceOn = (prefs.getBoolean("isserviceon", false));

		// On later launches the service is restarted only if the saved state says on and the
		// static ServiceLocation.running flag says it is not already running; on first run it was
		// just started above.
		if (!ServiceLocation.running && firstTime == false && serviceOn) {
			Intent svc = new Intent(LocationTrackerHome1.this, ServiceLocation.class);
			startService(svc);
		}

		// Start
		serviceToggle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The static serviceOn flag is flipped here, but the branch below follows the
				// saved isserviceon preference, which defaults to true when missing.
				if (serviceOn == true) {
					serviceOn = false;
				} else {
					serviceOn = true;
				}

				SharedPreferences.Editor editor = prefs.edit();
				// Preference off means the user is switching tracking on: the icon changes, the
				// preference is saved, the service is started and a GPS check runs.
				if (!(prefs.getBoolean("isserviceon", true))) {
					try {
						savedTime = prefs.getInt("time", 0);
						serviceToggle
								.setBackgroundResource(R.drawable.serviceon);
						editor.putBoolean("isserviceon", true);
						editor.commit();

						Intent svc = new Intent(LocationTrackerHome1.this,
								ServiceLocation.class);
						startService(svc);
						checkGpsEnabled();

						Toast.makeText(getBaseContext(),
								"Location Updates are ON", Toast.LENGTH_SHORT)
								.show();
					} catch (Exception e) {
					}
				} else {
					try {
						// Turning tracking off sets menuChoice 0, which matches no case in
						// openScreen, so showAdMobFirst only shows whichever interstitial is
						// ready.
						menuChoice = 0;
						showAdMobFirst();
						savedTime = prefs.getInt("time", 0);
						serviceToggle
								.setBackgroundResource(R.drawable.serviceoff);
						editor.putBoolean("isserviceon", false);
						editor.commit();
						// Clears the static running flag that onCreate reads before restarting the
						// service.
						ServiceLocation.running = false;

						Toast.makeText(getBaseContext(),
								"Location Updates are OFF", Toast.LENGTH_SHORT)
								.show();
					} catch (Exception e) {
					}
				}

			}
		});

		historyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				menuChoice = 1;
				showAdMobFirst();

			}
		});

		routeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				menuChoice = 2;
				showFbAdFirst();

			}
		});

		addressButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menuChoice = 3;
				showAdMobFirst();

			}
		});

		currentLocationButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menuChoice = 4;
				showFbAdFirst();

			}
		});

		trafficButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menuChoice = 5;
				showAdMobFirst();

			}
		});

		directionsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menuChoice = 6;
				showFbAdFirst();

			}
		});

		settingsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menuChoice = 7;
				showFbAdFirst();
			}
		});

		// Each of the twelve tiles opens topApps at a fixed index when remote data is in use; if
		// the list is shorter, get throws and the catch opens the same fixed package used when
		// offline.
		topAppLayout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (useRemoteApps) {
						openApp(topApps.get(0).getPackageName());
					} else {
						openApp("com.misavio.callernameannouncer");
					}
				} catch (Exception ex) {
					openApp("com.misavio.callernameannouncer");
				}

			}
		});

		topAppLayout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					if (useRemoteApps) {
						openApp(topApps.get(1).getPackageName());
					} else {
						openApp("com.misavio.gpsroutefinder");
					}
				} catch (Exception ex) {
					openApp("com.misavio.gpsroutefinder");
				}
			}
		});

		topAppLayout3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					if (useRemoteApps) {
						openApp(topApps.get(2).getPackageName());
					} else {
						openApp("com.misavio.flowerphotoframes");
					}
				} catch (Exception ex) {
					openApp("com.misavio.flowerphotoframes");
				}

			}
		});

		topAppLayout4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (useRemoteApps) {
						openApp(topApps.get(3).getPackageName());
					} else {
						openApp("com.misavio.fingerprintbloodpressureprank");
					}
				} catch (Exception ex) {
					openApp("com.misavio.fingerprintbloodpressureprank");
				}
			}
		});

		topAppLayout5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (useRemoteApps) {
						openApp(topApps.get(4).getPackageName());
					} else {
						openApp("com.misavio.callerlocation");
					}
				} catch (Exception ex) {
					openApp("com.misavio.callerlocation");
				}

			}
		});

		topAppLayout6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					if (useRemoteApps) {
						openApp(topApps.get(5).getPackageName());
					} else {
						openApp("com.misavio.fakemoneyscannerprank");
					}
				} catch (Exception ex) {
					openApp("com.misavio.fakemoneyscannerprank");
				}
			}
		});

		recLayout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (useRemoteApps) {
						openApp(topApps.get(6).getPackageName());
					} else {
						openApp("com.misavio.flashlight");
					}
				} catch (Exception ex) {
					openApp("com.misavio.flashlight");
				}
			}
		});

		recLayout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (useRemoteApps) {
						openApp(topApps.get(7).getPackageName());
					} else {
						openApp("com.misavio.fingerbodytemperatureprank");
					}
				} catch (Exception ex) {
					openApp("com.misavio.fingerbodytemperatureprank");
				}

			}
		});

		recLayout3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					if (useRemoteApps) {
						openApp(topApps.get(8).getPackageName());
					} else {
						openApp("com.misavio.mobile.caller.number.locator");
					}
				} catch (Exception ex) {
					openApp("com.misavio.mobile.caller.number.locator");
				}

			}
		});

		recLayout4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					if (useRemoteApps) {
						openApp(topApps.get(9).getPackageName());
					} else {
						openApp("com.misavio.fingerprintlockscreen");
					}
				} catch (Exception ex) {
					openApp("com.misavio.fingerprintlockscreen");
				}

			}
		});

		recLayout5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					if (useRemoteApps) {
						openApp(topApps.get(10).getPackageName());
					} else {
						openApp("com.misavio.waterfallphotoframes");
					}
				} catch (Exception ex) {
					openApp("com.misavio.waterfallphotoframes");
				}

			}
		});

		recLayout6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					if (useRemoteApps) {
						openApp(topApps.get(11).getPackageName());
					} else {
						openApp("com.misavio.policesuitphotoframes");
					}
				} catch (Exception ex) {
					openApp("com.misavio.policesuitphotoframes");
				}

			}
		});



		// Both more-apps icons open a Play Store publisher search; a failure, such as no app
		// handling the market scheme, is swallowed.
		moreAppsIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(String
									.format("market://search?q=pub:Sample+Publisher")));
					startActivity(intent);
				} catch (Exception e) {

				}
			}
		});

		recMoreAppsIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(String
                                    .format("market://search?q=pub:Sample+Publisher")));
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });

		// With a network the download task fills the tiles and decides the ads; without one, only
		// the delayed full-screen ad is shown and the tiles keep their layout contents.
		if (useRemoteApps) {
			new MoreAppsLoadTask().execute();
		} else {
			new DelayedAdTask().execute();
		}

		// Extras from a launch intent are handled last, after all views and listeners exist,
		// because handleIntentExtras may finish this activity.
		handleIntentExtras();
		subscribeNews();

	}

	/**
	 * Checks Play services again on every menu tap, since the map screens depend on them; if they
	 * are missing or outdated, the dialog appears instead of the screen.
	 */
	public void openActivityIfPlayServices(Class activityClass) {
        int availableCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(LocationTrackerHome1.this);
		if (availableCode == ConnectionResult.SERVICE_MISSING || availableCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
			showPlayServicesDialog();
		} else {
			startActivity(new Intent(getApplicationContext(), activityClass));
		}
	}

	public void bindViews() {
		topIcon1 = (ImageView) findViewById(R.id.newapp1);
		topIcon2 = (ImageView) findViewById(R.id.newapp2);
		topIcon3 = (ImageView) findViewById(R.id.newapp3);
		topIcon4 = (ImageView) findViewById(R.id.newapp4);
		topIcon5 = (ImageView) findViewById(R.id.newapp5);
		topIcon6 = (ImageView) findViewById(R.id.newapp6);
		moreAppsIcon = (ImageView) findViewById(R.id.newmoreapps);

		topAppLayout1 = (RelativeLayout) findViewById(R.id.recApp1);
		topAppLayout2 = (RelativeLayout) findViewById(R.id.recApp2);
		topAppLayout3 = (RelativeLayout) findViewById(R.id.recApp3);
		topAppLayout4 = (RelativeLayout) findViewById(R.id.recApp4);
		topAppLayout5 = (RelativeLayout) findViewById(R.id.recApp5);
		topAppLayout6 = (RelativeLayout) findViewById(R.id.recApp6);

		recLayout1 = (RelativeLayout) findViewById(R.id.reclay1);
		recLayout2 = (RelativeLayout) findViewById(R.id.reclay2);
		recLayout3 = (RelativeLayout) findViewById(R.id.reclay3);
		recLayout4 = (RelativeLayout) findViewById(R.id.reclay4);
		recLayout5 = (RelativeLayout) findViewById(R.id.reclay5);
		recLayout6 = (RelativeLayout) findViewById(R.id.reclay6);

		recIcon1 = (ImageView) findViewById(R.id.recnewapp1);
		recIcon2 = (ImageView) findViewById(R.id.recnewapp2);
		recIcon3 = (ImageView) findViewById(R.id.recnewapp3);
		recIcon4 = (ImageView) findViewById(R.id.recnewapp4);
		recIcon5 = (ImageView) findViewById(R.id.recnewapp5);
		recIcon6 = (ImageView) findViewById(R.id.recnewapp6);
		recMoreAppsIcon = (ImageView) findViewById(R.id.recnewmoreapps);

		topName1 = (TextView) findViewById(R.id.appname1);
		topName2 = (TextView) findViewById(R.id.appname2);
		topName3 = (TextView) findViewById(R.id.appname3);
		topName4 = (TextView) findViewById(R.id.appname4);
		topName5 = (TextView) findViewById(R.id.appname5);
		topName6 = (TextView) findViewById(R.id.appname6);

		recName1 = (TextView) findViewById(R.id.recappname1);
		recName2 = (TextView) findViewById(R.id.recappname2);
		recName3 = (TextView) findViewById(R.id.recappname3);
		recName4 = (TextView) findViewById(R.id.recappname4);
		recName5 = (TextView) findViewById(R.id.recappname5);
		recName6 = (TextView) findViewById(R.id.recappname6);

		recDownload1 = (ImageView) findViewById(R.id.recdownload1);
		recDownload2 = (ImageView) findViewById(R.id.recdownload2);
		recDownload3 = (ImageView) findViewById(R.id.recdownload3);
		recDownload4 = (ImageView) findViewById(R.id.recdownload4);
		recDownload5 = (ImageView) findViewById(R.id.recdownload5);
		recDownload6 = (ImageView) findViewById(R.id.recdownload6);

	}

	/**
	 * The marquee scrolls only while the TextView is selected and on a single line; the repeat
	 * limit stops it after ten passes.
	 */
	public void enableMarquee(TextView v) {
		v.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		v.setSelected(true);
		v.setSingleLine(true);
		v.setMarqueeRepeatLimit(10);
	}

	public void setupMarquees() {

		enableMarquee(topName1);
		enableMarquee(topName2);
		enableMarquee(topName3);
		enableMarquee(topName4);
		enableMarquee(topName5);
		enableMarquee(topName6);

		enableMarquee(recName1);
		enableMarquee(recName2);
		enableMarquee(recName3);
		enableMarquee(recName4);
		enableMarquee(recName5);
		enableMarquee(recName6);

	}

	/**
	 * Requires at least twelve entries in topApps; a shorter list throws partway through, leaving
	 * the earlier tiles filled, and the caller in MoreAppsLoadTask swallows the exception.
	 */
	public void populateAppViews() {

		topName1.setText(topApps.get(0).getName());
		topName2.setText(topApps.get(1).getName());
		topName3.setText(topApps.get(2).getName());
		topName4.setText(topApps.get(3).getName());
		topName5.setText(topApps.get(4).getName());
		topName6.setText(topApps.get(5).getName());

		recName1.setText(topApps.get(6).getName());
		recName2.setText(topApps.get(7).getName());
		recName3.setText(topApps.get(8).getName());
		recName4.setText(topApps.get(9).getName());
		recName5.setText(topApps.get(10).getName());
		recName6.setText(topApps.get(11).getName());

		Picasso.with(getApplicationContext()).load(topApps.get(0).getImage())
                .into(topIcon1);
		Picasso.with(getApplicationContext()).load(topApps.get(1).getImage())
                .into(topIcon2);
		Picasso.with(getApplicationContext()).load(topApps.get(2).getImage())
                .into(topIcon3);
		Picasso.with(getApplicationContext()).load(topApps.get(3).getImage())
                .into(topIcon4);
		Picasso.with(getApplicationContext()).load(topApps.get(4).getImage())
                .into(topIcon5);
		Picasso.with(getApplicationContext()).load(topApps.get(5).getImage())
                .into(topIcon6);

		Picasso.with(getApplicationContext()).load(topApps.get(6).getImage())
                .into(recIcon1);
		Picasso.with(getApplicationContext()).load(topApps.get(7).getImage())
                .into(recIcon2);
		Picasso.with(getApplicationContext()).load(topApps.get(8).getImage())
                .into(recIcon3);
		Picasso.with(getApplicationContext()).load(topApps.get(9).getImage())
                .into(recIcon4);
		Picasso.with(getApplicationContext()).load(topApps.get(10).getImage())
                .into(recIcon5);
		Picasso.with(getApplicationContext()).load(topApps.get(11).getImage())
                .into(recIcon6);

	}


	/**
	 * getLaunchIntentForPackage returns null when the package has no launcher entry, and then
	 * nothing happens.
	 */
	public void launchApp(String packageName) {
		Intent launchIntent = getApplicationContext().getPackageManager()
				.getLaunchIntentForPackage(packageName);
		if (launchIntent != null) {
			startActivity(launchIntent);
		}

	}

	/**
	 * Installed packages are launched directly; otherwise the store page for that package opens.
	 */
	public void openApp(String packageName) {
		if (AppUtils.isAppInstalled(packageName, getApplicationContext())) {
			launchApp(packageName);
		} else {
			openMarketPage(packageName);
		}
	}

	/**
	 * Besides loading saved state, this resets the static app collections and binds the menu
	 * buttons, so it must run before any listener is attached to them.
	 */
	public void initState(){

		settingsButton = (ImageView) findViewById(R.id.settings);
        prefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		firstTime = prefs.getBoolean("firsttime", true);
		savedTime = prefs.getInt("time", 0);

		appsByName = new HashMap<String, AppItem>();
		appCategories = new ArrayList<ToolGroup>();
		topApps = new ArrayList<AppItem>();
		fullScreenAds = new ArrayList<AppItem>();
		fullAds = new ArrayList<AppItem>();

		serviceToggle = (ImageView) findViewById(R.id.serviceon);
		historyButton = (ImageView) findViewById(R.id.locationhistory);
		routeButton = (ImageView) findViewById(R.id.findroute);
		addressButton = (ImageView) findViewById(R.id.addresssearch);
		currentLocationButton = (ImageView) findViewById(R.id.currentlocation);
		trafficButton = (ImageView) findViewById(R.id.trafficfinder);
		directionsButton = (ImageView) findViewById(R.id.directions);

		// Evaluated once per onCreate; a connection that appears later does not start the download
		// until the activity is created again.
		useRemoteApps = AppUtils.isNetworkAvailable(getApplicationContext());

	}

	public void openMarketPage(String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(String.format("market://details?id=%1$s", packageName)));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Reads every extra as a string and collects package_name, image, url and the AnotherActivity
	 * and isWeb switches, which count only when their value is exactly True.
	 */
	public void handleIntentExtras() {
		try {
			boolean anotherActivity = false, isWeb = false;
			String url = null, packageName = null, imageUrl = null;

			if (getIntent().getExtras() != null) {
				// Values are taken with getString, so an extra stored under another type reads as
				// null.
				for (String key : getIntent().getExtras().keySet()) {
					String value = getIntent().getExtras().getString(key);

					if (key.equals("package_name")) {
						packageName = value;
					}
					if (key.equals("image")) {
						imageUrl = value;
					}
					if (key.equals("AnotherActivity") && value.equals("True")) {
						anotherActivity = true;
					}
					if (key.equals("isWeb") && value.equals("True")) {
						isWeb = true;

					}
					if (key.equals("url")) {
						url = value;

					}

				}

				// Hands the image and package name over to AnotherActivity and finishes this
				// screen, so back from there does not return here.
				if (anotherActivity) {

					Intent anotherActivityIntent = new Intent(
							LocationTrackerHome1.this, AnotherActivity.class);
					anotherActivityIntent.putExtra("image", imageUrl);
					anotherActivityIntent.putExtra("package_name", packageName);
					startActivity(anotherActivityIntent);
					finish();

				}

				if (isWeb && url != null) {
					Uri webUri = Uri.parse(url);
					String scheme = webUri.getScheme();
					if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
						startActivity(new Intent(Intent.ACTION_VIEW, webUri));
					}
				}

			}

			subscribeNews();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void subscribeNews()
	{
		// Subscribes this install to the news topic for Firebase messages; the token from getToken
		// is not used here.
		FirebaseMessaging.getInstance().subscribeToTopic("news");
		FirebaseInstanceId.getInstance().getToken();
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		finish();
	}

	
	/**
	 * Unlike checkLocationEnabled, this checks only the GPS provider, so the dialog appears even
	 * when network location is on.
	 */
	public void checkGpsEnabled(){
		gpsManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
        if(!gpsManager.isProviderEnabled(LocationManager.GPS_PROVIDER )){
        	showGpsDialog();
        }
    }
    
    private void showGpsDialog(){
        try{
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Enable GPS");
            alertDialog.setMessage("GPS is disabled in your device.\nThis App will track your location using Mobile Network/GPS/Wifi Connection.and also works without GPS connection.\nTo find exact locations Please enable GPS in your device.");

            alertDialog.setPositiveButton("Goto Settings",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int which) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    });

            alertDialog.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

            alertDialog.show();
        }catch(Exception ex){

        }
    }

	/**
	 * Returns true only for a missing or outdated Play services install and shows the dialog only
	 * then; any other code returns false without showing anything.
	 */
	public boolean showPlayServicesDialog() {
		boolean isUnavailable = false;
		try {
            int availableCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(LocationTrackerHome1.this);
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(LocationTrackerHome1.this);
			alertBuilder.setTitle("Get Google Play services");
			String message = null, button = null;
			// The dialog text and button label depend on which of the two result codes was
			// returned.
			if (availableCode == ConnectionResult.SERVICE_MISSING) {
				isUnavailable = true;
				message = "To view the Maps in your device Google Play services required, which are missing from your phone.";
				button = "Download Google Play Services";
			} else if (availableCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
				isUnavailable = true;
				message = "This app won't run unless you update Google Play services.";
				button = "Update";
			}
			alertBuilder.setMessage(message);
			alertBuilder.setNeutralButton(button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					try {
						// The market URI is tried first; if starting it throws, for example
						// because no store app handles it, the web page for the same package
						// opens.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "com.google.android.gms")));
						startActivity(intent);
					} catch (Exception ex) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms"));
						startActivity(intent);
					}
				}
			});

			if (isUnavailable) {
				alertBuilder.show();
			}
		} catch(Exception ex){

		}
		return isUnavailable;

	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
	}

	/**
	 * A failed load clears the flag, so the show methods use AdMob instead.
	 */
	@Override
	public void onError(Ad ad, AdError adError) {
			fbInterstitialLoaded = false;
	}

	/**
	 * Marks the Facebook interstitial as ready for showFbAdFirst and showAdMobFirst.
	 */
	@Override
	public void onAdLoaded(Ad ad) {
		fbInterstitialLoaded = true;
	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}

	/**
	 * Each call makes a new Facebook interstitial that replaces the old one; the flag turns true
	 * only when its onAdLoaded arrives.
	 */
	private void loadFbInterstitial(){

		fbInterstitial = new com.facebook.ads.InterstitialAd(getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
		// Set listeners for the Interstitial Ad
		fbInterstitial.setAdListener(this);
		// Load the ad
		fbInterstitial.loadAd();

	}

	/**
	 * Guarded by the static fullScreenAdShown flag, which is set only after startActivity returns,
	 * so a failed start leaves another try open.
	 */
	public void showFullScreenAd() {
		if (!fullScreenAdShown) {
			try {
				Intent fullScreenIntent = new Intent(
						LocationTrackerHome1.this, FullScreenAd.class);
				startActivity(fullScreenIntent);
				fullScreenAdShown = true;
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Reads the i-th object of the array into an AppItem; any missing key or wrong type throws
	 * JSONException and stops the whole parse in MoreAppsLoadTask.
	 */
	public AppItem parseAppItem(int i, JSONArray items) throws JSONException {
		JSONObject appObject = items.getJSONObject(i);
		AppItem item = new AppItem();
		item.setName(appObject.getString("name"));
		item.setBanner(appObject.getString("banner"));
		item.setCategory(appObject.getString("category"));
		item.setApp(appObject.getString("app"));
		item.setDesc(appObject.getString("desc"));
		item.setDownloads(appObject.getString("downloads"));
		item.setId(appObject.getString("id"));
		item.setImage(appObject.getString("image"));
		item.setIsWeb(appObject.getBoolean("is_web"));
		item.setOrder(appObject.getInt("order"));
		item.setPackageName(appObject.getString("package_name"));
		item.setRating(appObject.getString("rating"));
		item.setTrackingUrl(appObject.getString("tracking_url"));
		item.setUrl(appObject.getString("url"));
		return item;
	}

	/**
	 * Does nothing when no AdMob interstitial has finished loading.
	 */
	public void showAdMobInterstitial() {
		if (adMobInterstitial.isLoaded()) {
			adMobInterstitial.show();
		}
	}


	/**
	 * Shared with openScreen through the show methods: 1 to 7 select a screen, and 0, set by the
	 * service toggle, opens nothing.
	 */
	int menuChoice = 1;

	/**
	 * The screen is opened first, then the Facebook interstitial is shown over it if one has
	 * loaded, otherwise the AdMob one; after a Facebook show a new one is requested at once.
	 */
	public void showFbAdFirst(){
		try{
			openScreen(menuChoice);
			// Check if ad is loaded to decide whether to show the ad:
			if (fbInterstitialLoaded) {
				fbInterstitial.show();

				fbInterstitialLoaded = false;
				loadFbInterstitial();

			} else if (adMobInterstitial.isLoaded()) {
				showAdMobInterstitial();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Same as showFbAdFirst but with AdMob tried first and Facebook second.
	 */
	public void showAdMobFirst() {
		try {
			openScreen(menuChoice);
			if (adMobInterstitial.isLoaded()) {
				showAdMobInterstitial();
			} else if (fbInterstitialLoaded) {
				fbInterstitial.show();
				fbInterstitialLoaded = false;
				loadFbInterstitial();
			}
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Cases 1 to 6 go through the Play services check; case 7 opens one of two settings screens
	 * with no check.
	 */
	public void openScreen(int choice) {
		switch (choice) {
			case 1:
				openActivityIfPlayServices(LocationHistory.class);
				break;
			case 2:
				openActivityIfPlayServices(DistanceActivity.class);
				break;
			case 3:
				openActivityIfPlayServices(MapActivtiy.class);
				break;
			case 4:
				openActivityIfPlayServices(CurrentLocation.class);
				break;
			case 5:
				openActivityIfPlayServices(TrafficActivity.class);
				break;
			case 6:
				openActivityIfPlayServices(RouteActivity.class);
				break;
			case 7:
				// Compare the leading "major.minor" part of the release string
				String release = Build.VERSION.RELEASE.replace("v", "").replace("V", "");
				// For example, release 2.3.7 gives 2.3, which is below 3, and opens Settings;
				// 8.1.0 gives 8.1 and 10 gives 10, both of which open Setting.
				if (Double.parseDouble(release.substring(0, Math.min(3, release.length()))) < 3f) {
					startActivity(new Intent(getApplicationContext(), Settings.class));
				} else {
					startActivity(new Intent(getApplicationContext(), Setting.class));
				}
				break;


		}
	}

	/**
	 * Populates a {@link NativeAppInstallAdView } object with data from a given
	 * {@link NativeAppInstallAd}.
	 *
	 * @param appInstallAd the object containing the ad's assets
	 * @param rootView     the view to be populated
	 */
	private void populateInstallAd(NativeAppInstallAd appInstallAd, NativeAppInstallAdView rootView) {

		// Get the video controller for the ad. One will always be provided, even if the ad doesn't
		// have a video asset.
		VideoController vc = appInstallAd.getVideoController();
		vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void onVideoEnd() {
				super.onVideoEnd();

			}
		});

			// Locate the view that will hold the headline, set its text, and use the install app view
			// to record impressions and handle click events.
			rootView.setHeadlineView(rootView.findViewById(R.id.appinstall_headline));

			// Use the install call to action view to set its text, record impressions, and register a
			// click-handling callback.
			rootView.setCallToActionView(rootView.findViewById(R.id.appinstall_call_to_action));

			// Use the app icon view to display the app's icon, record impressions, and register a
			// click-handling callback.
			rootView.setIconView(rootView.findViewById(R.id.appinstall_app_icon));
		// Get the relevant assets you want to display in your UI from the NativeAppInstallAd object.
			((TextView) rootView.getHeadlineView()).setText(appInstallAd.getHeadline());
			((Button) rootView.getCallToActionView()).setText(appInstallAd.getCallToAction());
			((Button) rootView.getCallToActionView()).setBackgroundResource(R.drawable.btn);

			((ImageView) rootView.getIconView()).setImageDrawable(appInstallAd.getIcon().getDrawable());
			MediaView mediaView = (MediaView) rootView.findViewById(R.id.appinstall_media);
			ImageView mainImageView = (ImageView) rootView.findViewById(R.id.appinstall_image);
			// Apps can check the VideoController's hasVideoContent property to determine if the
			// NativeAppInstallAd has a video asset.
			if (vc.hasVideoContent()) {
				// When the ad has video, the MediaView is used and the still image is hidden;
				// otherwise the first image fills the ImageView and the MediaView is hidden.
				rootView.setMediaView(mediaView);
				mainImageView.setVisibility(View.GONE);

			} else {
				rootView.setImageView(mainImageView);
				mediaView.setVisibility(View.GONE);

				// At least one image is guaranteed.
				List<com.google.android.gms.ads.formats.NativeAd.Image> images = appInstallAd.getImages();
				Drawable drawable = images.get(0).getDrawable();
				mainImageView.setImageDrawable(drawable);
			}

		// setNativeAd is called after all asset views are registered and filled.
		rootView.setNativeAd(appInstallAd);

	}

	/**
	 * A loaded app-install ad replaces whatever is in fl_adplaceholder; video in it starts muted.
	 */
	private void loadAdMobNative(){

		AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_ADMOB_NATIVE_ID");

		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
				FrameLayout frameLayout =
						(FrameLayout) findViewById(R.id.fl_adplaceholder);
				NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
						.inflate(R.layout.ad_app_install1, null);
				populateInstallAd(ad, adView);
				frameLayout.removeAllViews();
				frameLayout.addView(adView);
			}
		});

		VideoOptions videoOptions = new VideoOptions.Builder()
				.setStartMuted(true)
				.build();

		NativeAdOptions adOptions = new NativeAdOptions.Builder()
				.setVideoOptions(videoOptions)
				.build();

		builder.withNativeAdOptions(adOptions);

		// Only a failed AdMob native load triggers the Facebook native ad, so at most one of the
		// two native ads fills its container.
		builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Fall back to the Facebook native ad
				loadFbNative();
			}
		}).build().loadAd(new AdRequest.Builder().build());

	}

	/**
	 * The ad_unit layout is inflated and added to ad_container before the request starts, so the
	 * container already exists when onAdLoaded fills it.
	 */
	private void loadFbNative(){

		adContainer = (RelativeLayout) findViewById(R.id.ad_container);

		fbNativeContainer = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.ad_unit, adContainer, false);
		adContainer.addView(fbNativeContainer);

		fbNativeAd = new com.facebook.ads.NativeAd(this, "YOUR_FB_NATIVE_PLACEMENT_ID");

		// Set a listener to get notified on changes or when the user interact with the ad.
		fbNativeAd.setAdListener(new com.facebook.ads.AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad error callback
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Ad loaded callback
				if (fbNativeAd == null || fbNativeAd != ad) {
					// Ignores callbacks for any ad other than the current fbNativeAd, such as an
					// older request.
					return;
				}
				// Inflate Native Ad into Container

				try{
					fbAdLayout = (RelativeLayout) findViewById(R.id.adfblay);

					fbAdLayout.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Any earlier view registration is dropped before populateFbNativeAd registers the
				// container again.
				fbNativeAd.unregisterView();

				populateFbNativeAd(fbNativeAd, fbNativeContainer, LocationTrackerHome1.this);

				fbNativeAd.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							switch (v.getId()) {
								default:
									break;
							}
						}
						// Returning false leaves the touch for the ad's own click handling.
						return false;
					}

				});

			}
			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
			}
		});

		fbNativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);

	}

	/**
	 * Updates the UI to show a new ad, including changing the ad information.
	 */
	public void populateFbNativeAd(NativeAd fbNativeAd, View view, Context context) {
		// Fills the title, call-to-action and icon from the ad, then sizes the cover media to the
		// view width while keeping the cover's aspect ratio.
		LinearLayout adUnit = (LinearLayout) view.findViewById(R.id.ad_unit);
		ImageView nativeAdIcon = (ImageView) view.findViewById(R.id.native_ad_icon);
		TextView nativeAdTitle = (TextView) view.findViewById(R.id.native_ad_title);
		com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) view.findViewById(R.id.native_ad_media);
		Button adButton = (Button) view.findViewById(R.id.native_ad_call_to_action);
		adButton.setBackgroundResource(R.drawable.btn);

		final RelativeLayout adRelLayout = (RelativeLayout) view.findViewById(R.id.media);

		// Setting the Text
		adUnit.setVisibility(View.VISIBLE);
		adButton.setText(fbNativeAd.getAdCallToAction());
        adButton.setVisibility(View.VISIBLE);
		nativeAdTitle.setText(fbNativeAd.getAdTitle());
		// Downloading and setting the ad icon.
		NativeAd.Image adIcon = fbNativeAd.getAdIcon();
		NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

		// Download and setting the cover image.
		final NativeAd.Image adCoverImage = fbNativeAd.getAdCoverImage();
		final int coverWidth = adCoverImage.getWidth();
		final int coverHeight = adCoverImage.getHeight();

		final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // Before layout the view width is 0, so the screen width is used instead.
        final int deviceWidth;
        if (view.getWidth() > 0) {
            deviceWidth = view.getWidth();
        } else {
            deviceWidth = displayMetrics.widthPixels;
        }

        // For example, width 1080 and a 1200 by 628 cover give 1080 / 1200 * 628 = 565.2, which
        // becomes 565; a cover width of 0 gives infinity, cast to Integer.MAX_VALUE, and the cap
        // below then wins.
        final int mediaHeight = (int) ((double) deviceWidth / coverWidth * coverHeight);
        // The media may use at most a third of the screen height, for example 640 pixels on a
        // 1920-pixel-tall screen, so the final height above would be 565.
        final int maxHeight = displayMetrics.heightPixels/3;
        final int finalHeight = Math.min(mediaHeight, maxHeight);

        nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(deviceWidth, finalHeight));
        nativeAdMedia.setNativeAd(fbNativeAd);
        // The AdChoices view is added only the first time, since the field keeps it for the life
        // of the activity.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(LocationTrackerHome1.this, fbNativeAd);
            nativeAdMedia.addView(adChoicesView);
        }

		// Registers the whole container for clicks and impressions, after its contents have been
		// filled.
		fbNativeAd.registerViewForInteraction(view);
	}

	/**
	 * Used when no network was found: waits two seconds off the main thread, then shows the
	 * full-screen ad on the main thread.
	 */
	private class DelayedAdTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		protected Void doInBackground(Void... params) {

			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread, so it can start the FullScreenAd activity.
			showFullScreenAd();
		}

	}

	/**
	 * Downloads and parses the app list on a background thread, then fills the tiles and picks the
	 * full-screen ad on the main thread.
	 */
	private class MoreAppsLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		protected Void doInBackground(Void... params) {

			try {
				// A download failure is swallowed and leaves moreAppsJson as it was, null on the
				// first run.
				moreAppsJson = JsonDownloader.download("http://cdn.example/moreapps/all.json");
			} catch (Exception e) {

			}

			try {

				// Expects an array of categories, each with a name and an items array; the name
				// decides which list receives the items.
				categoriesArray = new JSONArray(moreAppsJson);
				for (int i = 0; i < categoriesArray.length(); i++) {
					ToolGroup category = new ToolGroup();
					categoryApps = new ArrayList<AppItem>();

					currentCategory = categoriesArray.getJSONObject(i);
					currentItems = currentCategory.getJSONArray("items");
					category.setName(currentCategory.getString("name"));

					// Entries from TOP3 feed the twelve tiles; the list is sorted by each item's
					// order value once the category is read.
					if (currentCategory.getString("name")
                            .equals("TOP3")) {
						for (int j = 0; j < currentItems
								.length(); j++) {
							AppItem item = parseAppItem(j,
									currentItems);
							topApps.add(item);
						}

						topApps = new AppUtils()
								.sortByOrder(topApps);

					} else if (currentCategory.getString(
                            "name").equals("FULL SCREEN ADS")) {

						for (int j = 0; j < currentItems
								.length(); j++) {
							AppItem item = parseAppItem(j,
									currentItems);
							fullScreenAds.add(item);
						}

					} else if (currentCategory.getString(
                            "name").equals("FULL")) {

						for (int j = 0; j < currentItems
								.length(); j++) {
							AppItem item = parseAppItem(j,
									currentItems);
							fullAds.add(item);
						}

					} else {
						// Every other category becomes a ToolGroup, and its items are also indexed
						// by name, where a repeated name keeps the last item read.
						for (int j = 0; j < currentItems.length(); j++) {
							AppItem item = parseAppItem(j,
									currentItems);
							categoryApps.add(item);
							appsByName.put(
									item.getName(),
									item);
						}

						category.setApps(categoryApps);
						appCategories.add(category);
					}

				}

			} catch (JSONException e) {
				// A JSON error ends the parse at that point; categories and items read before it
				// remain in the lists.
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * populateAppViews is wrapped because a short or empty topApps list makes it throw.
		 */
		protected void onPostExecute(Void result) {

			try {
				populateAppViews();
			} catch (Exception ex) {
			}

			// After sorting, the loop picks the first full-screen entry whose app is not
			// installed, so the ad never promotes an app the device already has.
			fullScreenAds = new AppUtils().sortByOrder(fullScreenAds);

			for (int i = 0; i < fullScreenAds.size(); i++) {
				if (!AppUtils.isAppInstalled(fullScreenAds.get(i).getPackageName(), getApplicationContext())) {
					fullAdBanner = fullScreenAds.get(i).getBanner();
					fullAdPackage = fullScreenAds.get(i).getPackageName();
					break;
				}
			}

			// A non-empty FULL section shows the full-screen ad right away; otherwise a Facebook
			// interstitial is requested for later menu taps.
			if (fullAds.size() > 0) {

				showFullScreenAd();

			} else {

				loadFbInterstitial();

			}

		}
	}

}
