// Stand-in for the Facebook Audience Network SDK, an ad service that can't be had here: AdSettings.
// Loads answer "No fill" unless a test switches test fill on with setTestFill(true).
package com.facebook.ads;

public class AdSettings {
    static boolean testFill = false;

    /** Test switch: when true, every Facebook load fills with a test ad. */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }
}
