// Stand-in for the Facebook Audience Network SDK, an ad service that can't be had here: InterstitialAd.
// A load answers onError(ad, AdError.NO_FILL) unless AdSettings.setTestFill(true); then it answers
// onAdLoaded(ad), and show() uses it up.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded = false;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean fill = AdSettings.testFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdLoaded(InterstitialAd.this);
                } else {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /**
     * Shows nothing and never calls onInterstitialDisplayed or onInterstitialDismissed, which the
     * real ad reports as it opens and closes.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        return true;
    }
}
