/*
 * Background service that records location fixes at the interval and with the providers saved in
 * myPrefs. onStartCommand reads the settings and registers locationListener. Each fix updates the
 * static lastLocation and address that other screens read, then is saved with date and time to
 * LocationDatabase. The static running flag is the off switch: when false, the next fix
 * unregisters and stops the service, and onDestroy also clears it.
 */
package com.misavio.gpsroutefinder;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.misavio.gpsroutefinder.a.LocationDatabase;
import com.misavio.gpsroutefinder.a.LocationRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Records location fixes: each fix becomes lastLocation, its address is looked up, and both are
 * saved in LocationDatabase. The app switches recording off by setting running to false; the
 * next fix then stops the service.
 */
public class ServiceLocation extends Service {

	/**
	 * Set true by onStartCommand and false by onDestroy; Setting reads it to decide whether to
	 * restart the service.
	 */
	public static boolean running = false;
	/**
	 * Read by CurrentLocation.findLocation, which prefers it over the system's last known fix.
	 */
	public static Location lastLocation;
	/**
	 * Address of lastLocation; CurrentLocation reuses it only when its fix is that same object.
	 */
	public static String address;

	/**
	 * Indexes match Setting's choices: "time" picks the interval, "network" the providers.
	 */
	static final long[] INTERVALS = {60000, 300000, 900000, 1800000, 3600000};
	/**
	 * Index 0 registers both providers, 1 only GPS, 2 only network.
	 */
	static final String[][] PROVIDERS = {
			{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER},
			{LocationManager.GPS_PROVIDER},
			{LocationManager.NETWORK_PROVIDER}};

	LocationManager locationManager;
	Geocoder geocoder;

	LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// Switching off takes effect at the next fix, which removes the listener instead of
			// recording.
			if (!running) {
				try {
					locationManager.removeUpdates(this);
				} catch (Exception e) {
				}
				stopSelf();
				return;
			}
			// Set before the address lookup, so lastLocation is newer than address while the
			// geocoder runs.
			lastLocation = location;
			// Blocking geocoder call on the main looper thread that delivers fixes.
			address = getAddress(geocoder, location);
			Date now = new Date();
			String date = new SimpleDateFormat("dd-MM-yyyy").format(now);
			// "hh" is the 12-hour clock, so the "a" am/pm marker is needed to tell times apart.
			String time = new SimpleDateFormat("hh:mm:ss a").format(now);
			try {
				// A database failure loses only this record; the fix stays in lastLocation.
				new LocationDatabase(ServiceLocation.this).saveLocation(new LocationRecord(address, date, time,
						String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude())));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		geocoder = new Geocoder(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		running = true;
		SharedPreferences prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		// Both default to index 0: every minute, from GPS and network.
		long interval = INTERVALS[prefs.getInt("time", 0)];
		String[] providers = PROVIDERS[prefs.getInt("network", 0)];

		// A new start replaces the earlier requests, so changed settings take effect.
		try {
			// Without this, a restart would add a second registration alongside the old one.
			locationManager.removeUpdates(locationListener);
		} catch (Exception e) {
		}
		for (String provider : providers) {
			try {
				// Minimum distance 0 means updates come by time alone; the main looper runs the
				// callbacks on the main thread.
				locationManager.requestLocationUpdates(provider, interval, 0, locationListener, Looper.getMainLooper());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		try {
			locationManager.removeUpdates(locationListener);
		} catch (Exception e) {
		}
		running = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Started only, never bound.
		return null;
	}

	/**
	 * The address lines of the first place found at the location, or "Address not found".
	 */
	static String getAddress(Geocoder geocoder, Location location) {
		try {
			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			// A null or empty result falls through to "Address not found", as does any lookup
			// failure.
			if (addresses != null && addresses.size() > 0) {
				return joinLines(addresses.get(0));
			}
		} catch (Exception e) {
		}
		return "Address not found";
	}

	/**
	 * The address lines joined with ", ".
	 */
	static String joinLines(Address place) {
		StringBuilder text = new StringBuilder();
		// getMaxAddressLineIndex is -1 when there are no lines, which yields an empty string;
		// lines "A" and "B" yield "A, B".
		for (int i = 0; i <= place.getMaxAddressLineIndex(); i++) {
			if (i > 0) {
				text.append(", ");
			}
			text.append(place.getAddressLine(i));
		}
		return text.toString();
	}
}
