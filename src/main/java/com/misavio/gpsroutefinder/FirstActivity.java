/*
 * Runs a home screen that connects four image buttons to feature screens and a fifth to a store
 * search, and wraps navigation in ads. onCreate starts an AdMob banner, an AdMob native ad that
 * falls back to a Facebook native ad if it fails, and one interstitial from each network. The
 * interstitial load callbacks set flags, and the navigate methods read those flags to choose which
 * interstitial to show after opening a screen. When the network is up, a background task downloads
 * a JSON catalogue of other apps and sorts it into static lists and a name map. When offline, a
 * two-second wait opens a full-screen ad screen instead.
 */
package com.misavio.gpsroutefinder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.misavio.gpsroutefinder.json.AppItem;
import com.misavio.gpsroutefinder.json.AppUtils;
import com.misavio.gpsroutefinder.json.JsonDownloader;
import com.misavio.gpsroutefinder.json.MainActivity;
import com.misavio.gpsroutefinder.json.ToolGroup;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstActivity extends AppCompatActivity implements InterstitialAdListener {

    private static final String FB_AD_PLACEMENT_ID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    private static final String FB_NATIVE_AD_PLACEMENT_ID = "YOUR_FB_NATIVE_PLACEMENT_ID";
    private static final String MORE_APPS_URL = "https://cdn.example/moreapps/all.json";
    /**
     * fbInterstitialLoaded is set true by onAdLoaded and cleared by onError. Navigation and the
     * back press read it to decide whether the Facebook interstitial can be shown.
     */
    boolean fbInterstitialLoaded = false, fbInterstitialFailed = false, adDisplayed = false;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private InterstitialAd fbInterstitial;
    /**
     * Index of the screen chosen by the last button tap: 0 is the GPS tracker, 1 the compass, 2
     * the around-me button's Act1 screen, and 3 settings. openScreen turns it into an activity.
     */
    int selectedScreen = 0;

    /**
     * Creates a fresh Facebook interstitial with this activity as its listener, so the onAdLoaded
     * and onError callbacks below update the flags for this instance.
     */
    private void loadFbInterstitial() {
        fbInterstitial = new InterstitialAd(getApplicationContext(), FB_AD_PLACEMENT_ID);
        fbInterstitial.setAdListener(this);
        fbInterstitial.loadAd();
    }

    /**
     * Back is not passed to super, so this activity stays open. When online it starts
     * NativeFullScreen and then shows whichever interstitial is ready. When offline it records
     * that MainActivity was opened and starts it.
     */
    @Override
    public void onBackPressed() {
        isOnline = AppUtils.isNetworkAvailable(getApplicationContext());
        if (isOnline)
        {
            Intent i = new Intent(this, NativeFullScreen.class);
            startActivity(i);
            try {
                // AdMob is tried first, and a Facebook ad is used only when AdMob has none loaded.
                // Any exception from either SDK is caught and only printed.
                if (adMobInterstitial.isLoaded()) {
                    showAdMobInterstitial();
                } else if (fbInterstitialLoaded) {

                    // After showing, the field is replaced by a new instance that starts loading
                    // right away.
                    fbInterstitial.show();
                    fbInterstitial = new InterstitialAd(getApplicationContext(), FB_AD_PLACEMENT_ID);
                    fbInterstitial.loadAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            openedMainActivity = true;
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    RelativeLayout adfblay;
    String moreAppsJson;
    /**
     * These static collections are filled by MoreAppsLoader and reset in onCreate. appCategories
     * holds the ordinary categories, top3Apps the "TOP3" items, and appsByName maps each ordinary
     * item's name to it; a repeated name keeps the last item, as HashMap.put overwrites.
     */
    public static ArrayList<ToolGroup> appCategories = new ArrayList<>();
    public static ArrayList<AppItem> top3Apps;
    JSONArray categoriesArray, currentItems;
    JSONObject currentObject;
    public static HashMap<String, AppItem> appsByName;
    /**
     * Network state is sampled in onCreate and again on each back press. It decides between the
     * catalogue download and the splash delay, and between the two back-press paths.
     */
    public static Boolean isOnline;
    ArrayList<AppItem> categoryApps;

    ImageView gpsButton, compassButton, aroundMeButton, moreAppsButton, settingsButton;
    /**
     * Set true only on the offline back-press path, just before MainActivity is started.
     */
    public static boolean openedMainActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstlayout);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        loadAdMobNativeAds();

        // The static collections are replaced on every onCreate, so a new activity instance starts
        // from empty lists. fullScreenApps and fullApps must exist before MoreAppsLoader appends
        // to them.
        isOnline = AppUtils.isNetworkAvailable(getApplicationContext());
        appsByName = new HashMap<>();
        appCategories = new ArrayList<>();
        top3Apps = new ArrayList<>();
        fullScreenApps  = new ArrayList<>();
        fullApps  = new ArrayList<>();
        try {
            // Any exception while creating the Facebook interstitial is ignored. Navigation then
            // finds fbInterstitialLoaded false and falls back to AdMob.
            loadFbInterstitial();
        } catch (Exception e) {
        }

        try {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try {
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            adMobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adMobInterstitial.loadAd(adRequest);
        } catch (Exception ex) {
        }

        // Reloading in onAdClosed lets a later navigation show another AdMob interstitial.
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adMobInterstitial.loadAd(adRequest);
            }
        });
        gpsButton = (ImageView) findViewById(R.id.gps);
        compassButton = (ImageView) findViewById(R.id.compass);
        aroundMeButton = (ImageView) findViewById(R.id.aroundme);
        moreAppsButton = (ImageView) findViewById(R.id.moreapps);
        settingsButton = (ImageView) findViewById(R.id.settings);

        // Each button stores its screen index first, because the navigate methods read
        // selectedScreen rather than taking an argument. The compass button uses the
        // Facebook-first order; the other three use AdMob-first.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedScreen = 3;
                navigateAfterAdMobAd();
            }
        });

        gpsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedScreen = 0;
                navigateAfterAdMobAd();
            }
        });

        compassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedScreen = 1;
                navigateAfterFbAd();
            }
        });

        aroundMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedScreen = 2;
                navigateAfterAdMobAd();
            }
        });


        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens a store search for the publisher. If no app handles market URIs,
                    // startActivity throws, the exception is swallowed, and the tap does nothing.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(String.format("market://search?q=pub:Sample+Publisher")));
                    startActivity(intent);

                } catch (Exception e) {
                }

            }
        });

        // Each task does its work on a background thread and its follow-up on the UI thread.
        // Online, the catalogue result only chooses the promo app. Offline, the splash opens
        // FullScreenAd.
        if (isOnline)
            new MoreAppsLoader().execute(new Void[0]);
        else
            new SplashTask().execute(new Void[0]);
    }
    private LinearLayout adUnitView;
    /**
     * Created once and then kept, so populateFbNativeAd adds the AdChoices icon only on its first
     * run in this activity.
     */
    private AdChoicesView adChoicesView;

    private NativeAd fbNativeAd;

    private RelativeLayout adContainer;
    /**
     * Inflates an empty ad_unit into ad_container at once, then requests a Facebook native ad with
     * all media cached. The unit is filled only when onAdLoaded fires. It is called only from the
     * AdMob native loader's failure callback.
     */
    private void loadFbNativeAd() {

        adContainer = (RelativeLayout) findViewById(R.id.ad_container);
        adUnitView = (LinearLayout) getLayoutInflater().inflate(R.layout.ad_unit, adContainer, false);
        adContainer.addView(adUnitView);

        fbNativeAd = new NativeAd(this, FB_NATIVE_AD_PLACEMENT_ID);
        fbNativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad object other than the one currently held in
                // fbNativeAd, such as a stale request.
                if (fbNativeAd == null || fbNativeAd != ad) {
                    return;
                }
                // If adfblay is missing, the ad view is unregistered, but population below still
                // runs.
                try {
                    adfblay = (RelativeLayout) findViewById(R.id.adfblay);
                    adfblay.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    fbNativeAd.unregisterView();
                }
                populateFbNativeAd(fbNativeAd, adUnitView, FirstActivity.this);
                // The listener always returns false, so it never consumes touches.
                fbNativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                switch (view.getId()) {
                                    default:
                                        break;
                                }
                            }
                            break;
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

        fbNativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);

    }

    /**
     * Binds title, icon, call-to-action text and cover media into adView, then registers adView
     * for ad interaction. It needs every looked-up id to exist in adView and the ad to carry a
     * cover image.
     */
    public void populateFbNativeAd(NativeAd nativeAd, View adView, Context context) {
        LinearLayout adUnit = (LinearLayout) adView.findViewById(R.id.ad_unit);
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setBackgroundResource(R.drawable.btn);
        RelativeLayout mediaLay = (RelativeLayout) adView.findViewById(R.id.media);
        adUnit.setVisibility(View.VISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
        // Size the media view to the cover image's aspect ratio, at most a third of the screen height.
        NativeAd.Image coverImage = nativeAd.getAdCoverImage();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Before layout, getWidth() returns 0, so the width falls back to the screen width.
        // Example: width 1080 and a 1200x628 cover give 1080/1200*628 = 565.2, cast to 565. On a
        // 1920-pixel screen the cap is 640, so the height is 565. A square 1000x1000 cover would
        // give 1080 and be capped at 640.
        int width = (adView.getWidth() > 0) ? adView.getWidth() : metrics.widthPixels;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                Math.min((int) ((double) width / coverImage.getWidth() * coverImage.getHeight()), metrics.heightPixels / 3));
        nativeAdMedia.setLayoutParams(layoutParams);
        nativeAdMedia.setNativeAd(nativeAd);
        // Add the AdChoices icon
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(this, nativeAd);
            nativeAdMedia.addView(adChoicesView);

        }
        // Register the ad view for clicks.
        nativeAd.registerViewForInteraction(adView);


    }

    /**
     * Binds headline, call to action and icon, then shows either the video MediaView or the first
     * static image, hiding the other. When there is no video, the ad must carry at least one
     * image, since get(0) is read.
     */
    private void populateAdMobAppInstall(NativeAppInstallAd appInstallAd, NativeAppInstallAdView appInstallAdView) {

        VideoController vc = appInstallAd.getVideoController();
        // The end-of-video callback only defers to the default behaviour.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        appInstallAdView.setHeadlineView(appInstallAdView.findViewById(R.id.appinstall_headline));
        appInstallAdView.setCallToActionView(appInstallAdView.findViewById(R.id.appinstall_call_to_action));
        appInstallAdView.setIconView(appInstallAdView.findViewById(R.id.appinstall_app_icon));
        ((TextView) appInstallAdView.getHeadlineView()).setText(appInstallAd.getHeadline());
        ((Button) appInstallAdView.getCallToActionView()).setText(appInstallAd.getCallToAction());
        ((ImageView) appInstallAdView.getIconView()).setImageDrawable(appInstallAd.getIcon().getDrawable());

        com.google.android.gms.ads.formats.MediaView mediaView = (com.google.android.gms.ads.formats.MediaView) appInstallAdView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = (ImageView) appInstallAdView.findViewById(R.id.appinstall_image);
        if (vc.hasVideoContent()) {
            appInstallAdView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            appInstallAdView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(appInstallAd.getImages().get(0).getDrawable());
        }
        appInstallAdView.setNativeAd(appInstallAd);


    }

    /**
     * Requests one AdMob app-install native ad with video starting muted. A loaded ad replaces
     * anything in fl_adplaceholder, and a failure starts loadFbNativeAd.
     */
    private void loadAdMobNativeAds() {
        AdLoader.Builder builder = new AdLoader.Builder(this,
                "YOUR_ADMOB_NATIVE_UNIT_ID");
        // Load ads into app install ad views
        builder.forAppInstallAd(
                new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        FrameLayout frameLayout =
                                (FrameLayout) findViewById(R.id.fl_adplaceholder);
                        NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                                .inflate(R.layout.ad_app_install1, null);
                        populateAdMobAppInstall(ad, adView);
                        // Clearing first keeps a single ad in the placeholder if the loader
                        // delivers more than once.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                });
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        // Fall back to the Facebook native ad when AdMob has nothing to show.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadFbNativeAd();
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    /**
     * Of the Facebook interstitial callbacks, only onError and onAdLoaded change state.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        fbInterstitialFailed = true;
        fbInterstitialLoaded = false;
    }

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

    // Downloads the more-apps catalogue and sorts its items into the groups above.
    private class MoreAppsLoader extends AsyncTask
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        /**
         * Runs on the UI thread after fetchMoreApps returns, passing its null result along unused.
         */
        @Override
        protected void onPostExecute(Object o) {
            selectPromoApp((Void) o);
        }

        /**
         * Runs on a background thread. The cast holds because execute is given a Void[] and
         * AsyncTask passes that same array through.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchMoreApps((Void[])params);
        }

        /**
         * Expects a JSON array of categories, each with "name" and "items". Items go to top3Apps,
         * fullScreenApps or fullApps, or, for any other name, into a new ToolGroup in
         * appCategories. A download failure is swallowed and leaves moreAppsJson unchanged. A
         * JSONException in any category or item stops the loop but keeps what was already added.
         */
        protected Void fetchMoreApps(Void... nothing) {
            try {
                moreAppsJson = JsonDownloader.download(MORE_APPS_URL);
            } catch (Exception e) {
            }
            try
            {
                categoriesArray = new JSONArray(moreAppsJson);
                for (int iCategory = 0; iCategory < categoriesArray.length(); iCategory++) {
                    ToolGroup toolGroup = new ToolGroup();
                    categoryApps = new ArrayList<AppItem>();
                    currentObject = categoriesArray.getJSONObject(iCategory);
                    currentItems = currentObject.getJSONArray("items");
                    toolGroup.setName(currentObject.getString("name"));
                    if (currentObject.getString("name").equals("TOP3")) {
                        for (int j = 0; j < currentItems.length(); j++) {
                            AppItem appItem = parseApp(j, currentItems);
                            top3Apps.add(appItem);
                        }
                        // top3Apps is reassigned to the result of sortByOrder only after every
                        // TOP3 item has been appended.
                        top3Apps = new AppUtils().sortByOrder(top3Apps);

                    } else if (currentObject.getString("name").equals("FULL SCREEN ADS")) {
                        for (int j = 0; j < currentItems.length(); j++) {

                            AppItem appItem = parseApp(j, currentItems);
                            fullScreenApps.add(appItem);
                        }
                    }
                    else if (currentObject.getString("name").equals("FULL")) {
                        for (int j = 0; j < currentItems.length(); j++) {
                            AppItem appItem = parseApp(j, currentItems);
                            fullApps.add(appItem);
                        }
                    }
                    else {
                        // Only ordinary categories are indexed in appsByName and grouped into
                        // appCategories; the three named groups are not.
                        for (int j = 0; j < currentItems.length(); j++) {
                            AppItem appItem = parseApp(j, currentItems);
                            categoryApps.add(appItem);
                            appsByName.put(appItem.getName(), appItem);
                        }
                        toolGroup.setApps(categoryApps);
                        appCategories.add(toolGroup);
                    }
                }
            } catch (JSONException e)
            {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            return null;
        }

        // Picks the first full-screen promo app that is not installed yet.
        protected void selectPromoApp(Void result)
        {
            fullScreenApps = new AppUtils().sortByOrder(fullScreenApps);
            for (int j = 0; j < fullScreenApps.size(); j++) {
                Boolean appInstalled = AppUtils.isAppInstalled(fullScreenApps.get(j).getPackageName(), getApplicationContext());
                if (!appInstalled) {
                    promoBanner = fullScreenApps.get(j).getBanner();
                    promoName = fullScreenApps.get(j).getPackageName();
                    break;
                }
            }
        }
    }

    /**
     * Used only offline: it waits two seconds off the UI thread, then opens FullScreenAd.
     */
    private class SplashTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            return waitForSplash((Void[])objects);
        }

        @Override
        protected void onPostExecute(Object o) {

            openHomeAfterSplash((Void)o);
        }

        protected Void waitForSplash(Void... params) {
            try {
                // An interrupt just ends the wait early; the full-screen ad still opens.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void openHomeAfterSplash(Void result) {
            super.onPostExecute(result);
            openFullScreenAd();
        }
    }
    /**
     * Checks isLoaded again, so callers can call it without their own check.
     */
    public void showAdMobInterstitial() {
        if(adMobInterstitial.isLoaded())
            adMobInterstitial.show();
    }

    /**
     * A failure to start FullScreenAd is swallowed.
     */
    public void openFullScreenAd() {
        try {
            startActivity(new Intent(getApplicationContext(), FullScreenAd.class));
        } catch (Exception e) {
        }
    }

    /**
     * Opens the selected screen, then shows the Facebook interstitial if loaded, otherwise the
     * AdMob one if loaded. An exception from openScreen, such as an unparsable release name, skips
     * the ad entirely.
     */
    public void navigateAfterFbAd() {
        try {
            openScreen(selectedScreen);
            if (fbInterstitialLoaded) {
                        fbInterstitial.show();
                        fbInterstitial = new InterstitialAd(getApplicationContext(), FB_AD_PLACEMENT_ID);
                        fbInterstitial.loadAd();
            } else if (adMobInterstitial.isLoaded()) {
                showAdMobInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as navigateAfterFbAd with AdMob tried first. Used by the GPS, around-me and
     * settings buttons.
     */
    public void navigateAfterAdMobAd() {
        try
        {
            openScreen(selectedScreen);
            if(adMobInterstitial.isLoaded())
                showAdMobInterstitial();
            else if (fbInterstitialLoaded) {

                fbInterstitial.show();
                fbInterstitial = new InterstitialAd(getApplicationContext(), FB_AD_PLACEMENT_ID);
                fbInterstitial.loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openActivity(Class clazz)
    {
        startActivity(new Intent(getApplicationContext(), clazz));
    }

    /**
     * Maps indexes 0 to 3 to activities; any other value opens nothing.
     */
    public void openScreen(int screen)
    {
        switch (screen)
        {
            case 0:
                openActivity(LocationTrackerHome1.class);
                break;
            case 1:
                openActivity(CompassMainActivity.class);
                break;
            case 2:
                openActivity(Act1.class);
                break;
            case 3:
                // Example: release "8.1.0" becomes "8.1", parses to 8.1 and opens Setting. "2.3.6"
                // becomes 2.3, which is below 3.0, so Settings opens. "10" stays "10" and parses
                // to 10.0. A release that is not numeric after trimming makes parseDouble throw
                // NumberFormatException.
                String version = Build.VERSION.RELEASE.replace("v", "").replace("V", "");
                // compare only the leading "major.minor" part of the release name
                if (version.length() > 3)
                    version = version.substring(0, 3);
                double versionNumber = Double.parseDouble(version);
                if (versionNumber < 3.0)
                    startActivity(new Intent(getApplicationContext(), Settings.class));
                else startActivity(new Intent(getApplicationContext(), Setting.class));
                break;

        }

    }

    /**
     * Set by selectPromoApp; being static, they carry over between activity instances.
     */
    static String promoBanner, promoName;
    ArrayList<AppItem> fullScreenApps, fullApps;

    /**
     * Reads fourteen required keys from item j: is_web as a boolean, order as an int, the rest as
     * strings. A missing key or wrong type throws JSONException, which aborts the rest of
     * fetchMoreApps' parsing.
     */
    public AppItem parseApp (int j, JSONArray currentItems) throws JSONException
    {
        JSONObject application = currentItems.getJSONObject(j);
        AppItem appItem = new AppItem();
        appItem.setName(application.getString("name"));
        appItem.setBanner(application.getString("banner"));
        appItem.setCategory(application.getString("category"));
        appItem.setApp(application.getString("app"));
        appItem.setDesc(application.getString("desc"));
        appItem.setDownloads(application.getString("downloads"));
        appItem.setId(application.getString("id"));
        appItem.setImage(application.getString("image"));
        appItem.setIsWeb(application.getBoolean("is_web"));
        appItem.setOrder(application.getInt("order"));
        appItem.setPackageName(application.getString("package_name"));
        appItem.setRating(application.getString("rating"));
        appItem.setTrackingUrl(application.getString("tracking_url"));
        appItem.setUrl(application.getString("url"));

        return appItem;
    }


}
