// Stand-in for the Google Mobile Ads SDK (AdMob), an ad service that can't be had here: MobileAds.
// Loads answer "no fill" unless a test switches test fill on with setTestFill(true).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static boolean testFill = false;

    /**
     * Does nothing here; the real call starts the SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }

    /** Test switch: when true, every AdMob load fills with a test ad. */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }
}
