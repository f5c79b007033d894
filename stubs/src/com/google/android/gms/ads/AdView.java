// Stand-in for the Google Mobile Ads SDK (AdMob), an ad service that can't be had here: the banner
// AdView. An empty view that a layout can hold; a load fills nothing (the app sets no listener on it).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty: no banner is requested or shown, unlike the real AdView.
     */
    public void loadAd(AdRequest request) {
    }
}
