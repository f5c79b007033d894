/*
 * Runs the app's home screen: six mode buttons plus a settings button, each opening another
 * activity with a full-screen ad shown after it. The app's location service is also started here.
 * Each tap stores its mode in selectedMode, and one of two show methods reads it back through
 * openModeActivity. The two show methods differ only in which ad network they try first. AdMob and
 * Facebook interstitials are loaded up front and reloaded after use, so a ready ad is usually on
 * hand for the next tap. Native and banner ads are loaded in onCreate, and a failed AdMob native
 * ad falls back to a Facebook one.
 */
package com.misavio.gpsroutefinder;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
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

/**
 * Also serves as the listener for the Facebook interstitial, so its onAdLoaded and onError
 * callbacks drive fbInterstitialLoaded.
 */
public class CompassMainActivity extends AppCompatActivity implements InterstitialAdListener {
    ImageView norButton, camButton, telescopeButton, googleNormalButton, satelliteButton, nightModeButton;
    ImageView settingsButton;
    /**
     * fbInterstitialLoaded is set true only by onAdLoaded and false by onError; the show methods
     * use it to decide whether the Facebook interstitial can be shown. fbInterstitialFailed and
     * adShownOnBack are only written in this class.
     */
    boolean fbInterstitialLoaded = false, fbInterstitialFailed = false, adShownOnBack = false;
    /**
     * Mode chosen by the last button tap, 0 to 6, which openModeActivity maps to an activity.
     */
    int selectedMode = 0;
    // ads
    private LinearLayout adUnitLayout;
    private RelativeLayout adContainer;
    private NativeAd fbNativeAd;
    private AdChoicesView adChoicesView;
    private InterstitialAd fbInterstitialAd;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitialAd;
    RelativeLayout adfbLayout;

    //=================================  Interstitial ==================================================//
    private void loadFbInterstitial() {
        // Creates a new ad instance on each call, replacing any earlier one.
        fbInterstitialAd = new InterstitialAd(getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        // The activity itself must be the listener, or the loaded and error flags would never
        // change.
        fbInterstitialAd.setAdListener(this);
        fbInterstitialAd.loadAd();
    }
    //=================================  Interstitial End ===============================================//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compass_activity_main);
        // admobInitialize
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        // Native Ad initialize
        loadAdMobNativeAds();
        //bannerAd
        try {
            AdView adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequestBanner = new AdRequest.Builder().build();
            adView.loadAd(adRequestBanner);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // fb interstitial initialization
        try {
            loadFbInterstitial();
        } catch (Exception e) {
        }
        // admob interstitial initialization
        try {
            // Building and loading happen inside the try, so any exception skips the initial load.
            adMobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            adMobInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobInterstitialAd.loadAd(adRequest);
        } catch (Exception e) {
        }
        // The listener is attached after the first loadAd call; this works because the load
        // completes later, asynchronously.
        adMobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            public void onAdClosed() {

                // Requests a fresh interstitial as soon as one is closed, so isLoaded() can be
                // true again by the next tap.
                AdRequest adRequest = new AdRequest.Builder().build();
                adMobInterstitialAd.loadAd(adRequest);
            }
        });
        // ImageView
        norButton = (ImageView) findViewById(R.id.nor);
        camButton = (ImageView) findViewById(R.id.cam);
        telescopeButton = (ImageView) findViewById(R.id.telescope);
        googleNormalButton = (ImageView) findViewById(R.id.google_normal);
        satelliteButton = (ImageView) findViewById(R.id.satellite);
        nightModeButton = (ImageView) findViewById(R.id.nightmode);
        settingsButton = (ImageView) findViewById(R.id.settings);
        // Start location service
        startService(new Intent(CompassMainActivity.this, ServiceLocation.class));

