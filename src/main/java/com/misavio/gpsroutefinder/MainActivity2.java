/*
 * Runs the app's home screen: a grid menu whose clicked position opens a location feature screen
 * or toggles a background location service, three promoted-app images, and interstitial ads. On
 * create it requests ads, reads the "myPrefs" preferences, checks Play services and location
 * providers, and starts ServiceLocation on first launch or when the stored flag says it is on.
 * When online, LoadAppsTask downloads a JSON app list off the main thread and fills topApps,
 * appCategories, appsByName and two private full-screen lists. Back on the UI thread it loads the
 * top images and then opens FullScreenAd or loads a Facebook interstitial. Offline, SplashTask
 * waits two seconds and opens FullScreenAd.
 */
package com.misavio.gpsroutefinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.misavio.gpsroutefinder.json.AppItem;
import com.misavio.gpsroutefinder.json.JsonDownloader;
import com.misavio.gpsroutefinder.json.MainActivity;
import com.misavio.gpsroutefinder.json.AppUtils;
import com.misavio.gpsroutefinder.json.ToolGroup;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity2 extends Activity implements InterstitialAdListener{
	
	/**
	 * Incremented on every grid click and reset from 6 to 1, so it cycles 2, 3, 4, 5, 1.
	 */
	int clickCounter = 1;
	/**
	 * Fetched lazily by checkLocation on its first call and reused on later calls.
	 */
	LocationManager locationManager = null;
	private LocationManager gpsManager;
	/**
	 * Each flag keeps its previous value (false at start) if its provider query throws.
	 */
	boolean gpsEnabled = false;
	boolean networkEnabled = false;
	
	/**
	 * The dialog appears only when both the GPS and the network providers are off; either one
	 * being enabled is enough to stay silent.
	 */
	public void checkLocation() {
		if(locationManager == null)
    		locationManager = ((LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE));
    	// The providers are queried in separate try blocks so that a failure on one does not stop
    	// the other from being checked.
    	try {
    		gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    	} catch(Exception ex) {}
    	try {
    		networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    	} catch(Exception ex) {}
    	 if (!gpsEnabled && !networkEnabled) {
	            // notify user
	            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
	            dialog.create();
	            dialog.setTitle("Enable Location at Settings");
	            dialog.setMessage("Location disabled in your device. This app won't work without location.\nPlease enable it.");
	            dialog.setPositiveButton("Goto Settings", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialogInterface, int which) {
	                    Intent myIntent = new Intent( android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	                    // The new-task flag is required because the settings screen is started
	                    // from the application context, not from this activity.
	                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                    getApplicationContext().startActivity(myIntent);
	                }
	            });
	            // Cancel has no action; the dialog just closes and the app goes on without
	            // location.
	            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialogInterface, int which) {
	                }
	            });
	           
	            dialog.show();
    	}
    }
	/**
	 * Read in onCreate from the "firsttime" key; true when the key has never been written.
	 */
	Boolean isFirstTime = true;
	SharedPreferences prefs;
	private InterstitialAd adMobInterstitial; 
	boolean exitAdShown = false;
	private com.facebook.ads.InterstitialAd fbInterstitial;
	boolean fbAdLoaded = false;
	boolean fbAdFailed = false;
	static Boolean isFirstLaunch = true;
	/**
	 * In-memory mirror of the "isserviceon" preference. It is flipped on grid position 0, but the
	 * branch taken there is chosen by the stored preference.
	 */
	static Boolean serviceEnabled = false;
	/**
	 * Loaded from the "time" key; the first-run block writes 0 there.
	 */
	static int savedTime = 0;
	/**
	 * Set to true by onBackPressed and to false when grid position 6 opens MainActivity; public
	 * static, so other classes can read it.
	 */
	public static boolean exitingToMain = false;
	/**
	 * adBanner and adName are set by LoadAppsTask to the banner and package name of the first
	 * full-screen app that is not installed, and stay null if every one is installed.
	 */
	static String adBanner;
	static String adName;
	/**
	 * Keeps FullScreenAd to a single launch for as long as this static value stays true.
	 */
	public static boolean fullScreenShown = false;
    /**
     * Captured once in onCreate; it decides which startup task runs and what the top images open.
     */
    public static Boolean isOnline;
    String jsonData;
    JSONArray categoriesArray;
    /**
     * One ToolGroup per JSON category whose name is not TOP3, FULL SCREEN ADS or FULL.
     */
    public static ArrayList<ToolGroup> appCategories;
    JSONObject currentCategory;
    JSONArray currentItems;
    ImageView topImage1;
    ImageView topImage2;
    ImageView topImage3;
    /**
     * Filled from the TOP3 category and sorted by order; indices 0 to 2 back the three top images.
     */
    public static  ArrayList<AppItem> topApps;
    /**
     * Keyed by app name, so a later item with the same name replaces the earlier one.
     */
    public static HashMap<String, AppItem> appsByName;

    /**
     * Replaced with a new list for each category parsed in LoadAppsTask.
     */
    ArrayList<AppItem> categoryApps;
    ArrayList<AppItem> fullScreenApps;
    ArrayList<AppItem> fullApps;

	@Override	
	public void onCreate(Bundle data) {
		super.onCreate(data);
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.location_home);
		
        try {
        	
            // Creation and the first load request share a try block, so any exception there is
            // swallowed.
            adMobInterstitial = new InterstitialAd(this);
            adMobInterstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    	AdRequest adRequest = new AdRequest.Builder().build();
    	adMobInterstitial.loadAd(adRequest);
        } catch(Exception ex) {}
    	adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            	
            }
            // A new request is sent after every close so that the next showAdMobInterstitial call
            // finds a loaded ad.
            @Override
            public void onAdClosed() {
                // Load the interstitial ad again. When the ad is dismissed.
                AdRequest adRequest = new AdRequest.Builder().build();
                adMobInterstitial.loadAd(adRequest);
            }
        });

		// A failure to find or load the banner is only printed and does not stop the rest of
		// setup.
		try {
	        AdView adView = (AdView) this.findViewById(R.id.adView);
	        AdRequest adRequest = new AdRequest.Builder().build();
	        adView.loadAd(adRequest);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		isFirstTime = prefs.getBoolean("firsttime", true);
         
		savedTime = prefs.getInt("time", 0);
		
		// The lists are created before LoadAppsTask runs, because the task adds to them.
		appsByName = new HashMap<String, AppItem>();
       appCategories = new ArrayList<ToolGroup>();
       topApps = new ArrayList<AppItem>();
       fullScreenApps = new ArrayList<AppItem>();
		fullApps = new ArrayList<AppItem>();
		   isOnline = AppUtils.isNetworkAvailable(getApplicationContext());  
		
	      // Only the missing and update-required results open the Play services dialog; any other
	      // result passes without a prompt.
	      int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if( isAvailable == ConnectionResult.SERVICE_MISSING || isAvailable == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
			checkPlayServices();
		}
		
		checkLocation();
		
		// On first run the service is started, then firsttime=false, isserviceon=true and time=0
		// are written. All three puts use one editor, so the final commit contains all of them.
		if(isFirstTime) {

			startService(new Intent(this, ServiceLocation.class));
			Toast.makeText(getBaseContext(), "Location Updates are ON", Toast.LENGTH_SHORT).show();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("firsttime", false);
			editor.commit();
			editor.putBoolean("isserviceon", true);
			editor.commit();
			editor.putInt("time", 0);
			editor.commit();
		} 
		// Read after the first-run block, so a first run sees the true value it just wrote.
		serviceEnabled = prefs.getBoolean("isserviceon", false);
		// On later launches the service is started only if its static running flag is false and
		// the user left updates on; the first run already started it above.
		if(!ServiceLocation.running && !isFirstTime && serviceEnabled) {
			startService(new Intent(this, ServiceLocation.class));
		}
		

		ExpandableHeightGridView grid = (ExpandableHeightGridView) findViewById(R.id.grid_view);
		grid.setExpanded(true);
		MenuAdapter adapter = new MenuAdapter(this);
		grid.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Positions map to: 0 toggle updates, 1 history, 2 distance, 3 map, 4 current location, 5
		// Act1, 6 MainActivity, 7 TrafficActivity, 8 settings, 9 RouteActivity.
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				clickCounter ++;
				if(clickCounter == 6) {
					clickCounter = 1;
				}
				// ON SERVICE CHECKING
				
				if(position == 0) {
					if(serviceEnabled) {
						serviceEnabled = false;
					} else {
						serviceEnabled = true;
					}
					SharedPreferences.Editor editor = prefs.edit();
					// If the stored flag is true, updates are switched off; otherwise they are
					// switched on. The default here is true, so an unwritten key counts as on.
					if(prefs.getBoolean("isserviceon", true)) {
						try {
						savedTime = prefs.getInt("time", 0);
						// The cast assumes the clicked grid cell is an ImageView; if it throws,
						// the catch skips the icon change, the preference write and the toast.
						ImageView img = (ImageView) v;
						img.setImageResource(R.drawable.serviceoff);
						editor.putBoolean("isserviceon", false);
						editor.commit();
						// Switching off clears the static ServiceLocation.running flag and the
						// preference; no stopService call is made here.
						ServiceLocation.running = false;
						Toast.makeText(getBaseContext(), "Location Updates are OFF", Toast.LENGTH_SHORT).show();
						} catch(Exception ex) {}
					} else {
						
						try {
							savedTime = prefs.getInt("time", 0);
							ImageView img = (ImageView) v;
							img.setImageResource(R.drawable.serviceon);
							editor.putBoolean("isserviceon", true);
							editor.commit();
							
							// The service is started before the GPS check, so updates turn on even
							// if the user then cancels the GPS dialog.
							startService(new Intent(MainActivity2.this, ServiceLocation.class));
							checkGpsEnabled();
							Toast.makeText(getBaseContext(), "Location Updates are ON", Toast.LENGTH_SHORT).show();
						
							
						} catch(Exception ex) {
							
						}
					}
				}
				
			
				if (position == 1) {
					Intent i = new Intent(MainActivity2.this,
							LocationHistory.class);
					startActivity(i);
					
					// The exit ad is tried right after the next screen starts.
					showExitAd();
				}
				if (position == 2) {
					// Distance
					int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(MainActivity2.this);
					if( isAvailable == ConnectionResult.SERVICE_MISSING || isAvailable == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
						checkPlayServices();
					} else {
						Intent i = new Intent(MainActivity2.this,
								DistanceActivity.class);
						startActivity(i);
					}
					
					showExitAd();
				}

				
				
				if (position == 3) {
					// Map
					int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(MainActivity2.this);
					if( isAvailable == ConnectionResult.SERVICE_MISSING || isAvailable == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
						checkPlayServices();
					} else {
					
						Intent i = new Intent(MainActivity2.this, MapActivtiy.class);
						startActivity(i);
					}
					
					showExitAd();
				}

				if (position == 4) {
					// Current
					
					int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(MainActivity2.this);
					if( isAvailable == ConnectionResult.SERVICE_MISSING || isAvailable == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
						checkPlayServices();
					} else {
						Intent i = new Intent(MainActivity2.this,
							CurrentLocation.class);
						startActivity(i);
					}
					
					showExitAd();
				}
				// Positions 5, 6, 7 and 9 open their screens without an exit ad.
				if(position==5) {
					Intent i = new Intent(getApplicationContext(), Act1.class);
					startActivity(i);
				
				}
				
				if(position == 7) {
					Intent i = new Intent(MainActivity2.this, TrafficActivity.class);
					startActivity(i);
				}
				
				if(position == 6) {
					exitingToMain = false;
					Intent i = new Intent(MainActivity2.this, MainActivity.class);
					startActivity(i);
				}
				if(position == 8) {
				// Android 3.0 is API level 11
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					Intent i = new Intent(getApplicationContext(),Settings.class);
					startActivity(i);
					
				} else {
					Intent i = new Intent(getApplicationContext(),Setting.class);
					startActivity(i);
					
				}
			
				showExitAd();
				}
				if (position == 9) {
					// Route Finder
					try {
						Intent i = new Intent(MainActivity2.this, RouteActivity.class);
						startActivity(i);

			        } catch (Exception ex) {
			        	
			        }
				}
				
				
			}
		});
		
		topImage1 = (ImageView) findViewById(R.id.anim1);
		topImage2 = (ImageView) findViewById(R.id.anim2);
		topImage3 = (ImageView) findViewById(R.id.anim3);
		startImageAnimation();
		
		// Online, each top image opens the store page of the topApps entry at the same index.
		// Offline, or when that entry is missing (fewer than three top apps throws), it opens a
		// fixed fallback package.
		topImage1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if(isOnline) {
						openMarketApp(topApps.get(0).getPackageName());
					} else {
						openMarketApp("com.example.callernameannouncer");
					}
				} catch(Exception ex) {
					openMarketApp("com.example.callernameannouncer");
				}
				
				
			}
		});
		
		topImage2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					
					if(isOnline) {
						openMarketApp(topApps.get(1).getPackageName());
					} else {
						openMarketApp("com.example.gpsroutefinder");
					}
				} catch(Exception ex) {
					
					openMarketApp("com.example.gpsroutefinder");
				}
				
				
			}
		});
		
		topImage3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if(isOnline) {
						openMarketApp(topApps.get(2).getPackageName());
					} else {
						openMarketApp("com.example.flowerphotoframes");
					}
				} catch(Exception ex) {
					openMarketApp("com.example.flowerphotoframes");
				}
				
			}
		});
        
        // The online task downloads the app list; the offline task only waits and then shows the
        // full-screen ad.
        if (isOnline) {
    		new LoadAppsTask().execute();
    	} else {
    		new SplashTask().execute();
    	}
        // Extras are handled after the whole screen is set up, so a forward to AnotherActivity can
        // finish this activity safely.
        handleIntentExtras();
        subscribeFirebase();
       
	}
	
	public void openMarketApp(String packageName){
        Intent myIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format("market://details?id=%1$s", packageName)));
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(myIntent);
    }
	
	/**
	 * Every extra is read as a string. The two boolean keys count as set only when their value is
	 * exactly "True"; any other value leaves them false.
	 */
	public void handleIntentExtras() {
        try {
            if (getIntent().getExtras() != null) {
                Set<String> keys = getIntent().getExtras().keySet();
                String package_name = null, image = null;
                boolean isAnotherActivity = false, isWebLink = false;
                String url = null, key;
                String value;
                for (Iterator<String> i = keys.iterator(); i.hasNext();) {
                    key = i.next();
                    // getString returns null for a missing key or a non-string extra; a null value
                    // under AnotherActivity or isWeb then throws, and the outer catch skips
                    // everything after it.
                    value = getIntent().getExtras().getString(key);
                    if (key.equals("package_name")) {
                        package_name = value;
                    }
                    if (key.equals("image")) {
                        image = value;
                    }

                    if (key.equals("AnotherActivity")) {
                        if (value.equals("True"))
                            isAnotherActivity = true;
                    }
                    if (key.equals("isWeb")) {
                        if (value.equals("True"))
                            isWebLink = true;
                    }
                    if (key.equals("url")) {
                        url = value;
                    }
                }

                // Forwards image and package_name, either of which may be null, and finishes this
                // screen so that back does not return to it.
                if (isAnotherActivity) {
                    Intent toActivity = new Intent(this, AnotherActivity.class);
                    toActivity.putExtra("image", image);
                    toActivity.putExtra("package_name", package_name);
                    startActivity(toActivity);
                    finish();
                }

                // Runs even after the AnotherActivity forward; a missing url makes the parse fail,
                // which the outer catch handles.
                if (isWebLink) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
            subscribeFirebase();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
	
	/**
	 * Subscribes to the "news" topic and requests the instance token; the returned token is not
	 * kept.
	 */
	private void subscribeFirebase() {
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        FirebaseInstanceId.getInstance().getToken();
    }
	
	/**
	 * Back does not finish this activity; it marks exitingToMain and opens MainActivity on top.
	 */
	@Override
	public void onBackPressed() {
		exitingToMain = true;
		
		Intent i = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(i);
	}
	
	/**
	 * Only the GPS provider is checked here, unlike checkLocation, which is satisfied by the
	 * network provider too.
	 */
	public void checkGpsEnabled() {
		 gpsManager = ((LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE));
        if (!gpsManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGpsDialog();
        }
	}
	
	 /**
	  * Every failure while building or showing the dialog is swallowed.
	  */
	 private void showGpsDialog() {
		 try {

         AlertDialog.Builder builder = new AlertDialog.Builder(this);


         builder.setTitle("Enable GPS");
         builder.setMessage("GPS is disabled in your device.\nThis App will track your location using Mobile Network/GPS/Wifi Connection.and also works without GPS connection.\nTo find exact locations Please enable GPS in your device.");
             builder.setPositiveButton("Goto Settings", new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                     Intent myIntent = new Intent( android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                     startActivity(myIntent);
                 }
             });
         builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
                 dialog.cancel();
             }
         });

         builder.show();
		 } catch (Exception ex) {
		 }
	    }
	 // Play Services
	public boolean checkPlayServices() {
		 // Returns true and shows the dialog only for the missing or update-required results; for
		 // any other result the dialog is built but not shown, and false is returned.
		 boolean isUnavailable = false;
		 try {
	    	int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(MainActivity2.this);
	        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity2.this);
	        String msg = null, button = null;
	        builder.setTitle("Get Google Play services");
	        if (resultCode == ConnectionResult.SERVICE_MISSING) {
	        	isUnavailable = true;
	        	msg = "To view the Maps in your device Google Play services required, which are missing from your phone.";
	        	button = "Download Google Play Services";
	        } else if (resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
	        	isUnavailable = true;
	        	msg = "This app won't run unless you update Google Play services.";
	        	button = "Update";
	        }
	        builder.setMessage(msg);
	        builder.setNeutralButton(button, new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	
	            	// The market URI is tried first; if no app handles it, the https store page is
	            	// opened instead.
	            	try {
	            		Intent myIntent = new Intent(Intent.ACTION_VIEW,
	                            Uri.parse(String.format("market://details?id=%1$s", "com.google.android.gms")));
	            		startActivity(myIntent);
	            	} catch (Exception ex) {
	            		Intent myIntent = new Intent(Intent.ACTION_VIEW,
	                            Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms"));
	            		startActivity(myIntent);
	            	}
	            }
	        });        
	        if(isUnavailable == true) {
	        	builder.show();
	        }
		 } catch (Exception ex) {}
	        return isUnavailable;
	    }
	 
	 @Override
	public void onInterstitialDisplayed(Ad ad) { 
		
	}
	
	@Override
	public void onInterstitialDismissed(Ad ad) {
		
	}
	
	/**
	 * On the first Facebook failure, if no exit ad has been shown and the network is up,
	 * FullScreenAd opens. fbAdFailed is set either way, so this fallback is tried only once.
	 */
	@Override
	public void onError(Ad ad, AdError adError) {
        fbAdLoaded = false;
		if(!fbAdFailed && !exitAdShown) {
			if(AppUtils.isNetworkAvailable(getApplicationContext())) {
				showFullScreenAd();
			}
			fbAdFailed = true;
			}
		
	}
	
	/**
	 * The loaded ad is shown at once, then a replacement is created and loaded; fbAdLoaded stays
	 * true afterwards, so showExitAd may try the replacement.
	 */
	@Override
	public void onAdLoaded(Ad ad) {
		// show right away, then prepare the next one
		fbInterstitial.show();
		fbAdLoaded = true;
		fbInterstitial = new com.facebook.ads.InterstitialAd(getApplicationContext(), "YOUR_PLACEMENT_ID");
		fbInterstitial.loadAd();
	}
	
	@Override
	public void onAdClicked(Ad ad) {
		
	}
	
	@Override
	public void onLoggingImpression(Ad ad) {
		
	}
	
	/**
	 * Registering this activity as the listener routes the load result to onAdLoaded or onError.
	 */
	private void createFbInterstitial() {
		fbInterstitial = new com.facebook.ads.InterstitialAd(getApplicationContext(), "YOUR_PLACEMENT_ID");
		fbInterstitial.setAdListener(MainActivity2.this);
		fbInterstitial.loadAd();
	}
	
	 /**
	  * fullScreenShown is set only after startActivity returns, so a failed launch leaves a later
	  * call free to try again.
	  */
	 public   void showFullScreenAd() {
        if(!fullScreenShown) {
            try {
                startActivity(new Intent(this, FullScreenAd.class));
                fullScreenShown = true;
            } catch (Exception ex) {

            }
        }
	}
	 
	 /**
	  * Every key is required: a missing key or a wrong type throws JSONException, which ends
	  * parsing in LoadAppsTask and keeps only the items already added.
	  */
	 public AppItem parseAppItem(int index, JSONArray items) throws JSONException{
			JSONObject appObject = items.getJSONObject(index);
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
	   * One Animation instance is attached to all three images, so they share a single zoom-in
	   * animation.
	   */
	  public void startImageAnimation() {
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.zoomin);
			topImage1.setAnimation(anim);
			topImage2.setAnimation(anim);
			topImage3.setAnimation(anim);
		}
	  
	  private class SplashTask extends AsyncTask<Void, Void, Void> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					// The two-second wait runs off the UI thread; onPostExecute then opens the
					// full-screen ad on the UI thread.
					Thread.sleep(2000);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
				return null;
			}

			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				showFullScreenAd();
			}
		}
	  
	  private class LoadAppsTask extends AsyncTask<Void, Void, Void> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override	
			protected Void doInBackground(Void... params) {
				try {
					// A failed download is ignored; jsonData keeps its earlier value, which is
					// null on the first run.
					jsonData = JsonDownloader.download("http://apps.example/moreapps/all.json");
				} catch (Exception ex) {
					
				}
				try {

					// Each category is sorted by name: TOP3 feeds topApps, FULL SCREEN ADS feeds
					// fullScreenApps, FULL feeds fullApps, and every other name becomes a
					// ToolGroup. A ToolGroup is created for every category but added to
					// appCategories only in the last case.
					categoriesArray = new JSONArray(jsonData);
					for (int i = 0; i < categoriesArray.length(); i++) {
						ToolGroup categoryItem = new ToolGroup();
						categoryApps = new ArrayList<AppItem>();
						currentCategory = categoriesArray.getJSONObject(i);
						currentItems = currentCategory.getJSONArray("items");
						categoryItem.setName(currentCategory
								.getString("name"));
					if(currentCategory.getString("name").equals("TOP3")) {
						for (int j = 0; j < currentItems.length() ; j++) {
							AppItem item = parseAppItem(j, currentItems);
							topApps.add(item);
						}
						// The sorted list replaces topApps, so indices 0 to 2 follow the order
						// field and not the JSON order.
						topApps = new AppUtils().sortByOrder(topApps);
					} else if(currentCategory.getString("name").equals("FULL SCREEN ADS")) {
						for (int j = 0; j < currentItems.length() ; j++) {
							AppItem item = parseAppItem(j, currentItems);
							fullScreenApps.add(item);
						}
					} else if(currentCategory.getString("name").equals("FULL")) {
						for (int j = 0; j < currentItems.length() ; j++) {
							AppItem item = parseAppItem(j, currentItems);
							fullApps.add(item);
						}
					} else {
						for (int j = 0; j < currentItems.length(); j++) {
							AppItem item = parseAppItem(j, currentItems);
							categoryApps.add(item);
							// Only regular category items are indexed by name; top and full-screen
							// items are not.
							appsByName.put(item.getName(), item);
					}
					categoryItem.setApps(categoryApps);
					appCategories.add(categoryItem);
					}
						}

				} catch (JSONException e) {
					// Only JSONException is handled; items parsed before the error stay in their
					// lists.
					Log.e("Error", e.getMessage());
					e.printStackTrace();
				}
				
				return null;
			}

			

			/**
			 * Runs on the UI thread. With fewer than three top apps the image loading throws and
			 * the catch skips the animation restart, but the ad selection below still runs.
			 */
			protected void onPostExecute(Void result) {
				// on results loaded.
				try {
					Picasso.with(getApplicationContext())
							.load(topApps.get(0).getImage())
							.into(topImage1);
					Picasso.with(getApplicationContext())
							.load(topApps.get(1).getImage())
							.into(topImage2);
					Picasso.with(getApplicationContext())
							.load(topApps.get(2).getImage())
							.into(topImage3);

					startImageAnimation();
				}catch(Exception ex){}
				// Pick the first full screen ad whose app is not installed yet
				fullScreenApps = new AppUtils().sortByOrder(fullScreenApps);
				for (int i = 0; i < fullScreenApps.size(); i++) {
					if (!AppUtils.isAppInstalled(fullScreenApps.get(i).getPackageName(), getApplicationContext())) {
						adBanner = fullScreenApps.get(i).getBanner();
						adName = fullScreenApps.get(i).getPackageName();
						break;
					}
				}
	
				// A non-empty FULL category opens FullScreenAd; otherwise a Facebook interstitial
				// is loaded, and if it fails, onError falls back to FullScreenAd.
				if (fullApps.size() > 0) {
					showFullScreenAd();
				} else {
				
					createFbInterstitial();
				}
			}
		}
	  /**
	   * Does nothing when the AdMob ad has not finished loading.
	   */
	  public void showAdMobInterstitial() {
			if (adMobInterstitial.isLoaded()) {
				adMobInterstitial.show();
			}

		}
	  /**
	   * exitAdShown is set first, so a later Facebook error no longer opens FullScreenAd.
	   */
	  public void showExitAd() {
		  
		  exitAdShown = true;
			// A loaded Facebook ad is preferred, and a successful show is followed by loading a
			// replacement. Otherwise the AdMob interstitial is tried.
			if(fbAdLoaded && fbInterstitial.show()) {
			fbInterstitial = new com.facebook.ads.InterstitialAd(getApplicationContext(), "YOUR_PLACEMENT_ID");
			fbInterstitial.loadAd();
		} else {
			showAdMobInterstitial();
		}
	  }
	
}
