/*
 * Lists saved locations and opens a map of all locations recorded on a tapped date, while showing
 * a Facebook interstitial and an AdMob banner. HistoryLoadTask fills the static historyItems off
 * the UI thread, and LocationAdapter then shows it. A tap first checks Google Play services, then
 * stores the row's date in selectedDate. DateLoadTask then fills the static selectedItems and
 * starts LocationPoygon, which reads that same list. The lists are static, so they outlive the
 * activity and are cleared before each reload. If the interstitial fails, FullScreenAd opens once,
 * and onBackPressed lets it open again.
 */
package com.misavio.gpsroutefinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.misavio.gpsroutefinder.a.LocationDatabase;
import com.misavio.gpsroutefinder.a.LocationRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocationHistory extends Activity implements InterstitialAdListener {
	TextView emptyText;
	ListView logList;
	/**
	 * Rows shown in the list. Each row is a map with the keys addrs, date, time, lan and lon.
	 * LocationAdapter's getView reads this list directly.
	 */
	static ArrayList<HashMap<String, String>> historyItems = new ArrayList<HashMap<String, String>>();
	/**
	 * Records for the tapped date. LocationPoygon takes this same list object as its route points,
	 * so it must be filled before that screen starts.
	 */
	static ArrayList<HashMap<String, String>> selectedItems = new ArrayList<HashMap<String, String>>();
	/**
	 * Set on the UI thread before DateLoadTask runs, and used as the query key in loadDateRecords.
	 */
	static String selectedDate;
	static int selectedPosition;
	ProgressDialog progressDialog;
	String resultMessage;
	public Context context;
	SharedPreferences prefs;
	Boolean showRatePopup;
	private InterstitialAd interstitialAd;
	/**
	 * Static guard, so FullScreenAd is launched at most once across instances until onBackPressed
	 * resets it.
	 */
	static boolean adShown = false;
	static int clickCount = 2;
	List<LocationRecord> records;
	LocationDatabase database;
	Boolean showAdd = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loc_history);

		emptyText = (TextView) findViewById(R.id.info);
		logList = (ListView) findViewById(R.id.log_list);
		context = getApplicationContext();
		prefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		showRatePopup = prefs.getBoolean("showRatePopup2", false);

		interstitialAd = new InterstitialAd(getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
		interstitialAd.setAdListener(this);
		// The load is asynchronous: onAdLoaded shows the ad as soon as it arrives, and onError
		// falls back to showFullScreenAd.
		interstitialAd.loadAd();

		try {
			// Runs loadHistory on a background thread. The non-cancelable progress dialog blocks
			// taps until onPostExecute binds the list.
			new HistoryLoadTask().execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}

		logList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Checked on every tap because the next screen shows a Google map. A missing or
				// outdated Play services shows a dialog instead of opening the map.
				int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(LocationHistory.this);
				if ((statusCode == ConnectionResult.SERVICE_MISSING) || (statusCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED)) {
					try {
						showPlayServicesDialog();
					} catch (Exception e) {
					}
				} else {
					try {
						// position indexes historyItems directly, because the adapter is bound to
						// that list. Any exception here, such as a row without a date, is
						// swallowed and nothing opens.
						selectedDate = historyItems.get(position).get("date").toString();
						selectedPosition = position;
						clickCount++;
						new DateLoadTask().execute();
					} catch (Exception e) {
					}
				}
			}
		});
	}

	private class HistoryLoadTask extends AsyncTask<String, Integer, String> {

		protected void onPreExecute() {
			// progressDialog is a shared field, so each task creates its own dialog and then
			// dismisses it when it finishes.
			progressDialog = new ProgressDialog(LocationHistory.this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Please wait...");
			progressDialog.show();

		}

		protected String doInBackground(String... params) {
			// historyItems is static, so it is cleared first; otherwise each reopening of the
			// screen would append duplicate rows.
			historyItems.clear();
			loadHistory();
			return resultMessage;
		}

		protected void onPostExecute(String result) {
			showHistoryResult(result);

		}

		protected void showHistoryResult(String result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// An empty result shows a message instead of an adapter. This includes the case where
			// loadHistory caught a database exception.
			if (historyItems.size() <= 0) {
				emptyText.setText("No Locations found.");
				emptyText.setVisibility(View.VISIBLE);
			} else {
				try {
					logList.setAdapter(new LocationAdapter(LocationHistory.this, historyItems));
				} catch (Exception e) {
					emptyText.setText("Exception occured while retriving your locations.");
					emptyText.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private class DateLoadTask extends AsyncTask<String, Integer, String> {

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(LocationHistory.this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Please wait...");
			progressDialog.show();
		}

		protected String doInBackground(String... params) {
			selectedItems.clear();
			loadDateRecords();
			return resultMessage;
		}

		protected void onPostExecute(String result) {
			// The intent is started only after loadDateRecords has returned, so selectedItems is
			// complete when LocationPoygon reads it.
			openPolygonScreen(result);
		}

		protected void openPolygonScreen(String result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			try {
				// No extras are passed; the route data reaches the next screen only through the
				// static selectedItems.
				Intent polygonIntent=new Intent(LocationHistory.this, LocationPoygon.class);
				startActivity(polygonIntent);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Opens a fresh LocationDatabase and turns each LocationRecord into a map keyed addrs, date,
	 * time, lan, lon, the keys the adapter and LocationPoygon.drawRoute read. Exceptions are only
	 * printed, which can leave historyItems partly filled or empty.
	 */
	private void loadHistory() {
		database = new LocationDatabase(this);
		try {
			records = database.getAllLocations();
			if (records.size() > 0 && records != null) {
				for (LocationRecord record : records) {
					HashMap<String, String> map = new HashMap<>();
					map.put("addrs", record.getAddress());
					map.put("date", record.getDate());
					map.put("time", record.getTime());
					map.put("lan", record.getLat());
					map.put("lon", record.getLang());
					historyItems.add(map);
				}
			}

		} catch (Exception e) {
			System.out.println("Excepion =================>" + e.getLocalizedMessage());

		}
	}

	/**
	 * Does the same record-to-map conversion as loadHistory, but only for records matching
	 * selectedDate, and fills selectedItems.
	 */
	private void loadDateRecords() {
		database = new LocationDatabase(this);
		try {
			records = database.getLocationsByDate(selectedDate);
			if (records.size() > 0 && records != null) {
				for (LocationRecord record : records) {
					HashMap<String, String> map = new HashMap<>();
					map.put("addrs", record.getAddress());
					map.put("date", record.getDate());
					map.put("time", record.getTime());
					map.put("lan", record.getLat());
					map.put("lon", record.getLang());
					selectedItems.add(map);
				}
			}

		} catch (Exception e) {
			System.out.println("Excepion =================>" + e.getLocalizedMessage());

		}
	}

	/**
	 * getCount and getItem use items, while getView reads the static historyItems. The two are the
	 * same list object when the adapter is built in showHistoryResult.
	 */
	public class LocationAdapter extends BaseAdapter {

		private ArrayList<HashMap<String, String>> items;
		private LayoutInflater inflater;

		public LocationAdapter(Context ctx, ArrayList items) {
			this.items = items;
			inflater = LayoutInflater.from(ctx);
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView addressView;
			TextView dateView;
			TextView timeView;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Views are inflated and looked up only for new rows. Recycled rows reuse the
			// ViewHolder cached with setTag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.loc_list_item, null);
				holder = new ViewHolder();
				holder.addressView = (TextView) convertView.findViewById(R.id.address);
				holder.dateView = (TextView) convertView.findViewById(R.id.date);
				holder.timeView = (TextView) convertView.findViewById(R.id.time);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {
				holder.addressView.setText(historyItems.get(position).get("addrs").toString());
				holder.dateView.setText(historyItems.get(position).get("date").toString());
				holder.timeView.setText(historyItems.get(position).get("time").toString());
			} catch (Exception e) {
			}

			return convertView;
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
		// When the interstitial fails to load, the FullScreenAd activity is shown in its place.
		showFullScreenAd();
	}

	public void showFullScreenAd() {
		if (!adShown) {
			try {
				startActivity(new Intent(LocationHistory.this, FullScreenAd.class));
				adShown = true;
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onAdLoaded(Ad ad) {
		interstitialAd.show();
	}

	@Override
	public void onAdClicked(Ad ad) {
	}

	@Override
	public void onLoggingImpression(Ad ad) {
	}

	/**
	 * Returns true and shows the dialog only for SERVICE_MISSING or
	 * SERVICE_VERSION_UPDATE_REQUIRED. For any other status, the dialog is built with a null
	 * message and button text, is never shown, and false is returned.
	 */
	public boolean showPlayServicesDialog() {
		int statusCode;
		boolean alertShown = false;
		String msg = null;
		String buttonText = null;
		try {
			statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Get Google Play services");
			if (statusCode == ConnectionResult.SERVICE_MISSING) {
				alertShown = true;
				msg = "To view the Maps in your device Google Play services required, which are missing from your phone.";
				buttonText = "Download Google Play Services";
			} else if (statusCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
				alertShown = true;
				msg = "This app won't run unless you update Google Play services.";
				buttonText = "Update";
			}

			builder.setMessage(msg);
			builder.setNeutralButton(buttonText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						// Tries the Play Store app first. If starting it throws, for example when
						// no app handles the market scheme, it falls back to the store's web page.
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "com.google.android.gms")));
						startActivity(i);
					} catch (Exception e) {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms"));
						startActivity(i);
					}
				}
			});
			if (alertShown)
				builder.show();
		} catch (Exception e) {
		}
		return alertShown;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Resets the guard after leaving, so a later failed interstitial can open FullScreenAd
		// again.
		adShown = false;
	}
}
