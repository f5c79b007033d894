// Stand-in for the Google Mobile Ads SDK (AdMob), an ad service that can't be had here: AdLoader for
// native app-install ads. A load answers onAdFailedToLoad(ERROR_CODE_NO_FILL) unless
// MobileAds.setTestFill(true); then it hands a test NativeAppInstallAd to the app-install listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

import java.util.ArrayList;
import java.util.List;

public class AdLoader {
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        appInstallListener = builder.appInstallListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean fill = MobileAds.testFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill && appInstallListener != null) {
                    List<NativeAd.Image> images = new ArrayList<NativeAd.Image>();
                    images.add(new NativeAd.Image(new ColorDrawable(Color.GRAY)));
                    appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd("Test ad", "Install",
                            new NativeAd.Image(new ColorDrawable(Color.BLUE)), images, new VideoController()));
                } else if (!fill && adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder {
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private AdListener adListener;

        /**
         * The adUnitId is ignored; the real loader requests ads for that unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        /**
         * Ignores the options, so they never reach the stub's ads; the real builder applies them
         * to the ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
