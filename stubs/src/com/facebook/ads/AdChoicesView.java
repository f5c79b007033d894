// Stand-in for the Facebook Audience Network SDK, an ad service that can't be had here: AdChoicesView,
// the ad-choices badge of a native ad (an empty view here).
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdChoicesView extends LinearLayout {
    /**
     * nativeAd is ignored here, so the view never shows any ad-choices content.
     */
    public AdChoicesView(Context context, NativeAd nativeAd) {
        super(context);
    }
}
