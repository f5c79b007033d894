// Stand-in for the Facebook Audience Network SDK, an ad service that can't be had here:
// InterstitialAdListener.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
