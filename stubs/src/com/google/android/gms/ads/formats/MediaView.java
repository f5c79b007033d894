// Stand-in for the Google Mobile Ads SDK (AdMob), an ad service that can't be had here: the native ad
// MediaView (an empty frame; the stand-in's ads have no video).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
