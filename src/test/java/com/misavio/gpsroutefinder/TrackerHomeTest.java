/*
 * Robolectric tests for LocationTrackerHome1. They cover the first start of location recording and
 * its on/off button, and that each menu button opens its screen. They also cover the
 * recommended-app taps offline, the Play-services dialog, and the notification extras that forward
 * to a promo or a web page. Every test begins offline with AsyncTasks run inline and the static
 * flags fixed, and click and installPlayServices are also used by TrackingTest.
 */
package com.misavio.gpsroutefinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The GPS tracker home (LocationTrackerHome1) and its notification extras. */
@RunWith(RobolectricTestRunner.class)
public class TrackerHomeTest {
    /**
     * Used both for shared preferences and for the shadow's record of started services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.runAsyncTasksInPlace();
        TestSupport.setOnline(false);
        // Static flags outlive a single test, so they are set again before each one.
        LocationTrackerHome1.fullScreenAdShown = true;
        ServiceLocation.running = false;
    }

    /**
     * Registers a package named com.google.android.gms in the shadow package manager; without it
     * the tests below see a "Get Google Play services" dialog instead of a new screen.
     */
    static void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Clicks the view and returns the activity it starts, or null. */
    static Intent click(Activity activity, int id) {
        // Clearing the queue first means the returned intent can only come from this click.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(id).performClick();
        TestSupport.idle();
        // Gives only the first activity started after the click, or null when none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reaches the home the way a user does, through FirstActivity's gps button, so it receives the
     * intent that button builds.
     */
    static LocationTrackerHome1 openTrackerHome() {
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Intent intent = click(first, R.id.gps);
        return Robolectric.buildActivity(LocationTrackerHome1.class, intent).setup().get();
    }

    @Test
    public void firstRunStartsRecordingAndToggleSwitchesIt() {
        LocationTrackerHome1 home = openTrackerHome();
        // The first visit both starts ServiceLocation and stores firsttime false, isserviceon true
        // and time 0 in "myPrefs".
        assertEquals(ServiceLocation.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("Location Updates are ON", ShadowToast.getTextOfLatestToast());
        SharedPreferences prefs = app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("firsttime", true));
        assertTrue(prefs.getBoolean("isserviceon", false));
        assertEquals(0, prefs.getInt("time", -1));

        // Marked as running so the click takes the switch-off path, which must clear this flag and
        // store isserviceon false.
        ServiceLocation.running = true;
        click(home, R.id.serviceon);
        assertEquals("Location Updates are OFF", ShadowToast.getTextOfLatestToast());
        // Checks the drawable resource the button background was created from.
        assertEquals(R.drawable.serviceoff, shadowOf(home.findViewById(R.id.serviceon).getBackground()).getCreatedFromResId());
        assertFalse(ServiceLocation.running);
        assertFalse(prefs.getBoolean("isserviceon", true));

        click(home, R.id.serviceon);
        assertEquals("Location Updates are ON", ShadowToast.getTextOfLatestToast());
        assertEquals(ServiceLocation.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(prefs.getBoolean("isserviceon", false));

        // A later visit restarts recording that is on but not running.
        Robolectric.buildActivity(LocationTrackerHome1.class).setup();
        assertEquals(ServiceLocation.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void menuButtonsAndAppTaps() {
        installPlayServices();
        LocationTrackerHome1 home = Robolectric.buildActivity(LocationTrackerHome1.class).setup().get();
        // buttons and screens are parallel arrays: the button at index i must open the screen at
        // index i.
        int[] buttons = {R.id.locationhistory, R.id.findroute, R.id.addresssearch, R.id.currentlocation,
                R.id.trafficfinder, R.id.directions, R.id.settings};
        Class<?>[] screens = {LocationHistory.class, DistanceActivity.class, MapActivtiy.class, CurrentLocation.class,
                TrafficActivity.class, RouteActivity.class, Setting.class};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(screens[i].getName(), click(home, buttons[i]).getComponent().getClassName());
        }

        // Offline: the fixed packages; this app itself is installed and is launched.
        assertEquals("market://details?id=com.misavio.callernameannouncer", click(home, R.id.recApp1).getDataString());
        assertEquals("market://details?id=com.misavio.flashlight", click(home, R.id.reclay1).getDataString());
        assertEquals(FirstActivity.class.getName(), click(home, R.id.recApp2).getComponent().getClassName());

        // Without Play services, each button except the last (settings) starts nothing and raises
        // a new dialog; assertNotSame proves the dialog comes from this click and not from an
        // earlier one.
        shadowOf(app.getPackageManager()).removePackage("com.google.android.gms");
        for (int i = 0; i < buttons.length - 1; i++) {
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            assertNull(click(home, buttons[i]));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotSame(before, dialog);
            assertEquals("Get Google Play services", shadowOf(dialog).getTitle().toString());
        }
    }

    @Test
    public void notificationExtrasOpenPromoOrUrl() {
        // With AnotherActivity "True", the home forwards to AnotherActivity and finishes, which is
        // why isFinishing is checked.
        Intent extras = new Intent(app, LocationTrackerHome1.class).putExtra("AnotherActivity", "True")
                .putExtra("image", "http://127.0.0.1:9/promo.png").putExtra("package_name", "com.example.promo");
        LocationTrackerHome1 home = Robolectric.buildActivity(LocationTrackerHome1.class, extras).setup().get();
        Intent another = shadowOf(home).getNextStartedActivity();
        assertEquals(AnotherActivity.class.getName(), another.getComponent().getClassName());
        assertTrue(home.isFinishing());
        Activity promo = Robolectric.buildActivity(AnotherActivity.class, another).setup().get();
        // A tap on the promo image opens the Play Store page of the package_name extra.
        assertEquals("market://details?id=com.example.promo", click(promo, R.id.another_image).getDataString());

        // With isWeb "True", the home instead starts an ACTION_VIEW intent for the url extra.
        extras = new Intent(app, LocationTrackerHome1.class).putExtra("isWeb", "True").putExtra("url", "https://example.com/news");
        home = Robolectric.buildActivity(LocationTrackerHome1.class, extras).setup().get();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.com/news", web.getDataString());
    }
}
