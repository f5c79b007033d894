/*
 * Exit screen showing a Facebook native ad between Exit and Cancel buttons. onCreate wires the
 * buttons, then loadFbNativeAd inflates the ad unit into ad_container and starts loading. When the
 * SDK reports the ad loaded, the listener shows adfblay and populateFbNativeAd fills the unit's
 * views and registers it for clicks. Nothing is shown from the ad if loading fails.
 */
package com.misavio.gpsroutefinder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

/**
 * Exit screen opened by FirstActivity's back when online: a Facebook native ad, Exit to leave the
 * app and Cancel to go back.
 */
public class NativeFullScreen extends AppCompatActivity {

    /**
     * Placement the NativeAd is created with.
     */
    private static final String FB_NATIVE_AD_PLACEMENT_ID = "YOUR_FB_NATIVE_PLACEMENT_ID";

    Button exitButton, cancelButton;
    RelativeLayout adfblay;
    private RelativeLayout adContainer;
    private LinearLayout adUnitView;
    private AdChoicesView adChoicesView;
    private NativeAd fbNativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.native_full_screen);

        exitButton = (Button) findViewById(R.id.exit_button);
        cancelButton = (Button) findViewById(R.id.cancel_button);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Brings the home screen forward; FLAG_ACTIVITY_NEW_TASK is needed to start it as
                // its own task.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                // Finishes this screen and the activities below it in the task that share its
                // affinity, so back does not return into the app.
                finishAffinity();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadFbNativeAd();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void loadFbNativeAd() {

        adContainer = (RelativeLayout) findViewById(R.id.ad_container);
        // Inflated with the container as parent so it gets that parent's layout params, but not
        // attached; the next line adds it.
        adUnitView = (LinearLayout) getLayoutInflater().inflate(R.layout.ad_unit, adContainer, false);
        adContainer.addView(adUnitView);

        fbNativeAd = new NativeAd(this, FB_NATIVE_AD_PLACEMENT_ID);
        fbNativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores a callback for any ad other than the current one.
                if (fbNativeAd == null || fbNativeAd != ad) {
                    return;
                }
                try {
                    adfblay = (RelativeLayout) findViewById(R.id.adfblay);
                    adfblay.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    fbNativeAd.unregisterView();
                }
                // Runs even after the catch above, so the unit is still filled when adfblay is
                // missing.
                populateFbNativeAd(fbNativeAd, adUnitView, NativeFullScreen.this);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Asks the SDK to cache all of the ad's media before reporting it loaded.
        fbNativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);

    }

    public void populateFbNativeAd(NativeAd nativeAd, View adView, Context context) {
        LinearLayout adUnit = (LinearLayout) adView.findViewById(R.id.ad_unit);
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        // Applies the app's own button background to the call-to-action.
        nativeAdCallToAction.setBackgroundResource(R.drawable.btn);
        adUnit.setVisibility(View.VISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        // Downloads the icon into its view.
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
        // Size the media view to the cover image's aspect ratio, at most a third of the screen height.
        NativeAd.Image coverImage = nativeAd.getAdCoverImage();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The view has width 0 until laid out; the screen width is used then.
        int width = (adView.getWidth() > 0) ? adView.getWidth() : metrics.widthPixels;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                Math.min((int) ((double) width / coverImage.getWidth() * coverImage.getHeight()), metrics.heightPixels / 3));
        nativeAdMedia.setLayoutParams(layoutParams);
        nativeAdMedia.setNativeAd(nativeAd);
        // Added only once per screen, so a second populate does not stack another AdChoices view.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(this, nativeAd);
            nativeAdMedia.addView(adChoicesView);
        }
        // Makes the whole ad unit clickable and lets the SDK track it.
        nativeAd.registerViewForInteraction(adView);
    }
}
