/*
 * Shows the app catalogue: a ViewPager with tabs, fed from the category groups FirstActivity has
 * already loaded when the network is up, or else from the bundled banners.json asset. onCreate
 * also starts SplashTask, which waits two seconds in the background and then opens FullScreenAd.
 * When FirstActivity.openedMainActivity is set, back opens a dialog of nine app icons whose clicks
 * go to openMarket, plus cancel and exit buttons. The options menu opens a Facebook page, through
 * the Facebook app when it is installed.
 */
package com.misavio.gpsroutefinder.json;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.misavio.gpsroutefinder.FirstActivity;
import com.misavio.gpsroutefinder.FullScreenAd;
import com.misavio.gpsroutefinder.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

	ViewPager viewPager;
	TabLayout tabLayout;
	String bannerJson;
	ArrayList<AppModel> apps;
	ArrayList<AppItem> banners;
	Toolbar toolbar;
	/**
	 * groups is a working copy of FirstActivity.appCategories with the BANNERS group taken out;
	 * selectedGroups holds the same groups re-ordered by AppUtils.getCategoryOrder, and it is what
	 * the tabs receive.
	 */
	ArrayList<ToolGroup> groups, selectedGroups;

	/**
	 * getFacebookUrl returns this web address itself when the Facebook app is missing and wraps it
	 * in a facewebmodal link for newer app versions; FACEBOOK_PAGE_ID is used only for older
	 * versions.
	 */
	public static String FACEBOOK_URL = "https://www.facebook.com/ExampleApps";
	public static String FACEBOOK_PAGE_ID = "YOUR_FACEBOOK_PAGE_ID";
	/**
	 * Looked up again from the dialog layout each time showMoreAppsDialog runs.
	 */
	ImageView moreAppIcon1, moreAppIcon2, moreAppIcon3, moreAppIcon4, moreAppIcon5, moreAppIcon6, moreAppIcon7,
			moreAppIcon8, moreAppIcon9;

	/**
	 * Runs the two-second wait off the main thread, so onCreate keeps building the tabs meanwhile;
	 * onPostExecute then runs on the main thread and opens the ad.
	 */
	private class SplashTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// An interrupt only ends the wait early: doInBackground still returns, and
				// onPostExecute still opens the ad.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			openFullScreenAd();

		}
	}

	Button exitButton, cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		viewPager = (ViewPager) findViewById(R.id.pager);
		tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		groups = new ArrayList<>();
		selectedGroups = new ArrayList<>();
		// Keeps three pages on each side of the current tab alive, so nearby tabs are not rebuilt
		// while swiping.
		viewPager.setOffscreenPageLimit(3);
		apps = new ArrayList<>();
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setNavigationIcon(R.drawable.home);

		try {
			new SplashTask().execute();
		} catch (Exception e) {

		}

		if (AppUtils.isNetworkAvailable(getApplicationContext())) {

			// A working network is not enough: FirstActivity must already have loaded categories,
			// or the asset path below is used.
			if (FirstActivity.appCategories.size() > 0) {
				groups.addAll(FirstActivity.appCategories);

				// Takes the group named BANNERS out of groups and keeps its apps for the pager;
				// banners stays null when no group has that name.
				for (int i = 0; i < groups.size(); i++) {
					if (groups.get(i).getName().equals("BANNERS")) {
						banners = FirstActivity.appCategories.get(i).getApps();
						groups.remove(i);
					}
				}

				// Builds selectedGroups in the order getCategoryOrder gives: each pass finds the
				// group matching the first name left, drops that name and appends the group.
				// Example: order [B, A] over groups [A, B] yields [B, A]. Every name in the order
				// must match some group for the while loop to finish.
				ArrayList<String> categoryOrder = new AppUtils().getCategoryOrder();

				while (categoryOrder.size() != 0) {
					for (int i = 0; i < groups.size(); i++) {

						if (groups.get(i).getName().equals(categoryOrder.get(0))) {
							
							categoryOrder.remove(0);
							selectedGroups.add(groups.get(i));
							break;
						}
						
					}
				}

				// This path stores the list under "Appmodel" with a capital A, while
				// loadToolsFromJson uses "appModel"; each key must match what its pager adapter
				// reads.
				Bundle bundle = new Bundle();
				bundle.putSerializable("Appmodel", selectedGroups);
				bundle.putSerializable("banners", banners);

				ToolsPagerAdapter adapter = new ToolsPagerAdapter(getSupportFragmentManager(), bundle);
				viewPager.setAdapter(adapter);
				// Posting defers setupWithViewPager to a later turn of the main thread, after
				// onCreate returns and the adapter is set.
				tabLayout.post(new Runnable() {
					@Override
					public void run() {
						tabLayout.setupWithViewPager(viewPager);
					}
				});
			} else {
				loadToolsFromJson();
			}
		} else {

			loadToolsFromJson();

		}
	}

	/**
	 * Reads banners.json from assets, turns each "tools" entry into an AppModel appended to apps,
	 * and hands the list to a BannerPagerAdapter. A JSONException stops parsing at the failing
	 * entry but keeps the entries already added, and the pager is still set up.
	 */
	private void loadToolsFromJson() {
		bannerJson = JsonAssetReader.loadJsonFromAsset(getApplicationContext(), "banners.json");

		JSONArray toolsArray = null;
		try {
			JSONObject jsonObject = new JSONObject(bannerJson);
			toolsArray = jsonObject.getJSONArray("tools");

			JSONObject tool = null;
			for (int i = 0; i < toolsArray.length(); i++) {
				tool = toolsArray.getJSONObject(i);
				AppModel model = new AppModel();
				model.setName(tool.getString("app_name"));
				model.setCategory(tool.getString("category"));
				model.setDownloads(tool.getString("app_downloads"));
				model.setPackageName(tool.getString("app_package"));
				model.setRating(tool.getString("app_rating"));
				model.setIcon(tool.getString("app_icon"));

				apps.add(model);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		Bundle bundle = new Bundle();
		bundle.putSerializable("appModel", apps);
		BannerPagerAdapter adapter = new BannerPagerAdapter(getSupportFragmentManager(), bundle);
		viewPager.setAdapter(adapter);
		tabLayout.post(new Runnable() {
			@Override
			public void run() {
				tabLayout.setupWithViewPager(viewPager);
			}
		});
	}

	/**
	 * Any failure to start FullScreenAd is swallowed, so this screen stays up without the ad.
	 */
	public void openFullScreenAd() {
		try {
			startActivity(new Intent(this, FullScreenAd.class));
		} catch (Exception e) {

		}
	}

	public void showMoreAppsDialog() {
		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.moreapps);

		// Neither back nor a touch outside closes the dialog, so only the cancel and exit buttons
		// leave it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		moreAppIcon1 = (ImageView) dialog.findViewById(R.id.app1);
		moreAppIcon2 = (ImageView) dialog.findViewById(R.id.app2);
		moreAppIcon3 = (ImageView) dialog.findViewById(R.id.app3);
		moreAppIcon4 = (ImageView) dialog.findViewById(R.id.app4);
		moreAppIcon5 = (ImageView) dialog.findViewById(R.id.app5);
		moreAppIcon6 = (ImageView) dialog.findViewById(R.id.app6);
		moreAppIcon7 = (ImageView) dialog.findViewById(R.id.app7);
		moreAppIcon8 = (ImageView) dialog.findViewById(R.id.app8);
		moreAppIcon9 = (ImageView) dialog.findViewById(R.id.app9);
		cancelButton = (Button) dialog.findViewById(R.id.cancel);
		exitButton = (Button) dialog.findViewById(R.id.exit);

		if (FirstActivity.isOnline) {

			// Remote icons load only when online and at least nine top apps are known; otherwise
			// the icons keep whatever the moreapps layout shows.
			if (FirstActivity.top3Apps.size() >= 9) {
				Picasso.with(getApplicationContext()).load(FirstActivity.top3Apps.get(0).getImage()).into(moreAppIcon1);
				Picasso.with(getApplicationContext()).load(FirstActivity.top3Apps.get(1).getImage()).into(moreAppIcon2);
				Picasso.with(getApplicationContext()).load(FirstActivity.top3Apps.get(2).getImage()).into(moreAppIcon3);
				Picasso.with(getApplicationContext()).load(FirstActivity.top3Apps.get(3).getImage()).into(moreAppIcon4);
				Picasso.with(getApplicationContext()).load(FirstActivity.top3Apps.get(4).getImage()).into(moreAppIcon5);
				Picasso.with(getApplicationContext()).load(FirstActivity.top3Apps.get(5).getImage()).into(moreAppIcon6);
				Picasso.with(getApplicationContext()).load(FirstActivity.top3Apps.get(6).getImage()).into(moreAppIcon7);
				Picasso.with(getApplicationContext()).load(FirstActivity.top3Apps.get(7).getImage()).into(moreAppIcon8);
				Picasso.with(getApplicationContext()).load(FirstActivity.top3Apps.get(8).getImage()).into(moreAppIcon9);

			}
		}

		Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoomin);
		moreAppIcon1.setAnimation(animation);
		moreAppIcon2.setAnimation(animation);
		moreAppIcon3.setAnimation(animation);
		moreAppIcon4.setAnimation(animation);
		moreAppIcon5.setAnimation(animation);
		moreAppIcon6.setAnimation(animation);
		moreAppIcon7.setAnimation(animation);
		moreAppIcon8.setAnimation(animation);
		moreAppIcon9.setAnimation(animation);

		exitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Brings up the home screen first, then kills this process; finish only runs if
				// killProcess has not already ended it.
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(startMain);
				try {
					Process.killProcess(Process.myPid());

				} catch (Exception e) {

				}
				finish();

			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		moreAppIcon1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// isOnline is checked again at click time. Online with nine top apps known (as for
				// the icons), slot n opens top3Apps entry n; else each slot opens its own fixed package.
				if (FirstActivity.isOnline && FirstActivity.top3Apps.size() >= 9)
					openMarket(FirstActivity.top3Apps.get(0).getPackageName());
				else
					openMarket("com.example.callernameannouncer");
			}
		});
		moreAppIcon2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FirstActivity.isOnline && FirstActivity.top3Apps.size() >= 9)
					openMarket(FirstActivity.top3Apps.get(1).getPackageName());
				else
					openMarket("com.example.gpsroutefinder");
			}
		});
		moreAppIcon3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FirstActivity.isOnline && FirstActivity.top3Apps.size() >= 9)
					openMarket(FirstActivity.top3Apps.get(2).getPackageName());
				else
					openMarket("com.example.flowerphotoframes");
			}
		});
		moreAppIcon4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (FirstActivity.isOnline && FirstActivity.top3Apps.size() >= 9)
					openMarket(FirstActivity.top3Apps.get(3).getPackageName());
				else
					openMarket("com.example.fingerprintbloodpressureprank");
			}
		});
		moreAppIcon5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (FirstActivity.isOnline && FirstActivity.top3Apps.size() >= 9)
					openMarket(FirstActivity.top3Apps.get(4).getPackageName());
				else
					openMarket("com.example.callerlocation");
			}
		});
		moreAppIcon6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (FirstActivity.isOnline && FirstActivity.top3Apps.size() >= 9)
					openMarket(FirstActivity.top3Apps.get(5).getPackageName());
				else
					openMarket("com.example.fakemoneyscannerprank");
			}
		});

		moreAppIcon7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (FirstActivity.isOnline && FirstActivity.top3Apps.size() >= 9)
					openMarket(FirstActivity.top3Apps.get(6).getPackageName());
				else
					openMarket("com.example.flashlight");
			}
		});
		moreAppIcon8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (FirstActivity.isOnline && FirstActivity.top3Apps.size() >= 9)
					openMarket(FirstActivity.top3Apps.get(7).getPackageName());
				else
					openMarket("com.example.fingerbodytemperatureprank");
			}
		});
		moreAppIcon9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (FirstActivity.isOnline && FirstActivity.top3Apps.size() >= 9)
					openMarket(FirstActivity.top3Apps.get(8).getPackageName());
				else
					openMarket("com.example.mobile.caller.number.locator");
			}
		});

		dialog.show();
	}

	public void openMarket(String packageName) {
		Intent i = new Intent(Intent.ACTION_VIEW,
				Uri.parse(String.format("market://details?id=%1$s", packageName)));

		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_activity_menu, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		switch (item.getItemId()) {
		// Opens the Facebook page and still passes the item to the superclass, whose result is
		// returned.
		case R.id.menu_settings:
			openFacebook(getApplicationContext());
			returnValue = super.onOptionsItemSelected(item);
			break;

		case android.R.id.home:
			// super.onBackPressed skips this class's override, so the toolbar's home button leaves
			// without showing the more-apps dialog.
			super.onBackPressed();
			MainActivity.this.finish();
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}

		return returnValue;
	}

	/**
	 * Chooses a link by the installed com.facebook.katana package. A versionCode of 3002850 or
	 * higher gets the facewebmodal link around FACEBOOK_URL, and lower versions get the page link.
	 * NameNotFoundException, thrown when the package is not installed, gives the plain web URL.
	 */
	public String getFacebookUrl(Context mContext) {
		PackageManager pm = mContext.getPackageManager();
		try {

			PackageInfo pi = pm.getPackageInfo("com.facebook.katana", 0);
			if (pi.versionCode >= 3002850) {
				return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
			} else {

				return "fb://page/" + FACEBOOK_PAGE_ID;
			}
		} catch (NameNotFoundException e) {
			return FACEBOOK_URL;
		}

	}

	public void openFacebook(Context mContext) {
		Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
		String facebookUrl = getFacebookUrl(mContext);
		facebookIntent.setData(Uri.parse(facebookUrl));
		startActivity(facebookIntent);
	}

	@Override
	public void onBackPressed() {
		// In that case back itself never closes this screen; leaving goes through the dialog's
		// exit button or the toolbar's home button.
		if (FirstActivity.openedMainActivity)
			showMoreAppsDialog();
		else {
			super.onBackPressed();
		}
	}
	
	
}
