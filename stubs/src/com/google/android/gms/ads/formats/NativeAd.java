// Stand-in for the Google Mobile Ads SDK (AdMob), an ad service that can't be had here: the native ad
// base class and its Image asset (a drawable; nothing is downloaded).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    /**
     * Drawable only, lacking the real getUri and getScale.
     */
    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