        // Buttons for modes 0, 2, 4 and 6 try AdMob first, and modes 1, 3 and 5 try Facebook
        // first, so the two ad networks take turns.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedMode = 6;
                showAdMobInterstitialOrFb();
            }
        });

        norButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedMode = 0;
                showAdMobInterstitialOrFb();
            }
        });
        camButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedMode = 1;
                showFbInterstitialOrAdMob();
            }
        });
        telescopeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedMode = 2;
                showAdMobInterstitialOrFb();
            }
        });
        googleNormalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedMode = 3;
                showFbInterstitialOrAdMob();
            }
        });
        satelliteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedMode = 4;
                showAdMobInterstitialOrFb();
            }
        });
        nightModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedMode = 5;
                showFbInterstitialOrAdMob();
            }
        });
    }

    // ================================ fb Native Ad =======================================//
    private void loadFbNativeAd() {
        // Inflated without attaching (false), then added explicitly, so the ad unit is part of the
        // container even before an ad arrives.
        adContainer = (RelativeLayout) findViewById(R.id.ad_container);
        adUnitLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.ad_unit, adContainer,
                false);
        adContainer.addView(adUnitLayout);

        fbNativeAd = new NativeAd(CompassMainActivity.this, "YOUR_FB_NATIVE_PLACEMENT_ID");
        fbNativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Ignores callbacks for any ad other than the one currently held in fbNativeAd.
                if (fbNativeAd == null || fbNativeAd != ad) {
                    return;
                }

                try {
                    adfbLayout = (RelativeLayout) findViewById(R.id.adfblay);
                    // Reveals the layout that holds the Facebook ad only once an ad has actually
                    // loaded. If finding or showing it throws, the ad's view registration is
                    // dropped.
                    adfbLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    fbNativeAd.unregisterView();
                }

                populateNativeAdView(fbNativeAd, adUnitLayout, CompassMainActivity.this);

                // Setting a Listener for the touch events on the ad.
                fbNativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // The switch has no cases and the method returns false, so a touch is
                        // never consumed and still reaches the ad's own click handling.
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            switch (view.getId()) {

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
        // Request an ad
        fbNativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Fills the Facebook ad unit views with the ad's text, icon and cover image, sizes the media
     * view, and registers adView so taps reach the ad.
     */
    public void populateNativeAdView(NativeAd nativeAd, View adView, Context context) {
        LinearLayout adUnit = (LinearLayout) adView.findViewById(R.id.ad_unit);
        ImageView ivIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
        TextView tvTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        com.facebook.ads.MediaView ivMedia = (com.facebook.ads.MediaView) adView.findViewById(R.id.native_ad_media);
        Button btnCta = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        btnCta.setBackgroundResource(R.drawable.btn);
        RelativeLayout mediaRelativeLayout = (RelativeLayout) adView.findViewById(R.id.media);
        adUnit.setVisibility(View.VISIBLE);
        // Setting the Text.
        btnCta.setText(nativeAd.getAdCallToAction());
        btnCta.setVisibility(View.VISIBLE);
        tvTitle.setText(nativeAd.getAdTitle());

        // Downloading and setting the ad icon.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, ivIcon);

        // Download and setting the cover image.
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        int width = adCoverImage.getWidth();
        int height = adCoverImage.getHeight();

        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        // Before layout, adView width is 0, so the screen width is used instead.
        int mediaWidth = (adView.getWidth() > 0) ? adView.getWidth() : displaymetrics.widthPixels;


        // The height keeps the cover image's aspect ratio but is capped at a third of the screen.
        // For example, a 1200x628 cover at mediaWidth 1080 gives 1080/1200*628 = 565, and on a
        // 1920-pixel screen the cap is 640, so 565 is used.
        LinearLayout.LayoutParams mediaParams = new LinearLayout.LayoutParams(mediaWidth, Math.min((int) (((double) mediaWidth / (double) width) * height), displaymetrics.heightPixels / 3));

        ivMedia.setLayoutParams(mediaParams);
        // Setting the Click Targets
        ivMedia.setNativeAd(nativeAd);

        // Adding the Ad Choices Icon
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(this, nativeAd);
            ivMedia.addView(adChoicesView);
        }
        // Register the View for the Interactions Available
        nativeAd.registerViewForInteraction(adView);
    }
    // ================================ fb Native Ad End =======================================//

    // ===================================AdMob Native ======================================= //

    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          final NativeAppInstallAdView adView) {
        // Fills an AdMob app-install ad view. Video ads show the MediaView and hide the still
        // image; other ads show the first image and hide the MediaView.
        VideoController vc = nativeAppInstallAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        com.google.android.gms.ads.formats.MediaView mediaView = (com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);

        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            // Uses only the first image in the ad's image list.
            mainImageView.setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
        }

        // Must come after the asset views are set, so the SDK can bind clicks and impressions to
        // them.
        adView.setNativeAd(nativeAppInstallAd);
    }

    private void loadAdMobNativeAds() {
        // Requests one AdMob app-install native ad. On success it replaces whatever is in the
        // placeholder frame; on failure the Facebook native ad is loaded instead.
        AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_ADMOB_NATIVE_UNIT_ID");
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                // Inflated with a null parent, so the view gets its layout params when it is added
                // to the frame below.
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install1, null);
                populateAppInstallAdView(ad, adView);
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

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to the Facebook native ad.
                loadFbNativeAd();
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }
    // ===================================AdMob Native End ==================================== //

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // A failed Facebook interstitial load clears the ready flag, so the show methods skip
        // Facebook and try AdMob.
        fbInterstitialLoaded = false;
        fbInterstitialFailed = true;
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

    public void showAdMobInterstitial() {
        // Does nothing if no AdMob interstitial is ready yet.
        if (adMobInterstitialAd.isLoaded()) {
            adMobInterstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        // The base call runs first, then the FullScreenAd activity is started and this activity is
        // finished. The user therefore leaves through the full-screen ad screen.
        super.onBackPressed();
        openFullScreenAd();
        finish();
        adShownOnBack = false;
    }

    public void openFullScreenAd() {
        // Any exception from starting the ad screen is swallowed, so back navigation still
        // finishes the activity.
        try {
            startActivity(new Intent(getApplicationContext(), FullScreenAd.class));
        } catch (Exception e) {
        }
    }

    /**
     * Opens the selected mode first, then shows an interstitial over it: Facebook if one is
     * loaded, otherwise AdMob if ready, otherwise none.
     */
    public void showFbInterstitialOrAdMob() {
        try {
            openModeActivity(selectedMode);
            if (fbInterstitialLoaded) {
                fbInterstitialAd.show();
                // Replaces the ad instance just shown with a new one and starts loading it.
                fbInterstitialAd = new InterstitialAd(getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
                fbInterstitialAd.loadAd();
            } else if (adMobInterstitialAd.isLoaded()) {
                showAdMobInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showFbInterstitialOrAdMob, but AdMob is tried first and Facebook is the fallback.
     */
    public void showAdMobInterstitialOrFb() {
        try {
            openModeActivity(selectedMode);
            if (adMobInterstitialAd.isLoaded()) {
                showAdMobInterstitial();
            } else if (fbInterstitialLoaded) {
                fbInterstitialAd.show();
                fbInterstitialAd = new InterstitialAd(getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
                fbInterstitialAd.loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void launchActivity(Class _class) {
        startActivity(new Intent(getApplicationContext(), _class));
    }

    /**
     * Maps a mode to its screen. Modes 1 and 5 open the same camera activity, and modes 3 and 4
     * open the map, with 4 adding the satellite extra. Any other value opens nothing.
     */
    public void openModeActivity(int position) {
        if (position == 0) {
            launchActivity(StandardMode.class);
        } else if (position == 1) {
            launchActivity(AndroidSurfaceviewExample.class);
        } else if (position == 2) {
            launchActivity(TelescopeMode.class);
        } else if (position == 3) {
            launchActivity(CompassOnMap.class);
        } else if (position == 4) {
            startActivity(new Intent(getApplicationContext(), CompassOnMap.class).putExtra("isSatellite", true));
        } else if (position == 5) {
            launchActivity(AndroidSurfaceviewExample.class);
        } else if (position == 6) {
            // Release strings may be shorter than three characters (e.g. "9", "10")
            String release = Build.VERSION.RELEASE.replace("v", "").replace("V", "");
            // Parses at most the first three characters as a number. For example, "4.4.2" gives
            // 4.4, which opens Setting, while "2.3.7" gives 2.3, which is below 3 and opens
            // Settings.
            double versionNumber = Double.parseDouble(release.substring(0, Math.min(3, release.length())));
            if (versionNumber < 3) {
                startActivity(new Intent(getApplicationContext(), Settings.class));
            } else {
                startActivity(new Intent(getApplicationContext(), Setting.class));
            }
        }
    }
}
