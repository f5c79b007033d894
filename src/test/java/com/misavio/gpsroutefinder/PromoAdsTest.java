/*
 * Checks the FullScreenAd promo screen and the native and interstitial ads, reusing HomeTest's
 * launch, open and tap. setUp clears the static promo and ad fields so each test starts from the
 * same state. The two SDK test fills are global switches, turned off after every test. The
 * interstitial test reads each screen's private adMobInterstitial field to see which ads have been
 * shown.
 */
package com.misavio.gpsroutefinder;

import static com.misavio.gpsroutefinder.HomeTest.launch;
import static com.misavio.gpsroutefinder.HomeTest.open;
import static com.misavio.gpsroutefinder.HomeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The promo screen and the ads. */
@RunWith(RobolectricTestRunner.class)
public class PromoAdsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.useServer();
        TestSupport.setOnline(true);
        TestSupport.runAsyncTasksInPlace();
        LocationTrackerHome1.fullScreenAdShown = false;
        LocationTrackerHome1.fullAdPackage = null;
        MainActivity2.adName = null;
        FirstActivity.promoName = null;
    }

    @After
    public void fillsOff() {
        // Fill settings are static and would otherwise carry into later tests.
        AdSettings.setTestFill(false);
        MobileAds.setTestFill(false);
    }

    @Test
    public void trackerHomeShowsPromo() throws Exception {
        LocationTrackerHome1 gps = open(tap(launch(), R.id.gps), LocationTrackerHome1.class);
        // Opening the tracker home starts the promo on its own.
        FullScreenAd promo = open(shadowOf(gps).getNextStartedActivity(), FullScreenAd.class);
        assertFalse(promo.isFinishing());
        assertEquals("https://cdn.example/img/wordhuntdaily_banner.png", promo.banner);
        // Tapping the promo image opens the promoted app's store page.
        assertEquals("market://details?id=com.example.wordhuntdaily", tap(promo, R.id.full_ad_image).getDataString());
    }

    @Test
    public void noPromoClosesPromoScreen() {
        // Built with no intent and with the promo fields cleared, the promo screen finishes at
        // once.
        assertTrue(Robolectric.buildActivity(FullScreenAd.class).setup().get().isFinishing());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void nativeAdsFallBackOrFill() throws Exception {
        FirstActivity home = launch();
        // With no fill, the container holds a single fallback child and the Facebook layout stays
        // hidden.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.ad_container)).getChildCount());
        assertEquals(View.GONE, home.findViewById(R.id.adfblay).getVisibility());

        // Facebook's test fill shows its native ad and makes the layout visible.
        AdSettings.setTestFill(true);
        home = launch();
        assertEquals("Test ad", text(home.findViewById(R.id.ad_container), R.id.native_ad_title));
        assertEquals("Install", text(home.findViewById(R.id.ad_container), R.id.native_ad_call_to_action));
        assertEquals(View.VISIBLE, home.findViewById(R.id.adfblay).getVisibility());
        AdSettings.setTestFill(false);

        // With only AdMob's fill on, its app-install ad fills the placeholder.
        MobileAds.setTestFill(true);
        home = launch();
        assertEquals("Test ad", text(home.findViewById(R.id.fl_adplaceholder), R.id.appinstall_headline));
    }

    /** A Facebook interstitial shows, its replacement gets no fill: the next screen change shows AdMob's. */
    @Test
    public void interstitialFallsBackToAdMobOnceFacebookRefillFails() throws Exception {
        TestSupport.useUnreachableServer();
        // Both fills are on while the two screens load, so each screen holds a loaded interstitial
        // from both networks.
        AdSettings.setTestFill(true);
        MobileAds.setTestFill(true);
        LocationTrackerHome1 gps = Robolectric.buildActivity(LocationTrackerHome1.class).setup().get();
        MainActivity2 grid = Robolectric.buildActivity(MainActivity2.class).setup().get();
        TestSupport.idle();
        // With Facebook's fill off, the replacement load after its first interstitial gets no
        // fill.
        AdSettings.setTestFill(false);
        GridView items = (GridView) grid.findViewById(R.id.grid_view);
        // Round 0 shows Facebook's ads and leaves AdMob's loaded; round 1 shows AdMob's, so
        // afterwards both are unloaded.
        for (int k = 0; k < 2; k++) {
            assertTrue(adMob(gps).isLoaded() && adMob(grid).isLoaded());
            // Settings on the tracker home and grid position 1 are the screen changes that show an
            // interstitial.
            gps.findViewById(R.id.settings).performClick();
            items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
            assertEquals(k == 1, !adMob(gps).isLoaded() && !adMob(grid).isLoaded());
            TestSupport.idle();
        }
    }

    /**
     * Reads the private field by reflection, so it fails if a screen lacks that field.
     */
    private static InterstitialAd adMob(Object screen) {
        return ReflectionHelpers.getField(screen, "adMobInterstitial");
    }
}
